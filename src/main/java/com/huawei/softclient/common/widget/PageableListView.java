/*
 * A ListView that shows a "more" footer and, when the user taps it or scrolls to the bottom while
 * the list is idle, asks a MoreDataLoader for the next page. While a request runs, the more footer
 * is swapped for a loading footer. The adapter must be a PageableListAdapter: after each result,
 * its item count and total item count decide whether the more footer comes back. Every scroll
 * listener, including the internal load-more one, is kept in one list and fanned out through a
 * single listener registered with the superclass. The caller sets a loader first, then reports
 * each request's end through a handle method or cancelLoadMore, which clears isLoadMoreProcess.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.ambp.ability.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView with loading more data feature<br>
 * This class can replace original ListView only if you can override
 * PageableListAdapter class
 * 
 */
public class PageableListView<E> extends ListView
{
    public static final String TAG = "PageableListView";
    /**
     * Gates the debug log in handleRefreshSuccess.
     */
    private static final boolean DEBUG = true;

    /**
     * Read with no namespace, so in layout XML the attribute is written unprefixed; the
     * three-argument constructor throws if it is missing.
     */
    private static final String DEFAULT_MORE_VIEW_ATTR_NAME = "moreDefaultView";

    private static final String LOADING_MORE_VIEW_ATTR_NAME = "moreLoadingView";

    /**
     * Set only by setAdapter; until then, the scroll trigger and the handle methods would
     * dereference null.
     */
    private PageableListAdapter<E> mAdapter;

    private MoreDataLoader mMoreDataLoader;

    private View mMoreBtn;

    private View mMoreLoadingView;

    /**
     * Ordered and free of duplicates; the constructors add the load-more listener first, so it
     * runs before any listener the caller adds later.
     */
    private List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();

    private int mMoreDefaultResId;

    private int mMoreLoadingResId;

    /**
     * Set true by loadMore and cleared by each result handler; the scroll trigger checks it so a
     * second page request does not start while one is pending.
     */
    private volatile boolean isLoadMoreProcess;

    /**
     * When false, reaching the bottom by scrolling no longer loads; tapping the more button still
     * does.
     */
    private volatile boolean mIsPullUpLoadMore = true;
    
    /**
     * The only listener handed to the superclass; it forwards each callback to scrollListeners in
     * insertion order.
     */
    private OnScrollListener mScrollListener = new OnScrollListener()
    {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            for (OnScrollListener scrollListener : scrollListeners)
            {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            for (OnScrollListener scrollListener : scrollListeners)
            {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
        }
    };

    /**
     * Acts only on scroll-state changes, so a load starts once the fling or drag has stopped
     * rather than on every scroll frame.
     */
    private OnScrollListener mLoadMoreScrollListener = new OnScrollListener()
    {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            if(mIsPullUpLoadMore == false){
                return;
            }
            // getCount here includes footer rows: with 20 items plus the more footer it is 21, so
            // the last visible position must be 20.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1)
            {
                // list has scrolled to bottom
                if (mAdapter.getCount() < mAdapter.getTotalItemCount() && !isLoadMoreProcess)
                {
                    // For example, with 20 of 45 items loaded and no request pending, the next
                    // page is requested.
                    loadMore();
                }
            }
        }
    };

    /**
     * 设置监听后是否加载更多
     * @param pullUp
     */
    public void setPullUpLoadMore(boolean pullUp){
        this.mIsPullUpLoadMore = pullUp;
    }
    
    public PageableListView(Context context)
    {
        super(context);
        // The one-argument constructor inflates no footer views, so mMoreBtn and mMoreLoadingView
        // stay null and loadMore and the result handlers add no footer.
        super.setOnScrollListener(this.mScrollListener);
        addOnScrollListener(this.mLoadMoreScrollListener);
    }

    public PageableListView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        // find and get resource id
        mMoreDefaultResId = attributeSet.getAttributeResourceValue(null, DEFAULT_MORE_VIEW_ATTR_NAME, 0);
        // The zero default from getAttributeResourceValue means the attribute was absent.
        if (mMoreDefaultResId == 0)
        {
            throw new IllegalArgumentException("defaultMoreView attribute unspecified.");
        }

        mMoreLoadingResId = attributeSet.getAttributeResourceValue(null, LOADING_MORE_VIEW_ATTR_NAME, 0);
        if (mMoreLoadingResId == 0)
        {
            throw new IllegalArgumentException("moreLoadingView attribute unspecified.");
        }

        // Views must exist before addEventListeners attaches the click handler to mMoreBtn.
        initViews();
        addEventListeners();

        // Calls super directly because this class's override only appends to scrollListeners and
        // never registers with ListView.
        super.setOnScrollListener(this.mScrollListener);

