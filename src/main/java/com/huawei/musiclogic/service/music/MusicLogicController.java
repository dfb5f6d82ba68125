/*
 * Builds one musicsdk request per MusicEnums query, fills it from the arguments and enum codes,
 * and routes the reply one of two ways. List queries go through fetch, which wraps the request in
 * a DataFetcher and gives it to the session callback at once, inside a query-type ResponseResult.
 * Single queries go through answer, which attaches a DefaultSDKCallbackBridge, sends the request,
 * and turns the response into callback arguments with Pick lambdas. Comment changes and song
 * deletion send update requests, and the comment ones chain a fresh comment query on success. All
 * fields are static constants, so the controller keeps no per-call state.
 */
package com.huawei.musiclogic.service.music;

import com.huawei.musiclogic.schedule.callback.BaseScheduler;
import com.huawei.musiclogic.schedule.extension.DefaultSDKCallbackBridge;
import com.huawei.musiclogic.service.common.LoginRequiredTask;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ListResultInfoEx;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.musicsdk.request.liveradio.queryliveradioinfo.QueryLiveRadioInfoReq;
import com.huawei.musicsdk.request.liveradio.queryliveradioinfo.QueryLiveRadioInfoRsp;
import com.huawei.musicsdk.request.musicinfo.associatequery.AssociateQueryReq;
import com.huawei.musicsdk.request.musicinfo.associatequery.AssociateQueryRsp;
import com.huawei.musicsdk.request.musicinfo.batchmodifyugcmusic.BatchModifyUgcMusicReq;
import com.huawei.musicsdk.request.musicinfo.batchquerymusiccontentinfo.BatchQueryMusicContentInfoReq;
import com.huawei.musicsdk.request.musicinfo.batchquerymusiccontentinfo.BatchQueryMusicContentInfoRsp;
import com.huawei.musicsdk.request.musicinfo.batchquerysingerinfo.BatchQuerySingerInfoReq;
import com.huawei.musicsdk.request.musicinfo.batchquerysingerinfo.BatchQuerySingerInfoRsp;
import com.huawei.musicsdk.request.musicinfo.musicsearch.MusicSearchReq;
import com.huawei.musicsdk.request.musicinfo.musicsearch.MusicSearchRsp;
import com.huawei.musicsdk.request.musicinfo.queryalbum.QueryAlbumReq;
import com.huawei.musicsdk.request.musicinfo.queryalbum.QueryAlbumRsp;
import com.huawei.musicsdk.request.musicinfo.queryalbummusic.QueryAlbumMusicReq;
import com.huawei.musicsdk.request.musicinfo.queryalbummusic.QueryAlbumMusicRsp;
import com.huawei.musicsdk.request.musicinfo.querycolumncontentinfoex.QueryColumnContentInfoExReq;
import com.huawei.musicsdk.request.musicinfo.querycolumncontentinfoex.QueryColumnContentInfoExRsp;
import com.huawei.musicsdk.request.musicinfo.querycolumninfoex.QueryColumnInfoExReq;
import com.huawei.musicsdk.request.musicinfo.querycolumninfoex.QueryColumnInfoExRsp;
import com.huawei.musicsdk.request.musicinfo.querygenreinfo.QueryGenreInfoReq;
import com.huawei.musicsdk.request.musicinfo.querygenreinfo.QueryGenreInfoRsp;
import com.huawei.musicsdk.request.musicinfo.querykey.QueryKeyReq;
import com.huawei.musicsdk.request.musicinfo.querykey.QueryKeyRsp;
import com.huawei.musicsdk.request.musicinfo.querymusiccontentinfo.QueryMusicContentInfoReq;
import com.huawei.musicsdk.request.musicinfo.querymusiccontentinfo.QueryMusicContentInfoRsp;
import com.huawei.musicsdk.request.musicinfo.querymusiclist.QueryMusicListReq;
import com.huawei.musicsdk.request.musicinfo.querymusiclist.QueryMusicListRsp;
import com.huawei.musicsdk.request.musicinfo.queryrecommend.QueryRecommendReq;
import com.huawei.musicsdk.request.musicinfo.queryrecommend.QueryRecommendRsp;
import com.huawei.musicsdk.request.musicinfo.querysingerinfo.QuerySingerInfoReq;
import com.huawei.musicsdk.request.musicinfo.querysingerinfo.QuerySingerInfoRsp;
import com.huawei.musicsdk.request.musicinfo.querytagcategory.QueryTagCategoryReq;
import com.huawei.musicsdk.request.musicinfo.querytagcategory.QueryTagCategoryRsp;
import com.huawei.musicsdk.request.musicinfo.querytaxismusic.QueryTaxisMusicReq;
import com.huawei.musicsdk.request.musicinfo.querytaxismusic.QueryTaxisMusicRsp;
import com.huawei.musicsdk.request.musicinfo.queryugcmusiccontent.QueryUgcMusicContentReq;
import com.huawei.musicsdk.request.musicinfo.queryugcmusiccontent.QueryUgcMusicContentRsp;
import com.huawei.musicsdk.request.musicinfo.queryugcusers.QueryUGCUsersReq;
import com.huawei.musicsdk.request.musicinfo.queryugcusers.QueryUGCUsersRsp;
import com.huawei.musicsdk.request.musicinfo.queryusercontentrelation.QueryUserContentRelationReq;
import com.huawei.musicsdk.request.musicinfo.queryusercontentrelation.QueryUserContentRelationRsp;
import com.huawei.musicsdk.request.playlistmgr.batchquerylistcontent.BatchQueryListContentReq;
import com.huawei.musicsdk.request.playlistmgr.batchquerylistcontent.BatchQueryListContentRsp;
import com.huawei.musicsdk.request.playlistmgr.querySharePlayList.QuerySharePlayListReq;
import com.huawei.musicsdk.request.playlistmgr.querySharePlayList.QuerySharePlayListRsp;
import com.huawei.musicsdk.request.useroper.addcommentcontentinfo.AddCommentContentInfoReq;
import com.huawei.musicsdk.request.useroper.delcommentcontentinfo.DelCommentContentInfoReq;
import com.huawei.musicsdk.request.useroper.querycommentcontentinfo.QueryCommentContentInfoReq;
import com.huawei.musicsdk.request.useroper.querycommentcontentinfo.QueryCommentContentInfoRsp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/**
 * 音乐内容业务逻辑：每个查询都生成对应的 musicsdk 请求。
 * A list query hands the caller a DataFetcher (in ResponseResult.fetcher) that sends the request
 * page by page; a single query sends the request at once and passes the parsed values as the
 * callback arguments. Server and connection errors reach the callback unchanged.
 */
