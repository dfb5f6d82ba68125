/*
 * Keeps the process's play lists in one eagerly built singleton: a main list held in its own
 * field, and other lists kept by name in a synchronized map. All public methods are static and go
 * through that instance. Callers name a list, with null standing for the main list. Lookups for
 * the main name bypass the map, so the map never hides or replaces the main list. The add methods
 * create a missing named list on demand, while the remove and query methods return null or false
 * when the list does not exist.
 */
package com.huawei.softclient.common.audioplayer.palylist;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放列表管理中心
 *
 */
public final class PlayListHub
{
    /**
     * 单例实例
     */
    private static PlayListHub mInstance = new PlayListHub();


    public static final String NAME_MAIN_PLAY_LIST = "main_play_list";

    /**
     * 当前播放列表
     */
    private PlayListImpl mMainPlaylist;

    /**
     * 其他播放列表
     */
    private Map<String, PlayListImpl> mOtherPlaylists;

    private PlayListHub()
    {
        init();
    }

    /**
     * 根据名称将歌曲添加到指定列表的指定位置
     *
     * @param m 音频实体
     * @param pos 位置：从0开始
     * @param name 列表名称，可为null,null表示为主列表
     * @return 添加的歌曲数量
     */
    public static int addMusic(Music m, int pos, String name)
    {
        // Null resolves to the main list, which init always creates, so creation only happens for
        // an unknown non-null name. The result comes from PlayListImpl.addMusic, which throws for
        // a null music in this overload; -1 means no list could be made.
        String n = name == null ? NAME_MAIN_PLAY_LIST : name;
        PlayListImpl pl = null;
        pl = getPlayList(n);
        if (pl == null)
        {
            pl = creatPlayList(name);
        }
        if (pl != null)
        {
            return pl.addMusic(m, pos);
        }
        return -1;
    }

    /**
     * 根据名称将歌曲添加到指定列表
     *
     * @param m 音频实体
     * @param name 列表名称，可为null,null表示为主列表
     * @return 添加的歌曲数量
     */
    public static int addMusic(Music m, String name)
    {
        String n = name == null ? NAME_MAIN_PLAY_LIST : name;
        PlayListImpl pl = null;
        pl = getPlayList(n);
        if (pl == null)
        {
            pl = creatPlayList(name);
        }
        if (pl != null)
        {
            // Unlike the positional overload, a null music makes the list return -1 instead of
            // throwing.
            return pl.addMusic(m);
        }
        return -1;
    }

    /**
     * 将歌曲集合添加到指定列表中
     *
     * @param list 音频集合
     * @param name 列表名，可为null,null表示主列表
     * @return 添加的个数
     */
    public static int addMusics(List<? extends Music> list, String name)
    {
        LogUtils.debug("PlayListHub addMusics:" + name);
        String n = name == null ? NAME_MAIN_PLAY_LIST : name;
        PlayListImpl pl = null;
        pl = getPlayList(n);
        if (pl == null)
        {
            pl = creatPlayList(name);
        }
        if (pl != null)
        {
            // A null or empty list makes PlayListImpl throw IllegalArgumentException, which is not
            // caught here.
            return pl.addMusics(list);
        }
        return -1;
    }

    /**
     * 根据名称创建列表
     *
     * @param name 列表名
     * @return 列表实体
     */
    public static PlayListImpl creatPlayList(String name)
    {
        // Map.put replaces any list already stored under the same name, so the old list and its
        // contents leave the hub. A failure from put is logged and yields null.
        PlayListImpl pl = new PlayListImpl(name);
        try
        {
            mInstance.mOtherPlaylists.put(name, pl);
        }
        catch (Exception e)
        {
            LogUtils.error("PlayListHub creatPlayList", e);
            return null;
        }
        return pl;
    }

    /**
     * 根据名称删除列表
     *
     * @param name 列表名
     * @return true：删除成功；false删除失败
     */
    public static boolean delPlayList(String name)
    {
        try
        {
            // Only the named-list map is searched, so the main list held in its own field is never
            // removed here.
            if (null != mInstance.mOtherPlaylists.remove(name))
            {
                LogUtils.debug("PlayListHub delPlayList ok");
                return true;
            }
        }
        catch (Exception e)
        {
            LogUtils.error("PlayListHub delPlayList", e);
        }
        LogUtils.error("PlayListHub delPlayList failed");
        return false;
    }

    /**
     * 获取实例化对象
     *
     * @return 音频列表实例
     */
    public static PlayListHub getInstance()
    {
        return mInstance;
    }

    /**
     * 返回主列表名称
     *
     * @return 主列表名
     */
    public static String getMainPlayListName()
    {

        return NAME_MAIN_PLAY_LIST;
    }

    /**
     * 返回主列表
     *
     * @return 主列表
     */
    public static PlayListImpl getMainPlayList()
    {
        return getInstance().mMainPlaylist;
    }

    /**
     * 根据名称获取列表
     *
     * @param name 列表名
     * @return 列表实体
     */
    public static PlayListImpl getPlayList(String name)
    {
        // The main name is checked first, so a map entry with that name is never returned; an
        // unknown name yields null.
        if (NAME_MAIN_PLAY_LIST.equals(name))
        {
            return mInstance.mMainPlaylist;
        }
        return mInstance.mOtherPlaylists.get(name);
    }

    /**
     * 获取指定列表的所有音频的信息
     *
     * @param name 列表名，可以为null，表示主列表
     * @return 音频信息集合
     */
    public static List<Music> getPlayListFullMusics(String name)
    {
        String n = name == null ? NAME_MAIN_PLAY_LIST : name;
        PlayListImpl pl = getPlayList(n);
        if (pl == null)
        {
            return null;
        }
        return pl.getFullList();
    }

    /**
     * 根据指定列表和指定位置删除音频
     *
     * @param listName 列表名，可为null，表示主列表
     * @param pos 位置信息
     * @return 删除的音频
     */
    public static Music removeMusic(String listName, int pos)
    {
        String n = listName == null ? NAME_MAIN_PLAY_LIST : listName;
        PlayListImpl pl = getPlayList(n);
        if (pl == null)
        {
            return null;
        }
        // An index outside 0 to count-1 makes the list throw IndexOutOfBoundsException.
        return pl.removeMusic(pos);
    }

    /**
     * 根据指定列表删除指定音频
     *
     * @param listName 列表名，可为null，表示主列表
     * @param m 删除音频
     * @return true:删除成功；false：删除失败
     */
    public static boolean removeMusic(String listName, Music m)
    {
        String n = listName == null ? NAME_MAIN_PLAY_LIST : listName;
        PlayListImpl pl = getPlayList(n);

        if (pl == null)
        {
            return false;
        }
        return pl.remove(m);
    }

    /**
     * 初始化列表
     */
    private void init()
    {
        mMainPlaylist = new PlayListImpl(NAME_MAIN_PLAY_LIST);
        // Collections.synchronizedMap makes each single put, get and remove call on the map
        // thread-safe.
        mOtherPlaylists = Collections
                .synchronizedMap(new HashMap<String, PlayListImpl>());
    }

}
