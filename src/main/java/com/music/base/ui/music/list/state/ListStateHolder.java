/*
 * Holds a list result, a playlist and an enabled flag as plain mutable fields with no checks; each
 * getter returns what its setter last stored, or null and false before any set.
 */
package com.music.base.ui.music.list.state;

import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.SimplePlayList;

public class ListStateHolder {
    private ListResultInfo listResultInfo;

    private SimplePlayList playList;

    private boolean enabled;

    public ListResultInfo getListResultInfo() {
        return listResultInfo;
    }

    public void setListResultInfo(ListResultInfo listResultInfo) {
        this.listResultInfo = listResultInfo;
    }

    public SimplePlayList getPlayList() {
        return playList;
    }

    public void setPlayList(SimplePlayList playList) {
        this.playList = playList;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