public class MusicLogicController extends BaseScheduler implements MusicEnums {

    /** Search types of musicSearch: everything, or one kind of result. */
    private static final String SEARCH_ALL = "0";
    /**
     * SEARCH_SONG serves both searchSongs and the tag search fetchMusics, which read the same song
     * list of the response.
     */
    private static final String SEARCH_SONG = "1";
    private static final String SEARCH_ALBUM = "2";
    private static final String SEARCH_ARTIST = "3";
    private static final String SEARCH_MV = "4";
    /**
     * SEARCH_PLAYLIST serves keyword search and fetchPlayLists alike; both read getPlayLists of
     * the response.
     */
    private static final String SEARCH_PLAYLIST = "5";
    /**
     * Used only by queryUgcMusicList, through searchTag, so UGC songs are always searched with a
     * tag field and a sort field.
     */
    private static final String SEARCH_UGC_SONG = "6";
    /**
     * Used only by queryUserInfosByKeyword. The other UGC user queries go through QueryUGCUsersReq
     * instead of musicSearch.
     */
    private static final String SEARCH_UGC_USER = "7";

    /** Search field that filters by tag; the tag id is its key. */
    private static final String TAG_FIELD = "tagID";

    /** Event codes of queryRecommend. */
    private static final String EVENT_MAY_LIKE = "1";
    /**
     * EVENT_SIMILAR goes with an offer id naming the song, while EVENT_MAY_LIKE goes with a cache
     * strategy instead.
     */
    private static final String EVENT_SIMILAR = "2";

    /** The comment order the list pages with, newest first. */
    private static final String COMMENTS_NEWEST = "1";

    /**
     * Page size of every fetch that does not name its own. Only queryMusicList and
     * queryUgcMusicList pass a caller's size.
     */
    private static final int PAGE_SIZE = 30;

