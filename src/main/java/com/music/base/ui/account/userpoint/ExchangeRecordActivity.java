/*
 * Shows the user's points exchange log entries as a pageable list. initData and the retry action
 * both show progress and ask the account logic for the exchange log. That callback stores the
 * returned DataFetcher and pulls a page through RecordFetchCallback. Later pages come from the
 * list's load-more listener, which reuses the same fetcher, so it does nothing until the first
 * query has answered. RecordFetchCallback switches the screen between content, empty and error
 * states and hands each page to the adapter.
 */
package com.music.base.ui.account.userpoint;

import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musicsdk.request.bean.UserExchangeLog;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.userpoint.adapter.UserExchangeLogAdapter;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordActivity extends MusicBaseActivity{
	private static final String TAG = "ExchangeRecordActivity";

    private PageableListView recordListView;
    private UserExchangeLogAdapter recordAdapter;
    /**
     * Null until the first queryExchangeCommodityLog answer arrives. Both the initial fetch and
     * load-more go through this one fetcher, which also supplies hasMore and isFirstPage to the
     * callback.
     */
    private DataFetcher<UserExchangeLog> dataFetcher;
    private AccountService accountLogic =
			(AccountService) LogicCenter.getInstance()
			.getLogic(LogicType.AccountLogic);  

	@Override
    protected void initViews(View view) {
		recordListView = (PageableListView) view.findViewById(R.id.exchange_record_listview);
		recordAdapter = new UserExchangeLogAdapter(this);
		recordListView.setAdapter(recordAdapter);
		recordListView.setListener(new PageableListView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load-more can fire before the initial query has returned a fetcher; this guard
				// skips that request instead of dereferencing null.
				if(dataFetcher == null) {
					Logger2.logWarn(TAG, "moreLayout onclick, dataFetcher is null");
					return;
				}
				dataFetcher.fetch(new RecordFetchCallback(logicScheduler));
			}
		});
	}

	@Override
    protected void initData() {
        showProgress();
		loadExchangeRecords();
	}

	@Override
    protected void onRetryClick() {
	    showProgress();
	    loadExchangeRecords();
	}

	/**
	 * The callback replaces dataFetcher with the one carried in the response, so a retry discards
	 * the old fetcher and pages with the new one.
	 */
	private void loadExchangeRecords() {
		accountLogic.queryExchangeCommodityLog(
				new TaskRequest(TAG, new SimpleHostedLogicCallback() {
					@Override
					public void onResult(CommandResult result, Object... data) {
						ResponseResult response = (ResponseResult)result;
						dataFetcher =
								(DataFetcher<UserExchangeLog>)response.fetcher;
						dataFetcher.fetch(new RecordFetchCallback(logicScheduler));
					}
			}));
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_exchange_record_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_point_pagefield_exchange_record;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getRightIconRes() {
        return -1;
    }

    private class RecordFetchCallback extends BaseDataFetcher {
		public RecordFetchCallback(ListenerHost scheduler) {
			super(scheduler);
		}

		@Override
		public <E> void onFetch(ResponseResult result, List<E> data) {
			// Progress and the list's loading footer are cleared before branching, so every
			// outcome, success or failure, ends the loading state.
			showContent();
			recordListView.onLoadComplete();
			if (result.success) {
				List<UserExchangeLog> record = new ArrayList<UserExchangeLog>();
                List<UserExchangeLog> pointsRecord = (List<UserExchangeLog>) data;
				// A null or empty page shows the empty state and returns before the adapter or the
				// hasMore flag is touched.
				if(pointsRecord == null || pointsRecord.isEmpty()){
					Logger2.logDebug(TAG,"MyDataFetchingCallback | onFetch , result is empty");
					showEmptyState();
					return;
				}
				// The page is copied into a fresh list before setLogs, so the adapter gets this
				// page's entries; hasMore from the fetcher decides whether load-more stays
				// enabled.
				record.addAll(pointsRecord);
				recordAdapter.setLogs(record);
				recordAdapter.notifyDataSetChanged();
				recordListView.setHasMore(dataFetcher.hasMore());
			} else {
                // On failure, a toast is shown only for pages after the first. If entries are
                // already displayed, the list stays as is. Otherwise the screen falls back to the
                // network error view when success2 is set, or to the empty state plus the shared
                // error handling.
                if (!dataFetcher.isFirstPage()){
                    ToastUtil.tryShowResult(result);
                }
                if (!recordAdapter.isEmpty()) {
                    return;
                }
                if(result.success2){
                    showNetworkError();
                } else {
                    showEmptyState();
                    handleLogicError(result);
                    DebugStatements.logStatement1();
                }
			}
		}
    }
}
