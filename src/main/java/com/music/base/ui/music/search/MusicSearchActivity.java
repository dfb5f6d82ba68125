/*
 * Runs a tabbed music search screen. The search field feeds delayed keyword suggestions and stored
 * search history into a keyword list. Submitting a query fills one of six result pages in a
 * ViewPager: mixed, songs, albums, playlists, artists and videos. The integer currentTab is the
 * shared switch: state views, fetch callbacks and adapter updates act only on the page it names.
 * The mixed page gets one combined response. Each typed page gets a DataFetcher from the music
 * logic service and pages through it with its own callback class, which hands lists to
 * showResults.
 */
package com.music.base.ui.music.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.ScreenMetrics;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ContentsInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.huawei.musicsdk.request.musicinfo.musicsearch.MusicSearchRsp;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.search.adapter.HotKeyWordAdapter;
import com.music.base.ui.music.search.adapter.SearchContentAdapter;
import com.music.base.ui.music.search.adapter.SearchResultAdapter;
import com.music.base.ui.music.search.model.SearchState;
import com.music.base.util.DialogUtil;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ContentTabController;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MusicSearchActivity extends MusicBaseActivity {

    /**
     * Service handles are looked up from the LogicCenter singleton when the activity object is
     * constructed. musicService issues every search, suggestion and hot keyword request below.
     * playerService plays tapped songs. accountService gates the international-song path, and
     * subscriptionService decides whether that path asks for confirmation before playing.
     */
    private MusicEnums musicService = (MusicLogicController) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private PlayerService playerService = (PlayerService) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    private AccountService accountService = (AccountService) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private SubscriptionService subscriptionService = (SubscriptionLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);

    private TextView hotKeywordHead;
    private View hotKeywordsDivider;
    private EditText searchField;
    private View historyFooter;
    private ImageButton deleteButton;
    /**
     * Records whether the field was empty after the last text change. A suggestion response that
     * arrives after the user cleared the field checks it and shows the history list instead of
     * suggestions for the old text.
     */
    private boolean isInputEmpty;
    /**
     * There is one result adapter per tab. startSearch empties all six. onPageSelected treats an
     * empty adapter as the sign that a tab still needs a fetch for the current keywords, so
     * switching tabs after a new search loads that tab once.
     */
    private SearchResultAdapter songAdapter;
    private SearchResultAdapter albumAdapter;
    private SearchResultAdapter artistAdapter;
    private SearchResultAdapter playlistAdapter;
    private SearchResultAdapter videoAdapter;
    private SearchResultAdapter generalAdapter;
    /**
     * Entries read back from the data store by clearSearchHistoryView. They are newest first,
     * because saveSearchHistory puts each new query at the front before storing.
     */
    private List<String> searchHistory;
    private ViewPager contentPager;
    private LayoutInflater inflater;
    /**
     * Each tab owns three things: a lazily inflated page view, a container that hosts its
     * ContentTabController state view, and the pageable list that shows results. The getter for
     * that tab fills all three on its first call and reuses them afterwards.
     */
    private View generalView;
    private RelativeLayout generalExceptionView;
    private PageableListView generalListView;
    private View songView;
    private RelativeLayout songExceptionView;
    private PageableListView songListView;
    private View albumView;
    private RelativeLayout albumExceptionView;
    private PageableListView albumListView;
    private View artistView;
    private RelativeLayout artistExceptionView;
    private PageableListView artistListView;
    private View playlistView;
    private RelativeLayout playlistExceptionView;
    private PageableListView playlistListView;
    private View videoView;
    private RelativeLayout videoExceptionView;
    private PageableListView videoListView;
    private HorizontalScrollView searchTab;
    private RelativeLayout resultsContainer;
    /**
     * Underline views under the tab buttons. Each select*Tab method makes one of them visible and
     * hides the other five, so the underline follows currentTab.
     */
    private View generalLine;
    private View trackLine;
    private View albumLine;
    private View playlistLine;
    private View artistLine;
    private View videoLine;
    private View generalButtonArea;
    private View albumsButtonArea;
    private View artistsButtonArea;
    private View tracksButtonArea;
    private View playlistsButtonArea;
    private View videosButtonArea;
    private Button generalButton;
    private Button albumsButton;
    private Button artistsButton;
    private Button tracksButton;
    private Button playlistsButton;
    private Button videosButton;
    /**
     * State views built by the six controllers in initViews. A tab's page getter adds its state
     * view into that page's exception container the first time the page is inflated.
     */
    private View songStateView;
    private View albumStateView;
    private View artistStateView;
    private View playlistStateView;
    private View videoStateView;
    private View generalStateView;
    /**
     * One layout-params object, created in initViews, is shared by all six state views so that
     * each fills its exception container.
     */
    private RelativeLayout.LayoutParams fullLayoutParams;
    private TextView repairView;
    /**
     * The corrected keyword suggested by the latest response for each tab. Keeping it lets
     * onPageSelected show the suggestion again when the user returns to a tab that already has
     * results. clearSuggestions resets all six at the start of every search.
     */
    private String generalSuggestion;
    private String songSuggestion;
    private String albumSuggestion;
    private String artistSuggestion;
    private String playlistSuggestion;
    private String videoSuggestion;
    private ListView hotKeywordsList;
    /**
     * Written by several listeners. onTextChanged stores the trimmed text, while startSearch,
     * openSearch and the key listeners store the raw text. Requests are tagged with it, and the
     * delayed suggestion message is compared against it to discard outdated input.
     */
    private String currentKeywords;
    /**
     * Fetchers returned by the typed searches. They are kept so that each list's load-more
     * listener can ask the same search for further pages. Each stays null until its tab has been
     * searched once.
     */
    private DataFetcher<MusicContent> musicDataFetcher;
    private DataFetcher<AlbumInfo> albumDataFetcher;
    private DataFetcher<ArtistInfo> artistDataFetcher;
    private DataFetcher<SimplePlayList> playListDataFetcher;
    private DataFetcher<MusicContent> videoDataFetcher;
    private ContentTabController songStateController;
    private ContentTabController albumStateController;
    private ContentTabController artistStateController;
    private ContentTabController playlistStateController;
    private ContentTabController generalStateController;
    private ContentTabController videoStateController;
    /**
     * Backs the keyword list, which shows hot keywords, search history or typed suggestions
     * depending on which method last set its data.
     */
    private HotKeyWordAdapter keywordAdapter;
    /**
     * The keyword area and the results area take turns on screen. Search paths show the results
     * area and hide the keyword area, and the empty-field paths do the reverse.
     */
    private RelativeLayout hotKeywordsArea;
    private RelativeLayout resultsArea;
    /**
     * Index of the selected result page: 0 mixed, 1 songs, 2 albums, 3 playlists, 4 artists, 5
     * videos. This matches the pager page order and the tab ids handled in onClick.
     */
    private int currentTab = 0;
    // Set once a search has been started; keeps keyword suggestions from being fetched meanwhile.
    private boolean searchTriggered = false;

    /**
     * Receives artist results from artistDataFetcher. The first page is requested by fetchArtists
     * and later pages by the artist list's load-more listener. A new instance is created for each
     * fetch and bound to the activity's logicScheduler as its listener host.
     */
    private class ArtistSearchCallback extends BaseDataFetcher {
        public ArtistSearchCallback(ListenerHost host) {
            super(host);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> l) {
            // Results are dropped once the user has moved to another tab. Every view method below
            // acts on currentTab, so a late artist page would otherwise be written into whichever
            // tab is showing.
            if (4 != MusicSearchActivity.this.currentTab) {
                return;
            }
            // showContent and onLoadComplete run before the outcome is checked, so the loading
            // state is released on success and on failure alike. The branches below may then
            // replace the content with an empty or error view.
            MusicSearchActivity.this.showContent();
            MusicSearchActivity.this.artistListView.onLoadComplete();
            if (result.success) {
                List<ArtistInfo> aLst = new ArrayList<ArtistInfo>();
                @SuppressWarnings("unchecked")
                List<ArtistInfo> artistLst = (List<ArtistInfo>) l;
                // A successful response with a null or empty list is shown as the tab's empty
                // state rather than as an empty list.
                if (artistLst == null || artistLst.isEmpty()) {
                    MusicSearchActivity.this.showEmptyState();
                } else {
                    aLst.addAll(artistLst);
                    Logger2.logDebug("MusicSearchActivity", "onFetch, artistLst size is " + aLst.size());
                    // The suggestion view is hidden first and shown again only if this response
                    // carries a non-empty suggestion, so text from an earlier response does not
                    // stay on screen. The suggestion is read through the fetcher's request and
                    // cast to MusicSearchRsp, and both null checks guard that chain.
                    MusicSearchActivity.this.repairView.setVisibility(View.GONE);
                    if (MusicSearchActivity.this.artistDataFetcher.getRequest() != null
                            && MusicSearchActivity.this.artistDataFetcher.getRequest().getResponse() != null) {
                        MusicSearchActivity.this.artistSuggestion = ((MusicSearchRsp) MusicSearchActivity.this
                                .artistDataFetcher.getRequest().getResponse()).getSuggestion();
                        if (!StringUtils.isEmpty(MusicSearchActivity.this.artistSuggestion)) {
                            MusicSearchActivity.this.showRepairSuggestion(MusicSearchActivity.this.artistSuggestion);
                        }
                    }
                    // Artists go in the second showResults slot. hasMore from the fetcher tells
                    // the list whether another page can be loaded. mix false keeps every item and
                    // adds no section headers.
                    MusicSearchActivity.this.showResults(null, aLst, null, null, null,
                            MusicSearchActivity.this.artistDataFetcher.hasMore(), false);
                }
            } else if ("26305101".equals(result.resultCode)) {
                // This one result code is handled like an empty result: the empty state is shown,
                // and a search failure event carrying "artist:" plus the keywords is submitted
                // through GaTool.
                MusicSearchActivity.this.showEmptyState();
                GaTool.submitEvent(String.valueOf("musicsearch_fail"), "artist:"
                        + MusicSearchActivity.this.currentKeywords);
            } else if (result.success2) {
                // The success2 branch is logged as a connection error. A toast is tried only for
                // pages after the first. The network error view replaces the page only while the
                // tab's adapter is empty, so results already on screen stay visible. After a new
                // search the adapters were cleared, so a failed first page shows the error view.
                Logger2.logDebug("MusicSearchActivity", "connErr : resultCode : "
                        + result.resultCode);
                if (!MusicSearchActivity.this.artistDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (!MusicSearchActivity.this.isCurrentTabEmpty()) {
                    return;
                }
                MusicSearchActivity.this.showNetworkError();
            } else {
                // Any other failure is logged as a server error and follows the same first-page
                // toast rule. handleResultError passes the result to the base class's
                // handleLogicError in both cases, and an empty tab also shows its empty state.
                Logger2.logDebug("MusicSearchActivity", "serErr : resultCode : "
                        + result.resultCode);
                Logger2.logDebug("MusicSearchActivity", "serErr : resultMessage : "
                        + result.tip);
                if (!MusicSearchActivity.this.artistDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (!MusicSearchActivity.this.isCurrentTabEmpty()) {
                    MusicSearchActivity.this.handleResultError(result);
                } else {
                    MusicSearchActivity.this.showEmptyState();
                    MusicSearchActivity.this.handleResultError(result);
                }
            }
        }
    }

    /**
     * Album counterpart of ArtistSearchCallback, active only on tab 2. It is fed by fetchAlbums
     * and the album list's load-more listener. Albums go in the third showResults slot, and the
     * failure event carries the "album:" prefix.
     */
    private class AlbumSearchCallback extends BaseDataFetcher {
        public AlbumSearchCallback(ListenerHost host) {
            super(host);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> l) {
            if (2 != MusicSearchActivity.this.currentTab) {
                return;
            }
            MusicSearchActivity.this.showContent();
            MusicSearchActivity.this.albumListView.onLoadComplete();
            if (result.success) {
                List<AlbumInfo> aLst = new ArrayList<AlbumInfo>();
                @SuppressWarnings("unchecked")
                List<AlbumInfo> albumLst = (List<AlbumInfo>) l;
                if (albumLst == null || albumLst.isEmpty()) {
                    MusicSearchActivity.this.showEmptyState();
                } else {
                    aLst.addAll(albumLst);
                    Logger2.logDebug("MusicSearchActivity", "onFetch, albumLst size is " + aLst.size());
                    MusicSearchActivity.this.repairView.setVisibility(View.GONE);
                    if (MusicSearchActivity.this.albumDataFetcher.getRequest() != null
                            && MusicSearchActivity.this.albumDataFetcher.getRequest().getResponse() != null) {
                        // The suggestion is saved in albumSuggestion so that onPageSelected can
                        // show it again when the user returns to the album tab.
                        MusicSearchActivity.this.albumSuggestion = ((MusicSearchRsp) MusicSearchActivity.this
                                .albumDataFetcher.getRequest().getResponse()).getSuggestion();
                        if (!StringUtils.isEmpty(MusicSearchActivity.this.albumSuggestion)) {
                            MusicSearchActivity.this.showRepairSuggestion(MusicSearchActivity.this.albumSuggestion);
                        }
                    }
                    MusicSearchActivity.this.showResults(null, null, aLst, null, null,
                            MusicSearchActivity.this.albumDataFetcher.hasMore(), false);
                }
            } else if ("26305101".equals(result.resultCode)) {
                MusicSearchActivity.this.showEmptyState();
                GaTool.submitEvent(String.valueOf("musicsearch_fail"), "album:"
                        + MusicSearchActivity.this.currentKeywords);
            } else if (result.success2) {
                Logger2.logDebug("MusicSearchActivity", "connErr : resultCode : "
                        + result.resultCode);
                if (!MusicSearchActivity.this.albumDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (!MusicSearchActivity.this.isCurrentTabEmpty()) {
                    return;
                }
                MusicSearchActivity.this.showNetworkError();
            } else {
                Logger2.logDebug("MusicSearchActivity", "serErr : resultCode : "
                        + result.resultCode);
                Logger2.logDebug("MusicSearchActivity", "serErr : resultMessage : "
                        + result.tip);
                if (!MusicSearchActivity.this.albumDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (!MusicSearchActivity.this.isCurrentTabEmpty()) {
                    MusicSearchActivity.this.handleResultError(result);
                } else {
                    MusicSearchActivity.this.showEmptyState();
                    MusicSearchActivity.this.handleResultError(result);
                }
            }
        }
    }

    /**
     * Video counterpart, active only on tab 5 and fed by fetchMvs and the video list's load-more
     * listener; videos go in the fourth showResults slot with the "mv:" event prefix. On a failure
     * outside the two special branches it shows the empty state only when the tab is empty. Unlike
     * the other typed callbacks, it does not call handleResultError.
     */
    private class MvSearchCallback extends BaseDataFetcher {
        public MvSearchCallback(ListenerHost host) {
            super(host);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> l) {
            if (5 != MusicSearchActivity.this.currentTab) {
                return;
            }
            MusicSearchActivity.this.showContent();
            MusicSearchActivity.this.videoListView.onLoadComplete();
            if (result.success) {
                List<MusicContent> aLst = new ArrayList<MusicContent>();
                @SuppressWarnings("unchecked")
                List<MusicContent> videoLst = (List<MusicContent>) l;
                if (videoLst == null || videoLst.isEmpty()) {
                    MusicSearchActivity.this.showEmptyState();
                } else {
                    aLst.addAll(videoLst);
                    Logger2.logDebug("MusicSearchActivity", "onFetch, videoLst size is " + aLst.size());
                    MusicSearchActivity.this.repairView.setVisibility(View.GONE);
                    if (MusicSearchActivity.this.videoDataFetcher.getRequest() != null
                            && MusicSearchActivity.this.videoDataFetcher.getRequest().getResponse() != null) {
                        MusicSearchActivity.this.videoSuggestion = ((MusicSearchRsp) MusicSearchActivity.this
                                .videoDataFetcher.getRequest().getResponse()).getSuggestion();
                        if (!StringUtils.isEmpty(MusicSearchActivity.this.videoSuggestion)) {
                            MusicSearchActivity.this.showRepairSuggestion(MusicSearchActivity.this.videoSuggestion);
                        }
                    }
                    MusicSearchActivity.this.showResults(null, null, null, aLst, null,
                            MusicSearchActivity.this.videoDataFetcher.hasMore(), false);
                }
            } else if ("26305101".equals(result.resultCode)) {
                MusicSearchActivity.this.showEmptyState();
                GaTool.submitEvent(String.valueOf("musicsearch_fail"), "mv:"
                        + MusicSearchActivity.this.currentKeywords);
            } else if (result.success2) {
                Logger2.logDebug("MusicSearchActivity", "connErr : resultCode : "
                        + result.resultCode);
                if (!MusicSearchActivity.this.videoDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (!MusicSearchActivity.this.isCurrentTabEmpty()) {
                    return;
                }
                MusicSearchActivity.this.showNetworkError();
            } else {
                Logger2.logDebug("MusicSearchActivity", "serErr : resultCode : "
                        + result.resultCode);
                Logger2.logDebug("MusicSearchActivity", "serErr : resultMessage : "
                        + result.tip);
                if (!MusicSearchActivity.this.videoDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                // If the video tab already shows results, a failed later page leaves them as they
                // are, apart from the toast above.
                if (!MusicSearchActivity.this.isCurrentTabEmpty()) {
                    return;
                }
                MusicSearchActivity.this.showEmptyState();
            }
        }
    }

    /**
     * Playlist counterpart, active only on tab 3. It reads playListDataFetcher, puts playlists in
     * the fifth showResults slot and tags failure events with "playlist:".
     */
    private class PlaylistSearchCallback extends BaseDataFetcher {
        public PlaylistSearchCallback(ListenerHost host) {
            super(host);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> l) {
            if (3 != MusicSearchActivity.this.currentTab) {
                return;
            }
            MusicSearchActivity.this.showContent();
            MusicSearchActivity.this.playlistListView.onLoadComplete();
            if (result.success) {
                List<SimplePlayList> aLst = new ArrayList<SimplePlayList>();
                @SuppressWarnings("unchecked")
                List<SimplePlayList> playlistLst = (List<SimplePlayList>) l;
                if (playlistLst == null || playlistLst.isEmpty()) {
                    MusicSearchActivity.this.showEmptyState();
                } else {
                    aLst.addAll(playlistLst);
                    Logger2.logDebug("MusicSearchActivity", "onFetch, playlistLst size is " + aLst.size());
                    MusicSearchActivity.this.repairView.setVisibility(View.GONE);
                    if (MusicSearchActivity.this.playListDataFetcher.getRequest() != null
                            && MusicSearchActivity.this.playListDataFetcher.getRequest().getResponse() != null) {
                        MusicSearchActivity.this.playlistSuggestion = ((MusicSearchRsp) MusicSearchActivity.this
                                .playListDataFetcher.getRequest().getResponse()).getSuggestion();
                        if (!StringUtils.isEmpty(MusicSearchActivity.this.playlistSuggestion)) {
                            MusicSearchActivity.this.showRepairSuggestion(MusicSearchActivity.this.playlistSuggestion);
                        }
                    }
                    MusicSearchActivity.this.showResults(null, null, null, null, aLst,
                            MusicSearchActivity.this.playListDataFetcher.hasMore(), false);
                }
            } else if ("26305101".equals(result.resultCode)) {
                MusicSearchActivity.this.showEmptyState();
                GaTool.submitEvent(String.valueOf("musicsearch_fail"), "playlist:"
                        + MusicSearchActivity.this.currentKeywords);
            } else if (result.success2) {
                Logger2.logDebug("MusicSearchActivity", "connErr : resultCode : "
                        + result.resultCode);
                if (!MusicSearchActivity.this.playListDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (!MusicSearchActivity.this.isCurrentTabEmpty()) {
                    return;
                }
                MusicSearchActivity.this.showNetworkError();
            } else {
                Logger2.logDebug("MusicSearchActivity", "serErr : resultCode : "
                        + result.resultCode);
                Logger2.logDebug("MusicSearchActivity", "serErr : resultMessage : "
                        + result.tip);
                if (!MusicSearchActivity.this.playListDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (!MusicSearchActivity.this.isCurrentTabEmpty()) {
                    MusicSearchActivity.this.handleResultError(result);
                } else {
                    MusicSearchActivity.this.showEmptyState();
                    MusicSearchActivity.this.handleResultError(result);
                }
            }
        }
    }

    /**
     * Song counterpart, active only on tab 1. It reads musicDataFetcher and puts songs in the
     * first showResults slot, where they are converted to detail items. Failure events are tagged
     * "song:".
     */
    private class SongSearchCallback extends BaseDataFetcher {
        public SongSearchCallback(ListenerHost host) {
            super(host);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> l) {
            if (1 != MusicSearchActivity.this.currentTab) {
                return;
            }
            MusicSearchActivity.this.showContent();
            MusicSearchActivity.this.songListView.onLoadComplete();
            if (result.success) {
                List<MusicContent> aLst = new ArrayList<MusicContent>();
                @SuppressWarnings("unchecked")
                List<MusicContent> musicLst = (List<MusicContent>) l;
                if (musicLst == null || musicLst.isEmpty()) {
                    MusicSearchActivity.this.showEmptyState();
                } else {
                    aLst.addAll(musicLst);
                    Logger2.logDebug("MusicSearchActivity", "onFetch, musicLst size is " + aLst.size());
                    MusicSearchActivity.this.repairView.setVisibility(View.GONE);
                    if (MusicSearchActivity.this.musicDataFetcher.getRequest() != null
                            && MusicSearchActivity.this.musicDataFetcher.getRequest().getResponse() != null) {
                        MusicSearchActivity.this.songSuggestion = ((MusicSearchRsp) MusicSearchActivity.this
                                .musicDataFetcher.getRequest().getResponse()).getSuggestion();
                        if (!StringUtils.isEmpty(MusicSearchActivity.this.songSuggestion)) {
                            MusicSearchActivity.this.showRepairSuggestion(MusicSearchActivity.this.songSuggestion);
                        }
                    }
                    MusicSearchActivity.this.showResults(aLst, null, null, null, null,
                            MusicSearchActivity.this.musicDataFetcher.hasMore(), false);
                }
            } else if ("26305101".equals(result.resultCode)) {
                MusicSearchActivity.this.showEmptyState();
                GaTool.submitEvent(String.valueOf("musicsearch_fail"), "song:"
                        + MusicSearchActivity.this.currentKeywords);
            } else if (result.success2) {
                Logger2.logDebug("MusicSearchActivity", "connErr : resultCode : "
                        + result.resultCode);
                if (!MusicSearchActivity.this.musicDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (!MusicSearchActivity.this.isCurrentTabEmpty()) {
                    return;
                }
                MusicSearchActivity.this.showNetworkError();
            } else {
                Logger2.logDebug("MusicSearchActivity", "serErr : resultCode : "
                        + result.resultCode);
                Logger2.logDebug("MusicSearchActivity", "serErr : resultMessage : "
                        + result.tip);
                if (!MusicSearchActivity.this.musicDataFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }
                if (!MusicSearchActivity.this.isCurrentTabEmpty()) {
                    MusicSearchActivity.this.handleResultError(result);
                } else {
                    MusicSearchActivity.this.showEmptyState();
                    MusicSearchActivity.this.handleResultError(result);
                }
            }
        }
    }

    /**
     * Opens the singer detail screen with the artist's id, name and picture URL as extras. The
     * click event sends a 1-based position. In the artist tab the first row is sent as "1". In the
     * mixed tab the position also counts header rows, so the first artist, placed after its
     * catalog row, is sent as "2".
     */
    private void openArtist(SearchState item, int position) {
        ArtistInfo artist = item.artistInfo;
        String artistID = artist.getArtistID();
        String artistName = artist.getArtistName();
        String artistImageUrl = AppTool.getWebIconUrlOfPicture(artist.getPictureInfo());
        Intent intent = new Intent(this, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", artistID);
        intent.putExtra("key_singer_name", artistName);
        intent.putExtra("key_singer_photourl", artistImageUrl);
        trackEvent("searchresult_click", "artist:" + artistName,
                String.valueOf(position + 1));
        startActivity(intent);
    }

    /**
     * Sends a labelled statistics event through GaTool. All search-result and keyword clicks go
     * through here.
     */
    protected void trackEvent(String label, String value, String num) {
        GaTool.submitEventWithLabel(label, value, num);
    }

    /**
     * Plays the whole list of songs held by the given adapter, starting at the tapped song. With
     * songs [A, B, C] and B tapped, the play list is built from all three with index 1. Nothing is
     * played when the adapter holds no music contents.
     */
    public void playSong(MusicContent item, SearchResultAdapter adapter) {
        List<MusicContent> musicLst = adapter.getMusicContents();
        int playIndex = musicLst.indexOf(item);
        if (!musicLst.isEmpty()) {
            MusicPlayList playInfo = MusicPlayList.createFromContents("", musicLst, playIndex);
            this.playerService.play(playInfo);
        }
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected void onPlayInfoChanged() {
        // Only the song adapter and the mixed adapter show songs, so only they receive the current
        // track and are redrawn. The null checks cover player events that arrive before initViews
        // has created the adapters.
        if (this.songAdapter != null) {
            this.songAdapter.setPlayInfo(this.playerService.getCurrentMusic());
            this.songAdapter.notifyDataSetChanged();
        }
        if (this.generalAdapter != null) {
            this.generalAdapter.setPlayInfo(this.playerService.getCurrentMusic());
            this.generalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String getEmptyContentText() {
        // The empty-state title and subtitle come from ConfigManager. showEmptyState passes them
        // to the current tab's controller on every tab, so all tabs show the same empty text.
        return ConfigManager.getInstance().getString("search_empty_maintitle");
    }

    @Override
    protected String getEmptyContentSubtext() {
        return ConfigManager.getInstance().getString("search_empty_subtitle");
    }

    private void playInternationalSong(MusicContent item, SearchResultAdapter adapter) {
        // A subscription that is not renewable gets a confirmation dialog before playback.
        // Otherwise the song plays at once through playSong with the same adapter.
        if (!this.subscriptionService.isRenewable()) {
            showInternationalConfirm(item, adapter);
        } else {
            playSong(item, adapter);
        }
    }

    private void showInternationalConfirm(final MusicContent item, final SearchResultAdapter adapter) {
        // The dialog title, message and listener label come from ConfigManager. The listener's
        // onClick first runs PopMenuListener's own handling, then dismisses the dialog and plays
        // the song from the adapter's list.
        DialogUtil.showInternationalPackageDialog(this, ConfigManager.getInstance().getString("second_confirm_title"),
                ConfigManager.getInstance().getString("order_international_package"),
                new PopMenuListener(ConfigManager.getInstance().getString("second_confirm_title"),
                        "Cancel") {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                        MusicSearchActivity.this.playSong(item, adapter);
                    }
                }, this, this, null, this.logicScheduler);
    }

    private void playVideo(SearchState item, int position) {
        // The video item is handed to the player screen as a string produced by JsonUtil. The
        // click is tracked with the "song:" prefix and a 1-based position, and only when the item
        // is not null; the player screen opens either way.
        MusicContent video = item.musicContent;
        Intent intent = new Intent(this, PlayerMVActivity.class);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(video));
        if (video != null) {
            trackEvent("searchresult_click", "song:" + video.getMusicName(),
                    String.valueOf(position + 1));
        }
        startActivity(intent);
    }

    /**
     * Called from the history footer. It empties the in-memory list and the adapter, hides the
     * footer, and deletes the stored history key, so clearSearchHistoryView finds nothing to read
     * back next time.
     */
    final void clearSearchHistory() {
        Logger2.logDebug("MusicSearchActivity", "clearSearchHistory");
        this.searchHistory.clear();
        this.keywordAdapter.setData(this.searchHistory);
        this.keywordAdapter.notifyDataSetChanged();
        this.historyFooter.setVisibility(View.GONE);
        GlobalDataStore.getInstance().deleteKey("key_search_history");
    }

    /**
     * Returns the screen to the keyword area and fills its list with the stored history, replacing
     * searchHistory with a fresh list each time. It runs when the field becomes empty, when an
     * empty field is tapped, and when a suggestion response arrives after the field was cleared.
     */
    private void clearSearchHistoryView() {
        this.searchHistory = new ArrayList<String>();
        if (this.resultsArea.isShown()) {
            this.resultsArea.setVisibility(View.GONE);
        }
        this.hotKeywordsArea.setVisibility(View.VISIBLE);
        this.hotKeywordsDivider.setVisibility(View.GONE);
        this.hotKeywordHead.setVisibility(View.GONE);
        // History is stored as one string with "_" after every entry. For example, "jazz_rock_"
        // splits into [jazz, rock], because String.split drops the trailing empty piece. A stored
        // value with no underscore is ignored here.
        String SearchField = GlobalDataStore.getInstance().getStoredString("key_search_history");
        if (!TextUtils.isEmpty(SearchField) && SearchField.contains("_")) {
            List<String> searhcList = Arrays.asList(SearchField.split("_"));
            this.searchHistory.addAll(searhcList);
            this.historyFooter.setVisibility(View.VISIBLE);
        }
        // History rows are shown without numbers. Hot keywords, loaded through appendSuggestions
        // with true, are the case that turns numbering on.
        this.keywordAdapter.setData(this.searchHistory);
        this.keywordAdapter.setNumberShown(false);
        this.keywordAdapter.notifyDataSetChanged();
        // A new footer listener is set on each call. ClickForwarder receives the footer's label
        // and its own onClick runs first; then the stored history is cleared.
        this.historyFooter.setOnClickListener(new ClickForwarder(getResources()
                .getString(R.string.gui_home_search_pagebtn_clear_search_history), null) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                MusicSearchActivity.this.clearSearchHistory();
            }
        });
    }

    @Override
    protected void openSearch() {
        // Uses the raw, untrimmed field text. startSearch reads the field again itself and shows a
        // toast when it is empty.
        this.currentKeywords = this.searchField.getText().toString();
        startSearch();
    }

    private void bindInputListeners() {
        this.searchField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger2.logDebug("MusicSearchActivity", "bindListener, onEditorAction, keyCode = "
                        + keyCode + ", event = " + event);
                // Only a non-empty field starts a search. searchTriggered is set after startSearch
                // returns, which keeps further text changes and pending suggestion messages from
                // fetching suggestions until showResults or a suggestion response clears it.
                // Returning false leaves the key event to the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    MusicSearchActivity.this.currentKeywords = MusicSearchActivity.this.searchField
                            .getText().toString();
                    if (!TextUtils.isEmpty(MusicSearchActivity.this.currentKeywords)) {
                        MusicSearchActivity.this.hotKeywordsArea.setVisibility(View.GONE);
                        MusicSearchActivity.this.resultsArea.setVisibility(View.VISIBLE);
                        MusicSearchActivity.this.startSearch();
                        MusicSearchActivity.this.searchTriggered = true;
                    }
                }
                return false;
            }
        });
        // This listener only manages the keyboard and focus; it never starts a search itself.
        this.searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                Logger2.logDebug("MusicSearchActivity", "bindListener, onEditorAction, actionId = "
                        + actionId + ", event = " + event);
                // For action id 3 with an empty field, focus and the keyboard are forced back and
                // the action is consumed by returning true.
                if (actionId == 3) {
                    MusicSearchActivity.this.currentKeywords = MusicSearchActivity.this.searchField
                            .getText().toString();
                    if (StringUtils.isEmpty(MusicSearchActivity.this.currentKeywords)) {
                        MusicSearchActivity.this.searchField.requestFocus();
                        MusicSearchActivity.this.showKeyboard(
                                MusicSearchActivity.this, MusicSearchActivity.this.searchField);
                        return true;
                    }
                }
                // Only action id 4, or an event with key code 66, gets past this check. Everything
                // else returns false, including action id 3 with text in the field.
                if (actionId != 4
                        && (event == null || event.getKeyCode() != 66)) {
                    return false;
                }
                // The keyboard is hidden first. An empty field brings it straight back and leaves
                // the action unconsumed, while text in the field makes the listener consume it.
                MusicSearchActivity.this.hideKeyboard(MusicSearchActivity.this,
                        MusicSearchActivity.this.searchField);
                MusicSearchActivity.this.currentKeywords = MusicSearchActivity.this.searchField
                        .getText().toString();
                if (StringUtils.isEmpty(MusicSearchActivity.this.currentKeywords)) {
                    MusicSearchActivity.this.searchField.requestFocus();
                    MusicSearchActivity.this.showKeyboard(MusicSearchActivity.this,
                            MusicSearchActivity.this.searchField);
                    return false;
                }
                return true;
            }
        });
        this.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Logger2.logDebug("MusicSearchActivity", "bindListener, afterTextChanged");
                // An empty field switches the screen to history and hides the delete button.
                // isInputEmpty lets a suggestion response still in flight notice the change.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    MusicSearchActivity.this.isInputEmpty = true;
                    MusicSearchActivity.this.deleteButton.setVisibility(View.GONE);
                    MusicSearchActivity.this.clearSearchHistoryView();
                    return;
                }
                MusicSearchActivity.this.deleteButton.setVisibility(View.VISIBLE);
                MusicSearchActivity.this.isInputEmpty = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // The length check uses the untrimmed text, while currentKeywords is trimmed.
                // Typing two spaces posts a message carrying "", which handleServiceMessage
                // ignores because the keywords are empty.
                int txtlength = MusicSearchActivity.this.searchField.getText().length();
                MusicSearchActivity.this.currentKeywords = MusicSearchActivity.this.searchField
                        .getText().toString().trim();
                Logger2.logDebug("MusicSearchActivity", "bindListener, onTextChanged, currentKeywords = "
                        + MusicSearchActivity.this.currentKeywords);
                // Each change posts its own message 10 ms later. When it is handled, a message
                // whose text no longer equals currentKeywords is dropped, so suggestions are
                // fetched only for text that is still in the field.
                if (txtlength > 0 && !MusicSearchActivity.this.searchTriggered) {
                    MusicSearchActivity.this.deleteButton.setVisibility(View.VISIBLE);
                    final Message msg = MusicSearchActivity.this.handler
                            .obtainMessage(256, MusicSearchActivity.this.currentKeywords);
                    MusicSearchActivity.this.handler.sendMessageDelayed(msg, 10L);
                }
            }
        });
    }

    /**
     * Focuses the field and asks the input method manager, looked up by its service name, to show
     * the soft keyboard for it.
     */
    private void showKeyboard(Context context, EditText searchInput) {
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        imm.showSoftInput(searchInput, 0);
    }

    /**
     * Turns result lists into SearchState rows for the current tab's adapter and clears
     * searchTriggered. In mix mode each non-empty group starts with a catalog row and is capped: 2
     * artists, 2 albums, 2 playlists, 5 songs, 2 videos, in that order. For example, 7 songs and 3
     * artists give a catalog row, 2 artists, a catalog row and 5 songs: 10 rows. Null or empty
     * groups are skipped, and an empty result shows the empty state.
     */
    private void showResults(List<MusicContent> songInfos, List<ArtistInfo> artistInfos,
            List<AlbumInfo> albumInfos, List<MusicContent> mvInfos,
            List<SimplePlayList> playlistInfos, boolean hasmore, boolean mix) {
        this.searchTriggered = false;
        this.hotKeywordsArea.setVisibility(View.GONE);
        this.resultsArea.setVisibility(View.VISIBLE);
        List<SearchState> resutlInfos = new ArrayList<SearchState>();
        if (null != artistInfos && !artistInfos.isEmpty()) {
            if (mix) {
                SearchState state = new SearchState();
                state.type = SearchState.SearchType.catalog;
                // The catalog row's keyword is the tab label string. The mixed list's click
                // handler compares against the same labels to choose a pager page, so the two must
                // stay in step.
                state.keyword = getString(R.string.gui_home_search_pagetab_artist);
                resutlInfos.add(state);
                if (artistInfos.size() > 2) {
                    // subList narrows only the local reference. The caller's list is not changed,
                    // and the cap applies only in mix mode.
                    artistInfos = artistInfos.subList(0, 2);
                }
            }
            for (ArtistInfo artistInfo : artistInfos) {
                SearchState state = new SearchState();
                state.type = SearchState.SearchType.singer;
                state.artistInfo = artistInfo;
                resutlInfos.add(state);
            }
        }
        if (null != albumInfos && !albumInfos.isEmpty()) {
            if (mix) {
                SearchState state = new SearchState();
                state.type = SearchState.SearchType.catalog;
                state.keyword = getString(R.string.gui_home_search_pagetab_album);
                resutlInfos.add(state);
                if (albumInfos.size() > 2) {
                    albumInfos = albumInfos.subList(0, 2);
                }
            }
            for (AlbumInfo albumInfo : albumInfos) {
                SearchState state = new SearchState();
                state.type = SearchState.SearchType.album;
                state.albumInfo = albumInfo;
                resutlInfos.add(state);
            }
        }
        if (null != playlistInfos && !playlistInfos.isEmpty()) {
            if (mix) {
                SearchState state = new SearchState();
                state.type = SearchState.SearchType.catalog;
                state.keyword = getString(R.string.gui_home_search_pagetab_playlist);
                resutlInfos.add(state);
                if (playlistInfos.size() > 2) {
                    playlistInfos = playlistInfos.subList(0, 2);
                }
            }
            for (SimplePlayList playlistInfo : playlistInfos) {
                SearchState state = new SearchState();
                state.type = SearchState.SearchType.playlist;
                state.playList = playlistInfo;
                resutlInfos.add(state);
            }
        }
        if (null != songInfos && !songInfos.isEmpty()) {
            if (mix) {
                SearchState state = new SearchState();
                state.type = SearchState.SearchType.catalog;
                state.keyword = getString(R.string.gui_home_search_pagetab_song);
                resutlInfos.add(state);
                if (songInfos.size() > 5) {
                    songInfos = songInfos.subList(0, 5);
                }
            }
            // Songs are converted to DetailItemData through MusicActionUtil before being wrapped,
            // unlike the other groups, which are wrapped as they are.
            for (DetailItemData songInfo : convertSongs(songInfos)) {
                SearchState state = new SearchState();
                state.type = SearchState.SearchType.music;
                state.detail = songInfo;
                resutlInfos.add(state);
            }
        }
        if (null != mvInfos && !mvInfos.isEmpty()) {
            if (mix) {
                SearchState state = new SearchState();
                state.type = SearchState.SearchType.catalog;
                state.keyword = getString(R.string.gui_home_search_pagetab_mv);
                resutlInfos.add(state);
                if (mvInfos.size() > 2) {
                    mvInfos = mvInfos.subList(0, 2);
                }
            }
            for (MusicContent mvInfo : mvInfos) {
                SearchState state = new SearchState();
                state.type = SearchState.SearchType.video;
                state.musicContent = mvInfo;
                resutlInfos.add(state);
            }
        }
        if (resutlInfos.isEmpty()) {
            showEmptyState();
        } else {
            Logger2.logDebug("MusicSearchActivity", "resutlInfos : size : " + resutlInfos.size());
            // The mixed tab never offers another page and marks its adapter as a general search.
            // The typed tabs pass on the fetcher's hasMore.
            switch (this.currentTab) {
            case 0:
                this.generalAdapter.setData(resutlInfos);
                this.generalListView.setHasMore(false);
                this.generalAdapter.setGeneralSearch(true);
                break;
            case 1:
                this.songAdapter.setData(resutlInfos);
                this.songListView.setHasMore(hasmore);
                break;
            case 2:
                this.albumAdapter.setData(resutlInfos);
                this.albumListView.setHasMore(hasmore);
                break;
            case 3:
                this.playlistAdapter.setData(resutlInfos);
                this.playlistListView.setHasMore(hasmore);
                break;
            case 4:
                this.artistAdapter.setData(resutlInfos);
                this.artistListView.setHasMore(hasmore);
                break;
            case 5:
                this.videoAdapter.setData(resutlInfos);
                this.videoListView.setHasMore(hasmore);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Returns true only when the current tab's adapter reports empty; an index outside 0–5 returns
     * false. The fetch callbacks use it to decide whether an error view should take over the page
     * or results should stay.
     */
    private boolean isCurrentTabEmpty() {
        switch (this.currentTab) {
        case 0:
            if (this.generalAdapter.isEmpty()) {
                return true;
            }
            break;
        case 1:
            if (this.songAdapter.isEmpty()) {
                return true;
            }
            break;
        case 2:
            if (this.albumAdapter.isEmpty()) {
                return true;
            }
            break;
        case 3:
            if (this.playlistAdapter.isEmpty()) {
                return true;
            }
            break;
        case 4:
            if (this.artistAdapter.isEmpty()) {
                return true;
            }
            break;
        case 5:
            if (this.videoAdapter.isEmpty()) {
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    protected void showContent() {
        setCurrentListVisibility(View.VISIBLE);
        if (this.generalStateController != null && this.currentTab == 0) {
            this.generalStateController.showContent();
        }
        if (this.songStateController != null && this.currentTab == 1) {
            this.songStateController.showContent();
        }
        if (this.albumStateController != null && this.currentTab == 2) {
            this.albumStateController.showContent();
        }
        if (this.artistStateController != null && this.currentTab == 4) {
            this.artistStateController.showContent();
        }
        if (this.playlistStateController != null && this.currentTab == 3) {
            this.playlistStateController.showContent();
        }
        if (this.videoStateController != null && this.currentTab == 5) {
            this.videoStateController.showContent();
        }
    }

    @Override
    protected void showEmptyState() {
        this.hotKeywordsArea.setVisibility(View.GONE);
        setCurrentListVisibility(View.GONE);
        if (this.generalStateController != null && this.currentTab == 0) {
            this.generalStateController.showEmptyState(getEmptyIconRes(), getEmptyContentText(),
                    getEmptyContentSubtext(), getEmptyDiscoverText(), isEmptyActionVisible());
        }
        if (this.songStateController != null && this.currentTab == 1) {
            this.songStateController.showEmptyState(getEmptyIconRes(), getEmptyContentText(),
                    getEmptyContentSubtext(), getEmptyDiscoverText(), isEmptyActionVisible());
        }
        if (this.albumStateController != null && this.currentTab == 2) {
            this.albumStateController.showEmptyState(getEmptyIconRes(), getEmptyContentText(),
                    getEmptyContentSubtext(), getEmptyDiscoverText(), isEmptyActionVisible());
        }
        if (this.artistStateController != null && this.currentTab == 4) {
            this.artistStateController.showEmptyState(getEmptyIconRes(), getEmptyContentText(),
                    getEmptyContentSubtext(), getEmptyDiscoverText(), isEmptyActionVisible());
        }
        if (this.playlistStateController != null && this.currentTab == 3) {
            this.playlistStateController.showEmptyState(getEmptyIconRes(), getEmptyContentText(),
                    getEmptyContentSubtext(), getEmptyDiscoverText(), isEmptyActionVisible());
        }
        if (this.videoStateController != null && this.currentTab == 5) {
            this.videoStateController.showEmptyState(getEmptyIconRes(), getEmptyContentText(),
                    getEmptyContentSubtext(), getEmptyDiscoverText(), isEmptyActionVisible());
        }
    }

    @Override
    protected void showLoadingState() {
        setCurrentListVisibility(View.VISIBLE);
        if (this.generalStateController != null && this.currentTab == 0) {
            this.generalStateController.showLoading();
        }
        if (this.songStateController != null && this.currentTab == 1) {
            this.songStateController.showLoading();
        }
        if (this.albumStateController != null && this.currentTab == 2) {
            this.albumStateController.showLoading();
        }
        if (this.artistStateController != null && this.currentTab == 4) {
            this.artistStateController.showLoading();
        }
        if (this.playlistStateController != null && this.currentTab == 3) {
            this.playlistStateController.showLoading();
        }
        if (this.videoStateController != null && this.currentTab == 5) {
            this.videoStateController.showLoading();
        }
    }

    @Override
    protected void showNetworkError() {
        this.hotKeywordsArea.setVisibility(View.GONE);
        setCurrentListVisibility(View.GONE);
        if (this.generalStateController != null && this.currentTab == 0) {
            this.generalStateController.showNetworkError();
        }
        if (this.songStateController != null && this.currentTab == 1) {
            this.songStateController.showNetworkError();
        }
        if (this.albumStateController != null && this.currentTab == 2) {
            this.albumStateController.showNetworkError();
        }
        if (this.artistStateController != null && this.currentTab == 4) {
            this.artistStateController.showNetworkError();
        }
        if (this.playlistStateController != null && this.currentTab == 3) {
            this.playlistStateController.showNetworkError();
        }
        if (this.videoStateController != null && this.currentTab == 5) {
            this.videoStateController.showNetworkError();
        }
    }

    @Override
    protected void showProgress() {
        this.hotKeywordsArea.setVisibility(View.GONE);
        setCurrentListVisibility(View.GONE);
        if (this.generalStateController != null && this.currentTab == 0) {
            this.generalStateController.showProgress();
        }
        if (this.songStateController != null && this.currentTab == 1) {
            this.songStateController.showProgress();
        }
        if (this.albumStateController != null && this.currentTab == 2) {
            this.albumStateController.showProgress();
        }
        if (this.artistStateController != null && this.currentTab == 4) {
            this.artistStateController.showProgress();
        }
        if (this.playlistStateController != null && this.currentTab == 3) {
            this.playlistStateController.showProgress();
        }
        if (this.videoStateController != null && this.currentTab == 5) {
            this.videoStateController.showProgress();
        }
    }

    @Override
    protected void hideProgress() {
        setCurrentListVisibility(View.VISIBLE);
        if (this.generalStateController != null && this.currentTab == 0) {
            this.generalStateController.hideProgress();
        }
        if (this.songStateController != null && this.currentTab == 1) {
            this.songStateController.hideProgress();
        }
        if (this.albumStateController != null && this.currentTab == 2) {
            this.albumStateController.hideProgress();
        }
        if (this.artistStateController != null && this.currentTab == 4) {
            this.artistStateController.hideProgress();
        }
        if (this.playlistStateController != null && this.currentTab == 3) {
            this.playlistStateController.hideProgress();
        }
        if (this.videoStateController != null && this.currentTab == 5) {
            this.videoStateController.hideProgress();
        }
    }

    /**
     * The lists exist only after their page has been inflated, so each one is null-checked before
     * its visibility changes.
     */
    private void setCurrentListVisibility(int visibility) {
        if (this.generalListView != null && this.currentTab == 0) {
            this.generalListView.setVisibility(visibility);
        }
        if (this.songListView != null && this.currentTab == 1) {
            this.songListView.setVisibility(visibility);
        }
        if (this.albumListView != null && this.currentTab == 2) {
            this.albumListView.setVisibility(visibility);
        }
        if (this.artistListView != null && this.currentTab == 4) {
            this.artistListView.setVisibility(visibility);
        }
        if (this.playlistListView != null && this.currentTab == 3) {
            this.playlistListView.setVisibility(visibility);
        }
        if (this.videoListView != null && this.currentTab == 5) {
            this.videoListView.setVisibility(visibility);
        }
    }

    /**
     * Reads the raw field text, so keywords saved to history here keep any surrounding spaces,
     * unlike the trimmed value onTextChanged stores.
     */
    private void startSearch() {
        this.currentKeywords = this.searchField.getText().toString();
        if (!TextUtils.isEmpty(this.currentKeywords)) {
            // History is saved before any request is sent, so a search that later fails is still
            // recorded.
            saveSearchHistory();
            this.hotKeywordsArea.setVisibility(View.GONE);
            this.resultsArea.setVisibility(View.VISIBLE);
            hideKeyboard(this, this.searchField);
            // All six adapters are cleared, not only the current one. The other tabs therefore
            // look empty and refetch for the new keywords when onPageSelected reaches them.
            if (null != this.generalAdapter) {
                this.generalAdapter.clear();
            }
            if (null != this.songAdapter) {
                this.songAdapter.clear();
            }
            if (null != this.albumAdapter) {
                this.albumAdapter.clear();
            }
            if (null != this.artistAdapter) {
                this.artistAdapter.clear();
            }
            if (null != this.playlistAdapter) {
                this.playlistAdapter.clear();
            }
            if (null != this.videoAdapter) {
                this.videoAdapter.clear();
            }
            showProgress();
            // Suggestions from the previous keywords are cleared after progress is shown, so none
            // of them appears beside the new results.
            clearSuggestions();
            // Only the current tab is fetched now; its tab styling is redrawn too, since
            // startSearch can run without a page change.
            switch (this.currentTab) {
            case 0:
                selectGeneralTab();
                fetchGeneralResults();
                break;
            case 1:
                selectSongTab();
                fetchSongs();
                break;
            case 2:
                selectAlbumTab();
                fetchAlbums();
                break;
            case 3:
                selectPlaylistTab();
                fetchPlaylists();
                break;
            case 4:
                selectArtistTab();
                fetchArtists();
                break;
            case 5:
                selectVideoTab();
                fetchMvs();
                break;
            default:
                break;
            }
        } else {
            // An empty field sends no request and shows a toast with text from ConfigManager.
            ToastUtil.showToast(ConfigManager.getInstance().getString("search_empty_keyword"));
        }
    }

    /**
     * Hides the soft keyboard through the window token of the given field. The same helper runs on
     * back, before searches and whenever a list is touched.
     */
    private void hideKeyboard(Context context, EditText address) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        imm.hideSoftInputFromWindow(address.getWindowToken(), 0);
    }

    /**
     * Hides the suggestion view and forgets the suggestions of all six tabs, so no tab shows text
     * from an earlier query.
     */
    private void clearSuggestions() {
        this.repairView.setVisibility(View.GONE);
        this.generalSuggestion = null;
        this.songSuggestion = null;
        this.albumSuggestion = null;
        this.artistSuggestion = null;
        this.playlistSuggestion = null;
        this.videoSuggestion = null;
    }

    /**
     * Runs when the delete button is tapped. Setting the text to "" fires the text watcher, which
     * hides the delete button and shows the history list. The guard skips that when the field is
     * already empty.
     */
    private void clearSearchInput() {
        Logger2.logDebug("MusicSearchActivity", "clearSearchInfo");
        showLoadingState();
        this.currentKeywords = "";
        if (!TextUtils.isEmpty(this.searchField.getText())) {
            this.searchField.setText("");
        }
        this.hotKeywordsArea.setVisibility(View.VISIBLE);
        this.hotKeywordsDivider.setVisibility(View.GONE);
        this.hotKeywordHead.setVisibility(View.GONE);
        this.resultsArea.setVisibility(View.GONE);
        this.hotKeywordsList.setVisibility(View.VISIBLE);
        this.keywordAdapter.notifyDataSetChanged();
        showKeyboard(this, this.searchField);
    }

    /**
     * Puts the keyword at the front of the stored history without duplicating it. For example,
     * stored "rock_jazz_" with keyword "jazz" becomes [rock, jazz], then [rock], then [jazz,
     * rock], and is saved as "jazz_rock_".
     */
    private void saveSearchHistory() {
        String SearchField = GlobalDataStore.getInstance().getStoredString("key_search_history");
        List<String> historyLst;
        // A stored value without "_" is discarded, and the history restarts with only the new
        // keyword.
        if (!TextUtils.isEmpty(SearchField) && SearchField.contains("_")) {
            historyLst = new ArrayList<String>(Arrays.asList(SearchField
                    .split("_")));
            if (historyLst.contains(this.currentKeywords)) {
                historyLst.remove(this.currentKeywords);
            }
        } else {
            historyLst = new ArrayList<String>();
        }
        historyLst.add(0, this.currentKeywords);
        StringBuffer searchEntry = new StringBuffer();
        for (String value : historyLst) {
            searchEntry.append(value + "_");
        }
        GlobalDataStore.getInstance().saveString("key_search_history",
                searchEntry.toString(), true, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_general:
            if (this.currentTab != 0) {
                this.contentPager.setCurrentItem(0);
                this.currentTab = 0;
                return;
            }
            return;
        case R.id.search_tracks:
            if (1 != this.currentTab) {
                this.contentPager.setCurrentItem(1);
                this.currentTab = 1;
                return;
            }
            return;
        case R.id.search_albums:
            if (2 != this.currentTab) {
                this.contentPager.setCurrentItem(2);
                this.currentTab = 2;
                return;
            }
            return;
        case R.id.search_playlists:
            if (3 != this.currentTab) {
                this.contentPager.setCurrentItem(3);
                this.currentTab = 3;
                return;
            }
            return;
        case R.id.search_artists:
            if (4 != this.currentTab) {
                this.contentPager.setCurrentItem(4);
                this.currentTab = 4;
                return;
            }
            return;
        case R.id.search_videos:
            if (5 != this.currentTab) {
                this.contentPager.setCurrentItem(5);
                this.currentTab = 5;
                return;
            }
            return;
        default:
            return;
        }
    }

    @Override
    protected void handleServiceMessage(Message msg) {
        // The base class handles the message first. Message 256 comes from onTextChanged and
        // carries the trimmed text at posting time; suggestions are fetched only if that text is
        // still current, non-empty, and no search is under way.
        super.handleServiceMessage(msg);
        switch (msg.what) {
        case 256:
            String currentKeywordsParma = msg.obj.toString();
            if (this.currentKeywords.equals(currentKeywordsParma)
                    && !StringUtils.isEmpty(this.currentKeywords) && !this.searchTriggered) {
                fetchSuggestions();
                return;
            }
            return;
        // This message code reruns the song search for the current keywords.
        case 1610612737:
            fetchSongs();
            return;
        default:
            return;
        }
    }

    @Override
    protected void onBackClick() {
        // The keyboard is hidden while the field still has its window token, before the base class
        // handles the back action.
        hideKeyboard(this, this.searchField);
        super.onBackClick();
    }

    @Override
    protected void onRetryClick() {
        showProgress();
        switch (this.currentTab) {
        case 0:
            fetchGeneralResults();
            return;
        case 1:
            fetchSongs();
            return;
        case 2:
            fetchAlbums();
            return;
        case 3:
            fetchPlaylists();
            return;
        case 4:
            fetchArtists();
            return;
        case 5:
            fetchMvs();
            return;
        default:
            return;
        }
    }

    /**
     * Builds the search field for the title bar and takes focus. The delete button clears the
     * input, and tapping an empty field brings back the history list.
     */
    private void initSearchTitleBar() {
        RelativeLayout view = (RelativeLayout) View.inflate(this, R.layout.widget_titlebar_search_layout, null);
        this.searchField = (EditText) view.findViewById(R.id.search_field);
        this.searchField.setHint(R.string.gui_search_pagefield_search_hint);
        this.searchField.setFocusable(true);
        this.searchField.setFocusableInTouchMode(true);
        this.searchField.requestFocus();
        this.deleteButton = (ImageButton) view.findViewById(R.id.search_del_icon);
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicSearchActivity.this.clearSearchInput();
            }
        });
        this.searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(MusicSearchActivity.this.searchField.getText())) {
                    MusicSearchActivity.this.clearSearchHistoryView();
                }
            }
        });
        ViewGroup titleSearchView = (ViewGroup) findViewById(R.id.title_search_view);
        titleSearchView.setVisibility(View.VISIBLE);
        // Removing the old children first keeps a single search field in the title bar if this
        // runs again.
        titleSearchView.removeAllViews();
        titleSearchView.addView(view, new RelativeLayout.LayoutParams(-1, -2));
    }

    @Override
    protected String getTag() {
        return "MusicSearchActivity";
    }

    /**
     * Passes failures to the base class's handleLogicError. All fetch callbacks report errors
     * through here.
     */
    private void handleResultError(ResponseResult result) { handleLogicError(result); }

    @Override
    protected void initViews(View parentView) {
        this.inflater = LayoutInflater.from(this);
        this.hotKeywordsList = (ListView) parentView.findViewById(R.id.hot_keywords_list);
        this.historyFooter = getLayoutInflater().inflate(R.layout.view_history_list_foot_layout,
                null);
        // The history footer is a list footer hidden until clearSearchHistoryView finds stored
        // history. appendSuggestions hides it again, because suggestions are not history.
        this.hotKeywordsList.addFooterView(this.historyFooter);
        this.historyFooter.setVisibility(View.GONE);
        this.repairView = (TextView) parentView.findViewById(R.id.search_result_repair);
        this.hotKeywordsArea = (RelativeLayout) parentView.findViewById(R.id.hot_keywords_area);
        this.hotKeywordsArea.setVisibility(View.VISIBLE);
        this.hotKeywordHead = (TextView) parentView.findViewById(R.id.hot_keyword_head);
        this.hotKeywordsDivider = parentView.findViewById(R.id.hot_keywords_divider);
        this.resultsArea = (RelativeLayout) parentView.findViewById(R.id.results_area);
        this.resultsArea.setVisibility(View.GONE);
        // Touching the results hides the keyboard. Returning false lets the touch still reach the
        // lists.
        this.resultsArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MusicSearchActivity.this.hideKeyboard(MusicSearchActivity.this,
                        MusicSearchActivity.this.searchField);
                return false;
            }
        });
        // Each of the six controllers gets the same listener: retry goes to onRetryClick, which
        // acts on the current tab, and navigate goes to goToHome. Each also gets a GaEvent built
        // from the page name and title.
        this.songStateController = new ContentTabController();
        this.songStateView = this.songStateController.createView(this,
                new ContentTabController.EmptyStateListener() {
            @Override
            public void onRetry() {
                MusicSearchActivity.this.onRetryClick();
            }

            @Override
            public void onNavigate() {
                MusicSearchActivity.this.goToHome();
            }
        }, GaEvent.create(null, getPageName(), getTitleText()));

        this.albumStateController = new ContentTabController();
        this.albumStateView = this.albumStateController.createView(this,
                new ContentTabController.EmptyStateListener() {
            @Override
            public void onRetry() {
                MusicSearchActivity.this.onRetryClick();
            }

            @Override
            public void onNavigate() {
                MusicSearchActivity.this.goToHome();
            }
        }, GaEvent.create(null, getPageName(), getTitleText()));

        this.artistStateController = new ContentTabController();
        this.artistStateView = this.artistStateController.createView(this,
                new ContentTabController.EmptyStateListener() {
            @Override
            public void onRetry() {
                MusicSearchActivity.this.onRetryClick();
            }

            @Override
            public void onNavigate() {
                MusicSearchActivity.this.goToHome();
            }
        }, GaEvent.create(null, getPageName(), getTitleText()));

        this.playlistStateController = new ContentTabController();
        this.playlistStateView = this.playlistStateController.createView(this,
                new ContentTabController.EmptyStateListener() {
            @Override
            public void onRetry() {
                MusicSearchActivity.this.onRetryClick();
            }

            @Override
            public void onNavigate() {
                MusicSearchActivity.this.goToHome();
            }
        }, GaEvent.create(null, getPageName(), getTitleText()));

        this.generalStateController = new ContentTabController();
        this.generalStateView = this.generalStateController.createView(this,
                new ContentTabController.EmptyStateListener() {
            @Override
            public void onRetry() {
                MusicSearchActivity.this.onRetryClick();
            }

            @Override
            public void onNavigate() {
                MusicSearchActivity.this.goToHome();
            }
        }, GaEvent.create(null, getPageName(), getTitleText()));

        this.videoStateController = new ContentTabController();
        this.videoStateView = this.videoStateController.createView(this,
                new ContentTabController.EmptyStateListener() {
            @Override
            public void onRetry() {
                MusicSearchActivity.this.onRetryClick();
            }

            @Override
            public void onNavigate() {
                MusicSearchActivity.this.goToHome();
            }
        }, GaEvent.create(null, getPageName(), getTitleText()));
        this.fullLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        this.searchTab = (HorizontalScrollView) findViewById(R.id.search_tab);
        this.resultsContainer = (RelativeLayout) findViewById(R.id.results_area);
        this.generalButtonArea = this.searchTab.findViewById(R.id.search_general_btn_area);
        this.generalButton = (Button) this.searchTab.findViewById(R.id.search_general);
        this.tracksButtonArea = this.searchTab.findViewById(R.id.search_tracks_btn_area);
        this.tracksButton = (Button) this.searchTab.findViewById(R.id.search_tracks);
        this.albumsButtonArea = this.searchTab.findViewById(R.id.search_albums_btn_area);
        this.albumsButton = (Button) this.searchTab.findViewById(R.id.search_albums);
        this.artistsButtonArea = this.searchTab.findViewById(R.id.search_artists_btn_area);
        this.artistsButton = (Button) this.searchTab.findViewById(R.id.search_artists);
        this.playlistsButtonArea = this.searchTab.findViewById(R.id.search_playlists_btn_area);
        this.playlistsButton = (Button) this.searchTab.findViewById(R.id.search_playlists);
        this.videosButtonArea = this.searchTab.findViewById(R.id.search_videos_btn_area);
        this.videosButton = (Button) this.searchTab.findViewById(R.id.search_videos);
        // Each tab button gets a ClickForwarder carrying its tab label. The tab switch itself
        // happens in onClick and the pager listener.
        this.generalButton.setOnClickListener(new ClickForwarder(
                getResources().getString(R.string.gui_home_search_pagetab_general),
                null));
        this.tracksButton.setOnClickListener(new ClickForwarder(
                getResources().getString(R.string.gui_home_search_pagetab_song),
                null));
        this.albumsButton.setOnClickListener(new ClickForwarder(
                getResources().getString(R.string.gui_home_search_pagetab_album),
                null));
        this.artistsButton.setOnClickListener(new ClickForwarder(
                getResources().getString(R.string.gui_home_search_pagetab_artist),
                null));
        this.playlistsButton.setOnClickListener(new ClickForwarder(
                getResources().getString(R.string.gui_home_search_pagetab_playlist),
                null));
        this.videosButton.setOnClickListener(new ClickForwarder(
                getResources().getString(R.string.gui_home_search_pagetab_mv),
                null));
        // The mixed tab starts selected: highlight colour and visible underline. This matches the
        // initial currentTab of 0.
        this.generalButton.setTextColor(getResources().getColor(R.color.common_color_c11));
        this.generalLine = findViewById(R.id.general_bottom_line_selected);
        this.trackLine = findViewById(R.id.track_bottom_line_selected);
        this.albumLine = findViewById(R.id.album_bottom_line_selected);
        this.playlistLine = findViewById(R.id.playlist_bottom_line_selected);
        this.artistLine = findViewById(R.id.artist_bottom_line_selected);
        this.videoLine = findViewById(R.id.video_bottom_line_selected);
        this.generalLine.setVisibility(View.VISIBLE);
        this.trackLine.setVisibility(View.GONE);
        this.albumLine.setVisibility(View.GONE);
        this.playlistLine.setVisibility(View.GONE);
        this.artistLine.setVisibility(View.GONE);
        this.videoLine.setVisibility(View.GONE);
        this.contentPager = (ViewPager) findViewById(R.id.search_content);
        // With six pages, an offscreen limit of 5 keeps every page created, so lists, adapters and
        // state views of other tabs survive swipes.
        this.contentPager.setOffscreenPageLimit(5);
        this.contentPager.setAdapter(new SearchContentAdapter(this));
        this.keywordAdapter = new HotKeyWordAdapter(this);
        this.hotKeywordsList.setAdapter(this.keywordAdapter);
        this.hotKeywordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // searchTriggered is set before setText so that the resulting onTextChanged posts
                // no suggestion message. The cursor is moved to the end, the results area is
                // shown, and the search starts. The click is tracked as "search_autolegend" with a
                // 1-based position.
                if (null != MusicSearchActivity.this.keywordAdapter
                        && MusicSearchActivity.this.keywordAdapter.getCount() > 0) {
                    MusicSearchActivity.this.searchTriggered = true;
                    MusicSearchActivity.this.currentKeywords = (String) MusicSearchActivity.this.keywordAdapter
                            .getItem(position);
                    MusicSearchActivity.this.searchField.setText(MusicSearchActivity.this.currentKeywords);
                    MusicSearchActivity.this.searchField.setSelection(MusicSearchActivity.this.searchField
                            .getText().length());
                    MusicSearchActivity.this.hotKeywordsArea.setVisibility(View.GONE);
                    MusicSearchActivity.this.resultsArea.setVisibility(View.VISIBLE);
                    MusicSearchActivity.this.showProgress();
                    MusicSearchActivity.this.startSearch();
                    MusicSearchActivity.this.trackEvent("search_autolegend",
                            MusicSearchActivity.this.currentKeywords, String.valueOf(position + 1));
                }
            }
        });
        // Touching the keyword list hides the keyboard without consuming the touch, so scrolling
        // and item clicks still work.
        this.hotKeywordsList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MusicSearchActivity.this.hideKeyboard(MusicSearchActivity.this,
                        MusicSearchActivity.this.searchField);
                return false;
            }
        });
        this.resultsContainer.setVisibility(View.INVISIBLE);
        this.searchHistory = new ArrayList<String>();
        // Hot keywords load as soon as the views are found. On success they fill the keyword list
        // with numbering on, and the history list can later replace them.
        loadHotKeywords();
        initSearchTitleBar();
        bindInputListeners();
        // A page change to a tab other than currentTab hides the suggestion view, records the tab,
        // scrolls the tab strip and restyles it. An empty adapter then triggers a fetch under
        // progress; otherwise the tab's saved suggestion is shown again. Selecting the tab that is
        // already current only hides the suggestion view.
        this.contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                case 0:
                    MusicSearchActivity.this.repairView.setVisibility(View.GONE);
                    if (MusicSearchActivity.this.currentTab != 0) {
                        MusicSearchActivity.this.currentTab = 0;
                        MusicSearchActivity.this.scrollToCurrentTab();
                        MusicSearchActivity.this.selectGeneralTab();
                        if (MusicSearchActivity.this.generalAdapter == null
                                || MusicSearchActivity.this.generalAdapter.isEmpty()) {
                            MusicSearchActivity.this.showProgress();
                            MusicSearchActivity.this.fetchGeneralResults();
                        } else if (!StringUtils.isEmpty(MusicSearchActivity.this.generalSuggestion)) {
                            MusicSearchActivity.this.showRepairSuggestion(MusicSearchActivity.this.generalSuggestion);
                        }
                    }
                    break;
                case 1:
                    MusicSearchActivity.this.repairView.setVisibility(View.GONE);
                    if (1 != MusicSearchActivity.this.currentTab) {
                        MusicSearchActivity.this.currentTab = 1;
                        MusicSearchActivity.this.scrollToCurrentTab();
                        MusicSearchActivity.this.selectSongTab();
                        if (MusicSearchActivity.this.songAdapter == null
                                || MusicSearchActivity.this.songAdapter.isEmpty()) {
                            MusicSearchActivity.this.showProgress();
                            MusicSearchActivity.this.fetchSongs();
                        } else if (!StringUtils.isEmpty(MusicSearchActivity.this.songSuggestion)) {
                            MusicSearchActivity.this.showRepairSuggestion(MusicSearchActivity.this.songSuggestion);
                        }
                    }
                    break;
                case 2:
                    MusicSearchActivity.this.repairView.setVisibility(View.GONE);
                    if (2 != MusicSearchActivity.this.currentTab) {
                        MusicSearchActivity.this.currentTab = 2;
                        MusicSearchActivity.this.scrollToCurrentTab();
                        MusicSearchActivity.this.selectAlbumTab();
                        if (MusicSearchActivity.this.albumAdapter == null
                                || MusicSearchActivity.this.albumAdapter.isEmpty()) {
                            MusicSearchActivity.this.showProgress();
                            MusicSearchActivity.this.fetchAlbums();
                        } else if (!StringUtils.isEmpty(MusicSearchActivity.this.albumSuggestion)) {
                            MusicSearchActivity.this.showRepairSuggestion(MusicSearchActivity.this.albumSuggestion);
                        }
                    }
                    break;
                case 3:
                    MusicSearchActivity.this.repairView.setVisibility(View.GONE);
                    if (3 != MusicSearchActivity.this.currentTab) {
                        MusicSearchActivity.this.currentTab = 3;
                        MusicSearchActivity.this.scrollToCurrentTab();
                        MusicSearchActivity.this.selectPlaylistTab();
                        if (MusicSearchActivity.this.playlistAdapter == null
                                || MusicSearchActivity.this.playlistAdapter.isEmpty()) {
                            MusicSearchActivity.this.showProgress();
                            MusicSearchActivity.this.fetchPlaylists();
                        } else if (!StringUtils.isEmpty(MusicSearchActivity.this.playlistSuggestion)) {
                            MusicSearchActivity.this.showRepairSuggestion(MusicSearchActivity.this.playlistSuggestion);
                        }
                    }
                    break;
                case 4:
                    MusicSearchActivity.this.repairView.setVisibility(View.GONE);
                    if (4 != MusicSearchActivity.this.currentTab) {
                        MusicSearchActivity.this.currentTab = 4;
                        MusicSearchActivity.this.scrollToCurrentTab();
                        MusicSearchActivity.this.selectArtistTab();
                        if (MusicSearchActivity.this.artistAdapter == null
                                || MusicSearchActivity.this.artistAdapter.isEmpty()) {
                            MusicSearchActivity.this.showProgress();
                            MusicSearchActivity.this.fetchArtists();
                        } else if (!StringUtils.isEmpty(MusicSearchActivity.this.artistSuggestion)) {
                            MusicSearchActivity.this.showRepairSuggestion(MusicSearchActivity.this.artistSuggestion);
                        }
                    }
                    break;
                case 5:
                    MusicSearchActivity.this.repairView.setVisibility(View.GONE);
                    if (5 != MusicSearchActivity.this.currentTab) {
                        MusicSearchActivity.this.currentTab = 5;
                        MusicSearchActivity.this.scrollToCurrentTab();
                        MusicSearchActivity.this.selectVideoTab();
                        if (MusicSearchActivity.this.videoAdapter == null
                                || MusicSearchActivity.this.videoAdapter.isEmpty()) {
                            MusicSearchActivity.this.showProgress();
                            MusicSearchActivity.this.fetchMvs();
                        } else if (!StringUtils.isEmpty(MusicSearchActivity.this.videoSuggestion)) {
                            MusicSearchActivity.this.showRepairSuggestion(MusicSearchActivity.this.videoSuggestion);
                        }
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
        // The six result adapters are created last, each given the activity's handler as operation
        // listener and a GaEvent carrying the page name.
        this.generalAdapter = new SearchResultAdapter(this, this);
        this.generalAdapter.setDividerVisibility(GaEvent.create(null, getPageName(), null));
        this.generalAdapter.setOperationListener(this.handler);
        this.songAdapter = new SearchResultAdapter(this, this);
        this.songAdapter.setDividerVisibility(GaEvent.create(null, getPageName(), null));
        this.songAdapter.setOperationListener(this.handler);
        this.albumAdapter = new SearchResultAdapter(this, this);
        this.albumAdapter.setDividerVisibility(GaEvent.create(null, getPageName(), null));
        this.albumAdapter.setOperationListener(this.handler);
        this.artistAdapter = new SearchResultAdapter(this, this);
        this.artistAdapter.setDividerVisibility(GaEvent.create(null, getPageName(), null));
        this.artistAdapter.setOperationListener(this.handler);
        this.playlistAdapter = new SearchResultAdapter(this, this);
        this.playlistAdapter.setDividerVisibility(GaEvent.create(null, getPageName(), null));
        this.playlistAdapter.setOperationListener(this.handler);
        this.videoAdapter = new SearchResultAdapter(this, this);
        this.videoAdapter.setDividerVisibility(GaEvent.create(null, getPageName(), null));
        this.videoAdapter.setOperationListener(this.handler);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_music_search_layout;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_search;
    }

    /**
     * Nothing to load here; hot keywords are requested from initViews instead.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected int getRightIconRes() {
        return R.drawable.title_search_btn;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_home_search_pagefield_search;
    }

    @Override
    protected String getPageName() {
        // The page name "search" is used in every GaEvent this screen builds for its controllers,
        // adapters and dialogs.
        return "search";
    }

    @Override
    protected String getCurrentPageId() {
        return "search";
    }

    /**
     * Asks the tab strip to bring the current tab's button area into view within a rectangle as
     * wide as the screen and as tall as the strip's bottom edge. Passing false allows a smooth
     * scroll instead of an immediate jump.
     */
    private void scrollToCurrentTab() {
        Rect rect = new Rect(0, 0, ScreenMetrics.getInstance().getScreenWidth(), this.searchTab.getBottom());
        switch (this.currentTab) {
        case 0:
            this.searchTab.requestChildRectangleOnScreen(this.generalButtonArea, rect, false);
            break;
        case 1:
            this.searchTab.requestChildRectangleOnScreen(this.tracksButtonArea, rect, false);
            break;
        case 2:
            this.searchTab.requestChildRectangleOnScreen(this.albumsButtonArea, rect, false);
            break;
        case 3:
            this.searchTab.requestChildRectangleOnScreen(this.playlistsButtonArea, rect, false);
            break;
        case 4:
            this.searchTab.requestChildRectangleOnScreen(this.artistsButtonArea, rect, false);
            break;
        case 5:
            this.searchTab.requestChildRectangleOnScreen(this.videosButtonArea, rect, false);
            break;
        default:
            break;
        }
    }

    /**
     * Each select method sets all six underlines, colours and labels, so the previous tab's bold
     * label and highlight are reset. Only the chosen tab gets colour c11 and a bold label built
     * with Html.fromHtml.
     */
    private void selectArtistTab() {
        this.generalLine.setVisibility(View.GONE);
        this.trackLine.setVisibility(View.GONE);
        this.albumLine.setVisibility(View.GONE);
        this.playlistLine.setVisibility(View.GONE);
        this.artistLine.setVisibility(View.VISIBLE);
        this.videoLine.setVisibility(View.GONE);
        this.generalButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.tracksButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.albumsButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.artistsButton.setTextColor(getResources().getColor(R.color.common_color_c11));
        this.playlistsButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.videosButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.artistsButton.setText(Html.fromHtml("<b>"
                + getString(R.string.gui_home_search_pagetab_artist) + "</b>"));
        this.generalButton.setText(R.string.gui_home_search_pagetab_general);
        this.tracksButton.setText(R.string.gui_home_search_pagetab_song);
        this.albumsButton.setText(R.string.gui_home_search_pagetab_album);
        this.playlistsButton.setText(R.string.gui_home_search_pagetab_playlist);
        this.videosButton.setText(R.string.gui_home_search_pagetab_mv);
    }

    /**
     * Song tab styling: only the track underline is shown, and only the tracks button gets colour
     * c11 and a bold label.
     */
    private void selectSongTab() {
        this.generalLine.setVisibility(View.GONE);
        this.trackLine.setVisibility(View.VISIBLE);
        this.albumLine.setVisibility(View.GONE);
        this.playlistLine.setVisibility(View.GONE);
        this.artistLine.setVisibility(View.GONE);
        this.videoLine.setVisibility(View.GONE);
        this.generalButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.tracksButton.setTextColor(getResources().getColor(R.color.common_color_c11));
        this.albumsButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.artistsButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.playlistsButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.videosButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.tracksButton.setText(Html.fromHtml("<b>"
                + getString(R.string.gui_home_search_pagetab_song) + "</b>"));
        this.generalButton.setText(R.string.gui_home_search_pagetab_general);
        this.albumsButton.setText(R.string.gui_home_search_pagetab_album);
        this.artistsButton.setText(R.string.gui_home_search_pagetab_artist);
        this.playlistsButton.setText(R.string.gui_home_search_pagetab_playlist);
        this.videosButton.setText(R.string.gui_home_search_pagetab_mv);
    }

    /**
     * Inflates the mixed page once and reuses it. The state view is added into the page's
     * exception container, and showContent puts the current tab's page into its content state.
     */
    public View getGeneralView() {
        if (this.generalView == null) {
            this.generalView = this.inflater.inflate(R.layout.view_search_content,
                    null);
            this.generalListView = (PageableListView) this.generalView
                    .findViewById(R.id.music_search_list);
            this.generalExceptionView = (RelativeLayout) this.generalView
                    .findViewById(R.id.exception_view);
            this.generalExceptionView.addView(this.generalStateView, this.fullLayoutParams);
            showContent();
            this.generalListView.setAdapter(this.generalAdapter);
            this.generalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SearchState searchState = (SearchState) MusicSearchActivity.this.generalAdapter
                            .getItem(position);
                    switch (searchState.type) {
                    // Catalog rows act as section links: the label on the row selects the matching
                    // pager page, and the pager listener then loads that tab.
                    case catalog:
                        if (searchState.keyword.equals(MusicSearchActivity.this
                                .getString(R.string.gui_home_search_pagetab_song))) {
                            MusicSearchActivity.this.contentPager.setCurrentItem(1);
                            break;
                        }
                        if (searchState.keyword.equals(MusicSearchActivity.this
                                .getString(R.string.gui_home_search_pagetab_album))) {
                            MusicSearchActivity.this.contentPager.setCurrentItem(2);
                            break;
                        }
                        if (searchState.keyword.equals(MusicSearchActivity.this
                                .getString(R.string.gui_home_search_pagetab_playlist))) {
                            MusicSearchActivity.this.contentPager.setCurrentItem(3);
                            break;
                        }
                        if (searchState.keyword.equals(MusicSearchActivity.this
                                .getString(R.string.gui_home_search_pagetab_artist))) {
                            MusicSearchActivity.this.contentPager.setCurrentItem(4);
                            break;
                        }
                        if (searchState.keyword.equals(MusicSearchActivity.this
                                .getString(R.string.gui_home_search_pagetab_mv))) {
                            MusicSearchActivity.this.contentPager.setCurrentItem(5);
                        }
                        break;
                    case singer:
                        MusicSearchActivity.this.openArtist(searchState, position);
                        break;
                    // Album rows open album detail with the album code, name and picture URL, and
                    // track the click with a 1-based position.
                    case album: {
                        AlbumInfo musicAlbumInfo = searchState.albumInfo;
                        String albumCode = musicAlbumInfo.getAlbumCode();
                        String albumName = musicAlbumInfo.getAlbumName();
                        String albumPicUrl = AppTool.getWebIconUrlOfPicture(musicAlbumInfo.getPictureInfo());
                        Intent intent = new Intent(MusicSearchActivity.this, AlbumDetailActivity.class);
                        intent.putExtra("key_album_id", albumCode);
                        intent.putExtra("key_album_name", albumName);
                        intent.putExtra("key_album_photourl", albumPicUrl);
                        MusicSearchActivity.this.trackEvent("searchresult_click",
                                "album:" + albumName, String.valueOf(position + 1));
                        MusicSearchActivity.this.startActivity(intent);
                        break;
                    }
                    case playlist: {
                        SimplePlayList playList = searchState.playList;
                        MusicActionUtil.openPlayList(MusicSearchActivity.this, searchState.playList);
                        MusicSearchActivity.this.trackEvent("searchresult_click",
                                "playlist:" + playList.getPlayListName(), String.valueOf(position + 1));
                        break;
                    }
                    // Song rows may open a stream dialog, go through the international path, or
                    // play directly with the mixed adapter's list. Only direct playback is
                    // tracked.
                    case music: {
                        MusicContent item = searchState.detail.getMusicContent();
                        // For items AppTool.isSelected accepts, a dialog with the item's CP page
                        // URL is shown instead of playing the song.
                        if (AppTool.isSelected(item)) {
                            DialogUtil.showGoToStreamDialog(MusicSearchActivity.this, item.getCpPageUrl(),
                                    GaEvent.create(MusicSearchActivity.this.getPageName(), null));
                            break;
                        }
                        // The "1" flag leads to the international path only for a logged-in user;
                        // a guest plays the song directly.
                        if ("1".equals(item.getWhetherIntlCPMusic())
                                && MusicSearchActivity.this.accountService.isLoggedIn()) {
                            MusicSearchActivity.this.playInternationalSong(item,
                                    MusicSearchActivity.this.generalAdapter);
                            break;
                        }
                        MusicSearchActivity.this.playSong(item, MusicSearchActivity.this.generalAdapter);
                        MusicSearchActivity.this.trackEvent("searchresult_click",
                                "song:" + item.getMusicName(), String.valueOf(position + 1));
                        break;
                    }
                    case video:
                        MusicSearchActivity.this.playVideo(searchState, position);
                        break;
                    default:
                        break;
                    }
                }
            });
            this.generalListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MusicSearchActivity.this.hideKeyboard(MusicSearchActivity.this,
                            MusicSearchActivity.this.searchField);
                    return false;
                }
            });
        }
        return this.generalView;
    }

    /**
     * Inflates the song page once and reuses it. Unlike the mixed page, it adds a load-more
     * listener that asks musicDataFetcher for the next page.
     */
    public View getSongView() {
        if (this.songView == null) {
            this.songView = this.inflater.inflate(R.layout.view_search_content, null);
            this.songListView = (PageableListView) this.songView.findViewById(
                    R.id.music_search_list);
            this.songExceptionView = (RelativeLayout) this.songView.findViewById(R.id.exception_view);
            this.songExceptionView.addView(this.songStateView, this.fullLayoutParams);
            showContent();
            this.songListView.setAdapter(this.songAdapter);
            this.songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    SearchState searchState = (SearchState) MusicSearchActivity.this.songAdapter
                            .getItem(position);
                    MusicContent item = null;
                    // Rows without a SearchState or detail are only logged, and nothing plays.
                    if (searchState != null && searchState.detail != null) {
                        item = searchState.detail.getMusicContent();
                    } else {
                        Logger2.logDebug("MusicSearchActivity", "Data is exception, music content is null.");
                    }
                    if (item != null) {
                        if (AppTool.isSelected(item)) {
                            DialogUtil.showGoToStreamDialog(MusicSearchActivity.this,
                                    item.getCpPageUrl(),
                                    GaEvent.create(MusicSearchActivity.this.getPageName(), null));
                        } else if ("1".equals(item.getWhetherIntlCPMusic())
                                && MusicSearchActivity.this.accountService.isLoggedIn()) {
                            MusicSearchActivity.this.playInternationalSong(item, MusicSearchActivity.this.songAdapter);
                        } else {
                            MusicSearchActivity.this.playSong(item, MusicSearchActivity.this.songAdapter);
                            MusicSearchActivity.this.trackEvent("searchresult_click",
                                    "song:" + item.getMusicName(), String.valueOf(position + 1));
                        }
                    }
                }
            });
            this.songListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MusicSearchActivity.this.hideKeyboard(MusicSearchActivity.this,
                            MusicSearchActivity.this.searchField);
                    return false;
                }
            });
            // Each load-more request uses a new SongSearchCallback on the existing fetcher. Before
            // any song search has run there is no fetcher, and only a warning is logged.
            this.songListView.setListener(new PageableListView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (MusicSearchActivity.this.musicDataFetcher == null) {
                        Logger2.logWarn("MusicSearchActivity", "moreLayout onclick, mMusicDataFetcher is null");
                    } else {
                        MusicSearchActivity.this.musicDataFetcher.fetch(
                                new SongSearchCallback(MusicSearchActivity.this.logicScheduler));
                    }
                }
            });
        }
        return this.songView;
    }

    /**
     * Album page, built like the song page; its rows always open album detail. Load-more uses
     * albumDataFetcher and AlbumSearchCallback.
     */
    public View getAlbumView() {
        if (this.albumView == null) {
            this.albumView = this.inflater.inflate(R.layout.view_search_content,
                    null);
            this.albumListView = (PageableListView) this.albumView
                    .findViewById(R.id.music_search_list);
            this.albumExceptionView = (RelativeLayout) this.albumView
                    .findViewById(R.id.exception_view);
            this.albumExceptionView.addView(this.albumStateView, this.fullLayoutParams);
            showContent();
            this.albumListView.setAdapter(this.albumAdapter);
            this.albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    SearchState searchState = (SearchState) MusicSearchActivity.this.albumAdapter
                            .getItem(position);
                    AlbumInfo musicAlbumInfo = searchState.albumInfo;
                    String albumCode = musicAlbumInfo.getAlbumCode();
                    String albumName = musicAlbumInfo.getAlbumName();
                    String albumPicUrl = AppTool.getWebIconUrlOfPicture(musicAlbumInfo.getPictureInfo());
                    Intent intent = new Intent(MusicSearchActivity.this, AlbumDetailActivity.class);
                    intent.putExtra("key_album_id", albumCode);
                    intent.putExtra("key_album_name", albumName);
                    intent.putExtra("key_album_photourl", albumPicUrl);
                    MusicSearchActivity.this.trackEvent("searchresult_click",
                            "album:" + albumName, String.valueOf(position + 1));
                    MusicSearchActivity.this.startActivity(intent);
                }
            });
            this.albumListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MusicSearchActivity.this.hideKeyboard(MusicSearchActivity.this,
                            MusicSearchActivity.this.searchField);
                    return false;
                }
            });
            this.albumListView.setListener(new PageableListView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (MusicSearchActivity.this.albumDataFetcher == null) {
                        Logger2.logWarn("MusicSearchActivity", "moreLayout onclick, mAlbumDataFetcher is null");
                    } else {
                        MusicSearchActivity.this.albumDataFetcher.fetch(
                                new AlbumSearchCallback(MusicSearchActivity.this.logicScheduler));
                    }
                }
            });
        }
        return this.albumView;
    }

    /**
     * Artist page; rows open singer detail through openArtist. Load-more uses artistDataFetcher
     * and ArtistSearchCallback.
     */
    public View getArtistView() {
        if (this.artistView == null) {
            this.artistView = this.inflater.inflate(R.layout.view_search_content, null);
            this.artistListView = (PageableListView) this.artistView
                    .findViewById(R.id.music_search_list);
            this.artistExceptionView = (RelativeLayout) this.artistView
                    .findViewById(R.id.exception_view);
            this.artistExceptionView.addView(this.artistStateView, this.fullLayoutParams);
            showContent();
            this.artistListView.setAdapter(this.artistAdapter);
            this.artistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    SearchState searchState = (SearchState) MusicSearchActivity.this.artistAdapter
                            .getItem(position);
                    MusicSearchActivity.this.openArtist(searchState, position);
                }
            });
            this.artistListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MusicSearchActivity.this.hideKeyboard(MusicSearchActivity.this,
                            MusicSearchActivity.this.searchField);
                    return false;
                }
            });
            this.artistListView.setListener(new PageableListView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (MusicSearchActivity.this.artistDataFetcher == null) {
                        Logger2.logWarn("MusicSearchActivity", "moreLayout onclick, mArtistDataFetcher is null");
                    } else {
                        MusicSearchActivity.this.artistDataFetcher.fetch(
                                new ArtistSearchCallback(MusicSearchActivity.this.logicScheduler));
                    }
                }
            });
        }
        return this.artistView;
    }

    /**
     * Video page; rows go to playVideo. Load-more uses videoDataFetcher and MvSearchCallback.
     */
    public View getVideoView() {
        if (this.videoView == null) {
            this.videoView = this.inflater.inflate(R.layout.view_search_content, null);
            this.videoListView = (PageableListView) this.videoView
                    .findViewById(R.id.music_search_list);
            this.videoExceptionView = (RelativeLayout) this.videoView
                    .findViewById(R.id.exception_view);
            this.videoExceptionView.addView(this.videoStateView, this.fullLayoutParams);
            showContent();
            this.videoListView.setAdapter(this.videoAdapter);
            this.videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    SearchState searchState = (SearchState) MusicSearchActivity.this.videoAdapter
                            .getItem(position);
                    MusicSearchActivity.this.playVideo(searchState, position);
                }
            });
            this.videoListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MusicSearchActivity.this.hideKeyboard(MusicSearchActivity.this,
                            MusicSearchActivity.this.searchField);
                    return false;
                }
            });
            this.videoListView.setListener(new PageableListView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (MusicSearchActivity.this.videoDataFetcher == null) {
                        Logger2.logWarn("MusicSearchActivity", "moreLayout onclick, mVideoDataFetcher is null");
                    } else {
                        MusicSearchActivity.this.videoDataFetcher.fetch(
                                new MvSearchCallback(MusicSearchActivity.this.logicScheduler));
                    }
                }
            });
        }
        return this.videoView;
    }

    /**
     * Playlist page; rows open through MusicActionUtil.openPlayList and are tracked with
     * "playlist:" plus the name. Load-more uses playListDataFetcher and PlaylistSearchCallback.
     */
    public View getPlaylistView() {
        if (this.playlistView == null) {
            this.playlistView = this.inflater.inflate(R.layout.view_search_content, null);
            this.playlistListView = (PageableListView) this.playlistView
                    .findViewById(R.id.music_search_list);
            this.playlistExceptionView = (RelativeLayout) this.playlistView
                    .findViewById(R.id.exception_view);
            this.playlistExceptionView.addView(this.playlistStateView, this.fullLayoutParams);
            showContent();
            this.playlistListView.setAdapter(this.playlistAdapter);
            this.playlistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    SearchState searchState = (SearchState) MusicSearchActivity.this.playlistAdapter
                            .getItem(position);
                    SimplePlayList playList = searchState.playList;
                    MusicActionUtil.openPlayList(MusicSearchActivity.this, searchState.playList);
                    MusicSearchActivity.this.trackEvent("searchresult_click",
                            "playlist:" + playList.getPlayListName(), String.valueOf(position + 1));
                }
            });
            this.playlistListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MusicSearchActivity.this.hideKeyboard(MusicSearchActivity.this,
                            MusicSearchActivity.this.searchField);
                    return false;
                }
            });
            this.playlistListView.setListener(new PageableListView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (MusicSearchActivity.this.playListDataFetcher == null) {
                        Logger2.logWarn("MusicSearchActivity", "moreLayout onclick, mPlayListDataFetcher is null");
                    } else {
                        MusicSearchActivity.this.playListDataFetcher.fetch(
                                new PlaylistSearchCallback(MusicSearchActivity.this.logicScheduler));
                    }
                }
            });
        }
        return this.playlistView;
    }

    /**
     * Mixed tab styling: only the general underline is shown and only the general button is bold
     * with colour c11. initViews sets the same colour and underline at startup.
     */
    private void selectGeneralTab() {
        this.generalLine.setVisibility(View.VISIBLE);
        this.trackLine.setVisibility(View.GONE);
        this.albumLine.setVisibility(View.GONE);
        this.playlistLine.setVisibility(View.GONE);
        this.artistLine.setVisibility(View.GONE);
        this.videoLine.setVisibility(View.GONE);
        this.generalButton.setTextColor(getResources().getColor(R.color.common_color_c11));
        this.tracksButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.albumsButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.artistsButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.playlistsButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.videosButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.generalButton.setText(Html.fromHtml("<b>"
                + getString(R.string.gui_home_search_pagetab_general) + "</b>"));
        this.tracksButton.setText(R.string.gui_home_search_pagetab_song);
        this.albumsButton.setText(R.string.gui_home_search_pagetab_album);
        this.artistsButton.setText(R.string.gui_home_search_pagetab_artist);
        this.playlistsButton.setText(R.string.gui_home_search_pagetab_playlist);
        this.videosButton.setText(R.string.gui_home_search_pagetab_mv);
    }

    private void selectAlbumTab() {
        this.generalLine.setVisibility(View.GONE);
        this.trackLine.setVisibility(View.GONE);
        this.albumLine.setVisibility(View.VISIBLE);
        this.playlistLine.setVisibility(View.GONE);
        this.artistLine.setVisibility(View.GONE);
        this.videoLine.setVisibility(View.GONE);
        this.generalButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.tracksButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.albumsButton.setTextColor(getResources().getColor(R.color.common_color_c11));
        this.artistsButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.playlistsButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.videosButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.albumsButton.setText(Html.fromHtml("<b>"
                + getString(R.string.gui_home_search_pagetab_album) + "</b>"));
        this.generalButton.setText(R.string.gui_home_search_pagetab_general);
        this.tracksButton.setText(R.string.gui_home_search_pagetab_song);
        this.artistsButton.setText(R.string.gui_home_search_pagetab_artist);
        this.playlistsButton.setText(R.string.gui_home_search_pagetab_playlist);
        this.videosButton.setText(R.string.gui_home_search_pagetab_mv);
    }

    /**
     * Playlist tab styling: only the playlist underline is shown, and only the playlists button
     * gets colour c11 and a bold label.
     */
    private void selectPlaylistTab() {
        this.generalLine.setVisibility(View.GONE);
        this.trackLine.setVisibility(View.GONE);
        this.albumLine.setVisibility(View.GONE);
        this.playlistLine.setVisibility(View.VISIBLE);
        this.artistLine.setVisibility(View.GONE);
        this.videoLine.setVisibility(View.GONE);
        this.generalButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.tracksButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.playlistsButton.setTextColor(getResources().getColor(R.color.common_color_c11));
        this.artistsButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.albumsButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.videosButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.playlistsButton.setText(Html.fromHtml("<b>"
                + getString(R.string.gui_home_search_pagetab_playlist) + "</b>"));
        this.generalButton.setText(R.string.gui_home_search_pagetab_general);
        this.tracksButton.setText(R.string.gui_home_search_pagetab_song);
        this.artistsButton.setText(R.string.gui_home_search_pagetab_artist);
        this.albumsButton.setText(R.string.gui_home_search_pagetab_album);
        this.videosButton.setText(R.string.gui_home_search_pagetab_mv);
    }

    /**
     * Video tab styling: only the video underline is shown, and only the videos button gets colour
     * c11 and a bold label.
     */
    private void selectVideoTab() {
        this.generalLine.setVisibility(View.GONE);
        this.trackLine.setVisibility(View.GONE);
        this.albumLine.setVisibility(View.GONE);
        this.playlistLine.setVisibility(View.GONE);
        this.artistLine.setVisibility(View.GONE);
        this.videoLine.setVisibility(View.VISIBLE);
        this.generalButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.tracksButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.playlistsButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.artistsButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.albumsButton.setTextColor(getResources().getColor(R.color.common_color_c7));
        this.videosButton.setTextColor(getResources().getColor(R.color.common_color_c11));
        this.videosButton.setText(Html.fromHtml("<b>"
                + getString(R.string.gui_home_search_pagetab_mv) + "</b>"));
        this.generalButton.setText(R.string.gui_home_search_pagetab_general);
        this.tracksButton.setText(R.string.gui_home_search_pagetab_song);
        this.artistsButton.setText(R.string.gui_home_search_pagetab_artist);
        this.albumsButton.setText(R.string.gui_home_search_pagetab_album);
        this.playlistsButton.setText(R.string.gui_home_search_pagetab_playlist);
    }

    /**
     * Requests hot keywords with the results area hidden. The callback makes the field focusable
     * again. On success with data it fills the list through appendSuggestions with numbering on.
     * Success without data leaves the list as it is, and failure goes to handleResultError.
     */
    private void loadHotKeywords() {
        this.resultsArea.setVisibility(View.GONE);
        this.musicService.fetchHotKeywords(new TaskRequest("MusicSearchActivity",
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult commandResult, Object... objs) {
                        MusicSearchActivity.this.searchField.setFocusable(true);
                        MusicSearchActivity.this.searchField.setFocusableInTouchMode(true);
                        ResponseResult result = (ResponseResult) commandResult;
                        if (result.success) {
                            List<ContentsInfo> playlistLst = new ArrayList<ContentsInfo>();
                            if (objs != null && objs.length > 0) {
                                MusicSearchActivity.this.appendSuggestions(playlistLst, true, objs);
                                return;
                            }
                            return;
                        }
                        MusicSearchActivity.this.handleResultError(result);
                    }
                }));
    }

    private void fetchGeneralResults() {
        // No request is sent for empty keywords. searchTriggered stays true until showResults
        // runs, holding off suggestion fetches while the mixed search is pending.
        if (!StringUtils.isEmpty(this.currentKeywords)) {
            this.searchTriggered = true;
            this.musicService.fetchGeneralResults(new TaskRequest("MusicSearchActivity",
                    new SimpleHostedLogicCallback() {
                        @Override
                        public void onResult(CommandResult commandResult, Object... objs) {
                            // Results are applied only while the mixed tab is still current. A
                            // non-empty reply needs six slots: 0 songs, 1 artists, 2 albums, 3
                            // playlists, 4 videos, 5 suggestion.
                            if (MusicSearchActivity.this.currentTab == 0) {
                                ResponseResult result = (ResponseResult) commandResult;
                                MusicSearchActivity.this.showContent();
                                if (result.success) {
                                    if (objs == null || objs.length <= 0) {
                                        MusicSearchActivity.this.showEmptyState();
                                        return;
                                    }
                                    if (objs[5] != null) {
                                        MusicSearchActivity.this.generalSuggestion = (String) objs[5];
                                        MusicSearchActivity.this.showRepairSuggestion(
                                                MusicSearchActivity.this.generalSuggestion);
                                    }
                                    MusicSearchActivity.this.generalListView.onLoadComplete();
                                    List<MusicContent> songInfoLst = null;
                                    // Each list slot is copied into a typed list. A null slot
                                    // stays null, and showResults skips that group.
                                    if (objs[0] != null) {
                                        songInfoLst = new ArrayList<MusicContent>();
                                        songInfoLst.addAll((List) objs[0]);
                                    }
                                    List<ArtistInfo> artistInfoLst = null;
                                    if (objs[1] != null) {
                                        artistInfoLst = new ArrayList<ArtistInfo>();
                                        artistInfoLst.addAll((List) objs[1]);
                                    }
                                    List<AlbumInfo> albumInfoLst = null;
                                    if (objs[2] != null) {
                                        albumInfoLst = new ArrayList<AlbumInfo>();
                                        albumInfoLst.addAll((List) objs[2]);
                                    }
                                    List<SimplePlayList> playlistLst = null;
                                    if (objs[3] != null) {
                                        playlistLst = new ArrayList<SimplePlayList>();
                                        playlistLst.addAll((List) objs[3]);
                                    }
                                    List<MusicContent> mvInfoLst = null;
                                    if (objs[4] != null) {
                                        mvInfoLst = new ArrayList<MusicContent>();
                                        mvInfoLst.addAll((List) objs[4]);
                                    }
                                    // mix true adds section headers and caps each group; hasMore
                                    // false means the mixed list never loads further pages.
                                    MusicSearchActivity.this.showResults(songInfoLst, artistInfoLst, albumInfoLst,
                                            mvInfoLst, playlistLst, false, true);
                                } else if ("26305101".equals(result.resultCode)) {
                                    // The special result code shows the empty state and submits a
                                    // failure event tagged "general:" plus the keywords.
                                    MusicSearchActivity.this.showEmptyState();
                                    GaTool.submitEvent(String.valueOf("musicsearch_fail"),
                                            "general:" + MusicSearchActivity.this.currentKeywords);
                                } else if (result.success2) {
                                    // Other failures replace the page only when the mixed adapter
                                    // has nothing to show: a network-type failure shows the
                                    // network error view, and any other failure the empty state.
                                    if (MusicSearchActivity.this.generalAdapter == null
                                            || MusicSearchActivity.this.generalAdapter.isEmpty()) {
                                        MusicSearchActivity.this.showNetworkError();
                                    }
                                } else if (MusicSearchActivity.this.generalAdapter == null
                                        || MusicSearchActivity.this.generalAdapter.isEmpty()) {
                                    MusicSearchActivity.this.showEmptyState();
                                }
                            }
                        }
                    }).setTag(this.currentKeywords), this.currentKeywords);
        }
    }

    /**
     * A two-stage search. The service answers with a fetcher in result.fetcher, which is stored
     * for load-more and asked at once for the first page through SongSearchCallback. Unlike
     * fetchGeneralResults, this sends the request without checking the keywords.
     */
    private void fetchSongs() {
        this.musicService.searchSongs(new TaskRequest("MusicSearchActivity",
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult commandResult, Object... objs) {
                        ResponseResult result = (ResponseResult) commandResult;
                        MusicSearchActivity.this.musicDataFetcher = (DataFetcher) result.fetcher;
                        MusicSearchActivity.this.musicDataFetcher.fetch(
                                new SongSearchCallback(MusicSearchActivity.this.logicScheduler));
                    }
                }).setTag(this.currentKeywords), this.currentKeywords);
    }

    /**
     * Expects objs[0] to be a list of ContentsInfo. It adds them to the given list, maps each to
     * its keyword string for the keyword list, and passes isHistory on as the numbering flag. The
     * footer is hidden because these rows are not history.
     */
    private void appendSuggestions(List<ContentsInfo> playlistLst, boolean isHistory, Object... objs) {
        showContent();
        playlistLst.addAll((List) objs[0]);
        Logger2.logDebug("MusicSearchActivity", "onFetch, playlistLst size is " + playlistLst.size());
        List<String> aLst = new ArrayList<String>();
        for (ContentsInfo data : playlistLst) {
            aLst.add(data.getKeyWord());
        }
        this.keywordAdapter.setNumberShown(isHistory);
        this.keywordAdapter.setData(aLst);
        this.keywordAdapter.notifyDataSetChanged();
        this.historyFooter.setVisibility(View.GONE);
    }

    /**
     * Fetches suggestions for currentKeywords, tagging the request with the same text.
     * handleServiceMessage calls it only after confirming the delayed message still matches the
     * field.
     */
    private void fetchSuggestions() {
        this.musicService.fetchSuggestions(new TaskRequest("MusicSearchActivity",
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult commandResult, Object... objs) {
                        // If the field was cleared while the request was pending, the history list
                        // is shown instead of the suggestions.
                        if (MusicSearchActivity.this.isInputEmpty) {
                            MusicSearchActivity.this.clearSearchHistoryView();
                            return;
                        }
                        MusicSearchActivity.this.searchField.setFocusable(true);
                        MusicSearchActivity.this.searchField.setFocusableInTouchMode(true);
                        ResponseResult result = (ResponseResult) commandResult;
                        if (result.success) {
                            List<ContentsInfo> playlistLst = new ArrayList<ContentsInfo>();
                            // A successful reply with no data empties the keyword list and hides
                            // the footer.
                            if (objs == null || objs.length <= 0) {
                                MusicSearchActivity.this.keywordAdapter.setData(null);
                                MusicSearchActivity.this.keywordAdapter.notifyDataSetChanged();
                                MusicSearchActivity.this.historyFooter.setVisibility(View.GONE);
                                return;
                            }
                            MusicSearchActivity.this.appendSuggestions(playlistLst, false, objs);
                        } else {
                            // A failed reply also empties the list before the error goes to
                            // handleResultError.
                            MusicSearchActivity.this.keywordAdapter.setData(null);
                            MusicSearchActivity.this.keywordAdapter.notifyDataSetChanged();
                            MusicSearchActivity.this.historyFooter.setVisibility(View.GONE);
                            MusicSearchActivity.this.handleResultError(result);
                        }
                        // searchTriggered is reset only on paths that reach this point; the two
                        // early returns above leave it unchanged.
                        MusicSearchActivity.this.searchTriggered = false;
                    }
                }).setTag(this.currentKeywords), this.currentKeywords);
    }

    /**
     * Album search, following the same two stages as fetchSongs. The fetcher is kept in
     * albumDataFetcher, and its pages go to AlbumSearchCallback.
     */
    private void fetchAlbums() {
        this.musicService.searchAlbums(new TaskRequest("MusicSearchActivity",
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult commandResult, Object... objs) {
                        ResponseResult result = (ResponseResult) commandResult;
                        MusicSearchActivity.this.albumDataFetcher = (DataFetcher) result.fetcher;
                        MusicSearchActivity.this.albumDataFetcher.fetch(
                                new AlbumSearchCallback(MusicSearchActivity.this.logicScheduler));
                    }
                }).setTag(this.currentKeywords), this.currentKeywords);
    }

    /**
     * Artist search, following the same two stages. The fetcher is kept in artistDataFetcher, and
     * its pages go to ArtistSearchCallback.
     */
    private void fetchArtists() {
        this.musicService.fetchArtists(new TaskRequest("MusicSearchActivity",
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult commandResult, Object... objs) {
                        ResponseResult result = (ResponseResult) commandResult;
                        MusicSearchActivity.this.artistDataFetcher = (DataFetcher) result.fetcher;
                        MusicSearchActivity.this.artistDataFetcher.fetch(
                                new ArtistSearchCallback(MusicSearchActivity.this.logicScheduler));
                    }
                }).setTag(this.currentKeywords), this.currentKeywords);
    }

    /**
     * Playlist search, following the same two stages. The fetcher is kept in playListDataFetcher,
     * and its pages go to PlaylistSearchCallback.
     */
    private void fetchPlaylists() {
        this.musicService.fetchPlaylists(new TaskRequest("MusicSearchActivity",
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult commandResult, Object... objs) {
                        ResponseResult result = (ResponseResult) commandResult;
                        MusicSearchActivity.this.playListDataFetcher = (DataFetcher) result.fetcher;
                        MusicSearchActivity.this.playListDataFetcher.fetch(
                                new PlaylistSearchCallback(MusicSearchActivity.this.logicScheduler));
                    }
                }).setTag(this.currentKeywords), this.currentKeywords);
    }

    /**
     * Video search, following the same two stages. The fetcher is kept in videoDataFetcher, and
     * its pages go to MvSearchCallback.
     */
    private void fetchMvs() {
        this.musicService.fetchMvs(new TaskRequest("MusicSearchActivity",
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult commandResult, Object... objs) {
                        ResponseResult result = (ResponseResult) commandResult;
                        MusicSearchActivity.this.videoDataFetcher = (DataFetcher) result.fetcher;
                        MusicSearchActivity.this.videoDataFetcher.fetch(
                                new MvSearchCallback(MusicSearchActivity.this.logicScheduler));
                    }
                }).setTag(this.currentKeywords), this.currentKeywords);
    }

    /**
     * Shows the suggestion view with text from the "search_suggestion" template. Every "%key%" is
     * replaced by the keyword wrapped in bold and a font colour taken from a resource, and
     * Html.fromHtml renders the result.
     */
    private void showRepairSuggestion(String keyword) {
        this.repairView.setVisibility(View.VISIBLE);
        String repairText = ConfigManager.getInstance().getString("search_suggestion").replace("%key%",
                "<b><font color=\"#"
                        + AppTool.toHexStringTrimmed(getResources().getColor(R.color.repair_suggestion_color))
                        + "\">" + keyword + "</font></b>");
        this.repairView.setText(Html.fromHtml(repairText));
    }

    /**
     * Converts songs to detail items through MusicActionUtil. showResults wraps each converted
     * item in a SearchState row, so the click handlers can call getMusicContent on it.
     */
    private List<DetailItemData> convertSongs(List<MusicContent> songs) {
        return MusicActionUtil.convertToDetailItems(songs);
    }
}
