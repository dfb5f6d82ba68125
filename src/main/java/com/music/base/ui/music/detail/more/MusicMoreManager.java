/*
 * Opens the pop-up menus for songs, uploads, comments and share targets, keeping one tracked
 * PopupMenuDialog in an eagerly created singleton. Most show methods follow one order: dismiss and
 * drop the previous dialog, create a new one, build the menu object, pass its items to the dialog,
 * show it, then call setDialog on the menu. The share variants build their item source before the
 * new dialog exists and receive it only through that final setDialog call. Choices come back to
 * callers through MoreActionCallback wherever a method accepts one.
 */
package com.music.base.ui.music.detail.more;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musicsdk.request.bean.UGCOprInfo;
import com.music.base.ui.app.share.items.AlbumShareItems;
import com.music.base.ui.app.share.items.AppShareItem;
import com.music.base.ui.app.share.items.ArtistShareItems;
import com.music.base.ui.app.share.items.MusicShareItem;
import com.music.base.ui.app.share.items.PlayListShareItem;
import com.music.base.ui.app.share.items.PointsExchangeShareItem;
import com.music.base.ui.app.share.items.UserPlaylistShareItems;
import com.music.base.ui.app.share.items.VideoShareItems;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.List;

public class MusicMoreManager {
    /**
     * Built when the class loads, so all screens share this one object and the dialog field below.
     */
    private static MusicMoreManager instance = new MusicMoreManager();

    /**
     * Overwritten by each show call that gets past its checks; the old value is dismissed first,
     * except in the first four methods when the activity is finishing.
     */
    private PopupMenuDialog dialog;

    /**
     * Private so getInstance is the only way to reach the manager.
     */
    private MusicMoreManager() {

    }

    public static MusicMoreManager getInstance() {
        return instance;
    }

    /**
     * ctx must be an Activity, as it is cast below; any other context type throws
     * ClassCastException before a dialog is touched.
     */
    public void showPlayerMusicMore(
        Context ctx, MusicContent musicContent, Handler handler, GaEvent source) {
        Logger2.logDebug("MusicMoreMgr", "showPlayerMusicMore");
        Activity act = (Activity) ctx;
        // A finishing activity skips the dismiss; the old reference is then just overwritten, and
        // the new dialog is still created and shown.
        if (null != act && !act.isFinishing()) {
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }
        }

        dialog = new PopupMenuDialog(ctx);
        SongMoreItemsCompact menuCompact;
        menuCompact = new SongMoreItemsCompact(ctx, musicContent, dialog, handler, source);
        dialog.setItems(menuCompact.getMenuItems());

