/*
 * Shows a chart's song list from the id, name, cover, listen count and refresh flag passed in the
 * intent. initViews registers a finish receiver, hides the favourite button, shows the intent's
 * listen count and starts two thirdlist-type queries. One fetches list info, which updates the
 * listen count and, only when the refresh flag is set, the cover and title; the other returns a
 * data fetcher that loads the songs. The comment button opens the comment screen for this chart.
 */
package com.music.base.ui.music.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.comment.CommentActivity;

/**
 * 榜单音乐列表页面代码
 */
public class ChartDetailActivity extends BaseDetailActivity {
    /**
     * Intent id; refreshBackground may replace it with the list code from the server's core info,
     * and later queries then use the new id.
     */
    private String chartId;
    private String listName;
    private String photoUrl;
    /**
     * Intent value shown until the info query answers; it is 0 when the extra is missing.
     */
    private int listenTimes;
    /**
     * When false, the info query updates only the listen count and leaves the intent's cover and
     * title.
     */
    private boolean needRefresh;
    private ListResultInfo listInfo;
    private MusicLogicController musicLogic = (MusicLogicController) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);

    private ChartFinishReceiver finishReceiver;

    public ChartDetailActivity() {
        // Turns on the comment button, whose click is handled in onCommentClick.
        showCommentButton = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    protected void initData() {
        // listId is set in readIntentExtras from the intent, so that must run before this.
        loadContent(listId);
        refreshTitle();
        loadCoverImage(photoUrl);
        showProgress();
        updateAdapterGaEvent();
    }

    @Override
    protected void readIntentExtras() {
        chartId = getIntent().getStringExtra("key_list_id");
        listName = getIntent().getStringExtra("key_list_name");
        photoUrl = getIntent().getStringExtra("key_list_photourl");
        listenTimes = getIntent().getIntExtra("key_list_listen_times", 0);
        needRefresh = getIntent().getBooleanExtra("key_need_refresh_listinfo", false);
        // With chart id "7" and name "Top", userId is the prefix followed by "7" and listId is
        // "Top_7".
        userId = "key_system_list_list_id" + chartId;
        listId = listName + "_" + chartId;
    }

    @Override
    protected void initViews(View contentView) {
        // Both queries start here, when views are built, rather than on each resume; the intent's
        // listen count is shown first and overwritten when the info query succeeds.
        super.initViews(contentView);

        View collectView = contentView.findViewById(R.id.oper_fav_btn);
        // Chart lists have no favourite action, so its button is hidden.
        collectView.setVisibility(View.GONE);

        finishReceiver = new ChartFinishReceiver();
        IntentFilter filter = new IntentFilter("ChartDetailActivity.finishactivity");
        registerReceiver(finishReceiver, filter, SystemUtil.getBroadcastPermission(), null);
        queryListInfo();
        setOfflineAllVisible(true);
        setOperAreaVisible(true);
        setListenTime(true, String.valueOf(listenTimes));
        queryListSongs();
    }

    private void queryListInfo() {
        // A non-empty success keeps the list info, which the comment screen uses for its picture,
        // and updates the listen count; a failure goes to handleLogicError.
        musicLogic.queryListInfo(new TaskRequest("ChartDetailActivity", new MusicBaseActivity.SimpleHostedLogicCallback() {

            @Override
            public void onResult(CommandResult command, Object... results) {
                ResponseResult result = (ResponseResult) command;
                if (result.success) {
                    if (results == null || results.length <= 0) {
                        return;
                    }
                    listInfo = (ListResultInfo) results[0];
                    if (needRefresh) {
                        refreshBackground(listInfo);
                    }
                    setListenTime(true, String.valueOf(listInfo.getListenTimes()));

                } else {
                    handleLogicError(result);
                }
            }
        }).setTag(listName), MusicEnums.MusicListType.thirdlist, chartId);

    }

    @Override
    protected String getTitleText() {
        return listName;
    }

    @Override
    protected String getGaLabel() {
        return listName;
    }

    @Override
    protected void loadMore() {
        // No null check here. The fetcher is assigned asynchronously in queryListSongs, so this
        // throws if it runs before that callback arrives.
        dataFetcher.fetch(new FetchCallback(logicScheduler));
    }

    @Override
    protected void reload() {
        queryListSongs();
    }

    private void queryListSongs() {
        // Stores the returned fetcher for loadMore and starts the first fetch at once with a
        // FetchCallback on logicScheduler; reload runs this again for a new fetcher.
        musicLogic.queryListSongs(new TaskRequest("ChartDetailActivity", new MusicBaseActivity.SimpleHostedLogicCallback() {

            @Override
            public void onResult(CommandResult command, Object... results) {
                ResponseResult result = (ResponseResult) command;
                if (result.success) {
                    dataFetcher = (DataFetcher) result.fetcher;
                    dataFetcher.fetch(new FetchCallback(logicScheduler));
                } else {
                    handleLogicError(result);
                }
            }
        }).setTag(listName), MusicEnums.MusicListType.thirdlist, chartId);

    }

    @Override
    protected void onCommentClick() {
        // The picture comes from the server's list info when there is one, otherwise from the
        // intent cover URL; a null from AppTool also falls back to the intent URL.
        String imgUrl = null;
        if (listInfo != null) {
            imgUrl = AppTool.getLargeWapIconUrl(listInfo.getPicture());
        }
        if (imgUrl == null) {
            imgUrl = photoUrl;
        }
        Intent it = new Intent(ChartDetailActivity.this, CommentActivity.class);
        // Content type is musiclist and the id is chartId, which may already be the refreshed list
        // code.
        it.putExtra("param_content_type", MusicEnums.MusicContentType.musiclist.getValue());
        it.putExtra("param_content_id", chartId);
        it.putExtra("param_content_name", listName);
        it.putExtra("param_comment_song_img", imgUrl);
        startActivity(it);
    }

    private class ChartFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.logDebug("ChartDetailActivity", "FinishActivityReceiver | onReceive");
            if (intent != null && intent.getAction() != null) {
                if ("ChartDetailActivity.finishactivity".equals(intent.getAction())) {
                    Logger2.logDebug("ChartDetailActivity", "FinishActivityReceiver | BROADCAST_FINISHACTIVITY");
                    finish();
                }

            }
        }
    }

    @Override
    protected int getRightIconRes() {
        return -1;
    }

    @Override
    protected void loadContent(String listId) {
        this.listId = listId;
    }

    /**
     * The cover changes only for a non-empty web icon URL. Name, id, title and listId change
     * together only when core info has a non-empty name, so a missing name also keeps the old id.
     * listenTimes is stored here, and the caller sets the listen text afterwards.
     */
    private void refreshBackground(ListResultInfo listInfo) {
        Logger2.logDebug("ChartDetailActivity", "refreshBg");
        if (null == listInfo) {
            return;
        }
        String photoUrl = AppTool.getWebIconUrlOfPicture(listInfo.getPicture());
        if (!StringUtils.isEmpty(photoUrl)) {
            loadCoverImage(photoUrl);
        }
        ListCoreInfo coreInfo = listInfo.getCoreInfo();
        if (coreInfo != null && !StringUtils.isEmpty(coreInfo.getListName())) {
            listName = coreInfo.getListName();
            chartId = coreInfo.getListCode();
            refreshTitle();
            listId = listName + "_" + chartId;
            loadContent(listId);
        }

        listenTimes = listInfo.getListenTimes();
    }

    @Override
    protected MusicEnums.MusicListType getExtraFilter() {
        return MusicEnums.MusicListType.thirdlist;
    }

    @Override
    protected String getTag() {
        return "ChartDetailActivity";
    }

    @Override
    protected String getPageName() {
        return "chartdetail";
    }
}
