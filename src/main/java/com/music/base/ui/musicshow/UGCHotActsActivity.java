/*
 * Shows a searchable, pageable list of UGC user entries that can be filtered by region. Search
 * input and the region dropdown set the shared fields keywords and selectedPair and then call
 * queryUserInfos. When keywords is empty it queries by the selected region's code; otherwise it
 * runs a keyword query and resets the region to the first entry. Each query stores its fetcher in
 * dataFetcher, and SearchResultFetchCallback puts the fetched page into the adapter. Load-more
 * reuses that same fetcher. The state methods are overridden so that list visibility changes
 * together with the empty view.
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
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ScreenMetrics;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.musicshow.adapter.MyShowListAdapter;
import com.music.base.ui.musicshow.adapter.UGCActsListAdapter;
import com.music.base.ui.musicshow.widget.SpinnerItemAdapter;
import com.music.base.ui.musicshow.widget.SpinnerPopupWindow;
import com.music.base.util.DebugStatements;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * UGC with my show page
 *
 */
public class UGCHotActsActivity extends MusicBaseActivity implements MyShowListAdapter.ResultCallback, SpinnerItemAdapter.OnItemSelectedListener{
    public static final String TAG = "UGCHotActsActivity";
    /**
     * list
     */
    private PageableListView showList;


    /**
     * Replaced by every query; the load-more listener fetches further pages through whichever
     * fetcher is current.
     */
    private DataFetcher<UGCUserInfo> dataFetcher;
    private MusicLogicController musicLogic = (MusicLogicController) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    private UGCActsListAdapter adapter;
    /**
     * When empty, a query filters by region; otherwise it searches by keyword. Several listeners
     * overwrite it, and only onTextChanged trims it.
     */
    private String keywords;
    private EditText searchField;
    private ImageButton searchDelIcon;
    private TextView searchTxt;
    private RelativeLayout exceptionView;

    private TextView titleRightIcon;

    /**
     * The region whose code is sent when there are no keywords. Index 0 of namePairs is the added
     * "All State" entry.
     */
    private NamePair selectedPair;
    private SpinnerPopupWindow statePopup;
    private List<NamePair> namePairs;