    /** Rows of each kind in the general search result. */
    private static final String GENERAL_ROWS = "10";

    /**
     * Takes the wanted part out of a parsed response.
     */
    private interface Pick {
        /**
         * Each Pick casts the response to the concrete type of the request it is paired with, so a
         * pick may only be used with that request. A pick returns null when the response lacks the
         * part.
         */
        Object from(BaseResponse rsp);
    }

    /**
     * Null or empty gives null, otherwise element 0. Any further elements are dropped, so the
     * single-item queries answer with the first match only.
     */
    private static Object first(Vector items) {
        return (items == null || items.isEmpty()) ? null : items.get(0);
    }

    /**
     * Hands the caller a fetcher that sends req page by page and lists what items picks from
     * each page.
     */
    private void fetch(TaskRequest session, BaseRequest req, int pageSize, final Pick items) {
        // The anonymous subclass supplies only transferData; page size and session are handed to
        // DataFetcher's constructor.
        DataFetcher<Object> fetcher = new DataFetcher<Object>(pageSize, session) {
            @Override
            protected ArrayList<Object> transferData(BaseRequest request) {
                ArrayList<Object> list = new ArrayList<Object>();
                // The pick's result is cast to Collection, so a list pick must return a collection
                // or null.
                Collection found = (Collection) items.from(request.getResponse());
                // A page without the list key is an empty page.
                if (found != null) {
                    // Items are copied into a new ArrayList, so the page handed on does not share
                    // the response's collection.
                    list.addAll(found);
                }
                return list;
            }
        };
        // fetch never calls send. The request travels inside the fetcher, and the caller receives
        // it through the result below.
        fetcher.setRequest(req);
        ResponseResult result = new ResponseResult(session);
        // Query type with a fetcher set is the shape of every list answer, unlike the update-type
        // results built for deletions and comment changes.
        result.type = ResponseResult.CommandType.ForQueryCommand;
        result.fetcher = fetcher;
        // The callback is called right here, before any page of the request has been fetched.
        session.getCallback().onResult(result);
    }

    /**
     * Shorthand that applies the default page size of 30.
     */
    private void fetch(TaskRequest session, BaseRequest req, Pick items) {
        fetch(session, req, PAGE_SIZE, items);
    }

    /**
     * Sends req and answers with one argument per pick. A single value that is missing gives no
     * arguments, which the callers take as "nothing found".
     */
    private void answer(TaskRequest session, BaseRequest req, final Pick... picks) {
        // The bridge is attached before send, so the reply is handled by adjust below.
        req.setCallback(new DefaultSDKCallbackBridge(session) {
            @Override
            protected Object[] adjust(BaseRequest request, ResponseResult result) {
                // Failures take the bridge's own handling, so no pick ever reads a failed
                // response.
                if (!result.success) {
                    return super.adjust(request, result);
                }
                Object[] values = new Object[picks.length];
                for (int i = 0; i < picks.length; i++) {
                    values[i] = picks[i].from(request.getResponse());
                }
                // Example: queryAlbumInfo with no album found gets null from first() and so an
                // empty array. fetchGeneralResults keeps all six slots even when every part is
                // null, because only a single pick collapses.
                return (picks.length == 1 && values[0] == null) ? new Object[0] : values;
            }
        });
        req.send();
    }

    /**
     * Wraps one code in a one-element Vector for requests that take a list of codes, e.g. "L1"
     * becomes [L1].
     */
    private static Vector<String> codes(String code) {
        Vector<String> codes = new Vector<String>();
        codes.addElement(code);
        return codes;
    }

    @Override
    public void queryHomeColumns(TaskRequest session, int pageId, String pageType) {
        // Requests are built with a null callback here and in the other queries. answer sets its
        // bridge afterwards, and list requests are left to the fetcher.
        QueryColumnInfoExReq req = new QueryColumnInfoExReq(session, null);
        // Zero or a negative id leaves the page id unset, so the request keeps its default page. A
        // positive id such as 3002 is sent as "3002".
        if (pageId > 0) {
            req.setPageID(String.valueOf(pageId));
        }
        // The page type is set without a null check.
        req.setPageType(pageType);
        // One argument, the column list; a null list gives no arguments.
        answer(session, req, rsp -> ((QueryColumnInfoExRsp) rsp).getColumnInfoExs());
    }

