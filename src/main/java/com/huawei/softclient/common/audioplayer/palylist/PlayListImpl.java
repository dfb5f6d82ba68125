/*
 * Wraps a MarkList that stores the items and keeps a marked (current) position, and picks which
 * MarkList call to make according to the play mode, which starts as list repeat. getNextMusic and
 * getPrevMusic use MarkList's mark calls and return the item they give back; the obtain methods
 * use MarkList's obtain calls instead. The add and remove methods check their arguments, then
 * delegate to MarkList. Switching to shuffle seeds RandomUtils with the current count and selected
 * position, so the random order reflects the list as it is at that moment.
 */
package com.huawei.softclient.common.audioplayer.palylist;

import com.huawei.softclient.common.audioplayer.PlayList;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;
import com.huawei.softclient.common.audioplayer.utils.MarkList;
import com.huawei.softclient.common.audioplayer.utils.RandomUtils;

import java.util.List;

/**
 * 播放列表的实现类
 *
 */
public class PlayListImpl implements PlayList
{
    /**
     * 列表名称
     */
    private String mName;

    /**
     * 播放模式，默认列表循环播放
     */
    private PlayMode mPlayMode = PlayMode.PLAY_LIST_REPEAT;

    /**
     * 播放列表
     */
    private MarkList mMarkList = new MarkList();

    /**
     * 根据名称创建列表
     *
     * @param name 列表名
     */
    public PlayListImpl(String name)
    {
        mName = name;
        reset();
    }

    /**
     * 将音频添加到列表
     *
     * @param music 待添加音频
     * @return 添加成功个数
     */
    @Override
    public int addMusic(Music music)
    {
        if (music == null)
        {
            // A null music returns -1 rather than throwing, unlike the positional overload and
            // remove.
            return -1;
        }
        return mMarkList.add(music);
    }

    /**
     * 添加音频到指定位置
     *
     * @param music 待添加音频
     * @param index 指定位置
     * @return 添加成功个数
     */
    @Override
    public int addMusic(Music music, int index)
    {
        if (music == null)
        {
            throw new IllegalArgumentException(" param is null !");
        }
        // The index is passed to MarkList unchecked, so MarkList decides which positions it
        // accepts.
        return mMarkList.add(index, music);
    }

    /**
     * 将音频集合添加到列表中
     *
     * @param list 待添加音频集合
     * @return 添加个数
     */
    @Override
    public int addMusics(List<? extends Music> list)
    {
        // Both null and empty lists are rejected, so callers holding a possibly empty collection
        // must check it first.
        if (list == null || list.isEmpty())
        {
            throw new IllegalArgumentException(
                    " param is null or list is empty !");
        }
        LogUtils.debug("PlayListHub addMusics:" + list.size());
        return mMarkList.add(list);
    }

    /**
     * 获取列表总数
     *
     * @return 列表总数
     */
    @Override
    public int getCount()
    {
        return mMarkList.size();
    }

    /**
     * 获取完整列表
     *
     * @return 列表
     */
    @Override
    public List<Music> getFullList()
    {
        return mMarkList.getFullList();
    }

    /**
     * 获取列表名称
     *
     * @return 队列名称
     */
    @Override
    public String getName()
    {
        return mName;
    }

    /**
     * 获取下一首音频；是否手动设置获取下一首音频（随机播放时手动获取路径）
     *
     * @param isManual 是否手动设置
     * @return 下一首音频
     */
    public Music getNextMusic(boolean isManual)
    {
        Music tempMusic = null;
        // Shuffle takes precedence over isManual. In the other modes, isManual makes the call
        // behave like list repeat, so a manual next in song-repeat or order mode still advances.
        if (PlayMode.PLAY_LIST_SHUFFLE == mPlayMode)
        {
            // 初始化播放序列
            tempMusic = getRandomNextMusic();
        }
        else if (isManual
                || PlayMode.PLAY_LIST_REPEAT == mPlayMode)
        {
            tempMusic = (Music) mMarkList.markNext();
            // A null from markNext is taken as running past the end, so list repeat wraps to the
            // first item: with three items and the last one marked, next returns the first.
            if (null == tempMusic)
            {
                tempMusic = (Music) mMarkList.markHead();
            }
        }
        else if (PlayMode.SONG_REPEAT == mPlayMode)
        {
            // Song repeat returns the currently marked item again without calling any of the move
            // methods.
            tempMusic = (Music) mMarkList.getMarked();
        }
        else if (PlayMode.PLAY_LIST_ORDER == mPlayMode)
        {
            // No wrap here, so order mode can return null after the last item, which signals the
            // end of the list.
            tempMusic = (Music) mMarkList.markNext();
        }
        return tempMusic;
    }

    /**
     * 获取下一首音频
     *
     * @return 下一首音频
     */
    public Music obtainNextMusic()
    {
        Music tempMusic = null;
        if (PlayMode.PLAY_LIST_SHUFFLE == mPlayMode)
        {
            // 初始化播放序列
            tempMusic = obtainRandomNextMusic();
        }
        else if (PlayMode.PLAY_LIST_REPEAT == mPlayMode)
        {
            // All three non-shuffle modes make the same obtainNext call, so song repeat does not
            // repeat in this path; any other mode value leaves the result null.
            tempMusic = (Music) mMarkList.obtainNext();
        }
        else if (PlayMode.SONG_REPEAT == mPlayMode)
        {
            tempMusic = (Music) mMarkList.obtainNext();
        }
        else if (PlayMode.PLAY_LIST_ORDER == mPlayMode)
        {
            tempMusic = (Music) mMarkList.obtainNext();
        }
        return tempMusic;
    }

