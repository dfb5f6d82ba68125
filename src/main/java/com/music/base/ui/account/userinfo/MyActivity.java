/*
 * Drives a two-tab screen: one tab lists the user's music collections, and the other shows the
 * account profile, plan status, points and head photo. Each onResume picks the visible tab from
 * the sliding page's pinned state and refreshes the profile through accountLogic. It also runs
 * queryItemCounts, whose paged fetch callbacks rebuild the item lists and funnel into
 * refreshItemCounts. That method assembles displayItems and hands them to MyMusicListAdapter,
 * which reports item taps back as Message codes to messageHandler. Head photo changes flow through
 * onActivityResult (gallery, camera, crop), getImageToView, sendUpdatePhotoRequest and savePhoto,
 * sharing the rawPhotoFile, photoBytes and bitmap fields.
 */
package com.music.base.ui.account.userinfo;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.image.BitmapUtils;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountService.LoginMethod;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.DownloadStateListener;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.mymusic.MyMusicManager.ShareResourceType;
import com.huawei.musiclogic.service.mymusic.MyMusicManager.SongListType;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.localmusic.LocalMusicCallback;
import com.huawei.musiclogic.tools.localmusic.LocalMusicManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.CollectionInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.account.login.FacebookLoginActivity;
import com.music.base.ui.account.userpoint.PointsActivity;
import com.music.base.ui.app.club.CommonWebViewActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.ui.mymusic.favorite.FavoriteSingerListActivity;
import com.music.base.ui.mymusic.favorite.FavoriteSongListActivity;
import com.music.base.ui.mymusic.item.MyMusicItem;
import com.music.base.ui.mymusic.item.MyMusicItem.ItemStyle;
import com.music.base.ui.mymusic.item.MyMusicItem.ListSource;
import com.music.base.ui.mymusic.item.MyMusicListAdapter;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.music.base.ui.mymusic.mygifts.MyGiftsActivity;
import com.music.base.ui.mymusic.offline.OfflineStreamingActivity;
import com.music.base.ui.mymusic.purchase.PurchaseSongListActivity;
import com.music.base.ui.mymusic.recent.RecentSongListActivity;
import com.music.base.ui.mymusic.ringtone.RingtoneSongListActivity;
import com.music.base.ui.mymusic.selflist.AddSelfListActivity;
import com.music.base.ui.mymusic.selflist.SelflistSongListActivity;
import com.music.base.ui.mymusic.ugc.MyPageActivity;
import com.music.base.ui.mymusic.ugc.MyUploadedSongsActivity;
import com.music.base.util.ActivityStackUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.LoginNavigator;
import com.music.base.util.PictureUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.tab.TabBar;
import com.music.base.widget.tab.TabItem;
import com.music.base.widget.tab.TabItem.TabClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Registers as a LocalMusicCallback in initData, so LocalMusicManager.startQuery results arrive in
 * onQuerySuccess. As a MoreActionCallback it receives onSelected from the delete menu that
 * showPlaylistMoreMenu opens.
 */
public class MyActivity extends MusicBaseActivity implements LocalMusicCallback, MusicMoreManager.MoreActionCallback {
    
    /**
     * Shared by every instance and by the static helpers. initPhotoFile points it at "photo.png"
     * in the user head picture directory. savePhoto writes the cropped head picture there, and
     * loadPhotoBitmap reads it back on the next account view setup. getPhotoFile creates it lazily
     * when it is still null.
     */
    private static File photoFile;
    
    /**
     * Tab 0 is the music list and tab 1 is the account scroll view. The initial 1 only matters
     * until onResume, which overwrites it from SlidingMainActivity's pinned flag before anything
     * is drawn.
     */
    private int currentTabIndex = 1;
    
    private TabBar tabBar;
    
    private ListView musicListView;
    
    /**
     * Stays null until initAdapter runs from initViews. refreshItemCounts returns without doing
     * anything while it is null, so fetch callbacks that arrive earlier cannot touch the list.
     */
    public MyMusicListAdapter adapter;
    
    private MyMusicManager myMusicLogic = (MyMusicManager) LogicCenter.getInstance()
        .getLogic(LogicType.MyMusicLogic);
    
    private MusicEnums musicLogic = (MusicEnums) LogicCenter.getInstance()
        .getLogic(LogicType.MusicLogic);
    
    private AccountLogic accountLogic = (AccountLogic) LogicCenter.getInstance()
        .getLogic(LogicType.AccountLogic);
    
    /**
     * Cleared and refilled on every refreshItemCounts call, then passed to the adapter. The fixed
     * items below are reused across rebuilds, while blank, expand, collapse and add entries are
     * created anew each time.
     */
    public List<MyMusicItem> displayItems = new ArrayList<MyMusicItem>();
    
    /**
     * These fixed rows keep their identity for the whole activity. Their counts are written by
     * recountItems, onQuerySuccess and the fetch callbacks, and only become visible on the next
     * refreshItemCounts.
     */
    public MyMusicItem localSongsItem = new MyMusicItem();
    
    public MyMusicItem offlineSongsItem = new MyMusicItem();
    
    public MyMusicItem favoriteSongsItem = new MyMusicItem();
    
    public MyMusicItem recentPlayItem = new MyMusicItem();
    
    public MyMusicItem myUploadedItem = new MyMusicItem();
    
    public MyMusicItem myPageItem = new MyMusicItem();
    
    /**
     * The three playlist-type lists are each replaced wholesale by their loaders. Their combined
     * size decides in refreshItemCounts whether the section collapses to three entries with an
     * expand row.
     */
    public List<MyMusicItem> selfListItems = new ArrayList<MyMusicItem>();
    
    public List<MyMusicItem> albumItems = new ArrayList<MyMusicItem>();
    
    public List<MyMusicItem> playlistItems = new ArrayList<MyMusicItem>();
    
    public MyMusicItem favoriteArtistsItem = new MyMusicItem();
    
    public MyMusicItem purchasedItem = new MyMusicItem();
    
    public MyMusicItem ringtoneItem = new MyMusicItem();
    
    public MyMusicItem giftItem = new MyMusicItem();
    
    /**
     * Set by handler codes 8 and 9. refreshItemCounts forces it back to false whenever the three
     * playlist lists together hold three or fewer entries, so it cannot stay expanded after
     * deletions shrink the section.
     */
    public boolean showAllItems = false;
    
    /**
     * The first onResume passes true to queryItemCounts so every remote query runs once. Later
     * resumes only query the sections whose tip type TipManager reports as shown.
     */
    private boolean firstResume = true;
    
    /**
     * Each fetcher is assigned from resp.fetcher in its query callback just before fetch is
     * called. The matching fetch callback reads isFirstPage on it to decide whether a failure is
     * toasted, so the field must be set before the fetch starts.
     */
    private DataFetcher<PlayListInfo> selfListFetcher;
    
    private DataFetcher<AlbumInfo> favoriteAlbumFetcher;
    
    private DataFetcher<ListResultInfo> favoritePlaylistFetcher;
    
    private DataFetcher<ArtistInfo> favoriteSingerFetcher;
    
    private DataFetcher<MusicContent> favoriteSongFetcher;
    
    private DataFetcher<CollectionInfo> favoritePlaylistAndAlbumFetcher;
    
    private DataFetcher<MusicContent> myUploadedSongsFetcher;
    
    private DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter.getInstance()
        .getLogic(LogicType.DownloadLogic);
    
    /**
     * Returned by downloadLogic.startMonitor in onResume and handed back to stopMonitor in
     * onPause, so each resume and pause pair registers and removes one monitor.
     */
    private int downloadRequestId;
    
    /**
     * Set by handler code 11 just before the delete menu opens. onSelected ignores its own
     * argument and reads this field, so the field identifies which playlist or album the
     * confirmation dialog concerns.
     */
    private MyMusicItem pendingDeleteItem;
    
    private SubscriptionLogic subscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance()
        .getLogic(LogicType.SubscripionLogic);
    
    private TextView nicknameText;
    
    private TextView signatureText;
    
    private TextView regionText;
    
    private TextView pointsValueText;
    
    private RelativeLayout nameLayout;
    
    private RelativeLayout unloginLayout;
    
    private ScrollView userInfoScrollView;
    
    /**
     * Recomputed by each showUserProfile call and true only when the user IDs contain both a
     * non-empty phone number and a non-empty Facebook ID. onClick uses it to choose between the
     * unbind dialog and the bind screen.
     */
    private boolean isFacebookBound = false;
    
    // refreshes the title tip after a successful request
    MusicBaseActivity.SimpleHostedLogicCallback userInfoCallback = new MusicBaseActivity.SimpleHostedLogicCallback() {
        @Override
        public void onResult(CommandResult result, Object... objs) {
            if (result.success) {
                refreshUserLoginInfo();
            }
        }
    };
    
    /**
     * Handles self-created playlist pages with three outcomes. Success copies the data into a
     * typed list for onSelfListsLoaded. A response with success2 set only toasts on later pages.
     * Any other failure toasts on later pages and always passes the response to showErrorResult.
     */
    private class SelfListFetchCallback extends BaseDataFetcher {
        
        public SelfListFetchCallback(ListenerHost listener) {
            super(listener);
        }
        
        @Override
        public <E> void onFetch(ResponseResult resp, List<E> dataList) {
            // Progress is hidden before the branch, so it is dismissed on success and on every
            // kind of failure.
            hideProgress();
            if (resp.success) {
                List<PlayListInfo> selflist = new ArrayList<PlayListInfo>();
                // A null dataList becomes an empty list, and onSelfListsLoaded then clears
                // selfListItems, so a successful empty page removes every self list row.
                if (dataList != null) {
                    selflist.addAll((List<PlayListInfo>) dataList);
                }
                
                Logger2.logDebug("MyActivity", "onFetch, selflist list size is " + selflist.size());
                onSelfListsLoaded(selflist);
            } else if (resp.success2) {
                if (!selfListFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(resp);
                }
            } else {
                if (!selfListFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(resp);
                }
                showErrorResult(resp);
            }
        }
        
    }
    
    /**
     * Only the size of the delivered list is used: onFavoriteArtistsLoaded turns it into the count
     * on favoriteArtistsItem. A failure on the first page is silent, and later pages toast the
     * result.
     */
    private class FavoriteSingerFetchCallback extends BaseDataFetcher {
        
        public FavoriteSingerFetchCallback(ListenerHost listener) {
            super(listener);
        }
        
        @Override
        public <E> void onFetch(ResponseResult resp, List<E> dataList) {
            hideProgress();
            if (resp.success) {
                Logger2.logDebug("MyActivity", "onFetch, SingerListDataFetchingCallback");
                List<ArtistInfo> singerList = new ArrayList<ArtistInfo>();
                if (dataList != null) {
                    singerList.addAll((List<ArtistInfo>) dataList);
                }
                
                Logger2.logDebug("MyActivity", "onFetch, singer list size is " + singerList.size());
                onFavoriteArtistsLoaded(singerList);
            } else if (!favoriteSingerFetcher.isFirstPage()) {
                ToastUtil.tryShowResult(resp);
            }
        }
        
    }
    
    /**
     * Like the artist callback, this only needs the list size, which onFavoriteSongsLoaded writes
     * into favoriteSongsItem before redrawing. First-page failures are not reported.
     */
    private class FavoriteSongFetchCallback extends BaseDataFetcher {
        
        public FavoriteSongFetchCallback(ListenerHost listener) {
            super(listener);
        }
        
        @Override
        public <E> void onFetch(ResponseResult resp, List<E> dataList) {
            hideProgress();
            if (resp.success) {
                Logger2.logDebug("MyActivity", "onFetch, SongListDataFetchingCallback");
                List<MusicContent> songList = new ArrayList<MusicContent>();
                if (dataList != null) {
                    songList.addAll((List<MusicContent>) dataList);
                }
                
                Logger2.logDebug("MyActivity", "onFetch, favorite song list size is " + songList.size());
                onFavoriteSongsLoaded(songList);
            } else if (!favoriteSongFetcher.isFirstPage()) {
                ToastUtil.tryShowResult(resp);
            }
        }
        
    }
    
    /**
     * Receives favourite system playlist pages from queryFavoritePlaylists and replaces
     * playlistItems through onFavoritePlaylistsLoaded. The album rows are left unchanged.
     */
    private class SystemListFetchCallback extends BaseDataFetcher {
        
        public SystemListFetchCallback(ListenerHost listener) {
            super(listener);
        }
        
