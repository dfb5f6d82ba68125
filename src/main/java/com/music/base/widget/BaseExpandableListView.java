/*
 * An ExpandableListView that asks for more data when the user stops scrolling at the last item,
 * and lets several scroll listeners share one list. The layout must give an unnamespaced
 * loadingMoreView resource attribute, or construction throws. The constructor installs
 * scrollForwarder as the single platform listener and routes setOnScrollListener into a list, so
 * the internal load-more listener and callers' listeners all receive callbacks. A load sets
 * loadingMore, adds the footer and calls LoadMoreListener. The caller must then call
 * finishLoadMore to remove the footer and allow the next load, and setHasMore(false) stops further
 * loads.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.huawei.ambp.ability.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseExpandableListView
 *
 */
public class BaseExpandableListView extends ExpandableListView
{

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

    /**
     * May stay null; a load then only shows the footer.
     */
    private LoadMoreListener listener;

    private int loadingMoreViewRes;

    private View footerView;

    // scroll listeners
    private List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<>();

    /**
     * Allows one load at a time: set when a load starts and cleared only by finishLoadMore.
     */
    private volatile boolean loadingMore;

    /**
     * Whether more items can be loaded
     */
    private volatile boolean hasMore = true;

    // Inner scroll listener, do deal only when has more.
    private AbsListView.OnScrollListener loadMoreScrollListener = new AbsListView.OnScrollListener()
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
            // Triggers only when scrolling has come to rest on the final row. With 20 rows, a last
            // visible position of 19 starts a load and 18 does not.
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

    // Scroll listener that forward callback(args) to other listener.
    private AbsListView.OnScrollListener scrollForwarder = new AbsListView.OnScrollListener()
    {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            // Listeners are called in the order they were added, so the internal load-more
            // listener added by the constructor runs before any caller's.
            for (AbsListView.OnScrollListener listener : scrollListeners)
            {
                listener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount)
        {
            for (AbsListView.OnScrollListener listener : scrollListeners)
            {
                listener.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        }
    };

    /**
     * BaseExpandableListView constructor
     *
     * @param context context
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public BaseExpandableListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Reads a resource id from an attribute with no namespace; 0 means absent. attrs must be
        // non-null here.
        loadingMoreViewRes = attrs.getAttributeResourceValue(null, "loadingMoreView", 0);
        if (loadingMoreViewRes <= 0)
        {
            throw new IllegalArgumentException("loadingMoreView attribute unspecified.");
        }
        inflateFooter();
        // The superclass method bypasses the override below, making the forwarder the list's one
        // real listener. The next line goes through the override into the forwarded list.
        super.setOnScrollListener(scrollForwarder);
        setOnScrollListener(loadMoreScrollListener);
    }

    /**
     * BaseExpandableListView constructor
     *
     * @param context context
     * @param attrs attrs
     */
    public BaseExpandableListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    /**
     *<br> inflateFooter
     */
    private void inflateFooter()
    {
        footerView = LayoutInflater.from(getContext()).inflate(loadingMoreViewRes, null);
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

    /**
     *  Add scroll listener, unless the same listener was already added
     *
     * @param listener listener
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener)
    {
        // contains uses equals, so adding an equal listener twice keeps a single entry.
        if (!scrollListeners.contains(listener))
        {
            scrollListeners.add(listener);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // Adding the footer before setAdapter lets the list wrap the adapter so that footers can
        // be added and removed later. It is taken off again so the list starts without the loading
        // view.
        addFooter();
        super.setAdapter(adapter);
        removeFooter();
    }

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
        // Removing the footer before clearing the flag means a new load cannot add a second copy
        // while the old one is still attached.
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
        // Removal is skipped when no footer is attached or no adapter is set yet.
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
        // The flag is set before the callback, so a listener that calls finishLoadMore
        // synchronously is not overridden afterwards.
        loadingMore = true;
        addFooter();
        if (listener != null)
        {
            listener.onLoadMore();
        }
    }
}
