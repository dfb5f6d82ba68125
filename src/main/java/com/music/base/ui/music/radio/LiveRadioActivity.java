/*
 * Shows a pageable list of live radio channels and offers the user's orders in a dialog when
 * certain service messages arrive. initData calls queryLiveRadios, which keeps the data fetcher
 * from the music logic and requests the first page; the load-more listener requests later pages
 * from that same fetcher. Each page reaches LiveRadioDataCallback.onFetch, which builds RadioItem
 * rows or picks an error or empty state. The requesting flag is shared by the progress overrides,
 * the message handler, syncOrders and showOrdersDialog, so that one order sync runs at a time.
 */
package com.music.base.ui.music.radio;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes.MediaKind;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.LiveRadioInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.radio.adapter.RadioAdapter;
import com.music.base.ui.music.radio.bean.RadioItem;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

public class LiveRadioActivity extends MusicBaseActivity {
    /**
     * Both services are fetched from the LogicCenter singleton when the activity object is built;
     * each cast throws if the registered logic is of another class.
     */
    private MusicEnums musicService = (MusicLogicController) LogicCenter.getInstance().getLogic(LogicType.MusicLogic);

    private SubscriptionService subscriptionService = (SubscriptionLogic) LogicCenter.getInstance().getLogic(
        LogicType.SubscripionLogic);

    /**
     * Null until queryLiveRadios succeeds; onFetch and bindRadios read it to decide on toasts and
     * whether more pages exist.
     */
    private DataFetcher<LiveRadioInfo> dataFetcher;

    private RadioAdapter adapter;

    private PageableListView listView;

    private List<RadioItem> items = new ArrayList<RadioItem>();

    /**
     * Orders kept by the last successful sync; showOrdersDialog does nothing while this is empty.
     */
    private List<UserOrderServiceInfo> orders = new ArrayList<>();

    /**
     * True while a load or an order sync is in flight.
     */
    private boolean requesting = false;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_radio_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_home_shortcut_detail_radio;
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected String getTag() {
        return "LiveRadioActivity";
    }

