/*
 * Shared base for home-screen column widgets. Each instance holds one ColumnInfoEx and service
 * handles from LogicCenter, inflates the subclass layout and fills it through initViews, which
 * calls initTitle, then initContent. Subclasses supply the layout id, the content binding, a log
 * tag and a source hook. Protected helpers turn a ContentSimpleInfo into navigation or playback:
 * detail pages, singer, album, MV, radio or song play. Most of them report the click through
 * reportColumnClick. Song playback shares the playlist and playlistTag fields, which subclasses
 * fill; refresh rebuilds the same root view and resets the playlist for song columns.
 */
package com.music.base.ui.music.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ChartDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.ui.music.home.column.HomeTypes;
import com.music.base.ui.music.list.MusicListMayLikeActivity;
import com.music.base.util.DebugStatements;
import com.music.base.util.DialogUtil;
import com.music.base.widget.ColumnEntryHelper;
import com.music.base.widget.ExScrollView;
import com.music.base.widget.RadioPlayWidget;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有列表的节点
 *
 */
public abstract class HomeBaseWidget {
    /**
     * Null until setHandler is called; it is only passed on to the "more" menu in onMoreClick.
     */
    protected Handler uiHandler;
    protected Context context;
    /**
     * Resolved during field initialization, so these services are available before the constructor
     * body runs.
     */
    protected PlayerService player = (PlayerService) LogicCenter.getInstance().
        getLogic(LogicCenter.LogicType.PlayerLogic);
    protected AccountService accountService = (AccountService) LogicCenter.getInstance().
        getLogic(LogicCenter.LogicType.AccountLogic);
    protected SubscriptionService subscriptionService = (SubscriptionLogic) LogicCenter.getInstance().
        getLogic(LogicCenter.LogicType.SubscripionLogic);
    /**
     * Songs that playMusic and indexOfMusic search; playlistTag names this list and is compared
     * with the player's current list name in isCurrentlyPlaying.
     */
    protected List<MusicContent> playlist = new ArrayList<>();
    protected String playlistTag;
    protected UpgradeVipDialog.LoadingListener dialogCallback;
    /**
     * Only the five-argument constructor sets this; otherwise it stays null.
     */
    protected ColumnActionListener actionListener;
    protected ListenerHost scheduler;
    private View rootView;
    private ColumnInfoEx columnData;

    public HomeBaseWidget(Context context, ColumnInfoEx columninfoex, ListenerHost scheduler,
        UpgradeVipDialog.LoadingListener dialogCallback) {
        // With a null context the constructor stops after logging, so no view is inflated and
        // getRootView returns null.
        if (context == null) {
            Logger2.logWarn(getLogTag(), "new HomeBaseWidget, mContext is null");
            return;
        }

        this.context = context;
        this.columnData = columninfoex;
        this.scheduler = scheduler;
        DebugStatements.logStatement1();
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getLayoutId and initViews run inside the superclass constructor, so subclass overrides
        // execute before the subclass's own field initializers have run.
        rootView = inflater.inflate(getLayoutId(), null);
        this.dialogCallback = dialogCallback;
        // Called last so that context, column data, scheduler and dialogCallback are already set
        // when subclass hooks run.
        initViews(rootView);
    }

    public HomeBaseWidget(Context context, ColumnInfoEx columninfoex, ListenerHost scheduler,
        UpgradeVipDialog.LoadingListener dialogCallback, ColumnActionListener actionListener) {
        if (context == null) {
            Logger2.logWarn(getLogTag(), "new HomeBaseWidget, mContext is null");
            return;
        }

        // Same steps as the four-argument constructor, plus storing actionListener before
        // initViews.
        this.context = context;
        this.columnData = columninfoex;
        this.scheduler = scheduler;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(getLayoutId(), null);
        this.dialogCallback = dialogCallback;
        this.actionListener = actionListener;
        initViews(rootView);
    }

    /**
     * The base initTitle passes the column name and id joined by an underscore, for example
     * "Top_12".
     */
    protected abstract void setSource(String m);

    protected abstract int getLayoutId();

    protected abstract void initContent(View root);

