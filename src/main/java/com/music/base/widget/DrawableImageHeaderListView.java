/*
 * A ListView whose header background image stretches as the user drags down, then springs back on
 * release. It also loads more rows at the bottom. dispatchTouchEvent records the press, and on
 * each move sets bgView's height to its starting bottom plus half the drag. On release,
 * handleRelease starts a Scroller towards minHeight, or towards the getScreenWidth() value when
 * stayFull is on and the drag is long enough, and computeScroll applies each animated height.
 * Stretching needs setHeadView and setZoomImageView first. The load-more part needs a
 * loadingMoreView attribute and works like BaseExpandableListView's, but through a single platform
 * scroll listener.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.huawei.ambp.ability.display.DensityUtil;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.util.ScreenMetrics;
import com.music.base.util.OffsetCalculator;

/**
 * 可拉伸的图片的ListView,图片为传入的view
 * 目前支持拉伸到大于ListView的高度，不支持拉伸到大于屏幕的高度
 *
 */
public class DrawableImageHeaderListView extends ListView {
    /** 触控的初始位置Y */
    private float touchStartY;

    /** 顶部的View */
    private View headView;
    /** 需要拉伸贝景的View */
    private View bgView;
    /** 拉伸的初始高度 */
    private int minHeight;
    /** 图片背景的初始位置 */
    private int initialBottom;
    /** 是否已经释放了手指 */
    private boolean released;
    /** 弹簧模拟器 */
    private Scroller scroller;
    /** offset计算器 */
    private com.music.base.util.OffsetCalculator offsetCalc;
    /** 是否要全景显示背景图片 */
    private boolean stayFull = false;
    /** 0-释放,1-保持全屏幕*/
    private int stayFullState = 0;

    /** 是否需要处理滑动 */
    private boolean needRewriteTouch = true;

    /**
     * Inflated once in init from the loadingMoreView layout, then added and removed as loads start
     * and finish.
     */
    private View footerView;

    /**
     * Allows one load at a time, until finishLoadMore clears it.
     */
    private volatile boolean loadingMore;

    /**
     * Whether more items can be loaded
     */
    private volatile boolean hasMore = true;

