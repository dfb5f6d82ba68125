/*
 * Implements the user's music library operations: favorites for songs, albums, artists, uploaders
 * and playlists, user playlists and their contents, purchased, sent and received items, praise,
 * and user uploads. Each public call wraps its work in a LoginRequiredTask or a Command and starts
 * it. Mutating calls send an SDK request whose DefaultSDKCallbackBridge subclass adjusts cached
 * counts in UserDataStore on success. Queries instead build a request and a DataFetcher and
 * dispatch the fetcher to the caller through the request's callback. Those per-list counts are the
 * shared state: queries overwrite them with server totals, callbacks nudge them, and countSongs
 * reads them back.
 */
package com.huawei.musiclogic.service.mymusic;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.BaseScheduler;
import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.schedule.callback.CommandContext;
import com.huawei.musiclogic.schedule.callback.EventDispatcher;
import com.huawei.musiclogic.schedule.extension.DefaultSDKCallbackBridge;
import com.huawei.musiclogic.service.common.LoginRequiredTask;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.mymusic.bean.MyMusicParams;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.ability.util.AuthHeaderBuilder;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.CollectionInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musicsdk.request.bean.SinglePlayListContent;
import com.huawei.musicsdk.request.bean.UGCOprInfo;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.huawei.musicsdk.request.musicinfo.batchdeletemyugcoprinfo.BatchDeleteMyUgcOprInfoReq;
import com.huawei.musicsdk.request.musicinfo.modifyugcmusicfile.ModifyUgcMusicFileReq;
import com.huawei.musicsdk.request.musicinfo.querymyugcoprinfo.QueryMyUgcOprInfoReq;
import com.huawei.musicsdk.request.musicinfo.querymyugcoprinfo.QueryMyUgcOprInfoRsp;
import com.huawei.musicsdk.request.playlistmgr.addcollectioninfo.AddCollectionInfoReq;
import com.huawei.musicsdk.request.playlistmgr.addplaylist.AddPlayListReq;
import com.huawei.musicsdk.request.playlistmgr.addplaylist.AddPlayListRsp;
import com.huawei.musicsdk.request.playlistmgr.addplaylistcontent.AddPlayListContentReq;
import com.huawei.musicsdk.request.playlistmgr.batchqueryplaylistcontent.BatchQueryPlayListContentReq;
import com.huawei.musicsdk.request.playlistmgr.batchqueryplaylistcontent.BatchQueryPlayListContentRsp;
import com.huawei.musicsdk.request.playlistmgr.delcollectioninfo.DelCollectionInfoReq;
import com.huawei.musicsdk.request.playlistmgr.delplaylist.DelPlayListReq;
import com.huawei.musicsdk.request.playlistmgr.delplaylistcontent.DelPlayListContentReq;
import com.huawei.musicsdk.request.playlistmgr.editplaylist.EditPlayListReq;
import com.huawei.musicsdk.request.playlistmgr.querycollectioninfo.QueryCollectionInfoReq;
import com.huawei.musicsdk.request.playlistmgr.querycollectioninfo.QueryCollectionInfoRsp;
import com.huawei.musicsdk.request.playlistmgr.queryplaylist.QueryPlayListReq;
import com.huawei.musicsdk.request.playlistmgr.queryplaylist.QueryPlayListRsp;
import com.huawei.musicsdk.request.userinfo.querymusicdowninfo.QueryMusicDownInfoReq;
import com.huawei.musicsdk.request.userinfo.querymusicdowninfo.QueryMusicDownInfoRsp;
import com.huawei.musicsdk.request.useroper.praisecontent.PraiseContentReq;
import com.huawei.musicsdk.request.useroper.praisecontent.PraiseContentRsp;
import com.huawei.musicsdk.storage.StorageFactory;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.tep.component.net.http.FormRequest;
import com.huawei.tep.component.net.http.HttpClient;
import com.huawei.tep.component.net.http.IHttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 我的音乐模块
 * 
 */
public class MyMusicLogic extends BaseScheduler implements MyMusicManager
{
    /**
     * The five public add methods, including addFavoriteUgcUser and collectPlaylist, differ only
     * in the ShareResourceType they hand to addFavorite. That one value sets the request's content
     * type, chooses the cached count the success callback raises, and supplies the code saved as
     * the last favorite type.
     */
    public void addFavoriteSong(TaskRequest request, String musicContentID)
    {
        addFavorite(request, musicContentID, ShareResourceType.music);
    }
    
    public void addFavoriteAlbum(TaskRequest request, String albumID)
    {
        addFavorite(request, albumID, ShareResourceType.album);
    }
    
    public void addFavoriteArtist(TaskRequest request, String artistID)
    {
        addFavorite(request, artistID, ShareResourceType.singer);
    }
    
    @Override
    public void addFavoriteUgcUser(TaskRequest request, String ugcuserID)
    {
        // Favorited uploaders have no cached count, so a successful add of this type only updates
        // the last-favorite type key.
        addFavorite(request, ugcuserID, ShareResourceType.ugcuser);
    }
    
    public void collectPlaylist(TaskRequest request, String playListID)
    {
        // Collecting a playlist counts as a playlist-type favorite. Success raises the same count
        // that queryFavoriteLists overwrites and cancelFavoriteLists lowers.
        addFavorite(request, playListID, ShareResourceType.playlist);
    }