    @Override
    public void fetchColumnInfo(TaskRequest session, String columnId) {
        QueryColumnContentInfoExReq req = new QueryColumnContentInfoExReq(session, null);
        req.setColumnID(columnId);
        fetch(session, req, rsp -> ((QueryColumnContentInfoExRsp) rsp).getContentSimpleInfos());
    }

    @Override
    public void queryListInfo(TaskRequest session, MusicListType listType, String listCode) {
        QueryMusicListReq req = new QueryMusicListReq(session, null);
        // Sent as a decimal string here, e.g. radio as "4". listType must not be null, since
        // getValue is called on it directly.
        req.setListType(String.valueOf(listType.getValue()));
        req.setListCodes(codes(listCode));
        // Only the first list info is passed on, so an unknown code gives no arguments.
        answer(session, req, rsp -> first(((QueryMusicListRsp) rsp).getMusicListInfo()));
    }

    @Override
    public void queryListSongs(TaskRequest session, MusicListType listType, String listCode) {
        // Delegates with PAGE_SIZE, so both methods build the same request.
        queryMusicList(session, listType, listCode, PAGE_SIZE);
    }

    @Override
    public void queryMusicList(TaskRequest session, MusicListType listType, String listCode, int pageSize) {
        BatchQueryListContentReq req = new BatchQueryListContentReq(session, null);
        // This request takes the type as an int, unlike QueryMusicListReq, which takes a string.
        req.setListType(listType.getValue());
        req.setListCode(codes(listCode));
        fetch(session, req, pageSize, rsp -> {
            // Only the first list of the response is read, since a single code was asked for. With
            // no list, the pick returns null and the page is empty.
            ListResultInfoEx list = (ListResultInfoEx) first(((BatchQueryListContentRsp) rsp).getListInfoEx());
            return list == null ? null : list.getMusicContents();
        });
    }

    @Override
    public void getMusicList(TaskRequest session, MusicListType listType) {
        QueryMusicListReq req = new QueryMusicListReq(session, null);
        // No list codes are set, so the request covers every list of the type.
        req.setListType(String.valueOf(listType.getValue()));
        fetch(session, req, rsp -> ((QueryMusicListRsp) rsp).getMusicListInfo());
    }

    @Override
    public void getDiscoveryPlayLists(TaskRequest session, PlaylistCategory category, SortType sortType) {
        QueryMusicListReq req = new QueryMusicListReq(session, null);
        // Discovery pages always ask for playlists, whatever the category.
        req.setListType(String.valueOf(MusicListType.musiclist.getValue()));
        // All categories means no sub-type filter.
        if (category != PlaylistCategory.allPlaylist) {
            req.setSubListType(String.valueOf(category.getValue()));
        }
        // For example, recommended becomes orderBy "1". sortType must not be null.
        req.setOrderBy(String.valueOf(sortType.getValue()));
        fetch(session, req, rsp -> ((QueryMusicListRsp) rsp).getMusicListInfo());
    }

    @Override
    public void getUserPlayLists(TaskRequest session, String orderBy, OwnerType ownerType, String playListId) {
        QuerySharePlayListReq req = new QuerySharePlayListReq(session, null);
        // orderBy goes out exactly as the caller gave it, unlike the enum-based sorts.
        req.setOrderBy(orderBy);
        // Sent as the int code, e.g. dj as 2.
        req.setQueryFlag(ownerType.getValue());
        req.setPlayListID(playListId);
        fetch(session, req, rsp -> ((QuerySharePlayListRsp) rsp).getPlayListInfoLst());
    }

    @Override
    public void queryLiveRadio(TaskRequest session, String channelId) {
        QueryLiveRadioInfoReq req = new QueryLiveRadioInfoReq(session, null);
        // Set without a null check, so a null id reaches the request as is.
        req.setChannelID(channelId);
        fetch(session, req, rsp -> ((QueryLiveRadioInfoRsp) rsp).getLiveRadioInfos());
    }

