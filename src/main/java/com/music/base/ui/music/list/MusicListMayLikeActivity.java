/*
 * Shows the recommended-songs detail page on top of BaseDetailActivity. It hides the operation
 * layout, shows a weekday and day-of-month block, and ignores any cover URL in favor of a fixed
 * drawable. The recommendations query returns a DataFetcher, which is stored in the inherited
 * dataFetcher and asked at once for its first page through FetchCallback; initData and reload pass
 * false, and openSearch passes true. A date-changed receiver, registered in initData and
 * unregistered in onDestroy, sends a message to refreshHandler, which redraws the date block.
 */
package com.music.base.ui.music.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.music.base.ui.music.detail.BaseDetailActivity;
import com.music.base.util.LoginNavigator;

import java.util.Calendar;
import java.util.Date;

public class MusicListMayLikeActivity extends BaseDetailActivity {

    private static String TAG = "YouMayLikeDetailActivity";

    private RelativeLayout operLayout;

    private RelativeLayout dateLayout;

    private TextView weekdayView;

    private TextView dayOfMonthView;

    private MusicLogicController musicLogic = (MusicLogicController) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so the order must start with Sunday.
     */
    private String[] weekdayNames = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY",
            "FRIDAY", "SATURDAY"};

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity; it
     * turns the receiver's message into a redraw of the date block.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // This code must match the one dateReceiver sends.
                case -1879048191:
                    onDateChanged();
                    break;
            }
        }
    };

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        operLayout = (RelativeLayout) view.findViewById(R.id.oper_layout);
        dateLayout = (RelativeLayout) view.findViewById(R.id.you_may_like_date);
        operLayout.setVisibility(View.GONE);
        dateLayout.setVisibility(View.VISIBLE);

        weekdayView = (TextView) view.findViewById(R.id.weekly_date_tv);
        dayOfMonthView = (TextView) view.findViewById(R.id.month_date_tv);
        setOfflineAllVisible(false);

        showWeekdayAndDate();
        // loadContent only records listId; the query itself starts in initData.
        loadContent("you_may_like_type");
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.gui_you_may_like_title);
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    @Override
    protected void openSearch() {
        showProgress();
        // Reloads behind the progress view with the query's boolean set to true.
        queryRecommendations(true);
    }

    @Override
    protected void loadCoverImage(String coverUrl) {
        // coverUrl is ignored; the default drawable is always loaded into headImage.
        GlideUtils.loadResourceImage(MusicListMayLikeActivity.this,
                R.drawable.you_may_like_default_img, headImage);
    }

    @Override
    protected void reload() {
        queryRecommendations(false);
    }

    @Override
    protected void initData() {
        loadCoverImage((String) null);
        showProgress();
        queryRecommendations(false);
        registerDateReceiver();
        updateAdapterGaEvent();
    }

    private void onDateChanged() {
        showWeekdayAndDate();
    }

    /**
     * Stores the returned fetcher and fetches its first page. A cancel closes the page, a pause
     * for Unlogin opens login with the extra string, and other pause reasons are ignored.
     */
    private void queryRecommendations(boolean toRefresh) {
        musicLogic.queryRecommendMusics(new TaskRequest(TAG, new HostedListenerBase(logicScheduler) {
            @Override
            public void onResult(CommandResult commandResult, Object... args) {

                ResponseResult result = (ResponseResult) commandResult;
                dataFetcher = (DataFetcher) result.fetcher;
                dataFetcher.fetch(new FetchCallback(logicScheduler));
            }

            @Override
            public void onCancel(PauseReason reason) {
                Logger2.logDebug(TAG, "queryRecomendMusics, onCancel:" + reason);
                finish();
            }

            @Override
            public void onPause(PauseReason arg0, String arg1, Object... arg2) {
                if (PauseReason.Unlogin == arg0) {
                    showLoginPrompt(arg1);
                }
            }
        }), toRefresh);
    }

    private void showLoginPrompt(String extra) {
        LoginNavigator.launchLogin(this, extra);
    }

    private void showWeekdayAndDate() {
        Logger2.logDebug(TAG, "setWeekyAndDate");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). For a Wednesday, 4 minus 1 gives 3,
        // which selects WEDNESDAY. The clamp keeps the index from going negative.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        weekdayView.setText(weekdayNames[dayOfWeek]);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Shown without padding, so the 7th displays as 7.
        dayOfMonthView.setText("" + dayOfMonth);
    }

    // Refreshes the weekday and date display when the date changes
    private BroadcastReceiver dateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (refreshHandler != null) {
                refreshHandler.sendEmptyMessage(-1879048191);
            }
        }
    };

    /**
     * Registers dateReceiver for ACTION_DATE_CHANGED. It is called once
     * from loadInitialData, and the matching unregister is in onDestroy.
     */
    private void registerDateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        registerReceiver(dateReceiver, filter, SystemUtil.getBroadcastPermission(), null);
    }

    @Override
    protected void onDestroy() {
        // This assumes registerDateReceiver ran. Unregistering a receiver that was never registered
        // throws.
        unregisterReceiver(dateReceiver);
        super.onDestroy();
    }

    @Override
    protected void loadContent(String listId) {
        // Only stores the id; nothing is loaded here.
        this.listId = listId;
    }

    @Override
    protected int getDefaultCoverRes() {
        return R.drawable.you_may_like_default_img;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getRightIconRes() {
        return R.drawable.you_may_like_righticon_refresh_selector;
    }

    @Override
    protected void loadMore() {
    }
}
