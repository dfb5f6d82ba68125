/*
 * Implements a pull-to-refresh container: a header inflated from the actionView attribute sits
 * above the content at a negative top margin, and the whole layout scrolls to negative Y values to
 * reveal it. Touches are intercepted once the first AdapterView child is at its top and the finger
 * moves down past the touch slop; the GestureDetector's onScroll then moves a Scroller through
 * smoothScrollBy, and computeScroll applies each frame. The status moves from IDLE to PULL, then
 * either to REFRESH_SCROLL_BACK and REFRESHING or to CANCEL_SCROLL_BACK; notifyRefreshSuccess,
 * notifyRefreshFailed or cancelRefresh lead to REFRESH_COMPLETE. onScrollChanged advances the
 * status when the scroll lands exactly on -mActionViewH or 0, and mCanOperate blocks touch
 * handling from completion until the layout is back at 0.
 */
package com.huawei.softclient.common.widget;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ClassUtils;
import com.huawei.ambp.ability.utils.system.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新父容器
 */
public class PullDownRefreshLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Shifts the gesture distance by half a pixel away from zero before calNeedScrollY halves it
     * and truncates it to an int.
     */
    private static final float ROUND_FACTOR = 0.5f;

    /**
     * 根据接触时间及弹起移动距离愿意计算偏移时间的比例换算因子
     */
    private static final float RADTIO_FROM_DISTANCE_TO_TIME = 1000.0f;

    /**
     * 弹起额外的滚动时间比例因子
     */
    private static final float EXTRA_SCROLL_TIME_FACTOR = 2.0f;

    /**
     * Boolean attribute that defaults to true when absent; it decides whether the update time
     * container is shown and whether a successful refresh stamps the time.
     */
    private static final String SHOW_UPDATE_TIME_ATTR_NAME = "showUpdateTime";

    /**
     * 设置action入口视图属性名
     */
    private static final String ACTIONVIEW_ATTR_NAME = "actionView";

    /**
     * 事件松开触发刷新提示语属性名
     */
    private static final String ACTION_RELEASE_TIP_ATTR_NAME = "releaseTip";

    /**
     * 刷新中提示语属性名
     */
    private static final String ACTION_REFRESHING_TIP_ATTR_NAME = "refreshingTip";

    /**
     * 下拉提示语属性名
     */
    private static final String ACTION_PULL_TIP_ATTR_NAME = "pullDownTip";

    /**
     * 执行动画消耗的时间
     */
    private static final int ANIMATION_DUR = 300;

    /**
     * 选项显示箭头视图id
     */
    private static final String ARROW_VIEW_ID = "pulldownrefreshlayout_arrow";

    /**
     * action内容提示文本视图id
     */
    private static final String ACTION_PULL_TIP_ID = "pulldownrefreshlayout_action_tip";

    /**
     * action主体视图id
     */
    private static final String ACTION_BODY_VIEW_ID = "pulldownrefreshlayout_action_body_view";

    /**
     * Each of these id names is resolved with getIdentifier in the app package, and the matching
     * init method throws if it is missing.
     */
    private static final String ACTION_PROGRESS_BAR_ID = "pulldownrefreshlayout_refresh_progressbar";

    private static final String ACTION_UPDATE_TIME_ID = "pulldownrefreshlayout_update_time";

    private static final String ACTION_UPDATE_TIME_CONTAINER_ID = "pulldownrefreshlayout_update_time_container";

    /**
     * Null namespace, so each custom attribute is read from the layout XML without a namespace
     * prefix.
     */
    private static final String XML_NS = null;

    /**
     * Duration in milliseconds used by the two-argument smoothScrollBy and smoothScrollTo.
     */
    private final static int DEFAULT_DURATION = 250;

    /**
     * 默认的更新时间文本打点格式
     */
    private static final String DEFAULT_UPDATE_TIME_FORMAT_STR = "MM-dd HH:mm";

    /** 提示标记 */
    private static final String TAG = "PullDownRefreshLayout";

    private static final boolean DEBUG = false;

    /**
     * 状态空闲
     */
    private static final int STATUS_IDLE = 0;

    /**
     * 下拉中
     */
    private static final int STATUS_PULL = 1;

    /**
     * 取消型回弹
     */
    private static final int STATUS_CANCEL_SCROLL_BACK = 2;

    /**
     * 刷新型回弹
     */
    private static final int STATUS_REFRESH_SCROLL_BACK = 3;

    /**
     * 刷新中
     */
    private static final int STATUS_REFRESHING = 4;

    /**
     * 刷新完成
     */
    private static final int STATUS_REFRESH_COMPLETE = 5;

    /**
     * adapter view在y轴上未记录位置时的空值
     */
    private static final int ADAPTER_VIEW_MOTION_Y_EMPTY_VALUE = -1;

    /**
     * 手指是否按在适配视图上
     */
    private boolean isMotionDown = false;

    /**
     * 刷新动作视图高度
     */
    private int mActionViewH = -1;

    /**
     * 适配视图y轴移动差值
     */
    private float mAdapterViewDeltaY = 0.0f;

    /**
     * 保存adapter view在y轴上的上一次滑动位置
     */
    private float mAdapterViewMotionY = ADAPTER_VIEW_MOTION_Y_EMPTY_VALUE;

    /**
     * 保存在onFinishInflate中已获取到的AdapterView
     */
    private AdapterView<?> mAdapterView;

    /**
     * 动作视图容器,该容器为刷新提示视图容器,它被放在{@link PullDownRefreshLayout}顶层
     */
    private RelativeLayout mActionView;

    /**
     * 动作视图体，在该视图中获取其他子视图如,箭头及提示文本
     */
    private View mActionBodyView;

    /**
     * 触发动作时操作提示语视图
     */
    private TextView mPullTipView;

    /**
     * 动作箭头视图
     */
    private View mArrowView;

    /**
     * 上次记录的移动上次位置,跟着mMotionMoveY一起更新
     */
    private float mLastMotionMoveY = 0.0f;

    /**
     * 按下时的y
     */
    private float mMotionDownY = 0.0f;

    /**
     * 滑动时的y
     */
    private float mMotionMoveY = 0.0f;

    /**
     * 下拉刷新布局动作监听器
     */
    private PullActionListener mPullActionListener;

    /**
     * 是否完成了{@link #mActionView}高度初始化</br>
     * 在{@link #onLayout(boolean, int, int, int, int)}中初始化后置为true
     */
    private boolean mIsActionViewInitHeight;

    /**
     * 下拉最大距离的额外偏移量
     */
    private int mPullDownLimitOffsetH = 0;

    /**
     * 当前父容器状态,默认为空闲状态
     */
    private int mStatus = STATUS_IDLE;

    /**
     * 手势检测
     */
    private GestureDetector mGestureDetector;

    /**
     * Hidden with GONE when showUpdateTime is false.
     */
    private ViewGroup mUpdateTimeContainer;

    private TextView mUpdateTimeView;

    /**
     * Drives every animated scroll of this layout; its final position, not getScrollY, is the base
     * for chained smoothScroll calls.
     */
    private Scroller mScroller;

    /**
     * 触屏状态 scroller操作期间不允许操作
     */
    private boolean mCanOperate = true;

    /**
     * 最小滑动距离
     */
    private int mTouchSlop;

    /**
     * Created with Locale.US, either in initView when the time is shown or by setUpdateTimeFormat.
     */
    private SimpleDateFormat mUpdateTimeFormat;

    private String mReleaseTipStr;

    private String mRefreshingTipStr;

    private String mPullDownTipStr;

    /**
     * Tracks the arrow's orientation so switchArrowDirection animates only when the pull crosses
     * the -mActionViewH threshold, not on every move.
     */
    private boolean mArrowDown = true;

    /**
     * Makes the first onScroll of each gesture a no-op; handleActionUp sets it back to true.
     */
    private boolean mFirstScroll = true;

    /**
     * Adapter position from the list's onScroll callback, used as a child index in getChildAt
     * lookups.
     */
    private int mFirstVisibleItem = 0;

    /**
     * Last observed top of that child, so handleAdapterViewScrollUpNearTop can measure how far it
     * moved between callbacks.
     */
    private int mAdapterViewTop = 0;

    /**
     * 适配视图滑动监听器
     */
    private AbsListView.OnScrollListener mAdapterViewScrollListener = new AbsListView.OnScrollListener() {

        /** {@inheritDoc} */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Stored before the checks below, which read it through checkAdapterViewAtTop and
            // handleAdapterViewScrollUpNearTop.
            mFirstVisibleItem = firstVisibleItem;
            // 如果是到达顶部后的滑动/
            if (checkAdapterViewFlingDown() && mStatus == STATUS_REFRESHING) {
                // A downward fling that continues after the finger lifted, while refreshing,
                // brings the header back into view.
                handleAdapterViewScrollDownNearTop();
            } else if (view.getAdapter() != null) {
                // While the first item is visible, upward list scrolling may collapse the header;
                // once the list has moved past it with no finger down, the layout is scrolled back
                // to 0.
                if (view.getFirstVisiblePosition() == 0) {
                    handleAdapterViewScrollUpNearTop();
                } else if (view.getFirstVisiblePosition() > 0 && !isMotionDown) {
                    if (getScrollY() != 0) {
                        smoothScrollTo(0, 0);
                    }
                }
            }
        }

        /** {@inheritDoc} */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Calling onScrollChanged with t of 0 lets a CANCEL_SCROLL_BACK or REFRESH_COMPLETE
            // status finish its reset to IDLE without waiting for this layout's own scroll
            // callback.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && view.getFirstVisiblePosition() == 0) {
                onScrollChanged(0, 0, 0, 0);
            }
        }

    };

    /**
     * Adapter视图触屏监听器
     */
    private OnTouchListener mAdapterViewTouchListener = new OnTouchListener() {

        /** {@inheritDoc} */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // No list touch is tracked while a completed refresh is still scrolling back.
            if (!mCanOperate) {
                return false;
            }
            // Clearing the delta on touch down keeps a direction from the previous gesture from
            // looking like a fling.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isMotionDown = true;
                mAdapterViewDeltaY = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Always returns false, so the list still handles its own moves.
                return handleAdapterViewActionMove(event);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // 松开时,重置y
                mAdapterViewMotionY = ADAPTER_VIEW_MOTION_Y_EMPTY_VALUE;
                // 处理回弹，各个状态
                if (mStatus == STATUS_IDLE || mStatus == STATUS_PULL || mStatus == STATUS_CANCEL_SCROLL_BACK) {
                    // In REFRESHING or REFRESH_COMPLETE a release on the list leaves the header
                    // where it is.
                    handleActionUp();
                }
                isMotionDown = false;
            }
            // Returning false leaves the list's normal touch handling in place.
            return false;
        }

    };

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public PullDownRefreshLayout(Context context, AttributeSet attrs) {
        // Passes listViewStyle as the default style attribute.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public PullDownRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        // initView needs a non-null AttributeSet and throws IllegalArgumentException when a
        // required attribute or header id is missing.
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Stops the Scroller before completing; mRefreshSucceed keeps whatever value it had, so the
     * list jumps to the top only if a success was already reported.
     */
    public void cancelRefresh() {
        mScroller.abortAnimation();
        handleRefreshComplete();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void computeScroll() {
        // scrollTo triggers onScrollChanged, where the status transitions happen; postInvalidate
        // keeps frames coming until computeScrollOffset reports the scroll is done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 如果是刷新状态，调用该方法，当前刷新完成状态
     */
    public void notifyRefreshFailed() {
        // A false flag keeps scrollAdapterViewToTop from moving the list when the header resets.
        Logger2.logInfo(TAG, "notifyRefreshFailed");
        mRefreshSucceed = false;
        handleRefreshComplete();
    }

    /**
     * 如果是刷新状态，调用该方法，当前刷新完成状态
     */
    public void notifyRefreshSuccess() {
        Logger2.logInfo(TAG, "notifyRefreshSuccess");
        // The timestamp is written only when the time row is shown; mUpdateTimeFormat is the
        // formatter created in initView or by setUpdateTimeFormat.
        if (mShowUpdateTime) {
            mUpdateTimeView.setText(mUpdateTimeFormat.format(new Date()));
        }
        // Read by scrollAdapterViewToTop when the scroll reaches 0, then cleared there.
        mRefreshSucceed = true;
        handleRefreshComplete();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onGlobalLayout() {
        // Runs after the first onLayout set the header's real negative margin; it removes itself
        // once and asks the header to lay out again so the margin takes effect.
        if (mIsActionViewInitHeight) {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
            mIsActionViewInitHeight = false;
            mActionView.requestLayout();
            mActionView.invalidate();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mCanOperate) {
            return false;
        }
        // Raw screen Y is kept in mMotionMoveY with its previous value, so
        // handleInterceptActionMove can tell the direction of each move.
        mLastMotionMoveY = mMotionMoveY;
        mMotionMoveY = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down resets the previous and starting positions, so the touch slop is measured
            // from this point.
            mLastMotionMoveY = mMotionDownY = mMotionMoveY;
            // If the header is pulled past its full height when a new touch starts, this layout
            // takes the whole gesture at once.
            if (getScrollY() < -mActionViewH) {
                super.onInterceptTouchEvent(event);
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return handleInterceptActionMove(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!mCanOperate) {
            return false;
        }
        // Here the event's local Y is stored, truncated to an int, in the same field the
        // interception path fills with raw Y.
        mLastMotionMoveY = mMotionMoveY;
        mMotionMoveY = (int) event.getY();

        switch (event.getAction()) {
            // The header is settled first; the event then goes to the detector so it ends the
            // gesture.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 处理回弹，各个状态
                handleActionUp();
                mGestureDetector.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move above this view's top edge skips the detector and falls through to super.
                if (mMotionMoveY < 0) {
                    break;
                }
                return mGestureDetector.onTouchEvent(event);
            default:
                return mGestureDetector.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    /**
     * 下拉刷新布局动作监听器设置
     * 
     * @param pullActionListener
     */
    public void setPullActionListener(PullActionListener pullActionListener) {
        // A null listener is rejected with IllegalArgumentException.
        if (pullActionListener == null) {
            throw new IllegalArgumentException("pull action listener can not be null.");
        }
        mPullActionListener = pullActionListener;
    }

    /**
     * 设置下拉刷新限制
     * 
     * @param limitOffsetH 下拉阈值
     */
    public void setPullDownLimitOffsetH(int limitOffsetH) {
        // Extra pixels the pull may go beyond half the layout height; with a height of 1000 and an
        // offset of 100, calNeedScrollY stops the scroll at -600.
        mPullDownLimitOffsetH = limitOffsetH;
    }

    /**
     * Replaces the shown text as given; the formatter is not applied.
     */
    public void setUpdateTime(String timeStr) {
        mUpdateTimeView.setText(timeStr);
    }

    public void setUpdateTimeFormat(String timeFormat) {
        // Affects only later successful refreshes; the text already shown is not reformatted.
        mUpdateTimeFormat = new SimpleDateFormat(timeFormat, Locale.US);
    }

    public void smoothScrollBy(int dx, int dy) {

        smoothScrollBy(dx, dy, DEFAULT_DURATION);
    }

    /**
     * Starts from the Scroller's final position, so calls made while a scroll runs add up to one
     * target: a final of -100 with dy -20 animates toward -120. invalidate leads to computeScroll.
     */
    public void smoothScrollBy(int dx, int dy, int duration) {
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy, duration);
        invalidate();
    }

    public void smoothScrollTo(int x, int y) {
        smoothScrollTo(x, y, DEFAULT_DURATION);
    }

    public void smoothScrollTo(int x, int y, int duration) {
        // Turns the absolute target into a delta from the Scroller's final position; with a final
        // of -40, a target of 0 gives dy 40.
        smoothScrollBy(x - mScroller.getFinalX(), y - mScroller.getFinalY(), duration);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first AdapterView child is kept; if none exists mAdapterView stays null,
        // checkAdapterViewAtTop returns false, and a pull is never intercepted.
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof AdapterView<?>) {
                mAdapterView = (AdapterView<?>) getChildAt(i);
                // The touch and scroll listeners are attached only for AbsListView subclasses.
                if (mAdapterView instanceof AbsListView) {
                    ((AbsListView) mAdapterView).setOnTouchListener(mAdapterViewTouchListener);
                    ((AbsListView) mAdapterView).setOnScrollListener(mAdapterViewScrollListener);
                }
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once, on the first layout, while mActionViewH still holds -1.
        if (mActionViewH == -1) {
            // The pull threshold comes from the body view's height, while the margin below hides
            // the whole header container and replaces the -screenHeight placeholder.
            mActionViewH = mActionBodyView.getMeasuredHeight();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mActionView.getLayoutParams();
            lp.topMargin = -mActionView.getMeasuredHeight();
            lp.gravity = Gravity.TOP;
            mActionView.setLayoutParams(lp);
            // Signals onGlobalLayout to re-lay out the header with its new margin.
            mIsActionViewInitHeight = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 刷新型回弹到位后进入刷新中
        if (mStatus == STATUS_REFRESH_SCROLL_BACK) {
            // Exact equality is required; the Scroller ends on its target, so a scroll to
            // -mActionViewH reaches this branch on its last frame.
            if (t == -mActionViewH) {
                mArrowView.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mPullTipView.setText(mRefreshingTipStr);
                if (mPullActionListener != null) {
                    // onRefresh is called before the status becomes REFRESHING.
                    mPullActionListener.onRefresh(this);
                }
                setStatus(STATUS_REFRESHING);

            }
            // 取消刷新回复原位
        } else if (mStatus == STATUS_CANCEL_SCROLL_BACK || mStatus == STATUS_REFRESH_COMPLETE) {
            // Once back at 0, the header UI is reset, the list may jump to its top, the success
            // flag is cleared and touch handling is enabled again.
            if (t == 0) {
                resetArrowRotation();
                mArrowView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
                mPullTipView.setText(mPullDownTipStr);
                scrollAdapterViewToTop();
                mRefreshSucceed = false;
                setStatus(STATUS_IDLE);
                setCanOperate(true);
            }
        }

    }

    /**
     * 根据当前移动距离计算需要滑动的距离
     * 
     * @param deltaY
     * @return
     */
    private int calNeedScrollY(float deltaY) {
        int scrollY;
        // GestureDetector's distanceY is the previous Y minus the current one, so it is negative
        // when the finger moves down.
        if (deltaY < 0) {
            // A downward pull is halved, then clamped so the target stays within reboundShowDis:
            // with height 800 and no offset the limit is -400; final -390 and deltaY -30.5 give
            // -15, extraH -5, so the step becomes -10 and the final -400.
            scrollY = (int) ((deltaY - ROUND_FACTOR) / EXTRA_SCROLL_TIME_FACTOR);
            int reboundShowDis = -getMeasuredHeight() / 2 - mPullDownLimitOffsetH;
            int extraH = mScroller.getFinalY() + scrollY - reboundShowDis;
            if (extraH < 0) {
                scrollY = scrollY - extraH;
            }
        } else {
            // At 0 an upward move is left to the list; otherwise it is halved and clamped so the
            // final position never goes above 0: final -10 and deltaY 40 give 20, cut to 10.
            if (getScrollY() == 0) {
                scrollY = 0;
            } else {
                scrollY = (int) ((deltaY + ROUND_FACTOR) / EXTRA_SCROLL_TIME_FACTOR);
                if (mScroller.getFinalY() + scrollY > 0) {
                    scrollY = -mScroller.getFinalY();
                }
            }
        }
        return scrollY;
    }

    /**
     * 检测adapter view是否已经顶部
     */
    private boolean checkAdapterViewAtTop() {
        // True only when the list shows position 0 and the child at index mFirstVisibleItem has a
        // top of exactly 0.
        if (mAdapterView != null) {
            if (mAdapterView.getFirstVisiblePosition() == 0) {
                View childView = mAdapterView.getChildAt(mFirstVisibleItem);
                if (childView != null && childView.getTop() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断适配视图是否为向下捏合
     * 
     * @return true为向下捏合否则false
     */
    private boolean checkAdapterViewFlingDown() {
        // True when the last recorded move went down and the finger has since lifted.
        return mAdapterViewDeltaY > 0 && !isMotionDown;
    }

    /**
     * 是否不允许向上捏，到达刷新完成或刷新状态且距离顶部的动作视图高度
     * 
     * @return
     */
    private boolean checkCanPullDownOver() {
        // Returns false only while REFRESHING or REFRESH_COMPLETE with the header fully shown,
        // which blocks pulling further down.
        return (mStatus != STATUS_REFRESHING && mStatus != STATUS_REFRESH_COMPLETE)
                || (getScrollY() > -mActionViewH);
    }

    /**
     * 检查是否需要重新分发按下事件
     * 
     * @return
     */
    private boolean checkNeedPopEvent() {
        // A new down event is needed when the finger moves up over a partly shown header during
        // PULL, or moves down again with the list at its top, so interception starts over from the
        // current point.
        boolean result = false;
        // 开始往上滑动了
        if (mAdapterViewDeltaY < 0 && getScrollY() < 0 && mStatus == STATUS_PULL) {
            result = true;
            // 回到顶部了，且被捏过一次
        } else if (mAdapterViewDeltaY > 0 && checkAdapterViewAtTop() && getScrollY() <= 0) {
            result = true;
        }
        return result;
    }

    /**
     * 还视图的指定id值
     * 
     * @param resPath
     * @param resType
     * @return
     */
    private int getResId(String resPath, String resType) {
        // Returns 0 when no resource of that name and type exists.
        return getResources().getIdentifier(resPath, resType, getContext().getPackageName());
    }

    /**
     * 处理弹起</br>
     * 1.动作视图向上滚回</br>
     * 2.回刷新前位置或刷新位置
     */
    private void handleActionUp() {
        // onRelease is called on every release, whatever the status.
        mFirstScroll = true;
        if (mPullActionListener != null) {
            mPullActionListener.onRelease(PullDownRefreshLayout.this);
        }
        // 刷新
        if (getScrollY() < -mActionViewH && (mStatus == STATUS_PULL
                || mStatus == STATUS_CANCEL_SCROLL_BACK || mStatus == STATUS_REFRESH_SCROLL_BACK)) {
            setStatus(STATUS_REFRESH_SCROLL_BACK);
            // Stops the arrow animation before the progress bar replaces the arrow.
            mArrowView.clearAnimation();
            smoothScrollTo(0, -mActionViewH);
            // 取消刷新
        } else if (mStatus == STATUS_PULL || mStatus == STATUS_CANCEL_SCROLL_BACK ||
                mStatus == STATUS_REFRESH_SCROLL_BACK) {
            setStatus(STATUS_CANCEL_SCROLL_BACK);
            if (mPullActionListener != null) {
                mPullActionListener.onCancel(PullDownRefreshLayout.this);
            }
            smoothScrollTo(0, 0);
        }
    }

    /**
     * 处理adapter view的move事件，必要时重新分发按下事件
     * 
     * @param event
     * @return
     */
    private boolean handleAdapterViewActionMove(MotionEvent event) {
        // 获取rawY避免adapter view本身动画导致的误移动值
        float rawY = event.getRawY();
        // 第一次move时记录
        if (mAdapterViewMotionY == ADAPTER_VIEW_MOTION_Y_EMPTY_VALUE) {
            // The first move after a down or a re-dispatched down uses its own Y, so its delta is
            // 0.
            mAdapterViewMotionY = rawY;
        }
        mAdapterViewDeltaY = rawY - mAdapterViewMotionY;
        mAdapterViewMotionY = rawY;
        // With no child at the recorded index, no down event is re-dispatched.
        View listChildView = ((AbsListView) mAdapterView).getChildAt(mFirstVisibleItem);
        if (listChildView == null) {
            return false;
        }
        if (checkNeedPopEvent()) {
            popMotionEvent(event);
        }
        return false;
    }

    /**
     * 处理适配视图滑动到顶部附近后的滑动处理
     * <p>
     */
    private void handleAdapterViewScrollDownNearTop() {
        // Acts only when the list is at its top and the header is hidden; the fling speed is read
        // through ClassUtils from the list's mFlingRunnable and its mScroller, and any null result
        // stops it.
        if (checkAdapterViewAtTop() && getScrollY() == 0) {
            // 通过反射获取父容器的fling实例
            Object flingRunnnable = ClassUtils.getFieldValue(mAdapterView, "mFlingRunnable");
            if (flingRunnnable == null) {
                return;
            }
            Object overScroll = ClassUtils.getFieldValue(flingRunnnable, "mScroller");
            if (overScroll == null) {
                return;
            }
            Float velocity = (Float) ClassUtils.invokeMethod(overScroll, "getCurrVelocity", null, null);
            if (velocity != null && velocity > 0) {
                // Faster flings reveal the header sooner: a height of 120 and a velocity of 2400
                // give (120 * 1000 / 2400) * 2 = 100 ms.
                int duration = (int) ((mActionViewH * RADTIO_FROM_DISTANCE_TO_TIME / velocity)
                        * EXTRA_SCROLL_TIME_FACTOR);
                smoothScrollTo(0, -mActionViewH, duration);
            }
        }
    }

    /**
     * 当AdapterView向上滚动靠近畅头附近时的处理
     */
    private void handleAdapterViewScrollUpNearTop() {
        View childView = mAdapterView.getChildAt(mFirstVisibleItem);
        if (childView != null) {
            int top = childView.getTop();
            // While refreshing, a first child that moved up but is still partly visible may
            // collapse the header at once with a zero-length scroll.
            if (mStatus == STATUS_REFRESHING && top < mAdapterViewTop && top > -childView.getHeight()) {
                int deltaY = mAdapterViewTop - top;
                // 超出子视图高度或已滚回顶部时直接复位
                if (top - deltaY < -childView.getHeight()) {
                    smoothScrollTo(0, 0, 0);
                } else if (getScrollY() + deltaY < 0) {
                    smoothScrollTo(0, 0, 0);
                }
            }
            // Always stored, so the next callback measures its movement from here.
            mAdapterViewTop = top;
        }
    }

    /**
     * 处理拦截子视图分发事件时的move事件处理
     * <p>
     * 
     * @param event
     */
    private boolean handleInterceptActionMove(MotionEvent event) {
        // A pull is intercepted only when the finger moves down since the last event, has
        // travelled at least the touch slop from the down point, and the list is at its top.
        if (getTop() >= 0) {
            if (mMotionMoveY > mLastMotionMoveY) {
                if (mMotionMoveY - mMotionDownY >= mTouchSlop) {
                    if (checkAdapterViewAtTop()) {
                        return true;
                    }
                }
            } else if (mMotionMoveY < mLastMotionMoveY) {
                // Upward moves only update super's state and return false, so the list keeps
                // scrolling.
                super.onInterceptTouchEvent(event);
            }
        }
        return false;
    }

    /**
     * 刷新完成</br>
     * 1.动作视图向上滚回</br>
     * 2.刷新完成状态
     */
    public void handleRefreshComplete() {
        Logger2.logInfo(TAG, "handleRefreshComplete");
        // Touch handling stays off until onScrollChanged sees 0 and resets to IDLE.
        setStatus(STATUS_REFRESH_COMPLETE);
        setCanOperate(false);
        if (getScrollY() != 0) {
            mScroller.abortAnimation();
            smoothScrollTo(0, 0);
        } else {
            // Already at 0 no scroll callback would come, so the reset runs directly.
            onScrollChanged(0, 0, 0, 0);
        }
    }

    /**
     * 初始化动作主视图</br>
     */
    private void initActionBodyView() {
        // Throws when the layout has no id with this name; the view must also exist inside the
        // header.
        int resId = getResId(ACTION_BODY_VIEW_ID, "id");
        if (resId == 0) {
            throw new IllegalArgumentException(
                    "action view must contains view with id:" + ACTION_BODY_VIEW_ID);
        }
        if (resId != 0) {
            mActionBodyView = mActionView.findViewById(resId);
            if (mActionBodyView == null) {
                throw new IllegalArgumentException("invalid action body view");
            }
        }
    }

    private void initActionTip(AttributeSet attrs) {
        // The tip text view and the three tip string attributes are all required; each attribute
        // must be a string resource reference or an IllegalArgumentException is thrown.
        int resId = getResId(ACTION_PULL_TIP_ID, "id");
        if (resId == 0) {
            throw new IllegalArgumentException(
                    "action view must contains pull tip text view with id:" + ACTION_PULL_TIP_ID);
        }
        if (resId != 0) {
            mPullTipView = (TextView) mActionView.findViewById(resId);
            if (mArrowView == null) {
                throw new IllegalArgumentException("invalid pull tip view");
            }
        }

        resId = attrs.getAttributeResourceValue(XML_NS, ACTION_PULL_TIP_ATTR_NAME, 0);
        if (resId == 0) {
            throw new IllegalArgumentException("invalid pulldown tip");
        } else {
            mPullDownTipStr = getContext().getString(resId);
        }

        resId = attrs.getAttributeResourceValue(XML_NS, ACTION_RELEASE_TIP_ATTR_NAME, 0);
        if (resId == 0) {
            throw new IllegalArgumentException("invalid release tip");
        } else {
            mReleaseTipStr = getContext().getString(resId);
        }

        resId = attrs.getAttributeResourceValue(XML_NS, ACTION_REFRESHING_TIP_ATTR_NAME, 0);
        if (resId == 0) {
            throw new IllegalArgumentException("invalid refreshing tip");
        } else {
            mRefreshingTipStr = getContext().getString(resId);
        }
    }

    private void initActionView(AttributeSet attrs) {
        // The attribute must reference a layout whose root is a RelativeLayout, since the inflated
        // view is cast to one.
        int actionRes = attrs.getAttributeResourceValue(XML_NS, ACTIONVIEW_ATTR_NAME, 0);
        if (actionRes == 0) {
            throw new IllegalArgumentException("invalid actionView id");
        }
        mActionView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(actionRes, null);
        if (mActionView == null) {
            throw new IllegalArgumentException("invalid actionView");
        }
        // 设置layout params
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The context is cast to Activity to get the screen height.
        int screenHeight = SystemUtil.getScreenHeight((Activity) getContext());
        // Placing the header one screen height above keeps it out of view until onLayout sets the
        // real margin.
        lp.topMargin = -screenHeight;
        // Index 0 puts the header before the children inflated from XML, which are added after
        // this constructor.
        addView(mActionView, 0, lp);
    }

    /**
     * 初始化动作箭头视图
     */
    private void initArrowView() {
        // Same lookup rule as the other header ids.
        int resId = getResId(ARROW_VIEW_ID, "id");
        if (resId == 0) {
            throw new IllegalArgumentException(
                    "action view must contains view with id:" + ARROW_VIEW_ID);
        }
        if (resId != 0) {
            mArrowView = mActionView.findViewById(resId);
            if (mArrowView == null) {
                throw new IllegalArgumentException("invalid arrow view");
            }
        }
    }

    /**
     * 刷新进度条视图
     */
    private View mProgressBar;

    /**
     * 初始化progress bar
     */
    private void initProgressBar() {
        int resId = getResId(ACTION_PROGRESS_BAR_ID, "id");
        if (resId == 0) {
            throw new IllegalArgumentException(
                    "action view must contains progress bar with id:" + ARROW_VIEW_ID);
        }
        if (resId != 0) {
            mProgressBar = mActionView.findViewById(resId);
            if (mArrowView == null) {
                throw new IllegalArgumentException("invalid progress bar");
            }
        }
    }

    /**
     * 初始化更新时间容器
     */
    private void initUpdateTimeContainer() {
        int resId = getResId(ACTION_UPDATE_TIME_CONTAINER_ID, "id");
        if (resId == 0) {
            throw new IllegalArgumentException("action view must contains update time container with id:"
                    + ACTION_UPDATE_TIME_CONTAINER_ID);
        }
        if (resId != 0) {
            mUpdateTimeContainer = (ViewGroup) mActionView.findViewById(resId);
            if (mArrowView == null) {
                throw new IllegalArgumentException("invalid update time container");
            }
        }

    }

    /**
     * 初始化更新时间提示文本视图
     */
    private void initUpdateTimeView() {
        int resId = getResId(ACTION_UPDATE_TIME_ID, "id");
        if (resId == 0) {
            throw new IllegalArgumentException(
                    "action view must contains update time text view with id:" + ACTION_UPDATE_TIME_ID);
        }
        if (resId != 0) {
            mUpdateTimeView = (TextView) mActionView.findViewById(resId);
            if (mArrowView == null) {
                throw new IllegalArgumentException("invalid update time text view");
            }
        }

    }

    /**
     * 视图初始化<br>
     * 1.配置属性解析<br>
     * 2.视图层级关系组装<br>
     * 2.1.初始化下拉刷新容器视图<br>
     * 2.2.并将其添加在PullDownRefreshLayout顶端</br>
     */
    private void initView(Context context, AttributeSet attrs) {
        // initActionView has to run first, since every later lookup searches inside mActionView.
        initActionView(attrs);
        initActionBodyView();
        initArrowView();
        initProgressBar();
        initActionTip(attrs);
        mTouchSlop = ViewConfiguration.getTouchSlop();
        // Read before the time views are looked up; the container and text view are required even
        // when the time is hidden.
        mShowUpdateTime = attrs.getAttributeBooleanValue(XML_NS, SHOW_UPDATE_TIME_ATTR_NAME, true);
        initUpdateTimeContainer();
        initUpdateTimeView();
        // 更新时间显示配置
        if (mShowUpdateTime) {
            mUpdateTimeFormat = new SimpleDateFormat(DEFAULT_UPDATE_TIME_FORMAT_STR, Locale.US);
            mUpdateTimeContainer.setVisibility(VISIBLE);
            mUpdateTimeView.setText(mUpdateTimeFormat.format(new Date()));
        } else {
            mUpdateTimeContainer.setVisibility(GONE);
        }
        // Being clickable lets super.onTouchEvent take the events that reach this layout.
        setClickable(true);
        setLongClickable(true);

        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new PullDownRefreshLayoutGestureListener());
        // Registered for the first layout, and removed in onGlobalLayout.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private boolean isListView(AdapterView<?> adapterView) {
        // True only for a ListView whose adapter has at least one item.
        return adapterView != null && adapterView.getAdapter() != null
                && adapterView.getAdapter().getCount() > 0 && adapterView instanceof ListView;
    }

    /**
     * 对箭头视图进行旋转动画
     */
    private void playArrowRotateDownAnimation() {
        // Rotates from 180 back to 0 degrees around the arrow's centre; fillAfter keeps the final
        // angle after the animation ends.
        mArrowView.clearAnimation();
        RotateAnimation animation = new RotateAnimation(180.0f, 0.0f, mArrowView.getWidth() / 2,
                mArrowView.getHeight() / 2);
        animation.setDuration(ANIMATION_DUR);
        animation.setFillAfter(true);
        mArrowView.startAnimation(animation);
    }

    /**
     * Rotates from 0 to 180 degrees, showing the release direction, and keeps that angle.
     */
    private void playArrowRotateUpAnimation() {
        mArrowView.clearAnimation();
        RotateAnimation animation = new RotateAnimation(0.0f, 180.0f, mArrowView.getWidth() / 2,
                mArrowView.getHeight() / 2);
        animation.setDuration(ANIMATION_DUR);
        animation.setFillAfter(true);
        mArrowView.startAnimation(animation);
    }

    /**
     * 弹射一次从父容器开始到子容器的分发事件
     * 
     * @param event
     */
    private void popMotionEvent(MotionEvent event) {
        // 构造down事件
        long time = SystemClock.uptimeMillis();
        // Clears any child's request to block interception, so this layout can take the moves that
        // follow.
        requestDisallowInterceptTouchEvent(false);
        // A new down at the current local coordinates sends the gesture back through
        // onInterceptTouchEvent, which resets mMotionDownY.
        MotionEvent downMotionEvent = MotionEvent.obtain(time, time,
                MotionEvent.ACTION_DOWN, event.getX(), event.getY(), 0);
        // 重置记录MOVENT数值
        mAdapterViewMotionY = ADAPTER_VIEW_MOTION_Y_EMPTY_VALUE;
        dispatchTouchEvent(downMotionEvent);
        // The obtained event is recycled after dispatch because this method owns it.
        downMotionEvent.recycle();
    }

    /**
     * A zero-length animation snaps the arrow to 0 degrees without visible movement.
     */
    private void resetArrowRotation() {
        RotateAnimation animation = new RotateAnimation(180.0f, 0.0f, mArrowView.getWidth() / 2,
                mArrowView.getHeight() / 2);
        animation.setDuration(0);
        animation.setFillAfter(true);
        mArrowView.startAnimation(animation);
    }

    private void scrollAdapterViewToTop() {
        // 通过切换stackFromBottom让列表回到顶部
        if (isListView(mAdapterView) && mRefreshSucceed) {
            if (!checkAdapterViewAtTop()) {
                ListView listView = (ListView) mAdapterView;
                if (!listView.isStackFromBottom()) {
                    listView.setStackFromBottom(true);
                }
                listView.setStackFromBottom(false);
            }
        }
    }

    /**
     * Public so callers can block or allow touch handling; the class calls it too, on completion
     * and on reset.
     */
    public void setCanOperate(boolean canOperate) {
        Logger2.logDebug(TAG, "setCanOperate:" + canOperate);
        mCanOperate = canOperate;
    }

    /**
     * Set by notifyRefreshSuccess or notifyRefreshFailed, and cleared when the header reset
     * finishes.
     */
    private boolean mRefreshSucceed = false;

    /**
     * 设置状态
     * 
     * @param status
     */
    private void setStatus(int status) {
        // Logs the readable status name before storing it.
        Logger2.logInfo(TAG, "setStatus:" + getStatusName(status));
        this.mStatus = status;
    }

    /**
     * Set from the showUpdateTime attribute in initView.
     */
    private boolean mShowUpdateTime = false;

    /**
     * Called from onScroll only while IDLE, so onPull fires once per pull.
     */
    private void startPull() {
        setStatus(STATUS_PULL);
        if (mPullActionListener != null) {
            mPullActionListener.onPull(PullDownRefreshLayout.this);
        }
    }

    private void switchArrowDirection() {
        // With a header height of 120, a pull to -121 with the arrow down shows the release tip
        // and turns the arrow up; going back to -119 restores the pull tip and the down arrow.
        if (mStatus == STATUS_PULL) {
            // 箭头用向上转，前提用向下转过才行
            if (mArrowDown
                    && getScrollY() <= -mActionViewH) {
                mArrowDown = false;
                // 切换提示语转到up
                mPullTipView.setText(mReleaseTipStr);
                playArrowRotateUpAnimation();
                // 箭头向上那不能向下转

            } else if (!mArrowDown && getScrollY() > -mActionViewH) {
                mArrowDown = true;
                // 切换提示语down
                mPullTipView.setText(mPullDownTipStr);
                playArrowRotateDownAnimation();
            }
        }
    }

    /**
     * Maps a status code to its name for log messages; unknown codes give "UNKNOWN".
     */
    private String getStatusName(int status) {
        switch (status) {
            case STATUS_CANCEL_SCROLL_BACK:
                return "STATUS_CANCEL_SCROLL_BACK";
            case STATUS_IDLE:
                return "STATUS_IDLE";
            case STATUS_PULL:
                return "STATUS_PULL";
            case STATUS_REFRESHING:
                return "STATUS_REFRESHING";
            case STATUS_REFRESH_SCROLL_BACK:
                return "STATUS_REFRESH_SCROLL_BACK";
            case STATUS_REFRESH_COMPLETE:
                return "STATUS_REFRESH_COMPLETE";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Turns this layout's own touch events into header scrolling; only onScroll moves anything.
     */
    private class PullDownRefreshLayoutGestureListener implements GestureDetector.OnGestureListener {

        /** {@inheritDoc} */
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector report the scrolls that follow.
            return true;
        }

        /** {@inheritDoc} */
        @Override
        public void onShowPress(MotionEvent e) {

        }

        /** {@inheritDoc} */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        /** {@inheritDoc} */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            // The first scroll of each gesture is skipped; handleActionUp allows it again.
            if (mFirstScroll) {
                mFirstScroll = false;
                return false;
            }
            switchArrowDirection();
            // Downward pulls stop once the header is fully shown in REFRESHING or
            // REFRESH_COMPLETE.
            if (distanceY < 0 && !checkCanPullDownOver()) {
                return false;
            }

            if (mStatus == STATUS_IDLE) {
                startPull();
            }
            int needScrollY = calNeedScrollY(distanceY);
            if (needScrollY != 0) {
                // While refreshing, a step that would pull past the header height snaps to
                // -mActionViewH.
                if (mStatus == STATUS_REFRESHING &&
                        getScrollY() + needScrollY < -mActionViewH) {
                    smoothScrollTo(0, -mActionViewH);
                } else {
                    smoothScrollBy(0, needScrollY);
                }
            }
            return false;
        }

        /** {@inheritDoc} */
        @Override
        public void onLongPress(MotionEvent e) {

        }

        /** {@inheritDoc} */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            // Flings are not handled; releases are processed in onTouchEvent.
            return false;
        }

    }
}