    protected abstract String getLogTag();


    public View getRootView() {
        return rootView;
    }


    /**
     * 重新刷新界面元素
     */
    public View refresh() {
        HomeTypes.ItemType columnType = getColumnType();
        if (HomeTypes.ItemType.song == columnType) {
            // Song columns get a fresh empty list so their initContent repopulates it from scratch
            // rather than adding to the old entries.
            playlist = new ArrayList<>();
        }
        initViews(rootView);
        return rootView;
    }

    public void refreshIfNeeded() {
        HomeTypes.ItemType itemType = getColumnType();
        if (itemType == null) {
            return;
        }

        // Only song and radio columns are rebuilt; other types and a missing column info are left
        // as they are.
        if(itemType == HomeTypes.ItemType.song || itemType == HomeTypes.ItemType.radio) {
            refresh();
        }

    }

    public void setHandler(Handler handler) {
        uiHandler = handler;
    }

    public void onShow() {

    }

    public void onHide() {

    }

    public void onRelease() {

    }

    protected HomeTypes.ItemType getColumnType() {
        ColumnInfo columnInfo = getColumnInfo();
        if (null == columnInfo) {
            Logger2.logWarn(getLogTag(), "getColumnType, columnInfo is null");
            return null;
        }
        // Maps the numeric column type through HomeTypes.ItemType.fromValue; returns null when
        // there is no column info.
        return HomeTypes.ItemType.fromValue(columnInfo.getColumnType());
    }

    protected ColumnInfo getColumnInfo() {
        if (null == columnData) {
            Logger2.logWarn(getLogTag(), "getColumnInfo, mColumnInfoEx is null");
            return null;
        }

        return columnData.getColumnInfo();
    }

    protected List<ContentSimpleInfo> getFilteredContents() {
        if (null == columnData) {
            Logger2.logWarn(getLogTag(), "getColumnInfo, mColumnInfoEx is null");
            return null;
        }

        List<ContentSimpleInfo> lst = columnData.getContentSimpleInfos();
        // When both features are supported, the source list itself is returned unfiltered,
        // including any null entries.
        if (AppTool.isSupportUgc() && AppTool.isSupportLiveRadio()) {
            return lst;
        }

        // Skip ugc and live radio entries that are not supported.
        if (lst == null || lst.isEmpty()) {
            return lst;
        }

        // Builds a new list without nulls and without entries whose content ID is "ugc" or
        // "liveradio" when that feature is off; for example, with UGC off, [a, "ugc", null, b]
        // becomes [a, b].
        List<ContentSimpleInfo> dst = new ArrayList<>();
        for (ContentSimpleInfo arg0 : lst) {
            if (arg0 == null) {
                continue;
            }
            if (!AppTool.isSupportUgc() && "ugc".equals(arg0.getContentID())) {
                continue;
            }

            if (!AppTool.isSupportLiveRadio() && "liveradio".equals(arg0.getContentID())) {
                continue;
            }

            dst.add(arg0);
        }
        return dst;
    }

    protected int getTotalContentCount() {
        if (null == columnData) {
            Logger2.logWarn(getLogTag(), "getColumnInfo, mColumnInfoEx is null");
            return 0;
        }

        return columnData.getTotalContentCount();
    }

    /**
     * The title is set before the content so that content binding sees a widget whose header is
     * already filled.
     */
    protected void initViews(View root) {
        initTitle(root);
        initContent(root);
    }

    protected void initTitle(View root) {
        TextView mainTitle = (TextView) root.findViewById(R.id.text_title);
        ColumnInfo columnInfo = getColumnInfo();
        setSource(columnInfo.getColumnName() + "_" + columnInfo.getColumnID());
        mainTitle.setText(columnInfo.getColumnName());
    }

