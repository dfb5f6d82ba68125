/*
 * Shows the user's favorite artists and, when UGC is supported, a second tab of favorite acts,
 * with paging, a multi-select delete mode and empty, loading and error placeholders. The field
 * selectedTab (0 for artists, 1 for acts) routes each shared action to the matching adapter and
 * fetcher: load more, retry, select all, delete, back, the title icon and the empty texts. Loading
 * takes two steps. A query task sent to MyMusicManager returns a DataFetcher, which is stored and
 * fetched with a callback that fills the adapter; later pages reuse the stored fetcher. Deleting
 * sends the selected IDs, then re-queries and calls openSearch() to leave selection mode.
 */
package com.music.base.ui.mymusic.favorite;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.list.SingerListActivity;
import com.music.base.ui.musicshow.UGCHomeActivity;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ContentTabController;
import com.music.base.widget.PageableListView;
import com.music.base.widget.tab.TabBar;
import com.music.base.widget.tab.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorite Singer list UI
 */
public class FavoriteSingerListActivity extends MusicBaseActivity implements View.OnClickListener {

    /**
     * One list view serves both tabs; the tab click handlers swap its adapter rather than creating
     * a second list.
     */
    protected PageableListView listView;

    /**
     * Resolved from LogicCenter when the activity is constructed, and used for both the query and
     * the delete requests of both tabs.
     */
    private MyMusicManager myMusicLogic = (MyMusicManager) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);

    /**
     * Fetcher taken from the last successful artist query. It stays null until then, so onLoadMore
     * does nothing on the artist tab before the first query result arrives.
     */
    private DataFetcher<ArtistInfo> artistFetcher;

    /**
     * Fetcher taken from the last successful acts query; null until then, which makes load more a
     * no-op on the acts tab.
     */
    private DataFetcher<UGCUserInfo> actFetcher;

    /**
     * Shared by both fetch callbacks: while true, the next onFetch of either tab skips
     * listView.finishLoading() once and resets the flag to false.
     */
    private boolean ignoreNextFetch;

    protected RelativeLayout pulldownView;

    /**
     * Holds the delete control; it is made visible only while a tab is in selection mode.
     */
    private RelativeLayout bottomView;

    private FavoriteSingerAdapter artistAdapter;

    private FavoriteUserAdapter actAdapter;

    /**
     * Shared by both tabs. Its checked state is set by handler messages 1 and 2 and is read by
     * applySelectAll().
     */
    private CheckBox selectAllCheckBox;

    private TextView deleteView;

    /**
     * Created only when UGC is supported; without UGC there is no tab bar, so no tab click can
     * change selectedTab from 0.
     */
    private TabBar tabSwitcher;

    /**
     * 0 selects the artist tab and 1 the acts tab. Each dispatching method checks for exactly
     * these values, so any other value makes it do nothing.
     */
    private int selectedTab = 0;

    protected LinearLayout selectViewLayout;

    protected RelativeLayout exceptionView;

    /**
     * Drives the placeholder inside exceptionView; it shows the empty, loading, network-error and
     * progress states in place of the list.
     */
    protected ContentTabController emptyStateView;

    @Override
    protected String getTag() {
        return "FavoriteSingerListActivity";
    }

    @Override
    protected String getTitleText() {
        // The title resource is formatted with 0 as its argument, so a count placeholder in the
        // string always reads 0 here.
        return String.format(getString(getTitleResId()), 0);
    }

    @Override
    protected int getTitleResId() {
        // Uses the same UGC check as initViews, so the title names acts exactly when the acts tab
        // exists.
        return AppTool.isSupportUgc() ? R.string.gui_mymusic_pagefield_favorite_artists_acts : R.string.gui_mymusic_pagefield_favorite_artists;
    }

    @Override
    protected String getPageName() {
        // Derived from the title text, so the page name also differs with UGC support.
        return GaTool.normalizeEventId(getTitleText());
    }

    @Override
    protected int getRightIconRes() {
        // The edit icon appears only when the current tab's adapter has items. For example, with
        // selectedTab 1 and an empty actAdapter, -1 is returned and no edit icon is offered.
        if (selectedTab == 0 && artistAdapter != null && !artistAdapter.isEmpty()) {
            return R.drawable.title_bar_edit_icon_selector;
        } else if (selectedTab == 1 && actAdapter != null && !actAdapter.isEmpty()) {
            return R.drawable.title_bar_edit_icon_selector;
        }
        return -1;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_favorite_singer_list_layout;
    }

    @Override
    protected void initViews(View content) {
        selectViewLayout = (LinearLayout) content.findViewById(R.id.select_view_layout);
        bottomView = (RelativeLayout) content.findViewById(R.id.list_bottom_view);
        // Hidden until openSearch() enters selection mode.
        bottomView.setVisibility(View.GONE);
        selectAllCheckBox = (CheckBox) content.findViewById(R.id.select_all_img);
        RelativeLayout.LayoutParams checkBoxParams = (RelativeLayout.LayoutParams) selectAllCheckBox.getLayoutParams();
        checkBoxParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.my_music_favorite_artist_select_all_left_margin);
        deleteView = (TextView) content.findViewById(R.id.delete_view);
        selectAllCheckBox.setOnClickListener(new ClickForwarder(getResources().getString(R.string.gui_common_pagefield_select_all), null));
        deleteView.setOnClickListener(new ClickForwarder("delete", null));
        listView = (PageableListView) content.findViewById(R.id.list);
        // Load more follows the current tab. It fetches the next page from the stored fetcher with
        // a fresh callback, which reports the page through onFetch.
        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (selectedTab == 0) {
                    if (artistFetcher != null) {
                        artistFetcher.fetch(new FavoriteArtistsFetchCallback());
                    }
                } else if (selectedTab == 1) {
                    if (actFetcher != null) {
                        actFetcher.fetch(new FavoriteActsFetchCallback());
                    }
                }
            }
        });
        // The tab bar is built only with UGC support and inserted into the title view. Its
        // position is set before its data so that the highlighted tab matches selectedTab, which
        // starts at 0.
        if (AppTool.isSupportUgc()) {
            RelativeLayout titleView = (RelativeLayout) content.findViewById(com.music.ui.common.R.id.title_view);
            tabSwitcher = new TabBar(this, GaEvent.create(null, getPageName(), getTitleText()));
            tabSwitcher.setPosition(selectedTab);
            tabSwitcher.setData(createTabItems());
            titleView.addView(tabSwitcher);
        }
        pulldownView = (RelativeLayout) content.findViewById(R.id.pulldown_view);
        exceptionView = (RelativeLayout) content.findViewById(R.id.exception_view);
        emptyStateView = new ContentTabController();
        // Retry and navigate on the placeholder both follow the current tab, through
        // onRetryClick() and goToHome().
        View emptyView = emptyStateView.createView(this, new ContentTabController.EmptyStateListener() {
            @Override
            public void onRetry() {
                onRetryClick();
            }

            @Override
            public void onNavigate() {
                goToHome();
            }
        }, GaEvent.create(null, getPageName(), getTitleText()));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        exceptionView.addView(emptyView, params);
        // Starts hidden; initData() then switches it to progress until the first query result
        // calls showContent().
        emptyStateView.hide();
        // Only artistAdapter is attached at first because selectedTab starts at 0; actAdapter is
        // attached on a switch to the acts tab. Both adapters get the activity handler, so their
        // messages arrive in handleServiceMessage.
        artistAdapter = new FavoriteSingerAdapter(this);
        artistAdapter.setHandler(handler);
        listView.setAdapter(artistAdapter);
        actAdapter = new FavoriteUserAdapter(this);
        actAdapter.setHandler(handler);
        // Sets the favorite-artist tip status to false when the page is built.
        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_favoriteartist_tip, null, false);
    }

    /**
     * Builds both tab items anew on each call. The click handlers call this again after moving the
     * position, so the bar is refreshed with fresh items.
     */
    private List<TabItem> createTabItems() {
        List<TabItem> items = new ArrayList<>();
        TabItem artistItem = new TabItem();
        artistItem.setTitle(getString(R.string.gui_mymusic_pagetab_favorite_artist));
        artistItem.setClickListener(new TabItem.TabClickListener() {
            @Override
            public void onClick() {
                Logger2.logDebug(getTag(),"doClickAction:artistItem");
                // A click on the tab that is already selected returns early, so it causes no
                // reload and no reset of selection mode.
                if (selectedTab == 0) {
                    return;
                }
                selectedTab = 0;
                tabSwitcher.setPosition(0);
                tabSwitcher.setData(createTabItems());
                listView.setAdapter(artistAdapter);
                // Queries only when the target adapter is empty; a list that was loaded before is
                // shown at once, without a new request.
                if (artistAdapter == null || artistAdapter.isEmpty()) {
                    Logger2.logDebug(getTag(),"start to queryFavoriteSingers");
                    queryFavoriteArtists(true);
                }
                // Run after the adapter swap so that the content is shown and the edit icon is
                // recomputed for the newly selected tab.
                exitSelectionMode();
            }
        });
        items.add(artistItem);
        TabItem actItem = new TabItem();
        actItem.setTitle(getString(R.string.gui_mymusic_pagetab_favorite_act));

        actItem.setClickListener(new TabItem.TabClickListener() {
            @Override
            public void onClick() {
                Logger2.logDebug(getTag(),"doClickAction:actItem");
                if (1 == selectedTab) {
                    return;
                }
                selectedTab = 1;
                tabSwitcher.setPosition(1);
                tabSwitcher.setData(createTabItems());
                listView.setAdapter(actAdapter);
                if (actAdapter == null || actAdapter.isEmpty()) {
                    Logger2.logDebug(getTag(),"start to queryFavoriteActs");
                    queryFavoriteActs(true);
                }
                exitSelectionMode();
            }
        });
        items.add(actItem);
        return items;
    }

    /**
     * Always shows the content and recomputes the title icon. The remaining reset runs only if
     * either adapter is in selection mode, and it clears selection on the adapter of the current
     * selectedTab.
     */
    private void exitSelectionMode() {
        showContent();
        setRightIconRes(getRightIconRes());
        if (!artistAdapter.isSelectionMode() && !actAdapter.isSelectionMode()) {
            return;
        }
        selectViewLayout.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        selectAllCheckBox.setChecked(false);
        showMiniPlayer();
        if (selectedTab == 0) {
            artistAdapter.setSelectionMode(false);
            artistAdapter.selectAll(false);
            artistAdapter.notifyDataSetChanged();
        } else if (selectedTab == 1) {
            actAdapter.setSelectionMode(false);
            actAdapter.selectAll(false);
            actAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRetryClick() {
        showProgress();
        if (selectedTab == 0) {
            queryFavoriteArtists(true);
        } else if (selectedTab == 1) {
            queryFavoriteActs(true);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.select_all_img) {
            applySelectAll();
        } else if (id == R.id.delete_view) {
            deleteSelected();
        }
    }

    @Override
    protected void handleServiceMessage(Message msg) {
        super.handleServiceMessage(msg);
        // selection state reported by the list adapters
        switch (msg.what) {
            // Cases 1 and 2 keep the select-all box in step with the adapter; cases 3 and 4 enable
            // or disable the delete button.
            case 1:
                selectAllCheckBox.setChecked(false);
                break;
            case 2:
                selectAllCheckBox.setChecked(true);
                break;
            case 3:
                deleteView.setEnabled(true);
                break;
            case 4:
                deleteView.setEnabled(false);
                break;
            default:
                break;
        }
    }

    private void deleteSelected() {
        if (selectedTab == 0) {
            deleteSelectedArtists();
        } else if (selectedTab == 1) {
            deleteSelectedActs();
        }
    }

    /**
     * Reads the box after the click has toggled it. Checking the box with five items marks all
     * five and enables delete; unchecking it clears them and disables delete.
     */
    private void applySelectAll() {
        deleteView.setEnabled(selectAllCheckBox.isChecked());
        if (selectedTab == 0) {
            artistAdapter.selectAll(selectAllCheckBox.isChecked());
            artistAdapter.notifyDataSetChanged();
        } else if (selectedTab == 1) {
            actAdapter.selectAll(selectAllCheckBox.isChecked());
            actAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        showProgress();
    }

    /**
     * Acts as the edit and cancel action of the title bar, toggling selection mode on the current
     * tab. Entering selection mode shows both bars, keeps delete disabled until an adapter message
     * enables it, hides the mini player and turns the icon into cancel.
     */
    @Override
    protected void openSearch() {
        if (selectedTab == 0) {
            if (artistAdapter.isSelectionMode()) {
                removeArtistSelection();
            } else {
                selectViewLayout.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                deleteView.setEnabled(false);
                artistAdapter.setSelectionMode(true);
                artistAdapter.notifyDataSetChanged();
                hideMiniPlayer();
                setRightIconRes(R.drawable.title_cancel_btn);
            }
        } else if (selectedTab == 1) {
            if (actAdapter.isSelectionMode()) {
                removeActSelection();
            } else {
                selectViewLayout.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                deleteView.setEnabled(false);
                actAdapter.setSelectionMode(true);
                actAdapter.notifyDataSetChanged();
                hideMiniPlayer();
                setRightIconRes(R.drawable.title_cancel_btn);
            }
        }
    }

    /**
     * A back press first leaves selection mode; only a second press, outside selection mode,
     * reaches the default back handling. If selectedTab is neither 0 nor 1, back does nothing.
     */
    @Override
    protected void onBackClick() {
        if (selectedTab == 0) {
            if (artistAdapter.isSelectionMode()) {
                removeArtistSelection();
            } else {
                super.onBackClick();
            }
        } else if (selectedTab == 1) {
            if (actAdapter.isSelectionMode()) {
                removeActSelection();
            } else {
                super.onBackClick();
            }
        }
    }

    /**
     * Undoes everything that openSearch() set for the artist tab. The icon goes back to edit even
     * when the list has become empty; the later showArtists() call recomputes it.
     */
    private void removeArtistSelection() {
        selectViewLayout.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        artistAdapter.setSelectionMode(false);
        artistAdapter.selectAll(false);
        selectAllCheckBox.setChecked(false);
        artistAdapter.notifyDataSetChanged();
        showMiniPlayer();
        setRightIconRes(R.drawable.title_bar_edit_icon_selector);
    }

    private void removeActSelection() {
        selectViewLayout.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        actAdapter.setSelectionMode(false);
        actAdapter.selectAll(false);
        selectAllCheckBox.setChecked(false);
        actAdapter.notifyDataSetChanged();
        showMiniPlayer();
        setRightIconRes(R.drawable.title_bar_edit_icon_selector);
    }

    /**
     * Removes the selected artists from the favorites.
     */
    public void deleteSelectedArtists() {
        // With no selected items, the method returns before any request is built.
        List<DetailItemData> data = artistAdapter.getSelectedItems();
        if (data.isEmpty()) {
            return;
        }
        // Items without artist info are skipped. The names are joined with a leading comma, so
        // names A and B give ",A,B", which becomes "A,B" below.
        List<String> items = new ArrayList<String>();
        StringBuffer result = new StringBuffer();
        for (DetailItemData sectionItemData : data) {
            if (sectionItemData != null && sectionItemData.getArtistInfo() != null) {
                items.add(sectionItemData.getArtistInfo().getArtistID());
                result.append("," + sectionItemData.getArtistInfo().getArtistName());
            }
        }
        // Removes the leading comma, but only when at least one name was appended.
        if (!StringUtils.isEmpty(result.toString())) {
            result.replace(0, 1, "");
        }
        // The task is tagged with the joined names. On success, selection mode is forced on before
        // openSearch() so that it takes its leaving branch, removeArtistSelection(), after
        // queryFavoriteArtists(false) starts the reload.
        TaskRequest task = new TaskRequest(FavoriteSingerListActivity.this.getTag(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... results) {
                showProgress();
                ResponseResult result1 = (ResponseResult) result;
                ToastUtil.tryShowResult(result1);
                // Progress shown at the start of the callback is hidden on both branches; a
                // failure then shows the network-error placeholder and passes the result to
                // handleLogicError().
                if (result.success) {
                    hideProgress();
                    artistAdapter.setSelectionMode(true);
                    queryFavoriteArtists(false);
                    openSearch();
                } else {
                    hideProgress();
                    showNetworkError();
                    handleLogicError(result1);
                }
            }
        }).setTag(result.toString());
        // The callback is attached before the request is sent; its result arrives through onResult
        // above.
        myMusicLogic.deleteFavoriteArtists(task, items);
    }

    /**
     * Removes the selected acts from the favorites. Joined nicknames become the task tag, and the
     * IDs go to deleteFavoriteUgcUsers().
     */
    public void deleteSelectedActs() {
        List<DetailItemData> data = actAdapter.getSelectedItems();
        if (data.isEmpty()) {
            return;
        }
        List<String> items = new ArrayList<String>();
        StringBuffer result = new StringBuffer();
        // Items without user info are skipped; the internal user IDs are collected for the
        // request, and nicknames build the tag in the same way as on the artist path.
        for (DetailItemData sectionItemData : data) {
            if (sectionItemData != null && sectionItemData.getUserInfo() != null) {
                items.add(sectionItemData.getUserInfo().getInternalUserID());
                result.append("," + sectionItemData.getUserInfo().getNickName());
            }
        }
        if (!StringUtils.isEmpty(result.toString())) {
            result.replace(0, 1, "");
        }
        TaskRequest task = new TaskRequest(FavoriteSingerListActivity.this.getTag(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... results) {
                showProgress();
                ResponseResult result1 = (ResponseResult) result;
                ToastUtil.tryShowResult(result1);
                if (result.success) {
                    hideProgress();
                    // Same as the artist path: forcing selection mode on makes openSearch() leave
                    // selection mode after queryFavoriteActs(false) reloads the acts.
                    actAdapter.setSelectionMode(true);
                    queryFavoriteActs(false);
                    openSearch();
                } else {
                    hideProgress();
                    showNetworkError();
                    handleLogicError(result1);
                }
            }
        }).setTag(result.toString());
        // The request goes out only after the callback and the tag are set on the task.
        myMusicLogic.deleteFavoriteUgcUsers(task, items);
    }

    /**
     * First step of loading: on success, the returned fetcher is stored and its first page is
     * fetched at once. On failure, only the content is shown, so the previous list stays. Retry
     * and tab switches pass true for enabled, while resume and post-delete reloads pass false.
     */
    private void queryFavoriteArtists(boolean enabled) {
        TaskRequest task = new TaskRequest(FavoriteSingerListActivity.this.getTag(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... results) {
                showContent();
                ResponseResult result1 = (ResponseResult) result;
                if (result1.success) {
                    Logger2.logDebug(getTag(),"sendQueryFavoriteSingers | success!");
                    // Replacing the stored fetcher makes later load-more calls continue from this
                    // new query, not from an older one.
                    artistFetcher = (DataFetcher<ArtistInfo>) result1.fetcher;
                    artistFetcher.fetch(new FavoriteArtistsFetchCallback());
                }
            }
        }).setEnabled(enabled);
        myMusicLogic.queryFavoriteArtists(task);
    }

    /**
     * Same two-step load as for artists, with the UGC user query and actFetcher.
     */
    private void queryFavoriteActs(boolean enabled) {
        TaskRequest task = new TaskRequest(FavoriteSingerListActivity.this.getTag(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... results) {
                showContent();
                ResponseResult result1 = (ResponseResult) result;
                if (result1.success) {
                    Logger2.logDebug(getTag(),"queryFavoriteActs | success!");
                    actFetcher = (DataFetcher<UGCUserInfo>) result1.fetcher;
                    actFetcher.fetch(new FavoriteActsFetchCallback());
                }
            }
        }).setEnabled(enabled);
        myMusicLogic.queryFavoriteUgcUsers(task);
    }

    /**
     * Wraps each ArtistInfo in a DetailItemData. A null or empty list hands the adapter an empty
     * list, which then drops the edit icon; hasMore tells the list whether to offer load more.
     */
    protected void showArtists(List<ArtistInfo> result, boolean hasMore) {
        List<DetailItemData> items = new ArrayList<DetailItemData>();
        if (result != null && !result.isEmpty()) {
            for (ArtistInfo info : result){
                DetailItemData item = new DetailItemData();
                item.setArtistInfo(info);
                items.add(item);
            }
        }
        artistAdapter.setData(items);
        artistAdapter.notifyDataSetChanged();
        setRightIconRes(getRightIconRes());
        listView.setHasMore(hasMore);
    }

    /**
     * Mirrors showArtists() for acts, storing each UGCUserInfo as user info on a DetailItemData.
     */
    protected void showActs(List<UGCUserInfo> result, boolean hasMore) {
        List<DetailItemData> items = new ArrayList<DetailItemData>();
        if (result != null && !result.isEmpty()) {
            for(UGCUserInfo info : result){
                DetailItemData item = new DetailItemData();
                item.setUserInfo(info);
                items.add(item);
            }
        }
        actAdapter.setData(items);
        actAdapter.notifyDataSetChanged();
        setRightIconRes(getRightIconRes());
        listView.setHasMore(hasMore);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_artist;
    }

    /**
     * The empty texts come from ConfigManager keys, chosen by tab; any value other than 1 falls
     * back to the artist keys.
     */
    @Override
    protected String getEmptyContentText() {
        if (1 == selectedTab) {
            return ConfigManager.getInstance().getString("favorite_acts_empty_maintitle");
        }
        return ConfigManager.getInstance().getString("favourite_artists_maintitle");
    }

    @Override
    protected String getEmptyContentSubtext() {
        if (1 == selectedTab) {
            return ConfigManager.getInstance().getString("favorite_acts_empty_subtitle");
        }
        return ConfigManager.getInstance().getString("favourite_artists_subtitle");
    }

    /**
     * The discover label matches the target of goToHome(), which is the act home for tab 1 and the
     * singer list otherwise.
     */
    @Override
    protected int getEmptyDiscoverText() {
        if (1 == selectedTab) {
            return R.string.gui_common_pagefield_no_content_discover_act;
        } else {
            return R.string.gui_common_pagefield_no_content_discover_singer;
        }
    }

    @Override
    protected boolean isEmptyActionVisible() {
        return true;
    }

    /**
     * Opens a place to find new favorites: the singer list for the artist tab, the UGC home for
     * the acts tab.
     */
    @Override
    protected void goToHome() {
        if (selectedTab == 0) {
            startActivity(new Intent(this, SingerListActivity.class));
        } else if (selectedTab == 1) {
            startActivity(new Intent(this, UGCHomeActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (selectedTab == 0) {
            queryFavoriteArtists(false);
        } else if (selectedTab == 1) {
            queryFavoriteActs(false);
        }
    }


    /**
     * This method will be called when the content should be shown
     */
    @Override
    protected void showContent() {
        // The null check guards calls made before initViews() has assigned emptyStateView.
        listView.setVisibility(View.VISIBLE);
        if (emptyStateView != null) {
            emptyStateView.hide();
        }
    }

    /**
     * This method will be called when there's no content to show
     */
    @Override
    protected void showEmptyState() {
        listView.setVisibility(View.GONE);
        if (emptyStateView != null) {
            emptyStateView.showEmpty(getEmptyIconRes(), getEmptyContentText(), getEmptyContentSubtext(),
                getEmptyDiscoverText(), isEmptyActionVisible());
        }
    }

    @Override
    protected void showLoadingState() {
        listView.setVisibility(View.GONE);
        if (emptyStateView != null) {
            emptyStateView.showLoading();
        }
    }

    @Override
    protected void showNetworkError() {
        listView.setVisibility(View.GONE);
        if (emptyStateView != null) {
            emptyStateView.showNetworkError();
        }
    }

    @Override
    protected void showProgress() {
        listView.setVisibility(View.GONE);
        if (emptyStateView != null) {
            emptyStateView.showProgress();
        }
    }

    @Override
    protected void hideProgress() {
        listView.setVisibility(View.GONE);
        if (emptyStateView != null) {
            emptyStateView.hideProgress();
        }
    }

    /**
     * Handles each page fetched for the artist tab and turns it into list data, the empty state or
     * an error state.
     */
    private class FavoriteArtistsFetchCallback extends BaseDataFetcher {
        public FavoriteArtistsFetchCallback() {
            super(logicScheduler);
        }

        @Override
        public <E> void onFetch(ResponseResult result, final List<E> resultList) {
            showContent();
            if (ignoreNextFetch) {
                ignoreNextFetch = false;
            } else {
                listView.finishLoading();
            }
            if (result.success) {
                // A page counts as content only if it is non-empty and the fetcher's total size is
                // not 0; for example, a total size of 0 sends even a non-empty page to the empty
                // branch.
                if (resultList != null && !resultList.isEmpty() && artistFetcher.getTotalSize() != 0) {
                    List<ArtistInfo> artistList = new ArrayList<ArtistInfo>();
                    artistList.addAll((List<ArtistInfo>) resultList);
                    Logger2.logDebug(getTag(), "onFetch, artistList size is " + artistList.size());
                    showArtists(artistList, artistFetcher.hasMore());
                } else {
                    Logger2.logDebug(getTag(), "result is null");
                    showEmptyState();
                    // Passing null empties the adapter and recomputes the title icon, so the edit
                    // icon disappears along with the list.
                    showArtists(null, artistFetcher.hasMore());
                }
            } else {
                // A failure toast is shown only for pages after the first; a failed first page is
                // reported through the placeholder below.
                if (!artistFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }

                // If earlier pages are already shown, the failure leaves them in place and skips
                // the placeholder.
                if (!artistAdapter.isEmpty()) {
                    return;
                }

                // When success2 is set, the failure shows the network-error state; otherwise it
                // shows the empty state and calls handleLogicError().
                if (result.success2) {
                    showNetworkError();
                } else {
                    showEmptyState();
                    handleLogicError(result);
                }
            }
        }
    }

    /**
     * Mirrors the artist callback for the acts tab, using actFetcher, showActs() and actAdapter.
     * It follows the same rules for empty pages, failure toasts and placeholders.
     */
    private class FavoriteActsFetchCallback extends BaseDataFetcher {
        public FavoriteActsFetchCallback() {
            super(logicScheduler);
        }

        @Override
        public <E> void onFetch(ResponseResult result, final List<E> resultList) {
            showContent();
            DebugStatements.logStatement1();
            if (ignoreNextFetch) {
                ignoreNextFetch = false;
            } else {
                listView.finishLoading();
            }
            if (result.success) {
                if (resultList != null && !resultList.isEmpty() && actFetcher.getTotalSize() != 0) {
                    List<UGCUserInfo> artistList = new ArrayList<UGCUserInfo>();
                    artistList.addAll((List<UGCUserInfo>) resultList);
                    Logger2.logDebug(getTag(),"onFetch, artistList size is " + artistList.size());
                    showActs(artistList, actFetcher.hasMore());
                } else {
                    Logger2.logDebug(getTag(),"result is null");
                    showEmptyState();
                    showActs(null, actFetcher.hasMore());
                }
            } else {
                // As on the artist tab, only failures after the first page show a toast.
                if (!actFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }

                // Acts that are already listed stay visible after a failed later page.
                if (!actAdapter.isEmpty()) {
                    return;
                }

                if (result.success2) {
                    showNetworkError();
                } else {
                    showEmptyState();
                    handleLogicError(result);
                }
            }
        }
    }

}
