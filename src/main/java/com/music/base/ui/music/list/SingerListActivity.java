/*
 * Shows a pageable, pull-to-refresh list of singers, chosen through a drop-down holding a default
 * label plus the letters A to Z. The default label loads a configured content sequence of popular
 * singers, whose content IDs are then resolved to artist details in a second query; a letter
 * queries artists directly. Each query returns a DataFetcher kept in a field, so later pages come
 * from the same fetcher, and its callback fills the adapter and updates the list's has-more flag.
 * The shared refreshing flag decides whether a finished fetch ends a pull-to-refresh or a
 * load-more, and initData sets the selection and builds the title and popup.
 */
package com.music.base.ui.music.list;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.display.DensityUtil;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ContentSeqInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.list.adapter.RetrievalWordsAdapter;
import com.music.base.ui.music.list.adapter.SingerListAdapter;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.music.base.widget.ScrollAlwaysTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SingerListActivity extends MusicBaseActivity {
    /**
     * Fetcher for the letter path, replaced on each queryArtists response; loadMore and
     * ArtistFetchCallback read it for further pages and for the has-more and first-page checks.
     */
    private DataFetcher<ArtistInfo> artistFetcher;

    /**
     * Fetcher for the default-label path, set from the queryContentSeqList response; it stays null
     * when no pop_singer_taxisid is configured, in which case loadMore only logs a warning.
     */
    private DataFetcher<ContentSeqInfo> contentFetcher;

    private SingerListAdapter adapter;

    private PullDownRefreshLayout pullRefreshLayout;

    private PopupWindow popupWindow;

    private ScrollAlwaysTextView titleText;

    /**
     * Entry currently chosen in the popup, either defaultLabel or a single letter; it picks which
     * fetcher loadMore uses and is what a refresh reloads.
     */
    private String currentSinger;

    private View popupView;

    private ImageView titleIcon;

    private PageableListView listView;

    /**
     * Label of the first popup entry, read from config key singer_list_select_key with "ARTISTS"
     * as the fallback when empty; comparisons against it choose between the pop-singer path and
     * the letter path.
     */
    private String defaultLabel;

    private RetrievalWordsAdapter letterAdapter;

    /**
     * Popup entries in display order, so a clicked position indexes straight into it: position 0
     * is defaultLabel and positions 1 to 26 are A to Z.
     */
    private List<String> letterList;

    /**
     * Taken once from the LogicCenter singleton when the activity is created and used for all
     * three queries below.
     */
    private MusicEnums musicLogic = (MusicLogicController) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    /**
     * Set by refreshArtists and cleared by the next onFetch of either callback; while true, that
     * callback reports success to the pull-down layout instead of ending a load-more.
     */
    private boolean refreshing = false;

    /**
     * Builds the custom title bar that shows currentSinger and toggles the letter popup, and puts
     * it in title_content_view.
     */
    protected void initTitleView() {
        // The popup must exist before the click listener below can call popupWindow.isShowing().
        // initPopupWindow also creates letterAdapter, which is used a few lines down.
        initPopupWindow();

        RelativeLayout titleLayout = (RelativeLayout)View.inflate(
                this, R.layout.view_artist_title_layout, null);

        RelativeLayout titlebar = (RelativeLayout)titleLayout.findViewById(R.id.artist_search_title_layout);
        titlebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The icon is swapped to mirror the popup state. The touch and item-click handlers
                // in initPopupWindowItems restore the "show" icon when they dismiss the popup.
                if (!popupWindow.isShowing()) {
                    // The popup opens below the title bar, shifted 50dp to the left.
                    popupWindow.showAsDropDown(arg0,
                            -DensityUtil.dpToPx(SingerListActivity.this, 50f), 0);
                    titleIcon.setImageResource(R.drawable.player_popwindow_unshow);
                } else {
                    popupWindow.dismiss();
                    titleIcon.setImageResource(R.drawable.player_popwindow_show);
                }
            }
        });

        titleText = (ScrollAlwaysTextView)titleLayout
                .findViewById(R.id.artist_search_title_text);
        titleText.setText(currentSinger);
        // letterAdapter is non-null only because initPopupWindow ran first. Reordering these calls
        // would throw a NullPointerException here.
        letterAdapter.setSelectedWord(currentSinger);
        titleIcon = (ImageView)titleLayout.findViewById(R.id.artist_search_title_icon);
        titleIcon.setImageResource(R.drawable.player_popwindow_show);

        ViewGroup titleContentView = (ViewGroup)findViewById(R.id.title_content_view);
        // Clearing first keeps a single title layout even if this method runs again.
        titleContentView.removeAllViews();
        titleContentView.addView(titleLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Wires the pageable list to loadMore and the pull-down layout to a refresh; no data is
     * requested here, that starts in initData.
     */
    @Override
    protected void initViews(View view) {
        listView = (PageableListView)view.findViewById(R.id.list);
        adapter = new SingerListAdapter(this);
        listView.setAdapter(adapter);
        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        pullRefreshLayout = (PullDownRefreshLayout)view.findViewById(R.id.pulldown_view);
        pullRefreshLayout.setPullActionListener(new PullRefreshListener());
    }

    /**
     * Asks the fetcher matching the current selection for its next page; the result arrives in the
     * matching callback, which calls onLoadMoreComplete because refreshing is false on this path.
     */
    private void loadMore() {
        // defaultLabel is set in initData before any list interaction, so it is non-null by the
        // time this runs.
        if (defaultLabel.equals(currentSinger)) {

            if (contentFetcher == null) {
                Logger2.logWarn("SingerListActivity", "moreLayout onclick, dataFetcher is null");
                return;
            }
            contentFetcher.fetch(new ContentSeqFetchCallback(logicScheduler));
        } else {

            if (artistFetcher == null) {
                Logger2.logWarn("SingerListActivity", "moreLayout onclick, dataFetcher is null");
                return;
            }
            artistFetcher.fetch(new ArtistFetchCallback(logicScheduler));
        }
    }

    /**
     * Starts a fresh query for selection s. A letter, or any call while currentSinger is still
     * empty, goes to queryArtists with 1 as the last argument, and the response's fetcher replaces
     * artistFetcher before fetching into ArtistFetchCallback. Passing defaultLabel once
     * currentSinger is set reruns queryPopSingers instead. Example: loadArtists("B") queries
     * artists for B, while loadArtists("ARTISTS") with the fallback label reloads pop singers.
     */
    private void loadArtists(String s) {
        if (TextUtils.isEmpty(currentSinger) || !defaultLabel.equals(s)) {
            TaskRequest taskRequest = new TaskRequest("SingerListActivity",
                    new SimpleHostedLogicCallback() {
                        @Override
                        public void onResult(CommandResult commandResult, Object... results) {
                            ResponseResult response = (ResponseResult)commandResult;
                            // Unchecked cast: the queryArtists response is expected to carry a
                            // fetcher of ArtistInfo items.
                            artistFetcher = (DataFetcher<ArtistInfo>)response.fetcher;
                            artistFetcher
                                    .fetch(new ArtistFetchCallback(logicScheduler));
                        }
                    });
            musicLogic.queryArtists(taskRequest, s, 1);
        } else {
            queryPopSingers();
        }
    }

    /**
     * Reads the default label, starts the pop-singer query under a progress indicator, then sets
     * the selection and builds the title and popup. queryPopSingers runs before the "ARTISTS"
     * fallback is applied, which works because that method does not read defaultLabel;
     * initTitleView must come after the fallback since the popup list starts with defaultLabel.
     */
    @Override
    protected void initData() {
        defaultLabel = ConfigManager.getInstance()
                .getString("singer_list_select_key");
        showProgress();

        queryPopSingers();
        if (StringUtils.isEmpty(defaultLabel)) {
            defaultLabel = "ARTISTS";
        }
        currentSinger = defaultLabel;
        initTitleView();
    }

    /**
     * Only onRefresh does work: it reloads the current selection and submits a refresh event under
     * the page name.
     */
    private class PullRefreshListener implements PullActionListener {
        @Override
        public void onRefresh(PullDownRefreshLayout layout) {
            refreshArtists();
            GaTool.submitEvent("refresh", getPageName());
        }

        @Override
        public void onCancel(PullDownRefreshLayout layout) {
        }

        @Override
        public void onPull(PullDownRefreshLayout layout) {
        }

        @Override
        public void onRelease(PullDownRefreshLayout layout) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout layout) {
            DebugStatements.logStatement2();
        }
    }

    /**
     * Inflates the popup content and builds the letter adapter and list. defaultLabel and
     * currentSinger must already be set, since both are read here; titleText and titleIcon are
     * only read later, inside the listeners, after initTitleView has assigned them.
     */
    private void initPopupWindowItems() {
        Logger2.logDebug("SingerListActivity", "initPopWindowItem");
        popupView = getLayoutInflater().inflate(
                R.layout.view_artist_pop_win_layout, null);

        RelativeLayout retrievalListViewBg = (RelativeLayout)popupView
                .findViewById(R.id.artist_search_content_layout_bg);
        ListView retrievalListView = (ListView)popupView
                .findViewById(R.id.artist_search_content_layout);

        letterAdapter = new RetrievalWordsAdapter(this);
        letterList = new ArrayList<>();
        letterList.add(defaultLabel);
        // index letters 'A' to 'Z'
        for (int i = 65; i <= 90; i++) {
            letterList.add("" + (char) i);
        }
        letterAdapter.setWords(letterList);
        letterAdapter.setSelectedWord(currentSinger);

        // Touching the background around the list closes the popup; returning false leaves the
        // touch unconsumed.
        retrievalListViewBg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger2.logDebug("SingerListActivity", "retrievalListViewBg | onTouch");
                popupWindow.dismiss();
                titleIcon.setImageResource(R.drawable.player_popwindow_show);
                return false;
            }
        });

        retrievalListView.setAdapter(letterAdapter);
        retrievalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Logger2.logDebug("SingerListActivity", "retrievalListView | onItemClick");
                Logger2.logDebug("SingerListActivity", "retrievalList.get(" + arg2 + ") = "
                        + letterList.get(arg2));

                // The adapter is cleared only when the choice differs from the title text; picking
                // the current entry again reloads without emptying the list first.
                if (!titleText.getText()
                        .toString()
                        .equals(letterList.get(arg2))) {
                    if (adapter != null) {
                        adapter.clear();
                    }
                }

                // The default label goes straight to queryPopSingers; a letter goes through
                // loadArtists, which queries artists whenever the letter differs from
                // defaultLabel.
                if (defaultLabel.equals(letterList.get(arg2))) {
                    currentSinger = defaultLabel;
                    titleText.setText(currentSinger);
                    letterAdapter.setSelectedWord(currentSinger);
                    queryPopSingers();
                } else {
                    currentSinger = letterList.get(arg2);
                    titleText.setText(currentSinger);
                    letterAdapter.setSelectedWord(currentSinger);
                    loadArtists(currentSinger);
                }

                popupWindow.dismiss();
                titleIcon.setImageResource(R.drawable.player_popwindow_show);
            }
        });
    }

    /**
     * Creates the popup once and reuses it on later calls; outside-touchable, focusable and a
     * background drawable together let a touch outside the window dismiss it.
     */
    private void initPopupWindow() {
        if (popupWindow == null) {
            initPopupWindowItems();
            popupWindow = new PopupWindow(popupView,
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                    false);

            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.update();
        }
    }

    /**
     * Marks the next fetch result as the end of a refresh, then reloads the current selection
     * through a new query rather than the stored fetcher.
     */
    private void refreshArtists() {
        refreshing = true;
        loadArtists(currentSinger);
    }

    /**
     * A retry shows progress and repeats a refresh, so its result is also reported to the
     * pull-down layout.
     */
    @Override
    protected void onRetryClick() {
        showProgress();
        refreshArtists();
    }

    @Override
    protected String getCurrentPageId() {
        return "home:quick:" +  getTitleText();
    }

    @Override
    protected String getTag() {
        return "SingerListActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_home_artist_list_layout;
    }

    @Override
    protected String getPageName() {
        return "artists";
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_artist;
    }

    /**
     * Loads popular singers from the content sequence whose id is stored under config key
     * pop_singer_taxisid. Without that id it shows the empty state and leaves contentFetcher
     * unchanged. Otherwise the response's fetcher is kept in contentFetcher and fetched into
     * ContentSeqFetchCallback, which turns the returned content IDs into artist details.
     */
    private void queryPopSingers() {

        String popSingerTaxisID = ConfigManager.getInstance().getString("pop_singer_taxisid");
        if (TextUtils.isEmpty(popSingerTaxisID)) {
            showEmptyState();
            return;
        }
        TaskRequest taskRequest = new TaskRequest("SingerListActivity",
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult commandResult, Object... results) {
                        ResponseResult response = (ResponseResult)commandResult;
                        contentFetcher = (DataFetcher<ContentSeqInfo>)response.fetcher;
                        contentFetcher
                                .fetch(new ContentSeqFetchCallback(logicScheduler));
                    }
                });
        musicLogic.queryContentSeqList(taskRequest, popSingerTaxisID);
    }

    /**
     * Second step of the pop-singer path, resolving content IDs into ArtistInfo objects. The
     * callback hides the progress that ContentSeqFetchCallback showed, hands results[0] to the
     * adapter and takes the has-more flag from contentFetcher, because paging follows the content
     * sequence rather than this query.
     */
    private void loadArtistsByIds(Vector<String> contentIds) {
        TaskRequest taskRequest = new TaskRequest("SingerListActivity",
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult commandResult, Object... results) {
                        ResponseResult response = (ResponseResult)commandResult;
                        ToastUtil.tryShowResult(response);
                        hideProgress();
                        if (commandResult.success) {
                            List<ArtistInfo> singers = new ArrayList<ArtistInfo>();
                            // A null or zero-length results array counts as nothing found and
                            // shows the empty state.
                            if (results != null && results.length > 0) {
                                singers.addAll((List<ArtistInfo>)results[0]);
                                adapter.setSingers(singers);
                                listView.setHasMore(contentFetcher.hasMore());
                            } else {
                                showEmptyState();
                            }
                        } else {
                            handleLogicError(response);
                        }
                    }
                });
        musicLogic.queryArtistsByIds(taskRequest, contentIds);
    }

    /**
     * This handles pages of the content sequence by collecting their ids and passing them to
     * loadArtistsByIds.
     */
    private class ContentSeqFetchCallback extends BaseDataFetcher {
        public ContentSeqFetchCallback(ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult responseResult, List<E> result) {
            // showContent runs before the outcome is checked, so every result leaves the loading
            // view; the branches below may then switch to the empty or error view.
            showContent();
            if (refreshing) {
                refreshing = false;
                pullRefreshLayout.notifyRefreshSuccess();
            } else {
                listView.onLoadMoreComplete();
            }
            if (responseResult.success) {
                // Null entries are skipped, so the id list can be shorter than the page: a page of
                // five with one null entry sends four ids.
                Vector<String> v = new Vector<String>();

                if (result == null || result.isEmpty()) {
                    showEmptyState();
                    return;
                }
                for (ContentSeqInfo contentSeqInfo : (List<ContentSeqInfo>)result) {
                    if(contentSeqInfo!=null)
                        v.addElement(contentSeqInfo.getContentID());
                }

                // The progress stays up until loadArtistsByIds' callback hides it.
                showProgress();
                loadArtistsByIds(v);
            } else if (responseResult.success2) {
                Logger2.logDebug("SingerListActivity", "connErr : resultCode : " + responseResult.resultCode);
                if (!contentFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (!adapter.isEmpty()) {
                    return;
                }
                showNetworkError();
            } else {
                // Any other failure is logged as a server error; with an empty list it shows the
                // empty state and passes the result to handleLogicError.
                Logger2.logDebug("SingerListActivity", "serErr : resultCode : " + responseResult.resultCode);
                Logger2.logDebug("SingerListActivity", "serErr : resultMessage : " + responseResult.tip);
                if (!contentFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (!adapter.isEmpty()) {
                    return;
                }
                showEmptyState();
                handleLogicError(responseResult);
                DebugStatements.logStatement2();
            }
        }
    }

    /**
     * Handles each page from artistFetcher on the letter path, with the same refresh and error
     * handling as ContentSeqFetchCallback but putting the ArtistInfo results straight into the
     * adapter.
     */
    private class ArtistFetchCallback extends BaseDataFetcher {
        public ArtistFetchCallback(ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult responseResult, List<E> result) {
            showContent();
            if (refreshing) {
                refreshing = false;
                pullRefreshLayout.notifyRefreshSuccess();
            } else {
                listView.onLoadMoreComplete();
            }
            if (responseResult.success) {
                List<ArtistInfo> singers = new ArrayList<ArtistInfo>();
                // A successful page with no items shows the empty state and leaves the adapter as
                // it is.
                if (result == null || result.isEmpty()) {
                    showEmptyState();
                    return;
                }
                singers.addAll((List<ArtistInfo>)result);
                Logger2.logDebug("SingerListActivity", "onFetch, singerLst size is " + singers.size());

                adapter.setSingers(singers);
                // The list offers another load-more only while artistFetcher reports more pages.
                listView.setHasMore(artistFetcher.hasMore());
            } else if (responseResult.success2) {
                Logger2.logDebug("SingerListActivity", "connErr : resultCode : " + responseResult.resultCode);
                if (!artistFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (!adapter.isEmpty()) {
                    return;
                }
                // A connection failure with nothing shown displays the network error view. The
                // content-sequence path does the same.
                showNetworkError();
            } else {
                Logger2.logDebug("SingerListActivity", "serErr : resultCode : " + responseResult.resultCode);
                Logger2.logDebug("SingerListActivity", "serErr : resultMessage : " + responseResult.tip);
                if (!artistFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(responseResult);
                }
                if (!adapter.isEmpty()) {
                    return;
                }
                showEmptyState();
                handleLogicError(responseResult);
                DebugStatements.logStatement2();
            }
        }
    }
}