    @Override
    public void queryAlbumInfo(TaskRequest session, String albumId) {
        // queryAlbumInfo, fetchAlbums, getGenreAlbums and getAlbumList all use QueryAlbumReq. They
        // differ only in the one field they set: album code, singer, style or order.
        QueryAlbumReq req = new QueryAlbumReq(session, null);
        req.setAlbumCode(albumId);
        // Only the first AlbumInfo answers; if none is found, the callback gets no arguments.
        answer(session, req, rsp -> first(((QueryAlbumRsp) rsp).getAlbumInfoList()));
    }

    @Override
    public void queryAlbumFetcher(TaskRequest session, String albumId) {
        QueryAlbumMusicReq req = new QueryAlbumMusicReq(session, null);
        req.setAlbumCode(albumId);
        fetch(session, req, rsp -> ((QueryAlbumMusicRsp) rsp).getMusicContents());
    }

    @Override
    public void fetchAlbums(TaskRequest session, String singerId) {
        QueryAlbumReq req = new QueryAlbumReq(session, null);
        req.setAlbumSinger(singerId);
        fetch(session, req, rsp -> ((QueryAlbumRsp) rsp).getAlbumInfoList());
    }

    @Override
    public void getGenreAlbums(TaskRequest session, String genreId) {
        QueryAlbumReq req = new QueryAlbumReq(session, null);
        req.setMusicStyle(genreId);
        fetch(session, req, rsp -> ((QueryAlbumRsp) rsp).getAlbumInfoList());
    }

    @Override
    public void getAlbumList(TaskRequest session, ListenTimesType sortType) {
        QueryAlbumReq req = new QueryAlbumReq(session, null);
        req.setOrderBy(sortType.getValue());
        fetch(session, req, rsp -> ((QueryAlbumRsp) rsp).getAlbumInfoList());
    }

    @Override
    public void fetchArtistInfo(TaskRequest session, String singerId) {
        QuerySingerInfoReq req = new QuerySingerInfoReq(session, null);
        // Same request as queryArtists, filtered by id instead of letter; the first artist found
        // answers.
        req.setArtistID(singerId);
        answer(session, req, rsp -> first(((QuerySingerInfoRsp) rsp).getArtistInfoList()));
    }

    @Override
    public void queryArtists(TaskRequest session, String letter, int orderBy) {
        QuerySingerInfoReq req = new QuerySingerInfoReq(session, null);
        req.setArtistLetter(letter);
        req.setOrderBy(orderBy);
        fetch(session, req, rsp -> ((QuerySingerInfoRsp) rsp).getArtistInfoList());
    }

    @Override
    public void queryArtistsByIds(TaskRequest session, Vector<String> artistIds) {
        BatchQuerySingerInfoReq req = new BatchQuerySingerInfoReq(session, null);
        req.setArtistIDs(artistIds);
        // The whole list is one argument. A null list gives no arguments, while an empty list
        // still counts as a value.
        answer(session, req, rsp -> ((BatchQuerySingerInfoRsp) rsp).getArtistInfoList());
    }

    @Override
    public void queryContentSeqList(TaskRequest session, String taxisId) {
        QueryTaxisMusicReq req = new QueryTaxisMusicReq(session, null);
        req.setTaxisID(taxisId);
        fetch(session, req, rsp -> ((QueryTaxisMusicRsp) rsp).getContentSeqInfoList());
    }

    @Override
    public void fetchSongs(TaskRequest session, String singerId) {
        // fetchSongs, getGenreMusic, queryLatestSongs and queryMusicByCode share
        // QueryMusicContentInfoReq and set one filter each: artist, style, order or music code.
        QueryMusicContentInfoReq req = new QueryMusicContentInfoReq(session, null);
        req.setArtistCode(singerId);
        fetch(session, req, rsp -> ((QueryMusicContentInfoRsp) rsp).getMusicContentList());
    }

    @Override
    public void getGenreMusic(TaskRequest session, String genreId) {
        QueryMusicContentInfoReq req = new QueryMusicContentInfoReq(session, null);
        req.setMusicStyle(genreId);
        fetch(session, req, rsp -> ((QueryMusicContentInfoRsp) rsp).getMusicContentList());
    }

    @Override
    public void queryLatestSongs(TaskRequest session, ListenTimesType sortType) {
        QueryMusicContentInfoReq req = new QueryMusicContentInfoReq(session, null);
        // The int code is the order, e.g. listenTimes as 1.
        req.setOrderBy(sortType.getValue());
        fetch(session, req, rsp -> ((QueryMusicContentInfoRsp) rsp).getMusicContentList());
    }

