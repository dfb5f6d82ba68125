/*
 * Shows the user's score operation records in a paged list, above an optional tip text taken from
 * configuration. initData and the retry action both show progress and call queryScoreRecords. That
 * request's callback stores the returned DataFetcher and fetches the first page. Later pages are
 * fetched through the same stored fetcher by the list's load-more listener.
 * SignedRecordFetchCallback turns each page result into list content, an empty state or an error
 * page.
 */
package com.music.base.ui.account.userpoint;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musicsdk.request.bean.ScoreOperationInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.userpoint.adapter.ScoreRecordAdapter;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's score operation records.
 */
public class SignedRecordActivity extends MusicBaseActivity {
    private AccountService accountLogic = (AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private TextView tipText;
    private PageableListView recordListView;
    private ScoreRecordAdapter recordAdapter;

    /**
     * Set by the queryScoreRecords callback and reused by the load-more listener, so every page
     * comes from the same fetcher.
     */
    private DataFetcher<ScoreOperationInfo> dataFetcher;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_signed_record_layout;
    }

    @Override
    protected String getTag() {
        return "SignedRecordActivity";
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_point_pagetitle_signed_record;
    }

    @Override
    protected int getRightIconRes() {
        return -1;
    }

    @Override
    protected void initViews(View pageView) {
        tipText = (TextView) pageView.findViewById(R.id.score_record_tip_text);
        recordListView = (PageableListView) pageView.findViewById(R.id.signed_record_listview);
        recordAdapter = new ScoreRecordAdapter(this);
        recordListView.setAdapter(recordAdapter);
        // More records can only be loaded after queryScoreRecords has stored a fetcher; before that
        // the tap is only logged.
        recordListView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (dataFetcher == null) {
                    Logger2.logWarn("SignedRecordActivity",
                            "moreLayout onclick, dataFetcher is null");
                    return;
                }
                dataFetcher.fetch(new SignedRecordFetchCallback(logicScheduler));
            }
        });

        // An empty or missing "user_score_record_desc" config value hides the tip; otherwise it is
        // shown as given.
        String prompt = ConfigManager.getInstance().getString("user_score_record_desc");
        if (TextUtils.isEmpty(prompt)) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(prompt);
        }
    }

    @Override
    protected void initData() {
        showProgress();
        // queryScoreRecords starts the record request; initData and retry both call
        // it after showing progress.
        queryScoreRecords();
    }

    @Override
    protected void onRetryClick() {
        // Retry repeats the same steps as initData, so a failed first load can be restarted from
        // the error page.
        showProgress();
        queryScoreRecords();
    }

    private void queryScoreRecords() {
        TaskRequest taskRequest = new TaskRequest("SignedRecordActivity", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                ResponseResult res = (ResponseResult) result;
                // The fetcher is used right after it is stored, so the first page is requested as
                // soon as the query answers.
                dataFetcher = (DataFetcher<ScoreOperationInfo>) res.fetcher;
                dataFetcher.fetch(new SignedRecordFetchCallback(logicScheduler));
            }
        });
        // The score log query is sent with a null second argument.
        accountLogic.queryScoreLog(taskRequest, null);
    }

    private class SignedRecordFetchCallback extends BaseDataFetcher {

        public SignedRecordFetchCallback(ListenerHost hostMng) {
            super(hostMng);
        }

        @Override
        public <E> void onFetch(ResponseResult res, List<E> data) {
            // Progress and the list's loading footer are cleared first, so every branch below ends
            // the loading state.
            showContent();
            recordListView.finishLoading();
            if (res.success) {
                List<ScoreOperationInfo> scoreOperationInfos = new ArrayList<ScoreOperationInfo>();
                // A successful but empty page shows the empty state and returns, whichever page
                // was requested.
                if (data == null || data.isEmpty()) {
                    Logger2.logDebug(
                            "SignedRecordActivity",
                            "MyDataFetchingCallback | onFetch , result is empty");
                    showEmptyState();
                    return;
                }
                scoreOperationInfos.addAll((List<ScoreOperationInfo>) data);
                Logger2.logDebug("SignedRecordActivity", "scoreOperationInfos | size = " + scoreOperationInfos.size());
                // setRecords receives only this page's records, and the fetcher's hasMore then
                // decides whether the list offers more.
                recordAdapter.setRecords(scoreOperationInfos);
                recordAdapter.notifyDataSetChanged();
                recordListView.setHasMore(dataFetcher.hasMore());
            } else {
                // A toast appears only for failed later pages. When records are already shown, the
                // method stops there and the list is kept.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(res);
                }
                if (!recordAdapter.isEmpty()) {
                    return;
                }
                // With nothing shown yet, success2 chooses the network error page. Any other
                // failure shows the empty state and passes the result to the logic-error handling.
                if (res.success2) {
                    showNetworkError();
                } else {
                    showEmptyState();

                    handleLogicError(res);
                    DebugStatements.logStatement1();
                }
            }
        }
    }
}
