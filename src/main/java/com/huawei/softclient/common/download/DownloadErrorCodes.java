/*
 * NO_SPACE is the code onError reports when an error message contains ENOSPC.
 */
package com.huawei.softclient.common.download;

public class DownloadErrorCodes {
    public static final int NO_SPACE = 2001;
}
