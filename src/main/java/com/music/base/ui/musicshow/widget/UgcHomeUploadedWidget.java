/*
 * Home-page column widget that loads a short list of user-uploaded songs and shows each one as a
 * card with play, like, comment and share actions. initContent either redraws a musicList that is
 * already loaded or queries the music logic; the fetcher from that query hands its items to
 * UgcContentFetcher, which fills musicList and calls refreshContentList. Successful likes,
 * collections and comments change the counter on the MusicContent in place, push it to the player
 * with updateContents and call refreshView. playingPosition and commentPosition carry list indices
 * from a click to later clicks and callbacks.
 */
package com.music.base.ui.musicshow.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.app.comment.CommentActivity;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.ui.musicshow.UGCNewUploadedActivity;
import com.music.base.util.ClickUtil;
import com.music.base.util.DebugStatements;
import com.music.base.util.LoginNavigator;
import com.music.base.util.ToastUtil;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * UGC home uploaded widget.
 */
public class UgcHomeUploadedWidget extends BaseWidget {

    private static final String TAG = "UGCHomeUploadedWidget";

    private View contentView;

    /**
     * These service handles are looked up once, when each widget instance is built.
     */
    private AccountService accountLogic = (AccountService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * Used by praiseContent to send like requests.
     */
    private MyMusicManager myMusicLogic = (MyMusicManager) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MyMusicLogic);

