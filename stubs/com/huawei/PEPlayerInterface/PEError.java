package com.huawei.PEPlayerInterface;

/**
 * Plain stand-in for the vendor native player's error record (see PEPlayer).
 */
public class PEError {
    public int code;
}