        @Override
        public <E> void onFetch(ResponseResult resp, List<E> dataList) {
            hideProgress();
            if (resp.success) {
                Logger2.logDebug("MyActivity", "onFetch, SystemListDataFetchingCallback");
                List<ListResultInfo> listInfoList = new ArrayList<ListResultInfo>();
                if (dataList != null) {
                    listInfoList.addAll((List<ListResultInfo>) dataList);
                }
                
                Logger2.logDebug("MyActivity", "onFetch, syslist list size is " + listInfoList.size());
                onFavoritePlaylistsLoaded(listInfoList);
            } else {
                if (!favoritePlaylistFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(resp);
                }
            }
        }
        
    }
    
    /**
     * Splits one mixed collection page into albums and playlists by each entry's content type
     * code. Both lists are then applied, so a single fetch refreshes both sections.
     */
    private class FavoritePlaylistAndAlbumFetchCallback extends BaseDataFetcher {
        
        public FavoritePlaylistAndAlbumFetchCallback(ListenerHost listener) {
            super(listener);
        }
        
        @Override
        public <E> void onFetch(ResponseResult resp, List<E> dataList) {
            hideProgress();
            if (resp.success) {
                Logger2.logDebug("MyActivity", "onFetch, tag_queryfavorite_playlistandalbum");
                List<AlbumInfo> albumInfoList = new ArrayList<AlbumInfo>();
                List<ListResultInfo> listInfoList = new ArrayList<ListResultInfo>();
                if (dataList != null) {
                    List<CollectionInfo> collectionInfoList = (List<CollectionInfo>) dataList;
                    // Example: entries typed album A, playlist P, shareduserplaylist S and some
                    // other type X give albums [A] and playlists [P, S]. X is dropped, and so is
                    // any entry whose inner album or music list is null.
                    for (CollectionInfo collectionInfo : collectionInfoList) {
                        if (ShareResourceType.album.getCode() == collectionInfo.getContentType()) {
                            if (collectionInfo.getAlbumInfo() != null) {
                                AlbumInfo albumInfo = collectionInfo.getAlbumInfo();
                                albumInfoList.add(albumInfo);
                            }
                        } else if (ShareResourceType.playlist.getCode() == collectionInfo.getContentType()
                                || ShareResourceType.shareduserplaylist.getCode() == collectionInfo.getContentType()) {
                            if (collectionInfo.getMusicList() != null) {
                                ListResultInfo listResultInfo = collectionInfo.getMusicList();
                                listInfoList.add(listResultInfo);
                            }
                        }
                    }
                }
                
                Logger2.logDebug("MyActivity", "onFetch, favorite album list size is " + albumInfoList.size());
                Logger2.logDebug("MyActivity", "onFetch, favorite play list size is " + listInfoList.size());
                
                // Albums are applied first and playlists second. Each call ends in
                // refreshItemCounts, so the list is rebuilt twice, and the second rebuild reflects
                // both sections.
                onFavoriteAlbumsLoaded(albumInfoList);
                onFavoritePlaylistsLoaded(listInfoList);
                
            } else if (!favoritePlaylistAndAlbumFetcher.isFirstPage()) {
                ToastUtil.tryShowResult(resp);
            }
        }
        
    }
    
    /**
     * Used after an album is deleted, through queryFavoriteAlbums. Only albumItems is replaced, so
     * favourite playlist rows fetched earlier stay as they were.
     */
    private class FavoriteAlbumFetchCallback extends BaseDataFetcher {
        
        public FavoriteAlbumFetchCallback(ListenerHost listener) {
            super(listener);
        }
        
        @Override
        public <E> void onFetch(ResponseResult resp, List<E> dataList) {
            hideProgress();
            if (resp.success) {
                Logger2.logDebug("MyActivity", "onFetch, tag_queryfavoritealbums");
                List<AlbumInfo> albumInfoList = new ArrayList<AlbumInfo>();
                if (dataList != null) {
                    albumInfoList.addAll((List<AlbumInfo>) dataList);
                }
                
                Logger2.logDebug("MyActivity", "onFetch, favorite album list size is " + albumInfoList.size());
                onFavoriteAlbumsLoaded(albumInfoList);
            } else if (!favoriteAlbumFetcher.isFirstPage()) {
                ToastUtil.tryShowResult(resp);
            }
        }
        
    }
    
    /**
     * The fetched songs are not read here, and a failed response only hides progress.
     */
    private class MyUploadedSongsFetchCallback extends BaseDataFetcher {
        
        public MyUploadedSongsFetchCallback(ListenerHost listener) {
            super(listener);
        }
        
        @Override
        public <E> void onFetch(ResponseResult resp, List<E> dataList) {
            hideProgress();
            if (resp.success) {
                Logger2.logDebug("MyActivity", "onFetch, MyUploadedSongsDataFetchingCallback");
                // Success only re-initialises the uploaded item and redraws; the counts are read
                // in recountItems.
                initMyUploadedItem();
                refreshItemCounts();
            }
            
        }
    }
    
    /**
     * The adapter posts item taps as Messages, with msg.obj carrying the tapped MyMusicItem for
     * codes 2, 3, 4 and 11. Codes 2, 8, 9, 10 and 11 act without a login check. Every other
     * handled code calls requireLogin when logged out, and that login's return forces a full
     * requery in onActivityResult. Code 15 and unknown codes fall to default and do nothing.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (accountLogic.isLoggedIn()) {
                        Intent it = new Intent(MyActivity.this, AddSelfListActivity.class);
                        startActivity(it);
                    } else {
                        requireLogin();
                    }
                    break;
                case 1:
                    if (accountLogic.isLoggedIn()) {
                        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_favoritesong_tip, null,
                                false);
                        startActivityOf(FavoriteSongListActivity.class);
                    } else {
                        requireLogin();
                    }
                    break;
                case 2:
                    // Copies the self list's id, name, serialised picture, share flag and listen
                    // count into extras. Request code 2 makes onActivityResult re-query self lists
                    // and recount on return, so a list deleted inside the detail screen disappears
                    // here.
                    PlayListInfo selfInfo = ((MyMusicItem) msg.obj).getPlayList();
                    String listId = selfInfo.getPlayListID();
                    String listName = selfInfo.getPlayListName();
                    String pictureInfo = JsonUtil.pictureInfoToStr(selfInfo.getPicture());
                    boolean shareFlag = selfInfo.isShareFlag();
                    int listenTimes = selfInfo.getListenTimes();
                    Intent slfit = new Intent(MyActivity.this, SelflistSongListActivity.class);
                    slfit.putExtra("key_selflist_id", listId);
                    slfit.putExtra("key_selflist_name", listName);
                    slfit.putExtra("key_selflist_picture_info", pictureInfo);
                    slfit.putExtra("key_selflist_sharedfalg", shareFlag);
                    slfit.putExtra("key_selflist_listentimes", listenTimes);
                    startActivityForResult(slfit, 2);
                    break;
                case 3:
                    if (accountLogic.isLoggedIn()) {
                        // The list detail screen gets code, name, icon URL, type and subtype from
                        // the list's core info, plus the owner nickname. The favourite system list
                        // tip is cleared only after the activity has been started.
                        ListResultInfo playListInfo = ((MyMusicItem) msg.obj).getListResult();
                        String inListId = playListInfo.getCoreInfo().getListCode();
                        String inListName = playListInfo.getCoreInfo().getListName();
                        String url = AppTool.getWebIconUrlOfPicture(playListInfo.getPicture());
                        String listType = playListInfo.getCoreInfo().getListType();
                        String sublistType = playListInfo.getCoreInfo().getSubListType();
                        Intent playListIntent = new Intent(MyActivity.this, ListDetailActivity.class);
                        playListIntent.putExtra("key_list_id", inListId);
                        playListIntent.putExtra("key_list_name", inListName);
                        playListIntent.putExtra("key_list_photourl", url);
                        playListIntent.putExtra("key_list_type", listType);
                        playListIntent.putExtra("key_list_sublist_type", sublistType);
                        playListIntent.putExtra("key_list_creator_name", playListInfo.getOwnerNick());
                        playListIntent.putExtra("key_show_creator", true);
                        playListIntent.putExtra("key_need_refresh_listinfo", false);
                        playListIntent.putExtra("key_list_listen_times", playListInfo.getListenTimes());
                        startActivity(playListIntent);
                        
                        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_favoritesyslist_tip, null,
                                false);
                        
                    } else {
                        requireLogin();
                    }
                    break;
                case 4:
                    if (accountLogic.isLoggedIn()) {
                        AlbumInfo albumInfo = ((MyMusicItem) msg.obj).getAlbum();
                        String albumID = albumInfo.getAlbumCode();
                        String albumName = albumInfo.getAlbumName();
                        String photoUrl = AppTool.getWebIconUrlOfPicture(albumInfo.getPictureInfo());
                        Intent albumDetailIntent = new Intent(MyActivity.this, AlbumDetailActivity.class);
                        albumDetailIntent.putExtra("key_album_id", albumID);
                        albumDetailIntent.putExtra("key_album_name", albumName);
                        albumDetailIntent.putExtra("key_album_photourl", photoUrl);
                        startActivity(albumDetailIntent);
                        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_favoritealbum_tip, null,
                                false);
                    } else {
                        requireLogin();
                    }
                    break;
                case 5:
                    if (accountLogic.isLoggedIn()) {
                        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_favoriteartist_tip, null,
                                false);
                        Intent favSingerIntent = new Intent(MyActivity.this, FavoriteSingerListActivity.class);
                        // Started for result with code 5, so returning from the artist list runs
                        // recountItems and picks up follows that changed there.
                        startActivityForResult(favSingerIntent, 5);
                    } else {
                        requireLogin();
                    }
                    break;
                case 6:
                    if (accountLogic.isLoggedIn()) {
                        startActivityOf(PurchaseSongListActivity.class);
                    } else {
                        requireLogin();
                    }
                    
                    break;
                case 7:
                    if (accountLogic.isLoggedIn()) {
                        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_mygift_purchased,
                                null, false);
                        startActivityOf(MyGiftsActivity.class);
                    } else {
                        requireLogin();
                    }
                    break;
                case 8:
                    // Codes 8 and 9 only flip showAllItems and rebuild. When the section holds
                    // three or fewer entries, refreshItemCounts resets the flag to false again.
                    showAllItems = true;
                    refreshItemCounts();
                    break;
                case 9:
                    showAllItems = false;
                    refreshItemCounts();
                    break;
                case 10:
                    startActivityOf(LocalMusicActivity.class);
                    break;
                case 11:
                    // The item must be stored before the menu opens because onSelected, called
                    // later by MusicMoreManager, has no other reference to it.
                    pendingDeleteItem = (MyMusicItem) msg.obj;
                    showPlaylistMoreMenu();
                    break;
                case 12:
                    if (accountLogic.isLoggedIn()) {
                        // Codes 1, 12 and 14 all clear the same favourite-song tip type before
                        // opening their screens.
                        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_favoritesong_tip, null,
                                false);
                        startActivityOf(RecentSongListActivity.class);
                    } else {
                        requireLogin();
                    }
                    break;
                case 13:
                    if (accountLogic.isLoggedIn()) {
                        startActivityOf(RingtoneSongListActivity.class);
                    } else {
                        requireLogin();
                    }
                    break;
                case 14:
                    if (accountLogic.isLoggedIn()) {
                        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_favoritesong_tip, null,
                                false);
                        startActivityOf(OfflineStreamingActivity.class);
                    } else {
                        requireLogin();
                    }
                    
                    break;
                case 16:
                    if (accountLogic.isLoggedIn()) {
                        startActivityOf(MyUploadedSongsActivity.class);
                    } else {
                        requireLogin();
                    }
                    break;
                case 17:
                    if (accountLogic.isLoggedIn()) {
                        startActivityOf(MyPageActivity.class);
                    } else {
                        requireLogin();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    protected String getTag() {
        return "MyActivity";
    }
    
    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_my_layout;
    }
    
    @Override
    protected int getTitleResId() {
        return R.string.gui_my_pagetitle_my;
    }
    
    /**
     * Step order matters. The tip views are found first because refreshTitleTip uses them.
     * musicListView must be assigned before initAdapter sets its adapter. initAccountViews comes
     * last because its photo refresh calls showUserProfile, which needs the name and unlogin
     * layouts it assigns.
     */
    @Override
    protected void initViews(View contentView) {
        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_tip, null, false);
        
