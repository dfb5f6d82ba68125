/*
 * Shows the user's ring-back tones in a pageable list. Loading starts in three ways: from onResume
 * when a stored "is_from_slidingmenu" or "is_from_purchase" flag reads true, from the retry
 * action, or from a successful "orderMusicProduct" result received through refreshCallback. Each
 * of these calls queryInBoxTones and the adapter's queryRbtSettings. queryInBoxTones keeps the
 * returned DataFetcher in toneFetcher and requests the first page; ToneFetchCallback receives
 * every page, and load-more asks the same fetcher for the next one. The adapter reports an empty
 * list by sending what 0 to emptyHandler, and its pre-listen playback is stopped in onPause.
 */
package com.music.base.ui.music.rbt;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.rbt.RbtService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.playback.RbtPlayer;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.rbt.adapter.RbtListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

public class RbtActivity extends MusicBaseActivity {
    private PageableListView listView;

    private RbtListAdapter adapter;
    private RbtService rbtLogic = (RbtService) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.RbtLogic);
    
    private DataFetcher<ToneInfo> toneFetcher;
    DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter
        .getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
    private ListenerHost logicCallback = new ListenerHost();
    
    /**
     * Set in initViews from a stored string; while true, isSlidingMainPage returns false and
     * onResume reloads the list.
     */
    private boolean fromPurchase = false;
    
    /**
     * Given to the adapter; only messages with what 0 are acted on, and they switch the screen to
     * its empty state.
     */
    private Handler emptyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Logger2.logDebug("RbtActivity", "Show empty rbt list view!");
                RbtActivity.this.showEmptyState();
            }
        }
    };
    
    
    @Override
    protected boolean isEmptyActionVisible() {
        return true;
    }
    
    @Override
    protected void initData() {
    	// Registers for "orderMusicProduct" results so that a successful order reloads both the
    	// tone list and the adapter's settings.
    	this.downloadLogic.registerCallback("orderMusicProduct", refreshCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Guards against onPause arriving before initViews has created the adapter.
        if (null != this.adapter) {
            this.adapter.stopPreListen();
        }
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    public boolean isSlidingMainPage() {
        return !fromPurchase;
    }

    @Override
    protected String getTag() {
        return "RbtActivity";
    }
    
    /******************** Content View ********************/

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_rbt_layout;
    }

    @Override
    protected void initViews(View contentView) {
        String temp = GlobalDataStore.getInstance().getStoredString("is_from_purchase");
        // Boolean.valueOf gives true only for "true" in any letter case, so a missing value or any
        // other text leaves fromPurchase false.
        fromPurchase = Boolean.valueOf(temp);
    	updateLeftIcon();
        listView = (PageableListView) contentView.findViewById(R.id.list);
        adapter = new RbtListAdapter(this, emptyHandler);
        adapter.setRbtInfo(GaEvent.create(null, getPageName(),null));
        listView.setAdapter(adapter);
        listView.setListener(new PageableListView.LoadMoreListener(){

			@Override
			public void onLoadMore() {
				// Each load-more reuses the fetcher stored by the last successful queryInBoxTones,
				// so paging continues from where that query left off.
				RbtActivity.this.toneFetcher.fetch(new ToneFetchCallback(logicCallback));
				
			}
        	
        });
     
        // Clears the ring-back tip status as soon as the screen is built.
        TipManager.getInstance().setTipStatus(TipManager.TipType.rbt_tip, null,
            false);
    }

	private void queryInBoxTones() {
		this.rbtLogic.queryInBoxTones(new TaskRequest(null,
				new HostedListenerBase(this.logicCallback) {

					@SuppressWarnings("unchecked")
					@Override
					public void onResult(CommandResult result,
							Object... args) {
						
						final ResponseResult resp = (ResponseResult) result;
						// Success with a fetcher requests the first page, and success with a null
						// fetcher shows the empty state. success2 shows a network error. Any other
						// result logs the code and tip, shows the empty state and passes the
						// response to handleLogicError.
						if (resp.success) {
							RbtActivity.this.toneFetcher = (DataFetcher<ToneInfo>) resp.fetcher;

							if (null == RbtActivity.this.toneFetcher) {

								showEmptyState();
								Logger2.logInfo("RbtActivity",
										"datafetcher is null");
								return;
							}
							RbtActivity.this.toneFetcher
									.fetch(new ToneFetchCallback(
											RbtActivity.this.logicCallback));
						} else if(resp.success2){
							showNetworkError();
						}else {
	
							Logger2.logInfo("RbtActivity",
									"otherError: resultCode: "
											+ resp.resultCode);
							Logger2.logInfo("RbtActivity",
									"otherError: resultMessage: "
											+ resp.tip);
  
							showEmptyState();
							handleLogicError(resp);

						}
					}

					@Override
					public void onPause(PauseReason reason, String info,
							Object... args) {
						// Only an Unlogin pause hides the progress indicator; other pause reasons
						// and cancellation leave the screen as it is.
						if (PauseReason.Unlogin == reason) {
							hideProgress();
						}
					}

					@Override
					public void onCancel(PauseReason reason) {
					}
				})
				);
				
	}
    
    
    @Override
    protected void onResume() {
        String fromSlidingMenu = GlobalDataStore.getInstance().getStoredString("is_from_slidingmenu");
        // Both flags are written back as "false" before loading, so a later resume reloads only if
        // one of them is set again; super.onResume runs after the reload starts.
        if(Boolean.valueOf(fromSlidingMenu) || fromPurchase) {
        	GlobalDataStore.getInstance().saveString("is_from_slidingmenu", String.valueOf(false));
        	GlobalDataStore.getInstance().saveString("is_from_purchase", String.valueOf(false));
            showProgress();
            this.queryInBoxTones();
            adapter.queryRbtSettings();
        }
        super.onResume();
    }

    @Override
    protected void onRetryClick() {
        showProgress();
        this.queryInBoxTones();
        adapter.queryRbtSettings();
    }

    protected void showTones(List<ToneInfo> tones, boolean hasmore) {
        // updateTones gives the adapter the page's tones before the redraw, and setHasMore tells
        // the list whether to offer another load-more.
        adapter.updateTones(tones);
        adapter.notifyDataSetChanged();
        this.listView.setHasMore(hasmore);
    }
    
    @Override
    protected String getPageName() {
        return getTitleText();
    }
    
    @Override
    protected void onBackClick() {
        super.onBackClick();
        // The ring-back player is stopped before finish so a preview does not keep playing after
        // the screen closes.
        RbtPlayer.getInstance().stop();
        finish();
    }
    
        @Override
        protected int getTitleResId() {
            return R.string.gui_rbt_pagetitle_rbt;
        }
        
        @Override
        protected String getEmptyContentText() {
            return ConfigManager.getInstance().getString(
                 "my_callertunez_maintitle");
        }
        
        @Override
        protected String getEmptyContentSubtext() {
            return ConfigManager.getInstance().getString(
                 "my_callertunez_subtitle");
        }
        
        @Override
        protected int getEmptyIconRes() {
            return R.drawable.empty_iring;
        }
        
        private class ToneFetchCallback extends BaseDataFetcher {

    		public ToneFetchCallback(ListenerHost logicHost) {
    			super(logicHost);
    		}

    		@Override
    		public <E> void onFetch(ResponseResult result, List<E> list) {
    			// Content view and list loading state are reset first, whatever the result, so the
    			// progress and load-more indicator clear even on failure.
    			showContent();
    			RbtActivity.this.listView.onLoadComplete();
    			if (result.success) {
    				ArrayList<E> tonelist = new ArrayList<E>();
    				if (list != null) {
    					tonelist.addAll(list);
    				}
    				// The page is copied into a new ArrayList and cast to ToneInfo. A successful
    				// but empty or null page shows the empty state, even on a later page.
    				if (list != null && !list.isEmpty()) {
    					RbtActivity.this.showTones(
                                (ArrayList<ToneInfo>) tonelist, RbtActivity.this.toneFetcher.hasMore());
    				} else {
    					showEmptyState();
    	            }
    				
    				Logger2.logDebug("RbtActivity", "tonelist.size： " + tonelist.size());
    			} else if(result.success2){
    				// For a network failure, a toast is shown only past the first page. Rows
    				// already in the adapter stay visible; the network error view appears only
    				// when the adapter is empty.
    				if (!RbtActivity.this.toneFetcher.isFirstPage()){
						ToastUtil.tryShowResult(result);
					}
    				if (!adapter.isEmpty()) {
						return;
					}
					showNetworkError();
    			}
    			else {
    				// Same handling as the network case, except that an empty adapter leads to the
    				// empty state instead of the network error view.
    				if (!RbtActivity.this.toneFetcher.isFirstPage()){
						ToastUtil.tryShowResult(result);
					}
    				if (!adapter.isEmpty()) {
						return;
					}
                    showEmptyState();
    			}
    		}
        	
        }
        
        /**
         * Reacts only to a successful result and then reloads the tones and the adapter's
         * settings, the same steps that onRetryClick takes without its progress indicator.
         */
        MusicBaseActivity.SimpleHostedLogicCallback refreshCallback = new MusicBaseActivity.SimpleHostedLogicCallback() {

    		@Override
    		public void onResult(CommandResult result, Object... args) {
    			if (result.success) {
    				Logger2.logDebug("RbtActivity",
    						"refreshRbtListCallback, start refresh RBT List");
    				queryInBoxTones();
    				adapter.queryRbtSettings();
    			}
    		}
    	};

}
