/*
 * Draws a section header pinned over the top of the list. The header is not one of the list's
 * child views; it is painted last in dispatchDraw, so it sits over the rows. It is measured with
 * the list in onMeasure and laid at the top in onLayout. updatePinnedHeader then asks the adapter,
 * which must implement PinnedHeaderAdapter, for a state for the first visible row, and hides the
 * header, shows it, or slides it up while fading it as the next section arrives.
 */
package com.music.base.ui.mymusic.local.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.music.base.ui.mymusic.local.adapter.LocalSongListAdapter;

public class PinnedHeaderListView extends ListView {

	private View pinnedHeader;
	private int pinnedHeaderWidth;
	private int pinnedHeaderHeight;
	private boolean pinnedHeaderShown;
	/**
	 * Same object as the ListAdapter passed to setAdapter, seen through the pinned-header
	 * interface.
	 */
	private PinnedHeaderAdapter adapter;

	public interface PinnedHeaderAdapter {
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 
	 * 设置悬浮头部的布局
	 */
	public void setPinnedHeaderView(View view) {
		pinnedHeader = view;
		if (pinnedHeader != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws ClassCastException for any adapter that does not implement
		// PinnedHeaderAdapter.
		this.adapter = (PinnedHeaderAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeader != null) {
			// The header is measured with the list's own specs because it is not a child of the
			// list.
			measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
			pinnedHeaderWidth = pinnedHeader.getMeasuredWidth();
			pinnedHeaderHeight = pinnedHeader.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeader != null) {
			pinnedHeader.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}

	/*
	 * 设定悬浮头部位置
	 */
	public void updatePinnedHeader(int firstVisibleItem) {

		if (pinnedHeader == null) {
			return;
		}

		if (adapter instanceof LocalSongListAdapter && ((LocalSongListAdapter) adapter).getCount() == 0) {
			return;
		}

		if (adapter != null) {

			int state = adapter.getPinnedHeaderState(firstVisibleItem);

			switch (state) {
			// header hidden
			case 0: {
				pinnedHeaderShown = false;
				break;
			}

			// header shown at the top
			case 1: {
				adapter.configurePinnedHeader(pinnedHeader, firstVisibleItem, 255);
				// The header is laid out again only when an earlier push-up left it shifted.
				if (pinnedHeader.getTop() != 0) {
					pinnedHeader.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
				}
				pinnedHeaderShown = true;
				break;
			}

			// header pushed up by the next section
			case 2: {
				View firstView = getChildAt(0);
				int bottom = firstView.getBottom();
				int headerHeight = pinnedHeader.getHeight();
				int y;
				int alpha;
				// The header moves up by as far as the first row's bottom is above the header
				// height, and fades in proportion; e.g. height 40 and bottom 10 give y = -30 and
				// alpha 255*10/40 = 63 with integer division.
				if (bottom < headerHeight) {
					y = (bottom - headerHeight);
					alpha = 255 * (headerHeight + y) / headerHeight;
				} else {
					y = 0;
					alpha = 255;
				}
				adapter.configurePinnedHeader(pinnedHeader, firstVisibleItem, alpha);

				if (pinnedHeader.getTop() != y) {
					pinnedHeader.layout(0, y, pinnedHeaderWidth, pinnedHeaderHeight + y);
				}
				pinnedHeaderShown = true;
				break;
			}
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedHeaderShown) {
			// Drawn after the rows so the header covers them; skipped once state 0 has hidden it.
			drawChild(canvas, pinnedHeader, getDrawingTime());
		}
	}
}
