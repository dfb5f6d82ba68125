/*
 * Shows one music list page. It reads the list's code, name, cover and type from the launching
 * intent, then on every resume asks the music logic for the list's songs and for its info record.
 * A successful song query returns a data fetcher that loads the first page and every later
 * load-more. The info query sets whether the user has collected the list and, when the intent
 * asks, replaces name, cover and publisher details with server values. The favourite button sends
 * collect or uncollect based on that flag, and a broadcast carrying a fixed action closes the
 * page.
 */
package com.music.base.ui.music.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.music.MusicEnums.MusicContentType;
import com.huawei.musiclogic.service.music.MusicEnums.MusicListType;
import com.huawei.musiclogic.service.music.MusicEnums.PlayListType;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.comment.CommentActivity;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.ui.music.list.ConsumerPlayListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * ListDetailActivity
 *
 */
public class ListDetailActivity extends BaseDetailActivity {
    /**
     * Action matched by FinishActivityReceiver; a broadcast carrying exactly this string makes the
     * page call finish().
     */
    private static final String FINISH_ACTIVITY_ACTION = "ListDetailActivity.finishactivity";

    /**
     * Both logic objects are taken from the shared LogicCenter registry when the activity object
     * is built, before any lifecycle callback runs.
     */
    private MusicLogicController musicLogic = (MusicLogicController) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    private MyMusicLogic myMusicLogic = (MyMusicLogic) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.MyMusicLogic);

    /**
     * Set in initViews; applyListType dereferences it on each resume, so initViews must run before
     * the first onResume.
     */
    private ImageView favButton;

    /**
     * List code from the intent. It keys the song, info, collect, uncollect and comment requests,
     * and refreshListInfo may replace it with the server's code.
     */
    private String listCode;

    private String listName;

    private String listPhotoUrl;

    /**
     * Raw type value, 2 when the intent has no extra. It is converted with MusicListType.fromValue
     * wherever a request or the page name needs it.
     */
    private int listType;

    /**
     * Null until the first successful info query. Until then onCommentClick falls back to the
     * intent cover and openSearch passes null to the share menu.
     */
    private ListResultInfo listInfo;

    private String creatorName;

    /**
     * Compared as a string against the numeric PlayListType values to choose publisher icons and
     * whether the comment page gets an artist name.
     */
    private String subListType;

    private int listenTimes;

    /**
     * BROADCAST_FINISHACTIVITY
     */
    private FinishActivityReceiver finishActivityReceiver;

    /**
     * When true, each successful info result overwrites name, code, cover and publisher fields
     * through refreshListInfo.
     */
    private boolean needRefresh;

    public ListDetailActivity() {
        super();
        // Set in the constructor so the base class sees the comment button enabled before any view
        // is built.
        showCommentButton = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if initViews never ran, so there is no registration to undo.
        if (finishActivityReceiver != null) {
            unregisterReceiver(finishActivityReceiver);
        }

    }

    @Override
    protected void handleServiceMessage(Message msg) {
        super.handleServiceMessage(msg);
        // This message code re-runs the song query through the same path as onResume and
        // reload.
        if (msg.what == 1610612737) {
            queryListSongs();
        }
    }

    @Override
    protected void initData() {
        // Only stores listId; the songs themselves are requested from onResume.
        loadContent(listId);

        refreshTitle();

        loadCoverImage(listPhotoUrl);
        showProgress();
        updateAdapterGaEvent();
    }

    @Override
    protected void readIntentExtras() {
        listCode = getIntent().getStringExtra("key_list_id");
        listName = getIntent().getStringExtra("key_list_name");
        listPhotoUrl = getIntent().getStringExtra("key_list_photourl");
        // The four string extras stay null when absent, which later leaves the title empty and the
        // publisher label on its system branch.
        listType = getIntent().getIntExtra("key_list_type", 2);

        // show publish label or not
        showPublishLabel = getIntent().getBooleanExtra("key_show_creator", false);

        creatorName = getIntent().getStringExtra("key_list_creator_name");
        subListType = getIntent().getStringExtra("key_list_sublist_type");
        listenTimes = getIntent().getIntExtra("key_list_listen_times", 0);
        needRefresh = getIntent().getBooleanExtra("key_need_refresh_listinfo", false);

        // listId takes the form name_code, so name "Top" and code "42" give "Top_42";
        // refreshListInfo rebuilds it the same way.
        userId = "key_system_list_list_id" + listCode;
        listId = listName + '_' + listCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Songs and list info are both re-queried on every resume, so returning to the page
        // reloads the whole list.
        queryListSongs();
        applyListType();

    }

    /**
     * The third list type hides the right icon, favourite button, offline-all entry and operation
     * area. Other types show the favourite button and offline-all but leave the operation area
     * unchanged. Both branches then fetch the list info.
     */
    private void applyListType() {
        MusicListType musicListType = MusicListType.fromValue(listType);

        if (musicListType == MusicListType.thirdlist) {
            setRightIconRes(-1);
            favButton.setVisibility(View.GONE);
            setOfflineAllVisible(false);
            setOperAreaVisible(false);
            queryListInfo();
        } else {
            favButton.setVisibility(View.VISIBLE);
            setOfflineAllVisible(true);
            queryListInfo();
        }
    }

    /**
     * initViews
     *
     */
    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        favButton = (ImageView) contentView.findViewById(R.id.oper_fav_btn);

        finishActivityReceiver = new FinishActivityReceiver();
        IntentFilter filter = new IntentFilter(FINISH_ACTIVITY_ACTION);
        // The registration passes the permission from SystemUtil, so Android delivers only
        // broadcasts whose sender holds it.
        registerReceiver(finishActivityReceiver, filter, SystemUtil.getBroadcastPermission(), null);
    }

    /**
     * Runs once from the base class and again from refreshListInfo after server data arrives, so
     * every branch must reset visibility, icons and clickability itself.
     */
    @Override
    protected void initPublishedLabel(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open the owner's playlist page
                Intent intent = new Intent(ListDetailActivity.this, ConsumerPlayListActivity.class);
                intent.putExtra("key_playlist_id_key", listCode);
                intent.putExtra("key_playlist_ownner_name_key", creatorName);
                intent.putExtra("key_playlist_owner_role", subListType);
                startActivity(intent);
            }
        });

        ImageView publishedImage = (ImageView) view.findViewById(R.id.publised_image);
        TextView publishedNameText = (TextView) view.findViewById(R.id.published_name_txt);
        ImageView publishedInfoIcon = (ImageView) view.findViewById(R.id.published_info_icon);
        TextView publishedViewsText = (TextView) view.findViewById(R.id.published_views_txt);

        // DJ and common-user lists keep the label clickable and so open the owner's playlist page.
        // Any other value, null included, is treated as a system list whose label does nothing.
        if (String.valueOf(PlayListType.djPlayList.getValue()).equals(subListType)) {
            publishedInfoIcon.setVisibility(View.VISIBLE);
            publishedInfoIcon.setBackgroundResource(R.drawable.role_dj_icon);
            publishedImage.setImageResource(R.drawable.user_dj_icon);
            view.setClickable(true);
        } else if (String.valueOf(PlayListType.commonUserPlayList.getValue()).equals(subListType)) {
            publishedInfoIcon.setVisibility(View.INVISIBLE);
            publishedImage.setImageResource(R.drawable.user_user_icon);
            view.setClickable(true);
        } else {
            if (TextUtils.isEmpty(creatorName)) {
                // The localized system-user text is written back to creatorName, so later calls
                // and the comment page see it too.
                creatorName = getString(R.string.gui_discovery_playlist_pagefield_user_system);
            }
            publishedInfoIcon.setVisibility(View.VISIBLE);
            publishedInfoIcon.setBackgroundResource(R.drawable.role_mtn_icon);
            publishedImage.setImageResource(R.drawable.user_mtn_icon);
            view.setClickable(false);
        }
        publishedNameText.setText(creatorName);
        // Listen count is shown through AppTool's count formatter rather than raw.
        publishedViewsText.setText(AppTool.formatCountNumber(listenTimes));
    }

    /**
     * Queries the list info and updates the collected state.
     */
    private void queryListInfo() {
        MusicListType musicListType = MusicListType.fromValue(listType);

        MusicBaseActivity.SimpleHostedLogicCallback commonCallback = new MusicBaseActivity.SimpleHostedLogicCallback(){
            /**
             * {@inheritDoc}
             */
            @Override
            public void onResult(CommandResult commandResult, Object... params) {
                ResponseResult responseResult = (ResponseResult) commandResult;
                if (responseResult.success) {
                    // An empty params array leaves listInfo and the favourite state as they were.
                    if (params == null || params.length <= 0) {
                        return;
                    }

                    listInfo = (ListResultInfo) params[0];

                    if (needRefresh) {
                        ListDetailActivity.this.refreshListInfo(listInfo);
                    }
                    UserContentRelation relation = listInfo.getRelation();

                    // A missing relation counts as not collected and clears the favourite button.
                    if (relation == null) {
                        showSelfListFlag = false;
                        updateFavoriteButton(showSelfListFlag);
                        return;
                    }

                    // Only a collected status of exactly 1 marks the list as the user's own; any
                    // other value clears the flag.
                    showSelfListFlag = (1 == relation.getCollectedStatus());
                    updateFavoriteButton(showSelfListFlag);
                } else {
                    // Failures go to the shared error handler; the favourite button keeps its
                    // previous state.
                    handleLogicError(responseResult);
                }
            }
        };
        musicLogic.queryListInfo(new TaskRequest("ListDetailActivity", commonCallback), musicListType, listCode);
    }

    /**
     * @returns Title
     */
    @Override
    protected String getTitleText() {
        return listName;
    }

    /**
     * @return the page name
     */
    @Override
    protected String getPageName() {
        // An unknown type value returns null here and falls back to the playlist page name, the
        // same as every non-third type.
        MusicListType musicListType = MusicListType.fromValue(listType);
        if (musicListType == null) {
            return "playlistdetail";
        }
        if (musicListType == MusicListType.thirdlist) {
            return "chartdetail";
        } else {

            return "playlistdetail";
        }
    }

    /**
     * @return content tag
     */
    @Override
    protected String getGaLabel() {
        return listName;
    }

    @Override
    protected void loadMore() {
        // The load-more fetch runs only after a song query has already supplied a fetcher.
        if (dataFetcher != null) {
            // Each fetch builds a new FetchCallback bound to the activity's logic scheduler, as
            // queryListSongs does.
            dataFetcher.fetch(new FetchCallback(logicScheduler));
        }
    }

    @Override
    protected void reload() {
        queryListSongs();
    }

    private void queryListSongs() {
        MusicListType musicListType = MusicListType.fromValue(listType);
        MusicBaseActivity.SimpleHostedLogicCallback commonCallback =
            new MusicBaseActivity.SimpleHostedLogicCallback() {
                @Override
                public void onResult(CommandResult commandResult, Object... params) {
                    ResponseResult responseResult = (ResponseResult) commandResult;
                    // Each successful song query result replaces the current fetcher and starts a
                    // new fetch with it.
                    if (responseResult.success) {
                        dataFetcher = (DataFetcher) responseResult.fetcher;
                        dataFetcher.fetch(new FetchCallback(logicScheduler));
                    } else {
                        handleLogicError(responseResult);
                    }
                }
            };

        // The request is tagged with the current list name, which may change after
        // refreshListInfo.
        musicLogic.queryListSongs(new TaskRequest("ListDetailActivity", commonCallback).setTag(listName),
            musicListType, listCode);
    }

    @Override
    protected void onFavoriteClick() {
        // Chooses the action from the flag left by the last info result or favourite call, so a
        // tap before the info returns always collects.
        if (showSelfListFlag) {
            uncollectList();
        } else {
            collectList();
        }
    }

    @Override
    protected void onCommentClick() {
        // 打开评论页面
        String largeIcon = null;
        // Prefers a large icon derived from the server picture; a missing info record or a null
        // result from the helper falls back to the intent cover URL.
        if (listInfo != null) {
            largeIcon = AppTool.getLargeWapIconUrl(listInfo.getPicture());
        }
        if (largeIcon == null) {
            largeIcon = listPhotoUrl;
        }

        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("param_content_type", MusicContentType.musiclist.getValue());
        intent.putExtra("param_content_id", listCode);
        intent.putExtra("param_content_name", listName);
        intent.putExtra("param_comment_song_img", largeIcon);
        // Only user and DJ lists pass a creator as artist name; system lists send none.
        if (String.valueOf(PlayListType.commonUserPlayList.getValue()).equals(subListType)
                || String.valueOf(PlayListType.djPlayList.getValue()).equals(subListType)) {
            intent.putExtra("param_comment_artist_name", creatorName);
        }
        startActivity(intent);
    }

    private void collectList() {
        HostedListenerBase commonCallback =
            new HostedListenerBase(logicScheduler) {

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onResult(CommandResult commandResult, Object... args) {
                    // handleFavoriteResult gets true for a collect, and its return value becomes
                    // the new collected flag.
                    showSelfListFlag = handleFavoriteResult(commandResult, true);
                }

                @Override
                public void onPause(PauseReason reason, String tip, Object... params) {
                    // A not-logged-in pause opens the login page with the given tip; other pause
                    // reasons and any cancel are ignored.
                    if (PauseReason.Unlogin == reason) {
                        openLogin(ListDetailActivity.this, tip);
                    }
                }

                @Override
                public void onCancel(PauseReason reason) {
                }
            };

        myMusicLogic.collectPlaylist(new TaskRequest("ListDetailActivity", commonCallback).setTag(listName),
            listCode);
    }

    private void uncollectList() {
        // cancelFavoriteLists takes a list of codes; this page always sends just its own.
        List<String> targetList = new ArrayList<String>();
        targetList.add(listCode);
        HostedListenerBase commonCallback =
            new HostedListenerBase(logicScheduler) {

                @Override
                public void onResult(CommandResult commandResult, Object... params) {
                    // false marks this as an uncollect; the returned value replaces the collected
                    // flag.
                    showSelfListFlag = handleFavoriteResult(commandResult, false);
                }

                @Override
                public void onPause(PauseReason reason, String tip, Object... params) {
                    if (PauseReason.Unlogin == reason) {
                        openLogin(ListDetailActivity.this, tip);
                    }
                }

                @Override
                public void onCancel(PauseReason reason) {
                }
            };

        myMusicLogic.cancelFavoriteLists(new TaskRequest("ListDetailActivity", commonCallback).setTag(listName),
            targetList);
    }

    @Override
    protected void openSearch() {
        // Opens the list's share and more menu, tagging the analytics event with the same page
        // name and label the rest of the page uses.
        MusicMoreManager.getInstance().showListShareMore(ListDetailActivity.this, listInfo,
            GaEvent.create(null/* action */, getPageName(), getGaLabel()));
    }

    @Override
    protected void loadContent(String id) {
        // Stores the id only and fetches nothing; songs are loaded through queryListSongs.
        this.listId = id;
    }

    private void refreshListInfo(ListResultInfo resultInfo) {
        Logger2.logDebug("ListDetailActivity", "refreshBg");
        if (resultInfo == null) {
            return;
        }
        String imgLinkUrl = AppTool.getWebIconUrlOfPicture(resultInfo.getPicture());
        // The cover is replaced only when the server picture yields a non-empty web URL; otherwise
        // the intent cover stays.
        if (!StringUtils.isEmpty(imgLinkUrl)) {
            loadCoverImage(imgLinkUrl);
        }
        ListCoreInfo listCoreInfo = resultInfo.getCoreInfo();

        // Name and code are replaced only when the server returns a non-empty name. listId is then
        // rebuilt in the same name_code form used in readIntentExtras.
        if (listCoreInfo != null && !StringUtils.isEmpty(listCoreInfo.getListName())) {
            listName = listCoreInfo.getListName();
            listCode = listCoreInfo.getListCode();
            refreshTitle();
            listId = listName + '_' + listCode;
            loadContent(listId);
            subListType = listCoreInfo.getSubListType();
        }
        // Listen count and owner nickname are overwritten even when the core info is missing, so a
        // null nickname later falls back to the system-user text.
        listenTimes = resultInfo.getListenTimes();
        creatorName = resultInfo.getOwnerNick();
        // The publisher label is rebuilt only if the base class has created its layout.
        if (publishedLayout != null) {
            initPublishedLabel(publishedLayout);
        }
    }

    private class FinishActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.logDebug("ListDetailActivity", "FinishActivityReceiver | onReceive");

            // Intents with no action or a different action are ignored.
            if (intent != null && intent.getAction() != null) {
                if (FINISH_ACTIVITY_ACTION.equals(intent.getAction())) {
                    Logger2.logDebug("ListDetailActivity", "FinishActivityReceiver | "
                        + "BROADCAST_FINISHACTIVITY");
                    ListDetailActivity.this.finish();
                }
            }
        }
    }

    @Override
    protected String getTag() {
        // Fixed tag the base class reads; it matches the task name used on every logic request
        // here.
        return "ListDetailActivity";
    }
}