        // scroll listener for load more
        addOnScrollListener(this.mLoadMoreScrollListener);
    }

    public PageableListView(Context context, AttributeSet attributeSet)
    {
        this(context, attributeSet, android.R.attr.listViewStyle);
    }

    public void addOnScrollListener(OnScrollListener onScrollListener)
    {
        if (!this.scrollListeners.contains(onScrollListener))
        {
            this.scrollListeners.add(onScrollListener);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener)
    {
        // Unlike ListView, setting a listener does not replace earlier ones; it joins the list,
        // and equal listeners are ignored.
        if (!this.scrollListeners.contains(onScrollListener))
        {
            this.scrollListeners.add(onScrollListener);
        }
    }

    /**
     * 当加载更多失败时,调用此方法。以便对UI的操作
     */
    public void cancelLoadMore()
    {
        handleLoadMoreFailed();
    }

    /**
     * 获取子项的适配器
     */
    public PageableListAdapter<E> getBodyAdapter()
    {
        return mAdapter;
    }

    /**
     * 加载更多失败
     */
    public void handleLoadMoreFailed()
    {
        // Puts the more button back in place of the loading footer so the user can retry.
        isLoadMoreProcess = false;

        removeFooterView(mMoreLoadingView);
        if (mMoreBtn != null)
        {
            addFooterView(mMoreBtn);
        }
    }

    /**
     * 加载更多成功
     * @param position
     * @param data
     */
    public void handleLoadMoreSuccess(int position, List<E> data)
    {
        // The flag is cleared before the null check, so a null list still ends the pending state
        // before throwing.
        isLoadMoreProcess = false;
        
        if (data == null)
        {
            throw new IllegalArgumentException("more data can not be null");
        }
        // Both footers come off first, so after the adapter update at most the more button is
        // re-added and the footers never stack.
        removeFooterView(mMoreLoadingView);
        removeFooterView(mMoreBtn);

        mAdapter.handleLoadMoreSuccess(position, data);;

        // With 40 of 45 items the button returns; with 45 of 45 no footer remains.
        if (mAdapter.getCount() < mAdapter.getTotalItemCount())
        {
            if (mMoreBtn != null)
            {
                addFooterView(mMoreBtn);
            }
        }
        else
        {
            removeFooterView(mMoreBtn);
        }
    }

    /**
     * 刷新成功
     * @param position
     * @param data 新的数据
     */
    public void handleRefreshSuccess(int position, List<E> data)
    {
        // Follows the same path as handleLoadMoreSuccess, but hands the data to the adapter's
        // refresh handling instead of appending a page.
        isLoadMoreProcess = false;
        if(DEBUG){
            Logger2.logDebug(TAG, "handleRefreshSuccess");
        }
        if (data == null)
        {
            throw new IllegalArgumentException("new data can not be null");
        }

        removeFooterView(mMoreLoadingView);
        removeFooterView(mMoreBtn);

        mAdapter.handleRefreshSuccess(position, data);
        if (mAdapter.getCount() < mAdapter.getTotalItemCount())
        {
            if (mMoreBtn != null)
            {
                addFooterView(mMoreBtn);
            }
        }
        else
        {
            if (getAdapter() != null)
            {
                removeFooterView(mMoreBtn);
            }
        }
    }

    public void loadMore()
    {
        if (mMoreDataLoader == null)
        {
            throw new IllegalStateException(
                    "more data loader not specfied, please call setMoreBtnClickListener after ListView been built");
        }

        // Set before the loader is called so the scroll trigger sees the pending request.
        isLoadMoreProcess = true;

        // The page number requested is one past those loaded: with 2 pages of 20 loaded, page 3 is
        // asked for; the total item count is passed, not the loaded count.
        mMoreDataLoader.loadMore(mMoreBtn, mAdapter.getTotalItemCount(), mAdapter.getItemCountPerPage(),
                mAdapter.getLoadedPageCount() + 1);

        // Removing the button while loading means it cannot be tapped to start another request.
        removeFooterView(mMoreBtn);
        if (mMoreLoadingView != null)
        {
            addFooterView(mMoreLoadingView);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter);
        // The cast checks the raw type at runtime, so any adapter that is not a
        // PageableListAdapter throws ClassCastException.
        mAdapter = (PageableListAdapter<E>) adapter;

        // Drops the footer added by initViews; the button reappears only when a result handler
        // finds items still left to load.
        removeFooterView(mMoreBtn);
    }

    public void setMoreDataLoader(MoreDataLoader moreDataLoader)
    {
        this.mMoreDataLoader = moreDataLoader;
    }

    /**
     * Add a listener to more button
     */
    private void addEventListeners()
    {
        mMoreBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadMore();
            }
        });
    }

    private void initViews()
    {
        // init default more view
        mMoreBtn = LayoutInflater.from(getContext()).inflate(mMoreDefaultResId, null);
        // init more loading view
        mMoreLoadingView = LayoutInflater.from(getContext()).inflate(mMoreLoadingResId, null);

        addFooterView(this.mMoreBtn);
    }

    /**
     * Implementations should end each request with handleLoadMoreSuccess, handleRefreshSuccess or
     * handleLoadMoreFailed; otherwise isLoadMoreProcess stays true and scrolling never triggers
     * another load.
     */
    public interface MoreDataLoader
    {
        /**
         * get next page data from back-end
         * @param moreBtn
         * @param totalItemCount
         * @param itemCountPerPage
         * @param loadedPageCount 要加载的页码
         */
        void loadMore(View moreBtn, int totalItemCount, int itemCountPerPage, int loadedPageCount);
    }
}
