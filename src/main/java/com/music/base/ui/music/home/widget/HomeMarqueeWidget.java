/*
 * Shows a column's contents as an auto-advancing banner carousel in a ViewPager with dot
 * indicators. initViews sizes the container through initContent, builds the adapter, starts on
 * item 1 and creates one dot per content entry. A Handler message advances one page at a time, and
 * the page-change listener wraps edge positions back into 1..contentCount, updates the dots and
 * schedules the next advance, which keeps the loop going. Touches and onHide cancel the pending
 * advance; onShow restarts it.
 */
package com.music.base.ui.music.home.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.music.home.adapter.ViewPageAdapter;
import com.music.base.ui.music.home.column.HomeTypes;
import com.music.base.widget.dialog.UpgradeVipDialog;

/**
 * 滚动条控件
 *
 */
public class HomeMarqueeWidget extends HomeBaseWidget {

    /**
     * Delay before the next automatic advance after a page change (5000 ms); onShow uses a shorter
     * 1000 ms delay instead.
     */
    private static final int SWITCH_IMAGE_INTERVAL = 5 * 1000;
    private static final int MSG_SWITCH_IMAGE = 1001;

    ViewPager viewPager;
    /**
     * One dot per content entry. With a single entry the array has length 1 and its element stays
     * null; the array's length also decides whether auto-scroll runs.
     */
    private ImageView[] indicators;
    private Handler pageHandler;

    //当前应该显示的view的位置
    private int currentPage = 0;

    public HomeMarqueeWidget(Context context, ColumnInfoEx columnInfo, ListenerHost player, UpgradeVipDialog.LoadingListener loadingRefreshListener, ColumnActionListener columnActionListener) {
        super(context, columnInfo, player, loadingRefreshListener, columnActionListener);
    }

    @Override
    protected void initViews(View view) {
        // Sizes the content container before the pager is filled.
        initContent(view);

        viewPager = (ViewPager) view.findViewById(R.id.layout_content_viewpager);
        final ViewPageAdapter adapter = new ViewPageAdapter(context);
        adapter.setClickListener(actionListener);
        adapter.setData(getFilteredContents());
        adapter.setColumnInfo(getColumnInfo());
        viewPager.setAdapter(adapter);
        int count = adapter.getContentCount();
        // Item 1 is the first real page, because positions 0 and above contentCount serve as wrap
        // points in onPageSelected.
        if (count > 0) {
            viewPager.setCurrentItem(1);
        }
        adapter.notifyDataSetChanged();

        // 初始化点
        LinearLayout point_layout = (LinearLayout) view.findViewById(R.id.layout_content_point_layout);
        point_layout.removeAllViews();

        Logger2.logDebug("HomeMarqueeWidget", "HomeMarqueeWidget : count : " + count);

        indicators = new ImageView[count];
        for (int i = 0; i < indicators.length; i++) {
            // With one or zero entries no dots are drawn, and scheduleAutoScroll's length check
            // then keeps auto-advance off.
            if (indicators.length <= 1) {
                break;
            }

            ImageView image = new ImageView(context);
            this.indicators[i] = image;
            if (i == 0) {
                this.indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);// 默认选中第一张图片
            } else {
                this.indicators[i].setBackgroundResource(R.drawable.page_indicator);
            }

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The dot spacing is 7 raw pixels, not density-scaled.
            param.leftMargin = 7;
            this.indicators[i].setLayoutParams(param);

            point_layout.addView(this.indicators[i]);
        }

