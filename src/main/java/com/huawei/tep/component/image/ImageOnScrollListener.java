/*
 * Switches a ListViewAddOn to cache-only while a list is dragged or flung and back when it stops,
 * then refreshes the adapter so visible rows are bound again. A fling also starts a watcher thread
 * that polls the first visible position every 200 ms. Once the position stays the same for one
 * interval, the watcher posts a reflective call to AbsListView.reportScrollStateChange(0) on the
 * list's handler. onScrollStateChanged then sees the idle state and the refresh runs.
 */
package com.huawei.tep.component.image;

import android.os.Handler;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Sample: lv.setOnScrollListener(new ImageOnScrollListener(lv, addOn));
 *
 */
public class ImageOnScrollListener implements OnScrollListener {

    private static final String TAG = "ImageOnScrollListener";
    /**
     * Parameter types used to find reportScrollStateChange(int).
     */
    private static final Class[] INT_CLASS = new Class[] {
        int.class
    };

    private ListViewAddOn addOn;
    private ListView listView;

    public ImageOnScrollListener(ListView listView, ListViewAddOn addOn) {
        this.listView = listView;
        this.addOn = addOn;
    }

	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                addOn.setCacheOnly(true);

                if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                    Thread statChecker = new Thread(getWatcherRunnable());
                    statChecker.start();
                }
                break;
            // Idle state: loads are allowed again, and notifyDataSetChanged makes the list rebind
            // its rows.
            default:
                addOn.setCacheOnly(false);

				BaseAdapter adapter = null;
				// With header or footer views the list wraps the adapter in a
				// HeaderViewListAdapter, so it is unwrapped first; either way it must be a
				// BaseAdapter or the cast throws.
				if (listView.getHeaderViewsCount() <= 0 && listView.getFooterViewsCount() <= 0) {
					adapter = (BaseAdapter) listView.getAdapter();
				} else {
					/**
					* 使用addHeaderView()方法后getAdapter()方法将会变成HeaderViewListAdapter，
					* 所以要先进行类型判断。
					*/
					HeaderViewListAdapter hAdapter = (HeaderViewListAdapter) listView.getAdapter();
					adapter = (BaseAdapter) hAdapter.getWrappedAdapter();
				}
				
				adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    private Runnable getWatcherRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                int lastPos = listView.getFirstVisiblePosition();
                while (true) {
                    int pos;
                    try {
                        Thread.sleep(200L);
                        pos = listView.getFirstVisiblePosition();
                    } catch (InterruptedException e) {
                        // An interrupt counts as no movement, which ends the wait.
                        pos = lastPos;
                    }

                    if (pos != lastPos) {
                        // Still scrolling
                        lastPos = pos;
                        continue;
                    }

                    // getHandler() is null when the list is not attached to a window; then nothing
                    // is posted and cache-only mode stays on.
                    final Handler handler = listView.getHandler();
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
									// Looked up on the UI thread at each report. Any failure is
									// only logged, leaving cache-only mode on until the next state
									// change.
									final Method m = AbsListView.class.getDeclaredMethod(
											"reportScrollStateChange", INT_CLASS);
									AccessController.doPrivileged(new PrivilegedAction() {
                                        @Override
                                        public Object run() {
                                            m.setAccessible(true);
                                            return null;
                                        }
                                    });
                                    m.invoke(listView, new Object[] {
                                        0
                                    });
                                } catch (Exception e) {
                                    Log.e(TAG, "Failed to change scroll state", e);
                                }
                            }
                        });
                    }
                    // The watcher exits after a single report.
                    return;
                }
            }
        };
    }
}
