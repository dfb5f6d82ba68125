package com.huawei.PEPlayerInterface;

/**
 * Plain stand-in for the vendor native player's event listener (see PEPlayer).
 */
public interface OnPEPlayerEventListener {
    void onPEPlayerEvent(int what);
}