    /**
     * 获取前一首音频
     *
     * @return 上一首音频
     */
    public Music obtainPrevMusic()
    {
        Music tempMusic = null;
        if (PlayMode.PLAY_LIST_SHUFFLE == mPlayMode)
        {
            // 初始化播放序列
            tempMusic = obtainRandomPrevMusic();
        }
        // Shuffle sets the result first; none of the following branches match shuffle, so that
        // result is kept.
        if (PlayMode.PLAY_LIST_REPEAT == mPlayMode)
        {
            tempMusic = (Music) mMarkList.obtainPrev();
        }
        else if (PlayMode.SONG_REPEAT == mPlayMode)
        {
            tempMusic = (Music) mMarkList.obtainPrev();
        }
        else if (PlayMode.PLAY_LIST_ORDER == mPlayMode)
        {
            tempMusic = (Music) mMarkList.obtainPrev();
        }
        return tempMusic;
    }

    /**
     * 获取播放模式
     *
     * @return 播放模式
     */
    @Override
    public PlayMode getPlayMode()
    {
        return mPlayMode;
    }

    /**
     * 是否手动设置获取上一首音频（随机播放时手动获取路径）
     *
     * @param isManual 是否手动设置
     * @return 上一首音频
     */
    public Music getPrevMusic(boolean isManual)
    {
        Music tempMusic = null;
        if (PlayMode.PLAY_LIST_SHUFFLE == mPlayMode)
        {
            // 初始化播放序列
            tempMusic = getRandomNextMusic();
        }
        if (isManual || PlayMode.PLAY_LIST_REPEAT == mPlayMode)
        {
            tempMusic = (Music) mMarkList.markPrev();
            // Mirror of getNextMusic: a null from markPrev wraps to the last item, so with the
            // first item marked, previous returns the last.
            if (null == tempMusic)
            {
                tempMusic = (Music) mMarkList.markEnd();
            }
        }
        else if (PlayMode.SONG_REPEAT == mPlayMode)
        {
            tempMusic = (Music) mMarkList.getMarked();
        }
        else if (PlayMode.PLAY_LIST_ORDER == mPlayMode)
        {
            tempMusic = (Music) mMarkList.markPrev();
        }
        return tempMusic;
    }

    /**
     * 获取选中音频
     *
     * @return 选中音频
     */
    @Override
    public Music getSelectedMusic()
    {
        return (Music) mMarkList.getMarked();
    }

    /**
     * 获取选中音频位置
     *
     * @return 位置信息
     */
    @Override
    public int getSelectedPos()
    {
        return mMarkList.getMarkIndex();
    }

    /**
     * 列表是否为空
     *
     * @return true 空列表；false：列表不为空
     */
    @Override
    public boolean isEmpty()
    {
        return mMarkList.isEmpty();
    }

    /**
     * 按指定位置选中音频
     * @param choice 指定位置
     * @return 音频信息
     */
    public Music markSelectedMusic(int choice)
    {
        return (Music) mMarkList.mark(choice);
    }

    /**
     * @see com.huawei.softclient.common.audioplayer.PlayList#remove(Music)
     */
    @Override
    public boolean remove(Music m)
    {
        if (m == null)
        {
            throw new IllegalArgumentException(" param is null !");
        }
        return mMarkList.remove(m);
    }

    /**
     * 删除列表数据
     */
    @Override
    public void removeAll()
    {
        reset();
    }

    /**
     * 按位置删除列表中的数据
     *
     * @param index 指定位置
     * @return 删除结果
     */
    @Override
    public Music removeMusic(int index)
    {
        // The range is checked here so the message is clear: with three items, index 3 or -1
        // throws with the index and size in the text.
        if (index >= mMarkList.size() || index < 0)
        {
            throw new IndexOutOfBoundsException(" index =  " + index
                    + "; size = " + mMarkList.size());
        }
        return (Music) mMarkList.remove(index);
    }


    /**
     * 设置播放模式；当为随机播放时需要重新计算新的随机播放队列
     *
     * @param playMode 待设置的播放模式
     */
    @Override
    public void setPlayMode(PlayMode playMode)
    {
        // The mode is stored before the check so that the shuffle test sees the new value; leaving
        // shuffle does not reset RandomUtils.
        mPlayMode = playMode;
        // 重新生成随机序列
        if (mPlayMode == PlayMode.PLAY_LIST_SHUFFLE)
        {
            // Choosing shuffle while already in shuffle rebuilds the sequence too, since only the
            // new mode is tested.
            RandomUtils.init(getCount(), getSelectedPos());
        }
    }

    /**
     * 列表信息toString
     *
     * @return 列表信息
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(": \n name = ").append(mName).append("\n count = ")
                .append(getCount()).append("\n musics = ").append(mMarkList);
        return sb.toString();
    }

    /**
     * 获取随机队列的下一首音频
     *
     * @return 音频实体
     */
    private Music getRandomNextMusic()
    {
        return (Music) mMarkList.markRandom();
    }

    /**
     * 获取随机下一首音频
     * @return 下一首音频实体
     */
    private Music obtainRandomNextMusic()
    {
        return (Music) mMarkList.obtainNextRandom();
    }

    /**
     * 获取随机队列的上一首音频
     * @return 上一首音频
     */
    private Music obtainRandomPrevMusic()
    {
        return (Music) mMarkList.obtainPrevRandom();
    }

    /**
     * 清空播放列表
     */
    private void reset()
    {
        mMarkList.clear();
    }
}
