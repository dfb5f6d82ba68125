/*
 * Runs an inbox screen whose ViewPager holds three pages: notifications at position 0, comments at
 * 1 and mentions at 2. initViews builds the adapters and state views, and each get...View method
 * inflates its page on first call and wires in those objects, so initViews has to run before any
 * page is requested. A load asks AccountLogic for a DataFetcher and then fetches from it. Comment
 * and mention pages go through PagedFetchCallback into handleFetchResult, and notification pages
 * go through NotificationFetchCallback. The shared fields currentTab and isRefreshing decide which
 * tab's state view changes and whether the pull-down or the load-more footer is closed. onResume
 * reads flags from GlobalDataStore to jump to a tab and then resets them.
 */
package com.music.base.ui.app.message;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums.MusicContentType;
import com.huawei.musiclogic.service.music.MusicEnums.PlayListType;
import com.huawei.musiclogic.service.music.MusicEnums.MusicListType;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NoticeMessageInfo;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.club.PushVipServiceActivity;
import com.music.base.ui.app.comment.CommentActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.app.message.adapter.InboxCommentsAdapter;
import com.music.base.ui.app.message.adapter.InboxNotificationAdapter;
import com.music.base.ui.app.message.adapter.MessageContentAdapter;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.app.push.PushUrlActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.mymusic.ugc.MyPageActivity;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ContentTabController;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PullActionListener so the pull-down layouts of all three pages report here. Only
 * onRefresh does any work; the other pull callbacks are empty.
 */
