/*
 * A paged ExpandableListView that keeps a "more" footer and asks a PageableListView.MoreDataLoader
 * for the next page. loadMore starts a load, either from scrolling to the last row while idle or
 * from a tap on the footer; it sets a busy flag and swaps the more footer for a loading footer.
 * The caller then reports back through handleLoadMoreSuccess, handleLoadMoreFailed or
 * cancelLoadMore, which clear the flag and restore the more footer while the adapter reports fewer
 * items than its total. Scroll events are fanned out to a list of listeners, the first being the
 * load-more listener.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.huawei.ambp.ability.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有分页功能的ExpandListView。
 */
public class ExpandPageableListView<E> extends ExpandableListView {
	
	private static final String DEFAULT_MORE_VIEW_ATTR_NAME = "moreDefaultView";
	
	private static final String LOADING_MORE_VIEW_ATTR_NAME = "moreLoadingView";
	
	public static final String TAG = "ExpandPageableListView";
	
	private PageableListAdapter<E> mAdapter;

	/**
	 * Set by loadMore and cleared by each result handler; while true, reaching the end of the list
	 * starts no new load.
	 */
	private volatile boolean isLoadMoreProcess;
	
	private int mMoreLoadingResId;
	
	private int mMoreDefaultResId;
	
	private View mMoreBtn;
	
	private View mMoreLoadingView;
	
	private PageableListView.MoreDataLoader mMoreDataLoader;
	
	/**
	 * The only listener registered with the base class; it forwards each event to scrollListeners
	 * in insertion order.
	 */
	private OnScrollListener mScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			for (OnScrollListener listener : scrollListeners) {
				listener.onScrollStateChanged(view, scrollState);
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			for (OnScrollListener listener : scrollListeners) {
				listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	};
	
	/**
	 * 滑动监听，进行上拉加载更多处理
	 */
	private OnScrollListener mLoadMoreScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isPullUpLoadMore) {
				return;
			}
			Logger2.logDebug(TAG, "scrollState = " + scrollState);
			Logger2.logDebug(TAG, "getLastVisiblePosition = " + view.getLastVisiblePosition());
			Logger2.logDebug(TAG, "view.getCount() - 1 = " + (view.getCount() - 1));
			
			Logger2.logDebug(TAG, "mAdapter.getCount() = " + mAdapter.getCount());
			Logger2.logDebug(TAG, "mAdapter.getTotalItemCount() = " + mAdapter.getTotalItemCount());
			// Loads only when scrolling has stopped and the last visible position is the last one
			// the list reports, footers included; e.g. with 20 flat rows plus one footer getCount
			// is 21 and position 20 must be visible. It then also needs the adapter count below
			// its total and no load already running.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
				if (!(mAdapter.getCount() < mAdapter.getTotalItemCount())) {
					// 当前页已无waiting item，不进行load more处理
					return;
				}
				if (!isLoadMoreProcess) {
					loadMore();
				} else {
					// 已在加载中，不进行load more处理
					return;
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	
	/**
	 * 滑动监听集合
	 */
	private List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
	
	/**
	 * 是否上拉加载更多。默认上拉加载更多
	 */
	private volatile boolean isPullUpLoadMore = true;
	
	/**
	 * Delegates to the three-argument constructor with the platform list style, so both footer
	 * attributes are required here too.
	 */
	public ExpandPageableListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
		setDivider(new ColorDrawable(Color.TRANSPARENT));
	}

	public ExpandPageableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		int defaultMoreResId = 0;
		// Both footer layouts must be given as unprefixed attributes; either one missing makes
		// construction throw IllegalArgumentException.
		defaultMoreResId = attrs.getAttributeResourceValue(null, DEFAULT_MORE_VIEW_ATTR_NAME, 0);
		
		if (defaultMoreResId != 0) {
			this.mMoreDefaultResId = defaultMoreResId;
		} else {
			throw new IllegalArgumentException("defaultMoreView attribute unspecified.");
		}
		
		int moreLoadingResId = 0;
		moreLoadingResId = attrs.getAttributeResourceValue(null, LOADING_MORE_VIEW_ATTR_NAME, 0);
		
