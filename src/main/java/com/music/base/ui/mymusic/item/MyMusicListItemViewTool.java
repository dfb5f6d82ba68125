package com.music.base.ui.mymusic.item;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;

/**
 * 我的音乐列表Item设置UI
 */
public class MyMusicListItemViewTool {
    /**
     * Single shared instance, created on the first getInstance call; the fields below live as long
     * as it does and are seen by every caller.
     */
    private static MyMusicListItemViewTool instance = null;

    /**
     * Used to read string resources in bindSongCountText and to load images in loadCover;
     * bindSongCountText leaves the subtitle unchanged while this is null.
     */
    private Context context;

    /**
     * Receiver of every click and long-click message built in this class; only
     * notifyFavoriteClicked checks it for null, so set it before rows can be tapped.
     */
    private Handler handler;

    /**
     * Read only by bindAddNewPlaylistItem: when true that row gets the full-width divider instead
     * of the inset one that bindItem sets first.
     */
    private boolean showAddPlaylistEndLine = false;

    /**
     * Synchronized so two threads calling at once cannot each create an instance; later calls
     * return the same object with its stored context, handler and flag.
     */
    public static synchronized MyMusicListItemViewTool getInstance() {
        if (null == instance) {
            instance = new MyMusicListItemViewTool();
        }
        return instance;
    }

    /**
     * Replaces the Context used for strings and covers; because the instance is shared, the last
     * caller's Context wins for all rows bound afterwards.
     */
    public void setContext(Context context) {
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        this.context = context;

    }

    /**
     * Takes effect only for add-new-playlist rows bound after this call; rows already on screen
     * keep their divider until they are bound again.
     */
    public void setShowAddPlaylistEndLine(boolean showAddPlaylistEndLine) {
        this.showAddPlaylistEndLine = showAddPlaylistEndLine;
    }

    /**
     * All listeners created later post to this handler when tapped, and listeners already attached
     * also read the field at click time, so they use the newest handler.
     */
    public void setHandler(Handler handler) {
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        this.handler = handler;
    }

    /**
     * Shows only the placeholder section; the five sections and two dividers are all set because
     * an adapter ViewHolder can come back holding a different row kind.
     */
    public void showPlaceholder(MyMusicListAdapter.ViewHolder holder) {
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        // LinearLayout引用显示，其他引用隐藏，Divider引用隐藏
        holder.placeholderLayout.setVisibility(View.VISIBLE);

        // Hides the content, show-all, title and disabled sections so that none of the earlier
        // row's views stay under the placeholder.
        holder.contentLayout.setVisibility(View.GONE);
        holder.showAllLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.disabledLayout.setVisibility(View.GONE);
        holder.fullDivider.setVisibility(View.GONE);
        // The placeholder keeps the inset divider, the same divider that content rows default to
        // in bindItem.
        holder.insetDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the disabled section with a full-width divider and makes the row inert.
     */
    public void showDisabledItem(MyMusicListAdapter.ViewHolder holder) {
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        // Clears both listeners so that a reused holder cannot still post the message of the row
        // it showed before.
        holder.itemView.setOnLongClickListener(null);
        holder.itemView.setOnClickListener(null);
        holder.placeholderLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.GONE);
        holder.showAllLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.disabledLayout.setVisibility(View.VISIBLE);
        holder.fullDivider.setVisibility(View.VISIBLE);
        holder.insetDivider.setVisibility(View.GONE);
    }

