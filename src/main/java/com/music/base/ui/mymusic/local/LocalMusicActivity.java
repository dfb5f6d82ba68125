/*
 * Shows the local music library as a four-page ViewPager (songs, albums, artists, folders) under a
 * row of tab labels and underline indicators, and keeps the header, the pager and the title count
 * in step. initData registers this activity with LocalMusicManager, and after a short delay
 * loadLocalMusic shows any cached query result and starts a fresh query. onQuerySuccess and
 * onQueryFailed then receive the outcome. Results flow through applyQueryResult into the pager
 * adapter and into songCount, which getTitleText appends to the title. currentTab is shared by the
 * tab clicks and the page-change listener so each acts only when the tab really changes. The sync
 * button sets syncRequested so the next successful query shows a success toast.
 */
package com.music.base.ui.mymusic.local;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.localmusic.LocalMusicCallback;
import com.huawei.musiclogic.tools.localmusic.LocalMusicManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.mymusic.local.adapter.LocalMusicAdapter;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;
import com.music.base.util.ToastUtil;

import java.util.List;

public class LocalMusicActivity extends MusicBaseActivity implements AbsListView.OnScrollListener, LocalMusicCallback {
    private static final String TAG = "LocalMusicActivity";

    /**
     * Delay in milliseconds between showing the progress indicator in initData and the first
     * loadLocalMusic call.
     */
    private static final int HANDLER_DELAY_MILLIS = 250;

    /**
     * 本地音乐的歌曲列表、专辑列表、歌手列表、文件夹列表
     */
    public interface Tabs {
        /**
         * Lists the four local views; the pager in this class works with plain page positions 0 to
         * 3 rather than with this enum.
         */
        enum Tab {
            songlist,
            albumlist,
            artistlist,
            folderlist
        }
    }

    private TextView songsTab;

    private TextView foldersTab;

    private TextView albumsTab;

    private TextView artistsTab;

    /**
     * Underline views under each tab; each highlight method leaves exactly one VISIBLE and the
     * rest INVISIBLE, so they keep their layout space.
     */
    private View songsIndicator;

    private View foldersIndicator;

    private View albumsIndicator;

    private View artistsIndicator;

    private Button syncButton;

    private ViewPager contentPager;

    private LocalMusicAdapter pagerAdapter;

    /**
     * Fetched from LogicCenter when the activity object is constructed; used to read the current
     * track and to start playback.
     */
    private PlayerService playerService = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Selected page index: 0 songs, 1 albums, 2 artists, 3 folders. It is compared before acting,
     * so a repeated tap or page event on the same tab does nothing.
     */
    private int currentTab = 0;

    /**
     * Number of songs in the last applied query result; it is reset to 0 on the empty state, which
     * drops the count from the title.
     */
    private int songCount;

    /**
     * Set by the sync button and cleared only after a later successful query that has songs, so
     * the scan-success toast follows a user-started sync.
     */
    private boolean syncRequested;

