package com.huawei.PEPlayerInterface;

/**
 * Plain stand-in for the vendor native player's subtitle listener (see PEPlayer).
 */
public interface OnPEPlayerSubtitleListener {
    void onPEPlayerSubtitle();
}
