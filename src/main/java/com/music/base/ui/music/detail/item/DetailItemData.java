/*
 * Model for one row of a detail list. A row may hold a MusicContent, an ArtistInfo, a UGCUserInfo,
 * a label and a DownloadTask, and any of these may be absent. The visible and enabled flags both
 * start false until they are set. The static contentIndex turns a row position into an index that
 * counts only rows carrying a MusicContent. getDownloadStatus gives the status of the row's task,
 * or null when the row has none.
 */
package com.music.base.ui.music.detail.item;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UGCUserInfo;

import java.util.List;

public class DetailItemData {
    /**
     * A stored value set through setPosition. Nothing here ties it to the row's index in a list.
     */
    private int position;
    private MusicContent musicContent;
    private ArtistInfo artistInfo;
    private UGCUserInfo userInfo;
    private String label;
    private DownloadTask downloadTask;
    private boolean visible = false;
    private boolean enabled = false;

    /**
     * Index of the row at position in a play list built from these rows' contents, which skips the
     * rows that have none.
     */
    public static int contentIndex(List<DetailItemData> items, int position) {
        // Starts from position and subtracts one for each earlier row that lacks content. Example:
        // rows [song, label only, song, song] at position 3 give 3 - 1 = 2.
        int start = position;
        // Bounding the loop by items.size() means a position past the end does not throw. Only the
        // rows that exist are checked, and the result is position minus those gaps.
        for (int i = 0; i < position && i < items.size(); i++) {
            // A null row counts as a gap, the same as a row with no MusicContent.
            if (items.get(i) == null || items.get(i).getMusicContent() == null) {
                start--;
            }
        }
        return start;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public MusicContent getMusicContent() {
        return musicContent;
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public DownloadTask.Status getDownloadStatus() {
        // Returns null when no task is attached, so callers must handle a null status.
        return downloadTask == null ? null : downloadTask.getStatus();
    }

    public ArtistInfo getArtistInfo() {
        return artistInfo;
    }

    public void setArtistInfo(ArtistInfo artistInfo) {
        this.artistInfo = artistInfo;
    }

    public UGCUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UGCUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