    // Inner scroll listener, do deal only when has more.
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            Logger2.logDebug("", "onScrollStateChanged: " + scrollState
                    + ", LastVisiblePosition: " + view.getLastVisiblePosition() + ", "
                    + "Count: " + view.getCount()
                    + ", isLoadMoreProcess: " + loadingMore
                    + ", hasMore: " + hasMore);
            if (!hasMore)
            {
                return;
            }
            // Starts a load only when scrolling has come to rest on the last row. With 20 rows, a
            // last visible position of 19 qualifies.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() == view.getCount() - 1
                    && !loadingMore)
            {
                startLoadMore();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount)
        {
        }

    };

    private int loadingMoreViewRes;

    public DrawableImageHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must give an unnamespaced loadingMoreView resource attribute; 0 means absent
        // and aborts construction.
        loadingMoreViewRes = attrs.getAttributeResourceValue(null, "loadingMoreView", 0);
        if (loadingMoreViewRes <= 0) {
            throw new IllegalArgumentException("loadingMoreView attribute unspecified.");
        }
        init(context);
    }

    public DrawableImageHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingMoreViewRes = attrs.getAttributeResourceValue(null, "loadingMoreView", 0);
        if (loadingMoreViewRes <= 0) {
            throw new IllegalArgumentException("loadingMoreView attribute unspecified.");
        }
        init(context);
    }

    /**
     * 设置是否要处理滑动事件
     * @param rewriteTouch
     */
    public void setNeedRewriteDispatchTouchEvent(boolean rewriteTouch) {
        this.needRewriteTouch = rewriteTouch;
    }

    /**
     * 获取headView
     * @return 页眉视图
     */
    public View getHeadView() {
        return headView;
    }

    /**
     * 设置headView
     * @param headView 页眉头
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    /**
     * 是否要全景显示背景图
     * @param stayFull 图片充满屏幕
     */
    public void setStayFullImage(boolean stayFull) {
        this.stayFull = stayFull;
    }

    /**
     * 设置拉伸图片
     * @param bg 必须是ImageView
     */
    public void setZoomImageView(ImageView bg) {
        this.bgView = bg;
    }

    private void init(Context context) {
        footerView = LayoutInflater.from(getContext()).inflate(loadingMoreViewRes, null);
        // Also the floor for the spring-back animation and for applied heights in computeScroll.
        minHeight = DensityUtil.dpToPx(context, 150.0F);
        // ListView keeps a single scroll listener, so a caller's setOnScrollListener replaces this
        // one and disables load-more.
        setOnScrollListener(scrollListener);
        scroller = new Scroller(context);
    }

    /**
     * setListener
     *
     * @param listener listener
     */
    public void setListener(LoadMoreListener listener)
    {
        this.listener = listener;
    }
    private LoadMoreListener listener;
    /**
     * setHasMore
     *
     * @param hasMore true : has more | false : no more
     */
    public void setHasMore(boolean hasMore)
    {
        this.hasMore = hasMore;
    }

    /**
     * finishLoadMore
     */
    public void finishLoadMore()
    {
        // Clears the flag after removing the footer so the next load starts from a list without
        // it.
        removeFooter();
        loadingMore = false;
    }

    /**
     *<br> addFooter
     */
    @SuppressWarnings("deprecation")
    private void addFooter()
    {
        addFooterView(footerView);
    }

    /**
     *<br> removeFooter
     */
    private void removeFooter()
    {
        // Skipped when no footer is attached or no adapter is set.
        if (getFooterViewsCount() > 0 && getAdapter() != null)
        {
            removeFooterView(footerView);
        }
    }

    /**
     *<br> startLoadMore
     */
    private void startLoadMore()
    {
        // The flag is set before the callback, so a synchronous finishLoadMore inside onLoadMore
        // is not overridden.
        loadingMore = true;
        addFooter();
        if (listener != null)
        {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // With rewriting off, the event goes straight to normal dispatch and nothing stretches.
        if (!needRewriteTouch)
        {
            return super.dispatchTouchEvent(ev);
        }
        int offsetY;
        ScreenMetrics screenMetrics = ScreenMetrics.getInstance();

        float currYPoint = ev.getY();
        int action = ev.getAction();
        int windowH = screenMetrics.getScreenWidth();
        // An unfinished animation is advanced one step. If it is still running, the event goes to
        // the list's own onTouchEvent, skipping child dispatch and the stretch logic.
        if (!scroller.isFinished())
        {
            Logger2.logDebug("DrawableImageHeaderListView", "scroller is not finished 0");
            scroller.computeScrollOffset();
        }
        if (!scroller.isFinished())
        {
            Logger2.logDebug("DrawableImageHeaderListView", "scroller is not finished 1");
            return super.onTouchEvent(ev); // 还在滚动中，则停止处理
        }
        if (headView == null)
        {
            Logger2.logDebug("DrawableImageHeaderListView", "mHeadView is null");
            return super.onTouchEvent(ev);
        }
        if (bgView == null)
        {
            Logger2.logDebug("DrawableImageHeaderListView", "mBgView is null");
            return super.onTouchEvent(ev);
        }
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                // The calculator captures the bottom at press time, so each move is measured from
                // the press position, not from the previous move.
                initialBottom = bgView.getBottom(); // 初始位置，比如图片的初始高度
                touchStartY = currYPoint;
                offsetCalc = new OffsetCalculator(bgView.getLeft(), bgView.getBottom()); // offset计算器，根据系数和拉伸距离计算y轴上拉伸的长度。
                break;
            case MotionEvent.ACTION_MOVE:
                if (offsetCalc != null) {
                    // With a starting bottom of 450 and a 100 px drag down, offsetY is 500. A 40
                    // px drag up gives 430, which fails offsetY >= initialBottom, so the image
                    // never shrinks below its pressed height.
                    offsetY = offsetCalc.computeOffset(currYPoint - touchStartY);
                    if (headView.isShown() && headView.getBottom() >= minHeight && offsetY >= initialBottom && offsetY < windowH)
                    {
                        // bgView must sit in a RelativeLayout. The fresh params carry only width
                        // and height, dropping any rules or margins set before.
                        bgView.setLayoutParams(new RelativeLayout.LayoutParams(bgView.getWidth(), offsetY));
                    }
                }
                // Cleared on every move so computeScroll leaves the height alone while the finger
                // is down.
                released = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Set before handleRelease so the animation it starts is applied by computeScroll.
                released = true;
                handleRelease(ev);
                break;
            default:
                break;
        }
        try
        {
            // Exceptions from normal dispatch are logged and the event is reported as not handled.
            return super.dispatchTouchEvent(ev);
        }
        catch (Exception e)
        {
            Logger2.logDebugThrowable("DrawableImageHeaderListView", e);
            return false;
        }
    }

    private void handleRelease(MotionEvent event)
    {
        // Positive when the finger ended below where it went down.
        int scrollDis = (int)(event.getY() - touchStartY);
        Logger2.logDebug("DrawableImageHeaderListView", "scrollDis:" + scrollDis);
        // A drag of more than 10 px down with stayFull on animates to full height and sets state
        // 1. While the state is 1, a release that does not qualify starts no animation, so the
        // image keeps its full height.
        if (stayFull && scrollDis > 10 && headView != null && headView.isShown())
        {
            Logger2.logDebug("DrawableImageHeaderListView", "stay full image");
            ScreenMetrics screenMetrics = ScreenMetrics.getInstance();
            int windowH = screenMetrics.getScreenWidth();
            // Animates from the current bottom to the target over 500 ms; the x part moves from
            // the left edge to 0. For a bottom of 600 and a target of 1080, the y change is 480.
            scroller.startScroll(bgView.getLeft(), bgView.getBottom(), 0 - bgView.getLeft(), windowH - bgView.getBottom(),
                    500);
            stayFullState = 1;
        }
        else if (stayFullState != 1)
        {
            Logger2.logDebug("DrawableImageHeaderListView", "restore to init");
            // Springs back to minHeight: from a bottom of 600 with minHeight 450, the y change is
            // -150.
            scroller.startScroll(bgView.getLeft(), bgView.getBottom(), 0 - bgView.getLeft(), minHeight - bgView.getBottom(),
                    500);
            stayFullState = 0;
        }
        invalidate(); // 重绘，否则系统不会第二次调用computeScroll会导致滚动效果消失
    }

    @Override
    public void computeScroll()
    {
        // Heights are applied only while the animation is still running, after release, and above
        // minHeight.
        if (scroller.computeScrollOffset())
        {
            int offsetY = scroller.getCurrY();
            if (!scroller.isFinished() && released && offsetY > minHeight)
            {
                bgView.setLayoutParams(new RelativeLayout.LayoutParams(bgView.getWidth(), offsetY));
            }
        }
    }

    /**
     * LoadMoreListener
     *
     */
    public interface LoadMoreListener
    {
        /**
         * onLoadMore
         */
        void onLoadMore();
    }
}
