/*
 * Declares the music catalogue operations and the enum codes they send to the server. Each enum
 * constant carries a fixed int that MusicLogicController turns into a request field. Depending on
 * the request, that field is either the int itself or its decimal string. fromValue and fromCode
 * map a server code back to a constant. Every operation takes the TaskRequest whose callback gets
 * the answer. A caller therefore builds the session first, then reads either a fetcher or the
 * argument array that the method's comment describes.
 */
package com.huawei.musiclogic.service.music;

import com.huawei.musiclogic.schedule.callback.Scheduler;
import com.huawei.musiclogic.service.common.TaskRequest;

import java.util.Vector;

/**
 * 音乐内容（曲库）业务接口：首页栏目、榜单/歌单/电台、专辑、歌手、流派、标签、搜索、UGC、评论。
 * The screens hold the music logic under this type; LogicCenter creates MusicLogicController.
 * Every query answers through the session's callback, either with a ResponseResult whose fetcher
 * pages the list, or with the values in the callback arguments.
 */
public interface MusicEnums extends Scheduler {

    /**
     * Kind of a music list: a playlist, a chart (third-party list) or a radio list.
     */
    enum MusicListType {
        /**
         * The int codes are what getValue hands to the requests. queryListInfo and getMusicList
         * send them as decimal strings, e.g. thirdlist as "3", while queryMusicList sends the int
         * itself.
         */
        musiclist(2),
        thirdlist(3),
        radio(4);

        /**
         * Set once by the constructor and never changed by any method of the enum, so each
         * constant keeps the code it was declared with.
         */
        private int value;

