/*
 * Mutable holder for one folder's name, path and songs. The song list is returned live, so callers
 * add songs to it directly and getMusicCount follows.
 */
package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.List;

/**
 * The local songs of one directory, as grouped by LocalMusicQueryResult.extractFolders. The path
 * is the parent of the folder, the name its last segment.
 */
public class LocalFolderData {
    private String folderName;

    private String folderPath;

    /**
     * Starts empty and is never replaced, so getMusics never returns null.
     */
    private List<LocalMusicData> musics = new ArrayList<LocalMusicData>();

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public List<LocalMusicData> getMusics() {
        return musics;
    }

    public int getMusicCount() {
        return musics.size();
    }
}
