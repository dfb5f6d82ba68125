/*
 * Shows subscription packages on a pager with a music plan page and, only when the config value
 * "is_support_live_radio" is "1", a radio plan page. Each resume fetches the plan offers and, when
 * logged in, the user's orders. The callbacks cache offers, mark service IDs whose sync state is
 * "1" as processing, reload the subscribed items from cache, and rebuild each list by merging
 * subscribed items with offers. List rows report back through messageHandler. currentPage decides
 * which page's loading and content views change, and skipNextRefresh can suppress one reload.
 */
package com.music.base.ui.app.club;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.club.adapter.MusicClubPagerAdapter;
import com.music.base.ui.app.club.adapter.PackageListAdapter;
import com.music.base.ui.app.club.data.ClubPackageItem;
import com.music.base.ui.app.main.widget.MainWidgetController;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ContentTabController;
import com.music.base.widget.tab.TabBar;
import com.music.base.widget.tab.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are built once in initViews. Data is reloaded in onResumeHook, which sendPlanMessage and a
 * successful unsubscribe also call. The order lists and processing ID lists are shared between the
 * async callbacks and the list rebuild methods.
 */
public class MusicClubActivity extends MusicBaseActivity {

    private static final String TAG = "MusicClubActivity";

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * creates the activity. It is passed to both PackageListAdapter instances, so row actions run
     * here.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch(what) {
            // The payload is an adapter position. The adapter is picked by currentPage, and any
            // page other than 0 goes to the radio adapter. The row's expanded flag is flipped and
            // the list is redrawn.
            case 156397569:
                 int position = (int)(msg.obj);
                 if (0 == currentPage) {
                     ClubPackageItem item = (ClubPackageItem)musicPlanAdapter.getItem(position);
                     item.setExpanded(!item.isExpanded());
                     musicPlanAdapter.notifyDataSetChanged();
                 } else  {
                     ClubPackageItem item = (ClubPackageItem)radioPlanAdapter.getItem(position);
                     item.setExpanded(!item.isExpanded());
                     radioPlanAdapter.notifyDataSetChanged();
                 }
                 break;
            // The payload is the row's ClubPackageItem. Its order info and plan type value are
            // handed to orderPkg.
            case 156397570:
                ClubPackageItem item = (ClubPackageItem)msg.obj;
                UserOrderServiceInfo userOrderServiceInfo = item.getOrderInfo();
                int planType = item.getPlanType().getValue();
                orderPkg(userOrderServiceInfo, planType);
                break;
            // Same payload as the order message, but it opens the unsubscribe confirmation instead
            // of ordering.
            case 156397571:
                item = (ClubPackageItem)msg.obj;
                userOrderServiceInfo = item.getOrderInfo();
                planType = item.getPlanType().getValue();
                showUnsubscribeDialog(userOrderServiceInfo, planType);
                break;
            // Clearing the flag makes the next onResumeHook return without loading, and that call
            // sets the flag back to true.
            case 156397572:
                skipNextRefresh = false;
                break;
                
            }
        }
    };

	private ViewPager viewPager;

	/**
	 * Both logic objects are looked up once, when the field is initialised, from the LogicCenter
	 * singleton.
	 */
	private  AccountLogic accountLogic = (AccountLogic) LogicCenter
			.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

	private  SubscriptionLogic subscriptionLogic = (SubscriptionLogic) LogicCenter
			.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);

	private static final String IS_NOT_FIRST_LEVEL_KEY = "is_not_first_level";

	/**
	 * Read from the intent extras in initPageSettings. When true, the mini player is hidden,
	 * isSlidingMainPage returns false and getCurrentPageId returns null.
	 */
	private boolean isNotFirstLevel = false;


	private TextView inviteToBbTv;
	private View inviteToBbDeliver;
	/**
	 * Plan offers for the music page. initViews seeds it from cache, and cachePlanOrders replaces
	 * it after a fetch.
	 */
	private List<ClubPackageItem> musicPlanOrders = new ArrayList<ClubPackageItem>();

	/**
	 * The user's owned music packages, rebuilt from cache in loadSubscribedPackages and marked
	 * subscribed.
	 */
	private List<ClubPackageItem> musicPlanSubscribed = new ArrayList<ClubPackageItem>();

	private List<ClubPackageItem> radioPlanOrders = new ArrayList<ClubPackageItem>();
	private List<ClubPackageItem> radioPlanSubscribed = new ArrayList<ClubPackageItem>();
	/**
	 * Service IDs whose sdpSyncState was "1" in the last successful order query, kept separately
	 * for each plan. isProcessing checks both lists.
	 */
	private List<String> processingMusicPlanIds = new ArrayList<String>();
	private List<String> processingRadioPlanIds = new ArrayList<String>();

	private TabBar tabBar;
	private ContentTabController musicPlanStateView;
	private ContentTabController radioPlanStateView;
	private View musicPlanErrorView;

	private View radioPlanErrorView;

	private View titleLayout;

	/**
	 * 0 is the music page and 1 is the radio page. It is updated by the pager listener and by tab
	 * clicks, and it steers showProgress, hideProgress and setListVisibility.
	 */
	private int currentPage;

	private View musicPlanView;

	private View radioPlanView;

	private RelativeLayout musicPlanExceptionView;

	private PackageListAdapter musicPlanAdapter;

	private PackageListAdapter radioPlanAdapter;

	private View radioHeadView;

	private View musicPlanFootView;

	private View radioPlanFootView;

	private RelativeLayout radioPlanExceptionView;

	private RelativeLayout.LayoutParams contentLayoutParams;

	private ListView musicPlanListView;

	private ListView radioPlanListView;

	private MusicClubPagerAdapter pagerAdapter;

	private View unvipHeadView;

	private View vipHeadView;

	/**
	 * Set only by initPageSettings, which runs first in initViews. Every later check depends on
	 * it, including the check for whether the radio views exist.
	 */
	private boolean supportLiveRadio = false;

	@Override
	protected boolean needsMiniPlayer() {
	    // A page opened below the first level never gets a mini player, whatever the base class
	    // would decide.
	    if (isNotFirstLevel) {
	        return false;
	    }
	    return super.needsMiniPlayer();
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.activity_club_layout;
	}

	/**
	 * Order matters. initPageSettings reads supportLiveRadio, which decides whether a second
	 * page is built. initHeaderViews must inflate the header and footer views before getMusicPlanView
	 * and getRadioPlanView attach them. The error views must exist before those methods add them to
	 * the exception containers.
	 */
	@Override
	protected void initViews(View contentView) {
		initPageSettings();
		updateLeftIcon();
		// Read the package information from cache.
		if (accountLogic.isLoggedIn()) {
			musicPlanOrders.clear();
			List<UserOrderServiceInfo> cachedPkgList = subscriptionLogic
					.getOrders();
			if (cachedPkgList != null) {
				for (UserOrderServiceInfo cached : cachedPkgList) {
				    ClubPackageItem item = new ClubPackageItem();
					item.setOrderInfo(cached);
					musicPlanOrders.add(item);
				}
			}
		}

		this.titleLayout = contentView.findViewById(R.id.title_layout);
		viewPager = (ViewPager) contentView.findViewById(R.id.club_viewpager);
		HorizontalScrollView titleTabLayout = (HorizontalScrollView) contentView
				.findViewById(R.id.title_tab_layout);
		// setData is called again with fresh items whenever the position changes, so the tab bar
		// always shows the current selection.
		tabBar = new TabBar(this, GaEvent.create(null, getPageName(), null));
		tabBar.setData(createTabItems());
		titleTabLayout.addView(tabBar);
		
		initHeaderViews();
		
		musicPlanStateView = new ContentTabController();
		radioPlanStateView = new ContentTabController();
		// Both pages' error views retry through onRetryClick. Their navigate action does nothing.
		radioPlanErrorView = radioPlanStateView.createView(this, new ContentTabController.EmptyStateListener() {

			@Override
			public void onRetry() {
				onRetryClick();
			}

			@Override
			public void onNavigate() {

			}

		}, GaEvent.create(null, getPageName(), getTitleText()));
		musicPlanErrorView = musicPlanStateView.createView(this, new ContentTabController.EmptyStateListener() {

			@Override
			public void onRetry() {
				onRetryClick();
			}

			@Override
			public void onNavigate() {

			}

		},GaEvent.create(null, getPageName(), getTitleText()));

		contentLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		pagerAdapter = new MusicClubPagerAdapter(this);
		List<View> views = new ArrayList<View>();
		views.add(getMusicPlanView());
		// With only the music page, the tab strip is hidden because there is nothing to switch to.
		if (supportLiveRadio) {
            views.add(getRadioPlanView());
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
		pagerAdapter.setViews(views);
		viewPager.setAdapter(pagerAdapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Logger2.logDebug(TAG, "onPageSelected | position = " + position);
				// Keeps currentPage and the tab bar in step with swipes. Page 1 selects widget tab
				// 2, and any other page selects widget tab 1.
				currentPage = position;
				tabBar.setPosition(position);
				tabBar.setData(createTabItems());
				
				if (1 == currentPage) {
					MainWidgetController.getInstance().setSelectedTab(2);
				} else {
					MainWidgetController.getInstance().setSelectedTab(1);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}

	private void initHeaderViews() {
		// Each list needs its own footer instance, because an Android view can have only one
		// parent.
		radioPlanFootView = getLayoutInflater().inflate(R.layout.view_musicclub_foot_layout, null);
		musicPlanFootView = getLayoutInflater().inflate(R.layout.view_musicclub_foot_layout, null);
		inviteToBbTv = (TextView) musicPlanFootView.findViewById(R.id.pkg_invite_to_bb_tv);
		inviteToBbDeliver = musicPlanFootView.findViewById(R.id.pkg_invite_to_bb_deliver);
		
		unvipHeadView = getLayoutInflater().inflate(R.layout.view_unmusicclub_head_layout, null);
		TextView hdMusictv = (TextView) unvipHeadView.findViewById(R.id.hd_music_tv);
		// A missing or empty config value becomes "", so the text view is blanked rather than
		// keeping the layout text.
		hdMusictv.setText(TextUtils.isEmpty(ConfigManager.getInstance().getString("unvip_head_pkg_desc1"))?"":ConfigManager.getInstance().getString("unvip_head_pkg_desc1"));
		TextView freeDatatv = (TextView) unvipHeadView.findViewById(R.id.free_data_tv);
		freeDatatv.setText(TextUtils.isEmpty(ConfigManager.getInstance().getString("unvip_head_pkg_desc2"))?"":ConfigManager.getInstance().getString("unvip_head_pkg_desc2"));
		TextView hdStreamingtv = (TextView) unvipHeadView.findViewById(R.id.hd_streaming_tv);
		hdStreamingtv.setText(TextUtils.isEmpty(ConfigManager.getInstance().getString("unvip_head_pkg_desc3"))?"":ConfigManager.getInstance().getString("unvip_head_pkg_desc3"));
		
		String inviteToBb = ConfigManager.getInstance().getString("invitetobbgroup");
		// The invite text is applied to both footers only when configured. Otherwise each footer
		// keeps its layout text.
		if(!StringUtils.isEmpty(inviteToBb)){
		    inviteToBbTv.setText(inviteToBb);
		    TextView radioInviteToBbTv = (TextView) radioPlanFootView.findViewById(R.id.pkg_invite_to_bb_tv);
		    radioInviteToBbTv.setText(inviteToBb);
		}

		// The vip header and the radio header are separate inflations of the same layout. Only the
		// radio header receives configured text.
		vipHeadView = getLayoutInflater().inflate(R.layout.view_musicclub_head_layout, null);
		radioHeadView = getLayoutInflater().inflate(R.layout.view_musicclub_head_layout, null);
		
		String title = ConfigManager.getInstance().getString("ordered_radio_package_message");
		String sub_title = ConfigManager.getInstance().getString("ordered_radio_package_sub_message");
		
		// The whole radio header is hidden only when both the title and the subtitle are empty.
		// Otherwise each text view is hidden or filled on its own.
		if(TextUtils.isEmpty(sub_title)&&TextUtils.isEmpty(title)){
		    radioHeadView.setVisibility(View.GONE);
		}
		
	    TextView tv_title = (TextView) radioHeadView.findViewById(R.id.musicclub_head_title_tv);
	    TextView tv_sub_title = (TextView) radioHeadView.findViewById(R.id.musicclub_head_sub_title_tv);
	    
	    if(TextUtils.isEmpty(title)){
    		tv_title.setVisibility(View.GONE);
    	}else{
    	    tv_title.setVisibility(View.VISIBLE);
    		tv_title.setText(title);
    	}
    	
    	if(TextUtils.isEmpty(sub_title)){
    		tv_sub_title.setVisibility(View.GONE);
    	}else{
    	    tv_sub_title.setVisibility(View.VISIBLE);
    	    tv_sub_title.setText(sub_title);
    	}
	}

	/**
	 * Returns quietly when the row has no order info. The first flag reports whether any order
	 * exists at all. The second is true only when planType equals the radio plan value. Both are
	 * passed to subscribePackage together with fixed true and false arguments.
	 */
	public void orderPkg(UserOrderServiceInfo userOrderServiceInfo, int planType) {

		if (null == userOrderServiceInfo) {
			Logger2.logWarn(TAG, "doOrderPkg(), userOrderServiceInfo == null");
			return;
		}

		boolean hasOrderedPackageInChina = subscriptionLogic.hasOrder();
		boolean hasOrderedRadioPackageInChina = SubscriptionService.PlanType.radioplan.getValue() == planType;
		subscribePackage(userOrderServiceInfo, hasOrderedPackageInChina, true, hasOrderedRadioPackageInChina, false);

	}

	/**
	 * The service ID and name are read before the dialog is shown, so the confirm handler uses the
	 * values from the tapped row. The dialog message is the config string "unsubscribe".
	 */
	public void showUnsubscribeDialog(UserOrderServiceInfo userOrderServiceInfo, int planType) {
		if (null == userOrderServiceInfo) {
			Logger2.logWarn(TAG,
					"doDisorderPkgDialog(), packageInfo == null, return.");
			return;
		}

		final String serviceId = userOrderServiceInfo.getMusicServiceInfo()
				.getServiceID();
		final String target = userOrderServiceInfo.getMusicServiceInfo()
				.getServiceName();
		PopMenuListener listener = new PopMenuListener(getPageName(),
				getString(R.string.gui_userinfo_musicclub_pagedialog_unsubscribed_order_ok_btn)) {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				super.onClick(dialog, which);
				// The plan type picks the radio or music unsubscribe path. The handler then
				// dismisses the dialog itself.
				if (SubscriptionService.PlanType.radioplan.getValue() == planType) {
					unsubscribePkg(serviceId, target, true);
				} else {
					unsubscribePkg(serviceId, target, false);
				}
				dialog.dismiss();
			}

		};
		DialogUtil.showMessageDialog(
				this,
				null,
				ConfigManager.getInstance()
						.getString("unsubscribe"),
				listener, GaEvent.create(getPageName(),  null));
	}

	/**
	 * The service name is set as the request tag. The callback separates two kinds of response.
	 */
	private void unsubscribePkg(String serviceId, String target, boolean hasOrderedRadioPackageInChina) {
		TaskRequest request = new TaskRequest(TAG,
				new SimpleHostedLogicCallback() {
					@Override
					public void onResult(CommandResult result, Object... args) {
						ResponseResult response = ((ResponseResult) result);

						// An update response only shows a toast. A query response decides between
						// a success dialog followed by a full reload, and the error handler.
						if (ResponseResult.CommandType.ForUpdateCommand == response.type) {
							ToastUtil.tryShowResult(response);
						} else if (ResponseResult.CommandType.ForQueryCommand == response.type) {

							if (response.success) {
								showUnsubscribeSuccessDialog();
								// The reload is skipped once if a row has just cleared
								// skipNextRefresh.
								onResumeHook();
							} else {
								handleLogicError(response);
							}
						}
					}
				});

		subscriptionLogic.unsubscribePackage(request.setTag(target), serviceId,
				hasOrderedRadioPackageInChina);
	}

	private void showUnsubscribeSuccessDialog() {
		String message = getResources()
				.getString(
						R.string.gui_userinfo_musicclub_pagedialog_disorder_success_content);
		DialogUtil.showAlertDialog(this, message, GaEvent.create(getPageName(), null));
	}

	@Override
	protected void initData() {

	}

	@Override
	protected int getTitleResId() {
		return R.string.gui_userinfo_musicclub_pagetitle_musicclub;
	}

	/**
	 * Builds new tab items on every call. Clicking the active tab does nothing. Clicking another
	 * tab sets currentPage, shows its content, updates the tabs and moves the pager. ViewPager
	 * then reports the change through onPageSelected, which repeats the tab update.
	 */
	private List<TabItem> createTabItems() {
		List<TabItem> items = new ArrayList<TabItem>();
		TabItem item = new TabItem();
		item.setTitle("MUSIC PLAN");
		item.setClickListener(new TabItem.TabClickListener() {
			@Override
			public void onClick() {
				if (0 == currentPage) {
					return;
				}
				currentPage = 0;
				showPageContent(currentPage);
				tabBar.setPosition(currentPage);
				tabBar.setData(createTabItems());
				viewPager.setCurrentItem(currentPage);
			}
		});
		items.add(item);
		item = new TabItem();
		item.setTitle("RADIO PLAN");
		item.setClickListener(new TabItem.TabClickListener() {
			@Override
			public void onClick() {
				if (1 == currentPage) {
					return;
				}
				currentPage = 1;
				showPageContent(currentPage);
				tabBar.setPosition(currentPage);
				tabBar.setData(createTabItems());
				viewPager.setCurrentItem(currentPage);
			}
		});
		items.add(item);
		return items;
	}


	/**
	 * The page is inflated only once, so any later call returns the same view. It starts with its
	 * content shown, the footer attached and the non-subscriber header. The music error view and
	 * layout params must already exist.
	 */
	public View getMusicPlanView() {
		if (musicPlanView == null) {
			musicPlanView = getLayoutInflater().inflate(R.layout.activity_musicclub_layout, null);
			musicPlanListView = (ListView) musicPlanView.findViewById(R.id.pkg_list_view);
			musicPlanExceptionView = (RelativeLayout) musicPlanView.findViewById(R.id.exception_view);
			musicPlanExceptionView.addView(musicPlanErrorView, this.contentLayoutParams);
			showPageContent(0);
			musicPlanListView.addFooterView(musicPlanFootView);
			updateMusicPlanHeader(false);
		}

		return musicPlanView;
	}

	/**
	 * Keeps exactly one header on the music list. Example: with the non-subscriber header present
	 * (count 1) and ishead true, it is removed, the count drops to 0 and the vip header is added.
	 * If the vip header is already present, removing the absent header changes nothing, so the
	 * count stays 1 and nothing is added.
	 */
	private void updateMusicPlanHeader(Boolean ishead) {
		int headerCount = musicPlanListView.getHeaderViewsCount();
		if(ishead){
			Logger2.logDebug(TAG, "headerViewsCount vip 1 = " + headerCount);
			if(headerCount > 0){
				musicPlanListView.removeHeaderView(unvipHeadView);
			}
			headerCount = musicPlanListView.getHeaderViewsCount();
			Logger2.logDebug(TAG, "headerViewsCount vip 2 = " + headerCount);
			if(headerCount == 0){
				musicPlanListView.addHeaderView(vipHeadView);
			}
		} else {

			Logger2.logDebug(TAG, "headerViewsCount unvip1 = " + headerCount);
			if(headerCount > 0){
				musicPlanListView.removeHeaderView(vipHeadView);
			}
			headerCount = musicPlanListView.getHeaderViewsCount();

			Logger2.logDebug(TAG, "headerViewsCount unvip2 = " + headerCount);
			if(headerCount == 0){
				musicPlanListView.addHeaderView(unvipHeadView);
			}
		}
	}

	/**
	 * The radio counterpart of getMusicPlanView. It is built only when live radio is supported,
	 * and it starts without a header.
	 */
	public View getRadioPlanView() {
		if (radioPlanView == null) {
			radioPlanView = getLayoutInflater().inflate(R.layout.activity_musicclub_layout, null);
			radioPlanListView = (ListView) radioPlanView.findViewById(R.id.pkg_list_view);
			radioPlanExceptionView = (RelativeLayout) radioPlanView.findViewById(R.id.exception_view);
			radioPlanExceptionView.addView(radioPlanErrorView, this.contentLayoutParams);
			showPageContent(1);
			radioPlanListView.addFooterView(radioPlanFootView);
			updateRadioPlanHeader(false);
		}
		return radioPlanView;
	}

	/**
	 * The radio list has a header only while the user holds a radio subscription, and it has no
	 * header otherwise.
	 */
	private void updateRadioPlanHeader(Boolean isRadio) {
		int count = radioPlanListView.getHeaderViewsCount();
		if(isRadio){
			if (count == 0) {
				radioPlanListView.addHeaderView(radioHeadView);
			}
		}else{
			if (count > 0) {
                radioPlanListView.removeHeaderView(radioHeadView);
            }
		}
	}

	private void initPageSettings() {
		Bundle bundle = getIntent().getExtras();

		if (bundle != null)
			isNotFirstLevel = bundle.getBoolean(IS_NOT_FIRST_LEVEL_KEY);

		if (isNotFirstLevel) {
			hideMiniPlayer();
		}
		// Only the exact string "1" enables radio. A missing value, an empty value or any other
		// value disables it.
		String sch_supportLiveRadio = ConfigManager.getInstance()
				.getString("is_support_live_radio");
		if(!TextUtils.isEmpty(sch_supportLiveRadio) && "1".equals(sch_supportLiveRadio)){
			supportLiveRadio = true;
		} else {
			supportLiveRadio = false;
		}
	}

	@Override
	public boolean isSlidingMainPage() {
		return !isNotFirstLevel;
	}

	@Override
	protected String getTitleText() {
		return getMenuTitle();
	}

	/**
	 * Locks the activity, which is the same monitor as the synchronized cachePlanOrders, so the
	 * order lists are not rebuilt concurrently. When logged out, the subscribed lists are left
	 * untouched, but the page is still redrawn.
	 */
	private void loadSubscribedPackages(boolean forRadioPackage) {
		synchronized (MusicClubActivity.this) {
			if (accountLogic.isLoggedIn()) {
				if (forRadioPackage) {
					radioPlanSubscribed.clear();
					List<UserOrderServiceInfo> cachedPkgList = subscriptionLogic
							.getOrderedRadioPackages();
					if (cachedPkgList != null) {
						for (UserOrderServiceInfo cached : cachedPkgList) {
							ClubPackageItem pkg = new ClubPackageItem();
							pkg.setPlanType(SubscriptionService.PlanType.radioplan);
							pkg.setOrderInfo(cached);
							pkg.setSubscribed(true);
							radioPlanSubscribed.add(pkg);
						}

						// A single subscription that AppTool.isOrderAgain accepts is dropped, so
						// the page is drawn as unsubscribed. Two or more subscriptions are always
						// kept.
						if (radioPlanSubscribed.size() == 1 && AppTool.isOrderAgain(radioPlanSubscribed.get(0).getOrderInfo())) {
							radioPlanSubscribed.clear();
						}
					}
				} else {
					musicPlanSubscribed.clear();
					List<UserOrderServiceInfo> cachedPkgList = subscriptionLogic
							.getOrders();
					if (cachedPkgList != null) {
						for (UserOrderServiceInfo cached : cachedPkgList) {
							ClubPackageItem pkg = new ClubPackageItem();
							pkg.setPlanType(SubscriptionService.PlanType.musicplan);
							pkg.setOrderInfo(cached);
							pkg.setSubscribed(true);
							musicPlanSubscribed.add(pkg);
						}

						if (musicPlanSubscribed.size() == 1 && AppTool.isOrderAgain(musicPlanSubscribed.get(0).getOrderInfo())) {
							musicPlanSubscribed.clear();
						}
					}
				}
			}
			if (forRadioPackage) {
				refreshRadioPlanList();
			} else {
				refreshMusicPlanList();
			}
		}
	}

	/**
	 * Subscribed items that are not processing come first. Each offer follows if it is processing,
	 * and is then marked, or if it is not already subscribed. Example: subscribed {A}, offers
	 * {A,B}, processing {A} gives [offer A marked processing, B]. With no processing IDs, the
	 * result is [subscribed A, B].
	 */
	private void refreshRadioPlanList() {
		boolean hasSubscribed = radioPlanSubscribed != null && !radioPlanSubscribed.isEmpty();
		if (radioPlanAdapter == null) {
			radioPlanAdapter = new PackageListAdapter(this, messageHandler);
			// The adapter is created lazily because radioPlanListView exists only once
			// getRadioPlanView has run, which requires live radio support.
			radioPlanListView.setAdapter(radioPlanAdapter);
		}
		List<ClubPackageItem> orders = new ArrayList<ClubPackageItem>();
		if (hasSubscribed) {
			for (ClubPackageItem subscribed : radioPlanSubscribed) {
				subscribed.setPlanType(SubscriptionService.PlanType.radioplan);
				if (!isProcessing(subscribed.getOrderInfo().getMusicServiceInfo()
						.getServiceID())) {
					orders.add(subscribed);
				}
			}
			for(ClubPackageItem orderInfo : radioPlanOrders){
               orderInfo.setPlanType(SubscriptionService.PlanType.radioplan);
               String serviceId = orderInfo.getOrderInfo().getMusicServiceInfo().getServiceID();
               if(isProcessing(serviceId)){
                   orderInfo.setProcessing(true);
                   orders.add(orderInfo);
               }else if(!containsService(serviceId, true)){
                   orders.add(orderInfo);
               }
            }
		} else {
			orders.addAll(radioPlanOrders);
		}
		radioPlanAdapter.setItems(orders);
		updateRadioPlanHeader(hasSubscribed);
	}

	/**
	 * Unlike the radio list, every subscribed item is kept, even when it is processing, and an
	 * offer is added only when it is not subscribed. Example: subscribed {A}, offers {A,B},
	 * processing {A} gives [subscribed A, B], and offer A is marked but not shown. The footer's
	 * invite divider shows only when nothing is subscribed.
	 */
	private void refreshMusicPlanList() {

		boolean hasSubscribed = musicPlanSubscribed != null
				&& !musicPlanSubscribed.isEmpty();
		if (hasSubscribed) {
			inviteToBbDeliver.setVisibility(View.GONE);
		} else {
			inviteToBbDeliver.setVisibility(View.VISIBLE);
		}
		if (musicPlanAdapter == null ) {
			musicPlanAdapter = new PackageListAdapter(this, messageHandler);
			musicPlanListView.setAdapter(musicPlanAdapter);
		}

		List<ClubPackageItem> orders = new ArrayList<ClubPackageItem>();
		if (hasSubscribed) {
			orders.addAll(musicPlanSubscribed);
			for(ClubPackageItem order : musicPlanOrders){
				order.setPlanType(SubscriptionService.PlanType.musicplan);
			    String serviceId = order.getOrderInfo().getMusicServiceInfo().getServiceID();
				if(isProcessing(serviceId)){
					order.setProcessing(true);
				}
			    if(!containsService(serviceId, false)){
			        orders.add(order);
                }
			}
		} else {
			for (ClubPackageItem order : musicPlanOrders) {
			    order.setPlanType(SubscriptionService.PlanType.musicplan);
				if (isProcessing(order.getOrderInfo().getMusicServiceInfo().getServiceID())) {
					order.setProcessing(true);
				}
				orders.add(order);
			}
		}
		musicPlanAdapter.setItems(orders);
		updateMusicPlanHeader(hasSubscribed);
	}

	/**
	 * Checks both plans' lists, so an ID that is processing in either plan counts for both pages.
	 */
	private boolean isProcessing(String serviceId) {
		if (processingMusicPlanIds != null
				&& processingMusicPlanIds.contains(serviceId)) {
			return true;
		}
		if (processingRadioPlanIds != null
				&& processingRadioPlanIds.contains(serviceId)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Compares trimmed IDs, so " A " matches "A". It searches a copy of the chosen subscribed
	 * list.
	 */
	private boolean containsService(String serviceId, boolean isRadioplan) {
	    List<ClubPackageItem> packageOrders = new ArrayList<ClubPackageItem>();
	    if (isRadioplan) {
	        packageOrders.addAll(this.radioPlanSubscribed);
        } else {
            packageOrders.addAll(this.musicPlanSubscribed);
        }
	    for (ClubPackageItem item : packageOrders) {
            String itemId = item.getOrderInfo().getMusicServiceInfo().getServiceID();
            if (itemId.trim().equals(serviceId.trim())) {
                return true;
            }
        }
	    return false;
	}

	/**
	 * The callback first shows that page's content. On success, it rebuilds the processing IDs for
	 * this plan only from entries whose sdpSyncState is "1", and then reloads the subscribed items
	 * from cache. A failure goes to handleLogicError, and the processing list is left as it was.
	 */
	private void queryUserOrders(final boolean isRadioPkg) {
		TaskRequest request = new TaskRequest(TAG,
				new SimpleHostedLogicCallback() {
					@Override
					public void onResult(CommandResult result, Object... args) {
						if(isRadioPkg){
							showPageContent(1);
						} else{
							showPageContent(0);
						}
						if (result.success) {
							if (isRadioPkg) {
								processingRadioPlanIds.clear();
							} else {
								processingMusicPlanIds.clear();
							}
							if (null != args && args.length > 0) {
								List<UserOrderServiceInfo> userOrderServiceList = (List<UserOrderServiceInfo>) args[0];
								for (UserOrderServiceInfo userOrderServiceInfo : userOrderServiceList) {
									if ("1".equals(userOrderServiceInfo
											.getSdpSyncState())) {
										Logger2.logDebug(TAG,
												"Order package is processing");
										if (isRadioPkg) {
											processingRadioPlanIds
													.add(userOrderServiceInfo
															.getMusicServiceInfo()
															.getServiceID());
										} else {
											processingMusicPlanIds
													.add(userOrderServiceInfo
															.getMusicServiceInfo()
															.getServiceID());
										}
									}
								}
							}

							loadSubscribedPackages(isRadioPkg);
						} else {
							handleLogicError((ResponseResult) result);
						}
					}
				});
		// Music orders come from loadOrders and radio orders from queryOrderedRadioPackages. Both
		// use the same callback.
		if (!isRadioPkg) {
			subscriptionLogic.loadOrders(request);
		} else {
			subscriptionLogic.queryOrderedRadioPackages(request);
		}
	}

	/**
	 * The callback shows that page's content. On success, it caches the first argument as the
	 * offer list for this plan. On failure, it hands the response to handleLogicError.
	 */
	private void fetchPlanSubscriptions(final boolean forRadioPackage) {
		final TaskRequest request = new TaskRequest(TAG,
				new SimpleHostedLogicCallback() {
					@Override
					public void onResult(CommandResult result, Object... args) {
						if(forRadioPackage){
							showPageContent(1);
						} else{
							showPageContent(0);
						}
						ResponseResult response = ((ResponseResult) result);
						if (response.success) {
							if (null != args && args.length > 0) {
								List<UserOrderServiceInfo> packages = (List<UserOrderServiceInfo>) args[0];
								cachePlanOrders(packages, forRadioPackage);
							}
						} else {
							handleLogicError(response);
						}
					}
				});
		// The radio request goes through syncOrders and the music request through unsubscribe,
		// both on subscriptionLogic.
		if (forRadioPackage) {
			this.subscriptionLogic.syncOrders(request);
		} else {
			this.subscriptionLogic.unsubscribe(request);
		}
	}

	/**
	 * A null or empty result returns early. The old offers stay, and no reload follows.
	 */
	synchronized private void cachePlanOrders(List<UserOrderServiceInfo> packages, boolean forRadioPackage) {
		if (null == packages || packages.isEmpty()) {
			return;
		}
		if (forRadioPackage) {
			radioPlanOrders.clear();
		} else {
			musicPlanOrders.clear();
		}

		for (UserOrderServiceInfo fetched : packages) {
			// Offers whose orderAgainFlag is "2" are left out. The plan type is then set from
			// forRadioPackage, and the last setPlanType call decides it.
			if (!"2".equals(fetched.getMusicServiceInfo().getOrderAgainFlag())) {
				ClubPackageItem pkg = new ClubPackageItem();
				pkg.setPlanType(SubscriptionService.PlanType.radioplan);
				pkg.setOrderInfo(fetched);
				if (forRadioPackage) {
					pkg.setPlanType(SubscriptionService.PlanType.radioplan);
					radioPlanOrders.add(pkg);
				} else {
					pkg.setPlanType(SubscriptionService.PlanType.musicplan);
					musicPlanOrders.add(pkg);
				}
			}
		}
		// Rebuilds the subscribed items and redraws the page. The nested synchronized block
		// re-enters the monitor already held here.
		loadSubscribedPackages(forRadioPackage);
	}

	@Override
	protected String getCurrentPageId() {
		// Only the first-level page reports a page ID, and it sets the stats label first.
		if (isSlidingMainPage()) {
			GaTool.setLabel("other");
			return "plan";
		}
		return null;
	}

	@Override
	protected String getPageName() {
		return getTitleText();
	}

	/**
	 * Starts true, so the first resume loads. Only the message handler sets it to false, which
	 * suppresses a single reload.
	 */
	private boolean skipNextRefresh = true;
	@Override
	protected void onResumeHook() {
		if (!skipNextRefresh) {
			skipNextRefresh = true;
			return;
		}
		// Shows loading on the current page, then sends up to four requests: offers for each
		// enabled plan, and orders for each enabled plan only when logged in.
		showProgress();
		this.fetchPlanSubscriptions(false);
		if(supportLiveRadio){
			this.fetchPlanSubscriptions(true);
		}
		if (accountLogic.isLoggedIn()) {
			queryUserOrders(false);
			if(supportLiveRadio){
				queryUserOrders(true);
			}
		}
	}

	/**
	 * The state view is chosen by what, but setListVisibility acts on currentPage. A radio
	 * callback that arrives while the music page is shown makes the music list visible and the
	 * radio state view show content.
	 */
	protected void showPageContent(int what) {
		setListVisibility(View.VISIBLE);
		if (null != musicPlanStateView && 0 == what) {
			musicPlanStateView.showContent();
		}
		if (null != radioPlanStateView && 1 == what) {
			radioPlanStateView.showContent();
		}
	}

	/**
	 * Hides only the current page's list and shows that page's loading view. The other page is
	 * untouched.
	 */
	@Override
	protected void showProgress() {
		setListVisibility(View.GONE);
		if (null != musicPlanStateView && 0 == currentPage) {
			musicPlanStateView.showLoading();
		}
		if (null != radioPlanStateView && 1 == currentPage) {
			radioPlanStateView.showLoading();
		}
	}

	private void setListVisibility(int visible){
		if (null != musicPlanStateView && 0 == currentPage) {
			musicPlanListView.setVisibility(visible);
		}
		if (null != radioPlanStateView && 1 == currentPage) {
			radioPlanListView.setVisibility(visible);
		}
	}

	/**
	 * Besides ending the loading view, this redraws the current page from cached data.
	 */
	@Override
	protected void hideProgress() {
		setListVisibility(View.VISIBLE);
		if (null != musicPlanStateView && 0 == currentPage) {
			musicPlanStateView.hideLoading();
			loadSubscribedPackages(false);
		}
		if (null != radioPlanStateView && 1 == currentPage) {
			radioPlanStateView.hideLoading();
			loadSubscribedPackages(true);
		}
	}

	@Override
	protected int getActivityBackgroundRes() {
		return R.drawable.activity_musicclub_listview_bg;
	}
	
    @Override
    protected boolean needsTitleBar() {
        return true;
    }

	/**
	 * Both arguments are ignored. It always runs onResumeHook, subject to the same skip flag.
	 */
	@Override
	protected void sendPlanMessage(boolean isLogin, boolean isRefresh) {
		onResumeHook();
	}
}
