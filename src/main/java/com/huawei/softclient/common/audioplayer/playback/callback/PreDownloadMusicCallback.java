/*
 * Receives pre-download events. Cancellation and errors both reset MusicPredownloader through its
 * static clear(), progress is only logged at debug level, and completion and file-info notices are
 * ignored.
 */
package com.huawei.softclient.common.audioplayer.playback.callback;

import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.extrasupport.callback.IPreDownloadMusicCallback;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.predownload.MusicPredownloader;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.util.List;

public class PreDownloadMusicCallback implements IPreDownloadMusicCallback{
    private List<Music> mPreDownldMusicList;
    public PreDownloadMusicCallback(List<Music> musicList){
        mPreDownldMusicList = musicList;
    }

    @Override
    public void onPreDownloadComplete(String filePath) {
        //Do nothing
    }

    @Override
    public void onFileInfo(String tmpFilePath, String fileName, long fileSize) {
        //Do nothing
    }

    @Override
    public void onCancel() {
        MusicPredownloader.clear();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // An error ends the pre-download the same way a cancel does: the shared predownloader
        // state is cleared first, then the failure is logged with its code and message.
        MusicPredownloader.clear();
        LogUtils.error("AudioPlayerHub PreDownloadMusicCallback onError:" + errorCode + "|" + errorMsg);
    }

    @Override
    public void onProgress(long current, long total) {
        LogUtils.debug("AudioPlayerHub PreDownloadMusicCallback onProgress:" + current + "|" + total);
    }

    private void startNextPreDownload() {
        LogUtils.debug("AudioPlayerHub PreDownloadMusicCallback onComplete");
        if (mPreDownldMusicList.size() == 0){
            return;
        }
        //Remove the head, change the Callback to new list
        mPreDownldMusicList.remove(0);
        if(mPreDownldMusicList.size() > 0){
            AudioPlayerHelper.getConfig().getPreDownloadSupport().preDownload(mPreDownldMusicList.get(0), new PreDownloadMusicCallback(mPreDownldMusicList));
        }
    }

}