    @Override
    public void getGenres(TaskRequest session) {
        // No filter is set, so the request covers every genre.
        fetch(session, new QueryGenreInfoReq(session, null), rsp -> ((QueryGenreInfoRsp) rsp).getGenreInfoList());
    }

    @Override
    public void queryMusicByCode(TaskRequest session, String musicCode) {
        QueryMusicContentInfoReq req = new QueryMusicContentInfoReq(session, null);
        req.setMusicCode(musicCode);
        // No separate relation request is sent; this single response is all that is read.
        answer(session, req, rsp -> first(((QueryMusicContentInfoRsp) rsp).getMusicContentList()));
    }

    @Override
    public void batchQueryMusicInfo(TaskRequest session, Vector<String> musicCodes) {
        BatchQueryMusicContentInfoReq req = new BatchQueryMusicContentInfoReq(session, null);
        req.setMusicCodes(musicCodes);
        // The whole list is one argument; a null list gives none.
        answer(session, req, rsp -> ((BatchQueryMusicContentInfoRsp) rsp).getMusicContentList());
    }

    @Override
    public void fetchContentRelations(TaskRequest session, String contentType, Vector<String> contentCodes) {
        QueryUserContentRelationReq req = new QueryUserContentRelationReq(session, null);
        // contentType is a plain string here, not a MusicContentType, and goes out unchanged.
        req.setContentType(contentType);
        req.setContentCodes(contentCodes);
        answer(session, req, rsp -> ((QueryUserContentRelationRsp) rsp).getRelations());
    }

    @Override
    public void queryRecommendMusics(final TaskRequest session, final boolean toRefresh) {
        // The task is started with the session's callback. The request is built only inside
        // execute, so nothing is created or handed over unless the task runs it.
        new LoginRequiredTask(session.getCallback()) {
            @Override
            protected void execute(Object... args) {
                QueryRecommendReq req = new QueryRecommendReq(session, null);
                req.setEventCode(EVENT_MAY_LIKE);
                // The day's list comes from the cache unless the user asks for a new one.
                req.setCacheStrategy(toRefresh ? 0 : 1);
                // The fetcher is handed over from inside the task, so the caller gets it only once
                // execute has run.
                fetch(session, req, rsp -> ((QueryRecommendRsp) rsp).getMusicContents());
            }
        }.start();
    }

    @Override
    public void querySimilarMusics(final TaskRequest session, final String musicId) {
        new LoginRequiredTask(session.getCallback()) {
            @Override
            protected void execute(Object... args) {
                QueryRecommendReq req = new QueryRecommendReq(session, null);
                req.setEventCode(EVENT_SIMILAR);
                // The offer id names the song the results should resemble.
                req.setOfferID(musicId);
                fetch(session, req, rsp -> ((QueryRecommendRsp) rsp).getMusicContents());
            }
        }.start();
    }

    @Override
    public void fetchHotKeywords(TaskRequest session) {
        // Takes no parameters; the whole hot-keyword list is one argument.
        answer(session, new QueryKeyReq(session, null), rsp -> ((QueryKeyRsp) rsp).getContentsInfoList());
    }

    @Override
    public void fetchSuggestions(TaskRequest session, String keywords) {
        AssociateQueryReq req = new AssociateQueryReq(session, null);
        // The typed words go out as they are, with no trimming or length check.
        req.setQryWords(keywords);
        answer(session, req, rsp -> ((AssociateQueryRsp) rsp).getContentsInfoList());
    }

    /**
     * Builds a search with only type and query word set; callers add paging or tag fields on top.
     */
    private MusicSearchReq search(TaskRequest session, String type, String keywords) {
        MusicSearchReq req = new MusicSearchReq(session, null);
        req.setType(type);
        req.setQueryword(keywords);
        return req;
    }

    private MusicSearchReq searchTag(TaskRequest session, String type, ListenTimesType sortType, String tagId) {
        // Passes null keywords, so a tag search matches by tag alone unless the caller sets a
        // query word afterwards.
        MusicSearchReq req = search(session, type, null);
        // Example: fetchMusics(publishDate, "t1") yields type "1", sortFields "2",
        // extSearchFields1 "tagID" and extKey1 "t1".
        req.setSortFields(String.valueOf(sortType.getValue()));
        req.setExtSearchFields1(TAG_FIELD);
        req.setExtKey1(tagId);
        return req;
    }

