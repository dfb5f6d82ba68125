/*
 * Shows a column's content as a swipeable, auto-advancing banner carousel with a row of dot
 * indicators. The superclass constructor runs initViews, which sizes the container, fills a
 * ViewPageAdapter, starts on page 1 and builds one dot per item when there are at least two. A
 * lazily created Handler posts message 1001 to advance one page. onPageSelected wraps the padding
 * pages back into range, moves the focused dot and re-arms the timer. A touch, onPause or any
 * reschedule first removes the pending message, and while pages scroll the parent is told not to
 * intercept touches.
 */
package com.music.base.ui.musicshow.widget;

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
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.music.home.adapter.ViewPageAdapter;
import com.music.base.ui.music.home.widget.HomeBaseWidget;
import com.music.base.util.DebugStatements;
import com.music.base.widget.dialog.UpgradeVipDialog;

public class BannerWidget extends BaseWidget {

    /**
     * Assigned in initViews, which runs inside the superclass constructor. This field, indicators
     * and handler have no initializer, so the values set there survive the subclass
     * field-initialization step that runs afterward.
     */
    ViewPager viewPager;
    /**
     * Holds one dot per content item. It is empty when there is no content, and holds a single
     * null slot when there is exactly one item.
     */
    private ImageView[] indicators;
    /**
     * Its initializer runs after the superclass constructor, so it reads 0 until the first page
     * selection. With more than one page it then stays within 1..content count.
     */
    private int currentPage = 0;
    private Handler handler;

    public BannerWidget(Context activity, ColumnInfoEx columnInfoEx, ListenerHost outScheduler,
        UpgradeVipDialog.LoadingListener dialogListener,
        HomeBaseWidget.ColumnActionListener columnActionListener) {
        super(activity, columnInfoEx, outScheduler, dialogListener, columnActionListener);
    }

    @Override protected int getLayoutId() {
        return R.layout.widget_home_marquee_layout;
    }

    @Override protected String getWidgetName() {
        return "UGCHomeBannerWidget";
    }

    @Override protected void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Replaces the base flow without calling bindTitle, so no title is bound and sourceId is not
     * set. initContent runs first so the container is sized before the pager is filled.
     */
    @Override protected void initViews(View rootView) {
        initContent(rootView);
        viewPager = (ViewPager) rootView.findViewById(R.id.layout_content_viewpager);

        ViewPageAdapter adapter = new ViewPageAdapter(context);
        adapter.setClickListener(homeListener);
        adapter.setData(getContentSimpleInfos());
        adapter.setColumnInfo(getColumnInfo());
        viewPager.setAdapter(adapter);

        // Item 1 is the first real page because position 0 is padding. With no content the pager
        // stays at position 0.
        int count = adapter.getContentCount();
        if (count > 0) {
            viewPager.setCurrentItem(1);
        }
        adapter.notifyDataSetChanged();

        LinearLayout pointLayout = (LinearLayout) rootView.findViewById(R.id.layout_content_point_layout);
        // Clears dots left by an earlier run, since refreshView calls initViews again on the same
        // root view.
        pointLayout.removeAllViews();
        Logger2.logDebug("UGCHomeBannerWidget", "UGCHomeBannerWidget : count : " + count);
        indicators = new ImageView[count];

        // A single item gets no dots, and its array slot stays null; updateIndicators and
        // scheduleAutoScroll both account for that.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                indicators[i] = new ImageView(context);
                if (i == 0) {
                    indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    indicators[i].setBackgroundResource(R.drawable.page_indicator);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
                // Layout margins are in raw pixels, so this gap does not scale with screen
                // density.
                layoutParams.leftMargin = 7;
                indicators[i].setLayoutParams(layoutParams);
                pointLayout.addView(indicators[i]);
            }
        }