    /**
     * Makes the row a section header: only the title section and the full divider show, and the
     * item is used just for its title text.
     */
    public void bindTitleItem(final MyMusicItem item, MyMusicListAdapter.ViewHolder holder) {
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        // LinearLayout引用隐藏，Item引用隐藏，Divider引用显示，LinearLayout_divider隐藏
        holder.itemView.setOnLongClickListener(null);
        holder.itemView.setOnClickListener(null);

        holder.placeholderLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.GONE);
        holder.showAllLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.VISIBLE);
        holder.disabledLayout.setVisibility(View.GONE);
        holder.fullDivider.setVisibility(View.VISIBLE);
        holder.insetDivider.setVisibility(View.GONE);

        // The title text is the only content the item supplies; listeners were cleared above, so
        // tapping a header posts nothing.
        holder.titleText.setText(item.getTitle());
    }

    /**
     * Binds the toggle row under the playlists; the item's sort order decides both its look and
     * the message it posts.
     */
    public void bindShowAllPlaylistsItem(final MyMusicItem item,
            MyMusicListAdapter.ViewHolder holder) {
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        final View itemView = holder.itemView;
        holder.placeholderLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.GONE);
        holder.showAllLayout.setVisibility(View.VISIBLE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.disabledLayout.setVisibility(View.GONE);
        holder.fullDivider.setVisibility(View.VISIBLE);
        holder.insetDivider.setVisibility(View.GONE);

        // The toggle has no long-press action; clearing removes one that a reused holder may still
        // carry from a playlist row.
        itemView.setOnLongClickListener(null);
        // SortOrder.down shows the show-all icon and text and posts code 8; any other order,
        // including null, shows the show-part versions and posts code 9.
        if (item.getOrder() == MyMusicItem.SortOrder.down) {
            holder.showAllIcon.setBackgroundResource(R.drawable.mymusic_show_all_selflist);
            holder.showAllText.setText(R.string.gui_mymusic_pagefield_show_all_playlists);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty message with code 8 only; the receiver is expected to expand the
                    // list.
                    handler.sendEmptyMessage(8);
                }
            });
        } else {
            holder.showAllIcon.setBackgroundResource(R.drawable.mymusic_show_part_selflist);
            holder.showAllText.setText(R.string.gui_mymusic_pagefield_show_part_playlists);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 9 is the counterpart of code 8 and is sent when the list is already
                    // expanded.
                    handler.sendEmptyMessage(9);
                }
            });
        }
    }

    /**
     * item 数据区域
     * 
     * @param item
     * @param holder
     */
    public void bindItem(final MyMusicItem item, MyMusicListAdapter.ViewHolder holder) {
        // Sets the content-row defaults (content section visible, inset divider) before the
        // switch, so each source binder only has to change what differs, such as the full divider
        // used by several of them.
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        // LinearLayout引用隐藏，Item引用显示，Divider引用隐藏
        holder.placeholderLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.showAllLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.disabledLayout.setVisibility(View.GONE);
        holder.fullDivider.setVisibility(View.GONE);
        holder.insetDivider.setVisibility(View.VISIBLE);

        // Dispatches on the item's source; a source that no case matches falls to default, which
        // leaves the icon, texts and listeners as the holder last had them.
        switch (item.getSource()) {
        // 新建歌单
            case addselflist:
                bindAddNewPlaylistItem(holder);
                break;
            case favorite:
                // 收藏歌曲
                bindFavoriteSongsItem(item, holder);
                break;
            case local:
                // 本地音乐
                bindLocalLibraryItem(item, holder);
                break;
            case offlinestreaming:
                bindOfflineStreamingItem(item, holder);
                break;
            case recentplay:
                bindRecentPlayItem(item, holder);
                break;
            case selflist:
                bindSelfListItem(item, holder);
                break;
            case sysalbums:
                bindSysAlbumItem(item, holder);
                break;
            case playlist:
                bindPlayListItem(item, holder);
                break;
            case mypurchase:
                // 我的购买
                bindMyPurchaseItem(item, holder);
                break;
            case myringtones:
                // 我的彩铃
                bindMyRingtonesItem(item, holder);
                break;
            case favorartist:
                bindFavoriteArtistsItem(item, holder);
                break;
            case mygift:
                bindMyGiftItem(item, holder);
                break;
            case myuploadedsongs:
                bindMyUploadedSongsItem(item, holder);
                break;
            case mypage:
                bindMyPageItem(item, holder);
                break;
            default:
                break;
        }
    }

    /**
     * 新建歌单
     * 
     * @param holder
     */
    private void bindAddNewPlaylistItem(MyMusicListAdapter.ViewHolder holder) {
        // Fixed row for creating a playlist: static icon and text, with the downloaded icon,
        // subtitle, tip, count and tag all hidden, because the item carries no data for it.
        final View itemView = holder.itemView;
        holder.iconView.setImageResource(R.drawable.icon_mymusic_add_selflist_selector);
        holder.nameText.setText(R.string.gui_mymusic_pagefield_add_new_playlist);
        holder.downloadedIcon.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.GONE);
        holder.tipView.setVisibility(View.GONE);
        holder.countText.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);

        // 需要时显示指定分割线
        if (showAddPlaylistEndLine) {
            // Runs after bindItem, so it swaps the inset divider for the full one; with the flag
            // false, bindItem's inset divider stays.
            holder.fullDivider.setVisibility(View.VISIBLE);
            holder.insetDivider.setVisibility(View.GONE);
        }

        // Clears a long-press listener that a reused self-list or album holder may still have.
        itemView.setOnLongClickListener(null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts message code 0 with no payload.
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Favourite-songs row: fixed icon and name, subtitle visible for the song count, and the tip
     * dot shown when TipManager reports the favourite-song tip.
     */
    private void bindFavoriteSongsItem(final MyMusicItem item,
            MyMusicListAdapter.ViewHolder holder) {
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        final View itemView = holder.itemView;
        holder.iconView.setImageResource(R.drawable.ic_myfavorite);
        holder.nameText.setText(R.string.gui_mymusic_pagefield_favorite_songs); // 我喜欢的音乐
        // The subtitle is made visible here, and bindSongCountText below fills it and also sets
        // the downloaded icon, which this method does not touch itself.
        holder.subtitleText.setVisibility(View.VISIBLE);
        holder.countText.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
        // Tip
        if (TipManager.getInstance().isTipShown(TipManager.TipType.mymusic_favoritesong_tip, null)) {
            // This tip type is checked with a null key, because there is only one favourite-songs
            // row.
            holder.tipView.setVisibility(View.VISIBLE);
        } else {
            holder.tipView.setVisibility(View.GONE);
        }
        // Writes text such as "3 songs" or "2 offline ● 3 songs", using the wording of the string
        // resources.
        bindSongCountText(item, holder);
        itemView.setOnLongClickListener(null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through notifyFavoriteClicked, the only click path in this class that
                // checks the handler for null.
                notifyFavoriteClicked();
            }
        });
    }

    /**
     * Posts code 1 for a favourite-songs tap, with no item attached.
     */
    private void notifyFavoriteClicked() {
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        // With no handler set, the tap is dropped quietly.
        if (null != handler) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 显示歌曲数目和离线数目
     * 
     * @param item
     * @param holder
     */
    private void bindSongCountText(final MyMusicItem item, MyMusicListAdapter.ViewHolder holder) {
        // Builds the song-count subtitle from item.getCount() and item.getOfflineCount(), and
        // shows or hides the downloaded icon to match.
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        // Both unit strings and the offline format come from the context, so without one the
        // subtitle and icon keep their old state.
        if (null == context) {
            return;
        }
        // Starts with the singular unit, so a count of 0 or 1 gives for example "1 " followed by
        // the singular unit.
        String countancylable = item.getCount() + " "
                + context.getString(R.string.gui_mymusic_pagefield_local_song_unit);
        // Only counts above 1 switch to the plural unit: count 3 gives "3 " followed by the plural
        // unit.
        if (item.getCount() > 1) {
            countancylable = item.getCount() + " "
                    + context.getString(R.string.gui_mymusic_pagefield_local_songs_unit);
        }
        // With at least one offline song the downloaded icon shows and the offline text is put
        // before the total.
        if (item.getOfflineCount() > 0) {
            holder.downloadedIcon.setVisibility(View.VISIBLE);
            holder.downloadedIcon.setBackgroundResource(R.drawable.downloaded);
            String strFormatBuf = context
                    .getString(R.string.gui_mymusic_pagefield_selflist_offline_available);
            // The offline count goes into the format resource, for example 2 into the
            // offline-available pattern, and " ● " plus the count label is added after it.
            String strSubTitle = String.format(strFormatBuf, item.getOfflineCount());
            // 离线数目+“ ● ”+ 总数目
            holder.subtitleText.setText(strSubTitle + " ● " + countancylable);
        } else {
            // No offline songs: the icon is hidden so a reused holder does not keep it, and the
            // subtitle is just the count label.
            holder.downloadedIcon.setVisibility(View.GONE);
            holder.subtitleText.setText(countancylable);
        }
    }

    /**
     * 本地音乐
     * 
     * @param item
     * @param holder
     */
    private void bindLocalLibraryItem(final MyMusicItem item, MyMusicListAdapter.ViewHolder holder) {
        // Local-music row: the count goes in the right-hand count text rather than the subtitle,
        // and the subtitle and downloaded icon are hidden.
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        final View itemView = holder.itemView;
        holder.iconView.setImageResource(R.drawable.base_localmusic_selector);
        holder.nameText.setText(R.string.gui_mymusic_pagefield_local_library);
        holder.countText.setVisibility(View.VISIBLE);
        // formatCount turns 0 into an empty string, so an empty library shows a blank count and
        // not "0".
        holder.countText.setText(formatCount(item.getCount()));
        holder.downloadedIcon.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
        // Tip
        if (TipManager.getInstance().isTipShown(TipManager.TipType.mymusic_locallibrary_tip, null)) {
            holder.tipView.setVisibility(View.VISIBLE);
        } else {
            holder.tipView.setVisibility(View.GONE);
        }

        itemView.setOnLongClickListener(null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts code 10 with no payload.
                handler.sendEmptyMessage(10);
            }
        });
    }

    /**
     * 格式化歌曲数量，数量不大于0时返回空串
     * 
     * @param count 歌曲数量
     * @return 显示文本
     */
    private String formatCount(int count) {
        // Returns "" for counts of 0 or less and the plain decimal number otherwise: 0 gives "",
        // -1 gives "", and 42 gives "42".
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        String str = "";
        // Counts of zero or less are not shown, so the count view reads blank.
        if (count > 0) {
            str = String.valueOf(count);
        }

        return str;
    }

    /**
     * 离线音乐
     * 
     * @param item
     * @param holder
     */
    private void bindOfflineStreamingItem(final MyMusicItem item,
            MyMusicListAdapter.ViewHolder holder) {
        // Offline-streaming row, laid out like local music with its own icon, name, tip type and
        // message code.
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        final View itemView = holder.itemView;
        holder.iconView.setImageResource(R.drawable.ic_download);
        holder.nameText.setText(R.string.gui_mymusic_pagefield_offline_streaming);
        holder.countText.setVisibility(View.VISIBLE);
        holder.countText.setText(formatCount(item.getCount()));
        holder.downloadedIcon.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
        // Tip
        if (TipManager.getInstance().isTipShown(TipManager.TipType.mymusic_offlinestream_tip, null)) {
            holder.tipView.setVisibility(View.VISIBLE);
        } else {
            holder.tipView.setVisibility(View.GONE);
        }
        itemView.setOnLongClickListener(null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts code 14 with no payload.
                handler.sendEmptyMessage(14);
            }
        });
    }

    /**
     * 
     * 最近播放
     * 
     * @param item
     * @param holder
     */
    private void bindRecentPlayItem(final MyMusicItem item, MyMusicListAdapter.ViewHolder holder) {
        // Recent-play row; it shows the count like local music but overrides bindItem's divider.
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        final View itemView = holder.itemView;
        holder.iconView.setImageResource(R.drawable.recent_play);
        holder.nameText.setText(R.string.gui_mymusic_pagefield_recent_play);
        holder.countText.setVisibility(View.VISIBLE);
        holder.countText.setText(formatCount(item.getCount()));
        holder.downloadedIcon.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.GONE);
        // Uses the full-width divider in place of the inset one set by bindItem, visually closing
        // a group after this row.
        holder.fullDivider.setVisibility(View.VISIBLE);
        holder.insetDivider.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
        // Tip
        if (TipManager.getInstance().isTipShown(TipManager.TipType.mymusic_recentplay_tip, null)) {
            holder.tipView.setVisibility(View.VISIBLE);
        } else {
            holder.tipView.setVisibility(View.GONE);
        }
        itemView.setOnLongClickListener(null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(12);
            }
        });
    }

    /**
     * 自建歌单
     * 
     * @param item
     * @param holder
     */
    private void bindSelfListItem(final MyMusicItem item, MyMusicListAdapter.ViewHolder holder) {
        // User-made playlist row, filled from the item's PlayListInfo: cover, name, public/private
        // tag, per-playlist tip and song-count subtitle, with both click and long-press actions.
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        final View itemView = holder.itemView;

        PlayListInfo info = item.getPlayList();
        // Without playlist info nothing is bound, so the content section that bindItem made
        // visible keeps the previous row's views and listeners.
        if (info == null) {
            return;
        }
        // Only self lists show the tag; the other binders hide it so it cannot carry over.
        holder.tagView.setVisibility(View.VISIBLE);
        int img = R.drawable.img_my_tip;
        // A shared playlist gets the public tag image; any other gets the private one.
        if (info.isShareFlag()) {
            img = R.drawable.img_public_tip;
        }
        holder.tagView.setBackgroundResource(img);
        // Tip
        if (TipManager.getInstance().isTipShown(TipManager.TipType.mymusic_selflist_tip,
                info.getPlayListID())) {
            // Unlike the fixed rows, this tip is looked up by the playlist's ID, so each playlist
            // has its own tip dot.
            holder.tipView.setVisibility(View.VISIBLE);
        } else {
            holder.tipView.setVisibility(View.GONE);
        }
        // Falls back to the default playlist icon when the picture URL derived from the info is
        // empty.
        loadCover(R.drawable.ic_myplaylist, holder.iconView, AppTool.getMiddleWapIconUrl(info.getPicture()));
        holder.nameText.setText(info.getPlayListName());
        holder.countText.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.VISIBLE);
        // The subtitle is filled by bindSongCountText only if a context was set.
        bindSongCountText(item, holder);

        // The click posts code 2 with the item in obj, so the receiver knows which playlist was
        // tapped.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtainMessage takes a Message from the handler's pool with what set and the
                // handler as target, so sendMessage delivers it back to this handler.
                Message msg = handler.obtainMessage(2);
                msg.obj = item;
                handler.sendMessage(msg);
            }
        });
        // Long press posts code 11 with the item; self lists, system albums and playlists share
        // this code and differ only in the item passed.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Message msg = handler.obtainMessage(11);
                msg.obj = item;
                handler.sendMessage(msg);
                // Returning true consumes the long press, so Android does not also deliver the
                // click and send code 2.
                return true;
            }
        });
    }

    /**
     * Loads a cover into the image view through GlideUtils, using the given drawable id when there
     * is no URL.
     */
    private void loadCover(int nDefaultImageID, final ImageView imageview, String strPosterPath) {
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        // TextUtils.isEmpty is true for both null and "", so either one loads only the local
        // drawable.
        if (TextUtils.isEmpty(strPosterPath)) {
            GlideUtils.loadResourceImage(context, nDefaultImageID, imageview);
        } else {
            // With a URL, the square loader also receives the default id, in place of an empty
            // slot.
            GlideUtils.loadImageSquare(context, strPosterPath, imageview, nDefaultImageID);
        }
    }

    /**
     * 专辑
     * 
     * @param item
     * @param holder
     */
    private void bindSysAlbumItem(final MyMusicItem item, MyMusicListAdapter.ViewHolder holder) {
        // System-album row, filled from the item's AlbumInfo: cover, album name and song-count
        // subtitle, with the tip and tag hidden.
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        // Final so the click listeners below can capture it; a null album stops binding before any
        // view changes.
        final AlbumInfo info = item.getAlbum();
        if (info == null) {
            return;
        }
        // Uses the same default playlist icon as self lists when the album has no picture.
        loadCover(R.drawable.ic_myplaylist, holder.iconView,
                AppTool.getMiddleWapIconUrl(info.getPictureInfo()));
        holder.nameText.setText(info.getAlbumName());
        holder.countText.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.VISIBLE);
        bindSongCountText(item, holder);
        // Albums never show a tip dot, so it is hidden to clear one left by a reused holder.
        holder.tipView.setVisibility(View.GONE);
        final View itemView = holder.itemView;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts code 4 with the item; the long press below shares code 11 with the other
                // list rows.
                Message msg = handler.obtainMessage(4);
                msg.obj = item;
                handler.sendMessage(msg);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Message msg = handler.obtainMessage(11);
                msg.obj = item;
                handler.sendMessage(msg);
                return true;
            }
        });
    }

    /**
     * 歌单
     * 
     * @param item
     * @param holder
     */
    private void bindPlayListItem(final MyMusicItem item, MyMusicListAdapter.ViewHolder holder) {
        // Playlist row backed by a ListResultInfo; bound like an album but with its own click
        // code.
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);

        // A null ListResultInfo ends binding early, leaving the content section as it was.
        final ListResultInfo info = item.getListResult();
        if (info == null) {
            return;
        }
        final View itemView = holder.itemView;
        loadCover(R.drawable.ic_myplaylist, holder.iconView,
                AppTool.getMiddleWapIconUrl(info.getPicture()));
        // The name is read through getCoreInfo(), so a ListResultInfo without core info would
        // throw here.
        holder.nameText.setText(info.getCoreInfo().getListName());
        holder.countText.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.VISIBLE);
        bindSongCountText(item, holder);
        holder.tipView.setVisibility(View.GONE);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts code 3 with the item in obj.
                Message msg = handler.obtainMessage(3);
                msg.obj = item;
                handler.sendMessage(msg);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Message msg = handler.obtainMessage(11);
                msg.obj = item;
                handler.sendMessage(msg);
                return true;
            }
        });

    }

    /**
     * 我的购买
     * 
     * @param item
     * @param holder
     */
    private void bindMyPurchaseItem(final MyMusicItem item, MyMusicListAdapter.ViewHolder holder) {
        // My-purchase row; it sets the outer section visibility again, though bindItem already
        // has, and leaves the disabled section to bindItem.
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        final View itemView = holder.itemView;
        holder.placeholderLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.showAllLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.iconView.setImageResource(R.drawable.base_mypurchare_selector);
        holder.nameText.setText(R.string.gui_mymusic_pagefield_my_purchase);
        holder.countText.setText(formatCount(item.getCount()));
        holder.countText.setVisibility(View.VISIBLE);
        holder.downloadedIcon.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
        // Full-width divider instead of bindItem's inset one.
        holder.fullDivider.setVisibility(View.VISIBLE);
        holder.insetDivider.setVisibility(View.GONE);
        // Tip
        if (TipManager.getInstance().isTipShown(TipManager.TipType.mymusic_purchase_tip, null)) {
            holder.tipView.setVisibility(View.VISIBLE);
        } else {
            holder.tipView.setVisibility(View.GONE);
        }
        itemView.setOnLongClickListener(null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts code 6 with no payload.
                handler.sendEmptyMessage(6);
            }
        });
    }

    /**
     * 我的彩铃
     * 
     * @param item
     * @param holder
     */
    private void bindMyRingtonesItem(final MyMusicItem item, MyMusicListAdapter.ViewHolder holder) {
        // My-ringtones row, laid out like my purchase with its own icon, text, tip type and
        // message code.
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        final View itemView = holder.itemView;
        holder.placeholderLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.showAllLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);

        holder.iconView.setImageResource(R.drawable.base_myringtone_selector);
        holder.nameText.setText(R.string.gui_mymusic_pagefield_my_ringtone);
        holder.countText.setVisibility(View.VISIBLE);
        holder.countText.setText(formatCount(item.getCount()));
        holder.downloadedIcon.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.GONE);
        holder.fullDivider.setVisibility(View.VISIBLE);
        holder.insetDivider.setVisibility(View.GONE);

        holder.tagView.setVisibility(View.GONE);
        // Tip
        if (TipManager.getInstance().isTipShown(TipManager.TipType.mymusic_ringtone_tip, null)) {
            holder.tipView.setVisibility(View.VISIBLE);
        } else {
            holder.tipView.setVisibility(View.GONE);
        }
        itemView.setOnLongClickListener(null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts code 13 with no payload.
                handler.sendEmptyMessage(13);
            }
        });
    }

    // 我的礼品
    private void bindMyGiftItem(final MyMusicItem item, MyMusicListAdapter.ViewHolder holder) {
        // My-gift row, following the same pattern as my purchase: count text, full divider, tip
        // looked up with a null key.
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        final View itemView = holder.itemView;
        holder.placeholderLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.showAllLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.iconView.setImageResource(R.drawable.base_mygift_selector);
        holder.nameText.setText(R.string.gui_mymusic_pagefield_my_gift);
        holder.countText.setText(formatCount(item.getCount()));
        holder.countText.setVisibility(View.VISIBLE);
        holder.downloadedIcon.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
        holder.fullDivider.setVisibility(View.VISIBLE);
        holder.insetDivider.setVisibility(View.GONE);
        // Tip
        if (TipManager.getInstance().isTipShown(TipManager.TipType.mymusic_mygift_purchased, null)) {
            // The tip shows when TipManager reports the gift-purchased tip type.
            holder.tipView.setVisibility(View.VISIBLE);
        } else {
            holder.tipView.setVisibility(View.GONE);
        }
        itemView.setOnLongClickListener(null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts code 7 with no payload.
                handler.sendEmptyMessage(7);
            }
        });
    }

    private void bindMyUploadedSongsItem(final MyMusicItem item,
            MyMusicListAdapter.ViewHolder holder) {
        // My-uploaded-songs row; unlike the other account rows it keeps the inset divider.
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        final View itemView = holder.itemView;
        holder.placeholderLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.showAllLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.iconView.setImageResource(R.drawable.ic_mymusic_my_uploaded_song);
        holder.nameText.setText(R.string.gui_mymusic_pagefield_my_uploaded_songs);
        holder.countText.setText(formatCount(item.getCount()));
        holder.countText.setVisibility(View.VISIBLE);
        holder.downloadedIcon.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
        // Sets the same divider state that bindItem already did.
        holder.fullDivider.setVisibility(View.GONE);
        holder.insetDivider.setVisibility(View.VISIBLE);

        // Tip
        if (TipManager.getInstance().isTipShown(TipManager.TipType.mymusic_myuploaded_songs_tip,
                null)) {
            holder.tipView.setVisibility(View.VISIBLE);
        } else {
            holder.tipView.setVisibility(View.GONE);
        }
        itemView.setOnLongClickListener(null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts code 16 with no payload.
                handler.sendEmptyMessage(16);
            }
        });
    }

    /**
     * My-page row; it shows the count and full divider, and checks the uploaded-songs tip type for
     * its tip dot.
     */
    private void bindMyPageItem(final MyMusicItem item, MyMusicListAdapter.ViewHolder holder) {
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        final View itemView = holder.itemView;
        holder.placeholderLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.showAllLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.iconView.setImageResource(R.drawable.ic_mymusic_my_page);
        holder.nameText.setText(R.string.gui_mymusic_pagefield_my_page);
        holder.countText.setText(formatCount(item.getCount()));
        holder.countText.setVisibility(View.VISIBLE);
        holder.downloadedIcon.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
        holder.fullDivider.setVisibility(View.VISIBLE);
        holder.insetDivider.setVisibility(View.GONE);

        // Tip
        if (TipManager.getInstance().isTipShown(TipManager.TipType.mymusic_myuploaded_songs_tip,
                null)) {
            holder.tipView.setVisibility(View.VISIBLE);
        } else {
            holder.tipView.setVisibility(View.GONE);
        }
        itemView.setOnLongClickListener(null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts code 17 with no payload.
                handler.sendEmptyMessage(17);
            }
        });
    }

    /**
     * 我的收藏歌手
     * 
     * @param item
     * @param holder
     */
    private void bindFavoriteArtistsItem(final MyMusicItem item,
            MyMusicListAdapter.ViewHolder holder) {
        // Favourite-artists row: fixed icon and name, count in the count text, full divider, and a
        // tip from the favourite-artist tip type.
        Logger2.logVerbose("MyMusicListItemViewTool",
                "isShowAddPlaylistEndLine = " + showAddPlaylistEndLine);
        final View itemView = holder.itemView;
        holder.iconView.setImageResource(R.drawable.pop_artist);
        holder.nameText.setText(R.string.gui_mymusic_pagefield_my_favorite_artists);
        holder.countText.setText(formatCount(item.getCount()));
        holder.countText.setVisibility(View.VISIBLE);
        holder.downloadedIcon.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.GONE);
        // Replaces bindItem's inset divider with the full one.
        holder.fullDivider.setVisibility(View.VISIBLE);
        holder.insetDivider.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
        // Tip
        if (TipManager.getInstance().isTipShown(TipManager.TipType.mymusic_favoriteartist_tip, null)) {
            holder.tipView.setVisibility(View.VISIBLE);
        } else {
            holder.tipView.setVisibility(View.GONE);
        }
        itemView.setOnLongClickListener(null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts code 5 with no payload.
                handler.sendEmptyMessage(5);
            }
        });
    }

}
