/*
 * Moves the saved player state into GlobalDataStore after a database upgrade, rebuilding the
 * current playlist from the old song tables. doUpgradePlayerInfo reads the play mode, play index
 * and playlist type from SharedPreferences. The mode and index getters also copy any stored value
 * into GlobalDataStore as they read it. It then queries song details through DatabaseTools, turns
 * them into a MusicPlayList, and saves that list as JSON along with the mode. The old mode and
 * index preference keys are removed only after that save; a JsonException leaves them in place.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade.version10;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicDetail;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicProduct;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.PresentInfo;
import com.huawei.musiclogic.tools.util.MusicPlayInfoFactory;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内核升级后对播放信息的转换
 *
 */
public class PlayerUpgradeOper {
    private static final String TAG = "PlayerUpgradeOper";

    /**
     * 内核升级后的数据转换
     *
     */
    public void doUpgradePlayerInfo(SQLiteDatabase db) {
        // 没有保存的播放位置则不处理了
        int playMode = getCurPlayMode(GlobalConfig.getInstance().getContext());
        // getCurPlayMode runs before this check, so a stored mode is already copied to
        // GlobalDataStore even when the method returns early here.
        int playIndex = getCurPlayIndex(GlobalConfig.getInstance().getContext());
        // -1 is the default getCurPlayIndex returns when no index was ever stored.
        if (playIndex == -1) {
            return;
        }
        // 构造需要查询的表
        Map<Class<?>, String> targetTables = new HashMap<>();
        // 查询歌曲详情表
        targetTables.put(MusicDetail.class, "playlist_music_info");

        // 缓存的播放列表为线上播放列表，则查询对应的关联表
        int playListType = getCurPlaylistType(GlobalConfig.getInstance().getContext());
        // Type 2 marks an online list, and it is also getCurPlaylistType's default, so a device
        // with no stored type queries the product and present tables too.
        if (playListType == 2) {
            // 查询歌曲关联产品表
            targetTables.put(MusicProduct.class, "music_playlist_product");
            // 查询歌曲包赠表
            targetTables.put(PresentInfo.class, "music_playlist_present");
            Logger2.logInfo(TAG, "The cache musiclist have online music!");
        } else {
            Logger2.logInfo(TAG, "The cache musiclist type is local!");
        }
        // The map pairs each data class with the table it is read from; the local case passes only
        // the song detail table.
        List<MusicDetail> musicDetails = DatabaseTools.queryMusicDetialTable(db, targetTables);
        if (musicDetails == null || musicDetails.isEmpty()) {
            return;
        }
        // 构造并保存播放列表
        MusicPlayList currentPlayList = MusicPlayList.newEmpty();
        ArrayList<MusicPlayInfo> playInfos = new ArrayList<>();
        for (MusicDetail detail : musicDetails) {
            playInfos.add(MusicPlayInfoFactory.fromMusicDetail(detail));
        }
        currentPlayList.setPlayInfos(playInfos);
        // The saved index is used unchanged; it is not compared with the number of rebuilt entries
        // here.
        currentPlayList.setStartPlayPos(playIndex);
        currentPlayList.setPlaylistName("default_playlist_type");
        try {
            JsonObject songObject = currentPlayList.toJson();
            // 保存播放列表
            GlobalDataStore.getInstance().saveString("key_player_play_list",
                    songObject.toString());
            // 保存播放模式
            GlobalDataStore.getInstance().saveString("key_player_mode", String.valueOf(playMode));

            // Both removals sit inside the try after the saves, so they run only when toJson
            // succeeded. The mode written just above is saved as text, as "-1" if no mode was
            // stored.
            removePreference(GlobalConfig.getInstance().getContext(),
                    "player.mode",
                    "playmode");
            removePreference(GlobalConfig.getInstance().getContext(),
                    "music.Index",
                    "musicPlayIndex");
        } catch (JsonException e) {
            Logger2.logWarnWithThrowable(TAG, "saveCurPlaylist, exception:", e);
        }

    }

    private void removePreference(Context context, String fileName, String tag) {
        SharedPreferences sharePr = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePr.edit();
        editor.remove(tag);
        // commit writes synchronously, so the key is gone from disk before the upgrade continues.
        editor.commit();
    }

    /**
     * 获取保存的的播放模式
     *
     */
    private int getCurPlayMode(Context ctx) {
        SharedPreferences preference = ctx.getSharedPreferences("player.mode",
                Context.MODE_PRIVATE);
        int playMode = preference.getInt("playmode", -1);
        // Only a real stored mode (0 or more) is mirrored into GlobalDataStore; the -1 default is
        // returned but not saved here.
        if (playMode > -1) {
            GlobalDataStore.getInstance()
                    .saveString("key_player_mode", String.valueOf(playMode));
        }
        return playMode;
    }

    /**
     * 获取保存的当前播放的歌曲的index
     */
    private int getCurPlayIndex(Context ctx) {
        SharedPreferences sharePr = ctx.getSharedPreferences("music.Index",
                Context.MODE_PRIVATE);
        int index = sharePr.getInt("musicPlayIndex", -1);
        if (index > -1) {
            GlobalDataStore.getInstance()
                    .saveString("key_player_play_index", String.valueOf(index));
        }
        return index;
    }

    /**
     * 获取标识播放的啥类型的播放列表
     *
     */
    private int getCurPlaylistType(Context context) {
        SharedPreferences sharePr = context.getSharedPreferences(
                "PlayListTypeFromCache", Context.MODE_PRIVATE);
        // A missing value reads as 2, the online type checked in doUpgradePlayerInfo.
        return sharePr.getInt("cachePlayListType", 2);
    }
}
