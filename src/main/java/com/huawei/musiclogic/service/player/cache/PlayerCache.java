/*
 * Persists player state as strings in GlobalDataStore: the play mode as an integer code, the
 * current index, and the play list as JSON. The singleton is created eagerly. loadPlayList
 * restores the saved list on a background thread after a two-second wait, sets the saved index as
 * its start position and hands it to the PlayerService that LogicCenter returns. The save and
 * clear methods write or remove the same keys that the load and get methods read.
 */
package com.huawei.musiclogic.service.player.cache;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;

public final class PlayerCache {
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static PlayerCache instance = new PlayerCache();

    public static PlayerCache getInstance() {
        return instance;
    }

    private PlayerCache() {

    }

    public void savePlayMode(PlayMode playMode) {
        Logger2.logDebug("PlayerCacheMgr", "savePlayMode: " + playMode);
        int modeValue = 0;
        // SONG_REPEAT becomes 2, PLAY_LIST_SHUFFLE 3 and PLAY_LIST_ORDER 4, while PLAY_LIST_REPEAT
        // and any other mode become 1; getPlayMode reads the same codes. A null playMode throws
        // NullPointerException at the switch.
        switch (playMode) {
            case SONG_REPEAT:
                modeValue = 2;
                break;
            case PLAY_LIST_SHUFFLE:
                modeValue = 3;
                break;
            case PLAY_LIST_ORDER:
                modeValue = 4;
                break;
            case PLAY_LIST_REPEAT:
            default:
                modeValue = 1;
                break;
        }

        GlobalDataStore.getInstance().saveString("key_player_mode", String.valueOf(modeValue));
    }

    public PlayMode getPlayMode() {
        String modeString = GlobalDataStore.getInstance().getStoredString("key_player_mode");

        // No stored value counts as 1. Example: "3" gives PLAY_LIST_SHUFFLE, while "7", or
        // whatever parseIntOrZero yields for unreadable text, falls to the default
        // PLAY_LIST_REPEAT.
        int modeValue = StringUtils.isEmpty(modeString) ? 1 : StringUtils.parseIntOrZero(modeString);
        PlayMode playMode = null;
        switch (modeValue) {
            case 2:
                playMode = PlayMode.SONG_REPEAT;
                break;
            case 3:
                playMode = PlayMode.PLAY_LIST_SHUFFLE;
                break;
            case 4:
                playMode = PlayMode.PLAY_LIST_ORDER;
                break;
            default:
                playMode = PlayMode.PLAY_LIST_REPEAT;
                break;
        }

        Logger2.logDebug("PlayerCacheMgr", "getPlayMode: " + playMode);
        return playMode;
    }

    public void savePlayIndex(int index) {
        GlobalDataStore.getInstance().saveString("key_player_play_index", String.valueOf(index));
    }

    public void loadPlayList() {
        Thread loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The thread is not joined, so loadPlayList returns at once and the list
                    // reaches the player at least two seconds later.
                    Thread.sleep(2000);
                    // 第一步：从缓存中读取
                    String playListStr = GlobalDataStore.getInstance().getStoredString("key_player_play_list");
                    // Nothing saved, or the list was removed by clearPlayList: the player is left
                    // untouched.
                    if (StringUtils.isEmpty(playListStr)) {
                        Logger2.logDebug("PlayerCacheMgr", "loadPlayList | playListStr = null");
                        return;
                    }
                    MusicPlayList playList = MusicPlayList.newEmpty();
                    playList.fromJson(new JsonObject(playListStr));
                    // The start position comes from the separately saved index, so a restore
                    // resumes at whatever savePlayIndex last wrote, even if it was saved with a
                    // different list.
                    playList.setStartPlayPos(getPlayIndex());

                    // The cast assumes the PlayerLogic entry implements PlayerService; if it does
                    // not, the catch below handles the failure.
                    PlayerService playerService = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
                    playerService.setPlayList(playList);
                    Logger2.logDebug("PlayerCacheMgr", "loadPlayList: " + playListStr);
                } catch (Exception typeMismatchException) {
                    // Any failure, such as malformed JSON or a failed cast, is only logged, and
                    // the restore is skipped.
                    Logger2.logWarnWithThrowable("PlayerCacheMgr", "loadPlayList, exception:", typeMismatchException);
                }
            }
        });
        loadThread.start();
    }

    public int getPlayIndex() {
        String indexStr = GlobalDataStore.getInstance().getStoredString("key_player_play_index");
        // A missing index also goes straight to parseIntOrZero, with no isEmpty check like the one
        // in getPlayMode.
        return StringUtils.parseIntOrZero(indexStr);
    }

    public void savePlayList(MusicPlayList playList) {
        try {
            JsonObject playListObject = playList.toJson();
            GlobalDataStore.getInstance().saveString("key_player_play_list", playListObject.toString());
        } catch (JsonException e) {
            Logger2.logWarnWithThrowable("PlayerCacheMgr", "saveCurPlaylist, exception:", e);
        }
    }

    public void clearPlayList() {
        // Only the list key is removed; the saved index and mode remain, and loadPlayList then
        // finds nothing to restore.
        GlobalDataStore.getInstance().deleteKey("key_player_play_list");
    }
}
