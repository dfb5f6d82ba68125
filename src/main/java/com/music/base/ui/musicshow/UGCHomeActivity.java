/*
 * Builds a home page out of server-defined columns and keeps the widgets made from them in step
 * with the activity. initData and onRetryClick show progress and call queryColumns, and so does
 * one service message code. A successful result is copied into columnInfos and passed to
 * handleColumnInfos, which turns each usable column into a widget whose root view is added to the
 * content layout. Lifecycle and playback callbacks then fan out over the widget list. Widgets
 * report back through onItemSelected, which fetches a song list and plays it, and through
 * onSeeAll. Once columnInfos holds data, later network or server errors leave the current page on
 * screen.
 */
package com.music.base.ui.musicshow;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.music.home.column.HomeTypes;
import com.music.base.ui.music.home.widget.HomeBaseWidget;
import com.music.base.ui.musicshow.widget.BannerWidget;
import com.music.base.ui.musicshow.widget.BaseWidget;
import com.music.base.ui.musicshow.widget.ButtonWidget;
import com.music.base.ui.musicshow.widget.UGCHomeRankWidget;
import com.music.base.ui.musicshow.widget.UgcHomeUploadedWidget;
import com.music.base.ui.musicshow.widget.UgcHotActsWidget;
import com.music.base.util.DebugStatements;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Ugc home activity.
 * 
 */
public class UGCHomeActivity extends MusicBaseActivity implements HomeBaseWidget.ColumnActionListener {
    /**
     * The constant LOG_TAG.
     */
    public static final String LOG_TAG = "UGCHomeActivity";

    /**
     * The content layout.
     */
    private LinearLayout ugcHomeContentLayout;
    private String title;

    /**
     * Both logic services are looked up once, when the activity instance is built, and every query
     * below reuses them.
     */
    private MusicEnums musicLogic = (MusicLogicController) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    private PlayerService playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Replaced on each successful onItemSelected query, so only the latest selection's fetcher is
     * kept.
     */
    private DataFetcher<MusicContent> dataFetcher;
    /**
     * Holds the last successful column list. The error branches in queryColumns treat a non-empty
     * list as a page already on screen and leave it in place.
     */
    private List<ColumnInfoEx> columnInfos = new ArrayList<ColumnInfoEx>();
    /**
     * Every widget added through addWidget, in layout order. The lifecycle and playback
     * callbacks fan out over this list.
     */
    private List<BaseWidget> widgets = new ArrayList<BaseWidget>();

    @Override
    protected String getPageName() {
        return "ugchome";
    }

    @Override
    protected String getTag() {
        return LOG_TAG;
    }

    @Override
    protected void handleServiceMessage(Message msg) {
        super.handleServiceMessage(msg);
        // One message code refreshes the sliding menu. The other reruns queryColumns directly,
        // without the showProgress call that initData and onRetryClick make first.
        switch (msg.what) {
            case 407896065:
                SlidingMenuManager.getInstance().notifyMenuChanged();
                break;

            case 1610612737:
                queryColumns();
                break;

            default:
                break;
        }
    }

