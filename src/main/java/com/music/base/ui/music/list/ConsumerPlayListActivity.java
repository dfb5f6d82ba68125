/*
 * Shows another user's playlists, starting from a playlist id, owner name and owner role taken
 * from the launching intent. initData fills the owner header from those extras and then sends two
 * requests that do not depend on each other. One queries the owner's user info and rewrites the
 * header through refreshUserInfo. The other returns a paged DataFetcher whose pages reach
 * ConsumerPlaylistFetchCallback and are shown in the list. The dataFetcher field links that first
 * fetch to later load-more requests, and tapping a row opens ListDetailActivity with that
 * playlist's fields. initData writes to views bound in initViews, so it relies on initViews having
 * run first.
 */
package com.music.base.ui.music.list;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.list.adapter.ConsumerPlayListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

public class ConsumerPlayListActivity extends MusicBaseActivity {
    /**
     * Both logic services are looked up once per activity instance from LogicCenter and cast to
     * the service types this screen calls.
     */
    private MusicEnums musicLogic = (MusicEnums) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);

    private AccountService accountLogic = (AccountService) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.AccountLogic);

    /**
     * ownerName and ownerRole start from intent extras in initData and are overwritten by
     * refreshUserInfo when the user info request succeeds.
     */
    private String ownerName;
    private String ownerRole;
    private String playListId;
    private TextView totalNumText;
    private PageableListView listView;
    private ConsumerPlayListAdapter adapter;
    /**
     * Stays null until getUserPlayLists answers with a fetcher; the load-more listener and the
     * fetch callback both read it.
     */
    private DataFetcher<PlayListInfo> dataFetcher;
    private TextView ownerDescText, ownerNameText;
    private ImageView ownerIcon;
    private ImageView ownerRoleIcon;
    /**
     * Holds the last successful user info result; only refreshUserInfo consumes it.
     */
    private UserInfo userInfo;

    @Override
    protected void initViews(View parentView) {
        ownerDescText = parentView.findViewById(R.id.consumer_playlist_owner_desc_text);
        ownerNameText = parentView.findViewById(R.id.consumer_playlist_owner_name_text);
        ownerIcon = parentView.findViewById(R.id.consumer_playlist_owner_icon);
        ownerRoleIcon = parentView.findViewById(R.id.consumer_playlist_owner_role_icon);
        // The default artist image stays in place unless refreshUserInfo later finds a non-empty
        // avatar URL.
        GlideUtils.loadResourceImage(this, R.drawable.ic_default_artist, ownerIcon);
        parentView.findViewById(R.id.consumer_playlist_owner_layout).setBackgroundResource(R.drawable.my_account_bg);

        totalNumText = parentView.findViewById(R.id.consumer_playlist_num);
        listView = parentView.findViewById(R.id.consumer_playlist_listview);

        adapter = new ConsumerPlayListAdapter(ConsumerPlayListActivity.this);
        listView.setAdapter(adapter);
        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more before the first request has answered, or after it returned no
                // fetcher, is ignored with a warning.
                if (dataFetcher == null) {
                    Logger2.logWarn(getTag(), "moreLayout onclick, dataFetcher is null");
                    return;
                }

                // Every page goes to a new callback, which replaces the adapter's data with the
                // list that page delivers.
                dataFetcher.fetch(new ConsumerPlaylistFetchCallback(logicScheduler));
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on positions that no playlist backs are ignored, e.g. position 5 when the
                // adapter holds 5 playlists.
                if (adapter.getPlayLists() == null) {
                    return;
                }

                if (position >= adapter.getPlayLists().size()) {
                    return;
                }

                PlayListInfo playListInfo = adapter.getPlayLists().get(position);

                Intent intent = new Intent(ConsumerPlayListActivity.this, ListDetailActivity.class);
                intent.putExtra("key_list_id", playListInfo.getPlayListID());
                intent.putExtra("key_list_name", playListInfo.getPlayListName());
                // The photo URL extra is only added when the playlist has a picture, so otherwise
                // the detail screen receives no such key.
                if (playListInfo.getPicture() != null) {
                    intent.putExtra("key_list_photourl", AppTool.getWebIconUrlOfPicture(playListInfo.getPicture()));
                }
                intent.putExtra("key_list_sublist_type", playListInfo.getSubListType());
                intent.putExtra("key_list_creator_name", playListInfo.getOwnerNick());
                intent.putExtra("key_show_creator", true);
                intent.putExtra("key_need_refresh_listinfo", false);
                intent.putExtra("key_list_listen_times", playListInfo.getListenTimes());
                startActivity(intent);
            }
        });

        // The list starts without paging; showPlayList enables it once a page reports that the
        // fetcher has more.
        listView.setHasMore(false);

    }

    /**
     * Formats listSize into the total-count string (e.g. "42" from the fetcher's total size),
     * replaces the adapter's data and sets whether more pages can be loaded.
     */
    private void showPlayList(List<PlayListInfo> playListList, boolean hasMore, String listSize) {
        totalNumText.setText(String.format(getString(R.string.gui_consumer_playlist_pagefield_total_num),
                listSize));
        adapter.setData(playListList);
        adapter.notifyDataSetChanged();
        listView.setHasMore(hasMore);
    }

    private void refreshUserInfo(final UserInfo uInfo) {
        // Missing info leaves the header exactly as initData set it from the intent.
        if ((uInfo == null) || (uInfo.getMusicUserInfo() == null)) {
            Logger2.logWarn("ConsumerPlayListActivity",
                    "refreshConsumerUserInfo, uInfo or uInfo.getMusicUserInfo is null.");
            return;
        }
        MusicUserInfo musicUserInfo = uInfo.getMusicUserInfo();
        String signature = musicUserInfo.getSignature();
        // A null signature clears the description instead of keeping older text.
        ownerDescText.setText(signature == null ? "" : signature);
        ownerName = musicUserInfo.getNickName();
        // An empty nickname keeps the intent's owner name in both the header and the title.
        if (!TextUtils.isEmpty(ownerName)) {
            ownerNameText.setText(ownerName);
            setTitleText(ownerName);
        }

        ownerRole = musicUserInfo.getUserRole();
        // The role is compared as the string form of the DJ category value, the same test
        // initData applies to the intent role.
        if (String.valueOf(MusicEnums.PlaylistCategory.djPlayList.getValue()).equals(ownerRole)) {
            ownerRoleIcon.setVisibility(View.VISIBLE);
        } else {
            ownerRoleIcon.setVisibility(View.GONE);
        }

        // With no avatar URL, the default artist image loaded in initViews remains.
        if (!TextUtils.isEmpty(musicUserInfo.getHeadFigureURL())) {
            GlideUtils.loadCircleImage(this, musicUserInfo.getHeadFigureURL(), ownerIcon,
                    R.drawable.ic_default_artist);
        }
    }

    @Override
    protected void initData() {
        playListId = getIntent().getStringExtra("key_playlist_id_key");
        ownerName = getIntent().getStringExtra("key_playlist_ownner_name_key");
        ownerRole = getIntent().getStringExtra("key_playlist_owner_role");
        // An empty intent name leaves the header text as laid out; refreshUserInfo may fill it
        // later.
        if (!TextUtils.isEmpty(ownerName)) {
            ownerNameText.setText(ownerName);
        }

        // The owner type defaults to common user and only switches to dj when the role string
        // equals the DJ category value; the same test drives the role icon.
        MusicEnums.OwnerType ownerType = MusicEnums.OwnerType.commonuser;
        ownerRoleIcon.setVisibility(View.GONE);
        if (String.valueOf(MusicEnums.PlaylistCategory.djPlayList.getValue()).equals(ownerRole)) {
            ownerType = MusicEnums.OwnerType.dj;
            ownerRoleIcon.setVisibility(View.VISIBLE);
        }

        // The title is set even when the intent gave no name; refreshUserInfo replaces it once a
        // nickname arrives.
        setTitleText(ownerName);

        // Looks the owner up by the playlist id, passed as a one-element array together with the
        // shared-playlist type; on failure the header keeps the intent data.
        accountLogic.queryUserInfoByContent(new TaskRequest("ConsumerPlayListActivity",
                        new SimpleHostedLogicCallback() {
                            @Override
                            public void onResult(CommandResult commandResult, Object... args) {
                                if (commandResult.success) {
                                    userInfo = (UserInfo) ObjectUtils.getOrNull(0, args);
                                    refreshUserInfo(userInfo);
                                }

                            }
                        }), new String[]{playListId},
                String.valueOf(AccountService.PlaylistType.sharedplaylist.getValue()));

        // Asks for the owner's playlists by owner type and playlist id; its callback only stores
        // the fetcher and requests the first page.
        musicLogic.getUserPlayLists(
                new TaskRequest("ConsumerPlayListActivity", new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult result, Object... args) {
                        ResponseResult rResult = (ResponseResult) result;
                        dataFetcher = (DataFetcher<PlayListInfo>) rResult.fetcher;
                        // Without a fetcher the empty state is shown and dataFetcher stays null,
                        // so load-more remains a no-op.
                        if (dataFetcher == null) {
                            Logger2.logInfo("ConsumerPlayListActivity", "datafetcher is null");
                            showEmptyState();
                            return;
                        }

                        dataFetcher.fetch(
                                new ConsumerPlaylistFetchCallback(logicScheduler));
                    }
                }), null, ownerType, playListId);
    }

    @Override
    protected String getTag() {
        return "ConsumerPlayListActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_consumer_playlist_layout;
    }

    @Override
    protected int getRightIconRes() {
        return -1;
    }

    /**
     * Handles every page result: it always shows content and ends the load-more footer before
     * looking at the outcome.
     */
    private class ConsumerPlaylistFetchCallback extends BaseDataFetcher {
        public ConsumerPlaylistFetchCallback(ListenerHost host) {
            super(host);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> tonelist) {
            showContent();
            listView.onLoadFinished();
            // On success a null or empty page shows the empty state, even after earlier pages;
            // otherwise the page replaces the list together with the fetcher's hasMore and total
            // size.
            if (result.success) {
                List<PlayListInfo> listResultInfos = new ArrayList<PlayListInfo>();

                if (tonelist != null) {
                    listResultInfos.addAll((List<PlayListInfo>) tonelist);
                }

                if ((tonelist == null) || (tonelist.isEmpty())) {
                    showEmptyState();
                } else {
                    showPlayList(listResultInfos, dataFetcher.hasMore(), String.valueOf(dataFetcher.getTotalSize()));
                }

                // Logs the size of the copied list, which is 0 when tonelist was null.
                Logger2.logDebug("ConsumerPlayListActivity", "tonelist.size： " + listResultInfos.size());
            } else if (result.success2) {
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }

                if (adapter.isEmpty()) {
                    showNetworkError();
                }
            } else {
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }

                if (adapter.isEmpty()) {
                    showEmptyState();
                }
            }
        }
    }
}
