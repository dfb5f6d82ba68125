package com.huawei.PEPlayerInterface;

/**
 * Plain stand-in for the vendor native player's volume parameter (see PEPlayer); volume is scaled
 * by 10000.
 */
public class PEVolume {
    public int volume;
}
