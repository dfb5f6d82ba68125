/*
 * Defines a named, ordered song list with a selected position and a play mode. AudioPlayerHelper
 * reads getSelectedPos and getSelectedMusic to detect removal of the selected song, and compares
 * getCount with the number of removed songs.
 */
package com.huawei.softclient.common.audioplayer;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;

import java.util.List;

public interface PlayList
{
    public String getName();

    public int addMusics(List<? extends Music> musics);

    public int addMusic(Music music, int pos);

    public int addMusic(Music music);

    public Music removeMusic(int pos);

    public boolean remove(Music music);

    public List<Music> getFullList();

    public int getCount();

    public int getSelectedPos();

    public Music getSelectedMusic();

    public void setPlayMode(PlayMode mode);

    public PlayMode getPlayMode();

    public boolean isEmpty();
    
    public void removeAll();

}
