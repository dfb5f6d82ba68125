/*
 * Declares the "my music" service together with the codes it uses. ProcessState, ShareResourceType
 * and ResourceType tie names to fixed integer codes, and SongListType names the kinds of song
 * lists passed to countSongs. Most operations take a TaskRequest plus IDs or flags, while the
 * upload and modify-file calls take an IHttpCallback, a MyMusicParams and a URL or raw bytes.
 * Every method except countSongs returns void.
 */
package com.huawei.musiclogic.service.mymusic;

import com.huawei.musiclogic.schedule.callback.Scheduler;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.mymusic.bean.MyMusicParams;
import com.huawei.tep.component.net.http.IHttpCallback;

import java.util.List;

/**
 * 我的音乐服务
 */
public interface MyMusicManager extends Scheduler {
    /**
     * 进度标记
     */
    enum ProcessState {
        /**
         * The codes are 1, 2 and 4, not consecutive, and fromCode maps exactly these three back.
         */
        untreated(1), // 等待
        processing(2), // 处理中
        failed(4); // 失败

        /**
         * Assigned once by the constructor and never changed afterwards.
         */
        private int code = 0;

        ProcessState(int value) {
            this.code = value;
        }

        public int getCode() {
            return code;
        }

        /**
         * Reverse lookup by code: any value other than 1, 2 or 4, for example 0 or 3, falls
         * through the switch and returns null, so callers must handle null.
         */
        public static ProcessState fromCode(int code) {
            ProcessState state = null;
            switch (code) {
                case 1: {
                    state = untreated;
                    break;
                }
                case 2: {
                    state = processing;
                    break;
                }
                case 4: {
                    state = failed;
                    break;
                }
            }
            return state;
        }
    }

    /**
     * 音乐分享目标类型
     */
    public enum ShareResourceType {

        /**
         * The codes skip 6, and albumAndPlaylist uses 99; this enum has no reverse lookup, so
         * turning an int back into a constant needs separate code.
         */
        music(1),album(2),singer(3),playlist(4),
        shareduserplaylist(5),ugcuser(7),albumAndPlaylist(99);

        private int code = 0;

        ShareResourceType(int value) {
            this.code = value;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 资源类型
     */
    enum ResourceType {
        /**
         * Shares codes 1 to 4 and 7 with ShareResourceType but uses 5 for ringtone and adds
         * comment as 8, while ShareResourceType uses 5 for shareduserplaylist, so the two enums
         * cannot be swapped by code.
         */
        music(1), album(2), singer(3),playlist(4),ringtone(5),
        ugcuser(7), comment(8);

        private int code = 0;

        ResourceType(int value) {
            this.code = value;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 歌曲分类标签
     */
    enum SongListType{
        /**
         * These constants carry no codes; only their names and declaration order (ordinal) tell
         * them apart, so reordering them changes their ordinals.
         */
        selflistSong,
        favoriteSong,
        favoriteAlbumSong,
        favoriteListSong,
        favoriteArtist,
        favoriteAlbum,
        favoritePlaylists,
        localListSong,
        purchasedSong,
        sentSong,
        recievedSong,
        offlineSong,
        recentPlaySong,
        purchaseRingtunes,
        purchaseRingTone,
        myUploadedSongs
    }

    /**
     * 创建歌单
     *
     * @param params : 歌单参数
     */
    void modifyUgcMusicInfo(TaskRequest taskRequest, MyMusicParams params);

    /**
     * 增加收藏
     * @param targetID  : 收藏的资源
     * @param type      : 收藏的资源类型
     * @param targetIDs : 资源指定父目录的id列表
     */
    void praiseContent(TaskRequest taskRequest, String targetID, ResourceType type, List<String> targetIDs);

    /**
     * 删除指定的收藏
     *
     * @param targetID : 删除的对象id
     * @param type     : 删除的对象类型
     */
    void deletePlayListContent(TaskRequest taskRequest, String type, String targetID);

    /**
     * 返回收藏歌曲总数量
     * @param listType : 收藏歌曲列表类型
     */
    int countSongs(SongListType listType, String authorID);

    /**
     * 返回用户收藏资源列表
     * @param requestUrl : 请求URL
     */
    void modifyUgcMusicFile(IHttpCallback callback, MyMusicParams params, String requestUrl);

    /**
     * 返回用户收藏资源列表
     * @param requestUrl : 请求URL
     * @param paramName : 参数名
     */
    void uploadUgcMusicFile(IHttpCallback callback, MyMusicParams params, String requestUrl, String paramName);

    /**
     * 上传数据
     * @param requestData : 请求数据
     */
    void uploadBytes(IHttpCallback callback, MyMusicParams params, byte[] requestData, String fullParams);

    /**
     * 设置进度标识
     * @param resourceID : 资源ID
     */
    void addFavoriteUgcUser(TaskRequest taskRequest, String resourceID);

    /**
     * 设置进度标识
     * @param resourceID : 资源ID
     */
    void deletePlayList(TaskRequest taskRequest, String resourceID);

    /**
     * 设置标识
     * @param flag      : 标识
     */
    void queryPlayLists(TaskRequest taskRequest, boolean flag);

    /**
     * The batch calls here take the TaskRequest plus a list of resource IDs to act on.
     */
    void deleteFavoriteSongs(TaskRequest taskRequest, List<String> resourceIDs);

    void deleteFavoriteAlbums(TaskRequest taskRequest, List<String> resourceIDs);

    /**
     * Artist counterpart of the song and album batch calls above.
     */
    void deleteFavoriteArtists(TaskRequest taskRequest, List<String> resourceIDs);

    void deleteFavoriteUgcUsers(TaskRequest taskRequest, List<String> resourceIDs);

    void cancelFavoriteLists(TaskRequest taskRequest, List<String> resourceIDs);

    void deleteFailedUgcUploads(TaskRequest taskRequest, List<String> resourceIDs);

    /**
     * The query calls from here on take only the TaskRequest and return nothing.
     */
    void queryFavoriteSongs(TaskRequest taskRequest);

    void queryFavoriteAlbums(TaskRequest taskRequest);

    void queryFavoriteArtists(TaskRequest taskRequest);

    void queryFavoriteLists(TaskRequest taskRequest);

    void queryFavoriteUgcUsers(TaskRequest taskRequest);

    void queryPurchasedSongs(TaskRequest taskRequest);

    void querySentSongs(TaskRequest taskRequest);

    void queryReceivedSongs(TaskRequest taskRequest);

    void queryFavoriteAlbumsAndPlaylists(TaskRequest taskRequest);

    void queryUgcUploads(TaskRequest taskRequest);

    void queryPurchasedRingtones(TaskRequest taskRequest);
}