    @Override
    protected void initViews(View rootView) {
        ugcHomeContentLayout = (LinearLayout) findViewById(R.id.ugc_home_content_layout);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_ugc_home_layout;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each widget is resumed and then refreshed, so anything that changed while the page was
        // paused is shown again.
        for (BaseWidget baseWidget : widgets) {
            baseWidget.onResume();
            baseWidget.refreshByColumnType();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BaseWidget baseWidget : widgets) {
            baseWidget.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (BaseWidget baseWidget : widgets) {
            baseWidget.onPause();
        }
    }

    @Override
    protected String getTitleText() {
        Logger2.logDebug(LOG_TAG, "getData");
        // The title comes from the "key_title" intent extra and falls back to the page-title
        // string when the extra is null or empty. The result is also kept in the title field.
        title = getIntent().getStringExtra("key_title");
        if (StringUtils.isEmpty(title)) {
            title = getResources().getString(R.string.gui_ugc_pagetitle);
        }
        Logger2.logDebug(LOG_TAG, "getData , mTitle = " + title);
        return title;
    }

    @Override
    protected void initData() {
        showProgress();
        queryColumns();
    }

    /**
     * Sends the column query for the page. The page ID comes from the
     * "ugc_home_page_id" config value and falls back to the ugchome page type when that value is
     * empty or not an integer.
     */
    private void queryColumns() {
        int ugcPageID = MusicEnums.PageType.ugchome.getValue();

        String pageIDStr = ConfigManager.getInstance().getString("ugc_home_page_id");
        Logger2.logDebug(LOG_TAG, "sendQueryColumnInfoReq | pageIDStr = " + pageIDStr);
        // For example, a config value of "12" gives page 12, while "12a" throws during parsing and
        // the catch puts back the ugchome default.
        if (!StringUtils.isEmpty(pageIDStr)) {
            try {
                ugcPageID = Integer.parseInt(pageIDStr);
            } catch (Exception e) {
                ugcPageID = MusicEnums.PageType.ugchome.getValue();
            }
        }

        Logger2.logDebug(LOG_TAG, "sendQueryColumnInfoReq | ugcPageID = " + ugcPageID);

        musicLogic.queryHomeColumns(
                new TaskRequest(null, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult result, Object... details) {
                        DebugStatements.logStatement1();
                        ResponseResult output = (ResponseResult) result;
                        // showContent runs before the outcome is checked, so the progress set up
                        // by the caller ends on every path. The empty or error state is shown
                        // afterwards where one applies.
                        showContent();
                        if (output.success) {
                            // A successful reply with no details is shown as an empty page, and
                            // columnInfos keeps its previous contents.
                            if (details == null || details.length <= 0) {
                                showEmptyState();
                                return;
                            }
                            columnInfos.clear();
                            // The first detail is cast to the column list. It replaces the stored
                            // list rather than adding to it, and only then are widgets rebuilt
                            // from it.
                            columnInfos.addAll((List<ColumnInfoEx>) details[0]);
                            DebugStatements.logStatement1();
                            handleColumnInfos(columnInfos);
                            return;
                        }

                        // network error
                        if (output.success2) {
                            Logger2.logDebug(LOG_TAG, "connErr : resultCode : " + output.resultCode);
                            // Stored columns from an earlier success keep the page as it is. The
                            // network error state appears only when nothing has loaded yet.
                            if (!columnInfos.isEmpty()) {
                                return;
                            }
                            DebugStatements.logStatement1();
                            showNetworkError();
                            return;
                        }

                        // server error
                        Logger2.logDebug(LOG_TAG, "serErr : resultCode : " + output.resultCode);
                        Logger2.logDebug(LOG_TAG, "serErr : resultMessage : " + output.tip);

                        DebugStatements.logStatement1();
                        // As with network errors, the empty state and handleLogicError are reached
                        // only when no columns were ever loaded.
                        if (!columnInfos.isEmpty()) {
                            return;
                        }
                        showEmptyState();
                        handleLogicError(output);
                    }
                }), ugcPageID, null
        );
    }

    /**
     * An empty or null list only logs a warning, so the widgets already shown stay in place.
     */
    private void handleColumnInfos(List<ColumnInfoEx> columnInfoExs) {
        if(columnInfoExs != null && !columnInfoExs.isEmpty()) {
            // Earlier widgets are destroyed and dropped together with their views, so a second
            // successful query replaces the list instead of adding to it.
            for (BaseWidget baseWidget : widgets) {
                baseWidget.onDestroy();
            }
            widgets.clear();
            ugcHomeContentLayout.removeAllViews();
            // A column is skipped when it is null, has no ColumnInfo, has no content items, or has
            // a column type that HomeTypes does not know. Columns that survive are added in list
            // order.
            for(ColumnInfoEx columnInfoEx : columnInfoExs) {
                if (columnInfoEx == null) {
                    Logger2.logWarn(LOG_TAG, "handleQueryColumnInfoSuc, contain null columnInfoEx info");
                    continue;
                }

                ColumnInfo columnInfo = columnInfoEx.getColumnInfo();
                Vector<ContentSimpleInfo> contentSimpleInfos = columnInfoEx.getContentSimpleInfos();
                if (null == columnInfo) {
                    Logger2.logWarn(LOG_TAG, "handleQueryColumnInfoSuc, contain null column info");
                    continue;
                }

                if (contentSimpleInfos != null && !contentSimpleInfos.isEmpty()) {
                    // Only the first content item is read, and only entry columns use it: its
                    // content ID chooses the widget type.
                    ContentSimpleInfo contentSimpleInfo = contentSimpleInfos.elementAt(0);
                    HomeTypes.ItemType viewType = HomeTypes.ItemType.fromValue(columnInfo.getColumnType());

                    if (null == viewType) {
                        Logger2.logWarn(LOG_TAG,
                                "handleQueryColumnInfoSuc, invalid view type, columnInfo: " + columnInfo);
                        continue;
                    }
                    switch (viewType) {
                        case ad: // banner view
                            // The activity serves as the context and as the listener argument of
                            // each widget; the banner takes one extra listener argument, which is
                            // also this activity.
                            addWidget(new BannerWidget(this, columnInfoEx,
                                    logicScheduler, this, this));
                            break;

                        case charts: // rankWidget
                            addWidget(new UGCHomeRankWidget(this, columnInfoEx,
                                    logicScheduler, this));
                            break;

                        case entry:

                            // An unknown content ID maps to null, and the column is then dropped
                            // without a widget.
                            HomeTypes.UgcEntry contentID = HomeTypes.UgcEntry.fromKey(contentSimpleInfo.getContentID());
                            if (null == contentID) {
                                break;
                            }
                            switch (contentID) {
                                case hitArts:
                                    addWidget(new UgcHotActsWidget(this, columnInfoEx,
                                            logicScheduler, this));
                                    break;

                                case newUGCSongs:
                                    addWidget(new UgcHomeUploadedWidget(this,columnInfoEx,logicScheduler, this));
                                    break;

                                case uploadUGCBtn:
                                    addWidget(new ButtonWidget(this, columnInfoEx,
                                            logicScheduler, this));
                                    break;

                                default:
                                    Logger2.logDebug(LOG_TAG, "contentID = " + contentID);
                                    break;
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        } else {
            Logger2.logWarn(LOG_TAG, "handleQueryColumnInfoSuc, column info list is null or is empty");
        }
    }

    /**
     * The view is added to the layout and the widget to the list in the same step, so list order
     * always matches on-screen order.
     */
    private void addWidget(BaseWidget w) {
        View rootView = w.getRootView();
        ugcHomeContentLayout.addView(rootView);
        widgets.add(w);
    }

    @Override
    protected void onRetryClick() {
        showProgress();
        queryColumns();
    }

    @Override
    protected boolean needsPlayerListener() { return true; }

    /**
     * Play-info and play-state changes both trigger the same refresh of every widget.
     */
    @Override
    protected void onPlayInfoChanged() {
        for (BaseWidget baseWidget : widgets) {
            baseWidget.refreshByColumnType();
        }
    }

    @Override
    protected void onPlayStateChanged() {
        for (BaseWidget baseWidget : widgets) {
            baseWidget.refreshByColumnType();
        }
    }

    @Override
    public void onItemSelected(final String packageCode, final String packageName, MusicEnums.MusicListType listType) {
        // Runs a song-list query for the chosen package. On failure the error is handed to
        // handleLogicError and nothing plays.
        musicLogic.queryListSongs(
                new TaskRequest(LOG_TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult result, Object... details) {
                        ResponseResult output = (ResponseResult) result;
                        if (!output.success) {
                            handleLogicError(output);
                            return;
                        }
                        dataFetcher = (DataFetcher<MusicContent>)output.fetcher;
                        // The playlist key joins code and name with an underscore. For example,
                        // code "p1" and name "Hits" give "p1_Hits".
                        dataFetcher.fetch(new PlaylistFetchCallback(logicScheduler, packageCode + "_" + packageName));
                    }
                }).setTag(packageName),
                listType, packageCode
        );
    }

    @Override
    public void onSeeAll(String packageCode, String packageName) {
        queryPackageInfo(packageCode, packageName);
    }

    /**
     * Receives the page fetched for a selected package and starts it as a new playlist.
     */
    private class PlaylistFetchCallback extends BaseDataFetcher {
        private String fetchKey;

        public PlaylistFetchCallback(ListenerHost listenerHost, String fetchKey) {
            super(listenerHost);
            this.fetchKey = fetchKey;
        }

        @Override
        public <E> void onFetch(ResponseResult output, List<E> result) {
            if (output.success) {
                List<MusicContent> musicList = new ArrayList<>();
                if (result != null) {
                    // A null result leaves musicList empty, so an empty playlist is still built
                    // and passed to play.
                    musicList.addAll((List<MusicContent>) result);
                }
                Logger2.logDebug(LOG_TAG, "onFetch, music size is " + musicList.size());
                // Index 0 makes playback start at the first fetched song.
                MusicPlayList playingList = MusicPlayList.createFromContents(fetchKey, musicList, 0);
                playerLogic.play(playingList);
                return;
            }

            handleLogicError(output);
        }
    }
}
