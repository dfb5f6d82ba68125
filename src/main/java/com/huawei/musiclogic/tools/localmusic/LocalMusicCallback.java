package com.huawei.musiclogic.tools.localmusic;

import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;

/**
 * Receives the state of local music queries.
 */
public interface LocalMusicCallback {
    /**
     * Called when a local music query has finished.
     *
     * @param localMusicQueryResult query result, may be null
     */
    void onQuerySuccess(LocalMusicQueryResult localMusicQueryResult);

    /**
     * Called when no query result is delivered.
     */
    void onQueryFailed();


}