        // Arms the first advance with the 5-second delay. Nothing is posted unless there are at
        // least two dots.
        scheduleAutoScroll(true);
        setupPageListeners(adapter);
    }

    private void setupPageListeners(final ViewPageAdapter adapter) {
        // Any touch removes the pending advance. Returning false lets the pager still handle the
        // swipe, and auto-scroll resumes on the next page selection.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                cancelAutoScroll();
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pageLocation) {
                // realCount comes from getCount and pageCount from getContentCount. Positions
                // above pageCount or below 1 are treated as padding pages.
                int realCount = adapter.getCount();
                int pageCount = adapter.getContentCount();
                // Jump from the padding pages at either end back into the real range
                if (realCount > 1) {
                    // Example with 3 items: position 4 jumps to 1 and position 0 jumps to 3. Both
                    // jumps are made without animation.
                    if (pageLocation > pageCount) {
                        currentPage = 1;
                        viewPager.setCurrentItem(currentPage, false);
                    } else if (pageLocation < 1) {
                        currentPage = pageCount;
                        viewPager.setCurrentItem(currentPage, false);
                    } else {
                        currentPage = pageLocation;
                    }
                } else {
                    currentPage = pageLocation;
                }

                Logger2.logDebug("UGCHomeBannerWidget",
                    "onPageSelected: " + pageLocation + ", mCurrentpage: " + currentPage);

                // Converts the pager position to a zero-based dot index. Position 1 lights dot 0,
                // and position 4 with 3 items gives 3 % 3 = 0. Position 0 gives -1, which
                // updateIndicators ignores.
                updateIndicators(pageLocation - 1);
                // Once a page settles, ancestors may intercept touches again; the two scroll
                // callbacks below block them while pages move.
                viewPager.getParent().requestDisallowInterceptTouchEvent(false);
                // currentPage 0 selects sliding-menu touch mode 1 and any other page selects mode
                // 0. Inside the wrapped range currentPage is at least 1, so 0 only occurs when
                // realCount is 1 or less.
                updateSlidingTouchMode(currentPage);
                // Every selection, including those the timer causes, re-arms the 5-second advance.
                scheduleAutoScroll(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps ancestors from taking over the horizontal drag while the pager scrolls.
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
        // On resume the widget re-arms with the 1-second delay instead of the 5-second one.
        scheduleAutoScroll(false);
        DebugStatements.logStatement();
    }

    @Override public void onPause() {
        super.onPause();
        // Removes the pending advance so no page change is posted while paused.
        cancelAutoScroll();
    }

    @Override protected void initContent(View rootView) {
        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layout_content);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();

        // Needs context to be an Activity; any other Context makes this cast throw
        // ClassCastException.
        int screenWidth = SystemUtil.getScreenWidth((Activity) context);

        DebugStatements.logStatement();

        // Example: a 1080-pixel-wide screen with a 300-pixel maximum gives 1080 * 300 / 720 = 450.
        // Multiplying before dividing keeps precision, and the integer division truncates.
        int maxHeight = context.getResources()
            .getDimensionPixelSize(R.dimen.music_mall_ad_item_max_height);

        // Scale the height relative to a 720px-wide reference screen
        int lHeight = screenWidth * maxHeight / 720;
        if (params == null) {
            params = new RelativeLayout.LayoutParams(screenWidth, lHeight);
            layout.setLayoutParams(params);

            DebugStatements.logStatement();
        } else {
            // Existing params are mutated in place rather than replaced.
            params.width = screenWidth;
            params.height = lHeight;
        }
    }

    /**
     * Focuses the dot at index modulo the dot count and resets all others. A negative index or an
     * empty array does nothing. Example with 3 dots: index 4 focuses dot 1.
     */
    private void updateIndicators(int index) {
        if (indicators.length > 0 && index >= 0) {
            DebugStatements.logStatement();
            int j = index % indicators.length;
            for (int i = 0; i < indicators.length; i++) {
                // Null slots exist only in the single-item case, where no dots were built; the
                // loop then skips every pass.
                if (indicators[j] == null) {
                    continue;
                }
                indicators[j].setBackgroundResource(R.drawable.page_indicator_focused);
                if (j != i) {
                    indicators[i].setBackgroundResource(R.drawable.page_indicator);
                }
            }
        }
    }

    private void updateSlidingTouchMode(int step) {
        DebugStatements.logStatement();
        if (step == 0) {
            SlidingMenuManager.getInstance().setTouchMode(1);
        } else {
            SlidingMenuManager.getInstance().setTouchMode(0);
        }
    }

    /**
     * Cancelling first keeps at most one message 1001 pending. fast true waits 5000 ms and false
     * waits 1000 ms. With fewer than two dots nothing is posted, so a single-item banner never
     * moves on its own.
     */
    private void scheduleAutoScroll(boolean fast) {
        cancelAutoScroll();
        long time = fast ? 5 * 1000 : 1 * 1000;

        DebugStatements.logStatement();
        if (indicators != null && indicators.length > 1) {
            getHandler().sendEmptyMessageDelayed(1001, time);
        }
    }

    private void cancelAutoScroll() {
        getHandler().removeMessages(1001);
    }

    /**
     * Created on first use. The no-argument Handler constructor binds it to the Looper of the
     * thread that first calls this method.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1001 :
                            if (indicators.length <= 0) {
                                return;
                            }
                            // Lights the dot for the page about to appear before moving. With 3
                            // items at position 3, dot 3 % 3 = 0 lights, then the pager moves to
                            // padding position 4, which onPageSelected wraps back to 1.
                            updateIndicators(viewPager.getCurrentItem());
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        return handler;
    }

    /**
     * Left empty, so the base class's column-type refresh never rebuilds the banner.
     */
    @Override
    public void refreshByColumnType() {
    }
}