    @Override
    protected void initViews(View root) {
        // the list view
        listView = (PageableListView) root.findViewById(R.id.radio_public_list);
        adapter = new RadioAdapter(LiveRadioActivity.this, handler);
        listView.setAdapter(adapter);
        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more can fire before the first query has returned a fetcher; the call below
                // would throw without this check.
                if (dataFetcher == null) {
                    Logger2.logWarn("LiveRadioActivity", "moreLayout onclick, dataFetcher is null");
                    return;
                }
                dataFetcher.fetch(new LiveRadioDataCallback(LiveRadioActivity.this.logicScheduler));
            }
        });
    }

    @Override
    protected void initData() {
        queryLiveRadios();
    }

    @Override
    protected void handleServiceMessage(Message msg) {
        super.handleServiceMessage(msg);
        switch (msg.what) {
            case 157446146:
                // A sync starts only when nothing is in flight. For example, two such messages in
                // a row start one sync, because the first sets requesting before syncOrders runs.
                if (!requesting) {
                    requesting = true;
                    syncOrders();
                }
                break;
            case 157446147:
                // Clears progress and the flag first. If needsCheck is true, the adapter plays its
                // current item; otherwise the dialog is shown from the orders already held.
                hideProgress();
                if (subscriptionService.needsCheck()) {
                    adapter.playCurrent();
                } else {
                    showOrdersDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * These three overrides keep requesting in step with the screen: true while progress shows,
     * false once it hides or content appears.
     */
    @Override
    protected void showProgress() {
        super.showProgress();
        requesting = true;
    }

    @Override
    protected void hideProgress() {
        super.hideProgress();
        requesting = false;
    }

    @Override
    protected void showContent() {
        super.showContent();
        requesting = false;
    }

    // bind all radios to UI
    private void bindRadios(List<LiveRadioInfo> list) {
        // Cleared first, so the adapter holds exactly the entries passed in.
        items.clear();

        for (LiveRadioInfo info : list) {
            // Each channel is wrapped as a list result: the channel ID becomes the list code and
            // the name the list name, the two icon URLs fill the picture, and the channel URL
            // becomes the stream URL of a live-content row.
            RadioItem item = new RadioItem();
            ListResultInfo result = new ListResultInfo();
            ListCoreInfo coreInfo = new ListCoreInfo();
            coreInfo.setListCode(info.getChannelID());
            coreInfo.setListName(info.getChannelName());
            PictureInfo picture = new PictureInfo();
            picture.setMiddleWapIconURL(info.getIconURL());
            picture.setWebIconURL(info.getLargeIconURL());
            result.setPicture(picture);
            result.setCoreInfo(coreInfo);
            item.setResult(result);
            item.setContentType(MediaKind.LiveContent);
            item.setStreamUrl(info.getChannelURL());
            items.add(item);
        }
        // Load more stays offered only while the fetcher behind this page reports further pages.
        listView.setHasMore(dataFetcher.hasMore());
        adapter.setData(items);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onRetryClick() {
        queryLiveRadios();
    }

    /**
     * On failure, no fetcher is kept and the network error is shown; on success, the result's
     * fetcher replaces any earlier one.
     */
    private void queryLiveRadios() {
        showProgress();
        musicService.queryLiveRadio(new TaskRequest("LiveRadioActivity", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult rsp, Object... params) {
                ResponseResult result = (ResponseResult) rsp;
                if (!result.success) {
                    hideProgress();
                    showNetworkError();
                    return;
                }
                dataFetcher = (DataFetcher<LiveRadioInfo>) result.fetcher;
                dataFetcher.fetch(new LiveRadioDataCallback(LiveRadioActivity.this.logicScheduler));
            }
        }), null);
    }

    private class LiveRadioDataCallback extends BaseDataFetcher {
        public LiveRadioDataCallback(ListenerHost host) {
            super(host);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(ResponseResult response, List<E> list) {
            // Runs before the outcome is checked, so requesting is false on every path out of this
            // method.
            showContent();
            listView.finishLoadMore();
            if (response.success) {
                // A successful but empty page calls showEmptyState even when earlier rows are
                // already in the adapter.
                if (list == null || list.isEmpty()) {
                    showEmptyState();
                    return;
                }
                bindRadios((List<LiveRadioInfo>) list);
            } else {
                // Failed pages after the first show a toast. If the adapter already holds rows,
                // they stay and nothing more happens; otherwise success2 selects the network error
                // view, and any other failure selects the empty state plus handleLogicError. For
                // example, a failure on page 2 with 20 rows shown gives a toast and keeps the
                // rows.
                if (response.success2) {
                    boolean notShow = dataFetcher.isFirstPage();
                    if (!notShow) {
                        ToastUtil.tryShowResult(response);
                    }
                    if (!adapter.isEmpty()) {
                        return;
                    }
                    showNetworkError();
                    return;
                }
                boolean notShow = dataFetcher.isFirstPage();
                if (!notShow) {
                    ToastUtil.tryShowResult(response);
                }
                if (!adapter.isEmpty()) {
                    return;
                }
                showEmptyState();
                handleLogicError(response);
            }
        }
    };

    @Override
    protected String getTipText() {
        ConfigManager instance = ConfigManager.getInstance();
        return instance.getString("live_radio_via_mobile_network_tips");
    }

    @Override
    protected boolean hasTitleTip() {
        return true;
    }

    @Override
    protected int getTipTextRes() {
        return -1;
    }

    @Override
    protected int getTipColorRes() {
        return R.drawable.icon_remind;
    }

    private void syncOrders() {
        // Every path out of this callback either reaches showOrdersDialog or clears requesting.
        subscriptionService.syncOrders(new TaskRequest("LiveRadioActivity", new SimpleHostedLogicCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(CommandResult result, Object... params) {
                ResponseResult rsp = (ResponseResult) result;
                if (rsp.success) {
                    List<UserOrderServiceInfo> list = null;
                    // The order list is expected as the first parameter; with none, the sync ends
                    // with nothing to show.
                    if (params != null && params.length > 0) {
                        list = (List<UserOrderServiceInfo>) params[0];
                        orders.clear();
                        for (UserOrderServiceInfo order : list) {
                            // Orders from earlier syncs are dropped, and those that
                            // AppTool.isOrderAgain accepts are left out.
                            if (!AppTool.isOrderAgain(order)) {
                                orders.add(order);
                            }
                        }
                        showOrdersDialog();
                    } else {
                        requesting = false;
                    }
                } else {
                    requesting = false;
                    handleLogicError(rsp);
                }
            }
        }));
    }

    private void showOrdersDialog() {
        // With no orders, the flag is released here. While the dialog is shown, requesting stays
        // true, so further first-code messages are ignored until progress hides or content shows.
        if (orders == null || orders.isEmpty()) {
            requesting = false;
            return;
        }
        DialogUtil.showLiveRadioDialog(LiveRadioActivity.this, orders, LiveRadioActivity.this.handler, false);
    }
    
    @Override
    protected String getTitleText() {
        // A configured title overrides the string resource; a null or empty value falls back to
        // getTitleResId.
        String name = ConfigManager.getInstance().getString("live_radio_page_title");
        if (TextUtils.isEmpty(name)){
            return getString(getTitleResId());
        }
        return name;
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    @Override
    protected void onPlayInfoChanged() {
        // Both playback callbacks redraw every row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPlayStateChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onClubClick() {
        // not support
    }
}
