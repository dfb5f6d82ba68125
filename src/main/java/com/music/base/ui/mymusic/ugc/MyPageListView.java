/*
 * Keeps a header view measured, placed at the list's top-left corner and configured by the adapter
 * on each layout pass, on top of PageableListView paging. The adapter given to setAdapter also
 * reports a pinned state for the first visible row, and updatePinnedHeader turns that state into
 * the mHeaderPinned flag. After every draw the flag is passed to the registered
 * PinnedStateListener.
 */
package com.music.base.ui.mymusic.ugc;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.huawei.ambp.ability.log.Logger2;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;
import com.music.base.util.DebugStatements;
import com.music.base.widget.PageableListView;

/**
 * pindown head View, is a PagedListView
 */
public class MyPageListView extends PageableListView {

    private View mPinnedHeaderView; // pindown head View
    private int mHeaderWidth; // head layout width
    private int mHeaderHeight; // head layout height

    private PinnedHeaderListView.PinnedHeaderAdapter mPinnedAdapter; // pindown adapter
    /**
     * Becomes true only when the adapter reports state 1 and false only when it reports state 0;
     * any other state leaves it unchanged.
     */
    private boolean mHeaderPinned;

    private PinnedStateListener mPinnedStateListener;

    public MyPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DebugStatements.logStatement1();
    }

    public interface PinnedStateListener {
        void onPinnedStateChanged(boolean pinned);
    }

    /**
     * A non-null header turns off the fading edge, and requestLayout makes onMeasure and onLayout
     * size and place the new header.
     */
    public void setPinnedHeaderView(View pinnedHeaderView) {
        this.mPinnedHeaderView = pinnedHeaderView;

        if (null != mPinnedHeaderView) {
            setFadingEdgeLength(0);
        }
        DebugStatements.logStatement1();
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must implement PinnedHeaderAdapter or this cast throws ClassCastException; a
        // null adapter leaves mPinnedAdapter null, so header updates are skipped.
        mPinnedAdapter = (PinnedHeaderListView.PinnedHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mPinnedHeaderView != null) {
            // The header is measured with the list's own specs so that its size is ready for
            // onLayout.
            measureChild(mPinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mPinnedHeaderView.getMeasuredWidth();
            mHeaderHeight = mPinnedHeaderView.getMeasuredHeight();

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mPinnedHeaderView != null) {
            // Each layout pass puts the header back at the top-left with its measured size, then
            // asks the adapter about the first visible row.
            mPinnedHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            int firstVisiblePosition = getFirstVisiblePosition();
            updatePinnedHeader(firstVisiblePosition);
        }
    }

    public void updatePinnedHeader(int firstVisiblePosition) {
        if (mPinnedHeaderView == null) {
            return;
        }

        if (null != mPinnedAdapter) {
            // For example, state 1 at position 5 has the adapter configure the header for row 5,
            // passing 255, and marks it pinned.
            int state = mPinnedAdapter.getPinnedHeaderState(firstVisiblePosition);
            switch (state) {
            case 0:
                mHeaderPinned = false;
                break;
            case 1:
                mPinnedAdapter.configurePinnedHeader(mPinnedHeaderView, firstVisiblePosition,
                        255);
                // The header is laid out again only if something has moved it off the top edge.
                if (mPinnedHeaderView.getTop() != 0) {
                    mPinnedHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                }
                mHeaderPinned = true;
                break;
            default:
                Logger2.logDebug("MyPageListView", "state = " + state);
                break;
            }
        }
    }

    public void setMyPageListViewListener(PinnedStateListener listener) {
        mPinnedStateListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The listener receives the current flag after every draw, even if the flag has not
        // changed since the last draw.
        super.dispatchDraw(canvas);

        if (null != mPinnedStateListener) {
            mPinnedStateListener.onPinnedStateChanged(mHeaderPinned);
        }
    }
}
