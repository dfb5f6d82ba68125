/*
 * Wraps an ArrayList so every read and write runs under one private lock. After add, get, remove,
 * clear, size and isEmpty it calls a protected hook while still holding that lock, so subclasses
 * such as MarkList can keep state in step. The hooks are empty here; contains, indexOf, obtain and
 * getFullList call none. Nulls are refused on add and treated as absent on lookup.
 */
package com.huawei.softclient.common.audioplayer.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 同步列表
 *
 */
public class SyncList
{
    private final List mList = new ArrayList();

    private final Object mLock = new Object();

    public final int add(int index, Object object)
    {
        // Null items and indexes below -1 return -1 without touching the list or calling a hook.
        if((object == null) || (index < -1))
        {
            return -1;
        }

        synchronized(mLock)
        {
            // Index -1 or an index past the end appends at the end; the returned index is where
            // the item landed.
            final int targetIndex = ((index < 0) || (index > mList.size())) ? mList.size() : index;
            mList.add(targetIndex, object);
            // The hook runs inside the lock, so it sees the list already changed and no other
            // thread can change the list in between.
            onAdd(targetIndex, object);
            return targetIndex;
        }
    }

    public final int add(List list)
    {
        if((list == null) || list.isEmpty())
        {
            return -1;
        }

        synchronized(mLock)
        {
            // Returns the index of the first appended item, e.g. 2 when a list of three items is
            // added to a list of two.
            final int targetIndex = mList.size();
            mList.addAll(list);
            onAdd(list);
            return targetIndex;
        }
    }

    public final int add(Object object)
    {
        if(object == null)
        {
            return -1;
        }

        synchronized(mLock)
        {
            final int targetIndex = mList.size();
            mList.add(object);
            onAdd(object);
            return targetIndex;
        }
    }

    public final void clear()
    {
        synchronized(mLock)
        {
            mList.clear();
            onClear();
        }
    }

    /**
     * 包含此元素
     */
    public final boolean contains(Object object)
    {
        if(object == null)
        {
            return false;
        }

        synchronized(mLock)
        {
            return mList.contains(object);
        }
    }

    public final Object get(int index)
    {
        synchronized(mLock)
        {
            // Out-of-range indexes give null and skip onGet, so a mark kept by the hook only moves
            // on real hits.
            if((index >= 0) && (index < mList.size()))
            {
                final Object object = mList.get(index);
                onGet(index, object);
                return object;
            }
            else
            {
                return null;
            }
        }
    }

    /**
     * 获取下一首歌曲 主要是为了支持上一/下一/随机，越界时循环取值
     *
     * @param index 下标
     */
    public final Object obtain(int index)
    {
        synchronized(mLock)
        {
            // An empty list has nothing to wrap to and gives null, as get does out of range.
            if(mList.isEmpty())
            {
                return null;
            }
            int nextIndex;
            if(index < 0)
            {
                // Only one wrap is added below zero, e.g. -1 of 5 gives 4; anything under -size
                // still fails.
                nextIndex = index + mList.size();
            }
            else if(index >= mList.size())
            {
                // Large indexes wrap by modulo, e.g. 7 in a list of 5 gives 2.
                nextIndex = index % mList.size();
            }
            else
            {
                nextIndex = index;
            }
            return mList.get(nextIndex);
        }
    }

    /**
     * 请尽量不要使用此方法，防止多线程操作<br/>
     * 1.遍历<br/>
     * 2.多线程下删除后继续播放 void
     *
     * @return List
     */
    public List getFullList()
    {
        synchronized(mLock)
        {
            // Returns the backing list itself, so the lock guards nothing that is done with it
            // after this returns.
            return mList;
        }
    }

    /**
     * 获取元素位置
     */
    public final int indexOf(Object object)
    {
        if(object == null)
        {
            return -1;
        }

        synchronized(mLock)
        {
            return mList.indexOf(object);
        }
    }

    public final boolean isEmpty()
    {
        synchronized(mLock)
        {
            boolean result = mList.isEmpty();
            // Even a plain query fires onEmpty, so a subclass can reset its state here.
            onEmpty(result);
            return result;
        }
    }

    public final Object remove(int index)
    {
        synchronized(mLock)
        {
            // An out-of-range remove returns null and skips onRemove.
            if((index >= 0) && (index < mList.size()))
            {
                final Object object = mList.remove(index);
                onRemove(index, object);
                return object;
            }
            else
            {
                return null;
            }
        }
    }

    /**
     * 删除元素
     */
    public final boolean remove(Object object)
    {
        if(object == null)
        {
            return false;
        }

        synchronized(mLock)
        {
            // An empty list returns false without calling onRemove(Object, boolean).
            if(mList.isEmpty())
            {
                return false;
            }
            else
            {
                // Removed by index, so onRemove(int, Object) can move a mark that follows it.
                final int index = mList.indexOf(object);
                // The nested remove reenters the same lock, which Java monitors allow. It fires
                // onRemove(int, Object) before onRemove(Object, boolean) runs.
                final boolean success = (index >= 0) && (remove(index) != null);
                onRemove(object, success);

                return success;
            }
        }
    }

    public final int size()
    {
        synchronized(mLock)
        {
            final int result = mList.size();
            // onSize fires on every call, including calls made from inside other hooks.
            onSize(result);

            return result;
        }
    }

    /**
     * 添加元素回调
     */
    protected void onAdd(int index, Object object)
    {
    }

    /**
     * 添加元素回调
     */
    protected void onAdd(List list)
    {
    }

    /**
     * 添加元素回调
     */
    protected void onAdd(Object object)
    {
    }

    /**
     * 清除元素回调
     */
    protected void onClear()
    {
    }

    /**
     * 是否为空回调
     */
    protected void onEmpty(boolean empty)
    {
    }

    /**
     * 获取元素回调
     */
    protected void onGet(int index, Object object)
    {
    }

    /**
     * 依下标删除回调
     */
    protected void onRemove(int index, Object object)
    {
    }

    /**
     * 依元素内容删除回调
     */
    protected void onRemove(Object object, boolean success)
    {
    }

    /**
     * 获取大小回调
     */
    protected void onSize(int size)
    {
    }
}
