/*
 * A ListView that requests the next page when scrolling stops on the last row. The framework's
 * single scroll-listener slot holds internalScrollListener, which forwards each event to a list of
 * listeners. setOnScrollListener is overridden to add to that list, and scrollWatcher is added
 * first to trigger loadMore. loadMore sets loadingMore, adds the footer and calls the
 * LoadMoreListener. The caller must then call onLoadComplete, or one of its aliases, to remove the
 * footer and allow the next load, and calls setHasMore(false) to stop further requests.
 */
package com.music.base.widget;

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

public class PageableListView extends ListView {

    private LoadMoreListener listener;

    /**
     * The same listener is never added twice, and nothing removes a listener from this list.
     */
    private List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();

    /**
     * Volatile so that writes made from another thread are seen by the scroll callbacks.
     */
    private volatile boolean loadingMore;

    private volatile boolean hasMore = true;

    private View footerView;

    private int loadingMoreResId;

    public PageableListView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        // The view cannot be built without a non-zero loadingMoreView attribute; a missing or zero
        // value throws.
        loadingMoreResId = attrs.getAttributeResourceValue(null, "loadingMoreView", 0);

        if (loadingMoreResId <= 0) {
            throw new IllegalArgumentException("loadingMoreView attribute unspecified.");
        }

        initFooter();

        // Calling super sets the real framework listener directly, bypassing the override; the
        // next line goes through the override and so only joins the forwarding list.
        super.setOnScrollListener(internalScrollListener);
        setOnScrollListener(scrollWatcher);

    }

    public PageableListView(Context context, AttributeSet attrs) {

        this(context, attrs, android.R.attr.listViewStyle);

    }

    private void initFooter() {

        footerView = LayoutInflater.from(getContext()).inflate(loadingMoreResId, null);

    }

    public void setListener(LoadMoreListener listener) {

        this.listener = listener;

    }

    private OnScrollListener internalScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            for (OnScrollListener onScrollListener : scrollListeners) {
                onScrollListener.onScrollStateChanged(view, scrollState);
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {

            for (OnScrollListener onScrollListener : scrollListeners) {
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

        }
    };

    @Override
    public void setOnScrollListener(OnScrollListener l) {

        if (!scrollListeners.contains(l)) {
            this.scrollListeners.add(l);
        }

    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        // Adding the footer before super.setAdapter makes ListView wrap the adapter in a
        // HeaderViewListAdapter, which the later footer adds and removals depend on. The footer is
        // removed straight away so the list starts without the loading row.
        addFooter();
        super.setAdapter(adapter);
        removeFooter();

    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void onLoadComplete() {
        removeFooter();
        loadingMore = false;
    }

    // Callers use these other names for onLoadComplete.
    public void finishLoadMore() { onLoadComplete(); }
    public void finishLoading() { onLoadComplete(); }
    public void hideLoadMore() { onLoadComplete(); }
    public void loadComplete() { onLoadComplete(); }
    public void onLoadFinished() { onLoadComplete(); }
    public void onLoadMoreComplete() { onLoadComplete(); }
    public void onLoadMoreFinish() { onLoadComplete(); }

    private void addFooter() {
        addFooterView(footerView);
    }

    private void removeFooter() {
        // Does nothing when there are no footers or no adapter.
        if (getFooterViewsCount() > 0) {
            if (getAdapter() == null) {
                return;
            }
            removeFooterView(footerView);
        }
    }

    private void loadMore() {

        // The flag is set before the callback, so a listener that calls onLoadComplete
        // synchronously still leaves it false.
        loadingMore = true;
        addFooter();

        if (listener != null) {
            listener.onLoadMore();
        }

    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }

    private OnScrollListener scrollWatcher = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            Logger2.logDebug("", "onScrollStateChanged: " + scrollState + ", LastVisiblePosition: "
                    + view.getLastVisiblePosition() + ", Count: " + view.getCount()
                    + ", isLoadMoreProcess: " + loadingMore + ", hasMore: " + hasMore);

            if (!hasMore)
                return;
            // getCount includes any footer rows. For example, with 20 rows and no footer,
            // scrolling stops with position 19 last visible, 19 equals 20 - 1, and a load starts.
            // While loadingMore is true, no second load starts.
            if ((scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view
                    .getCount() - 1) && !loadingMore) {
                loadMore();
            }
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem,
                final int visibleItemCount, final int totalItemCount) {
        }
    };

}