    /**
     * The constructor also uses this handle, to register the comment callback. Field initializers
     * run after super(...) returns, so the field is already set when the constructor body reads
     * it.
     */
    private MusicEnums musicLogic = (MusicEnums) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);

    /**
     * Taken from the query result in initContent; it stays null until that callback fires.
     */
    private DataFetcher<MusicContent> dataFetcher;

    /**
     * Index in musicList of the card last played or toggled, or -1 before any. The play click
     * compares it with the tapped card to choose between pause/resume and starting a new one-song
     * playlist.
     */
    private int playingPosition = -1;

    /**
     * Index of the card whose comments were opened last. updateCommentTimes ignores it while it is
     * out of range, as with the starting -1.
     */
    private int commentPosition = -1;

    /**
     * Constructor.
     *
     * @param context context.
     * @param columnInfo column information.
     * @param scheduler scheduler.
     * @param loadingListener loading listener.
     */
    public UgcHomeUploadedWidget(Context context, ColumnInfoEx columnInfo,
        ListenerHost scheduler,
        UpgradeVipDialog.LoadingListener loadingListener) {
        super(context, columnInfo, scheduler, loadingListener);
        // Listens for addComments results. Only a successful ForUpdateCommand counts as a new
        // comment, and it raises the count of the item at commentPosition.
        musicLogic.registerCallback(
                "addComments",
                new ResultCallback() {
                    @Override
                    public void onResult(CommandResult result, Object... params) {
                        ResponseResult responseResult = (ResponseResult) result;
                        if ((ResponseResult.CommandType.ForUpdateCommand
                                == responseResult.type) && result.success) {
                            DebugStatements.logStatement();
                            updateCommentTimes();
                        }
                    }

                    @Override
                    public void onCancel(PauseReason reason) {
                    }

                    @Override
                    public void onPause(PauseReason reason, String event, Object... params) {
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_ugc_home_uploaded_layout;
    }

    @Override
    protected void bindTitle(View result) {
        TextView more = (TextView) result.findViewById(R.id.home_more_text);
        TextView textTitle = (TextView) result.findViewById(R.id.text_title);
        ColumnInfo columnInfo = getColumnInfo();
        // The source id joins the column name and id with an underscore, so a column named New
        // with ID 12 gives New_12. Playlists started from this widget's cards are built with this
        // id.
        setSourceId(columnInfo.getColumnName() + "_" + columnInfo.getColumnID());
        textTitle.setText(columnInfo.getColumnName());

        more.setOnClickListener(new ViewClickListener(
                context.getResources().getString(R.string.gui_home_pagefield_seeall), "ugchome",
                getColumnInfo().getColumnName()) {
            @Override
            public void onClick(View view) {
                // The base listener's own onClick runs before the full column page opens.
                super.onClick(view);
                openColumnPage();
            }
        });
    }

    @Override
    protected void setSourceId(String sourceId) {
        // Stores the id in the inherited sourceId field, which the play click passes to
        // MusicPlayList.createFromContents.
        this.sourceId = sourceId;
    }

    @Override
    protected void initContent(View result) {
        contentView = result;
        // When a list is already loaded, for example because the view is being rebuilt, the cards
        // are redrawn from it and no new request is sent.
        if (musicList != null && !musicList.isEmpty()) {
            refreshContentList();
            return;
        }
        List<ContentSimpleInfo> contentSimpleInfoList = getContentSimpleInfos();
        // A column with no configured content has nothing to query, so the widget stays empty.
        if (contentSimpleInfoList == null || contentSimpleInfoList.isEmpty()) {
            DebugStatements.logStatement();
            Logger2.logWarn(TAG, "initContent, contentLst is null or empty");
            return;
        }
        if (getContentSimpleInfos().isEmpty()) {
            Logger2.logWarn(TAG, "initContent, contentSimpleInfoList is null or empty");
            return;
        }

        MusicEnums musicLogic = (MusicEnums) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.MusicLogic);
        Logger2.logDebug(TAG, "musicLogic = " + musicLogic);
        // Asks for the UGC list ordered by createtime, with the tag id from the ugctagid config
        // entry; the other arguments are passed as written.
        musicLogic.queryUgcMusicList(
                new TaskRequest(TAG,
                        new ResultCallback() {
                            @Override
                            public void onResult(CommandResult result, Object... params) {
                                ResponseResult responseResult = (ResponseResult) result;
                                // The result carries a fetcher rather than the items; fetch later
                                // delivers them to UgcContentFetcher.onFetch.
                                dataFetcher = (DataFetcher<MusicContent>)
                                        responseResult.fetcher;
                                dataFetcher.fetch(new UgcContentFetcher(scheduler));
                            }

                            @Override
                            public void onCancel(PauseReason reason) {
                            }

                            @Override
                            public void onPause(PauseReason reason, String event,
                                    Object... params) {
                            }
                        }),
                MusicEnums.ListenTimesType.createtime,
                String.valueOf(1), ConfigManager.getInstance().getString("ugctagid"), 5, null);
    }

    /**
     * Rebuilds every card from musicList and needs contentView, which initContent sets. Old
     * children are removed first so a refresh never duplicates cards, and null entries are
     * skipped. Each card gets wrap-content size with top and bottom margins of 10 pixels.
     */
    private void refreshContentList() {
        LinearLayout layoutContentSample =
                (LinearLayout) contentView.findViewById(R.id.layout_content);
        layoutContentSample.removeAllViews();
        for (MusicContent musicContent : musicList) {
            if (musicContent == null) {
                Logger2.logWarn(TAG, "initContent, musicContent is null");
                continue;
            }
            View widgetContentItem = createItemView(musicContent);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 0, 10);
            widgetContentItem.setLayoutParams(params);
            layoutContentSample.addView(widgetContentItem);
        }
    }

    /**
     * Inflates one card and binds it to the content. It returns null only for null content, which
     * refreshContentList never passes in.
     */
    private View createItemView(final MusicContent content) {
        if (content == null) {
            return null;
        }

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View contentListItemView = layoutInflater.inflate(R.layout.view_myshow_item, null);
        // display singer head image
        ImageView myShowItemHeadImage = (ImageView) contentListItemView
                .findViewById(R.id.myshow_item_headimage);
        TextView title = (TextView) contentListItemView.findViewById(R.id.myshow_item_time);
        TextView myShowItemSinger = (TextView) contentListItemView
                .findViewById(R.id.myshow_item_singer);
        TextView myShowItemViewTimes = (TextView) contentListItemView
                .findViewById(R.id.myshow_item_view_times);
        ImageView myShowItemFavoriteImg = (ImageView) contentListItemView
                .findViewById(R.id.myshow_item_favorite_img);
        TextView myShowItemFavoriteTxt = (TextView) contentListItemView
                .findViewById(R.id.myshow_item_favorite_txt);
        TextView myShowItemCommentTxt = (TextView) contentListItemView
                .findViewById(R.id.myshow_item_comment_txt);
        View mFavoriteLayout = contentListItemView.findViewById(R.id.myshow_item_favorite_action);
        View mCommentLayout = contentListItemView.findViewById(R.id.myshow_item_comment_action);
        View mShareLayout = contentListItemView.findViewById(R.id.myshow_item_share_action);

        View myShowSongPlayer = contentListItemView
                .findViewById(R.id.myshow_item_song_player_area);
        ImageView myShowSongPlayerImage = (ImageView) contentListItemView
                .findViewById(R.id.myshow_item_song_player_img);
        TextView myShowSongPlayerName = (TextView) contentListItemView
                .findViewById(R.id.myshow_item_song_player_name);
        ImageView myShowSongPlayerBtn = (ImageView) contentListItemView
                .findViewById(R.id.myshow_item_song_play_btn);
        TextView tvAddOne = (TextView) contentListItemView.findViewById(R.id.myshow_item_add_one_tv);
        // The nickname defaults to empty. The avatar falls back to the default artist image when
        // the user info or its image URL is missing.
        String singerNick = "";
        if (content.getUserInfo() != null) {
            UGCUserInfo ugcUserInfo = content.getUserInfo();
            if (!StringUtils.isEmpty(ugcUserInfo.getNickName())) {
                singerNick = ugcUserInfo.getNickName();
            }
            if (!StringUtils.isEmpty(ugcUserInfo.getHeadFigureURL())) {
                GlideUtils.loadCircleImage(context, ugcUserInfo.getHeadFigureURL(),
                        myShowItemHeadImage, R.drawable.ic_default_ugc_artist);
            } else {
                GlideUtils.loadResourceImage(context, R.drawable.ic_default_ugc_artist,
                        myShowItemHeadImage);
            }
        } else {
            myShowItemHeadImage.setImageResource(R.drawable.ic_default_ugc_artist);
        }
        myShowItemSinger.setText(singerNick);
        // The add-one marker is always hidden on these cards.
        tvAddOne.setVisibility(View.GONE);
        String createTime = content.getCreateDate();
        if (StringUtils.isEmpty(createTime)) {
            title.setText(R.string.gui_ugc_unknown);
        } else {
            // A non-empty date that is not in yyyyMMddHHmmss form makes formatDate throw
            // IllegalArgumentException, which leaves this method uncaught.
            title.setText(formatDate(createTime));
        }
        if (StringUtils.isEmpty(content.getListenTimes())) {
            myShowItemViewTimes.setText(R.string.gui_ugc_unknown);
        } else {
            myShowItemViewTimes.setText(
                    AppTool.formatStringCount(content.getListenTimes()) + " VIEWS");
        }
        myShowItemCommentTxt.setText(String.valueOf(content.getCommentNumber()));
        if (StringUtils.isEmpty(content.getMusicName())) {
            myShowSongPlayerName.setText(R.string.gui_ugc_unknown);
        } else {
            myShowSongPlayerName.setText(content.getMusicName());
        }

        String contentAlbumIcon = AppTool.getMiddleWapIconUrlOfContent(content);
        if (TextUtils.isEmpty(contentAlbumIcon)) {
            GlideUtils.loadResourceImage(context, R.drawable.music_show_default_img,
                    myShowSongPlayerImage);
        } else {
            GlideUtils.loadImageSquare(context, contentAlbumIcon, myShowSongPlayerImage,
                    R.drawable.music_show_default_img);
        }

        // If this card's song is the player's current one, the card takes the player's relation so
        // its like state matches. While the song is playing, the card records its index as
        // playingPosition and shows pause instead of play.
        MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();
        if ((musicPlayInfo != null) && musicPlayInfo.getMusicCode().equals(content.getMusicCode())) {
            content.setRelation(musicPlayInfo.getMusicContent().getRelation());
            if (playerLogic.isPlaying()) {
                playingPosition = indexOfContent(content);
                myShowSongPlayerBtn.setImageResource(R.drawable.music_show_pause);
            } else {
                myShowSongPlayerBtn.setImageResource(R.drawable.music_show_play);
            }
        } else {
            myShowSongPlayerBtn.setImageResource(R.drawable.music_show_play);
        }
        // The like icon is selected only when isPraised is exactly 1.
        if ((content.getRelation() != null) && (content.getRelation().getIsPraised() == 1)) {
            myShowItemFavoriteImg.setSelected(true);
        } else {
            myShowItemFavoriteImg.setSelected(false);
        }
        if (StringUtils.isEmpty(content.getPraiseTimes())) {
            myShowItemFavoriteTxt.setText(R.string.gui_ugc_unknown);
        } else {
            myShowItemFavoriteTxt.setText(content.getPraiseTimes());
        }

        myShowSongPlayer.setOnClickListener(new ViewClickListener("play_stop", content
                .getMusicName(), content.getMusicName()) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (ClickUtil.isNotRapidClick()) {
                    // Tapping the card at playingPosition toggles the player; any other card
                    // starts a new one-item playlist tagged with sourceId. playingPosition is
                    // updated afterwards in both cases, so a second tap on the same card toggles
                    // it.
                    if (playingPosition == indexOfContent(content)) {
                        playerLogic.playOrPause();
                    } else {
                        if ((musicList != null) && (musicList.size() > 0)) {
                            List<MusicContent> singleContent = new ArrayList<MusicContent>();
                            singleContent.add(content);
                            MusicPlayList playList = MusicPlayList.createFromContents(
                                    sourceId, singleContent, 0);
                            playerLogic.play(playList);
                        }
                    }
                    playingPosition = indexOfContent(content);
                }
            }
        });

        // like item function
        mFavoriteLayout.setOnClickListener(new ViewClickListener("favorite", content
                .getMusicName(), content.getMusicName()) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (ClickUtil.isNotRapidClick()) {
                    // prevent favorite again
                    if ((content.getRelation() != null) &&
                            (content.getRelation().getIsPraised() == 1)) {
                        ToastUtil.showToast(ConfigManager.getInstance().getString(
                                "msg_player_music_is_parised"));
                    } else {
                        praiseContent(content);
                    }
                }
            }
        });

        // comment content function
        mCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isNotRapidClick()) {
                    // open comment activity
                    commentPosition = indexOfContent(content);
                    openComments(content);
                }
            }
        });

        // share content more
        mShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isNotRapidClick()) {
                    MusicMoreManager musicMoreManager = MusicMoreManager.getInstance();
                    // Share options open with the UGC scope.
                    musicMoreManager.showShareMusicMore(context, content, ToolConstants
                            .ScopeType.UGC);
                }
            }
        });

        return contentListItemView;
    }

    /**
     * Parses a yyyyMMddHHmmss string and converts it with ClockUtil.toLocalDate. A time on today's
     * date shows only as HH:mm, so a value whose time part is 083000 becomes 08:30. Any other day
     * shows ClockUtil.formatDateString of the raw input.
     */
    private String formatDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date compareDate = null;
        String result = null;
        try {
            compareDate = ClockUtil.toLocalDate(sdf.parse(date));
            Date currentDate = Calendar.getInstance().getTime();
            if (ClockUtil.isSameDay(compareDate, currentDate)) {
                result = new SimpleDateFormat("HH:mm",
                        Locale.getDefault()).format(compareDate);
            } else {
                result = ClockUtil.formatDateString(date);
            }
        } catch (ParseException parseException) {
            Logger2.logWarnWithThrowable(TAG, parseException.getMessage(), parseException);
            // A parse failure is logged and rethrown as an unchecked exception, so callers must
            // pass a well-formed value.
            throw new IllegalArgumentException(parseException);
        }
        return result;
    }

    /**
     * Logic method to add a content to My favorite resource list.
     *
     * @param musicContent the MusicContent to be add.
     */
    private void praiseContent(final MusicContent musicContent) {
        if (musicContent == null) {
            return;
        }
        // Without a network, the user gets the network error toast and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context.getString(R.string.gui_conmon_message_network_error));
            return;
        }
        // The request carries one id, the music code, in a list and is tagged with the music name;
        // "2" and ResourceType.music are passed as written.
        List<String> contentIds = new ArrayList<String>();
        contentIds.add(musicContent.getMusicCode());
        myMusicLogic.praiseContent(new TaskRequest(TAG,
                new ResultCallback() {
                    @Override
                    public void onResult(CommandResult result, Object... params) {
                        ToastUtil.tryShowResult((ResponseResult) result);
                        if (result.success) {
                            // On success the relation is created if it is missing and marked
                            // praised, and the local like count goes up by one.
                            if (musicContent.getRelation() == null) {
                                musicContent.setRelation(new UserContentRelation());
                            }
                            musicContent.getRelation().setIsPraised(1);
                            updatePraisedNumber(musicContent, true);
                        }
                    }

                    @Override
                    public void onCancel(PauseReason reason) {
                        // Nothing to do
                    }

                    @Override
                    public void onPause(PauseReason reason, String event, Object... params) {
                        // A pause for login sends the user to the login screen, with the event
                        // string as its message.
                        if (PauseReason.Unlogin == reason) {
                            openLogin(event);
                        }
                    }
                }).setTag(musicContent.getMusicName()),
                "2",
                MyMusicManager.ResourceType.music, contentIds);
    }

    /**
     * Shared by both collect listeners and the like callback. The event string is passed to the
     * login screen as its toast message.
     */
    void openLogin(String toastMsg) {
        LoginNavigator.launchLogin(context, toastMsg);
    }

    /**
     * Changes the collection count string by one, up for true and down for false; "7" becomes "8"
     * or "6". A missing or non-numeric count is logged and left unchanged, but the content is
     * still pushed to the player and the view refreshed.
     */
    final void updateCollectionTimes(MusicContent musicContent, boolean play2Pause) {
        try {
            musicContent.setCollectionTimes(play2Pause
                    ? String.valueOf(Integer.parseInt(musicContent.getCollectionTimes()) + 1)
                    : String.valueOf(Integer.parseInt(musicContent.getCollectionTimes()) - 1));
        } catch (Exception ex) {
            Logger2.logError(
                    TAG, "Local add favorite time failed, exception:" + ex.getMessage());
        }
        List<MusicContent> musicContents = new ArrayList<MusicContent>();
        musicContents.add(musicContent);
        playerLogic.updateContents(musicContents);
        refreshView();
    }

    /**
     * Same one-step change for the like count string; praiseContent only ever passes true. A count
     * that cannot be parsed is logged and left as it was.
     */
    private void updatePraisedNumber(MusicContent musicContent, boolean play2Pause) {
        try {
            int preTime = play2Pause ? Integer.parseInt(musicContent.getPraiseTimes()) + 1
                    : Integer.parseInt(musicContent.getPraiseTimes()) - 1;
            Logger2.logDebug(TAG, "updatePraisedNumber | praisedTimes = " + preTime);
            musicContent.setPraiseTimes(String.valueOf(preTime));
        } catch (Exception ex) {
            Logger2.logError(TAG, "Local add Praise time failed, exception:" + ex.getMessage());
        }
        List<MusicContent> musicContents = new ArrayList<MusicContent>();
        musicContents.add(musicContent);
        playerLogic.updateContents(musicContents);
        refreshView();
    }

    /**
     * For comment activity to update its comment times.
     */
    public void updateCommentTimes() {
        // Returns early while no list is loaded or commentPosition is outside it, for example -1
        // before any comment screen was opened.
        if (musicList == null) {
            return;
        }
        if ((commentPosition < 0) || (commentPosition >= musicList.size())) {
            return;
        }
        MusicContent musicContent = musicList.get(commentPosition);
        try {
            // The comment number is an int, so it is raised directly with no parsing.
            int commentTimes = musicContent.getCommentNumber() + 1;
            Logger2.logDebug(TAG, "updateCommentTimes | commentNumber = " + commentTimes);
            musicContent.setCommentNumber(commentTimes);
        } catch (Exception ex) {
            Logger2.logError(TAG, "Local add comment time failed, exception:" + ex.getMessage());
        }
        List<MusicContent> musicContents = new ArrayList<MusicContent>();
        musicContents.add(musicContent);
        playerLogic.updateContents(musicContents);
        refreshView();
    }

    private void openComments(MusicContent musicContent) {
        // Null content shows the no-program message instead of opening the comment screen.
        if (musicContent == null) {
            ToastUtil.showStringResource(R.string.gui_msg_musicplayer_default_message_no_program);
            return;
        }
        Intent commentIntent = new Intent(context, CommentActivity.class);
        // Passes the item's type, code, name, score, album, artist and large icon to the comment
        // screen as extras under the param_ keys.
        commentIntent.putExtra("param_content_type",
                MusicEnums.MusicContentType.music.getValue());
        commentIntent.putExtra("param_content_id",
                musicContent.getMusicCode());
        commentIntent.putExtra("param_content_name",
                musicContent.getMusicName());
        commentIntent.putExtra("param_comment_score",
                musicContent.getMusicScore());
        commentIntent.putExtra("param_comment_album_name",
                AppTool.getFirstAlbumName(musicContent));
        commentIntent.putExtra("param_comment_artist_name",
                AppTool.getArtistDisplayName(musicContent));
        commentIntent.putExtra("param_comment_song_img",
                AppTool.getLargeWapIconUrlOfContent(musicContent));
        context.startActivity(commentIntent);
    }

    @Override
    protected void openColumnPage() {
        // Opens the full list screen with the column name in its key_title extra.
        Intent intent = new Intent(context, UGCNewUploadedActivity.class);
        intent.putExtra("key_title",
                getColumnInfo().getColumnName());
        context.startActivity(intent);
    }

    @Override
    protected String getWidgetName() {
        return "UGCHomeUploadedWidget";
    }

    /**
     * Receives the fetched items. A successful, non-empty result replaces the contents of
     * musicList, creating the list on first use. A failed fetch leaves the list alone but still
     * redraws the existing cards, while a successful empty result returns without redrawing.
     */
    private class UgcContentFetcher extends BaseDataFetcher {
        public UgcContentFetcher(ListenerHost schedule) {
            super(schedule);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> res) {
            if (result.success) {
                if ((res == null) || res.isEmpty()) {
                    return;
                }
                if (musicList == null) {
                    musicList = new ArrayList<MusicContent>();
                } else {
                    musicList.clear();
                }
                Logger2.logDebug(TAG, "result.size = " + res.size());
                // Items are added through an unchecked cast to MusicContent.
                musicList.addAll((Collection<? extends MusicContent>) res);
            }
            refreshContentList();
        }
    }
}