    /**
     * Tags the request with the command name addFavorite through dispatchTo, then starts a
     * login-gated task whose execute sends a one-ID add-collection request. The TaskRequest is
     * cast to CommandContext, so callers must pass an object that is both. All three parameters
     * are final because the anonymous task and its nested callback capture them.
     */
    private void addFavorite(final TaskRequest request, final String contentId,  final ShareResourceType shareType)
    {
        super.dispatchTo((CommandContext) request, "addFavorite");
        // LoginRequiredTask receives the request's callback, and the SDK request is only built
        // inside execute, so nothing is created until the task runs.
        new LoginRequiredTask(request.getCallback())
        {
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                // A failed result returns the default adjust output at once, so cached counts and
                // the last-favorite type change only after a successful reply.
                final AddCollectionInfoReq addCollectionInfoReq = new AddCollectionInfoReq(req, new DefaultSDKCallbackBridge(req) {
                    
                    @Override
                    protected Object[] adjust(BaseRequest response, ResponseResult result)
                    {
                        if(!result.success) {
                            return super.adjust(response, result);
                            
                        }
                        // Music, singer, album and playlist each read their own cached count
                        // through countSongs and store it plus one, e.g. 5 favorite albums becomes
                        // 6. Because countSongs reports negatives as 0, a stored -1 becomes 1
                        // here. ugcuser matches no branch and keeps no count.
                        if(ShareResourceType.music.equals(shareType)) {
                            int tempNum = countSongs(SongListType.favoriteSong, null);
                            UserDataStore.getInstance().saveString("key_favorite_song_num", String.valueOf(tempNum + 1));
                        } else if(ShareResourceType.singer.equals(shareType)) {
                            int tempNum = countSongs(SongListType.favoriteArtist, null);
                            UserDataStore.getInstance().saveString("key_favorite_artist_num", String.valueOf(tempNum + 1));
                        } else if(ShareResourceType.album.equals(shareType)) {
                            int tempNum = countSongs(SongListType.favoriteAlbum, null);
                            UserDataStore.getInstance().saveString("key_favorite_album_num", String.valueOf(tempNum + 1));
                        } else if(ShareResourceType.playlist.equals(shareType)) {
                            int tempNum = countSongs(SongListType.favoritePlaylists, null);
                            UserDataStore.getInstance().saveString("key_favorite_playlist_num", String.valueOf(tempNum + 1));
                        }
                        // Saved after every successful add, whatever the type, as the type's
                        // numeric code in string form. AddFavoriteSongsCallback writes the same
                        // key for music.
                        UserDataStore.getInstance().saveString("key_last_favorite_type", String.valueOf(shareType.getCode()));
                        return super.adjust(response, result);
                    }
                });
                // The request's setter takes a Vector, so the single ID goes in as a one-element
                // Vector. Its content type comes from the same shareType the callback branches on.
                Vector<String> contentIDs = new Vector<String>();
                contentIDs.addElement(contentId);
                addCollectionInfoReq.setContentType(shareType.getCode());
                addCollectionInfoReq.setContentIDs(contentIDs);
                addCollectionInfoReq.send();
            }
        }.start();
    }

    /**
     * The five delete methods, cancelFavoriteLists among them, only choose the ShareResourceType
     * for deleteFavorites, which removes every ID in the list with one request.
     */
    @Override
    public void deleteFavoriteSongs(TaskRequest request, List<String> musicContentIDs)
    {
        deleteFavorites(request, musicContentIDs, ShareResourceType.music);
    }

    @Override
    public void deleteFavoriteAlbums(TaskRequest request, List<String> albumIDs)
    {
        deleteFavorites(request, albumIDs, ShareResourceType.album);
    }

    @Override
    public void deleteFavoriteArtists(TaskRequest request, List<String> artistIDs)
    {
        deleteFavorites(request, artistIDs, ShareResourceType.singer);
    }

    @Override
    public void deleteFavoriteUgcUsers(TaskRequest request, List<String> ugcuserIDs)
    {
        deleteFavorites(request, ugcuserIDs, ShareResourceType.ugcuser);
    }
    
    @Override
    public void cancelFavoriteLists(TaskRequest request, List<String> playListIDs)
    {
        deleteFavorites(request, playListIDs, ShareResourceType.playlist);
    }

    /**
     * Tags the request with the command name delFavorite, again casting it to CommandContext. It
     * then starts a login-gated task that sends a single delete-collection request for all the
     * IDs. The success callback lowers the cached count for the type, and a failure leaves every
     * count as it was.
     */
    private void deleteFavorites(final TaskRequest request, final List<String> contentIds, final ShareResourceType shareType)
    {
        super.dispatchTo((CommandContext) request, "delFavorite");
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final DelCollectionInfoReq delCollectionInfoReq = new DelCollectionInfoReq(req, new DefaultSDKCallbackBridge(req) {
                    
                    @Override
                    protected Object[] adjust(BaseRequest response, ResponseResult result)
                    {
                        if(!result.success) {
                            return super.adjust(response, result);
                            
                        }
                        
                        // Songs and artists subtract the number of IDs sent and floor the result
                        // at 0. For example, 3 stored and 5 deleted stores 0, while 10 stored and
                        // 2 deleted stores 8. A null list counts as 0 IDs here.
                        if(ShareResourceType.music.equals(shareType)) {
                              Logger2.logDebug("MyMusicLogic", "CollectionType.music");
                              int tempNum = countSongs(SongListType.favoriteSong, null);
                              Logger2.logDebug("MyMusicLogic", "tempNum:" + tempNum);
                                  int temp = tempNum - (contentIds == null ? 0 : contentIds.size());
                                  if(temp < 0) {
                                      temp = 0;
                                  }
                                  UserDataStore.getInstance().saveString("key_favorite_song_num", String.valueOf(temp));
                              } else if(ShareResourceType.singer.equals(shareType)) {
                                  int tempNum = countSongs(SongListType.favoriteArtist, null);
                                  int temp = tempNum - (contentIds == null ? 0 : contentIds.size());
                                  if(temp < 0) {
                                      temp = 0;
                                  }
                                  UserDataStore.getInstance().saveString("key_favorite_artist_num", String.valueOf(temp));
                              }  else if(ShareResourceType.album.equals(shareType)) {
                                  // Albums and playlists store their count minus one with no
                                  // floor, so 0 stored becomes -1, which countSongs later reports
                                  // as 0. ugcuser deletes match no branch and change no count.
                                  int tempNum = countSongs(SongListType.favoriteAlbum, null);
                                  UserDataStore.getInstance().saveString("key_favorite_album_num", String.valueOf(tempNum - 1));
                              }  else if(ShareResourceType.playlist.equals(shareType)) {
                                  int tempNum = countSongs(SongListType.favoritePlaylists, null);
                                  UserDataStore.getInstance().saveString("key_favorite_playlist_num", String.valueOf(tempNum - 1));
                              }
                              
                        return super.adjust(response, result);
                    }
                });
                // All IDs go into one Vector, so a single request removes the whole list. The
                // callback above uses that same list's size.
                Vector<String> contentIDArray = new Vector<String>();
                contentIDArray.addAll(contentIds);
                delCollectionInfoReq.setContentType(shareType.getCode());
                delCollectionInfoReq.setContentIDs(contentIDArray);
                delCollectionInfoReq.send();
            }
        }.start();
    }

    /**
     * The public entry takes the non-refresh path with the default page size. The cache strategy
     * therefore comes only from the request's enabled flag, with 100 items per page.
     */
    @Override
    public void queryFavoriteSongs(TaskRequest request)
    {
        queryFavoriteSongs(request, false);
    }

    private void queryFavoriteSongs(final TaskRequest request, final boolean isRefresh)
    {
        queryFavoriteSongs(request, isRefresh, 100);
    }
    
    /**
     * Builds a music-type collection query with sort and cache settings, plus a fetcher that turns
     * each page into MusicContent and keeps the favorite-song count in line with the server's
     * total. Nothing is sent here. The fetcher reaches the caller inside a ResponseResult
     * dispatched on the request's callback, and it holds the request from then on.
     */
    private void queryFavoriteSongs(final TaskRequest request, final boolean isRefresh, final int pageSize) 
    {
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                // No callback is given because this request is not sent directly. It is attached
                // to the fetcher with setRequest below.
                final QueryCollectionInfoReq queryCollectionInfoReq = new QueryCollectionInfoReq(req, null);
                queryCollectionInfoReq.setContentType(ShareResourceType.music.getCode());
                // A request that is not enabled gets cache strategy 0 and an enabled one gets 1.
                // The album, artist, uploader, combined and playlist queries make the same choice.
                if(!req.isEnabled()) {
                    queryCollectionInfoReq.setCacheStrategy(0);
                } else {
                    queryCollectionInfoReq.setCacheStrategy(1);
                }
                // Sort settings come from AppTool under the key shared by every favorite query.
                // Index 0 goes to setOrderBy and index 1 to setOrderType. A null array or a
                // negative entry leaves the matching setter uncalled, e.g. {2, -1} sets only the
                // order-by value.
                int[] orderTypeAndOrderBy = AppTool.getOrderTypeAndOrderBy("favorite_querycollectioninfo");
                if (orderTypeAndOrderBy != null)
                {
                    if (orderTypeAndOrderBy[0] > -1)
                    {
                        queryCollectionInfoReq.setOrderBy(orderTypeAndOrderBy[0]);
                    }
                    if (orderTypeAndOrderBy[1] > -1)
                    {
                        queryCollectionInfoReq.setOrderType(orderTypeAndOrderBy[1]);
                    }
                }
                // pageSize is 100 from the public entry. A refresh replaces it below before the
                // request is attached.
                DataFetcher<MusicContent> dataFetcher = new DataFetcher<MusicContent>(pageSize, req) {

                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest response)
                    {
                        QueryCollectionInfoRsp queryCollectionInfoRsp = (QueryCollectionInfoRsp)response.getResponse();
                        Vector<CollectionInfo> vector = queryCollectionInfoRsp.getCollectionList();
                        // A null or empty collection list resets the cached song count to 0 and
                        // returns null instead of an empty page. The album, combined and playlist
                        // queries return an empty list in that case.
                        if(vector == null || vector.isEmpty()) {
                            UserDataStore.getInstance().saveString("key_favorite_song_num", String.valueOf(0));
                            return null;
                        }
                        ArrayList<MusicContent> musicContentList = new ArrayList<MusicContent>();
                        for (CollectionInfo collectionInfo : vector)
                        {
                            // Entries without music content are skipped, so a page may hold fewer
                            // items than the server returned.
                            if (collectionInfo.getMusicContent() != null)
                            {
                                musicContentList.add(collectionInfo.getMusicContent());
                            }
                        }
                        // A non-negative record total replaces the cached count outright, so after
                        // a query the count follows the server rather than the local increments
                        // from adds and deletes. A negative total leaves the stored value
                        // untouched, e.g. -1 keeps 12.
                        if(queryCollectionInfoRsp.getRecordSum() >= 0) {
                            Logger2.logDebug("MyMusicLogic", "queryCollectionInfoRsp.getRecordSum():" + queryCollectionInfoRsp.getRecordSum());
                            UserDataStore.getInstance().saveString("key_favorite_song_num", String.valueOf(queryCollectionInfoRsp.getRecordSum()));
                        }
                        return musicContentList;
                    }
                };
                // A refresh swaps in the configured maximum page size, which is 200 when the
                // maxpagesize setting is absent.
                if (isRefresh)
                {
                    dataFetcher.setPageSize(ConfigManager.getInstance().getInt("maxpagesize", 200));
                }
                dataFetcher.setRequest(queryCollectionInfoReq);
                // This hand-off recurs in every query method: the ResponseResult carries the
                // fetcher to the caller through the request's callback, and nothing further
                // happens in this task.
                ResponseResult responseResult = new ResponseResult(req);
                responseResult.fetcher = dataFetcher;
                req.getCallback().dispatch(responseResult);
            }
        }.start();
    }

    /**
     * Queries favorite albums 50 per page with the shared sort and cache settings. Unlike songs
     * and artists, a missing collection list yields an empty page rather than null. The record
     * total is still stored whenever it is not negative, so even an empty reply can set the album
     * count.
     */
    @Override
    public void queryFavoriteAlbums(final TaskRequest request)
    {
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final QueryCollectionInfoReq queryCollectionInfoReq = new QueryCollectionInfoReq(req, null);
                queryCollectionInfoReq.setContentType(ShareResourceType.album.getCode());
                int[] orderTypeAndOrderBy = AppTool.getOrderTypeAndOrderBy("favorite_querycollectioninfo");
                if (orderTypeAndOrderBy != null)
                {
                    if (orderTypeAndOrderBy[0] > -1)
                    {
                        queryCollectionInfoReq.setOrderBy(orderTypeAndOrderBy[0]);
                    }
                    if (orderTypeAndOrderBy[1] > -1)
                    {
                        queryCollectionInfoReq.setOrderType(orderTypeAndOrderBy[1]);
                    }
                }
                if(!req.isEnabled()) {
                    queryCollectionInfoReq.setCacheStrategy(0);
                } else {
                    queryCollectionInfoReq.setCacheStrategy(1);
                }
                DataFetcher<AlbumInfo> dataFetcher = new DataFetcher<AlbumInfo>(50, req) {

                    @Override
                    protected ArrayList<AlbumInfo> transferData(BaseRequest response)
                    {
                        QueryCollectionInfoRsp queryCollectionInfoRsp = (QueryCollectionInfoRsp)response.getResponse();
                        Vector<CollectionInfo> vector = queryCollectionInfoRsp.getCollectionList();
                        ArrayList<AlbumInfo> albumInfoList = new ArrayList<AlbumInfo>();
                        if (vector != null)
                        {
                            for (CollectionInfo collectionInfo : vector)
                            {
                                // Only entries carrying album info are kept; the others on the
                                // page are dropped.
                                if (collectionInfo.getAlbumInfo() != null)
                                {
                                    albumInfoList.add(collectionInfo.getAlbumInfo());
                                }
                            }
                            
                        }
                        if(queryCollectionInfoRsp.getRecordSum() >= 0) {
                            UserDataStore.getInstance().saveString("key_favorite_album_num", String.valueOf(queryCollectionInfoRsp.getRecordSum()));
                        }
                        return albumInfoList;
                    }
                };
                dataFetcher.setRequest(queryCollectionInfoReq);
                ResponseResult responseResult = new ResponseResult(req);
                responseResult.fetcher = dataFetcher;
                req.getCallback().dispatch(responseResult);
            }
        }.start();
    }

    /**
     * Queries favorite artists 30 per page. An empty or missing list returns null before the count
     * is touched, so the cached artist count keeps its old value. A non-empty page with a
     * non-negative total overwrites it.
     */
    @Override
    public void queryFavoriteArtists(final TaskRequest request)
    {
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final QueryCollectionInfoReq queryCollectionInfoReq = new QueryCollectionInfoReq(req, null);
                queryCollectionInfoReq.setContentType(ShareResourceType.singer.getCode());
                if(!req.isEnabled()) {
                    queryCollectionInfoReq.setCacheStrategy(0);
                } else {
                    queryCollectionInfoReq.setCacheStrategy(1);
                }
                int[] orderTypeAndOrderBy = AppTool.getOrderTypeAndOrderBy("favorite_querycollectioninfo");
                if (orderTypeAndOrderBy != null)
                {
                    if (orderTypeAndOrderBy[0] > -1)
                    {
                        queryCollectionInfoReq.setOrderBy(orderTypeAndOrderBy[0]);
                    }
                    if (orderTypeAndOrderBy[1] > -1)
                    {
                        queryCollectionInfoReq.setOrderType(orderTypeAndOrderBy[1]);
                    }
                }
                DataFetcher<ArtistInfo> dataFetcher = new DataFetcher<ArtistInfo>(30, req) {

                    @Override
                    protected ArrayList<ArtistInfo> transferData(BaseRequest response)
                    {
                        QueryCollectionInfoRsp queryCollectionInfoRsp = (QueryCollectionInfoRsp)response.getResponse();
                        Vector<CollectionInfo> vector = queryCollectionInfoRsp.getCollectionList();
                        if (vector == null || vector.isEmpty())
                        {
                            return null;
                        }
                        ArrayList<ArtistInfo> artistInfoList = new ArrayList<ArtistInfo>();
                        for (CollectionInfo collectionInfo : vector)
                        {
                            if (collectionInfo.getArtistInfo() != null)
                            {
                                artistInfoList.add(collectionInfo.getArtistInfo());
                            }
                        }
                        if(queryCollectionInfoRsp.getRecordSum() >= 0) {
                            UserDataStore.getInstance().saveString("key_favorite_artist_num", String.valueOf(queryCollectionInfoRsp.getRecordSum()));
                        }
                        return artistInfoList;
                    }
                };
                dataFetcher.setRequest(queryCollectionInfoReq);
                ResponseResult responseResult = new ResponseResult(req);
                responseResult.fetcher = dataFetcher;
                req.getCallback().dispatch(responseResult);
            }
        }.start();
    }

    /**
     * Queries favorited uploaders 30 per page with the same sort and cache settings. No count is
     * written for this type, in line with the add and delete callbacks, and an empty list returns
     * null.
     */
    @Override
    public void queryFavoriteUgcUsers(final TaskRequest request)
    {
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final QueryCollectionInfoReq queryCollectionInfoReq = new QueryCollectionInfoReq(req, null);
                queryCollectionInfoReq.setContentType(ShareResourceType.ugcuser.getCode());
                if(!req.isEnabled()) {
                    queryCollectionInfoReq.setCacheStrategy(0);
                } else {
                    queryCollectionInfoReq.setCacheStrategy(1);
                }
                int[] orderTypeAndOrderBy = AppTool.getOrderTypeAndOrderBy("favorite_querycollectioninfo");
                if (orderTypeAndOrderBy != null)
                {
                    if (orderTypeAndOrderBy[0] > -1)
                    {
                        queryCollectionInfoReq.setOrderBy(orderTypeAndOrderBy[0]);
                    }
                    if (orderTypeAndOrderBy[1] > -1)
                    {
                        queryCollectionInfoReq.setOrderType(orderTypeAndOrderBy[1]);
                    }
                }
                DataFetcher<UGCUserInfo> dataFetcher = new DataFetcher<UGCUserInfo>(30, req) {

                    @Override
                    protected ArrayList<UGCUserInfo> transferData(BaseRequest response)
                    {
                        QueryCollectionInfoRsp queryCollectionInfoRsp = (QueryCollectionInfoRsp)response.getResponse();
                        Vector<CollectionInfo> vector = queryCollectionInfoRsp.getCollectionList();
                        if (vector == null || vector.isEmpty())
                        {
                            return null;
                        }
                        ArrayList<UGCUserInfo> ugcUserInfoList = new ArrayList<UGCUserInfo>();
                        for (CollectionInfo collectionInfo : vector)
                        {
                            if (collectionInfo.getUgcUserInfo() != null)
                            {
                                ugcUserInfoList.add(collectionInfo.getUgcUserInfo());
                            }
                        }
                        return ugcUserInfoList;
                    }
                };
                dataFetcher.setRequest(queryCollectionInfoReq);
                ResponseResult responseResult = new ResponseResult(req);
                responseResult.fetcher = dataFetcher;
                req.getCallback().dispatch(responseResult);
            }
        }.start();
    }

    /**
     * Queries albums and playlists together under one combined content type, 50 per page, passing
     * each CollectionInfo through whole rather than extracting one kind. The total goes to a key
     * of its own that countSongs has no case for, so it stays separate from the album and playlist
     * counts.
     */
    @Override
    public void queryFavoriteAlbumsAndPlaylists(final TaskRequest request)
    {
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final QueryCollectionInfoReq queryCollectionInfoReq = new QueryCollectionInfoReq(req, null);
                queryCollectionInfoReq.setContentType(ShareResourceType.albumAndPlaylist.getCode());
                if(!req.isEnabled()) {
                    queryCollectionInfoReq.setCacheStrategy(0);
                } else {
                    queryCollectionInfoReq.setCacheStrategy(1);
                }
                int[] orderTypeAndOrderBy = AppTool.getOrderTypeAndOrderBy("favorite_querycollectioninfo");
                if (orderTypeAndOrderBy != null)
                {
                    if (orderTypeAndOrderBy[0] > -1)
                    {
                        queryCollectionInfoReq.setOrderBy(orderTypeAndOrderBy[0]);
                    }
                    if (orderTypeAndOrderBy[1] > -1)
                    {
                        queryCollectionInfoReq.setOrderType(orderTypeAndOrderBy[1]);
                    }
                }
                DataFetcher<CollectionInfo> dataFetcher = new DataFetcher<CollectionInfo>(50, req) {

                    @Override
                    protected ArrayList<CollectionInfo> transferData(BaseRequest response)
                    {
                        QueryCollectionInfoRsp queryCollectionInfoRsp = (QueryCollectionInfoRsp)response.getResponse();
                        Vector<CollectionInfo> vector = queryCollectionInfoRsp.getCollectionList();
                        ArrayList<CollectionInfo> collectionInfoList = new ArrayList<CollectionInfo>();
                        if (vector != null)
                        {
                            collectionInfoList.addAll(vector);
                            
                        }
                        if(queryCollectionInfoRsp.getRecordSum() >= 0) {
                            UserDataStore.getInstance().saveString("key_favorite_playlist_and_album_num", String.valueOf(queryCollectionInfoRsp.getRecordSum()));
                        }
                        return collectionInfoList;
                    }
                };
                dataFetcher.setRequest(queryCollectionInfoReq);
                ResponseResult responseResult = new ResponseResult(req);
                responseResult.fetcher = dataFetcher;
                req.getCallback().dispatch(responseResult);
            }
        }.start();
    }

    /**
     * Queries collected playlists 50 per page, keeping only entries with a music list. It
     * overwrites the favorite-playlist count that collectPlaylist raises and cancelFavoriteLists
     * lowers. A null list still yields an empty page.
     */
    @Override
    public void queryFavoriteLists(final TaskRequest request)
    {
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final QueryCollectionInfoReq queryCollectionInfoReq = new QueryCollectionInfoReq(req, null);
                queryCollectionInfoReq.setContentType(ShareResourceType.playlist.getCode());
                if(!req.isEnabled()) {
                    queryCollectionInfoReq.setCacheStrategy(0);
                } else {
                    queryCollectionInfoReq.setCacheStrategy(1);
                }
                int[] orderTypeAndOrderBy = AppTool.getOrderTypeAndOrderBy("favorite_querycollectioninfo");
                if (orderTypeAndOrderBy != null)
                {
                    if (orderTypeAndOrderBy[0] > -1)
                    {
                        queryCollectionInfoReq.setOrderBy(orderTypeAndOrderBy[0]);
                    }
                    if (orderTypeAndOrderBy[1] > -1)
                    {
                        queryCollectionInfoReq.setOrderType(orderTypeAndOrderBy[1]);
                    }
                }
                DataFetcher<ListResultInfo> dataFetcher = new DataFetcher<ListResultInfo>(50, req) {

                    @Override
                    protected ArrayList<ListResultInfo> transferData(BaseRequest response)
                    {
                        QueryCollectionInfoRsp queryCollectionInfoRsp = (QueryCollectionInfoRsp)response.getResponse();
                        Vector<CollectionInfo> vector = queryCollectionInfoRsp.getCollectionList();
                        ArrayList<ListResultInfo> playList = new ArrayList<ListResultInfo>();
                        if (vector != null)
                        {
                            for (CollectionInfo collectionInfo : vector)
                            {
                                if (collectionInfo.getMusicList() != null)
                                {
                                    playList.add(collectionInfo.getMusicList());
                                }
                            }
                            
                        }
                        if(queryCollectionInfoRsp.getRecordSum() >= 0) {
                            UserDataStore.getInstance().saveString("key_favorite_playlist_num", String.valueOf(queryCollectionInfoRsp.getRecordSum()));
                        }
                        return playList;
                    }
                };
                dataFetcher.setRequest(queryCollectionInfoReq);
                ResponseResult responseResult = new ResponseResult(req);
                responseResult.fetcher = dataFetcher;
                req.getCallback().dispatch(responseResult);
            }
        }.start();
    }

    /**
     * Creates a playlist with the given name and changes no cached count. On success the callback
     * replaces the default result with a one-element array holding the new playlist's ID from the
     * reply.
     */
    public void createPlayList(final TaskRequest request, final String playListName)
    {
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final AddPlayListReq addPlayListReq = new AddPlayListReq(req, new DefaultSDKCallbackBridge(req) {
                    
                    @Override
                    protected Object[] adjust(BaseRequest response, ResponseResult result)
                    {
                        if(!result.success) {
                            return super.adjust(response, result);
                            
                        }
                        // The reply is cast to AddPlayListRsp, so this bridge must only be used
                        // with AddPlayListReq. A failed reply keeps the bridge's default result
                        // instead.
                        String playListID = ((AddPlayListRsp)response.getResponse()).getPlayListID();
                        return new Object[] { playListID };
                    }
                });
                addPlayListReq.setPlayListName(playListName);
                addPlayListReq.send();
            }
        }.start();
    }

    /**
     * Deletes one playlist using the plain bridge, whose default adjust builds the result. Neither
     * the playlist's song-count key nor any favorite count is changed.
     */
    @Override
    public void deletePlayList(final TaskRequest request, final String playListID)
    {
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final DelPlayListReq delPlayListReq = new DelPlayListReq(req, new DefaultSDKCallbackBridge(req));
                delPlayListReq.setPlayListID(playListID);
                delPlayListReq.send();
            }
        }.start();
    }

    /**
     * Fetches the user's own playlists 20 per page. Only a non-refresh call sets cache strategy 1;
     * a refresh leaves the strategy as the request was constructed. No count is stored, and a null
     * list yields an empty page.
     */
    @Override
    public void queryPlayLists(final TaskRequest request, final boolean isRefresh)
    {
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final QueryPlayListReq queryPlayListReq = new QueryPlayListReq(req, null);
                if(!isRefresh) queryPlayListReq.setCacheStrategy(1);
                DataFetcher<PlayListInfo> dataFetcher = new DataFetcher<PlayListInfo>(20, req) {

                    @Override
                    protected ArrayList<PlayListInfo> transferData(BaseRequest response)
                    {
                        QueryPlayListRsp queryPlayListRsp = (QueryPlayListRsp)response.getResponse();
                        ArrayList<PlayListInfo> playListInfoList = new ArrayList<PlayListInfo>();
                        if (queryPlayListRsp.getPlayListInfoLst() != null)
                        {
                            playListInfoList.addAll(queryPlayListRsp.getPlayListInfoLst());
                            
                        }
                        return playListInfoList;
                    }
                };
                dataFetcher.setRequest(queryPlayListReq);
                ResponseResult responseResult = new ResponseResult(req);
                responseResult.fetcher = dataFetcher;
                req.getCallback().dispatch(responseResult);
            }
        }.start();
    }

    /**
     * Adds one song to one playlist. On success the playlist's cached count, stored under the
     * selflist prefix joined with the playlist ID, goes up by one, e.g. 4 becomes 5.
     * AddPlayListContentsTask does the same for a list of songs.
     */
    public void addPlayListContent(final TaskRequest request, final String musicContentId, final String playListId)
    {
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final AddPlayListContentReq addPlayListContentReq = new AddPlayListContentReq(req, new DefaultSDKCallbackBridge(req) {
                    
                    @Override
                    protected Object[] adjust(BaseRequest response, ResponseResult result)
                    {
                        if(!result.success) {
                            return super.adjust(response, result);
                            
                        }
                        
                        int tempNum = countSongs(SongListType.selflistSong, playListId);
                        UserDataStore.getInstance().saveString("key_selflist_song_num" + playListId, String.valueOf(tempNum + 1));
                        return super.adjust(response, result);
                    }
                });
                Vector<String> musicContentIdArray = new Vector<String>();
                musicContentIdArray.addElement(musicContentId);
                addPlayListContentReq.setPlayListID(playListId);
                addPlayListContentReq.setPlayListContents(musicContentIdArray);
                addPlayListContentReq.send();
            }
        }.start();
    }

    /**
     * Removes any number of songs from a playlist in one request. On success the playlist's cached
     * count is lowered by one, e.g. 4 becomes 3, and a stored 0 becomes -1, which countSongs
     * reports as 0. deletePlayListContent routes single removals through here.
     */
    public void deletePlayListContents(final TaskRequest request, final List<String> musicContentIdArray, final String playListId)
    {
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final DelPlayListContentReq delPlayListContentReq = new DelPlayListContentReq(req, new DefaultSDKCallbackBridge(req) {
                    
                    @Override
                    protected Object[] adjust(BaseRequest response, ResponseResult result)
                    {
                        if(!result.success) {
                            return super.adjust(response, result);
                            
                        }
                        
                        int tempNum = countSongs(SongListType.selflistSong, playListId);
                        UserDataStore.getInstance().saveString("key_selflist_song_num" + playListId, String.valueOf(tempNum - 1));
                        return super.adjust(response, result);
                    }
                });
                Vector<String> musicContentIdVector = new Vector<String>();
                musicContentIdVector.addAll(musicContentIdArray);
                delPlayListContentReq.setPlayListID(playListId);
                delPlayListContentReq.setPlayListContents(musicContentIdVector);
                delPlayListContentReq.send();
            }
        }.start();
    }
    
	/**
	 * Wraps the one ID in a list and reuses deletePlayListContents, so a single removal gets the
	 * same login gate and count update.
	 */
	@Override
	public void deletePlayListContent(TaskRequest request, String musicContentID,
			String playListId) {
		List<String> list = new ArrayList<String>();
		list.add(musicContentID);
		deletePlayListContents(request, list, playListId);
	}

    /**
     * Asks for the configured maximum page size, 200 when maxpagesize is absent, so a playlist of
     * up to that many songs fits in one page.
     */
    public void queryAllPlayListContents(TaskRequest request, String playListId)
    {
        queryPlayListContents(request, playListId, ConfigManager.getInstance().getInt("maxpagesize", 200));
    }

    /**
     * Runs as a plain Command rather than a LoginRequiredTask. It queries a single playlist ID
     * with cache strategy 1. Its fetcher returns the songs of the first playlist in the reply and
     * stores the reply's record total as that playlist's cached count, the same key the add and
     * delete callbacks adjust.
     */
    public void queryPlayListContents(final TaskRequest request, final String playListId, final int pageSize)
    {
        new Command()
        {
            
            @Override
            protected void doExecute(Object... args)
            {
                final TaskRequest req = request;
                // No callback is given, as in the other queries; the request is attached to the
                // fetcher rather than sent here.
                final BatchQueryPlayListContentReq batchQueryPlayListContentReq = new BatchQueryPlayListContentReq(req, null);
                Vector<String> playListIDs = new Vector<String>();
                playListIDs.addElement(playListId);
                batchQueryPlayListContentReq.setPlayListIDs(playListIDs);
                batchQueryPlayListContentReq.setCacheStrategy(1);
                DataFetcher<MusicContent> dataFetcher = new DataFetcher<MusicContent>(pageSize, req) {

                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest response)
                    {
                        BatchQueryPlayListContentRsp batchQueryPlayListContentRsp = (BatchQueryPlayListContentRsp)response.getResponse();
                        Vector<SinglePlayListContent> array = batchQueryPlayListContentRsp.getPlayListContents();
                        // An empty or missing reply returns null and leaves the count alone. Only
                        // the first entry is read because exactly one playlist ID was requested.
                        if (array == null || array.isEmpty())
                        {
                            return null;
                        }
                        ArrayList<MusicContent> musicContentArray = new ArrayList<MusicContent>();
                        SinglePlayListContent content = array.elementAt(0);
                        if (content.getMusicContents() != null)
                        {
                            musicContentArray.addAll(content.getMusicContents());
                        }
                        UserDataStore.getInstance().saveString("key_selflist_song_num" + playListId, String.valueOf(batchQueryPlayListContentRsp.getRecordSum()));
                        return musicContentArray;
                    }
                };
                dataFetcher.setRequest(batchQueryPlayListContentReq);
                ResponseResult responseResult = new ResponseResult(req);
                responseResult.fetcher = dataFetcher;
                req.getCallback().dispatch(responseResult);
            }
        }.start();
    }

    /**
     * The four public queries differ only in the operate type and music type they pass to
     * queryMusicDownInfo. The fetcher uses the same pair on its first page to choose which cached
     * count to write, so a new pairing needs a matching case there.
     */
    @Override
    public void queryPurchasedSongs(TaskRequest request)
    {
        queryMusicDownInfo(request, 4, "152", 0, false);
    }

    @Override
    public void queryReceivedSongs(TaskRequest request)
    {
        queryMusicDownInfo(request, 3, "152");
    }

    @Override
    public void querySentSongs(TaskRequest request)
    {
        queryMusicDownInfo(request, 2, "152");
    }
    
    @Override
    public void queryPurchasedRingtones(TaskRequest request)
    {
        queryMusicDownInfo(request, 4, "154");
    }
    
    /**
     * Shorthand for query type 0 without refresh, the same values queryPurchasedSongs passes
     * explicitly.
     */
    private void queryMusicDownInfo(TaskRequest request, int operateType, String musicType) {
        queryMusicDownInfo(request, operateType, musicType, 0, false);
    }
    
    /**
     * Starts a login-gated task that builds a download-info query with the given operate, music
     * and query types, then hands a 30-per-page fetcher to the caller through the request's
     * callback. Nothing is sent from this task.
     */
    private void queryMusicDownInfo(final TaskRequest request, final int operateType, final String musicType, final int queryType, final boolean isRefresh)
    {
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final QueryMusicDownInfoReq queryMusicDownInfoReq = new QueryMusicDownInfoReq(req, null);
                queryMusicDownInfoReq.setOperateType(operateType);
                queryMusicDownInfoReq.setMusicType(musicType);
                queryMusicDownInfoReq.setQueryType(queryType);
                // Cache strategy 1 is set on every call, whether or not isRefresh is true; a
                // refresh only changes the page size.
                queryMusicDownInfoReq.setCacheStrategy(1);
                DataFetcher<MusicDownInfo> dataFetcher = new DataFetcher<MusicDownInfo>(30, req) {

                    @Override
                    protected ArrayList<MusicDownInfo> transferData(BaseRequest response)
                    {
                        QueryMusicDownInfoRsp queryMusicDownInfoRsp = (QueryMusicDownInfoRsp)response.getResponse();
                        // A null item list still gives an empty page, and the first-page count
                        // below is still written.
                        ArrayList<MusicDownInfo> downMusicArray = new ArrayList<MusicDownInfo>();
                        if (queryMusicDownInfoRsp.getMusicdownInfoList() != null)
                        {
                            downMusicArray.addAll(queryMusicDownInfoRsp.getMusicdownInfoList());
                        }
                        // Counts are written only while the fetcher is on its first page, so later
                        // pages never rewrite them.
                        if (this.isFirstPage())
                        {
                            switch (operateType)
                            {
                                // Operate type 4 stores the total as the purchased-song count for
                                // music type 152 and as the purchased-ringtone count for 154, and
                                // writes nothing for other music types. Types 3 and 2 store the
                                // received and sent counts whatever the music type. Any other
                                // operate type stores nothing.
                                case 4:
                                    if ("152".equals(musicType))
                                    {
                                        UserDataStore.getInstance().saveString("key_purchased_song_num", String.valueOf(queryMusicDownInfoRsp.getRecordSum()));
                                    } else if ("154".equals(musicType)) {
                                        UserDataStore.getInstance().saveString("key_purchased_ringtone_num", String.valueOf(queryMusicDownInfoRsp.getRecordSum()));
                                    }
                                    break;
                                case 3:
                                    UserDataStore.getInstance().saveString("key_recieved_song_num", String.valueOf(queryMusicDownInfoRsp.getRecordSum()));
                                    break;
                                case 2:
                                    UserDataStore.getInstance().saveString("key_sent_song_num", String.valueOf(queryMusicDownInfoRsp.getRecordSum()));
                                    break;
                            }
                        }
                        return downMusicArray;
                    }
                };
                dataFetcher.setRequest(queryMusicDownInfoReq);
                // A refresh swaps in the configured maximum page size, which is 200 when unset.
                if (isRefresh)
                {
                    dataFetcher.setPageSize(ConfigManager.getInstance().getInt("maxpagesize", 200));
                }
                ResponseResult responseResult = new ResponseResult(req);
                responseResult.fetcher = dataFetcher;
                req.getCallback().dispatch(responseResult);
            }
        }.start();
    }

    /**
     * Reads the cached count for a list type from UserDataStore, parsing the stored string with
     * parseIntOrZero. Playlist songs use the selflist prefix joined with playListID; every other
     * type ignores playListID, and callers in this file pass null for them. Some keys read here,
     * such as the offline, local-list and uploaded-song ones, are not written in this file.
     */
    @Override
    public int countSongs(SongListType songListType, String playListID)
    {
        // -1 is the value left for a type with no case. It, like any negative stored value, comes
        // back as 0, e.g. a stored -1 after a decrement returns 0.
        int temp = -1;
        switch (songListType)
        {
            case selflistSong:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_selflist_song_num" + playListID));
                break;
            case favoriteSong:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_favorite_song_num"));
                break;
            case favoriteAlbumSong:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_favorite_album_song_num"));
                break;
            case favoriteListSong:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_favorite_list_song_num"));
                break;
            case favoriteArtist:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_favorite_artist_num"));
                break;
            case favoriteAlbum:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_favorite_album_num"));
                break;
            case favoritePlaylists:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_favorite_playlist_num"));
                
                break;
            case localListSong:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_local_list_song_num"));
                break;
            case purchasedSong:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_purchased_song_num"));
                break;
            case sentSong:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_sent_song_num"));
                break;
            case recievedSong:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_recieved_song_num"));
                break;
            case offlineSong:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_offline_song_num"));
                break;
            case recentPlaySong:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_recentplay_song_num"));
                break;
            case purchaseRingTone:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_purchased_ringtone_num"));
                break;
            case purchaseRingtunes:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_my_rbt_num"));
                break;
            case myUploadedSongs:
                temp = StringUtils.parseIntOrZero(UserDataStore.getInstance().getStoredString("key_my_uploaded_songs_num"));
                break;
        }
        return (temp < 0 ? 0 : temp);
    }

    /**
     * Edits a playlist's share flag, and also its name when StringUtils.isEmpty reports the name
     * as not empty; otherwise the name field is left unset on the request. The default bridge
     * reports the result, and no count changes.
     */
    public void editPlayList(final TaskRequest request, final String playListId, final String playListName, final boolean share)
    {
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final EditPlayListReq editPlayListReq = new EditPlayListReq(req, new DefaultSDKCallbackBridge(req));
                editPlayListReq.setPlayListID(playListId);
                if(!StringUtils.isEmpty(playListName)) {
                    editPlayListReq.setNewPlayListName(playListName);
                }
                editPlayListReq.setShare(share);
                editPlayListReq.send();
            }
        }.start();
    }

    /**
     * Keeps the recent-play count in step with the local music cache. Each CacheMusicDelete event
     * lowers it by one, CacheMusicClear resets it to 0, and any other event is ignored.
     */
    @Override
    public void onEvent(EventDispatcher.ScheduleEvent event)
    {
        if(event == EventDispatcher.ScheduleEvent.CacheMusicDelete) {
            // A stored 0 minus one writes -1, which countSongs reports as 0 until a clear or a
            // later write.
            int tempNum = countSongs(SongListType.recentPlaySong, null);
            UserDataStore.getInstance().saveString("key_recentplay_song_num", String.valueOf(tempNum - 1));
        } else if(event == EventDispatcher.ScheduleEvent.CacheMusicClear) {
            UserDataStore.getInstance().saveString("key_recentplay_song_num", String.valueOf(0));
        }
    }

    /**
     * Sends one praise command for several content codes of one resource type. On success the
     * callback returns a one-element array holding the reply's failed content IDs instead of the
     * default result.
     */
    @Override
    public void praiseContent(final TaskRequest request, final String command, final ResourceType resourceType, final List<String> contentCodes) 
    {
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final PraiseContentReq praiseContentReq = new PraiseContentReq(req, new DefaultSDKCallbackBridge(req) {
                    
                    @Override
                    protected Object[] adjust(BaseRequest response, ResponseResult result)
                    {
                        if(!result.success) {
                            return super.adjust(response, result);
                            
                        }
                        // The reply is cast to PraiseContentRsp, and only its failed IDs reach the
                        // caller.
                        PraiseContentRsp rsp = (PraiseContentRsp)response.getResponse();
                        return new Object[] { rsp.getFailedContentIDs() };
                    }
                });
                Vector<String> contentCodesVector = new Vector<String>();
                contentCodesVector.addAll(contentCodes);
                praiseContentReq.setCommand(command);
                // The resource type code is sent as a string, while the command text passes
                // through unchanged.
                praiseContentReq.setContentType(String.valueOf(resourceType.getCode()));
                praiseContentReq.setContentCodes(contentCodesVector);
                praiseContentReq.send();
            }
        }.start();
    }

    /**
     * Uploads a user-made track from a file together with a cover image as a multipart form,
     * without the SDK request classes. It runs as a plain Command, signs the upload path with the
     * value stored under key_sid, and reports only to httpCallback, so no TaskRequest or cached
     * count is involved.
     */
    @Override
    public void uploadUgcMusicFile(final com.huawei.tep.component.net.http.IHttpCallback httpCallback, final MyMusicParams param, final String musicFilePath, final String musicArtFilePath)
    {
        new Command()
        {
            
            @Override
            protected void doExecute(Object... args)
            {
                // A new HttpClient is made on each call from the ose_http_url setting. It carries
                // default headers for authorization, language en_US and the stored user agent.
                HttpClient httpClient = new HttpClient(ConfigManager.getInstance().getString("ose_http_url"));
                String ss = GlobalDataStore.getInstance().getString("key_sid", true, false);
                // The authorization is built for the same path that is passed to setRequestUrl
                // below.
                String authorization = AuthHeaderBuilder.getInstance().buildAuthorization(ss, "/pe/restservices/saes_appserver/UGCMusicContentManage/uploadUgcMusicFile");
                httpClient.addDefaultHeader("Authorization", authorization);
                httpClient.addDefaultHeader("lang", "en_US");
                httpClient.addDefaultHeader("User-Agent", StorageFactory.getTextStore().getUserAgent());
                FormRequest formHttpRequest = new FormRequest();
                // Metadata goes as the ugcInfo text field from param.toRequestParams(), the track
                // as musicFile and the cover as pictureFile, each file part labelled with its
                // content type.
                formHttpRequest.addValue("ugcInfo", param.toRequestParams().toString());
                formHttpRequest.addFile("musicFile", musicFilePath, "audio/x-wav; charset=ISO-8859-1");
                formHttpRequest.addFile("pictureFile", musicArtFilePath, "image/jpeg; charset=ISO-8859-1");
                formHttpRequest.setRequestUrl("/pe/restservices/saes_appserver/UGCMusicContentManage/uploadUgcMusicFile");
                httpClient.runRequest(formHttpRequest, httpCallback);
            }
        }.start();
    }

    /**
     * Same upload as uploadUgcMusicFile, to the same path, except that the track comes from an
     * in-memory byte array through addData. The built form is also logged at debug level before it
     * is sent.
     */
    @Override
    public void uploadBytes(final com.huawei.tep.component.net.http.IHttpCallback httpCallback, final MyMusicParams param, final byte[] musicData, final String musicArtFilePath)
    {
        new Command()
        {
            
            @Override
            protected void doExecute(Object... args)
            {
                HttpClient httpClient = new HttpClient(ConfigManager.getInstance().getString("ose_http_url"));
                String ss = GlobalDataStore.getInstance().getString("key_sid", true, false);
                String authorization = AuthHeaderBuilder.getInstance().buildAuthorization(ss, "/pe/restservices/saes_appserver/UGCMusicContentManage/uploadUgcMusicFile");
                httpClient.addDefaultHeader("Authorization", authorization);
                httpClient.addDefaultHeader("lang", "en_US");
                httpClient.addDefaultHeader("User-Agent", StorageFactory.getTextStore().getUserAgent());
                FormRequest formHttpRequest = new FormRequest();
                formHttpRequest.addValue("ugcInfo", param.toRequestParams().toString());
                formHttpRequest.addData("musicFile", musicData, "audio/x-wav; charset=ISO-8859-1");
                formHttpRequest.addFile("pictureFile", musicArtFilePath, "image/jpeg; charset=ISO-8859-1");
                formHttpRequest.setRequestUrl("/pe/restservices/saes_appserver/UGCMusicContentManage/uploadUgcMusicFile");
                Logger2.logDebug("MyMusicLogic", formHttpRequest.toString());
                httpClient.runRequest(formHttpRequest, httpCallback);
            }
        }.start();
    }

    /**
     * Updates an upload's metadata and cover image through the modify path. It uses the same
     * headers and signing as the upload methods but sends no music part.
     */
    @Override
    public void modifyUgcMusicFile(final IHttpCallback httpCallback, final MyMusicParams param, final String musicArtFilePath)
    {
        new Command()
        {
            
            @Override
            protected void doExecute(Object... args)
            {
                HttpClient httpClient = new HttpClient(ConfigManager.getInstance().getString("ose_http_url"));
                String ss = GlobalDataStore.getInstance().getString("key_sid", true, false);
                String authorization = AuthHeaderBuilder.getInstance().buildAuthorization(ss, "/pe/restservices/saes_appserver/UGCMusicContentManage/modifyUgcMusicFile");
                httpClient.addDefaultHeader("Authorization", authorization);
                httpClient.addDefaultHeader("lang", "en_US");
                httpClient.addDefaultHeader("User-Agent", StorageFactory.getTextStore().getUserAgent());
                FormRequest formHttpRequest = new FormRequest();
                formHttpRequest.addValue("ugcInfo", param.toRequestParams().toString());
                formHttpRequest.addFile("pictureFile", musicArtFilePath, "image/jpeg; charset=ISO-8859-1");
                formHttpRequest.setRequestUrl("/pe/restservices/saes_appserver/UGCMusicContentManage/modifyUgcMusicFile");
                httpClient.runRequest(formHttpRequest, httpCallback);
            }
        }.start();
        
    }

    /**
     * Edits an upload's metadata through the SDK request class rather than a raw form, with the
     * default bridge reporting the result. It runs as a Command without the login wrapper.
     */
    @Override
    public void modifyUgcMusicInfo(final TaskRequest request, final MyMusicParams param)
    {
        new Command()
        {
            
            @Override
            protected void doExecute(Object... args)
            {
                final TaskRequest req = request;
                final ModifyUgcMusicFileReq modifyUgcMusicFileReq = new ModifyUgcMusicFileReq(req, new DefaultSDKCallbackBridge(req));
                // Every field is copied from param whether set or not, so the request receives
                // whatever param holds.
                modifyUgcMusicFileReq.setMusicCode(param.getMusicCode());
                modifyUgcMusicFileReq.setLanguage(param.getLanguage());
                modifyUgcMusicFileReq.setGenre(param.getGenre());
                modifyUgcMusicFileReq.setTagIDs(param.getTagIDs());
                modifyUgcMusicFileReq.setName(param.getName());
                modifyUgcMusicFileReq.setDescription(param.getDescription());
                modifyUgcMusicFileReq.send();
            }
        }.start();
    }
    
    /**
     * Lists the user's upload records 30 per page. A missing list gives an empty page, and no
     * count is cached.
     */
    @Override
    public void queryUgcUploads(final TaskRequest request)
    {
        new LoginRequiredTask(request.getCallback())
        {
            
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final QueryMyUgcOprInfoReq queryMyUgcOprInfoReq = new QueryMyUgcOprInfoReq(req, null);
                DataFetcher<UGCOprInfo> dataFetcher = new DataFetcher<UGCOprInfo>(30, req) {

                    @Override
                    protected ArrayList<UGCOprInfo> transferData(BaseRequest response)
                    {
                        QueryMyUgcOprInfoRsp queryMyUgcOprInfoRsp = (QueryMyUgcOprInfoRsp)response.getResponse();
                        ArrayList<UGCOprInfo> ugcOprInfoList = new ArrayList<UGCOprInfo>();
                        if (queryMyUgcOprInfoRsp.getUgcOprInfos() != null)
                        {
                            ugcOprInfoList.addAll(queryMyUgcOprInfoRsp.getUgcOprInfos());
                            
                        }
                        return ugcOprInfoList;
                    }
                };
                dataFetcher.setRequest(queryMyUgcOprInfoReq);
                ResponseResult responseResult = new ResponseResult(req);
                responseResult.fetcher = dataFetcher;
                req.getCallback().dispatch(responseResult);
            }
        }.start();
    }

    /**
     * Deletes the given upload records in one login-gated request. The request's status is the
     * failed process state's code in string form, and the default bridge reports the result.
     */
    @Override
    public void deleteFailedUgcUploads(final TaskRequest request, final List<String> uploadIDs)
    {
        new LoginRequiredTask(request.getCallback())
        {
            @Override
            protected void execute(Object... args)
            {
                final TaskRequest req = request;
                final BatchDeleteMyUgcOprInfoReq batchDeleteMyUgcOprInfoReq = new BatchDeleteMyUgcOprInfoReq(req, new DefaultSDKCallbackBridge(req));
                Vector<String> uploadIDsVector = new Vector<String>();
                uploadIDsVector.addAll(uploadIDs);
                batchDeleteMyUgcOprInfoReq.setStatus(String.valueOf(ProcessState.failed.getCode()));
                batchDeleteMyUgcOprInfoReq.setUploadIDs(uploadIDsVector);
                batchDeleteMyUgcOprInfoReq.send();
            }
        }.start();
    }
}
