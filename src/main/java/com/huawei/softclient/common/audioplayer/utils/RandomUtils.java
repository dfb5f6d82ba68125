package com.huawei.softclient.common.audioplayer.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 随机数据生成工具
 *
 */
public final class RandomUtils {
    private static List<Integer> sRandomList = null;

    /**
     * Points into sRandomList at the item getRandom returns next; it is static and shared by all
     * callers.
     */
    private static int mNextRandomIndex = 0;

    private RandomUtils() {
    }

    /**
     * 初始化随机列表，将播放位置以外的元素打乱并将播放位置插入至第一位 void
     *
     * @param size    大小
     * @param playPos 加入播放位置，不在列表中 如果小于0，则当前随机模式下，无法指定播放位置
     * @return void
     */
    public static void init(int size, int playPos) {
        // A list of 0 or 1 items keeps the old random list and pointer.
        if (size <= 1) {
            return;
        }
        LogUtils.debug("RandomUtils next int begin");
        long cost = System.currentTimeMillis();
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            // 排除正播放的歌曲
            if (playPos == i) {
                continue;
            }
            list.add(Integer.valueOf(i));
        }
        // The pointer is reset for the new list; with playPos below 0 it starts at the first item.
        Collections.shuffle(list);
        // 将播放位置设置为第一首歌曲
        if (playPos >= 0) {
            // Putting the playing position first and the pointer at 1 stops the current song from
            // being picked next.
            list.add(0, Integer.valueOf(playPos));
            mNextRandomIndex = 1;
        } else {
            mNextRandomIndex = 0;
        }
        sRandomList = list;
        LogUtils.debug("RandomUtils next int cost:" + (System.currentTimeMillis() - cost));
    }

    /**
     * 重置列表 将随机列表清空 void
     *
     * @return void
     */
    public static void reset() {
        LogUtils.debug("RandomUtils reset");
        sRandomList = null;
    }

    /**
     * 获取预测随机下标 由于预测性质，故返回下标保持和播放列表一致
     *
     * @param size
     * @return int
     */
    public static int getRandom(int size) {
        LogUtils.debug("RandomUtils getRandom size:" + size);
        // One item, or none, always gives 0 and resets the pointer, without building a list.
        if (size <= 1) {
            mNextRandomIndex = 0;
            return 0;
        }
        if (sRandomList == null) {
            // 首次生成时以第一首为起点
            init(size, 0);
        }
        // 计算下次的位置
        int random = sRandomList.get(mNextRandomIndex);
        // 跳到列表的下一位置
        mNextRandomIndex = (mNextRandomIndex + 1) % sRandomList.size();
        LogUtils.debug("RandomUtils next int:" + random);
        return random;
    }

    /**
     * 根据播放位置更新下次随机播放位置 由于预测性质，故返回下标保持和播放列表一致 void
     *
     * @param playPos 当前播放位置
     * @return void
     */
    public static void updateNextRandomIndexByPlayPos(int playPos) {
        if (sRandomList == null || sRandomList.isEmpty()) {
            return;
        }
        int playPosInList = 0;
        boolean isExist = false;
        for (int i = 0; i < sRandomList.size(); i++) {
            // 找到当前播放歌曲的随机列表位置
            if (playPos == sRandomList.get(i)) {
                playPosInList = i;
                isExist = true;
                break;
            }
        }
        // 播放位置不在随机列表中时不更新
        if (!isExist) {
            return;
        }

        // Next item after the playing one, wrapping; e.g. found at 4 of 5 gives 0.
        mNextRandomIndex = (playPosInList + 1) % sRandomList.size();
        LogUtils.debug("RandomUtils updateNextRandomIndexByPlayPos:" + mNextRandomIndex);
    }

    /**
     * 获取下一个随机位置下标 void
     *
     * @return int
     */
    public static int getNextRandom() {
        if (sRandomList == null) {
            return 0;
        }
        return sRandomList.get(mNextRandomIndex);
    }

    /**
     * 获取上一个随机位置下标 void
     *
     * @return int
     */
    public static int getPrevRandom() {
        if (sRandomList == null) {
            return 0;
        }
        // 不能修改已记录好的下次点址，以免影响顺序
        int prevRandomIndex = mNextRandomIndex - 2;
        prevRandomIndex = prevRandomIndex < 0 ? prevRandomIndex + sRandomList.size() : prevRandomIndex;
        return sRandomList.get(prevRandomIndex);
    }
}
