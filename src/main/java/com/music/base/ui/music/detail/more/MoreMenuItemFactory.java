/*
 * Static builders for the entries of song and comment pop-up menus. Each song builder creates an
 * item, hands it the shared PopupMenuDialog, the song it acts on and the stats event recorded as
 * its source. Callers such as LocalMusicMoreMenu add the returned items to a list in their own
 * order. Builders taking DetailItemData read the song from it, the others take a MusicContent or
 * CommentInfo directly, and two return bare PopupMenuItem entries with no dialog set.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.popupmenu.PopupMenuItem;

/**
 * Provide menu items.
 */
public final class MoreMenuItemFactory {
    /**
     * data must not be null, because getMusicContent is called on it directly; the same
     * precondition holds for every builder here that takes DetailItemData.
     */
    public static SetRbtItem createRbtItem(Context context, PopupMenuDialog dialog,
        DetailItemData data, GaEvent playParam) {
        SetRbtItem setRbtItem = new SetRbtItem(context);
        setRbtItem.setDialog(dialog);
        setRbtItem.setMusic(data.getMusicContent());
        setRbtItem.setSource(playParam);
        return setRbtItem;
    }

    /**
     * Returns a DownloadMenuItem built from the song in data.
     */
    public static DownloadMenuItem createDownloadItem(Context context, PopupMenuDialog dialog,
        DetailItemData data, GaEvent playParam) {
        // The song goes into the constructor here, whereas createRbtItem passes it through
        // setMusic.
        DownloadMenuItem musicDetailItem = new DownloadMenuItem(context, data.getMusicContent());
        musicDetailItem.setDialog(dialog);
        musicDetailItem.setSource(playParam);
        return musicDetailItem;
    }

    /**
     * The handler goes into the item's constructor while the song is set afterwards through
     * setMusicContent.
     */
    public static OfflineStreamingItem createOfflineStreamingItem(Context context, PopupMenuDialog dialog, DetailItemData data,
        GaEvent playParam, Handler handler) {
        OfflineStreamingItem offlineStreamingItem = new OfflineStreamingItem(context, handler);
        offlineStreamingItem.setDialog(dialog);
        offlineStreamingItem.setMusicContent(data.getMusicContent());
        offlineStreamingItem.setSource(playParam);
        return offlineStreamingItem;
    }

    /**
     * Builds the favorite entry, with both the song and the handler passed to the constructor.
     */
    public static FavoriteItem createCollectItem(Context context, PopupMenuDialog dialog,
        DetailItemData data, GaEvent playParam, Handler handler) {
        FavoriteItem favoriteItemMenu = new FavoriteItem(context, data.getMusicContent(), handler);
        favoriteItemMenu.setDialog(dialog);
        favoriteItemMenu.setSource(playParam);
        return favoriteItemMenu;
    }

    /**
     * Same setup as the ringback-show entry LocalMusicMoreMenu builds inline, but the song is read
     * from data.
     */
    public static SetRingBackShowItem createRingbackShowItem(Context context, PopupMenuDialog dialog,
        DetailItemData data, GaEvent playParam) {
        SetRingBackShowItem setRingBackShowItem = new SetRingBackShowItem(context, data.getMusicContent());
        setRingBackShowItem.setDialog(dialog);
        setRingBackShowItem.setSource(playParam);
        return setRingBackShowItem;
    }

    /**
     * playParam is given twice, to the constructor and as the source, matching the inline
     * send-to-friend entry in LocalMusicMoreMenu.
     */
    public static SendToFriendItem createSendToFriendItem(Context context, PopupMenuDialog dialog, DetailItemData data,
        GaEvent playParam) {
        SendToFriendItem sendToSocial = new SendToFriendItem(context, playParam);
        sendToSocial.setDialog(dialog);
        sendToSocial.setMusic(data.getMusicContent());
        sendToSocial.setSource(playParam);
        return sendToSocial;
    }

    /**
     * Returns a ShareItem. LocalMusicMoreMenu uses it as its
     * second-to-last entry.
     */
    public static ShareItem createShareItem(Context context, PopupMenuDialog dialog, MusicContent music,
        GaEvent playParam) {
        ShareItem shareItemMenu = new ShareItem(context);
        shareItemMenu.setDialog(dialog);
        shareItemMenu.setMusicContent(music);
        shareItemMenu.setSource(playParam);
        return shareItemMenu;
    }

    /**
     * Returns a CommentMenuItem.
     */
    public static CommentMenuItem createCommentItem(Context context, PopupMenuDialog dialog, MusicContent music,
        GaEvent playParam) {
        CommentMenuItem cmtMenuItem = new CommentMenuItem(context);
        cmtMenuItem.setDialog(dialog);
        cmtMenuItem.setMusicContent(music);
        cmtMenuItem.setSource(playParam);
        return cmtMenuItem;
    }

    /**
     * Returns an ArtistPageItem; LocalMusicMoreMenu adds it for UGC songs.
     */
    public static ArtistPageItem createArtistPageItem(Context context, PopupMenuDialog dialog, MusicContent music,
        GaEvent playParam) {
        ArtistPageItem artistPageItem = new ArtistPageItem(context);
        artistPageItem.setMusicContent(music);
        artistPageItem.setDialog(dialog);
        artistPageItem.setSource(playParam);
        return artistPageItem;
    }

    /**
     * Returns an ArtistMenuItem; LocalMusicMoreMenu adds it when the song has
     * artist names.
     */
    public static ArtistMenuItem createArtistItem(Context context, PopupMenuDialog dialog, MusicContent music,
        GaEvent playParam) {
        ArtistMenuItem artistMenuItem = new ArtistMenuItem(context);
        artistMenuItem.setMusicContent(music);
        artistMenuItem.setDialog(dialog);
        artistMenuItem.setSource(playParam);
        return artistMenuItem;
    }

    /**
     * Returns a bare PopupMenuItem with the delete icon and text and no dialog set. Its stats
     * event is a new one whose first value is "delete" and whose action and label are copied out
     * of playParam through GaTool, so the caller's event itself is not reused.
     */
    public static PopupMenuItem createDeleteMenuItem(Context context, GaEvent playParam) {
        PopupMenuItem item = new PopupMenuItem();
        item.setIconRes(R.drawable.icon_menu_delete_selector);
        item.setText(context.getString(R.string.gui_mymusic_pagefield_more_item_delete));
        item.setSource(GaEvent.create("delete", GaTool.actionOf(playParam),
                GaTool.labelOf(playParam)));
        return item;
    }

    /**
     * Sets the given icon resource, title and event on a new bare item exactly as passed, with no
     * stats event derived.
     */
    public static PopupMenuItem createTextItem(Context context, GaEvent source, String title, int resource) {
        PopupMenuItem item = new PopupMenuItem();
        item.setIconRes(resource);
        item.setText(title);
        item.setSource(source);
        return item;
    }

    /**
     * The handler goes into the constructor, and the comment is set last, after dialog and source.
     */
    public static ReplyCommentItem createReplyCommentItem(Context context, PopupMenuDialog dialog, Handler handler,
        CommentInfo commentInfo, GaEvent playParam) {
        ReplyCommentItem replyCommentItem = new ReplyCommentItem(context,
            handler);
        replyCommentItem.setDialog(dialog);
        replyCommentItem.setSource(playParam);
        replyCommentItem.setComment(commentInfo);
        return replyCommentItem;
    }
}