    @Override
    public void fetchGeneralResults(TaskRequest session, String keywords) {
        MusicSearchReq req = search(session, SEARCH_ALL, keywords);
        // Rows start at 1 and GENERAL_ROWS asks for 10 of each kind. The general result is
        // therefore one fixed page, answered directly rather than through a fetcher.
        req.setStartNote("1");
        req.setNoteNo(GENERAL_ROWS);
        // The six picks fix the argument order: songs, artists, albums, playlists, videos, then
        // the suggestion string. With more than one pick, null parts keep their slot.
        answer(session, req, rsp -> ((MusicSearchRsp) rsp).getMusicContentList(),
                rsp -> ((MusicSearchRsp) rsp).getArtistInfoList(),
                rsp -> ((MusicSearchRsp) rsp).getAlbumInfoList(),
                rsp -> ((MusicSearchRsp) rsp).getPlayLists(),
                rsp -> ((MusicSearchRsp) rsp).getVideoContentList(),
                rsp -> ((MusicSearchRsp) rsp).getSuggestion());
    }

    @Override
    public void searchSongs(TaskRequest session, String keywords) {
        fetch(session, search(session, SEARCH_SONG, keywords), rsp -> ((MusicSearchRsp) rsp).getMusicContentList());
    }

    @Override
    public void searchAlbums(TaskRequest session, String keywords) {
        fetch(session, search(session, SEARCH_ALBUM, keywords), rsp -> ((MusicSearchRsp) rsp).getAlbumInfoList());
    }

    @Override
    public void fetchArtists(TaskRequest session, String keywords) {
        fetch(session, search(session, SEARCH_ARTIST, keywords), rsp -> ((MusicSearchRsp) rsp).getArtistInfoList());
    }

    @Override
    public void fetchPlaylists(TaskRequest session, String keywords) {
        fetch(session, search(session, SEARCH_PLAYLIST, keywords), rsp -> ((MusicSearchRsp) rsp).getPlayLists());
    }

    @Override
    public void fetchMvs(TaskRequest session, String keywords) {
        // Null keywords reach setQueryword unchanged.
        fetch(session, search(session, SEARCH_MV, keywords), rsp -> ((MusicSearchRsp) rsp).getVideoContentList());
    }

    @Override
    public void fetchPlayLists(TaskRequest session, ListenTimesType sortType, String tagId) {
        // Same result key as the keyword playlist search, but filtered by the tag field and sorted
        // by sortType.
        fetch(session, searchTag(session, SEARCH_PLAYLIST, sortType, tagId),
                rsp -> ((MusicSearchRsp) rsp).getPlayLists());
    }

    @Override
    public void fetchMusics(TaskRequest session, ListenTimesType sortType, String tagId) {
        fetch(session, searchTag(session, SEARCH_SONG, sortType, tagId),
                rsp -> ((MusicSearchRsp) rsp).getMusicContentList());
    }

    @Override
    public void queryUgcMusicList(TaskRequest session, ListenTimesType sortType, String startPage, String tagId,
            int pageSize, String keywords) {
        // searchTag sets queryword to null first, so the keywords must be set after it; swapping
        // the two lines would drop them.
        MusicSearchReq req = searchTag(session, SEARCH_UGC_SONG, sortType, tagId);
        req.setQueryword(keywords);
        // The caller's page size replaces PAGE_SIZE for this list.
        fetch(session, req, pageSize, rsp -> ((MusicSearchRsp) rsp).getMusicContentList());
    }

    @Override
    public void queryUserInfosByCode(TaskRequest session, String regionCode) {
        QueryUGCUsersReq req = new QueryUGCUsersReq(session, null);
        // Region filter only; queryUserInfo uses the same request with ids instead.
        req.setRegionCode(regionCode);
        fetch(session, req, rsp -> ((QueryUGCUsersRsp) rsp).getUgcUserInfos());
    }

