/*
 * Shows one album's song list. The album id, name and cover URL come from the launching intent. On
 * each resume, two music-logic queries run: one returns a data fetcher that loads the songs, and
 * the other returns album info that replaces the cover, title, list id, listen count and favourite
 * state. The favourite button adds or deletes the album through the my-music logic, and a
 * successful add may auto-share the album, building the share text from a configured template and
 * the album info and optionally shortening the URL first. A broadcast receiver registered in
 * initViews and unregistered in onDestroy lets other screens close this one.
 */
package com.music.base.ui.music.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.share.FacebookShareHelper;
import com.music.base.ui.music.detail.more.MusicMoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑音乐列表页面代码
 */
public class AlbumDetailActivity extends BaseDetailActivity {
    /**
     * Album id from the intent; it keys every query, the favourite add and delete, and the
     * album-info lookup behind the share URL.
     */
    private String albumId;
    private String albumName;
    /**
     * Cover URL; it starts as the intent extra and is replaced by the info query's web icon URL
     * only when that URL is non-empty.
     */
    private String photoUrl;
    private MusicLogicController musicLogic = (MusicLogicController) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);
    private MyMusicLogic myMusicLogic = (MyMusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MyMusicLogic);
    private ApplicationService applicationLogic = (ApplicationService) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.ApplicationLogic);
    private AlbumFinishReceiver finishReceiver;
    /**
     * Stays null until queryAlbumInfo succeeds with a result; autoShare returns early while it is
     * null, and shareAlbum and the more menu read it.
     */
    private AlbumInfo albumInfo;

    private AccountService accountLogic = (AccountService) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.AccountLogic);

    /**
     * finishReceiver is assigned only in initViews, so the null check covers a destroy that
     * happens before views were built.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    /**
     * Shows the intent's title and cover right away, with a progress indicator until the songs
     * query started in onResume answers.
     */
    @Override
    protected void initData() {
        refreshTitle();
        loadCoverImage(photoUrl);
        showProgress();
        updateAdapterGaEvent();
    }

    /**
     * userId and listId are both derived from the album id; for example, name "Blue" and id "42"
     * give listId "Blue_42". Here loadContent only stores listId.
     */
    @Override
    protected void readIntentExtras() {
        Logger2.logDebug("AlbumDetailActivity", "getData");
        albumId = getIntent().getStringExtra("key_album_id");
        Logger2.logDebug("AlbumDetailActivity", "getData , albumId = " + albumId);
        // The prefix is joined to the raw id, so a missing id gives the prefix followed by "null".
        userId = "key_favourite_album_list_id" + albumId;
        albumName = getIntent().getStringExtra("key_album_name");

        photoUrl = getIntent().getStringExtra("key_album_photourl");
        listId = albumName + "_" + albumId;
        loadContent(listId);
    }

    /**
     * Both queries run on every resume, so coming back to the screen fetches the song list again
     * and refreshes the favourite state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryAlbumSongs();
        queryAlbumInfo();
    }

    /**
     * Message code 1610612737 starts a fresh song query; every other code gets only the base class
     * handling above.
     */
    @Override
    protected void handleServiceMessage(Message msg) {
        super.handleServiceMessage(msg);
        switch (msg.what) {
            case 1610612737:
                queryAlbumSongs();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the music logic for the album's info, tagged with the current album name. A success
     * with at least one result updates cover, title, list id, listen count and favourite flag; a
     * failure goes to handleLogicError.
     */
    private void queryAlbumInfo() {
        musicLogic.queryAlbumInfo(new TaskRequest("AlbumDetailActivity", new MusicBaseActivity.SimpleHostedLogicCallback() {

            @Override
            public void onResult(CommandResult command, Object... results) {
                ResponseResult result = (ResponseResult) command;
                if (result.success) {
                    // A success with no payload leaves the screen as the intent built it.
                    if (results == null || results.length <= 0) {
                        return;
                    }

                    albumInfo = (AlbumInfo) results[0];
                    // This local shadows the field, and the field is overwritten only when the
                    // server gave a non-empty URL, so otherwise the intent's cover stays.
                    String photoUrl = AppTool.getWebIconUrlOfPicture(albumInfo.getPictureInfo());
                    if (!StringUtils.isEmpty(photoUrl)) {
                        AlbumDetailActivity.this.photoUrl = photoUrl;
                        loadCoverImage(AlbumDetailActivity.this.photoUrl);
                    }

                    // An empty server name keeps the intent name, so the title and listId stay
                    // unchanged.
                    if (!StringUtils.isEmpty(albumInfo.getAlbumName())) {
                        albumName = albumInfo.getAlbumName();
                        refreshTitle();
                        listId = albumName + "_" + albumId;
                        loadContent(listId);
                    }

                    setListenTime(true, albumInfo.getListenTimes());
                    UserContentRelation relation = albumInfo.getRelation();
                    // The album counts as a favourite only when the relation exists and its
                    // collected status is exactly 1; onFavoriteClick reads this flag to choose add
                    // or remove.
                    showSelfListFlag = relation != null && 1 == relation.getCollectedStatus();
                    updateFavoriteButton(showSelfListFlag);
                } else {
                    handleLogicError(result);
                }
            }
        }).setTag(albumName), albumId);

    }

    /**
     * The receiver is registered with the permission from SystemUtil, so only broadcasts from
     * senders holding it reach the finish handler.
     */
    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        finishReceiver = new AlbumFinishReceiver();
        IntentFilter filter = new IntentFilter("albummusiclistactivity.finishactivity");
        registerReceiver(finishReceiver, filter, SystemUtil.getBroadcastPermission(), null);
    }

    @Override
    protected String getTitleText() {
        return albumName;
    }

    @Override
    protected String getGaLabel() {
        return albumName;
    }

    @Override
    protected void loadMore() {

        // The fetcher is set asynchronously by queryAlbumSongs, so it can still be null at this
        // point.
        if (dataFetcher == null) {
            return;
        }

        dataFetcher.fetch(new FetchCallback(logicScheduler));
    }

    /**
     * Reload asks queryAlbumSongs for a new fetcher rather than reusing the stored one.
     */
    @Override
    protected void reload() {
        queryAlbumSongs();
    }

    /**
     * On success, the returned fetcher is stored in the shared dataFetcher field that loadMore
     * reuses, and the first fetch starts at once.
     */
    private void queryAlbumSongs() {
        musicLogic.queryAlbumFetcher(new TaskRequest("AlbumDetailActivity", new MusicBaseActivity.SimpleHostedLogicCallback() {

            @Override
            public void onResult(CommandResult command, Object... results) {
                ResponseResult result = (ResponseResult) command;
                if (result.success) {
                    dataFetcher = (DataFetcher) result.fetcher;
                    dataFetcher.fetch(new FetchCallback(logicScheduler));
                } else {
                    handleLogicError(result);
                }
            }
        }).setTag(albumName), albumId);

    }

    /**
     * showSelfListFlag decides the direction: true removes the album from favourites, false adds
     * it.
     */
    @Override
    protected void onFavoriteClick() {
        if (showSelfListFlag) {
            removeFavourite();
        } else {
            addFavourite();
        }
    }

    /**
     * 收藏单个列表
     */
    private void addFavourite() {
        // If the logic pauses because the user is not logged in, the login screen opens for the
        // paused item. The result sets showSelfListFlag through handleFavoriteResult, with true
        // meaning an add, and a success then tries auto-sharing once per service, each gated by
        // its own settings.
        myMusicLogic.addFavoriteAlbum(new TaskRequest("AlbumDetailActivity", new HostedListenerBase(logicScheduler) {

            @Override
            public void onPause(PauseReason reason, String item, Object... results) {
                if (PauseReason.Unlogin == reason) {
                    openLogin(AlbumDetailActivity.this, item);
                }
            }

            @Override
            public void onResult(CommandResult command, Object... results) {
                showSelfListFlag = handleFavoriteResult(command, true);
                ResponseResult result = (ResponseResult) command;
                if (result.success) {
                    autoShare("facebook");
                    autoShare("twitter");
                }
            }

            @Override
            public void onCancel(PauseReason cause) {

            }

        }).setTag(albumName), albumId);
    }

    /**
     * 自动分享至FACEBOOK
     */
    private void autoShare(String sns) {
        // AUTO SHARING
        String shareKey;
        // Any value other than "facebook" is treated as twitter when choosing the settings key.
        if ("facebook".equals(sns)) {
            shareKey = "key_auto_sharing_facebook";
        } else {
            shareKey = "key_auto_sharing_twitter";
        }
        if (StringUtils.isEmpty(shareKey)) {
            return;
        }
        // Two switches must both be on for the given service, the general auto-share flag and the
        // favourite auto-share flag; if either is off, the method returns.
        boolean shareFlag = applicationLogic.getFlag(shareKey, false);
        if (!shareFlag) {
            return;
        }

        boolean bFacebook = applicationLogic.getFlag("key_auto_sharing_favorite_facebook", false);
        boolean bTwitter = applicationLogic.getFlag("key_auto_sharing_favorite_twitter", false);

        if (!bFacebook && "facebook".equals(sns)) {
            return;
        }
        if (!bTwitter && "twitter".equals(sns)) {
            return;
        }

        String orgShareTitle = ConfigManager.getInstance().getString("favoritealbumsharetemplate_local");
        if (StringUtils.isEmpty(orgShareTitle)) {
            return;
        }

        int leftBracketIndex = orgShareTitle.indexOf("<");
        int rightBracketIndex = orgShareTitle.indexOf(">");
        // Returns when either bracket is missing or the first '>' comes before the first '<'.
        if (leftBracketIndex < 0 || rightBracketIndex < 0 || leftBracketIndex >= rightBracketIndex) {
            return;
        }
        // The share is built from the album info, so none is made until the info query has
        // returned it.
        if (albumInfo == null) {
            return;
        }
        // Read before the template is filled; at the end it decides whether the URL goes through
        // the short-URL query or is shared directly.
        boolean isNeedShortUrl = ConfigManager.getInstance().getBoolean("is_need_use_short_url", false);

        // Placeholders are filled from albumInfo before the bracketed text is cut out, so that
        // text may already hold the album name or picture URL.
        if (orgShareTitle.contains("%albumname%")) {
            orgShareTitle = orgShareTitle.replace("%albumname%", albumInfo.getAlbumName());
        }

        if (orgShareTitle.contains("%picurl%")) {
            orgShareTitle = orgShareTitle.replace("%picurl%", AppTool.getXLargeWapIconUrl(albumInfo.getPictureInfo()));
        }

        // contentName is the text between the first '<' and the first '>', both excluded. For
        // "Hear <a %albumid%> now" it is "a %albumid%", and shareTemplate becomes "Hear
        // <%contentname%> now".
        String contentName = orgShareTitle.substring(orgShareTitle.indexOf("<") + 1, orgShareTitle.indexOf(">"));
        String shareTemplate = orgShareTitle.replace(contentName, "%contentname%");
        String userType = GlobalDataStore.getInstance().getStoredString("user_type");

        // The token depends on the stored user type: "0" uses the phone number and "13" uses the
        // Facebook account. Any other type, or none, leaves it empty.
        String tokenKey = "";
        // This logic also applies to the stored user type when it is passed on to AppTool with the
        // URL.
        if (!StringUtils.isEmpty(userType)) {
            if ("0".equals(userType)) {
                tokenKey = accountLogic.getPhoneNumber();
            } else if ("13".equals(userType)) {
                tokenKey = accountLogic.getFacebookAccount();
            }
        }

        // Builds the album URL from contentName, with %albumid% standing for the album code and
        // the service, user type and token passed along to AppTool.
        String albumUrl = AppTool.replaceUrlPlaceholders(contentName, sns, "%albumid%", albumInfo.getAlbumCode(),
                userType, tokenKey);
        // With short URLs, the share waits on one more query; without them, only the facebook
        // value reaches shareAlbum, so a twitter call ends here.
        if (isNeedShortUrl) {
            sendShareMessage(shareTemplate, albumUrl, sns);
        } else {
            if ("facebook".equals(sns)) {
                shareAlbum(shareTemplate, albumUrl);
            }
        }
    }

    /**
     * contentName here carries the share template with %contentname% in it. The long URL is both
     * the query key and the tag, and the first result is passed to shareAlbum as the URL. A
     * failure or an empty result shares nothing.
     */
    private void sendShareMessage(final String contentName, String longUrl, final String sns) {
        applicationLogic.queryShortUrl(new TaskRequest("AlbumDetailActivity", new MusicBaseActivity.SimpleHostedLogicCallback(logicScheduler) {

            @Override
            public void onResult(CommandResult command, Object... results) {
                ResponseResult result = (ResponseResult) command;
                if (!result.success) {
                    return;
                }
                if (results == null || results.length <= 0) {
                    return;
                }
                if ("facebook".equals(sns)) {
                    shareAlbum(contentName, (String) results[0]);
                }
            }
        }).setTag(longUrl), longUrl);
    }

    /**
     * Puts the URL where the template's %contentname% stood and adds the large picture URL when
     * the album has a picture. It then hands the title, album name, first singer name, an empty
     * field, the URL and the image to FacebookShareHelper; autoShare checks albumInfo for null
     * before starting either path here.
     */
    private void shareAlbum(String contentName, String albumUrl) {
        String shareTitle = contentName.replace("%contentname%", albumUrl);
        PictureInfo picInfo = albumInfo.getPictureInfo();
        String imgUrl = "";
        if (picInfo != null) {
            imgUrl = AppTool.getLargeWapIconUrl(picInfo);
        }
        FacebookShareHelper.shareFacebook(this, shareTitle, albumInfo.getAlbumName(), AppTool.getFirstAlbumSingerName(albumInfo),
                "", albumUrl, imgUrl);
    }

    /**
     * 取消收藏专辑
     */
    private void removeFavourite() {
        // The delete call takes a list, so the single album id is wrapped in a one-element list.
        List<String> albums = new ArrayList<String>();
        albums.add(albumId);
        myMusicLogic.deleteFavoriteAlbums(new TaskRequest("AlbumDetailActivity", new HostedListenerBase(logicScheduler) {

            @Override
            public void onPause(PauseReason reason, String item, Object... results) {
                if (PauseReason.Unlogin == reason) {
                    openLogin(AlbumDetailActivity.this, item);
                }
            }

            @Override
            public void onResult(CommandResult command, Object... results) {
                // false tells handleFavoriteResult this was a removal; no sharing follows a
                // delete.
                showSelfListFlag = handleFavoriteResult(command, false);
            }

            @Override
            public void onCancel(PauseReason cause) {

            }
        }).setTag(albumName), albums);
    }

    @Override
    protected void openSearch() {
        // Opens the album share-and-more menu with albumInfo, which is null until the info query
        // succeeds, and a GaEvent built from the page name and album name.
        MusicMoreManager.getInstance().showAlbumShareMore(this, albumInfo, GaEvent.create(null, getPageName(), getGaLabel()));
    }

    /**
     * Closes the activity when the finish action arrives; the action check repeats the filter's
     * match and also skips a null intent or action.
     */
    private class AlbumFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.logDebug("AlbumDetailActivity", "FinishActivityReceiver | onReceive");
            if (intent != null && intent.getAction() != null) {
                if ("albummusiclistactivity.finishactivity".equals(intent.getAction())) {
                    Logger2.logDebug("AlbumDetailActivity", "FinishActivityReceiver | BROADCAST_FINISHACTIVITY");
                    finish();
                }

            }
        }
    }

    @Override
    protected void loadContent(String listId) {
        // Only records listId; readIntentExtras and the info callback call this right after
        // rebuilding listId.
        this.listId = listId;
    }

    @Override
    protected String getTag() {
        return "AlbumDetailActivity";
    }

    @Override
    protected String getPageName() {
        return "albumdetail";
    }
}