public class MessageActivity extends MusicBaseActivity implements
        PullActionListener {
    /**
     * Backing list for the comments page, created in getCommentView. handleFetchResult clears and
     * refills this same instance, and the item click handler indexes it, so clicks resolve against
     * the entries last handed to the adapter.
     */
    private List<NoticeMessageInfo> commentList;
    private View commentView;
    private InboxCommentsAdapter commentAdapter;

    private List<NoticeMessageInfo> mentionList;
    private View mentionView;
    private InboxCommentsAdapter mentionAdapter;

    private View notificationView;
    private InboxNotificationAdapter notificationAdapter;
    private List<NoticeMessageInfo> notificationList;

    /**
     * Obtained once from the LogicCenter singleton when the activity is constructed. Every query,
     * login check and read mark in this class goes through it.
     */
    private AccountLogic accountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);
    /**
     * Holds 0 for notifications, 1 for comments or 2 for mentions, matching pager positions. It
     * chooses which state view the show methods update and which loader onRefresh and onRetryClick
     * call.
     */
    private int currentTab = 0;

    /**
     * Set by onRefresh and cleared by the next fetch result of any tab. While true, the loaders
     * skip the progress view and the result handlers close the pull-down layout instead of the
     * load-more footer.
     */
    private boolean isRefreshing = false;
    /**
     * Passed to queryNoticeMessages to pick the message kind, and compared in onResume with the
     * stored inboxmention and inboxcomment flags: "1" selects mentions and "2" selects comments.
     */
    private String mentionMessageType = "1";
    private String commentMessageType = "2";
    /**
     * onResume sets these to true before it loads a tab directly, so the showCommentTab or
     * showMentionTab call from the pager does not start a second load. An empty result resets them
     * to false so the next visit retries.
     */
    private boolean mentionsLoaded = false;
    private boolean commentsLoaded = false;
    /**
     * Set to false while a notification request is running and back to true by
     * NotificationFetchCallback. onResume only reloads notifications when it is true.
     */
    private boolean notificationsLoaded = true;
    /**
     * Compared with the stored push_into_inbox_type in onResume: "15" opens the comments tab and
     * "16" opens the mentions tab.
     */
    private String commentPushType = "15";
    private String mentionPushType = "16";

    /**
     * State controller for the notifications page. Like the other two controllers, it is created
     * in createTabStateViews and its view is placed in the page's exception area.
     */
    private ContentTabController fans;
    private ContentTabController commentTabController;
    private ContentTabController mentionTabController;

    private View notificationTabView;
    private View commentTabView;
    private View mentionTabView;

    /**
     * Each fetcher is replaced whenever its tab's query returns and stays null until then.
     * Load-more listeners fetch the next page from whichever fetcher is current.
     */
    private DataFetcher<NoticeMessageInfo> mentionFetcher;
    private DataFetcher<NoticeMessageInfo> commentFetcher;
    private DataFetcher<NoticeMessageInfo> notificationFetcher;

    private PullDownRefreshLayout notificationRefreshLayout;
    private PullDownRefreshLayout commentRefreshLayout;
    private PullDownRefreshLayout mentionRefreshLayout;

    private PageableListView notificationListView;
    private PageableListView commentListView;
    private PageableListView mentionListView;

    /**
     * One set of match-parent params shared by all three pages when their state views are added to
     * the exception areas.
     */
    private RelativeLayout.LayoutParams fullLayoutParams;
    /**
     * Message type strings read from the stored inboxcomment and inboxmention keys. onResume
     * compares them with commentMessageType and mentionMessageType to choose a tab.
     */
    private String unreadCommentFlag;
    private String unreadMentionFlag;

    private LayoutInflater inflater;

    private Button notificationButton;

    private Button activitiesButton;

    private Button mentionsButton;
    private TextView commentTipView;

    private TextView mentionTipView;
    private View notificationLine;
    private View activitiesLine;
    private View mentionsLine;

    private RelativeLayout notificationExceptionView;

    private RelativeLayout commentExceptionView;

    private RelativeLayout mentionExceptionView;
    /**
     * Pager whose position mirrors currentTab; onClick and onResume move it, and its page listener
     * highlights the tab and starts loads.
     */
    private ViewPager controller;

    @Override
    protected void initViews(View view) {
        // The state views and adapters are built below. The get...View methods add those views and
        // set those adapters when a page is inflated, so these objects must exist before any page
        // is requested.
        readUnreadFlags();
        inflater = LayoutInflater.from(this);
        commentTipView = (TextView) findViewById(R.id.comment_tip);
        mentionTipView = (TextView) findViewById(R.id.mentions_tip);

        notificationButton = (Button) view.findViewById(R.id.message_notificition);
        notificationLine = findViewById(R.id.notificition_bottom_line_selected);
        activitiesButton = (Button) view.findViewById(R.id.message_activities);
        activitiesLine = findViewById(R.id.activities_bottom_line_selected);
        mentionsButton = (Button) view.findViewById(R.id.message_mentions);
        mentionsLine = view.findViewById(R.id.mentions_bottom_line_selected);
        initViewPager();
        notificationButton
                .setOnClickListener(new ClickForwarder(getResources().getString(
                        R.string.gui_setting_pagetitle_message_notification), null));
        activitiesButton
                .setOnClickListener(new ClickForwarder(getResources().getString(
                        R.string.gui_setting_pagetitle_message_activities), null));
        mentionsButton
                .setOnClickListener(new ClickForwarder(getResources().getString(
                        R.string.gui_setting_pagetitle_message_mentions), null));
        createTabStateViews();
        notificationAdapter = new InboxNotificationAdapter(this);
        // The comment and mention lists share InboxCommentsAdapter; the comment list passes 0 and
        // the mention list passes 1.
        commentAdapter = new InboxCommentsAdapter(this, 0);
        mentionAdapter = new InboxCommentsAdapter(this, 1);
        // Runs last because it writes to the tip views found at the top of this method.
        showUnreadCounts();
    }

    /**
     * Reads the stored unread flags and prepares the layout params of the state views.
     */
    private void readUnreadFlags() {
        // These stored values are message type strings, not counts; the counts live under the
        // inboxcommentnum and inboxmentionnum keys.
        unreadCommentFlag = GlobalDataStore.getInstance().getStoredString("inboxcomment");
        unreadMentionFlag = GlobalDataStore.getInstance().getStoredString("inboxmention");
        fullLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Sets up the view pager and switches the tab when a page is selected.
     */
    private void initViewPager() {
        controller = (ViewPager) findViewById(R.id.message_content);
        controller.setAdapter(new MessageContentAdapter(this));
        controller.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Pages 1 and 2 call their show method on every selection, and that method clears the
            // tab's unread counter and decides for itself whether to load. Page 0 acts only when
            // the tab actually changes.
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // onResume sets currentTab to 0 before moving the pager to page 0, so this
                        // guard keeps the callback from loading notifications a second time. A
                        // load starts here only when the adapter has no items.
                        if (currentTab != 0) {
                            currentTab = 0;
                            highlightNotificationTab();
                            if (null == notificationAdapter || notificationAdapter.isEmpty()) {
                                loadNotifications();
                            }
                        }
                        break;
                    case 1:
                        currentTab = 1;
                        showCommentTab();
                        break;
                    case 2:
                        currentTab = 2;
                        showMentionTab();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Creates the state views shown in the exception area of each tab.
     */
    private void createTabStateViews() {
        // Each controller gets its own TabActionListener, so retry and navigate both act on
        // whatever tab is current when they are pressed. Each also gets an analytics event built
        // from the page name and title.
        fans = new ContentTabController();
        notificationTabView = fans.createView(this, new TabActionListener(),
                GaEvent.create(null, getPageName(), getTitleText()));
        commentTabController = new ContentTabController();
        commentTabView = commentTabController.createView(this, new TabActionListener(),
                GaEvent.create(null, getPageName(), getTitleText()));

        mentionTabController = new ContentTabController();
        mentionTabView = mentionTabController.createView(this, new TabActionListener(),
                GaEvent.create(null, getPageName(), getTitleText()));
    }

    /**
     * Shows the unread counters of the comment and mention tabs.
     */
    private void showUnreadCounts() {
        // The stored counts are decimal strings. An empty or non-positive value hides the badge,
        // and anything above 99 is capped: "150" shows "99+", while "7" shows "7".
        String unreadCommnetMessage = GlobalDataStore.getInstance()
                .getStoredString("inboxcommentnum");
        String unreadMentionMessage = GlobalDataStore.getInstance().getStoredString("inboxmentionnum");
        if (StringUtils.isEmpty(unreadCommnetMessage)
                || Integer.parseInt(unreadCommnetMessage) <= 0) {
            commentTipView.setVisibility(View.GONE);
        } else {
            commentTipView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(unreadCommnetMessage) > 99) {
                commentTipView.setText("99+");
            } else {
                commentTipView.setText(unreadCommnetMessage);
            }
        }

        if (StringUtils.isEmpty(unreadMentionMessage) || Integer.parseInt(unreadMentionMessage) <= 0) {
            mentionTipView.setVisibility(View.GONE);
        } else {
            mentionTipView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(unreadMentionMessage) > 99) {
                mentionTipView.setText("99+");
            } else {
                mentionTipView.setText(unreadMentionMessage);
            }
        }
    }

    /**
     * Updates the inbox tip for the current tab and broadcasts the unread change.
     */
    private void updateInboxTip() {
        // On the comments tab the comment count has just been deleted, so the tip status follows
        // whether a mention count is still stored; the mentions tab mirrors this. On tab 0 no tip
        // status changes, but the broadcast is still sent.
        if (currentTab == 1) {
            if (StringUtils.isEmpty(GlobalDataStore.getInstance().getStoredString("inboxmentionnum"))) {
                TipManager.getInstance().setTipStatus(TipManager.TipType.inbox_comment_tip, null,
                        false);
            } else {
                TipManager.getInstance().setTipStatus(TipManager.TipType.inbox_comment_tip, null,
                        true);
            }

        } else if (currentTab == 2) {
            if (StringUtils.isEmpty(GlobalDataStore.getInstance().getStoredString("inboxcommentnum"))) {
                TipManager.getInstance().setTipStatus(TipManager.TipType.inbox_comment_tip, null,
                        false);
            } else {
                TipManager.getInstance().setTipStatus(TipManager.TipType.inbox_comment_tip, null,
                        true);
            }

        }

        // Sent through LocalBroadcastManager, so only receivers registered in this app process for
        // "unread_inbox_message_changed" see the change.
        Intent intent = new Intent("unread_inbox_message_changed");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Highlights the notification tab.
     */
    private void highlightNotificationTab() {
        // Colour c11 marks the selected tab and c7 the others; showCommentTab and showMentionTab
        // apply the same scheme to their own buttons.
        notificationLine.setVisibility(View.VISIBLE);
        activitiesLine.setVisibility(View.GONE);
        mentionsLine.setVisibility(View.GONE);
        notificationButton.setTextColor(getResources()
                .getColor(R.color.common_color_c11));
        activitiesButton.setTextColor(getResources()
                .getColor(R.color.common_color_c7));
        mentionsButton.setTextColor(getResources()
                .getColor(R.color.common_color_c7));
    }

    /**
     * Highlights the comment tab and loads its messages if none are shown yet.
     */
    private void showCommentTab() {
        notificationLine.setVisibility(View.GONE);
        activitiesLine.setVisibility(View.VISIBLE);
        mentionsLine.setVisibility(View.GONE);
        notificationButton.setTextColor(getResources()
                .getColor(R.color.common_color_c7));
        activitiesButton.setTextColor(getResources()
                .getColor(R.color.common_color_c11));
        mentionsButton.setTextColor(getResources()
                .getColor(R.color.common_color_c7));
        // Clears the comment counter before showUnreadCounts and updateInboxTip, so the badge
        // hides and the tip follows the remaining mention count.
        GlobalDataStore.getInstance().deleteKey("inboxcommentnum");
        showUnreadCounts();
        updateInboxTip();
        // A logged-out user gets the empty state and no request is made. A load starts only when
        // the adapter has no items and onResume has not already begun one.
        if (accountLogic.isLoggedIn()) {
            if (null == commentAdapter || commentAdapter.isEmpty()) {
                if (!commentsLoaded) {
                    loadComments();
                }
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * Highlights the mention tab and loads its messages if none are shown yet.
     */
    private void showMentionTab() {
        notificationLine.setVisibility(View.GONE);
        activitiesLine.setVisibility(View.GONE);
        mentionsLine.setVisibility(View.VISIBLE);
        notificationButton.setTextColor(getResources()
                .getColor(R.color.common_color_c7));
        activitiesButton.setTextColor(getResources()
                .getColor(R.color.common_color_c7));
        mentionsButton.setTextColor(getResources()
                .getColor(R.color.common_color_c11));
        // Deleted before the badge and tip refresh, so the mention badge hides and the tip follows
        // the remaining comment count.
        GlobalDataStore.getInstance().deleteKey("inboxmentionnum");
        showUnreadCounts();
        updateInboxTip();
        if (accountLogic.isLoggedIn()) {
            if (null == mentionAdapter || mentionAdapter.isEmpty()) {
                if (!mentionsLoaded) {
                    loadMentions();
                }
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * Shows progress when logged in and not pulling to refresh.
     */
    private void showLoadingProgress() {
        // Returns without progress when logged out; loadComments and loadMentions still send their
        // query afterwards. While pulling to refresh, the pull-down layout shows activity instead.
        if (!accountLogic.isLoggedIn()) {
            return;
        }
        if (isRefreshing) {
            return;
        }
        showProgress();
    }

    /**
     * Loads the comment messages.
     */
    private void loadComments() {
        showLoadingProgress();
        // commentList is null until the comments page is inflated; in that case there is nothing
        // to clear.
        if (commentList != null) {
            commentList.clear();
        }
        // The query returns a ResponseResult carrying a DataFetcher. That fetcher is stored and
        // its first page requested, and logicScheduler is passed as the ListenerHost of the
        // callback.
        accountLogic.queryNoticeMessages(new TaskRequest("MessageActivity",
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult commandResult, Object... objs) {
                        ResponseResult res = (ResponseResult) commandResult;
                        @SuppressWarnings("unchecked")
                        DataFetcher<NoticeMessageInfo> dataFetcher =
                                (DataFetcher<NoticeMessageInfo>) res.fetcher;
                        commentFetcher = dataFetcher;
                        // Page type 1 makes handleFetchResult use the comment list, adapter, list
                        // view and refresh layout.
                        commentFetcher.fetch(new PagedFetchCallback(logicScheduler, 1));
                    }
                }), commentMessageType);
    }

    /**
     * Loads the mention messages.
     */
    private void loadMentions() {
        showLoadingProgress();
        if (mentionList != null) {
            mentionList.clear();
        }
        accountLogic.queryNoticeMessages(new TaskRequest("MessageActivity",
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult commandResult, Object... objs) {
                        ResponseResult res = (ResponseResult) commandResult;
                        // Kept in mentionFetcher so the mention load-more listener pages through
                        // the same fetcher; page type 2 selects the mention fields in
                        // handleFetchResult.
                        mentionFetcher = (DataFetcher<NoticeMessageInfo>) res.fetcher;
                        mentionFetcher.fetch(new PagedFetchCallback(logicScheduler, 2));
                    }
                }), mentionMessageType);
    }

    /**
     * load Notifications
     */
    private void loadNotifications() {
        // Unlike showLoadingProgress, this shows progress even when logged out, and
        // queryPushMessages takes no message type.
        notificationsLoaded = false;
        if (!isRefreshing) {
            showProgress();
        }
        if (notificationList != null) {
            notificationList.clear();
        }
        accountLogic.queryPushMessages(new TaskRequest("MessageActivity",
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult commandResult, Object... objs) {
                        ResponseResult res = (ResponseResult) commandResult;
                        @SuppressWarnings("unchecked")
                        DataFetcher<NoticeMessageInfo> dataFetcher =
                                (DataFetcher<NoticeMessageInfo>) res.fetcher;
                        notificationFetcher = dataFetcher;
                        notificationFetcher.fetch(new NotificationFetchCallback(logicScheduler));
                    }
                }));
    }

    /**
     * Type 1 selects the comment fields and type 2 the mention fields; any other value leaves them
     * null, so only the state view and indicators change. The result takes one of three branches:
     * success, success2 (logged as a connection error) or otherwise (logged as a server error).
     */
    private void handleFetchResult(ResponseResult result, List<NoticeMessageInfo> dataList,
                                   int type) {
        // This empty list is replaced by the tab's own list for types 1 and 2; it is kept only for
        // other types.
        List<NoticeMessageInfo> allList = new ArrayList<>();
        InboxCommentsAdapter adapter = null;
        PullDownRefreshLayout refresh = null;
        PageableListView listView = null;
        DataFetcher<NoticeMessageInfo> dataFetcher = null;
        if (1 == type) {
            refresh = commentRefreshLayout;

            listView = commentListView;
            allList = commentList;
            adapter = commentAdapter;
            dataFetcher = commentFetcher;
        } else if (2 == type) {
            refresh = mentionRefreshLayout;
            listView = mentionListView;
            allList = mentionList;
            adapter = mentionAdapter;
            dataFetcher = mentionFetcher;
        }

        DebugStatements.logStatement();
        // Content is shown first; the empty or error branches below may replace it with another
        // state view.
        showContent();
        // After a pull-to-refresh the pull-down layout is closed and the shared flag cleared.
        // Otherwise the result came from a first load or load-more, so the footer is completed.
        if (isRefreshing) {
            if (refresh != null) {
                refresh.notifyRefreshSuccess();
            }
            isRefreshing = false;
        } else if (listView != null) {
            listView.onLoadMoreComplete();
        }
        if (result.success) {
            // 成功
            if (dataList == null || dataList.isEmpty()) {
                // An empty page shows the empty state and resets the loaded flag so the tab loads
                // again on its next visit. Execution continues, so the list is cleared and the
                // adapter receives no items.
                showEmptyState();
                if (type == 1) {
                    commentsLoaded = false;
                }
                if (type == 2) {
                    mentionsLoaded = false;
                }
            }

            // Reuses the instance created in get...View so the click handler sees the same
            // entries. A new list is made only when that page was never inflated. The list is
            // replaced with dataList on every result, including load-more pages, rather than
            // appended to.
            if (allList != null) {
                allList.clear();
            } else {
                allList = new ArrayList<>();
            }

            if (dataList != null) {
                allList.addAll(dataList);
                Logger2.logDebug("MessageActivity",
                        "onFetch, mentionList size is " + allList.size());
            }
            if (adapter != null) {
                adapter.setData(allList);
            }

            // Lets the list view show or hide its load-more footer according to the fetcher.
            if (dataFetcher != null && listView != null) {
                listView.setHasMore(dataFetcher.hasMore());
            }

            // Only messages with status "0" are collected by ID and sent together in one
            // markMessagesRead request with no callback. For statuses "0", "1", "0", two IDs are
            // sent.
            List<String> readList = new ArrayList<>();
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    NoticeMessageInfo mentionBeans = dataList.get(i);
                    if (mentionBeans.getStatus().equals("0")) {
                        readList.add(mentionBeans.getMessageID());
                    }
                }
            }

            if (!readList.isEmpty()) {
                TaskRequest request = new TaskRequest("MessageActivity", null);
                accountLogic.markMessagesRead(request, readList);

            }

        } else if (result.success2) {
            // On later pages the failure is shown as a toast. If the adapter already holds items
            // they stay on screen and the error view is skipped; otherwise the network error state
            // is shown.
            Logger2.logDebug(getTag(), "connErr : resultCode : " + result.resultCode);
            // show msg window
            if (dataFetcher != null && !dataFetcher.isFirstPage()) {
                ToastUtil.tryShowResult(result);
            }

            if (adapter != null && !adapter.isEmpty()) {
                return;

            }
            showNetworkError();
        } else {
            // Same toast and keep-items rule as the connection branch, but an empty list shows the
            // empty state and passes the result to handleLogicError.
            Logger2.logDebug(getTag(), "serErr : resultCode : " + result.resultCode);
            if (dataFetcher != null && !dataFetcher.isFirstPage()) {
                ToastUtil.tryShowResult(result);
            }
            if ((adapter != null) && !adapter.isEmpty()) {
                return;
            }
            showEmptyState();
            handleLogicError(result);
        }
    }

    @Override
    public void onRefresh(PullDownRefreshLayout pulldown) {
        // Set before the load so the loaders skip the progress view and the result handler closes
        // this pull-down. Tab 0 and any unexpected tab value both refresh notifications.
        isRefreshing = true;
        if (currentTab == 2) {
            loadMentions();
        } else if (currentTab == 1) {
            loadComments();
        } else {
            loadNotifications();
        }
        GaTool.submitEvent("refresh", getPageName());
    }

    @Override
    public void onCancel(PullDownRefreshLayout pulldown) {}

    @Override
    public void onPull(PullDownRefreshLayout pulldown) {}

    @Override
    public void onRefreshComplete(PullDownRefreshLayout pulldown) {}

    @Override
    public void onRelease(PullDownRefreshLayout pulldown) {}

    protected void logClickEvent(String category, String action, String label) {
        GaTool.submitEventWithLabel(category, action, label);
    }

    /**
     * Notification counterpart of PagedFetchCallback and handleFetchResult. It differs in that an
     * empty successful page returns at once and leaves the adapter's previous items, and
     * notificationsLoaded becomes true for every result.
     */
    private class NotificationFetchCallback extends BaseDataFetcher {
        public NotificationFetchCallback(ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> dataList) {
            notificationsLoaded = true;
            DebugStatements.logStatement();
            showContent();
            if (isRefreshing) {
                // The view fields used here exist only after getNotificationView() has inflated the
                // notification view.
                notificationRefreshLayout.notifyRefreshSuccess();
                isRefreshing = false;
            } else {
                notificationListView.onLoadMoreComplete();
            }
            if (result.success) {
                // success
                if (dataList == null || dataList.isEmpty()) {
                    showEmptyState();
                    return;
                }
                // notificationList is null until getNotificationView() runs, and the data is dropped in
                // that case.
                if (notificationList != null) {
                    notificationList.clear();
                    notificationList.addAll((List<NoticeMessageInfo>) dataList);
                    Logger2.logDebug("MessageActivity",
                            "onFetch, notiList size is " + notificationList.size());
                    notificationAdapter.setData(notificationList);
                }
                // notificationFetcher is the fetcher this callback was created from in
                // loadNotifications or the load-more listener.
                notificationListView.setHasMore(notificationFetcher.hasMore());
            } else if (result.success2) {
                Logger2.logDebug(getTag(), "connErr : resultCode : " + result.resultCode);
                // show msg window
                if (!notificationFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }

                // Items already shown stay visible after a failed load-more; only an empty adapter
                // falls through to the network error state.
                if (!notificationAdapter.isEmpty()) {
                    return;
                }
                showNetworkError();
            } else {
                Logger2.logDebug(getTag(), "serErr : resultCode : " + result.resultCode);
                Logger2.logDebug(getTag(), "serErr : resultMessage : " + result.tip);

                if (!notificationFetcher.isFirstPage()) {
                    ToastUtil.tryShowResult(result);
                }

                if (!notificationAdapter.isEmpty()) {
                    return;
                }
                showEmptyState();
                handleLogicError(result);
            }
        }
    }

    /**
     * Inflates and wires the page once and returns the cached view on later calls. It relies on
     * inflater, notificationTabView and notificationAdapter from initViews, and it creates
     * notificationList, which NotificationFetchCallback needs before it stores any data.
     */
    public View getNotificationView() {
        if (notificationView == null) {
            notificationView = inflater.inflate(R.layout.view_notificition_content, null);
            notificationListView =
                    (PageableListView) notificationView.findViewById(R.id.inbox_notification_list);
            notificationExceptionView =
                    (RelativeLayout) notificationView.findViewById(R.id.exception_view);
            notificationRefreshLayout = (PullDownRefreshLayout) notificationView
                    .findViewById(R.id.notification_detail_pulldown_view);
            notificationExceptionView.addView(notificationTabView, fullLayoutParams);
            notificationRefreshLayout.setPullActionListener(this);
            notificationList = new ArrayList<>();
            notificationListView.setAdapter(notificationAdapter);

            notificationListView
                    .setListener(new PageableListView.LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Load-more can fire before the first query has returned a fetcher;
                            // the request is then logged and skipped.
                            if (notificationFetcher == null) {
                                Logger2.logWarn("MessageActivity",
                                        "moreLayout onclick, mNotificationDataFetcher is null");
                                return;
                            }
                            notificationFetcher.fetch(new NotificationFetchCallback(logicScheduler));
                        }
                    });

            notificationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions beyond notificationList, such as while a reload has cleared it,
                    // are ignored.
                    if (position >= notificationList.size()) {
                        return;
                    }
                    NoticeMessageInfo noticeMessageInfo = notificationList.get(position);
                    // An empty content type leaves -2, which reaches the default case and does
                    // nothing. For example, "4" opens a playlist, "2" an album, and "10" or "12"
                    // open the push URL page with that type.
                    int type = -2;
                    if (!StringUtils.isEmpty(noticeMessageInfo.getJumpPage().getContentType())) {
                        type = Integer.parseInt(noticeMessageInfo.getJumpPage().getContentType());
                    }
                    Logger2.logDebug("MessageActivity", "initNotificationView,type: " + type);
                    String contentId = noticeMessageInfo.getJumpPage().getContentid();
                    String title = noticeMessageInfo.getContentMessage().getTitle();
                    String desc = noticeMessageInfo.getContentMessage().getPushComment();
                    // Every jump needs a content id, so an empty one ends the click before the
                    // switch.
                    if (StringUtils.isEmpty(contentId)) {
                        return;
                    }
                    switch (type) {
                        case 2:
                            openAlbum(contentId);
                            break;
                        case 1:
                        case 7:
                            openPlayer(contentId, type);
                            break;
                        case 4:
                            openPlaylist(contentId);
                            break;
                        case 5:
                            openSinger(contentId);
                            break;
                        case 3:
                            openSystemPlaylist(contentId);
                            break;
                        case 6:
                            openThirdPartyList(contentId);
                            break;
                        case 12:
                        case 10:
                            openPushUrl(contentId, type, title);
                            break;
                        case 20:
                            openPushNavigation(contentId);
                            break;
                        case 14:
                        case 9:
                            openMv(contentId);
                            break;
                        case 11:
                            openVipService(contentId, title, desc);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        return notificationView;
    }

    /**
     * Same lazy inflation as getNotificationView, wiring comment fields instead; commentList is
     * created here, and loadComments and the click handler depend on it.
     */
    public View getCommentView() {
        if (commentView == null) {
            commentView = inflater.inflate(R.layout.view_comment_content, null);
            commentListView =
                    (PageableListView) commentView.findViewById(R.id.inbox_comments_list);
            commentExceptionView =
                    (RelativeLayout) commentView.findViewById(R.id.exception_view);
            commentRefreshLayout = (PullDownRefreshLayout) commentView
                    .findViewById(R.id.comment_detail_pulldown_view);
            commentExceptionView.addView(commentTabView, fullLayoutParams);
            commentRefreshLayout.setPullActionListener(this);
            commentListView.setAdapter(commentAdapter);
            commentList = new ArrayList<>();
            commentListView
                    .setListener(new PageableListView.LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Before the first comment query returns there is no fetcher to page
                            // through, so the request is logged and skipped.
                            if (commentFetcher == null) {
                                Logger2.logWarn("MessageActivity",
                                        "moreLayout onclick, mMentionDataFetcher is null");
                                return;
                            }
                            commentFetcher.fetch(new PagedFetchCallback(logicScheduler,
                                    1));
                        }
                    });
            commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position >= commentList.size()) {
                        return;
                    }
                    NoticeMessageInfo noticeCommentsInfo = commentList.get(position);
                    // Content type "1" opens comments on music, "4" on an MV, and both "5" and "6"
                    // on a music list. "7" opens the user's own page at its comments index, and
                    // other values are only logged.
                    String commentType = noticeCommentsInfo.getContentMessage().getContentType();
                    String contentId = noticeCommentsInfo.getJumpPage().getContentid();
                    if ("1".equals(commentType)) {
                        openCommentDetail(noticeCommentsInfo,
                                MusicContentType.music.value());
                    } else if ("4".equals(commentType)) {
                        openCommentDetail(noticeCommentsInfo,
                                MusicContentType.mv.value());
                    } else if ("5".equals(commentType)) {
                        openCommentDetail(noticeCommentsInfo,
                                MusicContentType.musiclist.value());
                    } else if ("6".equals(commentType)) {
                        openCommentDetail(noticeCommentsInfo,
                                MusicContentType.musiclist.value());
                    } else if ("7".equals(commentType)) {
                        openMyPageComments(noticeCommentsInfo);
                    } else {
                        Logger2.logDebug("MessageActivity", "CommentType:" + commentType);
                    }
                }
            });
        }
        return commentView;
    }

    /**
     * Same lazy inflation for the mentions page; mentionList is created here and indexed by the
     * click handler below.
     */
    public View getMentionView() {
        if (mentionView == null) {
            mentionView = inflater.inflate(R.layout.view_mention_content, null);
            mentionListView =
                    (PageableListView) mentionView.findViewById(R.id.inbox_mention_list);
            mentionExceptionView =
                    (RelativeLayout) mentionView.findViewById(R.id.exception_view);
            mentionRefreshLayout = (PullDownRefreshLayout) mentionView
                    .findViewById(R.id.mention_detail_pulldown_view);
            mentionExceptionView.addView(mentionTabView, fullLayoutParams);
            mentionRefreshLayout.setPullActionListener(this);
            mentionListView.setAdapter(mentionAdapter);
            mentionList = new ArrayList<>();
            mentionListView.setListener(
                    new PageableListView.LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            if (mentionFetcher == null) {
                                Logger2.logWarn("MessageActivity",
                                        "moreLayout onclick, mMentionDataFetcher is null");
                                return;
                            }
                            mentionFetcher.fetch(new PagedFetchCallback(logicScheduler,
                                    2));
                        }
                    });
            mentionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position >= mentionList.size()) {
                        return;
                    }
                    NoticeMessageInfo noticeCommentsInfo = mentionList.get(position);
                    String type = noticeCommentsInfo.getContentMessage().getContentType();
                    String contentId = noticeCommentsInfo.getJumpPage().getContentid();
                    // A null id becomes an empty string before it is handed to openPlayerFromPush
                    // or openUserPlaylist.
                    if (contentId == null) {
                        contentId = "";
                    }
                    // A mention with an origin comment opens comment detail, using the same type
                    // mapping as the comments list and ignoring unknown types. Without one, "1"
                    // opens the player, "5" a user playlist and "7" the user's own page.
                    if (!StringUtils
                            .isEmpty(noticeCommentsInfo.getContentMessage().getOriginComment())) {
                        int contentType = 0;
                        if ("1".equals(type)) {
                            contentType = MusicContentType.music.value();
                        } else if ("4".equals(type)) {
                            contentType = MusicContentType.mv.value();
                        } else if ("5".equals(type)) {
                            contentType = MusicContentType.musiclist.value();
                        } else if ("6".equals(type)) {
                            contentType = MusicContentType.musiclist.value();
                        } else {
                            return;
                        }
                        openCommentDetail(noticeCommentsInfo, contentType);
                    } else if ("1".equals(type)) {
                        openPlayerFromPush(contentId, noticeCommentsInfo);
                    } else if ("5".equals(type)) {
                        openUserPlaylist(contentId, noticeCommentsInfo);
                    } else if ("7".equals(type)) {
                        openMyPageFromMention(noticeCommentsInfo);
                    } else {
                        Logger2.logDebug("MessageActivity", "CommentType:" + type);
                    }
                }
            });
        }
        return mentionView;
    }

    /**
     * Only the current tab's state view changes. The null checks cover calls made before
     * createTabStateViews.
     */
    @Override
    protected void showEmptyState() {
        if (fans != null && currentTab == 0) {
            fans.showEmptyView();
        }
        if (commentTabController != null && currentTab == 1) {
            commentTabController.showEmptyView();
        }
        if (mentionTabController != null && currentTab == 2) {
            mentionTabController.showEmptyView();
        }
    }

    /**
     * Progress appears only in the current tab's state view; a tab that is not showing keeps
     * whatever state it had.
     */
    @Override
    protected void showProgress() {
        if (fans != null && currentTab == 0) {
            fans.showProgress();
        }
        if (commentTabController != null && currentTab == 1) {
            commentTabController.showProgress();
        }
        if (mentionTabController != null && currentTab == 2) {
            mentionTabController.showProgress();
        }
    }

    /**
     * Same per-tab dispatch; reached from the result handlers when a connection error leaves a tab
     * with no items.
     */
    @Override
    protected void showNetworkError() {
        if (fans != null && currentTab == 0) {
            fans.showNetworkError();
        }
        if (commentTabController != null && currentTab == 1) {
            commentTabController.showNetworkError();
        }
        if (mentionTabController != null && currentTab == 2) {
            mentionTabController.showNetworkError();
        }
    }

    /**
     * Called at the start of each fetch result, so the current tab's list becomes visible before
     * any empty or error state is chosen.
     */
    @Override
    protected void showContent() {
        if (fans != null && currentTab == 0) {
            fans.showContent();
        }
        if (commentTabController != null && currentTab == 1) {
            commentTabController.showContent();
        }
        if (mentionTabController != null && currentTab == 2) {
            mentionTabController.showContent();
        }
    }

    /**
     * Per-tab loading view, built on the controllers' showLoading rather than showProgress.
     */
    @Override
    protected void showLoadingState() {
        if (fans != null && currentTab == 0) {
            fans.showLoading();
        }
        if (commentTabController != null && currentTab == 1) {
            commentTabController.showLoading();
        }
        if (mentionTabController != null && currentTab == 2) {
            mentionTabController.showLoading();
        }
    }

    /**
     * Reached from TabActionListener.onRetry. It reloads only the tab that is showing, and tab
     * values outside 0 to 2 do nothing.
     */
    @Override
    protected void onRetryClick() {
        showProgress();
        switch (currentTab) {
            case 0:
                loadNotifications();
                break;
            case 1:
                loadComments();
                break;
            case 2:
                loadMentions();
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when a push notification or the side menu has stored "true". Boolean.parseBoolean
     * gives false for null, empty or any other text, so the early return also skips the flag reset
     * at the end of the method.
     */
    protected void onResume() {
        super.onResume();
        String isResetCurrentTab = GlobalDataStore.getInstance()
                .getStoredString("is_need_reset_currenttab");
        String isPushNotification = GlobalDataStore.getInstance()
                .getStoredString("inboxpushnotification");
        Logger2.logDebug("MessageActivity", "onResume, isFromSlider: " + isResetCurrentTab
                + "isFromPush: " + isPushNotification);

        if (!Boolean.parseBoolean(isPushNotification) && !Boolean.parseBoolean(isResetCurrentTab)) {
            return;
        } else if (!StringUtils.isEmpty(isPushNotification)
                && Boolean.parseBoolean(isPushNotification)) {
            // Push path: "15" goes to comments and "16" to mentions, and any other or missing type
            // goes to notifications. Each loaded flag is set before setCurrentItem so the pager
            // callback does not start a second load, and the load is then started here directly.
            String pushIntoInboxType = GlobalDataStore.getInstance()
                    .getStoredString("push_into_inbox_type");

            if (commentPushType.equals(pushIntoInboxType)) {
                currentTab = 1;
                commentsLoaded = true;
                controller.setCurrentItem(1, false);
                loadComments();

            } else if (mentionPushType.equals(pushIntoInboxType)) {
                currentTab = 2;
                mentionsLoaded = true;
                controller.setCurrentItem(2, false);
                loadMentions();
            } else {
                currentTab = 0;
                highlightNotificationTab();
                controller.setCurrentItem(0, false);
            }
        } else if (!StringUtils.isEmpty(isResetCurrentTab)
                && Boolean.parseBoolean(isResetCurrentTab)) {
            // Side-menu path: the flags are re-read because they may have changed since initViews.
            // A comment flag of "2" picks comments. An empty comment flag with a mention flag of
            // "1" picks mentions; for example, inboxcomment "" and inboxmention "1" give tab 2.
            // Otherwise currentTab keeps its value.
            unreadCommentFlag = GlobalDataStore.getInstance().getStoredString("inboxcomment");
            unreadMentionFlag = GlobalDataStore.getInstance().getStoredString("inboxmention");
            if (commentMessageType.equals(unreadCommentFlag)) {
                currentTab = 1;
            } else if (StringUtils.isEmpty(unreadCommentFlag)) {
                if (mentionMessageType.equals(unreadMentionFlag)) {
                    currentTab = 2;
                }
            }

            if (currentTab == 1) {
                commentsLoaded = true;
                controller.setCurrentItem(1, false);
                loadComments();

            } else if (currentTab == 2) {
                mentionsLoaded = true;
                controller.setCurrentItem(2, false);
                loadMentions();
            }
        }
        // Execution reaches here only when at least one flag was "true". Notifications are
        // reloaded only while tab 0 is current and no notification load is running.
        if (currentTab == 0 && notificationsLoaded) {
            if (Boolean.parseBoolean(isResetCurrentTab)
                    || Boolean.parseBoolean(isPushNotification)) {
                controller.setCurrentItem(0, false);
                highlightNotificationTab();
                loadNotifications();
            }
        }
        SlidingMenuManager.getInstance().setTouchMode(2);
        // Resetting both flags and deleting the push type means the next resume without a new push
        // or menu event returns early.
        GlobalDataStore.getInstance().saveString("is_need_reset_currenttab", String.valueOf(false));
        GlobalDataStore.getInstance().saveString("inboxpushnotification", String.valueOf(false));
        GlobalDataStore.getInstance().deleteKey("push_into_inbox_type");
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * currentTab is assigned after setCurrentItem, so if the page listener runs during that call
     * it still sees the previous tab; page 0's guard then lets the notifications tab be
     * highlighted.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_notificition:
                if (currentTab != 0) {
                    controller.setCurrentItem(0);
                    currentTab = 0;
                }
                break;
            case R.id.message_activities:
                if (1 != currentTab) {
                    controller.setCurrentItem(1);
                    currentTab = 1;
                }
                break;
            case R.id.message_mentions:
                if (2 != currentTab) {
                    controller.setCurrentItem(2);
                    currentTab = 2;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a MusicContent holding only the code and name, serialised as JSON, and asks the
     * player not to auto-play. It logs a "like" click with the name, or null when the name is
     * empty, and starts the player after 100 ms through a Handler on the calling thread's looper.
     */
    private void openPlayerFromPush(final String contentId, NoticeMessageInfo info) {
        final Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("key_is_from_push", true);
        intent.putExtra("key_push_type", 1);
        MusicContent content = new MusicContent();
        content.setMusicCode(contentId);
        content.setMusicName(info.getContentMessage().getName());
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(content));
        intent.putExtra("key_is_from_push", true);
        intent.putExtra("key_push_type", 1);
        intent.putExtra("key_is_auto_play", false);
        logClickEvent("clickmessageinbox", "like", StringUtils
                .isEmpty(info.getContentMessage().getName()) ? null
                : info.getContentMessage().getName());
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(intent);
            }
        }, 100);
    }

    /**
     * The notification content type, 1 or 7, is forwarded as the push type. Only the music code is
     * set, and the start is delayed 100 ms as in openPlayerFromPush.
     */
    private void openPlayer(final String contentId, int type) {
        final Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("key_is_from_push", true);
        intent.putExtra("key_push_type", type);
        MusicContent content = new MusicContent();
        content.setMusicCode(contentId);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(content));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        }, 100);
    }

    /**
     * Opens album details by id, marked as coming from a push.
     */
    private void openAlbum(String contentId) {
        Intent intent = new Intent(this, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", contentId);
        intent.putExtra("key_from_push", true);
        startActivity(intent);
    }

    /**
     * User-created list opened with its creator shown and its info refreshed.
     */
    private void openPlaylist(String contentId) {
        Intent intent = new Intent(this, ListDetailActivity.class);
        intent.putExtra("key_show_creator", true);
        intent.putExtra("key_list_id", contentId);
        intent.putExtra("key_need_refresh_listinfo", true);
        startActivity(intent);
    }

    private void openSinger(String contentId) {
        Intent intent = new Intent(this, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", contentId);
        intent.putExtra("key_from_push", true);
        startActivity(intent);
    }

    /**
     * Same list screen as a playlist, but typed as a third-party list through
     * MusicListType.thirdlist.
     */
    private void openThirdPartyList(String contentId) {
        Intent intent = new Intent(this, ListDetailActivity.class);
        intent.putExtra("key_list_type", MusicListType.thirdlist.getValue());
        intent.putExtra("key_list_id", contentId);
        intent.putExtra("key_need_refresh_listinfo", true);
        startActivity(intent);
    }

    /**
     * The MV screen receives a MusicContent holding only the code, flagged as a pushed video.
     */
    private void openMv(String contentId) {
        Intent intent = new Intent(this, PlayerMVActivity.class);
        MusicContent content = new MusicContent();
        content.setMusicCode(contentId);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(content));
        intent.putExtra("key_is_push_video_type", true);
        startActivity(intent);
    }

    /**
     * Both URL push types, 10 and 12, share this screen, which tells them apart by the forwarded
     * type.
     */
    private void openPushUrl(String contentId, int type, String title) {
        Intent intent = new Intent(this, PushUrlActivity.class);
        intent.putExtra("key_content_id", contentId);
        intent.putExtra("key_push_type", type);
        intent.putExtra("key_push_title", title);
        startActivity(intent);
    }

    /**
     * The content id is forwarded as the package id, together with the notification's title and
     * push comment.
     */
    private void openVipService(String contentId, String title, String desc) {
        Intent intent = new Intent(this, PushVipServiceActivity.class);
        intent.putExtra("key_package_id", contentId);
        intent.putExtra("key_push_title", title);
        intent.putExtra("key_push_desc", desc);
        startActivity(intent);
    }

    /**
     * isSlidingMainPage returns true in this class, so unless a subclass overrides it the content
     * id is always passed to the SlidingMainActivity singleton.
     */
    private void openPushNavigation(String contentId) {
        Logger2.logDebug("MessageActivity", "handlePushNavigation, no sliding or first level activity ");
        if (this.getClass().getSimpleName().equals(SlidingMainActivity.class.getSimpleName())
                || isSlidingMainPage()) {
            Logger2.logDebug("MessageActivity",
                    "handlePushNavigation, currentActivity is first level activity ");
            SlidingMainActivity.getInstance()
                    .showContentMenuByPush(contentId);

        }
    }

    /**
     * The sublist type is sent as the string form of the system playlist value, not as an int.
     */
    private void openSystemPlaylist(String contentId) {
        Intent intent = new Intent(this, ListDetailActivity.class);
        intent.putExtra("key_show_creator", true);
        intent.putExtra("key_list_sublist_type", String.valueOf(PlayListType.systemPlayList
                .getValue()));
        intent.putExtra("key_list_id", contentId);
        intent.putExtra("key_need_refresh_listinfo", true);
        startActivity(intent);
    }

    /**
     * Same list screen as a system playlist but typed as a user playlist, and it also logs a
     * "like" click with the content name.
     */
    private void openUserPlaylist(String contentId, NoticeMessageInfo info) {
        Intent intent = new Intent(this, ListDetailActivity.class);
        intent.putExtra("key_show_creator", true);
        intent.putExtra("key_list_sublist_type", String.valueOf(PlayListType.commonUserPlayList
                .getValue()));
        intent.putExtra("key_list_id", contentId);
        intent.putExtra("key_need_refresh_listinfo", true);
        logClickEvent("clickmessageinbox", "like", StringUtils
                .isEmpty(info.getContentMessage().getName()) ? null
                : info.getContentMessage().getName());
        startActivity(intent);
    }

    private void openMyPageFromMention(NoticeMessageInfo info) {
        Intent intent = new Intent(this, MyPageActivity.class);
        logClickEvent("clickmessageinbox", "like", StringUtils
                .isEmpty(info.getContentMessage().getName()) ? null
                : info.getContentMessage().getName());
        startActivity(intent);
    }

    /**
     * Logs a "comment" click and opens the user's own page with page index "1".
     */
    private void openMyPageComments(NoticeMessageInfo info) {
        Intent intent = new Intent(this, MyPageActivity.class);
        logClickEvent("clickmessageinbox", "comment", StringUtils
                .isEmpty(info.getContentMessage().getName()) ? null
                : info.getContentMessage().getName());
        intent.putExtra("key_page_index", "1");
        startActivity(intent);
    }

    /**
     * Passes the content and the specific comment id to the comment screen. The analytics action
     * depends on the tab after the start: "comment" on the comments tab, "like" on the mentions
     * tab, and nothing on tab 0.
     */
    private void openCommentDetail(NoticeMessageInfo noticeCommentsInfo, int contentType) {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("param_content_type", contentType);
        intent.putExtra("param_content_id", noticeCommentsInfo.getJumpPage().getContentid());
        intent.putExtra("param_content_name", noticeCommentsInfo.getContentMessage().getName());
        intent.putExtra("param_comment_song_img", noticeCommentsInfo.getContentMessage()
                .getHeaderCover());
        intent.putExtra("param_comment_artist_name", noticeCommentsInfo.getContentMessage()
                .getAuthor());
        intent.putExtra("param_current_comment_Id", noticeCommentsInfo.getJumpPage()
                .getCommentid());
        startActivity(intent);
        if (currentTab == 1) {
            logClickEvent("clickmessageinbox", "comment", StringUtils
                    .isEmpty(noticeCommentsInfo.getContentMessage().getName()) ? null
                    : noticeCommentsInfo.getContentMessage().getName());
        } else if (currentTab == 2) {
            logClickEvent("clickmessageinbox", "like", StringUtils
                    .isEmpty(noticeCommentsInfo.getContentMessage().getName()) ? null
                    : noticeCommentsInfo.getContentMessage().getName());
        }
    }

    @Override
    protected String getTag() {
        return "MessageActivity";
    }

    /**
     * "inbox" is the page name sent with refresh events and built into each tab's state view
     * event.
     */
    @Override
    protected String getPageName() {
        return "inbox";
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_setting_pagetitle_message;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_message_layout;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return true;
    }

    @Override
    public boolean isSlidingMainPage() {
        return true;
    }

    /**
     * Empty because loading starts from page selection, onResume and retry rather than here.
     */
    @Override
    protected void initData() {}

    /**
     * A new instance is made for each fetch. It only routes the page to handleFetchResult, with
     * pageType 1 for comments or 2 for mentions.
     */
    private class PagedFetchCallback extends BaseDataFetcher {

        private int pageType;

        public PagedFetchCallback(ListenerHost listenerHost, int type) {
            super(listenerHost);
            pageType = type;
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> dataList) {
            handleFetchResult(result, (List<NoticeMessageInfo>) dataList, pageType);
        }
    }

    /**
     * One instance per state view. Retry reloads whichever tab is current through onRetryClick,
     * and navigate goes to the home screen through goToHome.
     */
    private class TabActionListener implements ContentTabController.EmptyStateListener {

        @Override
        public void onRetry() {
            onRetryClick();
        }

        @Override
        public void onNavigate() {
            goToHome();
        }

    }
}