    @Override
    protected void initViews(View view) {
        // Wires the search box, the result list, paging and the region dropdown. The dropdown data
        // must be set up at the end, because queryUserInfos reads selectedPair, namePairs and
        // statePopup.
        searchField=((EditText)view.findViewById(R.id.search_field));
        searchDelIcon=((ImageButton) view.findViewById(R.id.search_del_icon));

        searchDelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field also fires the text watcher, which hides the delete icon. No
                // new query is started here.
                keywords="";
                searchField.setText("");
            }
        });

        searchField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger2.logDebug(TAG, "bindListener, onEditorAction, keyCode = " + keyCode + ", event = " + event);

                // Enter on key-up starts a query when the text is non-empty. Returning false
                // leaves the event unconsumed for other handlers.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    keywords = searchField.getText().toString();
                    if(!TextUtils.isEmpty(keywords)) {
                        queryUserInfos();
                    }
                }
                return false;
            }
        });

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger2.logDebug(TAG,"bindListener, onEditorAction, actionId = " + actionId + ", event = " + event);
                // 点击软键盘上搜索按钮。
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keywords = searchField.getText().toString();
                    // An empty search action refocuses the field, reopens the keyboard and
                    // consumes the action. A non-empty one falls through to the check below, which
                    // starts no query either.
                    if (StringUtils.isEmpty(keywords)){
                        searchField.requestFocus();
                        showKeyboard(UGCHotActsActivity.this, searchField);
                        return true;
                    }
                }

                // Send or Enter hides the keyboard. The result is true with text present and false
                // after the keyboard is reopened for empty text; querying itself happens in the
                // key listener and the search text click.
                if( (actionId == EditorInfo.IME_ACTION_SEND) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    hideKeyboard(UGCHotActsActivity.this, searchField);
                    keywords = searchField.getText().toString();
                    if (StringUtils.isEmpty(keywords)){
                        searchField.requestFocus();
                        showKeyboard(UGCHotActsActivity.this, searchField);
                        return false;
                    }

                    return true;
                }

                DebugStatements.logStatement1();
                return false;
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                DebugStatements.logStatement1();
                // The length is of the raw text, while keywords is trimmed. Input of three spaces
                // therefore shows the delete icon while keywords is "".
                int length = searchField.getText().length();
                keywords = searchField.getText().toString().trim();
                Logger2.logDebug(TAG,"bindListener, onTextChanged, currentKeywords = " + keywords);

                if (length > 0) {
                    searchDelIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This watcher both shows and hides the icon, while onTextChanged only ever shows
                // it, so the icon disappears once the text is empty.
                if (editable != null && !TextUtils.isEmpty(String.valueOf(editable))) {
                    searchDelIcon.setVisibility(View.VISIBLE);
                } else {
                    searchDelIcon.setVisibility(View.GONE);
                }
                DebugStatements.logStatement1();
            }
        });

        DebugStatements.logStatement1();
        searchTxt= (TextView) view.findViewById(R.id.search_txt);
        searchTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywords = searchField.getText().toString();
                Logger2.logDebug(TAG,"mSearchTxt OnClickListener | mSearchKeyWord = " + keywords);
                if (!TextUtils.isEmpty(keywords)) {
                    queryUserInfos();
                }
            }
        });

        exceptionView= (RelativeLayout) view.findViewById(R.id.exception_view);
        attachEmptyView(exceptionView);

        showList= (PageableListView) view.findViewById(R.id.my_show_list);
        adapter=new UGCActsListAdapter(this);
        showList.setAdapter(adapter);

        // Any touch on the list closes the keyboard. Returning false lets the list still scroll
        // and handle clicks.
        showList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(UGCHotActsActivity.this, searchField);
                return false;
            }
        });

        showList.setListener(new PageableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Before the first query result arrives there is no fetcher, and load-more only
                // logs a warning.
                if (dataFetcher == null) {
                    Logger2.logWarn(getTag(), "moreLayout onclick, dataFetcher is null");
                    return;
                }else {
                    dataFetcher.fetch(new SearchResultFetchCallback(logicScheduler));
                }
            }
        });

        titleRightIcon=(TextView)findViewById(R.id.title_right_icon_state);
        titleRightIcon.setVisibility(View.VISIBLE);
        titleRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is opened only once namePairs is set, which happens at the end of
                // initViews.
                if (null!=namePairs){
                    // Sizes are in dp scaled by screen density. At density 2.0, for example, the
                    // popup is 360 by 900 pixels.
                    statePopup.setWidth((int) (180.0F* ScreenMetrics.getInstance().getDensity()));
                    statePopup.setHeight((int) (450.0F* ScreenMetrics.getInstance().getDensity()));
                    statePopup.showAsDropDown(titleRightIcon);
                }
            }
        });


        // A null region list becomes an empty one. The "All State" entry, of which only the name
        // is set, is then put first and selected, so namePairs always has at least one item.
        namePairs = AppTool.getUgcRegions();
        if (null == namePairs) {
            namePairs = new ArrayList<>();
        }
        NamePair nr = new NamePair();
        nr.setName("All State");
        namePairs.add(0, nr);
        selectedPair = namePairs.get(0);
        titleRightIcon.setText(selectedPair.getName());

        statePopup = new SpinnerPopupWindow(this);
        // The popup starts with position 0, matching selectedPair.
        statePopup.setData(namePairs, 0);
        statePopup.setListener(this, 0);

    }

    @Override
    public void onItemSelected(int position, int id) {
        Logger2.logDebug(TAG,"onItemClick pos = " + position);
        // Choosing a region clears the search text and keywords, so the query that follows filters
        // by the chosen region's code.
        NamePair selectedNeame = namePairs.get(position);
        statePopup.setSelectedPosition(position);
        searchField.setText("");
        keywords="";
        selectedPair=selectedNeame;
        titleRightIcon.setText(selectedPair.getName());
        queryUserInfos();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_ugc_hit_acts_layout;
    }

    @Override
    protected String getPageName() {
        return "ugccolumn";
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getRightIconRes() {
        return -1;
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected String getTitleText() {
        // Returned as-is, so the title is null when the extra is missing.
        String name=getIntent().getStringExtra("key_title");
        return name;
    }

    @Override
    protected void initData() {
        Logger2.logDebug(TAG, "initData queryUGCUserInfos");
        // Runs after initViews has set selectedPair to the first region, with keywords not yet
        // assigned by any listener.
        queryUserInfos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    private void queryUserInfos() {
        Logger2.logDebug(TAG, "queryUGCUserInfos");
        // The keyboard is closed and progress is shown before either query is sent.
        hideKeyboard(this, searchField);
        showProgress();
        if (StringUtils.isEmpty(keywords)) {
            musicLogic.queryUserInfosByCode(new TaskRequest(TAG, new MusicBaseActivity.SimpleHostedLogicCallback() {
                @Override
                public void onResult(CommandResult result, Object... details) {
                    ResponseResult output = (ResponseResult) result;
                    // The fetcher from the reply replaces dataFetcher, and its first page is
                    // requested at once.
                    dataFetcher = (DataFetcher<UGCUserInfo>) output.fetcher;
                    dataFetcher.fetch(new SearchResultFetchCallback(logicScheduler));
                }
            }), selectedPair.getCode());
        } else {
            // A keyword search resets the region to the first entry, both in the label and in the
            // popup. Keywords and a region filter are therefore never sent together.
            selectedPair = namePairs.get(0);
            titleRightIcon.setText(selectedPair.getName());
            statePopup.setSelectedPosition(0);
            musicLogic.queryUserInfosByKeyword(new TaskRequest(TAG, new MusicBaseActivity.SimpleHostedLogicCallback() {
                @Override
                public void onResult(CommandResult result, Object... details) {
                    ResponseResult output = (ResponseResult) result;
                    dataFetcher = (DataFetcher<UGCUserInfo>) output.fetcher;
                    dataFetcher.fetch(new SearchResultFetchCallback(logicScheduler));
                }
            }), keywords);
        }
    }

    @Override
    protected void onRetryClick() {
        Logger2.logDebug(TAG, "retryData queryUGCUserInfos");
        queryUserInfos();
    }

    /**
     * Each state method pairs list visibility with the empty view. showLoadingState and
     * hideProgress keep the list visible; showProgress, showEmptyState and showNetworkError hide
     * it.
     */
    @Override
    protected void showContent() {
        showList.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.hide();
        }
    }

    /**
     * Show empty state.
     *
     */
    @Override
    protected void showEmptyState() {
        showList.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.showEmpty(getEmptyIconRes(), getEmptyContentText(),
                    getEmptyContentSubtext(), getEmptyDiscoverText(), isEmptyActionVisible());
        }
    }

    @Override
    protected void showLoadingState() {
        showList.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.showLoading();
        }
    }

    @Override
    protected void showNetworkError() {
        showList.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.showNetworkError();
        }
    }

    @Override
    protected void showProgress() {
        showList.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.showProgress();
        }
    }

    @Override
    protected void hideProgress() {
        showList.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.hideProgress();
        }
    }

    @Override
    public void onResult(ResponseResult output) {
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        handleLogicError(output);
    }

    private class SearchResultFetchCallback extends BaseDataFetcher {

        public SearchResultFetchCallback(ListenerHost listenerHost) {
            super(listenerHost);
        }

        @Override
        public <E> void onFetch(ResponseResult output, List<E> result) {
            Logger2.logDebug(TAG,"output = " + output);
            Logger2.logDebug(TAG, "result = " + result);

            // Whatever the outcome, content is shown, the load-more footer is hidden and the
            // keyboard is closed before the result is checked.
            showContent();
            showList.hideLoadMore();
            hideKeyboard(UGCHotActsActivity.this, searchField);

            if(output.success) {
                List<UGCUserInfo> musicList = new ArrayList<>();
                if(result != null) {
                    musicList.addAll((List<UGCUserInfo>) result);
                }
                Logger2.logDebug(TAG, "onFetch, music size is " + musicList.size());
                // An empty page only switches to the empty state and leaves the adapter's data
                // untouched. Otherwise the page is set on the adapter, and hasMore decides whether
                // more pages are offered.
                if (musicList.isEmpty()) {
                    showEmptyState();
                }else {
                    adapter.setData(musicList);
                    adapter.notifyDataSetChanged();
                    showList.setHasMore(dataFetcher.hasMore());
                }
            } else if (output.success2) { // network error
                ToastUtil.tryShowResult(output);
                showNetworkError();
             } else { // server error
                ToastUtil.tryShowResult(output);
                showEmptyState();
                handleLogicError(output);
            }
        }
    }

    private void showKeyboard(Context context, EditText editText) {
        // The field is focused first so the soft keyboard opens for it. Flag 0 requests no special
        // behaviour.
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    private void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed using the field's window token, with no flags.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