        dialog.show();
        // The menu gets the dialog again after show, though its constructor already received the
        // same one.
        menuCompact.setDialog(dialog);
    }

    public void showMyUploadedSongMore(
        Context ctx, MusicContent musicContent, MoreActionCallback actionCallback, GaEvent source) {
        Logger2.logDebug("MusicMoreMgr", "showMyUploadedSongMore");

        // Same Activity cast and finishing check as showPlayerMusicMore, so ctx must again be an
        // Activity.
        Activity act = (Activity) ctx;
        if (null != act && !act.isFinishing()) {
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }
        }

        dialog = new PopupMenuDialog(ctx);
        MyUploadedSongMoreItems menuItems = new MyUploadedSongMoreItems(ctx, musicContent, dialog, source);
        // The callback is attached before the items go into the dialog, so it is in place before
        // the menu becomes visible.
        menuItems.setActionListener(actionCallback);
        dialog.setItems(menuItems.getMenuItems());
        dialog.show();
        menuItems.setDialog(dialog);
    }

    public void showProcessingSongMore(
        Context ctx, UGCOprInfo ugcOprRecordInfo, MoreActionCallback actionCallback, GaEvent source) {
        Logger2.logDebug("MusicMoreMgr", "showProcessingSongMore");

        Activity act = (Activity) ctx;
        if (null != act && !act.isFinishing()) {
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }
        }

        dialog = new PopupMenuDialog(ctx);
        // Takes a UGCOprInfo record rather than a MusicContent.
        UgcSongMoreItems menuItems = new UgcSongMoreItems(ctx, ugcOprRecordInfo, dialog, source);
        menuItems.setActionListener(actionCallback);
        dialog.setItems(menuItems.getMenuItems());
        dialog.show();
        menuItems.setDialog(dialog);
    }

    public void showOnlineMusicMore(Context ctx, MusicContent musicContent, Handler handler,
        UpgradeVipDialog.LoadingListener listener, GaEvent source) {
        Logger2.logDebug("MusicMoreMgr", "showOnlineMusicMore");

        // Same Activity cast and finishing check as the methods above.
        Activity act = (Activity) ctx;
        if (null != act && !act.isFinishing()) {
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }
        }

        dialog = new PopupMenuDialog(ctx);
        SongMoreItems menuItems = new SongMoreItems(ctx, musicContent, dialog, handler, listener, source);
        dialog.setItems(menuItems.getMenuItems());

        dialog.show();
        menuItems.setDialog(dialog);
    }

    /**
     * Unlike the four methods above, there is no Activity cast or finishing check, so any context
     * works and an open dialog is always dismissed.
     */
    public void showLocalMusicMore(Context ctx, MusicContent musicContent, LocalMusicData.LocalType localType,
        GaEvent source) {
        Logger2.logDebug("MusicMoreMgr", "showOnlineMusicMore");

        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(ctx);
        // LocalMusicMoreMenu fills its list in its constructor, so getMenuItems below already
        // holds the filtered entries.
        LocalMusicMoreMenu menuItems = new LocalMusicMoreMenu(ctx, musicContent, localType, dialog, source);
        dialog.setItems(menuItems.getMenuItems());
        dialog.show();
        menuItems.setDialog(dialog);
    }

    public void showShareMusicMore(Context ctx, MusicContent musicContent, ToolConstants.ScopeType shareType) {
        Logger2.logDebug("MusicMoreMgr", "showShareMusicMore");
        // The share items are configured before the old dialog is dismissed and get the new dialog
        // only through setDialog after show.
        MusicShareItem shareItems = new MusicShareItem(ctx);
        shareItems.setMusicContent(musicContent);
        shareItems.setShareType(shareType);
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(ctx);
        dialog.setItems(shareItems.getMenuItems());
        dialog.show();
        shareItems.setDialog(dialog);
    }

    public void showDownloadMusicMore(Context ctx, DetailItemData data, Handler handler,
        MoreActionCallback actionCallback, GaEvent source) {
        Logger2.logDebug("MusicMoreMgr", "showDownloadMusicMore");

        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(ctx);
        // The builder receives the handler and new dialog, and the callback is set before its
        // items are read.
        MoreMenuBuilder menuBuilder = new MoreMenuBuilder(ctx, data, dialog, handler, source);
        menuBuilder.setActionListener(actionCallback);
        dialog.setItems(menuBuilder.getMenuItems());

        dialog.show();
        menuBuilder.setDialog(dialog);
    }

    public void showDownloadMusicMoreNoHandler(Context ctx, DetailItemData data,
        MoreActionCallback actionCallback, GaEvent source) {
        Logger2.logDebug("MusicMoreMgr", "showDownloadMusicMore");

        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(ctx);
        // Same flow as showDownloadMusicMore, but MusicDetailSimpleMenu takes no Handler.
        MusicDetailSimpleMenu menuBuilder = new MusicDetailSimpleMenu(ctx, data, dialog, source);
        menuBuilder.setActionListener(actionCallback);
        dialog.setItems(menuBuilder.getMenuItems());
        dialog.show();
        menuBuilder.setDialog(dialog);
    }

    public void showRecentMusicMore(Context ctx, DetailItemData data,
        MoreActionCallback actionCallback, UpgradeVipDialog.LoadingListener listener, Handler handler, GaEvent source) {
        Logger2.logDebug("MusicMoreMgr", "showRecentMusicMore");

        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(ctx);
        // Takes both a handler and a VIP loading listener, passed to the builder along with the
        // new dialog.
        MusicDetailMoreMenu menuBuilder = new MusicDetailMoreMenu(ctx, data, dialog, handler, listener, source);
        menuBuilder.setActionListener(actionCallback);
        dialog.setItems(menuBuilder.getMenuItems());
        dialog.show();
        menuBuilder.setDialog(dialog);
    }


    public void showSelflistDelete(Context ctx, MoreActionCallback actionCallback) {
        Logger2.logDebug("MusicMoreMgr", "showSelflistDelete");
        // Needs only a context; the selection is reported through actionCallback.
        DeleteItemMenu menuBuilder = new DeleteItemMenu(ctx);
        menuBuilder.setActionListener(actionCallback);
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(ctx);
        dialog.setItems(menuBuilder.getMenuItems());
        dialog.show();
        menuBuilder.setDialog(dialog);
    }

    /**
     * Generic entry point: the caller builds the ActionMenu, and the new dialog uses the menu's
     * own context.
     */
    public void showMenu(ActionMenu actionMenu) {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(actionMenu.getContext());
        dialog.setItems(actionMenu.getMenuItems());
        dialog.show();
        actionMenu.setDialog(dialog);
    }

    public void showAdMusicMore(
        Context ctx, MusicContent musicContent, GaEvent playParam) {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(ctx);
        GaEvent source = playParam;
        // With a song, the stats event is rebuilt with no first value, the action taken from
        // playParam and the song name as label; for an action "play" and song "Song A" that is
        // GaEvent.create(null, "play", "Song A"). Without a song, playParam is passed on
        // unchanged.
        if (musicContent != null) {
            source = GaEvent
                .create(null, GaTool.actionOf(
                    playParam), musicContent.getMusicName());
        }
        ContentMenuProvider menuProvider = new ContentMenuProvider(ctx, source, musicContent, dialog);
        dialog.setItems(menuProvider.getMenuItems());
        dialog.show();
    }

    public void showAlbumShareMore(Context ctx, AlbumInfo album, GaEvent source) {
        AlbumShareItems shareItems;
        shareItems = new AlbumShareItems(ctx, source);
        shareItems.setAlbum(album);
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(ctx);
        dialog.setItems(shareItems.getMenuItems());
        dialog.show();
        shareItems.setDialog(dialog);
    }

    public void showArtistShareMore(Context ctx, ArtistInfo artist, GaEvent source) {
        ArtistShareItems shareItems;
        shareItems = new ArtistShareItems(ctx, source);
        shareItems.setArtist(artist);
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(ctx);
        dialog.setItems(shareItems.getMenuItems());
        dialog.show();
        shareItems.setDialog(dialog);
    }

    public void showListShareMore(Context ctx, ListResultInfo shareItem, GaEvent source) {
        PlayListShareItem shareItems;
        shareItems = new PlayListShareItem(ctx, source);
        shareItems.setPlayListInfo(shareItem);
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(ctx);
        dialog.setItems(shareItems.getMenuItems());
        dialog.show();
        shareItems.setDialog(dialog);
    }

    /**
     * shareTxt feeds setContentId, facebookMsg feeds setContentName, and pictureUrl feeds
     * setPictureUrl.
     */
    public void showTextShareMore(Context ctx, String shareTxt, String facebookMsg,
        String pictureUrl, GaEvent source) {
        UserPlaylistShareItems shareItems;
        shareItems = new UserPlaylistShareItems(ctx, source);
        shareItems.setContentId(shareTxt);
        shareItems.setContentName(facebookMsg);
        shareItems.setPictureUrl(pictureUrl);
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(ctx);
        dialog.setItems(shareItems.getMenuItems());
        dialog.show();
        shareItems.setDialog(dialog);
    }

    public void showMusicShareMore(Context ctx, MusicContent content, GaEvent source) {
        // Builds VideoShareItems for the given song.
        VideoShareItems shareItems = new VideoShareItems(ctx, source);
        shareItems.setMusicContent(content);
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(ctx);
        dialog.setItems(shareItems.getMenuItems());
        dialog.show();
        shareItems.setDialog(dialog);
    }

    /**
     * empty share dialog.
     */
    public void showEmptyShareMore(Context ctx) {
        AppShareItem shareItems;
        shareItems = new AppShareItem(ctx);
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(ctx);
        dialog.setItems(shareItems.getMenuItems());
        dialog.show();
        shareItems.setDialog(dialog);
    }

    /**
     * AddToPlaylistMenu dialog.
     */
    public void showAddToPlaylistMore(Context ctx, MusicContent content,
        List<PlayListInfo> configPlaylistInfoList, Handler handler, GaEvent source) {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(ctx);
        GaEvent event = source;
        // Same event rebuild as showAdMusicMore: song name as label, action from source, or source
        // unchanged when content is null.
        if (content != null) {
            event = GaEvent
                .create(null, GaTool.actionOf(
                    source), content.getMusicName());
        }
        AddToPlaylistItems menu = new AddToPlaylistItems(
            ctx, configPlaylistInfoList, content, dialog, handler, event);
        dialog = new PopupMenuDialog(ctx);
        dialog.setItems(menu.getMenuItems());
        // The only dialog title set in this manager, taken from a string resource before show.
        dialog.setTitle(ctx.getString(R.string.gui_common_pagelist_menu_add_favorite));
        dialog.show();
        menu.setDialog(dialog);
    }

    public void showOfflinedMusicMore(Context ctx, DetailItemData musicItemData,
        MoreActionCallback actionCallback, Handler handler, GaEvent source) {
        Logger2.logDebug("MusicMoreMgr", "showOfflinedMusicMore");
        // A null item returns before the current dialog is touched, so any menu already open stays
        // up.
        if (musicItemData == null) {
            Logger2.logDebug("MusicMoreMgr", "showOfflinedMusicMore, But musicItemData is null!!!");
            return;
        }

        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(ctx);

        GaEvent playParam = source;
        // The label is the download task's song name only when both the task and its song exist;
        // otherwise source is used unchanged.
        if (musicItemData.getDownloadTask() != null
            && musicItemData.getDownloadTask().getMusic() != null) {
            String label = musicItemData.getDownloadTask().getMusic().getMusicName();
            playParam = GaEvent.create(null,
                GaTool.actionOf(source), label);
        }

        ArtistSongMoreItems menuBuilder
            = new ArtistSongMoreItems(ctx, musicItemData, dialog, handler, playParam);
        menuBuilder.setActionListener(actionCallback);
        dialog.setItems(menuBuilder.getMenuItems());
        dialog.show();
        menuBuilder.setDialog(dialog);
    }

    public void showCommentMore(Context ctx, MoreActionCallback actionCallback,
        GaEvent source, Handler handler, CommentInfo comment) {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PopupMenuDialog(ctx);
        CommentMenuProvider menuProvider = new CommentMenuProvider(ctx, source, dialog, handler,
            comment);
        menuProvider.setActionListener(actionCallback);
        // Items come from createMenuItems directly, rather than getMenuItems as in the other
        // methods.
        dialog.setItems(menuProvider.createMenuItems());
        dialog.show();
        menuProvider.setDialog(dialog);
    }

    public void showShareDialogMore(Context ctx, ToolConstants.ContentType contenttype,
        String shareMessage, MusicContent musicContent) {

        PointsExchangeShareItem shareItems;
        shareItems = new PointsExchangeShareItem(ctx);
        // The content type, message and song are all set on the share items before any dialog
        // exists.
        shareItems.setExchangeType(contenttype);
        shareItems.setContentName(shareMessage);
        shareItems.setMusicContent(musicContent);
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PopupMenuDialog(ctx);
        dialog.setItems(shareItems.getMenuItems());
        dialog.show();
        shareItems.setDialog(dialog);

    }

    /**
     * Implementations receive the chosen value as Object and must cast it to whatever the firing
     * menu passes.
     */
    public interface MoreActionCallback {
        void onSelected(Object obj);
    }
}