    @Override
    public void onResume() {
        super.onResume();
        // The adapter may still be null here, so updatePlayInfo checks it before pushing the current
        // track.
        this.updatePlayInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPlayInfoChanged() {
        // Unlike updatePlayInfo, this does not check pagerAdapter, so it relies on initViews
        // having already run initPager.
        this.pagerAdapter.updatePlayInfo(this.playerService.getCurrentMusic());
    }

    @Override
    protected void initViews(View view) {
        Logger2.logDebug(TAG, "initViewAndEventListeners begin");
        this.syncButton = (Button) this.findViewById(R.id.local_music_sync_icon);
        // Forced visible here whatever the layout's default visibility is.
        this.syncButton.setVisibility(View.VISIBLE);
        this.syncButton.setOnClickListener(new ClickForwarder("sync", null));

        this.songsTab = (TextView) this.findViewById(R.id.localmusic_main_songs);
        this.albumsTab = (TextView) this.findViewById(R.id.localmusic_main_albums);
        this.artistsTab = (TextView) this.findViewById(R.id.localmusic_main_artists);
        this.foldersTab = (TextView) findViewById(R.id.localmusic_main_folders);
        this.songsIndicator = this.findViewById(R.id.localmusic_main_songs_sel);
        this.albumsIndicator = this.findViewById(R.id.localmusic_main_albums_sel);
        this.artistsIndicator = this.findViewById(R.id.localmusic_main_artists_sel);
        this.foldersIndicator = this.findViewById(R.id.localmusic_main_folders_sel);

        songsTab.setOnClickListener(new ClickForwarder(getResources().
                getString(R.string.gui_mymusic_pagetab_local_songs), null));
        albumsTab.setOnClickListener(new ClickForwarder(getResources()
                .getString(R.string.gui_mymusic_pagetab_local_albums), null));
        artistsTab.setOnClickListener(new ClickForwarder(getResources().
                getString(R.string.gui_mymusic_pagetab_local_folders), null));
        foldersTab.setOnClickListener(new ClickForwarder(getResources().
                getString(R.string.gui_mymusic_pagetab_local_songs), null));
        this.contentPager = (ViewPager) this.findViewById(R.id.localmusic_main_page);
        // With four pages, an off-screen limit of 3 keeps every other page alive, so switching
        // tabs does not need to rebuild a page.
        this.contentPager.setOffscreenPageLimit(3);
        // The songs header is styled now, before the pager exists; initPager repeats it after
        // resetting currentTab.
        this.highlightSongsTab();
        this.initPager();
    }

    /**
     * Pushes the current track into the pager adapter. It does nothing until initPager has
     * created the adapter.
     */
    private void updatePlayInfo() {
        if (null != this.pagerAdapter) {
            this.pagerAdapter.updatePlayInfo(this.playerService.getCurrentMusic());
        }
    }

    private void initPager() {
        this.pagerAdapter = new LocalMusicAdapter(this);
        // The play handler carries a stats event built from this page's name, which getPageName
        // takes from the title resource.
        this.pagerAdapter.setPlayHandler(GaEvent.create(null, this.getPageName(), null));
        this.contentPager.setAdapter(this.pagerAdapter);
        this.contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs when the pager settles on a new page, including after a swipe; only the
                // header styling and currentTab are updated here, because the page itself is
                // already shown.
                switch (position) {
                    case 0:
                        if (0 != currentTab) {
                            highlightSongsTab();
                            currentTab = 0;
                        }
                        break;

                    case 1:
                        if (1 != currentTab) {
                            // Page 1 (albums): this method restyles the tab
                            // header with albums highlighted.
                            highlightAlbumsTab();
                            currentTab = 1;
                        }
                        break;

                    case 2:
                        if (2 != currentTab) {
                            highlightArtistsTab();
                            currentTab = 2;
                        }
                        break;

                    case 3:
                        if (3 != currentTab) {
                            highlightFoldersTab();
                            currentTab = 3;
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Resets the selection to the songs page, matching the pager's initial item 0.
        currentTab = 0;
        this.highlightSongsTab();
    }

    /**
     * Each highlight method rewrites all four labels. The selected one is made bold through
     * Html.fromHtml and colored c11, the others get plain resource text in c7, and only its own
     * indicator is shown. Resetting every label each time means switching from any tab leaves no
     * stale bold text.
     */
    private void highlightSongsTab() {
        songsTab.setText(Html.fromHtml("<b>" + getString(R.string.gui_mymusic_pagetab_local_songs) + "</b>"));
        albumsTab.setText(R.string.gui_mymusic_pagetab_local_albums);
        artistsTab.setText(R.string.gui_mymusic_pagetab_local_artists);
        foldersTab.setText(R.string.gui_mymusic_pagetab_local_folders);

        songsTab.setTextColor(getResources().getColor(R.color.common_color_c11));
        albumsTab.setTextColor(getResources().getColor(R.color.common_color_c7));
        artistsTab.setTextColor(getResources().getColor(R.color.common_color_c7));
        foldersTab.setTextColor(getResources().getColor(R.color.common_color_c7));

        songsIndicator.setVisibility(View.VISIBLE);
        albumsIndicator.setVisibility(View.INVISIBLE);
        artistsIndicator.setVisibility(View.INVISIBLE);
        foldersIndicator.setVisibility(View.INVISIBLE);
    }

    private void highlightAlbumsTab() {
        songsTab.setText(R.string.gui_mymusic_pagetab_local_songs);
        albumsTab.setText(Html.fromHtml("<b>" + getString(R.string.gui_mymusic_pagetab_local_albums) + "</b>"));
        artistsTab.setText(R.string.gui_mymusic_pagetab_local_artists);
        foldersTab.setText(R.string.gui_mymusic_pagetab_local_folders);

        albumsTab.setTextColor(getResources().getColor(R.color.common_color_c11));
        songsTab.setTextColor(getResources().getColor(R.color.common_color_c7));
        artistsTab.setTextColor(getResources().getColor(R.color.common_color_c7));
        foldersTab.setTextColor(getResources().getColor(R.color.common_color_c7));

        albumsIndicator.setVisibility(View.VISIBLE);
        songsIndicator.setVisibility(View.INVISIBLE);
        artistsIndicator.setVisibility(View.INVISIBLE);
        foldersIndicator.setVisibility(View.INVISIBLE);
    }

    private void highlightArtistsTab() {
        songsTab.setText(R.string.gui_mymusic_pagetab_local_songs);
        albumsTab.setText(R.string.gui_mymusic_pagetab_local_albums);
        artistsTab.setText(Html.fromHtml("<b>" + getString(R.string.gui_mymusic_pagetab_local_artists) + "</b>"));
        foldersTab.setText(R.string.gui_mymusic_pagetab_local_folders);

        artistsTab.setTextColor(getResources().getColor(R.color.common_color_c11));
        songsTab.setTextColor(getResources().getColor(R.color.common_color_c7));
        albumsTab.setTextColor(getResources().getColor(R.color.common_color_c7));
        foldersTab.setTextColor(getResources().getColor(R.color.common_color_c7));
        artistsIndicator.setVisibility(View.VISIBLE);
        songsIndicator.setVisibility(View.INVISIBLE);
        albumsIndicator.setVisibility(View.INVISIBLE);
        foldersIndicator.setVisibility(View.INVISIBLE);
    }

    private void highlightFoldersTab() {
        songsTab.setText(R.string.gui_mymusic_pagetab_local_songs);
        albumsTab.setText(R.string.gui_mymusic_pagetab_local_albums);
        artistsTab.setText(R.string.gui_mymusic_pagetab_local_artists);
        foldersTab.setText(Html.fromHtml("<b>" + getString(R.string.gui_mymusic_pagetab_local_folders) + "</b>"));


        foldersTab.setTextColor(getResources().getColor(R.color.common_color_c11));
        songsTab.setTextColor(getResources().getColor(R.color.common_color_c7));
        albumsTab.setTextColor(getResources().getColor(R.color.common_color_c7));
        artistsTab.setTextColor(getResources().getColor(R.color.common_color_c7));
        foldersIndicator.setVisibility(View.VISIBLE);
        songsIndicator.setVisibility(View.INVISIBLE);
        albumsIndicator.setVisibility(View.INVISIBLE);
        artistsIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // In the tab cases currentTab is assigned after setCurrentItem. If the pager's
        // page-selected callback runs inside that call, it still sees the old value and restyles
        // the header.
        switch (view.getId()) {
            case R.id.local_music_sync_icon:
                // Marks the coming query as user-started, so onQuerySuccess passes true to
                // applyQueryResult and the success toast is shown.
                this.syncRequested = true;
                ToastUtil.showToast(ConfigManager.getInstance().getString("mymusic_scanning_music"));
                // A null callback means the result is delivered only to callbacks already added in
                // initData.
                LocalMusicManager.getInstance().startQuery(null);
                break;

            case R.id.localmusic_main_songs:
                if (0 != currentTab) {
                    contentPager.setCurrentItem(0);
                    currentTab = 0;
                }
                break;

            case R.id.localmusic_main_albums:
                if (1 != currentTab) {
                    contentPager.setCurrentItem(1);
                    currentTab = 1;
                }
                break;

            case R.id.localmusic_main_artists:
                if (2 != currentTab) {
                    contentPager.setCurrentItem(2);
                    currentTab = 2;
                }
                break;

            case R.id.localmusic_main_folders:
                if (3 != currentTab) {
                    contentPager.setCurrentItem(3);
                    currentTab = 3;
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void initData() {
        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_locallibrary_tip, null, false);
        // Registered before any query starts so onQuerySuccess and onQueryFailed reach this
        // activity; onDestroy clears the callbacks again.
        LocalMusicManager.getInstance().addCallback(this);
        showProgress();
        // hide the progress and show the data after a short delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                loadLocalMusic();
            }
        }, HANDLER_DELAY_MILLIS);
    }

    /**
     * Both paths end in a new query with this activity as callback. When the manager already holds
     * a result with songs, it is shown at once with syncStatus false, so no toast, and the query
     * refreshes it later. With no result, a null list or an empty list, the screen waits for
     * onQuerySuccess.
     */
    protected void loadLocalMusic() {
        LocalMusicQueryResult localMusicQueryResult = LocalMusicManager.getInstance().getQueryResult();
        if (localMusicQueryResult != null) {
            List<LocalMusicData> list = localMusicQueryResult.getAllLocalMusicData();
            if (list != null && !list.isEmpty()) {
                Logger2.logDebug(TAG, "showData | refreshList");
                this.applyQueryResult(localMusicQueryResult, false);
                LocalMusicManager.getInstance().startQuery(this);
                return;
            }
        }
        Logger2.logDebug(TAG, "showData | getMixLocalMusicList");
        LocalMusicManager.getInstance().startQuery(this);
    }

    @Override
    protected void showEmptyState() {
        super.showEmptyState();
        // Zero makes getTitleText drop the count suffix, so the title reads just the library name.
        this.songCount = 0;
        this.refreshTitle();
    }

    /**
     * Callers pass only results whose song list is non-null and non-empty, so list.size() never
     * meets a null list and songCount ends up at least 1. syncStatus true adds the scan-success
     * toast, the adapter receives the whole result, and refreshTitle shows the new count.
     */
    private void applyQueryResult(LocalMusicQueryResult result, boolean syncStatus) {
        if (syncStatus){
            ToastUtil.showToast(ConfigManager.getInstance().getString("mymusic_scan_success"));
        }

        List<LocalMusicData> list = result.getAllLocalMusicData();
        this.songCount = list.size();
        this.pagerAdapter.applyQueryResult(result);
        this.refreshTitle();
    }


    @Override
    protected String getTitleText() {
        // Builds the title text plus the count in parentheses. For example, songCount 12 gives the
        // title text followed by (12), while a count of 0 leaves the bare title.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.getString(this.getTitleResId()));

        if (this.songCount > 0) {
            stringBuilder.append('(');
            stringBuilder.append(this.songCount);
            stringBuilder.append(')');
        }
        return stringBuilder.toString();
    }

    @Override
    protected String getPageName() {
        return this.getString(this.getTitleResId());
    }

    @Override
    protected void onDestroy() {
        Logger2.logDebug(TAG, "onDestroy");
        // Pairs with addCallback in initData and runs before the base class teardown.
        LocalMusicManager.getInstance().clearCallbacks();
        super.onDestroy();
    }

    @Override
    public void onQueryFailed() {
        // A failed query only shows the progress indicator again; no error text or empty state is
        // shown here.
        Logger2.logDebug(TAG, "LocalSongListActivity | scanMusicWaitingCallback");
        this.showProgress();
    }

    @Override
    public void onQuerySuccess(LocalMusicQueryResult result) {
        Logger2.logDebug(TAG, "LocalSongListActivity | scanMusicSuccessCallBack");
        this.hideProgress();
        // The result is read from LocalMusicManager rather than from the parameter. With songs
        // present, syncRequested decides the toast and is then cleared; otherwise the empty state
        // is shown and syncRequested keeps its value.
        LocalMusicQueryResult localMusicQueryResult;
        localMusicQueryResult = LocalMusicManager.getInstance().getQueryResult();
        if (localMusicQueryResult != null) {
            List<LocalMusicData> list = localMusicQueryResult.getAllLocalMusicData();
            if (list != null && !list.isEmpty()) {
                this.applyQueryResult(localMusicQueryResult, this.syncRequested);
                this.syncRequested = false;
                // Tells the pager that its adapter data changed after applyQueryResult has pushed
                // the new result.
                this.pagerAdapter.notifyDataSetChanged();
                return;
            }
        }
        this.showEmptyState();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only pinned-header lists react, repositioning the header for the first visible row; any
        // other list that reports to this listener is ignored.
        if (view instanceof PinnedHeaderListView) {
            PinnedHeaderListView pinnedHeaderListView = (PinnedHeaderListView) view;
            pinnedHeaderListView.updatePinnedHeader(firstVisibleItem);
        }

    }

    /**
     * Plays dataList as a playlist named after the local library, starting at index, which is
     * passed to createFromLocalMusic as given; a null or empty list does nothing.
     */
    public void playList(int index, List<LocalMusicData> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            MusicPlayList playList = MusicPlayList.createFromLocalMusic(getResources().
                    getString(R.string.gui_mymusic_pagefield_local_library), dataList, index);
            this.playerService.play(playList);
        }
    }

    @Override
    protected String getEmptyContentText() {
        // Empty-state texts come from ConfigManager keys rather than from Android string
        // resources.
        return ConfigManager.getInstance().getString("local_songs_maintitle");
    }

    @Override
    protected String getEmptyContentSubtext() {
        return ConfigManager.getInstance().getString("local_song_subtitle");
    }

    @Override
    protected boolean isEmptyActionVisible() {
        return true;
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_localmusic_main_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_mymusic_pagefield_local_library;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }
}
