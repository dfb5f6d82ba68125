/*
 * Shows the items of one column in a pageable list with pull-to-refresh, and reloads it on one
 * service message. fetchColumnInfo requests a DataFetcher for the column id, stores it, and
 * fetches the first page; load-more reuses the stored fetcher. Each page arrives in
 * FetchCallback.onFetch, which ends the refresh or load-more indicator and then either hands the
 * items to the adapter or picks the network error or empty state. PullRefreshListener and onFetch
 * share the refreshing flag, and the adapter gets the current track from PlayerService on resume
 * and on playback changes.
 */
package com.music.base.ui.music.home;

import android.os.Message;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.home.adapter.ColumnListAdapter;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Act for column list.
 */
public class ColumnListActivity extends MusicBaseActivity {
    private static final String TAG = "ColumnListActivity";

    /**
     * Both logic services are looked up once, when the activity object is created.
     */
    private MusicLogicController musicLogic = (MusicLogicController) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    private PlayerService playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Defaults to 1 when the extra is missing and is passed on to the adapter.
     */
    private int columnType;

    private String columnId;

    private String columnTitle;

    private PageableListView listView;

    /**
     * Null until the first column request answers; replaced by every later request, so load-more
     * always uses the newest fetcher.
     */
    private DataFetcher<ContentSimpleInfo> dataFetcher;

    private ColumnListAdapter adapter;

    /**
     * Title and id joined by an underscore, e.g. "Top" and "7" give "Top_7"; if either extra was
     * missing, both parts are "null".
     */
    private String cacheKey;

    private PullDownRefreshLayout refreshLayout;

    /**
     * Set by pull-to-refresh and cleared in onFetch on the next page result.
     */
    private boolean refreshing = false;

    @Override
    protected void refreshTitle() {
        titleBar.setTitle(columnTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The adapter comes from initViews, so it has to exist before this runs.
        adapter.setPlayInfo(playerLogic.getCurrentMusic());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_column_list_layout;
    }

    @Override
    protected void initViews(View view) {
        columnType = getIntent().getIntExtra("column_key_type", 1);

        // Id and title are taken only together; if either extra is missing, both stay null.
        if (getIntent() != null && getIntent().getStringExtra("column_key_id") != null
                && getIntent().getStringExtra("column_key_title") != null) {
            columnId = getIntent().getStringExtra("column_key_id");
            columnTitle = getIntent().getStringExtra("column_key_title");
        }

        cacheKey = columnTitle + '_' + columnId;

        refreshTitle();

        listView = (PageableListView) view.findViewById(R.id.column_detail_listview);

        adapter = new ColumnListAdapter(this, columnType, logicScheduler, this, this);
        // The adapter's more action gets an event built from the column title.
        adapter.setMoreListener(GaEvent.create(null, columnTitle, null));
        adapter.setHandler(handler);
        listView.setAdapter(adapter);

        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more before the first column request answers is ignored.
                if (dataFetcher == null) {
                    Logger2.logWarn(TAG, "moreLayout onclick, dataFetcher is null");
                    return;
                }

                dataFetcher.fetch(new FetchCallback(logicScheduler));
            }
        });

        refreshLayout = (PullDownRefreshLayout) view.findViewById(R.id.pulldown_view);
        refreshLayout.setPullActionListener(new PullRefreshListener());
    }

    @Override
    protected void handleServiceMessage(Message msg) {
        // The base class sees the message first; this class only adds a reload for one code.
        super.handleServiceMessage(msg);
        switch (msg.what) {
            // reload the column on this service message
            case 1610612737:
                fetchColumnInfo();
                break;
            default:
                break;
        }
    }

    private void fetchColumnInfo() {
        musicLogic.fetchColumnInfo(
                new TaskRequest(null, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult cr, Object... tags) {
                        ResponseResult responseResult = (ResponseResult) cr;
                        // Unchecked cast of the fetcher carried by the response; the first page is
                        // fetched at once with a new callback.
                        dataFetcher = (DataFetcher<ContentSimpleInfo>) responseResult.fetcher;
                        dataFetcher.fetch(new FetchCallback(logicScheduler));
                    }
                }).setTag(columnTitle), columnId);
    }

    @Override
    protected void initData() {
        // The progress view shown here is replaced by showContent at the start of onFetch.
        showProgress();
        fetchColumnInfo();
    }

    @Override
    protected void onRetryClick() {
        showProgress();
        fetchColumnInfo();
    }

    @Override
    protected void onPlayInfoChanged() {
        adapter.setPlayInfo(playerLogic.getCurrentMusic());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPlayStateChanged() {
        // Only the state changed, not the track, so a redraw is enough.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    private class FetchCallback extends BaseDataFetcher {
        public FetchCallback(ListenerHost scheduler) {
            super(scheduler);
        }

        @Override
        public <E> void onFetch(ResponseResult responseResult, List<E> list) {
            // showContent runs before the outcome is checked, so the progress view clears on every
            // result.
            showContent();

            // A pending pull-to-refresh is reported as a success whatever the outcome below;
            // otherwise the load-more footer is cleared.
            if (refreshing) {
                refreshLayout.notifyRefreshSuccess();
                refreshing = false;
            } else {
                listView.loadComplete();
            }

            // Three outcomes: success fills the list; success2 shows the network error view;
            // anything else shows the empty state and passes the result to handleLogicError.
            if (responseResult.success) {
                // Copies into a new list; a null list gives an empty one.
                List columnLst = new ArrayList<>();
                if (list != null) {
                    columnLst.addAll(list);
                }

                Logger2.logDebug(TAG, "onFetch, columnLst size is " + columnLst.size());
                // The key is set before the contents, so the adapter has it when it receives the
                // new items.
                adapter.setPlaylistKey(cacheKey);
                adapter.setContents(columnLst);
                // Decides whether the list offers another load-more.
                listView.setHasMore(dataFetcher.hasMore());
            } else if (responseResult.success2) {
                // Only later pages get a toast; for example, if page 2 fails with 20 rows on
                // screen, the toast shows and the rows stay.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                // Rows already shown stay; the full-screen state appears only when there is
                // nothing to show.
                if (!adapter.isEmpty()) {
                    return;
                }
                showNetworkError();
            } else {
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (!adapter.isEmpty()) {
                    return;
                }
                showEmptyState();
                handleLogicError(responseResult);
                DebugStatements.logStatement3();
            }
        }
    }

    /**
     * onRefresh starts a reload; the other callbacks do nothing except the log call in
     * onRefreshComplete.
     */
    private class PullRefreshListener implements PullActionListener {
        @Override
        public void onRefresh(PullDownRefreshLayout pullDownRefreshLayout) {
            // The flag must be set before the fetch so that onFetch reports to the refresh layout
            // instead of the load-more footer.
            refreshing = true;
            fetchColumnInfo();
        }

        @Override
        public void onCancel(PullDownRefreshLayout pullDownRefreshLayout) {

        }

        @Override
        public void onPull(PullDownRefreshLayout pullDownRefreshLayout) {

        }

        @Override
        public void onRelease(PullDownRefreshLayout pullDownRefreshLayout) {

        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout pullDownRefreshLayout) {
            DebugStatements.logStatement3();
        }
    }
}
