package com.huawei.PEPlayerInterface;

/**
 * Plain stand-in for the vendor's native player engine PEPlayer (jar + .so, not available here).
 * It plays nothing: every call is a no-op that reports success, states and infos are 0. The app
 * only uses it (through MyPEPlayer) below its configured build version; at API 24+ it uses
 * android.media.MediaPlayer (MyPlayer) instead.
 */
public class PEPlayer {

    public int PEPlayer_Init(OnPEPlayerEventListener eventListener, OnPEPlayerSubtitleListener subtitleListener) {
        return 0;
    }

    public int PEPlayer_SetParam(int key, Object value) {
        return 0;
    }

    public Object PEPlayer_GetInfo(int key) {
        return Integer.valueOf(0);
    }

    public Object PEPlayer_GetLastError() {
        return new PEError();
    }

    public int PEPlayer_GetState() {
        return 0;
    }

    public int PEPlayer_SetUrl(String url) {
        return 0;
    }

    public int PEPlayer_Start() {
        return 0;
    }

    public int PEPlayer_Play() {
        return 0;
    }

    public int PEPlayer_Pause() {
        return 0;
    }

    public int PEPlayer_SeekTo(int time) {
        return 0;
    }

    public int PEPlayer_Stop() {
        return 0;
    }

    public int PEPlayer_Release() {
        return 0;
    }
}