    protected void bindMayLikeClick(View root, final ContentSimpleInfo info) {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("HomeBaseWidget", "initUlikeItem, item onClick");
                // The click always opens MusicListMayLikeActivity with no extras.
                Intent intent = new Intent(context, MusicListMayLikeActivity.class);
                context.startActivity(intent);
            }
        });
    }

    protected void openContentDetail(ContentSimpleInfo info, MusicEnums.MusicListType listType) {
        String listId = info.getContentID();
        String listName = info.getContentName();
        String listPhotoUrl = AppTool.getWebIconUrlOfPicture(info.getPictureInfo());
        Intent intent;
        // thirdlist opens the chart screen with id, name, picture URL and listen count; every
        // other type opens the list screen, which also receives the type value and the refresh and
        // show-creator flags.
        if (MusicEnums.MusicListType.thirdlist == listType) {
            intent = new Intent(context, ChartDetailActivity.class);
            intent.putExtra("key_list_id", listId);
            intent.putExtra("key_list_name", listName);
            intent.putExtra("key_list_photourl", listPhotoUrl);
            intent.putExtra("key_list_listen_times", info.getListenTimes());
            context.startActivity(intent);
        } else {
            intent = new Intent(context, ListDetailActivity.class);
            intent.putExtra("key_list_id", listId);
            intent.putExtra("key_list_name", listName);
            intent.putExtra("key_list_photourl", listPhotoUrl);
            intent.putExtra("key_list_type", listType.getValue());
            intent.putExtra("key_list_listen_times", info.getListenTimes());
            intent.putExtra("key_need_refresh_listinfo", true);
            intent.putExtra("key_show_creator", true);
            context.startActivity(intent);
        }
        // Reported after the activity is started, using the content name as the label.
        reportColumnClick(listName);
    }

    private void reportColumnClick(String columnID) {
        ColumnInfo columnInfo = getColumnInfo();
        if (columnInfo == null) {
            return;
        }
        // The GA source is set to "home:normal:<column name>" only for columns that are not song,
        // radio or video; the home_column event is sent in every case where column info exists.
        if (HomeTypes.ItemType.song.getValue() != columnInfo.getColumnType()
            && HomeTypes.ItemType.radio.getValue() != columnInfo.getColumnType()
            && HomeTypes.ItemType.video.getValue() != columnInfo.getColumnType()) {
            GaTool.setSource("home:normal:" + columnInfo.getColumnName());
        }

        GaTool.submitEventWithLabel("home_column", columnID, columnInfo.getColumnName());
    }

    protected void openSinger(ContentSimpleInfo info) {
        String id = info.getContentID();
        String name = info.getContentName();
        String photoUrl = AppTool.getWebIconUrlOfPicture(info.getPictureInfo());
        Intent intent = new Intent(context, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", id);
        intent.putExtra("key_singer_name", name);
        intent.putExtra("key_singer_photourl", photoUrl);

        reportColumnClick(name);
        context.startActivity(intent);
    }

    protected void openAlbum(ContentSimpleInfo info) {
        String id = info.getContentID();
        String name = info.getContentName();
        String photoUrl = AppTool.getWebIconUrlOfPicture(info.getPictureInfo());
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", id);
        intent.putExtra("key_album_name", name);
        intent.putExtra("key_album_photourl", photoUrl);

        reportColumnClick(name);
        context.startActivity(intent);
    }

    protected void playMusic(ContentSimpleInfo info) {
        MusicContent musicContent = info.getMusicContent();
        if (null == musicContent) {
            return;
        }

        // The start index comes from matching the music code in playlist; when playlist is null or
        // empty nothing is played, but the click is still reported.
        int startIndex = indexOfMusic(musicContent);
        if (null == playlist || playlist.isEmpty()) {
        } else {
            MusicPlayList playList = MusicPlayList.createFromContents(playlistTag, playlist, startIndex);
            player.play(playList);
        }

        reportColumnClick(info.getContentName());
    }

    protected int indexOfMusic(MusicContent musicContent) {
        if (null == playlist || playlist.isEmpty()) {
            return 0;
        }

        // Matches by music code; returns 0 when the song is absent, so an unknown song starts the
        // list at its first track.
        for (int i = 0; i < playlist.size(); i++) {
            MusicContent splMusic = playlist.get(i);
            if (splMusic.getMusicCode().equals(musicContent.getMusicCode())) {
                return i;
            }
        }

        return 0;
    }

    protected void playRadio(ContentSimpleInfo info) {
        // Identifies the station, for example name "Jazz" and id "7" give
        // "radio_playlist_type_Jazz_7".
        String generalTag = "radio_playlist_type_" + info.getContentName() + "_" + info.getContentID();
        String playlistTag = player.getPlayListName();

        // If the player already holds this station, it toggles play or pause instead of
        // restarting, and no click is reported.
        if (!StringUtils.isEmpty(playlistTag) && playlistTag.equals(generalTag)) {
            player.playOrPause();
            return;
        }

        RadioPlayWidget radioPlayWidget = new RadioPlayWidget(
            scheduler,
            generalTag,
            info.getContentName());

        radioPlayWidget.playRadio(info.getContentID());
        reportColumnClick(info.getContentName());
    }

    protected void openMv(ContentSimpleInfo item) {
        MusicContent musicContent = item.getMusicContent();
        Intent intent = new Intent(context, PlayerMVActivity.class);
        // The MusicContent is passed to the MV player as a JSON string extra.
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));

        reportColumnClick(item.getContentName());
        context.startActivity(intent);
    }

    protected void openEntry(ContentSimpleInfo singleSong) {
        new ColumnEntryHelper(context).openContent(singleSong, getColumnInfo());
    }

    protected void onMoreClick(ContentSimpleInfo contentSimpleInfo) {
        Logger2.logDebug("HomeBaseWidget", "doClickMoreLayout: " + contentSimpleInfo.getContentName());
        GaEvent event = GaEvent.create(null, "home", null);
        MusicMoreManager.getInstance().showOnlineMusicMore(context, contentSimpleInfo.getMusicContent(), uiHandler,
            dialogCallback, event);
    }

    protected void onSeeAllClick() {
        ColumnEntryHelper helper = new ColumnEntryHelper(context);
        ColumnInfoEx columninfo = columnData;
        // Opens the full column, then submits a Home_Board event with the column name.
        helper.openColumn(columninfo);
        GaTool.submitEvent("Home_Board", columninfo.getColumnInfo().getColumnName());
    }

    protected boolean isCurrentlyPlaying(ContentSimpleInfo info) {
        String curPlaylistTag = player.getPlayListName();
        MusicPlayInfo curItem = player.getCurrentMusic();

        // True only when the player's current list name equals this widget's playlistTag, a song
        // is current, and its music code equals the one in info.
        if (!StringUtils.isEmpty(curPlaylistTag) && curPlaylistTag.equals(playlistTag) && null != curItem) {
            if (null == info || null == info.getMusicContent()) {
                return false;
            }
            return curItem.getMusicCode().equals(info.getMusicContent().getMusicCode());
        }

        return false;
    }

    protected ExScrollView getMainScrollView() {
        // Requires the context to be an Activity whose layout contains main_scroll.
        Activity act = (Activity) context;
        return act.findViewById(R.id.main_scroll);
    }

    protected void playOrConfirm(ContentSimpleInfo info) {
        // When the subscription is not renewable, the confirmation dialog is shown first, and
        // playback happens only if the user confirms.
        if (!subscriptionService.isRenewable()) {
            showSubscribeDialog(info);
        } else {
            playMusic(info);
        }

    }

    private void showSubscribeDialog(final ContentSimpleInfo info) {
        DialogUtil.showInternationalPackageDialog(
            context,
            ConfigManager.getInstance().getString("second_confirm_title"),
            ConfigManager.getInstance().getString("order_international_package"),
            new PopMenuListener(
                ConfigManager.getInstance().getString("second_confirm_title"),
                "Cancel") {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming runs the base listener, dismisses the dialog, then plays the
                    // song.
                    super.onClick(dialog, which);
                    dialog.dismiss();
                    playMusic(info);
                }
            },
            null,
            dialogCallback,
            null,
            scheduler);
    }


    /**
     * Callback for column interactions: an item selection with its id, name and list type, and a
     * "see all" request with the column id and name.
     */
    public interface ColumnActionListener {
        void onItemSelected(String id, String name, MusicEnums.MusicListType musicListType);

        void onSeeAll(String id, String name);
    }
}
