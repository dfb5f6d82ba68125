/*
 * Keeps a thread-safe list plus a mark, the index of the current item, kept in step through
 * SyncList's hook methods. Methods that read through get, such as mark, markNext or markRandom,
 * move the mark to the index they read. The obtain methods wrap around the ends and leave the mark
 * alone. Clearing the list or finding it empty resets the mark to -1.
 */
package com.huawei.softclient.common.audioplayer.utils;

import java.util.List;

/**
 * 标记列表
 *
 */
public class MarkList
{
    private SyncList mList;

    /**
     * -1 means nothing is marked.
     */
    private int mMarkIndex = -1;

    public MarkList()
    {
        mList = new SyncList()
        {
            @Override
            protected void onSize(int size)
            {
                // Every size() call, including those made inside other hooks, resets the mark to
                // -1 once the list is empty.
                mMarkIndex = ((size == 0) ? -1 : mMarkIndex);
            }

            @Override
            protected void onRemove(int index, Object object)
            {
                if(object == null)
                {
                    return;
                }
                if(index < mMarkIndex)
                {
                    // Removing an item before the mark shifts the mark back so it stays on the
                    // same item, e.g. mark 3 and remove 1 gives 2. Removing the marked item leaves
                    // the index, so it lands on the following item, or is clamped to the new last
                    // index.
                    mMarkIndex--;
                }
                mMarkIndex = ((mMarkIndex >= size()) ? (size() - 1) : mMarkIndex);
            }

            @Override
            protected void onRemove(Object object, boolean success)
            {
                if(success)
                {
                    mMarkIndex = ((mMarkIndex >= size()) ? (size() - 1) : mMarkIndex);

                }
            }

            @Override
            protected void onGet(int index, Object object)
            {
                // Any successful get, including getMarked, markHead and markEnd, makes the read
                // index the mark; out-of-range gets return null before this runs and keep the old
                // mark.
                mMarkIndex = index;
            }

            @Override
            protected void onEmpty(boolean empty)
            {
                mMarkIndex = (empty ? -1 : mMarkIndex);

            }

            @Override
            protected void onClear()
            {
                mMarkIndex = -1;

            }

            @Override
            protected void onAdd(int index, Object object)
            {
                // Only the first add to an unmarked list sets the mark, to 0. Later adds, even at
                // index 0, leave it unchanged, so inserting before the mark makes it point one
                // item earlier.
                mMarkIndex = ((mMarkIndex == -1) ? 0 : mMarkIndex);

            }

            @Override
            protected void onAdd(List list)
            {
                mMarkIndex = ((mMarkIndex == -1) ? 0 : mMarkIndex);

            }

            @Override
            protected void onAdd(Object object)
            {
                mMarkIndex = ((mMarkIndex == -1) ? 0 : mMarkIndex);

            }
        };
    }

    public int add(int index, Object object)
    {
        return mList.add(index, object);
    }

    public int add(List list)
    {
        return mList.add(list);
    }

    public int add(Object object)
    {
        return mList.add(object);
    }

    public void clear()
    {
        mList.clear();
    }

    public List getFullList()
    {
        return mList.getFullList();
    }

    public Object getMarked()
    {
        return mList.get(mMarkIndex);
    }

    public int getMarkIndex()
    {
        return mMarkIndex;
    }

    public boolean isEmpty()
    {
        return mList.isEmpty();
    }

    public Object mark(int index)
    {
        return mList.get(index);
    }

    public Object markEnd()
    {
        return mList.get(mList.size() - 1);
    }

    public Object markHead()
    {
        return mList.get(0);
    }

    public Object markNext()
    {
        // With no mark (-1) this reads index 0. Past the end, get returns null and the mark stays,
        // while obtainNext wraps to the head.
        return mList.get(mMarkIndex + 1);
    }

    /**
     * 结果不支持随机
    * @return Object
     */
    public Object obtainNext()
    {
        return mList.obtain(mMarkIndex + 1);
    }

    public Object obtainPrev()
    {
        return mList.obtain(mMarkIndex - 1);
    }

    public Object markPrev()
    {
        return mList.get(mMarkIndex - 1);
    }

    public Object markRandom()
    {
        return mList.get(RandomUtils.getRandom(mList.size()));
    }

    public Object obtainNextRandom()
    {
        return mList.obtain(RandomUtils.getNextRandom());
    }

    public Object obtainPrevRandom()
    {
        return mList.obtain(RandomUtils.getPrevRandom());
    }

    public Object remove(int index)
    {
        return mList.remove(index);
    }

    public boolean remove(Object object)
    {
        return mList.remove(object);
    }

    public int size()
    {
        return mList.size();
    }

    @Override
    public String toString()
    {
        return ":\n mMarkIndex = " + mMarkIndex + "\n list = " + mList;
    }
}