        scheduleAutoScroll(true);
        setupPageListeners(adapter);
    }

    private void setupPageListeners(final ViewPageAdapter adapter) {
        // Any touch cancels the pending advance but returns false, so the pager still handles the
        // swipe; auto-scroll resumes from the next onPageSelected.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stopAutoScroll();
                return false;
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Wrap example with contentCount 3: positions 1 to 3 are kept, position 4 jumps
                // without animation to 1, and position 0 jumps to 3.
                int totalCount = adapter.getCount();
                int contentCount = adapter.getContentCount();
                if (totalCount > 1) {
                    if (position > contentCount) {
                        currentPage = 1;
                        viewPager.setCurrentItem(currentPage, false);
                    } else if (position < 1) {
                        currentPage = contentCount;
                        viewPager.setCurrentItem(currentPage, false);
                    } else {
                        currentPage = position;
                    }
                } else {
                    currentPage = position;
                }
                Logger2.logDebug("HomeMarqueeWidget", "onPageSelected: " + position + ", currentpage: " + currentPage);

                // Uses the raw position, so position 4 with 3 dots gives 3 % 3 = 0 and focuses the
                // first dot, while position 0 gives -1 and is ignored.
                updateIndicators(position - 1);

                // Scrolling callbacks below stop the parent from intercepting the horizontal drag;
                // once a page settles, the parent may intercept again.
                viewPager.getParent().requestDisallowInterceptTouchEvent(false);
                // After wrap handling currentPage is 0 only when the adapter has at most one page,
                // so only that case switches the sliding menu to touch mode 1.
                notifyPageChanged(currentPage);
                scheduleAutoScroll(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // Restarts the cycle after 1000 ms rather than the full interval.
        scheduleAutoScroll(false);
    }

    @Override
    public void onHide() {
        super.onHide();
        stopAutoScroll();
    }

    @Override
    protected void initContent(View view) {
        RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // The height keeps the design aspect ratio with integer math. For example, a design height
        // of 300, a screen width of 1080 and a design width of 720 give 300 * 1080 / 720 = 450.
        // context must be an Activity for this cast.
        int screenWidth = SystemUtil.getScreenWidth((Activity) context);
        int designHeight = 0;
        int designWidth = 0;

        HomeTypes.LayoutStyle style = HomeTypes.LayoutStyle.fromValue(getColumnInfo().getViewType());
        if (HomeTypes.LayoutStyle.slippage == style) {
            designHeight = context.getResources().getDimensionPixelSize(R.dimen.draw_lottery_banner_max_height);
            // The slippage style uses a 680 design width with 20/40 pixel margins; every other
            // style spans the full width with no margins.
            designWidth = 680;
            layoutParam.setMargins(20, 40, 20, 40);
        } else {
            designHeight = context.getResources().getDimensionPixelSize(R.dimen.music_mall_ad_item_max_height);
            designWidth = 720;
            layoutParam.setMargins(0, 0, 0, 0);
        }

        // 按屏幕宽度与设计宽度的比例缩放高度
        int pageHeight = designHeight * screenWidth / designWidth;

        layoutParam.width = screenWidth;
        layoutParam.height = pageHeight;
    }

    private void updateIndicators(int currentPage) {
        // Example: with 3 dots, index 4 becomes 1 and focuses the second dot. A null dot, as in
        // the single-entry case, leaves every dot unchanged.
        if ((indicators.length <= 0) || (currentPage < 0)) {
            return;
        }
        currentPage %= indicators.length;

        for (int i = 0; i < indicators.length; i++) {
            if (null != indicators[currentPage]) {
                int imageid = R.drawable.page_indicator_focused;
                indicators[currentPage].setBackgroundResource(imageid);
                if (currentPage != i) {
                    indicators[i].setBackgroundResource(R.drawable.page_indicator);
                }
            }
        }
    }

    @Override
    protected void setSource(String versionTag) {
        playlistTag = versionTag;
    }

    /**
     * 根据当前页是否为第一页切换侧滑菜单的触摸模式
     *
     * @param page 当前页位置
     */
    private void notifyPageChanged(int page) {
        // Touch mode 1 applies only on page 0; every other page uses mode 0.
        if (page == 0) {
            SlidingMenuManager.getInstance().setTouchMode(1);
        } else {
            SlidingMenuManager.getInstance().setTouchMode(0);
        }

    }

    private void scheduleAutoScroll(boolean cycleMode) {
        // Cancelling first guarantees at most one switch message is queued at a time.
        stopAutoScroll();

        long delay = (cycleMode) ? SWITCH_IMAGE_INTERVAL : 1000;
        if (null != indicators && indicators.length > 1) {
            getPageHandler().sendEmptyMessageDelayed(MSG_SWITCH_IMAGE, delay);
        }
    }

    private void stopAutoScroll() {
        getPageHandler().removeMessages(MSG_SWITCH_IMAGE);
    }

    /**
     * Created lazily with the no-argument constructor, so it binds to the Looper of the thread
     * that first calls this, normally the UI thread. Each message advances exactly one page: the
     * dots are set from the current item, then the pager moves forward with animation, and the
     * resulting onPageSelected schedules the next message.
     */
    private Handler getPageHandler() {
        if (null == pageHandler) {
            pageHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_SWITCH_IMAGE) {
                        if (indicators.length <= 0) {
                            return;
                        }

                        int index = viewPager.getCurrentItem();
                        updateIndicators(index);
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
            };
        }
        return pageHandler;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_home_marquee_layout;
    }

    @Override
    protected String getLogTag() {
        return "HomeMarqueeWidget";
    }

}