        // titleTip
        userinfoTipsLayout = (LinearLayout) contentView.findViewById(R.id.userinfo_tips_layout);
        tipIcon = (ImageView) contentView.findViewById(R.id.tips_icon);
        tipText = (TextView) contentView.findViewById(R.id.tip_text);
        userinfoTipsLayout.setOnClickListener(new ViewClickListener("pop", getPageName(), null) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                onClubClick();
            }
        });
        
        HorizontalScrollView tabScrollView = (HorizontalScrollView) contentView
            .findViewById(R.id.my_content_tap_scrollview);
        tabBar = new TabBar(this, GaEvent.create(null, getPageName(), getTitleText()));
        
        // The position is set before setData, so the tabs are built with currentTabIndex already
        // highlighted.
        tabBar.setPosition(currentTabIndex);
        List<TabItem> tabList = buildTabs();
        tabBar.setData(tabList);
        tabScrollView.addView(tabBar);
        
        // initAdapter
        musicListView = (ListView) contentView.findViewById(R.id.mymusic_list_view);
        
        userInfoScrollView = (ScrollView) contentView.findViewById(R.id.userinfo_scroll_layout);
        initAdapter();
        
        initAccountViews();
    }
    
    /**
     * Runs the profile and VIP rows on each resume hook. showVipInfo reads the order lists cached
     * in subscriptionLogic without issuing a request.
     */
    @Override
    protected void onResumeHook() {
        super.onResumeHook();
        showUserProfile();
        showVipInfo();
    }
    
    /**
     * Binds the account panel's widgets and hides optional rows based on configuration. An empty
     * transaction history URL hides that row, an empty Facebook app id string hides the Facebook
     * row, and any "pointsandmedal" value other than "1" hides points and medal. It ends by
     * resolving the static photo file and drawing the cached photo.
     */
    private void initAccountViews() {
        // usercontainerView
        View usercontainerView = findViewById(R.id.my_account_info_container);
        usercontainerView.setBackgroundResource(R.drawable.my_account_bg);
        
        // nickname
        nicknameText = (TextView) findViewById(R.id.my_account_nickname_text);
        nicknameText.setOnClickListener(new ClickForwarder(
            getResources().getString(R.string.gui_userinfo_pagefield_edit_profile), null));
        // edittip
        ((RelativeLayout) findViewById(R.id.my_account_photo_bg)).setOnClickListener(this);
        photoImage = (ImageView) findViewById(R.id.my_account_photo);
        ((ImageView) findViewById(R.id.edit_img)).setOnClickListener(
            new ClickForwarder(getResources().getString(R.string.gui_userinfo_pagefield_edit_profile), null));
        
        // signatureText
        signatureText = (TextView) findViewById(R.id.my_account_signature_text);
        // regionText
        regionText = (TextView) findViewById(R.id.my_account_region_text);
        // nameLayout
        nameLayout = (RelativeLayout) findViewById(R.id.name_lay);
        // unloginLayout
        unloginLayout = (RelativeLayout) findViewById(R.id.my_account_unlogin_layout);
        unloginLayout.setOnClickListener(this);
        // vip upgrade
        vipUpgradeLayout = (RelativeLayout) findViewById(R.id.vip_upgrade_lay);
        vipUpgradeLayout.setOnClickListener(new ClickForwarder(
            getResources().getString(R.string.gui_userinfo_pagefield_upgrade_to_vip), null));
        vipUpgradeIcon = (ImageView) findViewById(R.id.vip_upgrade_icon);
        vipUpgradeText = (TextView) findViewById(R.id.vip_upgrade_text);
        vipTimeText = (TextView) findViewById(R.id.vip_upgrade_time_desc);
        
        // transaction history
        transactionHistoryLayout = findViewById(R.id.transaction_history_layout);
        transactionHistoryLayout.setOnClickListener(new ClickForwarder(
            getResources().getString(R.string.gui_userinfo_pagefield_transaction_history), null));
        // Hiding the row when the URL is empty matches openTransactionHistory, which also returns
        // early on an empty URL.
        String transactionHistoryUrl = ConfigManager.getInstance().getString("transactionhistoryurl");
        if (TextUtils.isEmpty(transactionHistoryUrl)) {
            transactionHistoryLayout.setVisibility(View.GONE);
        } else {
            transactionHistoryLayout.setVisibility(View.VISIBLE);
        }
        
        // music account info
        musicAccountInfoLayout = findViewById(R.id.music_account_info_lay);
        loginAccountText = (TextView) findViewById(R.id.current_login_account_txt);
        
        // facebook account info
        facebookAccountInfoLayout = findViewById(R.id.facebook_account_info_lay);
        facebookStatusText = (TextView) findViewById(R.id.facebook_status_txt);
        
        // if the facebook appid is empty, disable facebook.
        String facebookId = getString(R.string.gui_common_pagefield_facebook_app_id);
        if (TextUtils.isEmpty(facebookId)) {
            facebookAccountInfoLayout.setVisibility(View.GONE);
        }
        
        // points and medal
        pointsValueText = (TextView) findViewById(R.id.points_value_tv);
        medalIcon = (ImageView) findViewById(R.id.medal_icon);
        pointInfoLayout = (RelativeLayout) findViewById(R.id.point_info_layout);
        String showPoints = ConfigManager.getInstance().getString("pointsandmedal");
        Logger2.logDebug(getTag(), "initViewAndEventListeners, showPoints = " + showPoints);
        // Only the exact string "1" shows the points row and medal; a null or any other value
        // hides both. refreshUserLoginInfo applies the same test to the title tip.
        if ("1".equals(showPoints)) {
            pointInfoLayout.setVisibility(View.VISIBLE);
            medalIcon.setVisibility(View.VISIBLE);
        } else {
            pointInfoLayout.setVisibility(View.GONE);
            medalIcon.setVisibility(View.GONE);
        }
        pointInfoLayout.setOnClickListener(this);
        // btnlogout_out
        findViewById(R.id.login_out_btn).setOnClickListener(
            new ClickForwarder(getResources().getString(R.string.gui_userinfo_pagefield_logout), null));
        // initPhotoFile must run before refreshPhoto because loadPhotoBitmap builds its URI from
        // the static photoFile.
        initPhotoFile();
        // refreshPhoto
        refreshPhoto();
        
    }
    
    /**
     * The base handler runs first, then the view id selects the action. The Facebook row's action
     * depends on isFacebookBound as last computed by showUserProfile.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.current_login_account_txt:
            case R.id.music_account_info_lay:
                openBindPhone();
                break;
            case R.id.edit_img:
            case R.id.my_account_nickname_text:
                openEditProfile();
                break;
            case R.id.facebook_account_info_lay:
            case R.id.facebook_status_txt:
                if (isFacebookBound) {
                    showUnbindFacebookDialog();
                } else {
                    openFacebookBind();
                }
                break;
            case R.id.login_out_btn:
                showLogoutDialog();
                break;
            case R.id.my_account_photo_bg:
                openPhotoPicker();
                break;
            case R.id.my_account_unlogin_layout:
                LoginNavigator.launchLogin(MyActivity.this);
                break;
            case R.id.point_info_layout:
                openPoints();
                break;
            case R.id.transaction_history_layout:
                openTransactionHistory();
                break;
            case R.id.vip_upgrade_lay:
                openMusicClub();
                break;
            default:
                break;
        }
    }
    
    /**
     * On OK the dialog dismisses itself and calls unbindAccount with "13", the same type string
     * showUserProfile reads as the Facebook ID. The result is always toasted. Success re-requests
     * user info, so showUserProfile recomputes the bound state and row labels. The message body
     * comes from the "unbound_facebook_tip" config entry.
     */
    private void showUnbindFacebookDialog() {
        PopMenuListener listener = new PopMenuListener(
            getString(R.string.gui_userinfo_pagefield_logout_confirm_title), "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
                accountLogic.unbindAccount(new TaskRequest("MyActivity", new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult result, Object... objs) {
                        ToastUtil.tryShowResult((ResponseResult) result);
                        if (result.success) {
                            requestUserInfo();
                        }
                    }
                }), String.valueOf(13));
            }
        };
        String dialogTitle = getString(R.string.gui_userinfo_pagefield_logout_confirm_title);
        String dialogTip = ConfigManager.getInstance().getString("unbound_facebook_tip");
        DialogUtil.showMessageDialog(MyActivity.this, dialogTitle, dialogTip, listener,
            GaEvent.create(getPageName(), null));
        
    }
    
    /**
     * Appends the session id as a query parameter and opens the result in CommonWebViewActivity.
     * The separator depends on whether the URL already has a query: "base" becomes "base?sid=ENC",
     * while "base?a=1" becomes "base?a=1&sid=ENC", where ENC is the output of AppTool.encodeUrl.
     * An empty URL opens nothing.
     */
    private void openTransactionHistory() {
        String url = ConfigManager.getInstance().getString("transactionhistoryurl");
        String sid = GlobalDataStore.getInstance().getString("key_sid", true, false);
        
        Logger2.logDebug(getTag(), "doClickTransactionHistory url = " + url);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // append sid if url exist
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&sid=");
        } else {
            sb.append("?sid=");
        }
        sb.append(AppTool.encodeUrl(sid));
        url = sb.toString();
        // Only the fact that the sid was appended is logged, never the finished URL that contains
        // it.
        Logger2.logDebug(getTag(), "doClickTransactionHistory, sid appended");
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("key_web_url", url);
        startActivity(intent);
    }
    
    private void openEditProfile() {
        Intent intent = new Intent(this, EditProfileActivity.class);
        startActivity(intent);
    }
    
    private void openPoints() {
        Intent intent = new Intent(this, PointsActivity.class);
        intent.putExtra("is_not_first_level", true);
        startActivity(intent);
    }
    
    private void openFacebookBind() {
        Intent fbIntent = new Intent(MyActivity.this, FacebookLoginActivity.class);
        fbIntent.putExtra("key_is_to_bind", true);
        // Bind phone uses the same request code. onActivityResult re-requests user info only when
        // this code comes back with result code 73730.
        startActivityForResult(fbIntent, 73729);// req code
    }
    
    // My Plan
    private void openMusicClub() {
        GaTool.setSource("my:plan");
        GaTool.setLabel("other");
        Intent musicClub = new Intent(this, MusicClubActivity.class);
        musicClub.putExtra("is_not_first_level", true);
        startActivity(musicClub);
    }
    
    private void openBindPhone() {
        Intent bindPhoneIntent = new Intent(MyActivity.this, BindPhoneNumActivity.class);
        startActivityForResult(bindPhoneIntent, 73729);
    }
    
    /**
     * Chooses at most one order to describe. The first music package is used when that list is
     * non-empty. Otherwise the first radio package is used, but upgrade info is enabled only when
     * its sdpSyncState is not "1". Example: no music packages and a radio order with state "0"
     * shows that order; the same order with state "1" falls through to the unordered view.
     */
    private void showVipInfo() {
        
        List<UserOrderServiceInfo> orderedMusicPackages = subscriptionLogic.getOrders();
        List<UserOrderServiceInfo> orderedRadioPackages = subscriptionLogic.getOrderedRadioPackages();
        
        UserOrderServiceInfo toShow = null;
        boolean toShowUpgradeInfo = false;
        
        // 此处暂时不考虑列表大于0个以上的情况！
        // 1. 显示时，只显示MusicPackages的第一个（不考虑排序，order之间无优先级的区别）
        if (orderedMusicPackages != null) {
            if (!orderedMusicPackages.isEmpty()) {
                toShow = orderedMusicPackages.get(0);
                if (toShow != null) {
                    toShowUpgradeInfo = true;
                }
            }
        }
        
        // 2. 如果MusicPackages列表为空，取RadioPackages的第一项；显示主提示的判断依据为其sdpSyncState不为"1"
        if (!toShowUpgradeInfo) {
            if (orderedRadioPackages != null && !orderedRadioPackages.isEmpty()) {
                toShow = orderedRadioPackages.get(0);
                if (toShow != null) {
                    if (!"1".equals(toShow.getSdpSyncState())) {
                        toShowUpgradeInfo = true;
                    }
                }
            }
        }
        
        UserOrderServiceInfo toShow2 = toShow;
        // Both checks are needed: a radio order with sdpSyncState "1" sets toShow but leaves
        // toShowUpgradeInfo false, and that case must take the unordered branch.
        if (toShow2 != null && toShowUpgradeInfo) {
            // 有订购，且显示升级信息
            vipUpgradeIcon.setImageResource(R.drawable.icon_vip_ordered);
            String serviceName = toShow2.getMusicServiceInfo().getServiceName();
            vipUpgradeText.setText(serviceName);
            
            // When either AppTool check returns true, the "vip_expired_message" template is filled
            // by replacing %key% with the formatted price. An empty template hides the time text
            // instead.
            if (AppTool.isServiceExpired(toShow2) || AppTool.isServiceActive(toShow2)) {
                // 已过期
                String expiredMessage = ConfigManager.getInstance().getString("vip_expired_message");
                if (TextUtils.isEmpty(expiredMessage)) {
                    vipTimeText.setVisibility(View.GONE);
                } else {
                    String price = AppTool.formatPrice(toShow2.getMusicServiceInfo().getPrice(), null);
                    String priceStr = expiredMessage.replace("%key%", price);
                    vipTimeText.setTextColor(getResources().getColor(R.color.music_plan_cancel_order_text_color));
                    vipTimeText.setText(priceStr);
                }
            } else {
                // 未过期
                String expMessage = ConfigManager.getInstance().getString("vip_expire_message");
                if (TextUtils.isEmpty(expMessage)) {
                    vipTimeText.setVisibility(View.GONE);
                } else {
                    vipTimeText.setTextColor(getResources().getColor(R.color.common_color_c11));
                    int orangeColor = getResources().getColor(R.color.common_color_c1);
                    String endTime = ClockUtil.formatDate(toShow2.getEndTime());
                    
                    // Wraps the formatted end date in a font tag coloured from the c1 colour
                    // resource. Example: the template "until %key%" with end date D becomes "until
                    // <font color=\"#RRGGBB\">D</font>", which Html.fromHtml renders with the date
                    // coloured.
                    StringBuilder orangeDate = new StringBuilder();
                    orangeDate
                        .append("<font color=\"#")
                        .append(AppTool.toHexStringTrimmed(orangeColor))
                        .append("\">").append(endTime).append("</font>");
                    String vipUseTime = expMessage.replace("%key%",
                        orangeDate.toString());
                    vipTimeText.setText(Html.fromHtml(vipUseTime));
                }
            }
            
        } else {
            // 无订购，或不显示升级信息
            vipUpgradeIcon.setImageResource(R.drawable.icon_vip_unordered);
            vipUpgradeText.setText(getString(R.string.gui_userinfo_pagefield_upgrade_to_vip));
            vipTimeText.setText(getString(R.string.gui_userinfo_pagefield_upgrade_to_vip_desc));
            vipTimeText.setTextColor(getResources().getColor(R.color.common_color_c7));
            
        }
        
    }
    
    /**
     * Synchronized on the class, so concurrent initialisers create the directory and assign
     * photoFile one at a time. The directory is created before the File is built so later writes
     * have a parent.
     */
    public static synchronized void initPhotoFile() {
        String cachePhotoDir = StoragePaths.getInstance().getUserHeadPicDir();
        Logger2.logInfo("MyActivity", "initPhotoFile, file path: " + cachePhotoDir);
        FileUtils2.mkdirs(cachePhotoDir);
        photoFile = new File(cachePhotoDir, "photo.png");
    }
    
    /**
     * Shows the locally cached photo as a round drawable, or the default image when nothing
     * decodes. It then calls showUserProfile, which, when logged in with user info, also loads the
     * profile photo URL into the same view through GlideUtils.
     */
    private void refreshPhoto() {
        loadPhotoBitmap();
        if (photoBitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(BitmapUtils.toRoundBitmap(photoBitmap));
            photoImage.setImageDrawable(bd);
        } else {
            photoImage.setImageResource(R.drawable.user_header_default);
        }
        
        showUserProfile();
    }
    
    /**
     * Recursively deletes everything under path but leaves path itself. For a plain file,
     * listFiles returns null, so the recursive call on it does nothing before the file is deleted.
     * Delete failures are logged and the loop continues.
     */
    private void deleteDirectory(File path) {
        File[] files = path.listFiles();
        if (files != null) {
            for (File childFile : files) {
                if (childFile.isDirectory()) {
                    deleteDirectory(childFile);
                    try {
                        boolean result = childFile.delete();
                        Logger2.logDebug("MyActivity", "delete file success = " + result);
                    } catch (Exception de) {
                        Logger2.logError("MyActivity", "Exception: " + de);
                    }
                } else if (childFile.exists()) {
                    deleteDirectory(childFile);
                    try {
                        boolean result = childFile.delete();
                        Logger2.logDebug("MyActivity", "delete file success = " + result);
                    } catch (Exception de) {
                        Logger2.logError("MyActivity", "Exception: " + de);
                    }
                }
            }
        }
    }
    
    /**
     * Logged-out users only see the unlogin layout. When logged in without cached user info, it
     * requests the info and returns; the request's success calls this method again. Otherwise it
     * fills the phone, Facebook, nickname, photo, points, signature, region and medal fields from
     * the cached UserInfo.
     */
    final void showUserProfile() {
        if (!accountLogic.isLoggedIn()) {
            nameLayout.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            nameLayout.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
        }
        
        UserInfo userInfo = accountLogic.getUserInfo();
        if (userInfo == null) {
            Logger2.logInfo("MyActivity", "showUserProfile, userInfo is null");
            requestUserInfo();
            return;
        }
        
        // userID
        String phoneNum = "";
        String facebookId = "";
        // Type "0" IDs are taken as the phone number and type "13" IDs as the Facebook ID. If a
        // type repeats, the last entry in the vector wins.
        Vector<UserID> userIDs = userInfo.getUserIDs();
        if (userIDs != null && !userIDs.isEmpty()) {
            for (UserID userid : userIDs) {
                if ("0".equals(userid.getType())) {
                    phoneNum = userid.getId();
                } else if ("13".equals(userid.getType())) {
                    facebookId = userid.getId();
                }
            }
        }
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(facebookId)) {
            isFacebookBound = true;
        } else {
            isFacebookBound = false;
        }
        
        boolean enableFacebookLogin = accountLogic.isLoginMethod(LoginMethod.Facebook);
        String facebookName = accountLogic.getFacebookName();
        String nickName;
        // With country codes shown, a bound phone "123" is displayed as "+123". Otherwise
        // AppTool.removeCountryCodePrefix formats it. An unbound phone shows the "bind" label in
        // both cases.
        boolean hasBindPhone = !StringUtils.isEmpty(phoneNum);
        if (AppTool.isShowCountryCode()) {
            loginAccountText.setText(hasBindPhone ? "+" + phoneNum
                : getString(R.string.gui_userinfo_pagefield_bind));
        } else {
            loginAccountText.setText(hasBindPhone ? AppTool.removeCountryCodePrefix(phoneNum)
                : getString(R.string.gui_userinfo_pagefield_bind));
        }
        musicAccountInfoLayout.setOnClickListener(
            new ClickForwarder(getResources().getString(R.string.gui_userinfo_pagefield_phone_num), null));
        loginAccountText.setOnClickListener(
            new ClickForwarder(getResources().getString(R.string.gui_userinfo_pagefield_phone_num), null));
        // Both phone views are disabled once a phone number is bound, leaving them clickable only
        // while binding is still possible.
        musicAccountInfoLayout.setEnabled(!hasBindPhone);
        loginAccountText.setEnabled(!hasBindPhone);
        
        boolean hasBindFacebook = !StringUtils.isEmpty(facebookId);
        if (hasBindFacebook) {
            facebookStatusText
                .setText(StringUtils.isEmpty(facebookName) ? getString(R.string.gui_userinfo_pagefield_bound)
                    : facebookName);
        } else {
            facebookStatusText.setText(getString(R.string.gui_userinfo_pagefield_bind));
        }
        
        facebookAccountInfoLayout
            .setOnClickListener(new ClickForwarder(getResources().getString(R.string.gui_userinfo_pagefield_facebook),
                null));
        facebookStatusText
            .setOnClickListener(new ClickForwarder(getResources().getString(R.string.gui_userinfo_pagefield_facebook),
                null));
        
        // The Facebook row is disabled only when a Facebook ID exists without a phone number. IDs
        // {"13"} disable it; {"0", "13"} enable it, and a tap opens the unbind dialog; {"0"}
        // enables it, and a tap opens the bind screen.
        if (hasBindFacebook && !isFacebookBound) {
            facebookAccountInfoLayout.setEnabled(false);
            facebookStatusText.setEnabled(false);
        } else {
            facebookAccountInfoLayout.setEnabled(true);
            facebookStatusText.setEnabled(true);
        }
        
        // Nickname fallback chain: the profile nickname, then, when Facebook login is enabled, the
        // Facebook name or the default label. Otherwise the phone number (formatted as for the
        // account row) or the default label is used.
        nickName = userInfo.getMusicUserInfo() == null ?
            null :
            userInfo.getMusicUserInfo().getNickName();
        if (StringUtils.isEmpty(nickName)) {
            if (enableFacebookLogin) {
                nicknameText.setText(StringUtils.isEmpty(facebookName)
                    ? getString(R.string.gui_userinfo_pagefield_default_nickname_display) : facebookName);
            } else {
                if (AppTool.isShowCountryCode()) {
                    nicknameText.setText(!hasBindPhone
                        ? getString(R.string.gui_userinfo_pagefield_default_nickname_display) : "+" + phoneNum);
                } else {
                    nicknameText.setText(!hasBindPhone
                        ? getString(R.string.gui_userinfo_pagefield_default_nickname_display)
                        : AppTool.removeCountryCodePrefix(phoneNum));
                }
            }
        } else {
            nicknameText.setText(nickName);
        }
        
        String photoUrl = userInfo.getMusicUserInfo() == null ?
            null :
            userInfo.getMusicUserInfo().getHeadFigureURL();
        Logger2.logDebug(getTag(), "showUserProfile, user photoUrl:" + photoUrl);
        
        if (StringUtils.isEmpty(photoUrl)) {
            GlideUtils.loadCircleResourceImage(this,
                R.drawable.user_header_default, photoImage);
        } else {
            GlideUtils.loadCircleImage(this, photoUrl, photoImage,
                R.drawable.user_header_default);
        }
        
        String points = userInfo.getMusicUserInfo() == null ?
            null :
            userInfo.getMusicUserInfo().getUserScore();
        // A missing score shows an empty string rather than hiding the points row.
        pointsValueText.setText(StringUtils.isEmpty(points) ? "" : points);
        
        String signature = userInfo.getMusicUserInfo() == null ?
            null :
            userInfo.getMusicUserInfo().getSignature();
        if (StringUtils.isEmpty(signature)) {
            signatureText.setVisibility(View.GONE);
        } else {
            signatureText.setVisibility(View.VISIBLE);
            signatureText.setText(signature);
        }
        
        String regionCode = userInfo.getMusicUserInfo() == null ?
            null :
            userInfo.getMusicUserInfo().getRegionCode();
        
        if (StringUtils.isEmpty(regionCode)) {
            regionText.setVisibility(View.GONE);
        } else {
            regionText.setVisibility(View.VISIBLE);
            
            regionText.setText(
                String.format(getString(R.string.gui_mymusic_pagefield_user_region), AppTool.getUgcRegionName(regionCode)));
        }
        
        // medal icon
        String levelUrl = userInfo.getMusicUserInfo() == null ?
            null :
            userInfo.getMusicUserInfo().getScoreInfo() == null ?
                null :
                userInfo.getMusicUserInfo().getScoreInfo().getLevelLogo();
        if (TextUtils.isEmpty(levelUrl)) {
            GlideUtils.loadResourceImage(this,
                R.drawable.points_level_default_image_little, medalIcon);
        } else {
            GlideUtils.loadImageSquare(this, levelUrl, medalIcon,
                R.drawable.points_level_default_image_little);
        }
        
    }
    
    /**
     * Success redraws the profile and sliding menus, and failure shows the error. The request is
     * sent through accountLogic.fetchUserInfo.
     */
    private void requestUserInfo() {
        // Triggered by onResume when logged in, by showUserProfile when no user info is cached, by
        // a successful Facebook unbind, and by a bind return with code 73729 and result 73730.
        TaskRequest req = new TaskRequest(getTag(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... objs) {
                ResponseResult resp = (ResponseResult) result;
                if (result.success) {
                    showUserProfile();
                    SlidingMenuManager.getInstance().refreshMenus();
                } else {
                    showErrorResult(resp);
                }
            }
        });
        accountLogic.fetchUserInfo(req);
    }
    
    /**
     * All logic errors on this page are routed to the base activity's handleLogicError.
     */
    private void showErrorResult(ResponseResult resp) {
        handleLogicError(resp);
    }

    /**
     * On OK the user cache is cleared and its bitmaps recycled before WelcomeActivity starts and
     * every activity on the stack is finished. The logout request is sent last with a null
     * callback, so its outcome is never observed here.
     */
    private void showLogoutDialog() {
        PopMenuListener listener = new PopMenuListener(
            getString(R.string.gui_userinfo_pagefield_logout_confirm_title), "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                clearUserCache();
                dialog.dismiss();
                Intent intent = new Intent(MyActivity.this, WelcomeActivity.class);
                startActivity(intent);
                ActivityStackUtil.finishAll();
                
                accountLogic.logout(new TaskRequest("MyActivity", null));
            }
        };
        
        String dialogTitle = getString(R.string.gui_userinfo_pagefield_logout_confirm_title);
        String dialogTip = ConfigManager.getInstance().getString("logout_message");
        DialogUtil.showMessageDialog(this, dialogTitle, dialogTip, listener,
            GaEvent.create(getPageName(), null));
        
    }
    
    /**
     * Handles the crop result (request 172). The raw photo file is recreated empty, and a bitmap
     * is taken from the result's URI, else its "data" parcelable, else "small.jpg" at the external
     * storage root. The bitmap is written as PNG, read back into photoBytes and uploaded as "png".
     * Returns at once while no raw file has been chosen.
     */
    private void getImageToView(Intent data) {
        Logger2.logDebug(getTag(), "getImageToView ,rawPhotoFile = " + rawPhotoFile);
        if (rawPhotoFile == null) {
            return;
        }
        try {
            if (rawPhotoFile.exists() && !rawPhotoFile.delete()) {
                Logger2.logWarn(getTag(), "getImageToView, delete photo file failed.");
            }
            if (!rawPhotoFile.createNewFile()) {
                Logger2.logWarn(getTag(), "getImageToView, create photo file failed.");
            }
        } catch (Exception e) {
            Logger2.logDebugWithThrowable(getTag(), "getImageToView, exception occurs", e);
        }
        Uri uri = data.getData();
        Bitmap bitmap;
        if (uri != null) {
            try {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            } catch (Exception e) {
                Logger2.logError(getTag(), e.getMessage());
                bitmap = null;
            }
        } else {
            Bundle extras = data.getExtras();
            if (extras != null) {
                bitmap = (Bitmap) extras.getParcelable("data");
            } else {
                bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/small.jpg");
            }
        }
        if (bitmap != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(rawPhotoFile);
                // For PNG, Bitmap.compress ignores the quality value of 75 because the format is
                // lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 75, out);
                loadBitmapFromFile(rawPhotoFile);
            } catch (FileNotFoundException e) {
                Logger2.logWarnWithThrowable(getTag(), "getImageToView, file not found", e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Logger2.logWarnWithThrowable(getTag(), "getImageToView, close stream exception, ", e);
                    }
                }
            }
            // The upload only starts when photoBytes holds data after the read-back.
            if (photoBytes != null) {
                sendUpdatePhotoRequest("png", photoBytes);
            }
        }
    }
    
    /**
     * Reads the file through the content resolver, using a FileProvider URI with authority
     * packageName + ".fileProvider" from Android N onward and a file URI below that. A
     * FileNotFoundException is logged and leaves photoBytes as it was. headBitmap is then decoded
     * from photoBytes.
     */
    private void loadBitmapFromFile(File file) {
        ContentResolver resolver = getContentResolver();
        try {
            photoBytes = readStream(resolver.openInputStream(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file) : Uri.fromFile(file)));
        } catch (FileNotFoundException e) {
            Logger2.logWarnWithThrowable(getTag(), "getBitMap, exception occurs", e);
        }
        headBitmap = decodeBitmap(photoBytes);
    }
    
    /**
     * Copies the stream in 1024-byte chunks: a 2500-byte stream is read as 1024, 1024 and 452
     * bytes, then -1 ends the loop. It returns null after an IOException. Both streams are closed
     * in finally, so callers must not use the input stream afterwards.
     */
    public static byte[] readStream(InputStream in) {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger2.logWarnWithThrowable("MyActivity", "readStream, exception occurs", e);
        } finally {
            FileUtils2.closeQuietly(out);
            FileUtils2.closeQuietly(in);
        }
        return null;
    }
    
    /**
     * Decodes with RGB_565, two bytes per pixel and no alpha channel, so a 200x200 image takes
     * 80,000 bytes instead of 160,000 in ARGB_8888. Null input returns null, and BitmapFactory
     * also returns null for bytes it cannot decode.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        if (data != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return null;
    }
    
    /**
     * Builds the directory from the storage root, the "user_head_pic_save_dir" config value and
     * "nouid", and empties it through deleteDirectory. The bitmaps are recycled because the logout
     * that follows finishes every activity.
     */
    private void clearUserCache() {
        StringBuffer path = new StringBuffer()
            .append(StoragePaths.getInstance().getStorageRoot(GlobalConfig.getInstance().getContext()))
            .append(ConfigManager.getInstance().getString("user_head_pic_save_dir")).append("nouid");
        deleteDirectory(new File(path.toString()));
        recycleBitmap(headBitmap);
        recycleBitmap(photoBitmap);
    }
    
    /**
     * The isRecycled check lets the same bitmap be passed more than once without recycling it
     * twice.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
    
    private void openPhotoPicker() {
        DialogUtil.showMyAccountDialog(this);
    }
    
    /**
     * Replaces the shared head photo file that loadPhotoBitmap reads on the next account view
     * setup. Delete and create failures are only logged, because opening the FileOutputStream
     * still creates or truncates the file.
     */
    private void savePhoto(Bitmap bitmap) {
        try {
            if (getPhotoFile().exists() && !getPhotoFile().delete()) {
                Logger2.logWarn(getTag(), "savePhoto, delete old photo file failed.");
            }
            if (!getPhotoFile().createNewFile()) {
                Logger2.logWarn(getTag(), "savePhoto, create new file failed.");
            }
        } catch (IOException e) {
            Logger2.logWarnWithThrowable(getTag(), "savePhoto, delele or create file occurs exception", e);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getPhotoFile());
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, out);
        } catch (FileNotFoundException e) {
            Logger2.logWarnWithThrowable(getTag(), "savePhoto, no file exception", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger2.logWarnWithThrowable(getTag(), "savePhoto, close stream exception", e);
                }
            }
        }
    }
    
    /**
     * Relies on photoFile already being set by initPhotoFile. When the file is missing, the
     * FileNotFoundException leaves data null, photoBitmap becomes null, and refreshPhoto falls
     * back to the default picture.
     */
    private void loadPhotoBitmap() {
        ContentResolver resolver = getContentResolver();
        byte[] data;
        try {
            data = readStream(resolver.openInputStream(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", photoFile)
                : Uri.fromFile(photoFile)));
        } catch (FileNotFoundException e) {
            Logger2.logWarnWithThrowable(getTag(), "getPhotoBitMap, exception occurs", e);
            data = null;
        }
        photoBitmap = decodeBitmap(data);
    }
    
    /**
     * Uploads the bytes with the given type and always toasts the result. On success it re-reads
     * rawPhotoFile into headBitmap, saves it as the shared photo, shows a round copy, and only
     * then deletes the raw file, since the read depends on it. Sliding menus refresh afterwards.
     * Failures go to showErrorResult.
     */
    protected void sendUpdatePhotoRequest(String type, byte[] data) {
        accountLogic.updateHeadFigure(new TaskRequest("MyActivity", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... objs) {
                ResponseResult resp = (ResponseResult) result;
                ToastUtil.tryShowResult(resp);
                if (result.success) {
                    showUserProfile();
                    loadBitmapFromFile(rawPhotoFile);
                    if (headBitmap != null) {
                        savePhoto(headBitmap);
                        BitmapDrawable bd = new BitmapDrawable(BitmapUtils.toRoundBitmap(headBitmap));
                        photoImage.setImageDrawable(bd);
                        if (rawPhotoFile.exists() && !rawPhotoFile.delete()) {
                            Logger2.logWarn("MyActivity",
                                "sendUpdatePhotoRequest, onResult, delete old photo file failed");
                        }
                    }
                    SlidingMenuManager.getInstance().refreshMenus();
                } else {
                    showErrorResult(resp);
                }
            }
        }), type, data);
    }
    
    /**
     * Request codes 1 and 5 recount, 2 re-queries self lists and recounts, 15 (requireLogin's
     * code) forces every query, 170 is the gallery pick, 171 the camera capture and 172 the crop
     * output. The bind check after the switch is independent of these cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                recountItems();
                break;
            case 2:
                // refresh list when selflist deleted
                querySelfLists();
                recountItems();
                break;
            case 5:
                recountItems();
                break;
            case 15:
                queryItemCounts(true);
                break;
            case 170:
                try {
                    handleGalleryResult(data);
                } catch (Exception e) {
                    Logger2.logWarnWithThrowable(getTag(), "onActivityResult, doGetPhotoSuccess, exception occurs", e);
                }
                
                break;
            case 171:
                // The raw file comes from PictureUtil, separate from the shared photoFile.
                // Rotation is fixed and cropping started only when an SD card is reported
                // available.
                rawPhotoFile = PictureUtil.getPhotoFile();
                boolean havSD = FileUtils.checkSDCardavailable();
                if (havSD) {
                    PictureUtil.fixPictureRotation(rawPhotoFile);// rotation if camera picture
                    PictureUtil.cropImage(this, rawPhotoFile);
                }
                break;
            case 172:
                if (data != null) {
                    getImageToView(data);
                }
                break;
            default:
                break;
        }
        if (requestCode == 73729 && resultCode == 73730) {
            Logger2.logInfo(getTag(), "onActivityResult, after bind phone or facebook, start refresh userProfile");
            requestUserInfo();
        }
    }
    
    /**
     * Resolves the picked URI to a file path through the "_data" column and starts a crop on that
     * file. CursorLoader.loadInBackground runs the query on the calling thread here. A null cursor
     * or an empty path skips the crop; exceptions are logged, and the cursor is closed in finally.
     */
    private void handleGalleryResult(final Intent data) {
        rawPhotoFile = PictureUtil.getPhotoFile();
        Cursor cursor = null;
        Uri originalUri = data.getData();
        Logger2.logDebug(getTag(), "doGetPhotoSuccess, photofile = " + rawPhotoFile + ", uri = "
            + originalUri.getPath());
        
        String[] proj = {"_data"};
        CursorLoader cursorLoader = new CursorLoader(this, originalUri, proj, null, null, null);
        try {
            cursor = cursorLoader.loadInBackground();
            if (cursor != null) {
                cursor.moveToFirst();
                String realPath = cursor.getString(cursor.getColumnIndex(proj[0]));
                if (!StringUtils.isEmpty(realPath)) {
                    PictureUtil.cropImage(this, new File(realPath));
                }
            }
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(getTag(), "doGetPhotoSuccess, exception occurs", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Runs the remote queries on a new thread. Each query runs when force is true or when its tip
     * type is shown. The thread then stores the finished offline task count as a string, with a
     * null list counted as 0, and posts recountItems back to the UI thread. The local music scan
     * starts on the calling thread and reports through onQuerySuccess.
     */
    private void queryItemCounts(final boolean force) {
        // query content for tips
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (force
                    || TipManager.getInstance()
                        .isTipShown(TipManager.TipType.mymusic_favoritealbum_tip, null)
                    || TipManager.getInstance()
                        .isTipShown(TipManager.TipType.mymusic_favoritesyslist_tip, null)
                    || TipManager.getInstance().isTipShown(
                        TipManager.TipType.mymusic_favoriteSharedUserPlayList_tip, null)) {
                    queryFavoritePlaylistAndAlbum();
                }
                if (force || TipManager.getInstance().isTipShown(TipManager.TipType.mymusic_selflist_tip, null)) {
                    querySelfLists();
                }
                if (force || TipManager.getInstance()
                    .isTipShown(TipManager.TipType.mymusic_favoritesong_tip, null)) {
                    queryFavoriteSongs();
                }
                if (force || TipManager.getInstance()
                    .isTipShown(TipManager.TipType.myplaylist_favoriteartist_tip, null)) {
                    queryFavoriteSingers();
                }
                if (force || TipManager.getInstance()
                    .isTipShown(TipManager.TipType.mymusic_myuploaded_songs_tip, null)) {
                    queryMyUploadedSongs();
                }
                DownloadTaskService downloadTaskLogic = (DownloadTaskService) LogicCenter.getInstance()
                    .getLogic(LogicType.DownloadLogic);
                List<DownloadTask> dowingTasks = downloadTaskLogic.queryFinishedOfflineTasks();
                int downTaskCount = (dowingTasks == null) ? 0 : dowingTasks.size();
                UserDataStore.getInstance().saveString("key_offline_song_num", String.valueOf(downTaskCount));
                downloadTaskLogic.queryFinishedTasks(UrlType.full);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recountItems();
                    }
                });
            }
        }).start();
        LocalMusicManager.getInstance().startQuery((Object) this);
        
    }
    
    /**
     * Reads the eight fixed counts from myMusicLogic, which makes these stored totals override
     * counts set earlier by fetch callbacks. It then rebuilds the list once at the end rather than
     * after each count.
     */
    private void recountItems() {
        Logger2.logDebug(getTag(), "researchItemNumber begin");
        int localSongsNum = myMusicLogic.countSongs(SongListType.localListSong, null);
        localSongsItem.setCount(localSongsNum);
        int downloadSongsNumber = myMusicLogic.countSongs(SongListType.offlineSong, null);
        offlineSongsItem.setCount(downloadSongsNumber);
        int recentPlayNumber = myMusicLogic.countSongs(SongListType.recentPlaySong, null);
        recentPlayItem.setCount(recentPlayNumber);
        int favoriteSongsNumber = myMusicLogic.countSongs(SongListType.favoriteSong, null);
        favoriteSongsItem.setCount(favoriteSongsNumber);
        int favoriteSingerNumber = myMusicLogic.countSongs(SongListType.favoriteArtist, null);
        favoriteArtistsItem.setCount(favoriteSingerNumber);
        int purchaseSongNumber = myMusicLogic.countSongs(SongListType.purchasedSong, null);
        purchasedItem.setCount(purchaseSongNumber);
        int ringtoneNumber = myMusicLogic.countSongs(SongListType.purchaseRingTone, null);
        ringtoneItem.setCount(ringtoneNumber);
        int myUploadedNumber = myMusicLogic.countSongs(SongListType.myUploadedSongs, null);
        myUploadedItem.setCount(myUploadedNumber);
        refreshItemCounts();
        Logger2.logDebug(getTag(), "researchItemNumber end");
    }
    
    /**
     * Removes the download monitor registered in onResume, keeping one active monitor per visible
     * period.
     */
    @Override
    protected void onPause() {
        super.onPause();
        downloadLogic.stopMonitor(downloadRequestId, DownloadType.MusicDownload);
    }
    
    /**
     * The pinned flag restores the last tab the user chose: pinned shows the music list, otherwise
     * the account panel. The profile is refreshed remotely when logged in and drawn directly
     * otherwise. The list is drawn from current counts before the queries run, and a download
     * monitor is registered whose onComplete rescans local music so the local count follows
     * finished downloads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        // check if need to show home page
        if (SlidingMainActivity.getInstance().isPinned()) {
            currentTabIndex = 0;
            tabBar.setPosition(currentTabIndex);
            tabBar.setData(buildTabs());
            musicListView.setVisibility(View.VISIBLE);
            userInfoScrollView.setVisibility(View.GONE);
        } else {
            currentTabIndex = 1;
            tabBar.setPosition(currentTabIndex);
            tabBar.setData(buildTabs());
            musicListView.setVisibility(View.GONE);
            userInfoScrollView.setVisibility(View.VISIBLE);
        }
        
        if (accountLogic.isLoggedIn()) {
            requestUserInfo();
        } else {
            showUserProfile();
        }
        refreshUserLoginInfo();
        refreshItemCounts();
        
        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_tip, null, false);
        // Passes true only on the first resume, because firstResume is cleared right after.
        queryItemCounts(firstResume);
        firstResume = false;
        
        TaskRequest req = new TaskRequest(getTag(), null);
        req.setStateListener(new DownloadStateListener() {
            
            @Override
            public void onStart(DownloadTask task) {
            }
            
            @Override
            public void onQueuing(DownloadTask task) {
            }
            
            @Override
            public void onProgress(DownloadTask task) {
            }
            
            @Override
            public void onPause(DownloadTask task) {
            }
            
            @Override
            public void onConnError(DownloadTask task) {
            }
            
            @Override
            public void onCancel(DownloadTask task) {
            }
            
            @Override
            public void onComplete(DownloadTask task) {
                LocalMusicManager.getInstance().startQuery((Object) MyActivity.this);
                
            }
        });
        int id = downloadLogic.startMonitor(req, DownloadType.MusicDownload);
        downloadRequestId = id;
        
    }
    
    @Override
    public boolean isSlidingMainPage() {
        return !titleTipDisabled;
    }
    
    /**
     * A failed scan leaves localSongsItem with its previous count.
     */
    @Override
    public void onQueryFailed() {
    }
    
    /**
     * The result set is not read; the local count is taken from myMusicLogic instead and the list
     * is redrawn.
     */
    @Override
    public void onQuerySuccess(LocalMusicQueryResult resultSet) {
        int localSongsNum = myMusicLogic.countSongs(SongListType.localListSong, null);
        localSongsItem.setCount(localSongsNum);
        refreshItemCounts();
        
    }
    
    /**
     * The adapter receives messageHandler, which is how row taps reach the switch above. The items
     * are only styled here, and nothing is shown until the first refreshItemCounts.
     */
    private void initAdapter() {
        adapter = new MyMusicListAdapter(this, messageHandler);
        musicListView.setAdapter(adapter);
        initItems();
    }
    
    /**
     * The uploaded songs and page items are only styled when UGC is supported, and
     * refreshItemCounts adds them under the same check.
     */
    private void initItems() {
        initLocalItem();
        initOfflineItem();
        initRecentItem();
        initFavoriteSongsItem();
        initFavoriteArtistsItem();
        initPurchasedItem();
        initRingtoneItem();
        initGiftItem();
        if (AppTool.isSupportUgc()) {
            initMyUploadedItem();
            initMyPageItem();
        }
    }
    
    private void initMyPageItem() {
        myPageItem.setStyle(ItemStyle.normal);
        myPageItem.setSource(ListSource.mypage);
    }
    
    private void initMyUploadedItem() {
        myUploadedItem.setStyle(ItemStyle.normal);
        myUploadedItem.setSource(ListSource.myuploadedsongs);
    }
    
    private void initLocalItem() {
        localSongsItem.setStyle(ItemStyle.normal);
        localSongsItem.setSource(ListSource.local);
    }
    
    private void initOfflineItem() {
        offlineSongsItem.setStyle(ItemStyle.normal);
        offlineSongsItem.setSource(ListSource.offlinestreaming);
    }
    
    private void initRecentItem() {
        recentPlayItem.setStyle(ItemStyle.normal);
        recentPlayItem.setSource(ListSource.recentplay);
    }
    
    /**
     * The favorite source is one of the cases refreshPlaylistOfflineCounts reads an offline count
     * for, using a fixed favourite-list key.
     */
    private void initFavoriteSongsItem() {
        favoriteSongsItem.setStyle(ItemStyle.normal);
        favoriteSongsItem.setSource(ListSource.favorite);
    }
    
    private void initFavoriteArtistsItem() {
        favoriteArtistsItem.setStyle(ItemStyle.normal);
        favoriteArtistsItem.setSource(ListSource.favorartist);
    }
    
    private void initPurchasedItem() {
        purchasedItem.setStyle(ItemStyle.normal);
        purchasedItem.setSource(ListSource.mypurchase);
    }
    
    private void initGiftItem() {
        giftItem.setStyle(ItemStyle.normal);
        giftItem.setSource(ListSource.mygift);
    }
    
    private void initRingtoneItem() {
        ringtoneItem.setStyle(ItemStyle.normal);
        ringtoneItem.setSource(ListSource.myringtones);
    }
    
    /**
     * Builds a fresh pair of tabs on each call, and every switch rebuilds them so the bar reflects
     * the new position. The music tab pins the sliding page, so the next onResume reopens on the
     * list. The account tab unpins it.
     */
    private List<TabItem> buildTabs() {
        List<TabItem> tabList = new ArrayList<TabItem>();
        TabItem myMusicItem = new TabItem();
        myMusicItem.setTitle(getString(R.string.gui_my_pagetab_mymusic));
        myMusicItem.setClickListener(new TabClickListener() {
            @Override
            public void onClick() {
                Logger2.logDebug("MyActivity", "doClickAction:myMusicItem");
                if (currentTabIndex == 0) {
                    return;
                }
                currentTabIndex = 0;
                SlidingMainActivity.getInstance().setPinned(true);
                tabBar.setPosition(currentTabIndex);
                tabBar.setData(buildTabs());
                musicListView.setVisibility(View.VISIBLE);
                userInfoScrollView.setVisibility(View.GONE);
            }
        });
        
        tabList.add(myMusicItem);
        TabItem myAccountItem = new TabItem();
        myAccountItem.setTitle(getString(R.string.gui_my_pagetab_myaccount));
        myAccountItem.setClickListener(new TabClickListener() {
            @Override
            public void onClick() {
                Logger2.logDebug("MyActivity", "doClickAction:myAccountItem");
                // The login check runs before the index check, so a logged-out tap always launches
                // login, even when the account tab is already current.
                if (!accountLogic.isLoggedIn()) {
                    LoginNavigator.launchLogin(MyActivity.this);
                    return;
                }
                if (1 == currentTabIndex) {
                    return;
                }
                currentTabIndex = 1;
                SlidingMainActivity.getInstance().setPinned(false);
                tabBar.setPosition(currentTabIndex);
                tabBar.setData(buildTabs());
                musicListView.setVisibility(View.GONE);
                userInfoScrollView.setVisibility(View.VISIBLE);
            }
        });
        tabList.add(myAccountItem);
        return tabList;
    }
    
    /**
     * The flag passed in is whether the whole playlist section holds three or fewer entries.
     */
    private MyMusicItem createAddSelfListItem(boolean IsLoaded) {
        MyMusicItem item = new MyMusicItem();
        item.setStyle(ItemStyle.normal);
        item.setSource(ListSource.addselflist);
        item.setLoaded(IsLoaded);
        return item;
    }
    
    /**
     * The expand and collapse rows differ only in sort order, down or up, and are both created
     * with the oper style.
     */
    private MyMusicItem createExpandItem() {
        MyMusicItem item = new MyMusicItem();
        item.setStyle(ItemStyle.oper);
        item.setOrder(MyMusicItem.SortOrder.down);
        return item;
    }
    
    private MyMusicItem createCollapseItem() {
        MyMusicItem item = new MyMusicItem();
        item.setStyle(ItemStyle.oper);
        item.setOrder(MyMusicItem.SortOrder.up);
        return item;
    }
    
    private MyMusicItem createBlankItem() {
        MyMusicItem item = new MyMusicItem();
        item.setStyle(ItemStyle.blank);
        return item;
    }
    
    /**
     * Rebuilds the whole list: local, offline, recent, a blank row, the optional UGC pair plus a
     * blank row, favourite songs, then the playlist section, then a blank row, artists, another
     * blank row, purchased, ringtone and gift. Example with 2 self lists, 2 playlists and 1 album:
     * collapsed shows self1, self2 and pl1, then an expand row. Expanded shows all 5, an add row
     * flagged false and a collapse row.
     */
    public void refreshItemCounts() {
        if (adapter == null) {
            return;
        }
        
        displayItems.clear();
        displayItems.add(localSongsItem);
        displayItems.add(offlineSongsItem);
        displayItems.add(recentPlayItem);
        MyMusicItem musicItem1 = createBlankItem();
        displayItems.add(musicItem1);
        if (AppTool.isSupportUgc()) {
            displayItems.add(myUploadedItem);
            displayItems.add(myPageItem);
            MyMusicItem musicItem2 = createBlankItem();
            displayItems.add(musicItem2);
        }
        displayItems.add(favoriteSongsItem);
        // handle playlist item count
        int numberPlaylistItems = selfListItems.size() + playlistItems.size() + albumItems.size();
        if (numberPlaylistItems <= 3) {
            showAllItems = false;// close expand / close list
        }
        
        // One index is shared across the three loops, so the collapsed limit of three applies to
        // self lists first, then playlists, then albums.
        int playlistIndex = 0;
        for (MyMusicItem item : selfListItems) {
            if (showAllItems || playlistIndex < 3) {
                displayItems.add(item);
                playlistIndex++;
            } else {
                break;
            }
        }
        
        for (MyMusicItem item : playlistItems) { // system list contains favorite lists
            if (showAllItems || playlistIndex < 3) {
                displayItems.add(item);
                playlistIndex++;
            } else {
                break;
            }
        }
        
        for (MyMusicItem item : albumItems) {
            if (showAllItems || playlistIndex < 3) {
                displayItems.add(item);
                playlistIndex++;
            } else {
                break;
            }
        }
        
        if (showAllItems || numberPlaylistItems <= 3) {
            MyMusicItem addselfListItem = createAddSelfListItem(numberPlaylistItems <= 3);
            displayItems.add(addselfListItem);
        }
        if (numberPlaylistItems > 3) {
            MyMusicItem operItem = showAllItems ? createCollapseItem() : createExpandItem();
            displayItems.add(operItem);
        }
        
        // refresh playlist and album offline songs count
        refreshPlaylistOfflineCounts();
        
        MyMusicItem musicItem3 = createBlankItem();
        displayItems.add(musicItem3);
        displayItems.add(favoriteArtistsItem);
        MyMusicItem musicItem4 = createBlankItem();
        displayItems.add(musicItem4);
        displayItems.add(purchasedItem);
        displayItems.add(ringtoneItem);
        displayItems.add(giftItem);
        // Edit mode is enabled only while the playlist section has three or fewer entries, the
        // same condition that shows the add row without an expand row.
        adapter.setEditMode(numberPlaylistItems <= 3);
        adapter.setItems(displayItems);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * For each normal row whose source has a stored key, it reads a string count and sets the
     * row's offline count, with parseIntOrZero turning a missing or bad value into 0. The key is
     * "key_offline_song_num" plus a per-source prefix and id: self list "42" reads
     * "key_offline_song_numkey_self_list_list_id42". Rows whose list, album or list result is null
     * are skipped.
     */
    public void refreshPlaylistOfflineCounts() {
        Logger2.logDebug(getTag(), "doGetOfflineAvailSuc");
        for (MyMusicItem item : displayItems) {
            if (item.getStyle() == ItemStyle.normal) {
                int offlineSongNum = 0;
                switch (item.getSource()) {
                    case favorite:
                        String storedSongNum = UserDataStore.getInstance()
                            .getStoredString("key_offline_song_num" + "key_favourite_songs_list_id");
                        offlineSongNum = StringUtils.parseIntOrZero(storedSongNum);
                        item.setOfflineCount(offlineSongNum);
                        break;
                    case selflist:
                        if (item.getPlayList() == null) {
                            break;
                        }
                        String listId = "key_self_list_list_id" + item.getPlayList().getPlayListID();
                        storedSongNum = UserDataStore.getInstance()
                            .getStoredString("key_offline_song_num" + listId);
                        offlineSongNum = StringUtils.parseIntOrZero(storedSongNum);
                        item.setOfflineCount(offlineSongNum);
                        break;
                    case sysalbums:
                        if (item.getAlbum() == null) {
                            break;
                        }
                        String albumId = "key_favourite_album_list_id" + item.getAlbum().getAlbumCode();
                        UserDataStore userData1 = UserDataStore.getInstance();
                        storedSongNum = userData1
                            .getStoredString("key_offline_song_num" + albumId);
                        offlineSongNum = StringUtils.parseIntOrZero(storedSongNum);
                        item.setOfflineCount(offlineSongNum);
                        break;
                    case playlist:
                        if (item.getListResult() == null) {
                            break;
                        }
                        String sysId = "key_system_list_list_id" + item.getListResult().getCoreInfo()
                            .getListCode();
                        UserDataStore userData2 = UserDataStore.getInstance();
                        storedSongNum = userData2
                            .getStoredString("key_offline_song_num" + sysId);
                        offlineSongNum = StringUtils.parseIntOrZero(storedSongNum);
                        item.setOfflineCount(offlineSongNum);
                        break;
                    default:
                        break;
                }
            }
        }
        
    }
    
    /**
     * Request code 15 makes a completed login force a full requery in onActivityResult.
     */
    private void requireLogin() {
        LoginNavigator.launchLogin(this, 15);
    }
    
    /**
     * This activity is passed as the callback, so choosing delete calls onSelected, which then
     * reads pendingDeleteItem.
     */
    private void showPlaylistMoreMenu() {
        MusicMoreManager.getInstance().showSelflistDelete(this, this);
        
    }
    
    private <T> void startActivityOf(Class<T> targetActivity) {
        Logger2.logDebug(getTag(), "jumpToAcitivty | targetActivity = " + targetActivity.getName());
        Intent it = new Intent(this, targetActivity);
        startActivity(it);
    }
    
    @Override
    public void onSelected(Object obj) {
        // remove self list & album
        confirmDeleteItem(pendingDeleteItem);
    }
    
    /**
     * Builds the prompt from a config template, with the item's name wrapped in a coloured font
     * tag. Example: "Delete %playlistname%?" with the name "Rock" becomes "Delete <font
     * color=\"#D24C63\">Rock</font>?", rendered by Html.fromHtml. Albums use "album_delete_hint"
     * and the %albumname% placeholder. On OK each branch deletes its item and then re-queries only
     * its own section.
     */
    private void confirmDeleteItem(final MyMusicItem item) {
        
        String itemNameHtml = "";
        if (item.getSource() == ListSource.selflist) {
            itemNameHtml = "<font color=\"#D24C63\">" + item.getPlayList().getPlayListName() + "</font>";
        } else if (item.getSource() == ListSource.sysalbums) {
            itemNameHtml = "<font color=\"#D24C63\">" + item.getAlbum().getAlbumName() + "</font>";
        } else if (item.getSource() == ListSource.playlist) {
            itemNameHtml = "<font color=\"#D24C63\">" + item.getListResult().getCoreInfo().getListName() + "</font>";
        }
        
        String dialogTip = ConfigManager.getInstance().getString("playlist_delete_hint");
        String tag = "%playlistname%";
        if (item.getSource() == ListSource.sysalbums) {
            dialogTip = ConfigManager.getInstance().getString("album_delete_hint");
            tag = "%albumname%";
            
        }
        
        // A missing hint is shown as an empty message.
        if (dialogTip != null) {
            dialogTip = dialogTip.replace(tag, itemNameHtml);
        } else {
            dialogTip = "";
        }
        
        PopMenuListener popListener = new PopMenuListener(
            getString(R.string.gui_userinfo_pagefield_logout_confirm_title), "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                if (item.getSource() == ListSource.selflist) {
                    myMusicLogic.deletePlayList(
                        new TaskRequest("MyActivity", new SimpleHostedLogicCallback() {
                            @Override
                            public void onResult(CommandResult result, Object... objs) {
                                Logger2.logDebug("MyActivity", "delSelfList | onResult");
                                ResponseResult resp = (ResponseResult) result;
                                ToastUtil.tryShowResult(resp);
                                if (resp.success) {
                                    Logger2.logDebug("MyActivity", "delSelfList | success!");
                                    querySelfLists();
                                } else {
                                    showErrorResult(resp);
                                }
                            }
                        }).setTag(item.getPlayList().getPlayListName()), item.getPlayList().getPlayListID());
                } else if (item.getSource() == ListSource.sysalbums) {
                    
                    List<String> delList = new ArrayList<String>();
                    delList.add(item.getAlbum().getAlbumCode());
                    myMusicLogic.deleteFavoriteAlbums(
                        new TaskRequest("MyActivity", new SimpleHostedLogicCallback() {
                            @Override
                            public void onResult(CommandResult result, Object... objs) {
                                Logger2.logDebug("MyActivity", "delFavoriteAlbum | onResult");
                                ResponseResult resp = (ResponseResult) result;
                                ToastUtil.tryShowResult(resp);
                                if (resp.success) {
                                    Logger2.logDebug("MyActivity", "delFavoriteAlbum | success!");
                                    queryFavoriteAlbums();
                                } else {
                                    showErrorResult(resp);
                                }
                            }
                        }).setTag(item.getAlbum().getAlbumName()), delList);
                } else if (item.getSource() == ListSource.playlist) {
                    List<String> delList = new ArrayList<String>();
                    delList.add(item.getListResult().getCoreInfo().getListCode());
                    myMusicLogic.cancelFavoriteLists(
                        new TaskRequest("MyActivity", new SimpleHostedLogicCallback() {
                            @Override
                            public void onResult(CommandResult result, Object... objs) {
                                ResponseResult resp = (ResponseResult) result;
                                ToastUtil.tryShowResult(resp);
                                if (resp.success) {
                                    Logger2.logDebug("MyActivity", "delFavoriteSonglist | success!");
                                    queryFavoritePlaylists();
                                } else {
                                    showErrorResult(resp);
                                }
                            }
                        }).setTag(item.getListResult().getCoreInfo().getListName()), delList);
                }
                dialog.dismiss();
            }
        };
        
        String dialogTitle = getString(R.string.gui_userinfo_pagefield_logout_confirm_title);
        DialogUtil.showMessageDialog(this, dialogTitle, Html.fromHtml(dialogTip), popListener,
            GaEvent.create(getPageName(), null));
        
    }
    
    /**
     * Two steps: the query returns a fetcher in resp.fetcher, which is stored before fetch is
     * called because the fetch callback reads isFirstPage on that field. Fetch callbacks are
     * hosted on logicScheduler.
     */
    private void queryFavoritePlaylistAndAlbum() {
        TaskRequest req = new TaskRequest(null, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... objs) {
                Logger2.logDebug("MyActivity", "queryFavoritePlaylistAndAlbum | onResult");
                ResponseResult resp = (ResponseResult) result;
                if (resp.success) {
                    Logger2.logDebug("MyActivity", "queryFavoriteAlbums | success!");
                    favoritePlaylistAndAlbumFetcher = (DataFetcher<CollectionInfo>) resp.fetcher;
                    favoritePlaylistAndAlbumFetcher
                        .fetch(new FavoritePlaylistAndAlbumFetchCallback(logicScheduler));
                } else {
                    showErrorResult(resp);
                }
                
            }
        });
        myMusicLogic.queryFavoriteAlbumsAndPlaylists(req);
        
    }
    
    /**
     * Reached after a favourite system list is cancelled; it refreshes playlistItems alone through
     * SystemListFetchCallback.
     */
    private void queryFavoritePlaylists() {
        TaskRequest req = new TaskRequest(null, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... objs) {
                Logger2.logDebug("MyActivity", "queryFavoriteSonglists | onResult");
                ResponseResult resp = (ResponseResult) result;
                if (resp.success) {
                    Logger2.logDebug("MyActivity", "queryFavoriteSonglists | success!");
                    favoritePlaylistFetcher = (DataFetcher<ListResultInfo>) resp.fetcher;
                    favoritePlaylistFetcher.fetch(new SystemListFetchCallback(logicScheduler));
                } else {
                    showErrorResult(resp);
                }
                
            }
        });
        myMusicLogic.queryFavoriteLists(req);
    }
    
    /**
     * Same two-step flow as the other queries; the fetched page only sets the favourite song
     * count.
     */
    private void queryFavoriteSongs() {
        TaskRequest req = new TaskRequest(null, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... objs) {
                Logger2.logDebug("MyActivity", "queryFavoriteSongs | onResult");
                ResponseResult resp = (ResponseResult) result;
                if (resp.success) {
                    Logger2.logDebug("MyActivity", "queryFavoriteSongs | success!");
                    favoriteSongFetcher = (DataFetcher<MusicContent>) resp.fetcher;
                    favoriteSongFetcher.fetch(new FavoriteSongFetchCallback(logicScheduler));
                } else {
                    showErrorResult(resp);
                }
                
            }
        });
        myMusicLogic.queryFavoriteSongs(req);
    }
    
    /**
     * Reached after an album delete; only albumItems is replaced, and favourite playlist rows are
     * left alone.
     */
    private void queryFavoriteAlbums() {
        TaskRequest req = new TaskRequest(null, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... objs) {
                Logger2.logDebug("MyActivity", "queryFavoriteAlbums | onResult");
                ResponseResult resp = (ResponseResult) result;
                if (resp.success) {
                    Logger2.logDebug("MyActivity", "queryFavoriteAlbums | success!");
                    favoriteAlbumFetcher = (DataFetcher<AlbumInfo>) resp.fetcher;
                    favoriteAlbumFetcher.fetch(new FavoriteAlbumFetchCallback(logicScheduler));
                } else {
                    showErrorResult(resp);
                }
            }
        });
        myMusicLogic.queryFavoriteAlbums(req);
    }
    
    /**
     * Fetches favourite artists so the fetch callback can set the artist row's count from the page
     * size.
     */
    private void queryFavoriteSingers() {
        TaskRequest req = new TaskRequest(null, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... objs) {
                Logger2.logDebug("MyActivity", "queryFavoriteSingers | onResult");
                ResponseResult resp = (ResponseResult) result;
                if (resp.success) {
                    Logger2.logDebug("MyActivity", "queryFavoriteSingers | success!");
                    favoriteSingerFetcher = (DataFetcher<ArtistInfo>) resp.fetcher;
                    favoriteSingerFetcher.fetch(new FavoriteSingerFetchCallback(logicScheduler));
                } else {
                    showErrorResult(resp);
                }
                
            }
        });
        myMusicLogic.queryFavoriteArtists(req);
    }
    
    /**
     * Called from queryItemCounts, from a request code 2 return and after a self list delete,
     * always with false as the second argument to queryPlayLists.
     */
    private void querySelfLists() {
        TaskRequest req = new TaskRequest(null, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... objs) {
                Logger2.logDebug("MyActivity", "querySelfLists | onResult");
                ResponseResult resp = (ResponseResult) result;
                if (resp.success) {
                    Logger2.logDebug("MyActivity", "querySelfLists | success!");
                    selfListFetcher = (DataFetcher<PlayListInfo>) resp.fetcher;
                    selfListFetcher.fetch(new SelfListFetchCallback(logicScheduler));
                } else {
                    showErrorResult(resp);
                }
                
            }
        });
        myMusicLogic.queryPlayLists(req, false);
    }
    
    /**
     * Queries songs through musicLogic with three null arguments and the page tag. The returned
     * fetcher goes to MyUploadedSongsFetchCallback, which only re-styles and redraws.
     */
    private void queryMyUploadedSongs() {
        
        TaskRequest req = new TaskRequest(getTag(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... objs) {
                ResponseResult resp = (ResponseResult) result;
                myUploadedSongsFetcher = (DataFetcher<MusicContent>) resp.fetcher;
                myUploadedSongsFetcher.fetch(new MyUploadedSongsFetchCallback(logicScheduler));
            }
        });
        musicLogic.querySongs(req, null, null, null);
        
    }
    
    /**
     * Rebuilds selfListItems from the page; a null or empty list leaves it empty. Both branches
     * redraw, so removals show as well.
     */
    public void onSelfListsLoadedInternal(List<PlayListInfo> list) {
        selfListItems.clear();
        if (list != null && !list.isEmpty()) {
            for (PlayListInfo item : list) {
                MyMusicItem selfListItem = createSelfListItem(item);
                selfListItems.add(selfListItem);
            }
            refreshItemCounts();
        } else {
            refreshItemCounts();
        }
        
    }
    
    /**
     * The row count comes from the playlist's content count, not from its songs.
     */
    private MyMusicItem createSelfListItem(PlayListInfo item) {
        MyMusicItem myMusicItem = new MyMusicItem();
        myMusicItem.setStyle(ItemStyle.normal);
        myMusicItem.setSource(ListSource.selflist);
        myMusicItem.setPlayList(item);
        myMusicItem.setCount(item.getContentCount());
        return myMusicItem;
    }
    
    private void onSelfListsLoaded(List<PlayListInfo> list) {
        onSelfListsLoadedInternal(list);
    }
    
    /**
     * Re-styles the artist row before setting its count to the size of the delivered list, or 0
     * when it is null or empty.
     */
    private void onFavoriteArtistsLoaded(List<ArtistInfo> list) {
        initFavoriteArtistsItem();
        if (list != null && !list.isEmpty()) {
            favoriteArtistsItem.setCount(list.size());
        } else {
            favoriteArtistsItem.setCount(0);
        }
        refreshItemCounts();
    }
    
    private void onFavoriteAlbumsLoaded(List<AlbumInfo> list) {
        updateAlbumItems(list);
    }
    
    /**
     * The favourite song count becomes the delivered list's size, and null or empty gives 0.
     */
    private void onFavoriteSongsLoaded(List<MusicContent> list) {
        if (list != null && !list.isEmpty()) {
            favoriteSongsItem.setCount(list.size());
        } else {
            favoriteSongsItem.setCount(0);
        }
        refreshItemCounts();
    }
    
    private void onFavoritePlaylistsLoaded(List<ListResultInfo> list) {
        updatePlaylistItems(list);
    }
    
    /**
     * Replaces playlistItems entirely, so favourite playlists no longer returned disappear on the
     * next rebuild.
     */
    private void updatePlaylistItems(List<ListResultInfo> list) {
        playlistItems.clear();
        if (list != null && !list.isEmpty()) {
            for (ListResultInfo item : list) {
                MyMusicItem playlistItem = createPlaylistItem(item);
                playlistItems.add(playlistItem);
            }
            refreshItemCounts();
        } else {
            refreshItemCounts();
        }
        
    }
    
    private MyMusicItem createPlaylistItem(ListResultInfo item) {
        MyMusicItem myMusicItem = new MyMusicItem();
        myMusicItem.setStyle(ItemStyle.normal);
        myMusicItem.setSource(ListSource.playlist);
        myMusicItem.setListResult(item);
        myMusicItem.setCount(item.getContentCount());
        return myMusicItem;
    }
    
    private void updateAlbumItems(List<AlbumInfo> list) {
        albumItems.clear();
        if (list != null && !list.isEmpty()) {
            for (AlbumInfo item : list) {
                MyMusicItem albumItem = createAlbumItem(item);
                albumItems.add(albumItem);
            }
            refreshItemCounts();
        } else {
            refreshItemCounts();
        }
        
    }
    
    /**
     * Album rows take their count from getMusicCount, while playlist rows use getContentCount.
     */
    private MyMusicItem createAlbumItem(AlbumInfo item) {
        MyMusicItem myMusicItem = new MyMusicItem();
        myMusicItem.setStyle(ItemStyle.normal);
        myMusicItem.setSource(ListSource.sysalbums);
        myMusicItem.setAlbum(item);
        myMusicItem.setCount(item.getMusicCount());
        return myMusicItem;
    }
    
    /**
     * Sets the plan tip when the user is logged in without an order, and marks the profile
     * complete only when it has a nickname plus a photo URL or head figure bytes. The tip strip
     * shows when "pointsandmedal" is "1" and either a plan tip exists or the profile is
     * incomplete. Example: config "1", an order, and a name with URL hide it; config "1" with no
     * order shows it.
     */
    private void refreshUserLoginInfo() {
        boolean needCompleteInfo = true;// 获取资料失败或未获取成功
        if (accountLogic.getUserInfo() != null && accountLogic.getUserInfo().getMusicUserInfo() != null) {
            String userName = accountLogic.getUserInfo().getMusicUserInfo().getNickName();
            String photoUrl = accountLogic.getUserInfo().getMusicUserInfo().getHeadFigureURL();
            byte[] photoBytes = accountLogic.getUserInfo().getMusicUserInfo().getHeadFigure();
            if (!TextUtils.isEmpty(userName) && (!TextUtils.isEmpty(photoUrl) || (photoBytes != null))) {
                needCompleteInfo = false;
            }
        }
        if (accountLogic.isLoggedIn() && !subscriptionLogic.hasOrder()) {
            titleTipResId = R.string.gui_common_pagetitle_tip_open_music_plan;
        } else {
            titleTipResId = -1;
        }
        
        // points and level
        String showPoints = ConfigManager.getInstance().getString("pointsandmedal");
        Logger2.logDebug(getTag(), "showUserLoginInfo, showPoints = " + showPoints);
        if ("1".equals(showPoints)) {
            showTitleTips = true;
            if (titleTipResId <= 0 && !needCompleteInfo) {
                showTitleTips = false;
            }
        } else {
            showTitleTips = false;
        }
        refreshTitleTip(showTitleTips);
    }
    
    /**
     * The resource text from getTipTextRes takes precedence over the "updateprofileattention"
     * config string. getTipColorRes here always returns a drawable id, so the icon branch shows
     * it. bringToFront keeps the strip above its siblings.
     */
    private void refreshTitleTip(boolean isShowTitleTips) {
        Logger2.logDebug(getTag(), "refreshUserTitleTipView, isShowTitleTips = " + isShowTitleTips);
        userinfoTipsLayout.setVisibility(isShowTitleTips ? View.VISIBLE : View.GONE);
        userinfoTipsLayout.bringToFront();
        
        int tipTextResId = getTipTextRes();
        String tipTextStr = getTipText();
        int tipIconResId = getTipColorRes();
        Logger2.logDebug(getTag(), "refreshUserTitleTipView , tipTextResId = " + tipTextResId
            + ", tipTextStr = " + tipTextStr + ", tipIconResId = " + tipIconResId);
        if (tipTextResId > 0 || !TextUtils.isEmpty(tipTextStr)) {
            tipText.setVisibility(View.VISIBLE);
            if (tipTextResId > 0) {
                Logger2.logDebug(getTag(), "refreshUserTitleTipView , show musicclub tip");
                tipText.setText(tipTextResId);
            } else {
                Logger2.logDebug(getTag(), "refreshUserTitleTipView , show update profile tip");
                tipText.setText(tipTextStr);
            }
        } else {
            Logger2.logDebug(getTag(), "refreshUserTitleTipView , not show tip");
            tipText.setVisibility(View.GONE);
        }
        
        if (tipIconResId <= 0) {
            tipIcon.setVisibility(View.GONE);
        } else {
            tipIcon.setVisibility(View.VISIBLE);
            tipIcon.setImageResource(tipIconResId);
        }
    }
    
    @Override
    protected String getPageName() {
        return getTitleText();
    }
    
    // Title
    @Override
    protected int getTipTextRes() {
        return titleTipResId;
    }
    
    /**
     * -1 means no plan tip. onClubClick returns early on negative values, and refreshTitleTip
     * shows text only for values above 0.
     */
    private int titleTipResId = -1;
    
    @Override
    protected String getTipText() {
        String tipStr = ConfigManager.getInstance().getString("updateprofileattention");
        return tipStr;
    }
    
    // tip
    @Override
    protected int getTipColorRes() {
        return R.drawable.icon_remind;
    }
    
    /**
     * Tapping the tip does nothing without a plan tip. A logged-out user goes to login; otherwise
     * the club page opens, tagged with the "headtips" label, while openMusicClub uses "other".
     */
    @Override
    protected void onClubClick() {
        if (getTipTextRes() < 0) {
            return;
        }
        if (!accountLogic.isLoggedIn()) {
            LoginNavigator.launchLogin(this);
        } else {
            GaTool.setSource("my:plan");
            GaTool.setLabel("headtips");
            Intent musicClub = new Intent(this, MusicClubActivity.class);
            musicClub.putExtra("is_not_first_level", true);
            startActivity(musicClub);
        }
        
    }
    
    /**
     * Registering the callback here is what routes startQuery results from queryItemCounts and the
     * download monitor into onQuerySuccess.
     */
    @Override
    protected void initData() {
        LocalMusicManager.getInstance().addCallback((LocalMusicCallback) this);
    }
    
    /**
     * Lazily initialises the shared file, so savePhoto works even before any instance has run
     * initAccountViews.
     */
    public static File getPhotoFile() {
        if (photoFile == null) {
            initPhotoFile();
        }
        return photoFile;
    }
    
    private RelativeLayout vipUpgradeLayout;
    
    private ImageView vipUpgradeIcon;
    
    private TextView vipUpgradeText;
    
    private TextView vipTimeText;
    
    private View transactionHistoryLayout;
    
    private View musicAccountInfoLayout;
    
    private TextView loginAccountText;
    
    private View facebookAccountInfoLayout;
    
    private TextView facebookStatusText;
    
    private boolean titleTipDisabled;
    
    private LinearLayout userinfoTipsLayout;
    
    private boolean showTitleTips;
    
    private ImageView tipIcon;
    
    private TextView tipText;
    
    private ImageView medalIcon;
    
    private RelativeLayout pointInfoLayout;
    
    /**
     * The working file for a new head photo, set from PictureUtil on gallery or camera results.
     * getImageToView returns early while it is null, and a successful upload deletes it.
     */
    private File rawPhotoFile;
    
    private ImageView photoImage;
    
    /**
     * Decoded from the shared photoFile by loadPhotoBitmap, while headBitmap is decoded from the
     * uploaded raw file. clearUserCache recycles both on logout.
     */
    private Bitmap photoBitmap = null;
    
    /**
     * Filled by loadBitmapFromFile and sent as the upload payload; a failed read leaves the
     * previous bytes in place.
     */
    private byte[] photoBytes;
    
    private Bitmap headBitmap = null;
    
}
