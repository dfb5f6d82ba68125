/*
 * Moves the saved player state into the newer store during the version 15 database upgrade. It
 * reads the play index, play mode and playlist type from shared preferences, then reads the cached
 * playlist rows from the old tables. It turns those rows into a MusicPlayList, serializes it to
 * JSON and saves it in GlobalDataStore. The play index is written to the store first, even when
 * the later table read finds nothing.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade.version15;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.database.indosat.upgrade.data.MusicPlayInfoBean;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.PresentInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicProduct;
import com.huawei.musiclogic.tools.util.MusicPlayInfoFactory;
import com.huawei.musiclogic.tools.util.SharedPreferencesUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerUpgradeOper4V15
{
    private static final String TAG = "PlayerUpgradeOper4V15";
    
    /**
     * Fetched from LogicCenter when the object is built and cast to PlayerService, so the player
     * logic must already be registered before this class is created.
     */
    private PlayerService mPlayLogic = (PlayerService)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    
    /**
     * 
     * Description: 升级版本15播放相关信息
     * 
     */
    public void doUpgradePlayerInfo(SQLiteDatabase db)
    {
        Logger2.logDebug(TAG, "doUpgradePlayerInfo");
        // Reading the index also saves it to GlobalDataStore as a side effect. Only the exact
        // value -1 stops the upgrade, and in that case play mode and playlist are left untouched.
        int curPlayIndex = getCurPlayIndex4Update2V15(GlobalConfig.getInstance().getContext());
        if (curPlayIndex == -1) {
            return;
        }
        // Maps each bean class to the old table it is read from; the playlist rows table is always
        // included.
        Map<Class<?>, String> clazzRelationMap = new HashMap<Class<?>, String>();
        clazzRelationMap.put(MusicPlayInfoBean.class, "playlist_music_info_table");
        // Applies the old play mode to the live player before the playlist itself is rebuilt.
        PlayMode playMode = getCurPlayMode(GlobalConfig.getInstance().getContext());
        if (null != playMode) {
            mPlayLogic.changePlayMode(playMode);
        }
        // Type 2, which is also the default when nothing is stored, adds the product and present
        // tables to the query; any other value reads only the playlist rows.
        if(getCurPlaylistType(GlobalConfig.getInstance().getContext()) == 2) {
            clazzRelationMap.put(MusicProduct.class, "music_playlist_product");
            clazzRelationMap.put(PresentInfo.class, "music_playlist_present");
            Logger2.logInfo(TAG, "doUpgradePlayerInfo | The cache musiclist have online music!");
        } else {
            Logger2.logInfo(TAG, "doUpgradePlayerInfo | The cache musiclist type is local!");
        }
        // The index is passed down so the rebuilt playlist starts at the same song.
        handleVersion15(db, clazzRelationMap, curPlayIndex);
    }

    private void handleVersion15(SQLiteDatabase db, Map<Class<?>, String> clazzRelationMap,
        int curPlayIndex)
    {
        // Queries every table in the map; an empty or null result leaves the play list key
        // unwritten while the saved index stays.
        List<MusicPlayInfoBean> result = DatabaseTools4V15.queryMusicPlayInfoBeanTable(db, clazzRelationMap);
        if (result == null || result.isEmpty()) {
            Logger2.logDebug(TAG, "doUpgradePlayerInfo | result.isEmpty()");
            return;
        }
        Logger2.logDebug(TAG, "doUpgradePlayerInfo | result.size = " + result.size());
        // Each stored bean becomes one MusicPlayInfo, keeping the table's row order, so the saved
        // start position points into the same list.
        MusicPlayList playList = MusicPlayList.newEmpty();
        ArrayList<MusicPlayInfo> musicPlayInfoList = new ArrayList<MusicPlayInfo>();
        for (MusicPlayInfoBean bean : result) {
            musicPlayInfoList.add(MusicPlayInfoFactory.fromMusicPlayInfoBean(bean));
        }
        playList.setPlayInfos(musicPlayInfoList);
        // The index is stored as given and is not checked against the list size.
        playList.setStartPlayPos(curPlayIndex);
        playList.setPlaylistName("default_playlist_type");
        // On a JsonException the playlist is only logged and not saved.
        try {
            JsonObject playListJson = playList.toJson();
            Logger2.logDebug(TAG, "doUpgradePlayerInfo | playListJO" + playListJson.toString());
            GlobalDataStore.getInstance()
                .saveString("key_player_play_list", playListJson.toString());
        } catch (JsonException cee) {
            Logger2.logWarnWithThrowable(TAG, "saveCurPlaylist, exception:", cee);
        }
    }
    
    private int getCurPlayIndex4Update2V15(Context ctx)
    {
        Logger2.logDebug(TAG, "getCurPlayIndex4Update2V15");
        // The stored value is returned unchanged; only values of 0 or more are copied into
        // GlobalDataStore, as a string.
        int curPlayIndex = SharedPreferencesUtil.getInt(ctx, "music.Index");
        Logger2.logDebug(TAG, "getCurPlayIndex4Update2V15() | curPlayIndex = " + curPlayIndex);
        if (curPlayIndex > -1) {
            GlobalDataStore.getInstance().saveString("key_player_play_index",
                String.valueOf(curPlayIndex));
        }
        return curPlayIndex;
    }

    private int getCurPlaylistType(Context ctx)
    {
        SharedPreferences spShare = ctx.getSharedPreferences("PlayListTypeFromCache",
            Context.MODE_PRIVATE);
        // Defaults to 2 when the file has no stored type, which the caller treats as an online
        // playlist.
        int playListTypeFromCache = spShare.getInt("cachePlayListType", 2);
        return playListTypeFromCache;
    }
    
    private PlayMode getCurPlayMode(Context context)
    {
        PlayMode tempMode = null;
        SharedPreferences sp = context
        .getSharedPreferences("player.mode", Context.MODE_PRIVATE);
        // Stored codes map as 1 to list repeat, 2 to song repeat, 3 to shuffle and 4 to list
        // order. A missing value reads as 1, so it also gives list repeat.
        int playMode = sp.getInt("playmode", 1);
        switch (playMode)
        {
        case 1:
            tempMode = PlayMode.PLAY_LIST_REPEAT;
            break;
        case 2:
            tempMode = PlayMode.SONG_REPEAT;
            break;
        case 3:
            tempMode = PlayMode.PLAY_LIST_SHUFFLE;
            break;
        case 4:
            tempMode = PlayMode.PLAY_LIST_ORDER;
            break;
        // Unknown codes, such as 0 or 7, fall back to list repeat, so this method never returns
        // null.
        default:
            tempMode = PlayMode.PLAY_LIST_REPEAT;
            break;
        }
        Logger2.logDebug(TAG, "getPlayMode: " + tempMode);
        return tempMode;
    }
}
