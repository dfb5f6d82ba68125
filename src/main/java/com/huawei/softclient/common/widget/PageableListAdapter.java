/*
 * Keeps the rows of a paged list in one growing list. A refresh replaces them with the first page
 * and resets the page count to 1, while each load-more appends a page and adds one to the count.
 * Both handlers also store the reported total and call notifyDataSetChanged so the list redraws.
 * Callers compare the total, the page size and the loaded page count to decide whether more pages
 * remain.
 */
package com.huawei.softclient.common.widget;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表(PageableListView)的数据适配器：保存已加载的数据、总条数和已加载页数。子类实现getView。
 * 
 */
public abstract class PageableListAdapter<E> extends BaseAdapter
{
    private final List<E> mData = new ArrayList<E>();

    private final int mItemCountPerPage;

    private int mTotalItemCount;

    private int mLoadedPageCount;

    public PageableListAdapter(int itemCountPerPage)
    {
        mItemCountPerPage = itemCountPerPage;
    }

    /**
     * 刷新成功：以新数据替换已有数据
     * @param totalItemCount 数据总条数
     * @param data 第一页数据
     */
    public void handleRefreshSuccess(int totalItemCount, List<E> data)
    {
        mTotalItemCount = totalItemCount;
        // Clearing first drops the rows of every earlier page before the fresh first page is
        // added.
        mData.clear();
        mData.addAll(data);
        mLoadedPageCount = 1;
        notifyDataSetChanged();
    }

    /**
     * 加载更多成功：追加一页数据
     * @param totalItemCount 数据总条数
     * @param data 新加载的一页数据
     */
    public void handleLoadMoreSuccess(int totalItemCount, List<E> data)
    {
        mTotalItemCount = totalItemCount;
        mData.addAll(data);
        mLoadedPageCount++;
        notifyDataSetChanged();
    }

    public int getTotalItemCount()
    {
        return mTotalItemCount;
    }

    public int getItemCountPerPage()
    {
        return mItemCountPerPage;
    }

    public int getLoadedPageCount()
    {
        return mLoadedPageCount;
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public E getItem(int position)
    {
        return mData.get(position);
    }

    /**
     * Ids are just positions, so an id refers to a different row after a refresh.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }
}
