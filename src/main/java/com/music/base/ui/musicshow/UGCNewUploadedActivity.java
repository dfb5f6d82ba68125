/*
 * Shows a searchable, paged list of uploaded songs for one style id, with pull-down refresh and
 * load-more. Every query runs through queryUploadedSongs, which asks the music logic for a
 * fetcher; the query callback stores it in musicDataFetcher and fetches the first page, and later
 * load-more calls reuse that fetcher. UploadedFetchCallback then chooses the content, empty or
 * error view, and the shared refreshing flag decides whether it ends the pull-down refresh or the
 * load-more state. The keywords field, set by the search box listeners, is sent with every query,
 * and a subscription to comment additions bumps the adapter's comment count.
 */
package com.music.base.ui.musicshow;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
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
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.musicshow.adapter.MyShowListAdapter;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新上传列表界面
 *
 */
public class UGCNewUploadedActivity extends MusicBaseActivity implements MyShowListAdapter.ResultCallback {
    /**
     * Paged list that calls onLoadMore at its end; its hasMore flag is reset from the current
     * fetcher after each non-empty page.
     */
    private PageableListView listView;

    /**
     * Music logic looked up once per activity instance; it serves both the list queries and the
     * "addComments" subscription.
     */
    private MusicLogicController musicLogic = (MusicLogicController)LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);

    private MyShowListAdapter adapter;

    private EditText searchField;

    /**
     * Search text sent with every query; it is null until a listener sets it, the text watcher
     * stores it trimmed, and Enter, the search label and the IME actions store it untrimmed.
     */
    private String keywords;

    private TextView searchText;

    private ImageButton searchDelIcon;

    private RelativeLayout exceptionView;

    private PullDownRefreshLayout pullDownView;

    /**
     * Created by the query callback in queryUploadedSongs, so it stays null until the first query
     * returns; load-more is ignored until then.
     */
    private DataFetcher<MusicContent> musicDataFetcher;

    /**
     * Read lazily from the config key "ugctagid" on the first query and kept afterwards; while it
     * stays empty no query is sent.
     */
    private String musicStyleId;

    /**
     * 是否为下拉刷新触发的加载，加载完成后据此结束刷新状态
     */
    private boolean refreshing = false;

    /**
     * Sort order sent with every query; initData sets it to createtime before the first load.
     */
    private MusicEnums.ListenTimesType sortType;

    @Override
    protected String getTag() {
        return "UGCNewUploadedActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_ugc_new_uploaded_layout;
    }

    @Override
    protected String getPageName() {
        return "ugccolumn";
    }

    @Override
    protected void initViews(View rootView) {
        searchField = (EditText)rootView.findViewById(R.id.search_field);
        searchDelIcon = (ImageButton)rootView.findViewById(R.id.search_del_icon);
        // Clearing the field also fires the text watcher, which hides this icon again; no query is
        // sent, so the list keeps its last results.
        searchDelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keywords = "";
                searchField.setText(keywords);
            }
        });
        searchField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger2.logDebug(getTag(), "bindListener, onEditorAction, keyCode = " + keyCode + ", event = "
                        + event);
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    keywords = searchField.getText().toString();
                    if (!TextUtils.isEmpty(keywords)) {
                        // queryUploadedSongs sends the query, so
                        // Enter with non-empty text starts a search. Returning false leaves the
                        // key event to other handlers as well.
                        queryUploadedSongs();
                    }
                }
                return false;
            }
        });
        // For the search action an empty field keeps focus, reopens the keyboard and consumes the
        // event; non-empty text falls through to the send/Enter check. This listener never starts
        // a query itself.
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger2.logDebug(getTag(), "bindListener, onEditorAction, actionId = " + actionId + ", event = "
                        + event);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keywords = searchField.getText().toString();
                    if (StringUtils.isEmpty(keywords)) {
                        searchField.requestFocus();
                        showKeyboard(UGCNewUploadedActivity.this, searchField);
                        return true;
                    }
                }

                // Send, or any action that carries an Enter key event, hides the keyboard first;
                // empty text reopens it and returns false, non-empty text returns true to consume
                // the action.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideSoftInput(UGCNewUploadedActivity.this, searchField);
                    keywords = searchField.getText().toString();
                    if (StringUtils.isEmpty(keywords)) {
                        searchField.requestFocus();
                        showKeyboard(UGCNewUploadedActivity.this, searchField);
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // length is taken before trimming, so text of only spaces still shows the delete
                // icon while keywords becomes empty.
                int length = searchField.getText().length();
                keywords = searchField.getText().toString().trim();
                Logger2.logDebug(getTag(), "bindListener, onTextChanged, currentKeywords = " + keywords);
                if (length > 0) {
                    searchDelIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon follows the untrimmed text here, so any character at all, even a space,
                // keeps it visible.
                if (s == null || TextUtils.isEmpty(String.valueOf(s))) {
                    searchDelIcon.setVisibility(View.GONE);
                } else {
                    searchDelIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        searchText = (TextView)rootView.findViewById(R.id.search_txt);
        // The search label queries only when the field holds text; with an empty field the list
        // stays as it is.
        searchText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                keywords = searchField.getText().toString();
                if (!TextUtils.isEmpty(keywords)) {
                    queryUploadedSongs();
                }
            }
        });

        pullDownView = (PullDownRefreshLayout)rootView.findViewById(R.id.pulldown_view);
        pullDownView.setPullActionListener(new PullRefreshListener());
        exceptionView = (RelativeLayout)rootView.findViewById(R.id.exception_view);
        attachEmptyView(exceptionView);

        listView = (PageableListView)rootView.findViewById(R.id.my_show_list);
        // This activity is passed as the adapter's ResultCallback, so adapter results arrive in
        // onResult below.
        adapter = new MyShowListAdapter(UGCNewUploadedActivity.this, this, getPageName());
        listView.setAdapter(adapter);
        // Touching the list hides the keyboard; returning false still lets the list scroll and
        // take clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput(UGCNewUploadedActivity.this, searchField);
                return false;
            }
        });
        listView.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (musicDataFetcher == null) {
                    Logger2.logWarn(getTag(), "moreLayout onclick, dataFetcher is null");
                    return;
                }
                // Each load-more uses a new callback on the same fetcher; with refreshing false,
                // onFetch ends the load-more state rather than a refresh.
                musicDataFetcher.fetch(new UploadedFetchCallback(logicScheduler));
            }
        });
    }

    @Override
    protected int getRightIconRes() {
        return -1;
    }

    @Override
    protected String getTitleText() {
        // The title comes from the "key_title" intent extra and is null when the caller did not
        // set it.
        return getIntent().getStringExtra("key_title");
    }

    @Override
    protected void initData() {
        // sortType has to be set before queryUploadedSongs, because that query sends it.
        sortType = MusicEnums.ListenTimesType.createtime;
        queryUploadedSongs();
        // 订阅添加评论的消息，以更新评论数
        musicLogic.registerCallback("addComments", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult commandResult, Object... args) {
                ResponseResult bar = (ResponseResult)commandResult;

                // Only successful ForUpdateCommand results count; other command types or failures
                // on this channel leave the counts unchanged.
                if (ResponseResult.CommandType.ForUpdateCommand != bar.type) {
                    return;
                }

                if (!commandResult.success) {
                    return;
                }

                DebugStatements.logStatement1();
                if (adapter != null) {
                    adapter.increaseCommentCount();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws every row on return to the page without reloading data.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs every query: the initial load, searches, retry and pull-down
     * refresh. It always requests page "1" with a page size of 10, and each call replaces
     * musicDataFetcher with a new fetcher.
     */
    private void queryUploadedSongs() {
        hideSoftInput(UGCNewUploadedActivity.this, searchField);
        if (TextUtils.isEmpty(musicStyleId)) {
            musicStyleId = ConfigManager.getInstance().getString("ugctagid");
        }
        if (!TextUtils.isEmpty(musicStyleId)) {
            // showProgress hides the pull-down layout; showContent in onFetch makes it visible
            // again.
            showProgress();
            TaskRequest req = new TaskRequest("UGCNewUploadedActivity", new SimpleHostedLogicCallback() {
                @Override
                public void onResult(CommandResult commandResult, Object... args) {
                    ResponseResult result = (ResponseResult)commandResult;
                    // The new fetcher replaces the old one, so later load-more pages follow the
                    // latest keywords and sort.
                    musicDataFetcher = (DataFetcher<MusicContent>)result.fetcher;
                    musicDataFetcher.fetch(new UploadedFetchCallback(logicScheduler));
                }
            });
            // Page is sent as the string "1" with a size of 10; keywords may be null on the first
            // load or empty after clearing.
            musicLogic.queryUgcMusicList(req, sortType, String.valueOf(1),
                    musicStyleId, 10, keywords);
        } else {
            Logger2.logWarn("UGCNewUploadedActivity", "mUgcMusicStyleId is no or empty, do not query data, showErrorView");
            // With no style id the network error view is shown, and its retry calls this method
            // again, which reads the config once more.
            showNetworkError();
        }
    }

    @Override
    protected void onRetryClick() {
        // Retry sends the same query with the current keywords and sort order.
        queryUploadedSongs();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停时重置正在播放的位置，防止显示播放态
        if (adapter != null) {
            // -1 is the same value onResult uses when it clears the playing row.
            adapter.setPlayingPosition(-1);
        }
    }

    @Override
    protected void showContent() {
        // Content and loading keep the pull-down layout visible; the empty, network error and
        // progress states hide it.
        pullDownView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.hide();
        }
    }

    @Override
    protected void showEmptyState() {
        DebugStatements.logStatement2();
        pullDownView.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.showEmpty(getEmptyIconRes(), getEmptyContentText(), getEmptyContentSubtext(),
                    getEmptyDiscoverText(), isEmptyActionVisible());
        }
    }

    @Override
    protected void showLoadingState() {
        DebugStatements.logStatement2();
        pullDownView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.showLoading();
        }
    }

    @Override
    protected void showNetworkError() {
        pullDownView.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.showNetworkError();
        }
        DebugStatements.logStatement2();
    }

    @Override
    protected void showProgress() {
        DebugStatements.logStatement2();
        pullDownView.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.showProgress();
        }
    }

    @Override
    protected void hideProgress() {
        pullDownView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.hideProgress();
        }
        DebugStatements.logStatement2();
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected void onPlayStateChanged() {
        // Each playback change redraws all rows so their play state matches the player.
        super.onPlayStateChanged();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(ResponseResult result) {
        if (adapter != null) {
            adapter.setPlayingPosition(-1);
            adapter.notifyDataSetChanged();
        }
        handleLogicError(result);
    }

    /**
     * Handles every page from musicDataFetcher, whether started by a query, a refresh or a
     * load-more. It first ends the loading state that began the fetch, then shows rows, the empty
     * state or an error.
     */
    private class UploadedFetchCallback extends BaseDataFetcher {
        public UploadedFetchCallback(ListenerHost listener) {
            super(listener);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> array) {
            showContent();
            // Clearing the flag here lets the next load-more callback end the load-more state
            // rather than the refresh.
            if (refreshing) {
                refreshing = false;
                pullDownView.notifyRefreshSuccess();
            } else {
                listView.onLoadMoreComplete();
            }
            hideSoftInput(UGCNewUploadedActivity.this, searchField);
            // A successful result with no rows shows the empty state; with rows, the adapter gets
            // them and the list is redrawn.
            if (result.success) {
                List<MusicContent> musicList = new ArrayList<>();
                if (array != null) {
                    musicList.addAll((List<MusicContent>)array);
                }
                DebugStatements.logStatement1();
                Logger2.logDebug(getTag(), "onFetch, music size is " + musicList.size());
                if (musicList.isEmpty()) {
                    showEmptyState();
                } else {
                    adapter.setData(musicList);
                    adapter.notifyDataSetChanged();
                    // hasMore is read after this page arrived, so load-more stops being offered
                    // once the fetcher reports no further pages.
                    listView.setHasMore(musicDataFetcher.hasMore());
                }
            } else if (result.success2) {
                ToastUtil.tryShowResult(result);
                showNetworkError();
            } else {
                // Any other failure shows the empty state and passes the result to
                // handleLogicError.
                ToastUtil.tryShowResult(result);
                showEmptyState();
                handleLogicError(result);
            }
        }
    }

    private class PullRefreshListener implements PullActionListener {
        @Override
        public void onCancel(PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onPull(PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onRelease(PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onRefresh(PullDownRefreshLayout refreshLayout) {
            // The flag is set before the query so that onFetch ends the pull animation; the event
            // is then logged with the page name.
            refreshSongs();
            GaTool.submitEvent("refresh", getPageName());
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout refreshLayout) {
            DebugStatements.logStatement2();
        }

    }

    /**
     * Focus is requested first because showSoftInput only opens the keyboard for a focused view.
     */
    private void showKeyboard(Context mContext, final EditText editText) {
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * Uses the field's window token, so the keyboard closes for the whole window, whichever view
     * opened it.
     */
    private void hideSoftInput(Context context, EditText edit) {
        InputMethodManager inputMethodManager = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    private void refreshSongs() {
        // refreshing must be true before the query is sent, since the query's fetch callback reads
        // it to choose which loading state to end.
        refreshing = true;
        queryUploadedSongs();
    }
}
