/*
 * Holds albums bucketed by index key: groupKey keeps the keys in the order they were added, and
 * groupDatas maps each key to its albums as filled by groupAlbumByFirstChar.
 */
package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumGroupList {
    private List<String> groupKey;

    private Map<String, List<LocalAlbumData>> groupDatas;

    /**
     * Creates an empty list on first use so callers can add to it directly; after
     * setGroupKey(null) the next call makes a fresh one. getGroupDatas does the same for the map.
     */
    public List<String> getGroupKey() {
        if (groupKey == null) {
            groupKey = new ArrayList<String>();
        }
        return groupKey;
    }

    public void setGroupKey(List<String> groupKey) {
        this.groupKey = groupKey;
    }

    public Map<String, List<LocalAlbumData>> getGroupDatas() {
        if (groupDatas == null) {
            groupDatas = new HashMap<String, List<LocalAlbumData>>();
        }
        return groupDatas;
    }

    public void setGroupDatas(Map<String, List<LocalAlbumData>> groupDatas) {
        this.groupDatas = groupDatas;
    }
}
