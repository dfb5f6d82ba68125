/*
 * Carries the cached player state into the version 16 store: the saved play index, the play mode
 * and the cached playlist. doUpgradePlayerInfo reads the index first and stops when it is -1, so
 * neither the mode nor the list is touched in that case. It then applies the saved mode through
 * the player service. It builds a map from bean classes to table names, adding the product and
 * present tables when the cached list type is 2, and hands that map and the index to
 * handleVersion16. That method turns the queried rows into one playlist and saves it as a JSON
 * string under key_player_play_list.
 */
package com.huawei.musiclogic.tools.database.indosat.upgrade.version16;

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
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicProduct;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.PresentInfo;
import com.huawei.musiclogic.tools.util.MusicPlayInfoFactory;
import com.huawei.musiclogic.tools.util.SharedPreferencesUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerUpgradeOper4V16
{
    
    private static final String TAG = "PlayerUpgradeOper4V16";
    
    /**
     * Player service looked up once from LogicCenter when the object is built; here it is used
     * only to apply the migrated play mode.
     */
    private PlayerService mPlayLogic;
    
    public PlayerUpgradeOper4V16()
    {
        mPlayLogic = (PlayerService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);
    }
    
    public void doUpgradePlayerInfo(SQLiteDatabase db)
    {
        Logger2.logDebug(TAG, "doUpgradePlayerInfo");
        
        // check current playing index
        int index = getCurPlayIndex4Update2V16(GlobalConfig.getInstance()
            .getContext());
        // An index of -1 ends the whole upgrade here, before the play mode is applied or any table
        // is read; any other value, negative ones included, lets it go on.
        if (index == -1)
        {
            return;
        }
        
        // save table class and table name to map
        Map<Class<?>, String> mapTables = new HashMap<Class<?>, String>();
        // The map tells the query helper which row classes to read and from which tables; the play
        // info table is in it on every run that gets this far.
        mapTables.put(MusicPlayInfoBean.class,
            "playlist_music_info_table");
        
        // check playing mode
        PlayMode curPlayMode = getCurPlayMode(GlobalConfig.getInstance()
            .getContext());
        if (null != curPlayMode)
        {
            mPlayLogic.changePlayMode(curPlayMode);
        }
        
        // save other related table class and table name to map (2 = online playlist)
        if (getCurPlaylistType(GlobalConfig.getInstance()
            .getContext()) == 2)
        {
            mapTables.put(MusicProduct.class,
                "music_playlist_product");
            mapTables.put(PresentInfo.class,
                "music_playlist_present");
            
            Logger2.logInfo(TAG,
                "doUpgradePlayerInfo | The cache musiclist have online music!");
        }
        else
        {
            Logger2.logInfo(TAG,
                "doUpgradePlayerInfo | The cache musiclist type is local!");
        }
        
        handleVersion16(db, mapTables, index);
    }
    
    /**
     * Reads the cached playlist from the old tables and stores it as JSON.
     * 
     * @param db
     * @param mapTables
     * @param curPlayIndex
     */
    private void handleVersion16(SQLiteDatabase db,
        Map<Class<?>, String> mapTables, int curPlayIndex)
    {
        // query music playinfo table
        List<MusicPlayInfoBean> result = DatabaseTools4V16
            .queryMusicPlayInfoBeanTable(db, mapTables);
        // A null or empty result leaves the stored playlist unchanged, although the play index and
        // the play mode have already been written by this point.
        if (null == result || result.isEmpty())
        {
            Logger2.logDebug(TAG,
                "doUpgradePlayerInfo | result.isEmpty()");
            
            return;
        }
        Logger2.logDebug(TAG,
            "doUpgradePlayerInfo | result.size = " + result.size());
        
        MusicPlayList mMusicPlayList = MusicPlayList
            .newEmpty();
        ArrayList<MusicPlayInfo> mPlayInfoList = new ArrayList<MusicPlayInfo>();
        
        // Each row becomes one MusicPlayInfo in the order the query helper returns them, so list
        // positions follow that order.
        for (MusicPlayInfoBean musicPlayInfoBean : result)
        {
            MusicPlayInfo mMusicPlayInfo = MusicPlayInfoFactory
                .fromMusicPlayInfoBean(musicPlayInfoBean);
            mPlayInfoList.add(mMusicPlayInfo);
        }
        mMusicPlayList.setPlayInfos(mPlayInfoList);
        // The saved index is passed through unchanged as the start position, so it is read as a
        // position in the list built just above.
        mMusicPlayList.setStartPlayPos(curPlayIndex);
        mMusicPlayList
            .setPlaylistName("default_playlist_type");
        try
        {
            JsonObject playListJO = mMusicPlayList.toJson();
            
            Logger2.logDebug(TAG,
                "doUpgradePlayerInfo | playListJO" + playListJO.toString());
            
            GlobalDataStore.getInstance().saveString("key_player_play_list", playListJO.toString());
        }
        catch (JsonException e)
        {
            // On a JSON failure only a warning is logged and no playlist is saved; the play index
            // stored earlier stays in place.
            Logger2.logWarnWithThrowable(TAG, "saveCurPlaylist, exception:",e );
        }
        
    }
    
    /**
     * get index of current music
     * 
     * @return the index of current music
     */
    private int getCurPlayIndex4Update2V16(Context context)
    {
        Logger2.logDebug(TAG, "getCurPlayIndex4Update2V16");
        int mCurIndex = SharedPreferencesUtil.getInt(context,
            "music.Index");
        Logger2.logDebug(TAG,
            "getCurPlayIndex4Update2V16() | curPlayIndex = " + mCurIndex);
        // Only an index of 0 or more is copied to key_player_play_index as a string; the value is
        // returned either way for the caller's -1 check.
        if (mCurIndex > -1)
        {
            GlobalDataStore.getInstance().saveString("key_player_play_index", String.valueOf(mCurIndex));
        }
        
        return mCurIndex;
    }
    
    private int getCurPlaylistType(Context context)
    {
        // use the cached playlist
        SharedPreferences sharedPreferences = context.getSharedPreferences(
            "PlayListTypeFromCache", Context.MODE_PRIVATE);
        // A missing value defaults to 2, so when no type is stored the product and present tables
        // are added to the query map as well.
        return sharedPreferences.getInt(
            "cachePlayListType", 2);
    }
    
    /**
     * get the play mode
     * 
     * @return the saved play mode
     */
    private PlayMode getCurPlayMode(Context context)
    {
        
        PlayMode mode;
        
        SharedPreferences mCopy = context.getSharedPreferences(
            "player.mode", Context.MODE_PRIVATE);
        int saveModel = mCopy.getInt(
            "playmode", 1);
        
        // Stored codes map as 2 to SONG_REPEAT, 3 to PLAY_LIST_SHUFFLE and 4 to PLAY_LIST_ORDER.
        // Any other code, including the default 1 used when the key is missing, gives
        // PLAY_LIST_REPEAT, so a mode is always returned.
        switch (saveModel)
        {
            case 2:
                mode = PlayMode.SONG_REPEAT;
                break;
            
            case 3:
                mode = PlayMode.PLAY_LIST_SHUFFLE;
                break;
            
            case 4:
                mode = PlayMode.PLAY_LIST_ORDER;
                break;
            
            default:
                mode = PlayMode.PLAY_LIST_REPEAT;
                break;
        }
        
        Logger2.logDebug(TAG, "getPlayMode: " + mode);
        return mode;
    }
}
