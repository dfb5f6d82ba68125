/*
 * Shows one singer's detail page, with Songs, Albums and About tabs, a zooming cover header and a
 * favorite button. initViews first reads the intent extras, which sets up the analytics reporter
 * that the tab bar and state view need. It then builds the header views, the tab bar and the
 * empty/error state view. initData then starts the artist-profile request and the first songs
 * request. Each list request returns a DataFetcher that is paged through FetchCallback or
 * AlbumFetchCallback, and currentTab routes loadMore and reload to the active list. Subscribing to
 * the singer can auto-share a configured template to Facebook or Twitter, and a broadcast lets
 * other screens close the page.
 */
package com.music.base.ui.music.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.share.FacebookShareHelper;
import com.music.base.ui.music.detail.adapter.AlbumListAdapter;
import com.music.base.ui.music.detail.adapter.MusicDetailAdapter;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ContentTabController;
import com.music.base.widget.DrawableImageHeaderListView;
import com.music.base.widget.SingerDetailTitleWidget;
import com.music.base.widget.tab.TabBar;
import com.music.base.widget.tab.TabItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SingerDetailActivity extends BaseDetailActivity
{
    /**
     * Starts as the intent extra and is replaced by the server's artist name once loadArtistInfo
     * succeeds; it feeds the title, the analytics label, listId and request tags.
     */
    private String singerName;

    /**
     * Starts as the intent extra and is replaced when the profile carries a non-empty picture URL.
     */
    private String singerPhotoUrl;

    /**
     * Registered in initViews; it stays null if initViews never ran, which is why onDestroy checks
     * it.
     */
    private SingerDetailActivity.FinishActivityReceiver finishReceiver;

    /**
     * Replaced on every loadAlbums call, so album paging restarts from the first page each time.
     */
    private DataFetcher<AlbumInfo> albumFetcher;

    private SingerDetailTitleWidget singerTitleBar;

    private AlbumListAdapter albumAdapter;

    private TabBar tabBar;

    private String singerId;

    /**
     * Active tab: 0 songs, 1 albums, 2 about; it starts at 0 because the songs adapter is attached
     * first.
     */
    private int currentTab;

    /**
     * Null until the profile request succeeds; the about tab, sharing and the share/more menu read
     * it.
     */
    private ArtistInfo artistInfo;

    private RelativeLayout aboutLayout;

    private TextView aboutText;

    /**
     * Built in readIntentExtras, so it must exist before initViews creates the tab bar and state
     * view.
     */
    private GaEvent reporter;

    protected ContentTabController stateView;

    protected RelativeLayout exceptionLayout;

    /**
     * The logic services are looked up from LogicCenter when the activity object is constructed,
     * not in a lifecycle callback.
     */
    private MyMusicLogic myMusicLogic = (MyMusicLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);

    private MusicLogicController musicLogic = (MusicLogicController) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private AccountService accountLogic = (AccountService) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    
    private ApplicationService applicationLogic = (ApplicationService) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * Clears the inherited showOfflineButton flag at construction, so it is already false before
     * any lifecycle callback runs.
     */
    public SingerDetailActivity()
    {
        showOfflineButton = false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the call runs only after initViews has set the field.
        if (this.finishReceiver != null)
        {
            unregisterReceiver(this.finishReceiver);
        }
    }

    @Override
    protected void initData()
    {
        // Starts with the intent photo URL; loadArtistInfo may later swap it for the profile
        // picture. showProgress comes before loadSongs so the spinner is visible while the first
        // song page is fetched.
        refreshTitle();
        loadCoverImage(singerPhotoUrl);
        loadArtistInfo();
        showProgress();
        loadSongs();
        updateAdapterGaEvent();
    }

    @Override
    protected void readIntentExtras()
    {
        // The identity is read from the "key_singer_id", "key_singer_name" and
        // "key_singer_photourl" extras; a missing extra yields null.
        singerId = getIntent().getStringExtra("key_singer_id");
        singerName = getIntent().getStringExtra("key_singer_name");
        singerPhotoUrl = getIntent().getStringExtra("key_singer_photourl");
        // The list id joins name and id, for example "Adele" and "123" give "Adele_123", or
        // "null_null" when both extras are absent; loadContent here only stores it.
        listId = singerName + "_" + singerId;
        loadContent(listId);
        // Created after singerName is set because getTitleText returns it, and getPageName
        // supplies "artistdetail".
        reporter = GaEvent.create(null, getPageName(), getTitleText());
    }

    @Override
    protected void handleServiceMessage(Message msg)
    {
        // The base class handles the message first; only the one what code below adds behavior,
        // and it re-runs the songs request.
        super.handleServiceMessage(msg);

        switch(msg.what)
        {
        case 1610612737:
            loadSongs();
            break;
        default:
            break;
        }
    }

    // ------ UI ------
    @Override
    protected void initViews(View rootView)
    {
        // Must run first: the TabBar and ContentTabController below receive reporter, which
        // readIntentExtras creates.
        readIntentExtras();

        // lets other screens close this page by broadcast
        finishReceiver = new FinishActivityReceiver();
        IntentFilter filter = new IntentFilter("SingerDetailActivity.finishactivity");
        // The broadcast permission from SystemUtil limits which senders can reach the receiver.
        registerReceiver(finishReceiver, filter, SystemUtil.getBroadcastPermission(), null);

        RelativeLayout listLayout = (RelativeLayout) rootView
                .findViewById(R.id.list_detail_layout);
        View fixPart = getLayoutInflater().inflate(
                R.layout.view_listdetail_fix_part_layout, null);
        headImage = (ImageView) fixPart.findViewById(R.id.listdetail_head_image);
        View scrollPart = getLayoutInflater().inflate(
                R.layout.view_listdetail_scroll_part_layout, null);
        listView = (DrawableImageHeaderListView) scrollPart.findViewById(R.id.list);

        // Scrolling to the end calls loadMore, which asks the fetcher of the current tab for its
        // next page.
        listView.setListener(new DrawableImageHeaderListView.LoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                loadMore();
            }
        });

        initOperButtons(fixPart);

        singerTitleBar = new SingerDetailTitleWidget();
        View titleView = singerTitleBar.createView(SingerDetailActivity.this);
        HorizontalScrollView scrollView = (HorizontalScrollView) titleView
                .findViewById(R.id.title_scrollView);
        // The tab bar receives the three items built by createTabItems, in the order songs,
        // albums, about, matching currentTab values 0, 1 and 2.
        tabBar = new TabBar(SingerDetailActivity.this, reporter);
        tabBar.setData(createTabItems());
        scrollView.addView(tabBar);
        exceptionLayout = (RelativeLayout) titleView.findViewById(R.id.exception_view);
        stateView = new ContentTabController();

        // Retry shows the spinner and reloads the current tab, and Navigate leaves for home; both
        // come from the shared state view placed inside exceptionLayout.
        View exceptionView = stateView.createView(SingerDetailActivity.this,
                new ContentTabController.EmptyStateListener()
                {

                    @Override
                    public void onRetry()
                    {
                        // reload data here
                        showProgress();
                        reload();
                    }

                    @Override
                    public void onNavigate()
                    {
                        goToHome();
                    }
                }, reporter);
        exceptionLayout.addView(exceptionView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // Called only after stateView exists, because showContent forwards to it and skips the
        // call when it is null.
        showContent();

        // The about view is inflated once here but attached only when the About tab is opened, as
        // a third list header.
        aboutLayout = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.view_singer_detail_about_view, null);
        aboutText = (TextView) aboutLayout.findViewById(R.id.about_text);

        listView.setHeadView(fixPart);
        listView.setZoomImageView(headImage);
        // These two headers make the base count 2; the tab handlers treat a count of 3 as meaning
        // the about view is attached.
        listView.addHeaderView(fixPart);
        listView.addHeaderView(titleView);
        listLayout.addView(scrollPart);
        adapter = new MusicDetailAdapter(this);
        adapter.setHandler(handler);
        adapter.setGaEvent(reporter);
        listView.setAdapter(adapter);
        // The album adapter is created now but attached only when the Albums tab is opened or
        // loadAlbums runs.
        albumAdapter = new AlbumListAdapter(this);
        albumAdapter.setShowDesc(false);
        registerDownloadObserver();

    }

    /**
     * Builds a fresh item list on every call; each tab handler passes a new list to tabBar.setData
     * after moving the position, so the bar redraws with the new selection.
     */
    private List<TabItem> createTabItems()
    {
        List<TabItem> items = new ArrayList<TabItem>();
        TabItem songs = new TabItem();
        songs.setTitle(getString(R.string.gui_home_singer_detail_pagetab_song));
        songs.setClickListener(new TabItem.TabClickListener()
        {
            @Override
            public void onClick()
            {
                Logger2.logDebug("SingerDetailActivity", "doClickAction:songs");
                // Clicking the tab that is already active does nothing, so the list and its data
                // are not reset.
                if (currentTab == 0)
                {
                    return;
                }
                currentTab = 0;
                showLoadingState();
                listView.setVisibility(View.VISIBLE);
                // The about view is removed only when three headers show that it was added by the
                // About tab.
                if (listView.getHeaderViewsCount() == 3)
                {
                    listView.removeHeaderView(aboutLayout);
                }
                tabBar.setPosition(0);
                tabBar.setData(createTabItems());
                listView.setAdapter(adapter);
                // Songs are requested only when the adapter holds no rows; going back to the tab
                // keeps pages that were already loaded.
                if (adapter.isEmpty())
                {
                    showProgress();
                    loadSongs();
                }
            }
        });

        items.add(songs);

        TabItem albums = new TabItem();
        albums.setTitle(getString(R.string.gui_home_singer_detail_pagetab_album));
        albums.setClickListener(new TabItem.TabClickListener()
        {
            @Override
            public void onClick()
            {
                Logger2.logDebug("SingerDetailActivity", "doClickAction:albums");
                if (1 == currentTab)
                {
                    return;
                }

                currentTab = 1;
                showLoadingState();
                listView.setVisibility(View.VISIBLE);
                if (listView.getHeaderViewsCount() == 3)
                {
                    listView.removeHeaderView(aboutLayout);
                }
                tabBar.setPosition(1);
                tabBar.setData(createTabItems());
                listView.setAdapter(albumAdapter);
                // Albums are requested only on the first visit or when the album adapter is still
                // empty.
                if (albumAdapter.isEmpty())
                {
                    loadAlbums();
                }
            }
        });
        items.add(albums);

        TabItem aboutItem = new TabItem();
        aboutItem.setTitle(getString(R.string.gui_home_singer_detail_pagetab_about));
        aboutItem.setClickListener(new TabItem.TabClickListener()
        {
            @Override
            public void onClick()
            {
                Logger2.logDebug("SingerDetailActivity", "doClickAction:about");
                if (2 == currentTab)
                {
                    return;
                }
                currentTab = 2;
                // The About tab shows the empty state when the profile has not arrived or has no
                // description text; otherwise it shows the content.
                if (artistInfo == null)
                {
                    showEmptyState();
                }
                else if (StringUtils.isEmpty(artistInfo.getArtistDesc()))
                {
                    showEmptyState();
                }
                else
                {
                    showContent();
                }
                // Detaching the adapter leaves only the header views, so the about text appears
                // directly below the tab bar.
                listView.setAdapter(null);
                // The about view is added only when exactly the two base headers are present,
                // which keeps repeat visits from adding it twice.
                if (listView.getHeaderViewsCount() == 2)
                {
                    listView.addHeaderView(aboutLayout);
                }
                tabBar.setPosition(2);
                tabBar.setData(createTabItems());
            }
        });
        items.add(aboutItem);
        return items;
    }

    @Override
    protected String getTitleText()
    {
        return this.singerName;
    }

    @Override
    protected String getGaLabel()
    {
        return this.singerName;
    }

    @Override
    protected void loadMore()
    {
        // On the About tab (2) nothing is fetched, because that tab has no paged list.
        if (currentTab == 0)
        {
            dataFetcher.fetch(new FetchCallback(logicScheduler));
        }
        else if (1 == currentTab)
        {
            albumFetcher.fetch(new AlbumFetchCallback(logicScheduler));
        }
    }

    @Override
    protected void reload()
    {
        if (currentTab == 0)
        {
            loadSongs();
        }
        else if (1 == currentTab)
        {
            loadAlbums();
        }
    }

    @Override
    protected void onRetryClick()
    {
        super.showProgress();
        reload();
    }

    private void loadAlbums()
    {
        // Reattaches the album adapter, then asks the logic layer for an album fetcher keyed by
        // singerId. The result handler keeps the new fetcher and requests its first page through
        // AlbumFetchCallback.
        listView.setAdapter(albumAdapter);

        musicLogic.fetchAlbums(new TaskRequest("SingerDetailActivity", new MusicBaseActivity.SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(CommandResult result, Object... values)
            {
                ResponseResult response = (ResponseResult) result;
                albumFetcher = (DataFetcher<AlbumInfo>) response.fetcher;
                albumFetcher.fetch(new AlbumFetchCallback(logicScheduler));
            }
        }).setTag(singerName), singerId);
    }

    /**
     * <p>
     * Loads the singer's profile.
     * </p>
     */
    private void loadArtistInfo()
    {
        // Requests the profile by singerId. On success with at least one value, it may replace the
        // cover, the name, the title and listId, fills the about text and updates the favorite
        // state. A success with no values changes nothing.
        musicLogic.fetchArtistInfo(new TaskRequest("SingerDetailActivity", new MusicBaseActivity.SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(CommandResult result, Object... values)
            {
                ResponseResult r = (ResponseResult) result;
                if (r.success)
                {
                    if ((values == null) || (values.length <= 0))
                    {
                        return;
                    }
                    artistInfo = (ArtistInfo) values[0];
                    String url = AppTool.getWebIconUrlOfPicture(artistInfo.getPictureInfo());
                    if (!StringUtils.isEmpty(url))
                    {
                        singerPhotoUrl = url;
                        loadCoverImage(singerPhotoUrl);
                    }
                    if (!StringUtils.isEmpty(artistInfo.getArtistName()))
                    {
                        singerName = artistInfo.getArtistName();
                        setTitleText(singerName);
                        listId = singerName + "_" + singerId;
                        loadContent(listId);
                    }
                    if (!StringUtils.isEmpty(artistInfo.getArtistDesc()))
                    {
                        aboutText.setText(artistInfo.getArtistDesc());
                    }
                    UserContentRelation relation = artistInfo.getRelation();
                    // The favorite state is true only when a relation exists and its collected
                    // status is 1; a missing relation counts as not collected.
                    showSelfListFlag = (relation != null)
                            && (relation.getCollectedStatus() == 1);
                    updateFavoriteButton(showSelfListFlag);
                }
                else
                {
                    // A failed profile request goes to the shared error handler.
                    handleLogicError(r);
                }
            }
        }).setTag(singerName), singerId);
    }

    /**
     * <p>
     * load song list
     * </p>
     */
    private void loadSongs()
    {
        // Each call replaces dataFetcher and requests its first page, so songs paging restarts.
        musicLogic.fetchSongs(new TaskRequest("SingerDetailActivity", new MusicBaseActivity.SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(CommandResult result, Object... values)
            {
                ResponseResult response = (ResponseResult) result;
                dataFetcher = (DataFetcher) response.fetcher;
                dataFetcher.fetch(new FetchCallback(logicScheduler));
            }
        }).setTag(singerName), singerId);
    }

    /**
     * <p>
     * Adds the singer to or removes it from the favorites.
     * </p>
     */
    @Override
    protected void onFavoriteClick()
    {
        DebugStatements.logStatement2();

        // showSelfListFlag holds the current favorite state, so each click runs the opposite
        // action.
        if (showSelfListFlag)
        {
            unsubscribeSinger();
        }
        else
        {
            subscribeSinger();
        }

    }

    private class FinishActivityReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            DebugStatements.logStatement1();

            Logger2.logDebug("SingerDetailActivity", "FinishActivityReceiver | onReceive");
            // The action is checked again although the filter already matches it, so any other
            // intent reaching the receiver is ignored.
            if ((intent != null) && (intent.getAction() != null)
                    && ("SingerDetailActivity.finishactivity".equals(intent.getAction())))
            {
                Logger2.logDebug("SingerDetailActivity", "FinishActivityReceiver | BROADCAST_FINISHACTIVITY");
                finish();
            }
        }
    }

    /**
     * <p>
     * 订阅歌手
     * </p>
     */
    private void subscribeSinger()
    {
        myMusicLogic.addFavoriteArtist(new TaskRequest("SingerDetailActivity", new HostedListenerBase(logicScheduler)
        {
            @Override
            public void onResult(CommandResult result, Object... values)
            {
                // The favorite state is taken from handleFavoriteResult. Auto-sharing runs only
                // when the add succeeded, and it is attempted for both networks; each call applies
                // its own settings.
                showSelfListFlag = handleFavoriteResult(result, true);
                ResponseResult rsp = (ResponseResult) result;
                if (rsp.success)
                {
                    autoShare("facebook");
                    autoShare("twitter");
                }
            }

            @Override
            public void onPause(PauseReason reason, String event, Object... values)
            {
                // When the add stops because the user is not logged in, the login screen opens
                // with the paused event.
                if (PauseReason.Unlogin == reason)
                {
                    openLogin(SingerDetailActivity.this, event);
                }
            }

            @Override
            public void onCancel(PauseReason arg0)
            {
            }
        }).setTag(singerName), singerId);
    }

    /**
     * Any name other than "facebook" uses the Twitter settings key. Sharing needs the network's
     * auto-share flag, its favorite-sharing flag and a valid template.
     */
    private void autoShare(String snsName)
    {
        String storeKey = null;
        if("facebook".equals(snsName)){
            storeKey = "key_auto_sharing_facebook";
        }else{
            storeKey = "key_auto_sharing_twitter";
        }

        if(StringUtils.isEmpty(storeKey)){
            return;
        }

        if(!applicationLogic.getFlag(storeKey, false)){
            return ;
        }

        boolean isSynFacebook = applicationLogic.getFlag("key_auto_sharing_favorite_facebook", false);
        boolean isSynTwitter = applicationLogic.getFlag("key_auto_sharing_favorite_twitter", false);

        if(!isSynFacebook && "facebook".equals(snsName))
        {
            return;
        }

        if(!isSynTwitter && "twitter".equals(snsName))
        {
            return;
        }

        String favoriteShareTemplate = ConfigManager.getInstance().getString("favoritesingersharetemplate_local");
        // The template must contain '<' and '>' with the first '<' before the first '>', because
        // the text between them is cut out below as the URL template.
        if (StringUtils.isEmpty(favoriteShareTemplate)
                || favoriteShareTemplate.indexOf("<") < 0
                || favoriteShareTemplate.indexOf(">") < 0
                || favoriteShareTemplate.indexOf("<") > favoriteShareTemplate
                .indexOf(">")){
            return;
        }

        boolean isNeedUseShortURL = ConfigManager.getInstance().getBoolean("is_need_use_short_url",false);
        if(favoriteShareTemplate.contains("%singername%"))
        {
            favoriteShareTemplate = favoriteShareTemplate.replace("%singername%",
                    this.artistInfo.getArtistName());
        }
        if(favoriteShareTemplate.contains("%picurl%"))
        {
            favoriteShareTemplate = favoriteShareTemplate.replace("%picurl%",
                    AppTool.getXLargeWapIconUrl(this.artistInfo.getPictureInfo()));
        }
        // For the template "Hear %singername% <u/%singerid%>" and name Adele, the text becomes
        // "Hear Adele <u/%singerid%>". favoriteTemp becomes "u/%singerid%", and the template
        // becomes "Hear Adele <%contentname%>".
        int index = favoriteShareTemplate.indexOf("<") + 1;
        int lastIndex = favoriteShareTemplate.indexOf(">");
        String favoriteTemp = favoriteShareTemplate.substring(index, lastIndex);
        favoriteShareTemplate = favoriteShareTemplate.replace(favoriteTemp,
                "%contentname%");
        String token = "";
        // User type "0" sends the phone number and "13" the Facebook account; any other type sends an
        // empty token.
        String userType = GlobalDataStore.getInstance().getStoredString("user_type");
        if(!StringUtils.isEmpty(userType)){
            if("0".equals(userType)){
                token = accountLogic.getPhoneNumber();
            }else if("13".equals(userType)){
                token = accountLogic.getFacebookAccount();
            }
        }
        // The cut-out URL template gets its placeholders filled from the network name, the artist
        // id, the user type and the token.
        String shareUrl = AppTool.replaceUrlPlaceholders(favoriteTemp, snsName,
                "%singerid%",
                this.artistInfo.getArtistID(),userType,token);
        // With short URLs on, the URL is shortened first. With them off, a dialog opens directly
        // only for Facebook.
        if(isNeedUseShortURL){
            shareToSns(favoriteShareTemplate, shareUrl,snsName);
        }else if("facebook".equals(snsName)){
            openShareDialog(favoriteShareTemplate, shareUrl);
        }
    }

    private void shareToSns(final String favoriteShareTemplate,final String shareUrl,final String snsName){
        // The request is tagged and keyed by the full share URL. The first result value is used as
        // the shortened URL, and a dialog opens only on success, for Facebook.
        applicationLogic.queryShortUrl(new TaskRequest("SingerDetailActivity", new MusicBaseActivity.SimpleHostedLogicCallback(logicScheduler){
             @Override
             public void onResult(CommandResult result, Object... values)
             {
                 ResponseResult response = (ResponseResult) result;
                 if((response.success) && (null != values) && (values.length > 0) && "facebook".equals(snsName))
                 {
                     openShareDialog(favoriteShareTemplate, (String)values[0]);
                 }
             }
        }).setTag(shareUrl), shareUrl);
    }

    private void openShareDialog(String favoriteShareTemplate,String shareUrl)
    {
        // An artist without picture info shares an empty image URL instead of skipping the image.
        String picUrl = null;
        PictureInfo picInfo = this.artistInfo.getPictureInfo();
        if(picInfo != null)
        {
            picUrl = AppTool.getLargeWapIconUrl(picInfo);
        }
        else
        {
            picUrl = "";
        }
        // The marker between the angle brackets is swapped for the URL, so "Hear Adele
        // <%contentname%>" becomes "Hear Adele <url>".
        favoriteShareTemplate = favoriteShareTemplate.replace("%contentname%",
                shareUrl);
        FacebookShareHelper.shareFacebook(this,
                favoriteShareTemplate,
                this.artistInfo.getArtistName(), "", "", shareUrl, picUrl);
    }

    /**
     * <p>
     * Removes the singer from the favorites.
     * </p>
     */
    private void unsubscribeSinger()
    {
        // The delete call takes a list of ids, so the single singer id is wrapped in a one-element
        // list.
        List<String> ids = new ArrayList<String>();
        ids.add(singerId);

        myMusicLogic.deleteFavoriteArtists(new TaskRequest("SingerDetailActivity", new HostedListenerBase(logicScheduler)
        {
            @Override
            public void onCancel(PauseReason arg0)
            {
            }

            @Override
            public void onResult(CommandResult result, Object... values)
            {
                // The favorite state is updated from the delete result; success and failure are
                // both handled by handleFavoriteResult with the remove flag.
                showSelfListFlag = handleFavoriteResult(result, false);
            }

            @Override
            public void onPause(PauseReason reason, String event, Object... values)
            {
                if(PauseReason.Unlogin == reason)
                {
                    openLogin(SingerDetailActivity.this, event);
                }
            }
        }).setTag(singerName), ids);
    }

    @Override
    protected void openSearch()
    {
        // Opens the artist share/more menu with the loaded profile and the page reporter.
        MusicMoreManager.getInstance().showArtistShareMore(SingerDetailActivity.this, artistInfo, reporter);
    }

    // ------ content state ------
    @Override
    protected void showEmptyState()
    {
        // Each state helper checks for null because stateView exists only after initViews; calls
        // made earlier do nothing.
        if (null != stateView)
        {
            stateView.showEmpty();
        }
    }

    @Override
    protected void showLoadingState()
    {
        if (null != stateView)
        {
            stateView.showLoading();
        }
    }

    @Override
    protected void showProgress()
    {
        if (null != stateView)
        {
            stateView.showProgressBar();
        }
    }

    @Override
    protected void hideProgress()
    {
        if (null != stateView)
        {
            stateView.hideProgressBar();
        }
    }

    @Override
    protected void showContent()
    {
        // The base class content view is restored first, and then the tab state view is shown as
        // well.
        super.showContent();

        if (null != stateView)
        {
            stateView.show();
        }
    }

    // ------ inner class ------
    private class AlbumFetchCallback extends BaseDataFetcher
    {
        public AlbumFetchCallback(ListenerHost host)
        {
            super(host);
        }

        @Override
        public <E> void onFetch(ResponseResult response, List<E> data)
        {
            // The content is shown before the result is checked, so each branch below starts from
            // the content state.
            showContent();

            if (response.success)
            {
                List<AlbumInfo> albumLst = new ArrayList<AlbumInfo>();

                // A successful response with no rows shows the empty state and returns without
                // finishLoadMore or a hasMore update.
                if (null == data || data.isEmpty())
                {
                    showEmptyState();
                    return;
                }

                albumLst.addAll((Collection<? extends AlbumInfo>)data);
                Logger2.logDebug("SingerDetailActivity", "onFetch, albumLst size is " + albumLst.size());
                albumAdapter.setData(albumLst);
                albumAdapter.notifyDataSetChanged();
                // hasMore on the fetcher decides whether the list keeps offering further pages.
                listView.setHasMore(albumFetcher.hasMore());

                finishLoadMore();
            }
            else if (response.success2)
            {
                // A toast appears only for a later page. A first-page failure falls through to the
                // network error only when no albums are listed, so rows already shown are kept.
                if (!albumFetcher.isFirstPage())
                {
                    ToastUtil.tryShowResult(response);
                }
                finishLoadMoreNoMore();
                if (!albumAdapter.isEmpty()) { return; }
                showNetworkError();
            }
            else
            {
                // Other failures toast on later pages. Only when the adapter is empty do they show
                // the empty state and pass the response to the shared error handler.
                if (!albumFetcher.isFirstPage())
                {
                    ToastUtil.tryShowResult(response);
                }
                finishLoadMoreNoMore();
                if (!albumAdapter.isEmpty()) { return; }
                showEmptyState();
                handleLogicError(response);
            }
            DebugStatements.logStatement1();
        }
    }

    @Override
    protected void loadContent(String listId)
    {
        // This only stores the id; the base class contract for loading content is not acted on
        // here.
        this.listId = listId;
    }
    
    @Override
    protected String getTag()
    {
        return "SingerDetailActivity";
    }

    @Override
    protected String getPageName()
    {
        return "artistdetail";
    }
}
