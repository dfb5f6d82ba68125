/*
 * Non-instantiable holder whose init does nothing, so calling it at any time, or never, has no
 * effect.
 */
package com.music.base.util;

/**
 * Download-status icons of song rows (RecentSongListAdapter). The adapter picks and animates the
 * icon itself, so there is nothing to prepare before a row is shown.
 */
public final class DownloadStatusHelper {

    private DownloadStatusHelper() {
    }

    public static void init() {
    }
}