		if (moreLoadingResId != 0) {
			this.mMoreLoadingResId = moreLoadingResId;
		} else {
			throw new IllegalArgumentException("moreLoadingView attribute unspecified.");
		}
		// Registered through super because this class's setOnScrollListener only adds to the list;
		// mScrollListener is a field initializer, so it is already set when this line runs.
		super.setOnScrollListener(mScrollListener);
		addOnScrollListener(mLoadMoreScrollListener);
		setDivider(new ColorDrawable(Color.TRANSPARENT));
		// initViews must come before addEventListeners, which dereferences the inflated more
		// button.
		initViews();
		addEventListeners();
	}
	
	public ExpandPageableListView(Context context) {
		// This constructor skips initViews and addEventListeners, so mMoreBtn and mMoreLoadingView
		// stay null and loadMore and the result handlers add no footer.
		super(context);
		// 初始化时取消ListView的分隔线
		setDivider(new ColorDrawable(Color.TRANSPARENT));
		super.setOnScrollListener(mScrollListener);
		addOnScrollListener(mLoadMoreScrollListener);
	}
	
	/**
	 * Adds to the fan-out list instead of replacing, ignores duplicates, and keeps earlier
	 * listeners, including the load-more one, active.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		if (scrollListeners.contains(l)) {
			return;
		} else {
			scrollListeners.add(l);
		}
	}
	/**
	 * 添加{@link OnScrollListener} 监听
	 * 
	 * @param l 添加的{@link OnScrollListener} 实例
	 */
	public void addOnScrollListener(OnScrollListener l) {
		if (!scrollListeners.contains(l)) {
			scrollListeners.add(l);
		}
	}
	
	/**
	 * 取消加载更多操作。
	 */
	public void cancelLoadMore() {
		handleLoadMoreFailed();
	}

	/**
	 * 对外提供接口。获取ListView的Adapter
	 * @return Adapter实例
	 */
	public PageableListAdapter<E> getBodyAdapter() {
		return mAdapter;
	}

	/**
	 * 加载更多失败
	 */
	public void handleLoadMoreFailed() {
		setIsLoadMoreProcessing(false);
		// The more button is added back so the user can retry.
		removeFooterView(mMoreLoadingView);
		if (mMoreBtn != null) {
			addFooterView(mMoreBtn);
		}
	}

	/**
	 * 加载更多成功
	 */
	public void handleLoadMoreSuccess(int addTotalCount, List<E> moreData) {
		// The flag is cleared before the null check, so a null list still ends the loading state
		// before the exception is thrown.
		setIsLoadMoreProcessing(false);
		if (moreData == null) {
			throw new IllegalArgumentException("more data can not be null");
		}
		
		removeFooterView(mMoreLoadingView);
		// The count and total are read after the adapter takes the new page, so the button comes
		// back only while items remain unloaded.
		mAdapter.handleLoadMoreSuccess(addTotalCount, moreData);
		// 还有未加载的数据时显示加载更多按钮
		if (mAdapter.getCount() < mAdapter.getTotalItemCount() && mMoreBtn != null) {
			addFooterView(mMoreBtn);
		}
	}
	
	/**
	 * 设置正在加载更多标识
	 * 
	 * @param isLoadMoreProcessing
	 *            是否正在加载更多
	 */
	private void setIsLoadMoreProcessing(boolean isLoadMoreProcessing) {
		this.isLoadMoreProcess = isLoadMoreProcessing;
		Logger2.logDebug(TAG, "isLoadMoreProcess = " + this.isLoadMoreProcess);
	}
	
	/**
	 * 刷新成功
	 * 
	 * @param total
	 *            总共
	 * @param refreshData
	 *            刷新进去的数据
	 */
	public void handleRefreshSuccess(int total, List<E> refreshData) {
		setIsLoadMoreProcessing(false);
		if (refreshData == null) {
			throw new IllegalArgumentException("more data can not be null");
		}
		removeFooterView(mMoreLoadingView);
		removeFooterView(mMoreBtn);
		mAdapter.handleRefreshSuccess(total, refreshData);
		Logger2.logInfo(TAG, "mAdapter.getCount() : " + mAdapter.getCount());
		Logger2.logInfo(TAG, "mAdapter.getTotalItemCount() : " + mAdapter.getTotalItemCount());
		// After a refresh the footer depends only on the new counts, e.g. a total of 50 with 20
		// refreshed items re-adds the button, while a total of 20 leaves none.
		if (mAdapter.getCount() < mAdapter.getTotalItemCount()) {
			if (mMoreBtn != null) {
				addFooterView(mMoreBtn);
			}
		}else{
			removeFooterView(mMoreBtn);
		}
	}

	/**
	 * 加载更多
	 */
	public void loadMore() {
		
		// Applies to every path, whether called directly, from the footer tap or from the scroll
		// listener.
		if (mMoreDataLoader == null) {
			throw new IllegalStateException("more data loader not specfied, please call setMoreBtnClickListener after ListView been built");
		}
		
		setIsLoadMoreProcessing(true);
		// The page asked for is one past the pages loaded so far, e.g. after 2 pages it asks for
		// page 3.
		mMoreDataLoader.loadMore(mMoreBtn, mAdapter.getTotalItemCount(), mAdapter.getItemCountPerPage(),
				mAdapter.getLoadedPageCount() + 1);
		
		removeFooterView(mMoreBtn);
		if (mMoreLoadingView != null) {
			addFooterView(mMoreLoadingView);
		}
	}
	
	/**
	 * 设置Adapter实例.adapter必须为 {@link PageableListAdapter} 子类
	 * @param adapter 适配器实例
	 */
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must be a PageableListAdapter; any other type fails this cast with
		// ClassCastException.
		mAdapter = (PageableListAdapter<E>) adapter;
	}
	
	/**
	 * 设置数据加载器
	 * 
	 * @param l
	 *            数据加载器
	 */
	public void setMoreDataLoader(PageableListView.MoreDataLoader l) {
		this.mMoreDataLoader = l;
	}
	
	public void setPageableAdapter(PageableListAdapter<E> adapter) {
	    super.setAdapter(adapter);
	    mAdapter = adapter;
	}
	
	private void addEventListeners() {
		// A footer tap loads only when pull-up loading is off; isPullUpLoadMore starts true, so by
		// default loading comes from scrolling.
		mMoreBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isPullUpLoadMore) {
				    return;
				}
				loadMore();
			}
		});
	}
	
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Both footers are inflated with no parent so they can be added as footer views; the more
		// button is shown from the start.
		mMoreBtn = inflater.inflate(mMoreDefaultResId, null);
		mMoreLoadingView = inflater.inflate(mMoreLoadingResId, null);
		addFooterView(mMoreBtn);
	}

}