        /**
         * The constructor only stores the code and does not validate it. Keep the codes of one
         * enum distinct, because fromValue returns the first constant that matches.
         */
        MusicListType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * An unknown value gives null.
         */
        public static MusicListType fromValue(int value) {
            // Scans the constants in declaration order and returns the first whose code matches.
            // For example, fromValue(4) gives radio, and fromValue(1) gives null, which callers
            // must check before use.
            for (MusicListType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Sub-type of a playlist, sent as subListType; "1" user and "2" DJ, anything else is a system
     * list.
     */
    enum PlayListType {
        /**
         * These codes line up with the non-zero PlaylistCategory codes, so commonUserPlayList is 1
         * and djPlayList is 2 in both enums.
         */
        commonUserPlayList(1),
        djPlayList(2),
        systemPlayList(3);

        private int value;

        PlayListType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Playlist category of the discovery pages; allPlaylist sends no sub-type.
     */
    enum PlaylistCategory {
        /**
         * getDiscoveryPlayLists skips allPlaylist before sending, so the code 0 never reaches a
         * request. The other three go out as subListType strings, e.g. djPlayList as "2".
         */
        allPlaylist(0),
        commonUserPlayList(1),
        djPlayList(2),
        systemPlayList(3);

        private int value;

        PlaylistCategory(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Sort order of the discovery pages.
     */
    enum SortType {
        /**
         * Sent as the orderBy string of getDiscoveryPlayLists: all as "0", recommended as "1".
         */
        all(0),
        recommended(1);

        private int value;

        SortType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Sort field of song, album, playlist and UGC lists: by listen times, by publish date or by
     * upload time.
     */
    enum ListenTimesType {
        /**
         * getAlbumList and queryLatestSongs pass the int as orderBy. The tag and UGC searches send
         * it as the sortFields string instead, e.g. publishDate as "2".
         */
        listenTimes(1),
        publishDate(2),
        createtime(3);

        private int value;

        ListenTimesType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Type of commented content, with the codes the server uses in comments and messages.
     */
    enum MusicContentType {
        /**
         * The codes skip 2, 3 and 6, so fromCode of any of those gives null. The comment requests
         * send the int through getValue.
         */
        music(1),
        mv(4),
        musiclist(5),
        ugcuser(7),
        commenttype(8);

        private int value;

        MusicContentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns the same field as getValue, so the two accessors always agree.
         */
        public int value() {
            return value;
        }

        /**
         * An unknown code gives null.
         */
        public static MusicContentType fromCode(int code) {
            // Same linear scan as MusicListType.fromValue. For example, fromCode(5) gives
            // musiclist, and any code not declared above gives null.
            for (MusicContentType type : values()) {
                if (type.value == code) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Role of a playlist owner, sent as the query flag of the shared playlist query.
     */
    enum OwnerType {
        /**
         * getUserPlayLists sends the int unchanged as the query flag of the shared playlist
         * request: commonuser as 1 and dj as 2.
         */
        commonuser(1),
        dj(2);

        private int value;

        OwnerType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Column page ids; the home page uses the request's default page id.
     */
    enum PageType {
        /**
         * The only page id declared here. queryHomeColumns takes the page id as an int and sets it
         * on the request only when it is above zero.
         */
        ugchome(3002);

        private int value;

        PageType(int value) {
            this.value = value;
        }

        /**
         * Returns the stored int unchanged; there is no lookup from a code back to a PageType.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Column page types of a hosted project.
     */
    enum ChannelType {
        homepage(1);

        private int value;

        ChannelType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Columns of a page: args[0] is the list of ColumnInfoEx. A pageId of 0 keeps the default home
     * page; a pageType replaces the page id.
     */
    void queryHomeColumns(TaskRequest session, int pageId, String pageType);

    /** Paged ContentSimpleInfo of one column. */
    void fetchColumnInfo(TaskRequest session, String columnId);

    /** args[0] is the ListResultInfo of the list. */
    void queryListInfo(TaskRequest session, MusicListType listType, String listCode);

    /** Paged MusicContent of a playlist, chart or radio list. */
    void queryListSongs(TaskRequest session, MusicListType listType, String listCode);

    /** As queryListSongs with the given page size. */
    void queryMusicList(TaskRequest session, MusicListType listType, String listCode, int pageSize);

    /** Paged ListResultInfo of all lists of one type. */
    void getMusicList(TaskRequest session, MusicListType listType);

    /** Paged ListResultInfo of the playlists of a category. */
    void getDiscoveryPlayLists(TaskRequest session, PlaylistCategory category, SortType sortType);

    /** Paged PlayListInfo of the owner of a shared playlist. */
    void getUserPlayLists(TaskRequest session, String orderBy, OwnerType ownerType, String playListId);

    /** Paged LiveRadioInfo; a null channel id gives all channels. */
    void queryLiveRadio(TaskRequest session, String channelId);

    /** args[0] is the AlbumInfo. */
    void queryAlbumInfo(TaskRequest session, String albumId);

    /** Paged MusicContent of an album. */
    void queryAlbumFetcher(TaskRequest session, String albumId);

    /** Paged AlbumInfo of an artist. */
    void fetchAlbums(TaskRequest session, String singerId);

    /** Paged AlbumInfo of a genre. */
    void getGenreAlbums(TaskRequest session, String genreId);

    /** Paged AlbumInfo of all albums in the given order. */
    void getAlbumList(TaskRequest session, ListenTimesType sortType);

    /** args[0] is the ArtistInfo. */
    void fetchArtistInfo(TaskRequest session, String singerId);

    /** Paged ArtistInfo by initial letter. */
    void queryArtists(TaskRequest session, String letter, int orderBy);

    /** args[0] is the list of ArtistInfo of the ids. */
    void queryArtistsByIds(TaskRequest session, Vector<String> artistIds);

    /** Paged ContentSeqInfo of a chart ("taxis"). */
    void queryContentSeqList(TaskRequest session, String taxisId);

    /** Paged MusicContent of an artist. */
    void fetchSongs(TaskRequest session, String singerId);

    /** Paged MusicContent of a genre. */
    void getGenreMusic(TaskRequest session, String genreId);

    /** Paged MusicContent of all songs in the given order. */
    void queryLatestSongs(TaskRequest session, ListenTimesType sortType);

    /** Paged GenreInfo. */
    void getGenres(TaskRequest session);

    /** args[0] is the MusicContent of the code, with the user's relation to it. */
    void queryMusicByCode(TaskRequest session, String musicCode);

    /** args[0] is the list of MusicContent of the codes. */
    void batchQueryMusicInfo(TaskRequest session, Vector<String> musicCodes);

    /** args[0] is the Vector of UserContentRelation of the codes. */
    void fetchContentRelations(TaskRequest session, String contentType, Vector<String> contentCodes);

    /** Paged MusicContent the user may like; needs login. */
    void queryRecommendMusics(TaskRequest session, boolean toRefresh);

    /** Paged MusicContent similar to a song; needs login. */
    void querySimilarMusics(TaskRequest session, String musicId);

    /** args[0] is the list of hot keyword ContentsInfo. */
    void fetchHotKeywords(TaskRequest session);

    /** args[0] is the list of ContentsInfo suggested for the typed words. */
    void fetchSuggestions(TaskRequest session, String keywords);

    /**
     * args are the lists of songs, artists, albums, playlists and videos found, then the
     * suggestion string; a missing part is null.
     */
    void fetchGeneralResults(TaskRequest session, String keywords);

    /** Paged MusicContent found. */
    void searchSongs(TaskRequest session, String keywords);

    /** Paged AlbumInfo found. */
    void searchAlbums(TaskRequest session, String keywords);

    /** Paged ArtistInfo found. */
    void fetchArtists(TaskRequest session, String keywords);

    /** Paged SimplePlayList found. */
    void fetchPlaylists(TaskRequest session, String keywords);

    /** Paged MusicContent of the videos found; null keywords list all videos. */
    void fetchMvs(TaskRequest session, String keywords);

    /** Paged SimplePlayList of a tag. */
    void fetchPlayLists(TaskRequest session, ListenTimesType sortType, String tagId);

    /** Paged MusicContent of a tag. */
    void fetchMusics(TaskRequest session, ListenTimesType sortType, String tagId);

    /**
     * Paged UGC MusicContent of a tag, optionally matching keywords. Paging is the fetcher's, so
     * startPage is always the first page.
     */
    void queryUgcMusicList(TaskRequest session, ListenTimesType sortType, String startPage, String tagId,
            int pageSize, String keywords);

    /** Paged UGCUserInfo of a region. */
    void queryUserInfosByCode(TaskRequest session, String regionCode);

    /** Paged UGCUserInfo found by keywords. */
    void queryUserInfosByKeyword(TaskRequest session, String keywords);

    /** Paged UGCUserInfo of the ids; no ids gives the hot UGC users. */
    void queryUserInfo(TaskRequest session, String[] userIds);

    /** Paged UGC MusicContent uploaded by the user; a null user is the current one. */
    void querySongs(TaskRequest session, String musicCode, String queryType, String internalUserId);

    /** Deletes the current user's uploaded songs. */
    void deleteSongs(TaskRequest session, Vector<String> musicCodes);

    /** Paged TagCategoryInfo of a category name. */
    void fetchTagCategories(TaskRequest session, String tagCategoryName, String queryHiddenTag);

    /** Paged CommentInfo of a content, as a query result. */
    void queryComments(TaskRequest session, MusicContentType contentType, String contentId, String orderBy);

    /**
     * Posts a comment, or a reply when parentCommentId is set: an update result, then on success
     * the newest comments as a query result. Results also reach callbacks registered as
     * "addComments".
     */
    void sendComment(TaskRequest session, MusicContentType contentType, String contentId, String score,
            String content, String parentCommentId);

    /** Deletes a comment: an update result, then on success the newest comments as a query result. */
    void deleteComment(TaskRequest session, String commentId, MusicContentType contentType, String contentId);
}