    @Override
    public void queryUserInfosByKeyword(TaskRequest session, String keywords) {
        fetch(session, search(session, SEARCH_UGC_USER, keywords), rsp -> ((MusicSearchRsp) rsp).getUgcUserInfoList());
    }

    @Override
    public void queryUserInfo(TaskRequest session, String[] userIds) {
        QueryUGCUsersReq req = new QueryUGCUsersReq(session, null);
        req.setUgcUserIDs(userIds);
        fetch(session, req, rsp -> ((QueryUGCUsersRsp) rsp).getUgcUserInfos());
    }

    @Override
    public void querySongs(TaskRequest session, String musicCode, String queryType, String internalUserId) {
        QueryUgcMusicContentReq req = new QueryUgcMusicContentReq(session, null);
        req.setMusicCode(musicCode);
        req.setQueryType(queryType);
        // Without a user id the request asks for the current user's songs.
        if (internalUserId != null) {
            // UserID wraps the id string in the form the request takes.
            UserID user = new UserID();
            user.setId(internalUserId);
            req.setUserId(user);
        }
        fetch(session, req, rsp -> ((QueryUgcMusicContentRsp) rsp).getMusicContentList());
    }

    @Override
    public void deleteSongs(TaskRequest session, Vector<String> musicCodes) {
        // The bridge is passed to the constructor with update type, so the reply is reported as an
        // update result and no values are picked from it.
        BatchModifyUgcMusicReq req = new BatchModifyUgcMusicReq(session,
                new DefaultSDKCallbackBridge(session, ResponseResult.CommandType.ForUpdateCommand));
        req.setMusicCodes(musicCodes);
        req.send();
    }

    @Override
    public void fetchTagCategories(TaskRequest session, String tagCategoryName, String queryHiddenTag) {
        QueryTagCategoryReq req = new QueryTagCategoryReq(session, null);
        req.setTagCategoryName(tagCategoryName);
        // Both strings go out unchanged, the hidden-tag flag included.
        req.setQueryHiddenTag(queryHiddenTag);
        fetch(session, req, rsp -> ((QueryTagCategoryRsp) rsp).getTagCategoryInfos());
    }

    @Override
    public void queryComments(TaskRequest session, MusicContentType contentType, String contentId, String orderBy) {
        QueryCommentContentInfoReq req = new QueryCommentContentInfoReq(session, null);
        // The content type goes out as its int code, e.g. mv as 4.
        req.setContentType(contentType.getValue());
        req.setContentID(contentId);
        req.setOrderBy(orderBy);
        fetch(session, req, rsp -> ((QueryCommentContentInfoRsp) rsp).getCommentList());
    }

    /**
     * After a successful update the caller gets the newest comments of the content again.
     */
    private DefaultSDKCallbackBridge thenComments(final TaskRequest session, final MusicContentType contentType,
            final String contentId) {
        // A new bridge is built per call, capturing the content to reload. Only a server success
        // triggers the reload, so a failed update yields just the update result.
        return new DefaultSDKCallbackBridge(session, ResponseResult.CommandType.ForUpdateCommand) {
            @Override
            protected void postServerSuccess() {
                // queryComments sends nothing itself. It hands the same session callback a new
                // query result whose fetcher loads the newest comments.
                queryComments(session, contentType, contentId, COMMENTS_NEWEST);
            }
        };
    }

    @Override
    public void sendComment(TaskRequest session, MusicContentType contentType, String contentId, String score,
            String content, String parentCommentId) {
        // Called first, before the request is built and sent; deleteComment makes no such call.
        dispatchTo(session, "addComments");
        AddCommentContentInfoReq req = new AddCommentContentInfoReq(session,
                thenComments(session, contentType, contentId));
        req.setContentType(contentType.getValue());
        req.setContentID(contentId);
        req.setCommentScore(score);
        req.setCommentContent(content);
        // Set even when null, with no check; score and content also go out unchanged.
        req.setParentCommentID(parentCommentId);
        req.send();
    }

    @Override
    public void deleteComment(TaskRequest session, String commentId, MusicContentType contentType, String contentId) {
        DelCommentContentInfoReq req = new DelCommentContentInfoReq(session,
                thenComments(session, contentType, contentId));
        // Only the comment id is sent. contentType and contentId serve just the reload of comments
        // after a success.
        req.setCommentID(commentId);
        req.send();
    }
}
