/*
 * Lets the user search for songs to exchange for a commodity, which arrives as JSON in the intent,
 * starting from a list of hot keywords. One PageableListView swaps adapters: it shows the
 * HotKeyWordAdapter while the keyword area is visible and the MusicExchangeAdapter after doSearch.
 * Keyword taps, the Enter key and openSearch all lead to doSearch, which reads the text field and
 * calls searchMusic. searchMusic keeps the returned DataFetcher, SongFetchCallback renders each
 * page, and load-more reuses that fetcher. The clear button resets the field and the results and
 * brings the keyword list back.
 */
package com.music.base.ui.account.userpoint;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.CommodityInfo;
import com.huawei.musicsdk.request.bean.ContentsInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.userpoint.adapter.MusicExchangeAdapter;
import com.music.base.ui.music.search.adapter.HotKeyWordAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.List;

public class ExchangeSongActivity extends MusicBaseActivity {

	private static final String TAG = "ExchangeSongActivity";

	private PageableListView songListView;
	private RelativeLayout hotKeywordsArea;
	private MusicExchangeAdapter songAdapter;
	private HotKeyWordAdapter searchAdapter;

	private ImageButton clearButton;
	private EditText searchField;
	/**
	 * Parsed from the "key_exchange_commodityinfo" intent extra and handed to the song adapter; it
	 * stays null when there is no intent.
	 */
	private CommodityInfo commodityInfo;
	/**
	 * Shared by several listeners. Most paths re-read it from searchField just before use, while
	 * onTextChanged keeps a trimmed copy.
	 */
	private String keyword;
	/**
	 * Set by doSearch and cleared when searchMusic fails or any page arrives. The Enter key
	 * listener checks it to avoid starting a second search while one is running.
	 */
	private boolean searching = false;
	/**
	 * Null until the first successful searchSongs response; each new search replaces it.
	 */
	private DataFetcher<MusicContent> musicDataFetcher;

	private MusicEnums musicLogic = (MusicLogicController)LogicCenter.getInstance().getLogic(LogicType.MusicLogic);

    @Override
    protected void initViews(View view) {
        // Read before the adapter is built, so setCommodityInfo below receives the parsed value.
        if(getIntent()!=null){
        	commodityInfo = JsonUtil.strToCommodityInfo(getIntent().getStringExtra(
        		"key_exchange_commodityinfo"));
		}
		songListView = (PageableListView) view.findViewById(R.id.exchange_music_listview);
		songAdapter = new MusicExchangeAdapter(this,logicScheduler);
		songAdapter.setCommodityInfo(commodityInfo);
		songListView.setListener(new PageableListView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				if(musicDataFetcher == null) {
					Logger2.logWarn(TAG, "moreLayout onclick, mMusicDataFetcher is null");
					return;
				}
				musicDataFetcher.fetch(new SongFetchCallback(logicScheduler));
			}
		});

        hotKeywordsArea = (RelativeLayout) view.findViewById(R.id.hot_keywords_area);
        hotKeywordsArea.setVisibility(View.VISIBLE);
        searchAdapter = new HotKeyWordAdapter(this);
		// The list starts on the keyword adapter. doSearch later swaps in songAdapter, and
		// clearSearchInfo swaps it back.
		songListView.setAdapter(searchAdapter);
		songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks count as keyword picks only while the keyword adapter is showing, that
                // is, while hotKeywordsArea is visible and holds items. Taps on song rows are
                // ignored here.
                if(searchAdapter == null || searchAdapter.getCount() <= 0
                        || hotKeywordsArea.getVisibility() != View.VISIBLE) {
                    return;
                }
                // The picked keyword is written into the field and the cursor is moved to its end,
                // because doSearch reads the keyword back from the field, not from this variable.
                keyword = (String)searchAdapter.getItem(position);
                searchField.setText(keyword);
                searchField.setSelection(searchField.getText().length());
                showProgress();
                doSearch();
            }
        });
		
        // Returns false so the touch still reaches the list for scrolling and clicks; it only
        // dismisses the keyboard.
        songListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                hideKeyboard(ExchangeSongActivity.this, searchField);
                return false;
            }
        });
		loadHotKeywords();
		
		// initSearchBar must run before bindSearchListeners, which attaches listeners to the
		// searchField and clearButton it creates.
		initSearchBar();
		bindSearchListeners();
	}

    @Override
    protected boolean hasTitleTip() {
        return true;
    }

    @Override
    protected String getTipText() {
        return ConfigManager.getInstance().getString("points_exchange_song_toast_message");
    }

	@Override
    protected int getTipTextRes() {
        return -1;
    }

    @Override
    protected int getTipColorRes() {
        return R.drawable.icon_remind;
    }

	/**
	 * Inflates the search bar layout and places it in the title's title_search_view container,
	 * removing whatever that container held.
	 */
	private void initSearchBar() {
		RelativeLayout searchView = (RelativeLayout) View.inflate(this,
				R.layout.widget_titlebar_search_layout, null);
		searchField = (EditText) searchView.findViewById(R.id.search_field);
		searchField.setHint(R.string.gui_point_pagefield_exchange_songs_search_hint);
		searchField.setFocusable(true);
		searchField.setFocusableInTouchMode(true);
		searchField.requestFocus();

		clearButton = (ImageButton) searchView.findViewById(R.id.search_del_icon);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSearchInfo();
			}
		});
		ViewGroup titleSearchView = (ViewGroup)findViewById(R.id.title_search_view);
		titleSearchView.setVisibility(View.VISIBLE);
		titleSearchView.removeAllViews();
		titleSearchView.addView(searchView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT) );
	}
	
	/**
	 * On success, the first element of data is taken as a List of ContentsInfo, which
	 * onSearchResult turns into keyword strings. An empty data array leaves the keyword list as it
	 * was, and failures go to handleLogicError.
	 */
	private void loadHotKeywords() {
		musicLogic.fetchHotKeywords(
				new TaskRequest(TAG, new SimpleHostedLogicCallback() {
					@Override
					public void onResult(CommandResult result, Object... data) {
						searchField.setFocusable(true);
						searchField.setFocusableInTouchMode(true);
						ResponseResult response = (ResponseResult)result;
						if(response.success) {
							List<ContentsInfo> tmpLst = new ArrayList<ContentsInfo>();
							if(data == null || data.length <= 0) {
								return;
							}
							onSearchResult(tmpLst, true, data);
						} else {
							handleLogicError(response);
						}
					}
				}));
	}

	/**
	 * infos starts empty, so the adapter gets exactly the keywords of data[0] in order; for
	 * example, three ContentsInfo entries give three strings. setHasMore(false) turns load-more
	 * off because the keyword list is not paged.
	 */
	private void onSearchResult(List<ContentsInfo> infos, boolean showNumber, Object... data) {
		showContent();
		infos.addAll((List<ContentsInfo>)data[0]);
		Logger2.logDebug(TAG,"onFetch, playlistLst size is " + infos.size());
		List<String> lstStr = new ArrayList<String>();
		for(ContentsInfo info : infos) {
			lstStr.add(info.getKeyWord());
		}
		searchAdapter.setNumberShown(showNumber);
		searchAdapter.setData(lstStr);
		searchAdapter.notifyDataSetChanged();
		songListView.setHasMore(false);
	}

	/**
	 * Returns to the initial screen: a blank keyword, an empty song list, the keyword adapter back
	 * on the list and the keyword area shown. The previous musicDataFetcher is kept.
	 */
	private void clearSearchInfo(){
		Logger2.logDebug(TAG, "clearSearchInfo");
		keyword = "";
		if( !TextUtils.isEmpty(searchField.getText()) ) {
			searchField.setText("");
		}
		showContent();
		songAdapter.setMusicList(new ArrayList<MusicContent>());
		songAdapter.notifyDataSetChanged();
		songListView.setAdapter(searchAdapter);
		hotKeywordsArea.setVisibility(View.VISIBLE);
	}

	private void bindSearchListeners() {
		searchField.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Logger2.logDebug(TAG, "bindListener, onEditorAction, keyCode = " + keyCode + ", event = " + event);
				// Enter with an empty field does nothing. With text, it searches unless searching
				// is set. It returns false either way, leaving the key event unconsumed.
				if(keyCode == KeyEvent.KEYCODE_ENTER) {
					keyword = searchField.getText().toString();
					if(TextUtils.isEmpty(keyword)) {
						return false;
					}
					if(!searching) {
						doSearch();
					}
				}
				return false;
			}
		});
		searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
				Logger2.logDebug(TAG, "bindListener, onEditorAction, actionId = " + actionId + ", event = " + event);
				// An IME search action on an empty field keeps focus and reopens the keyboard.
				// With text, it falls through to the send/Enter check below.
				if(actionId == EditorInfo.IME_ACTION_SEARCH ) {
					keyword = searchField.getText().toString();
					if(StringUtils.isEmpty(keyword)) {
						searchField.requestFocus();
						showKeyboard(ExchangeSongActivity.this, searchField);
						return true;
					}
				}
                // For send or Enter, the keyboard is hidden. An empty field brings the keyboard
                // back and returns false; a non-empty field returns true, consuming the action
                // without calling doSearch.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideKeyboard(ExchangeSongActivity.this, searchField);
                	keyword = searchField.getText().toString();
                	if(StringUtils.isEmpty(keyword)) {
                		searchField.requestFocus();
                		showKeyboard(ExchangeSongActivity.this, searchField);
                		return false;
                	}
                    return true;
                }
				return false;
			}
		});
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				Logger2.logDebug(TAG, "bindListener, afterTextChanged");
				// The clear button is visible only while the field holds text.
				if ((s == null) || TextUtils.isEmpty(s.toString())) {
					clearButton.setVisibility(View.GONE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps a trimmed copy. doSearch and the other listeners overwrite it with the
				// untrimmed text before searching.
				keyword = searchField.getText().toString().trim();
			}
		});
	}

	/**
	 * Focus is requested first because showSoftInput acts on a focused view.
	 */
	private void showKeyboard(Context context, EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}

	private void hideKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Re-reads the untrimmed field text; an empty field shows a toast and leaves the screen
	 * unchanged. Otherwise it hides the keyword area and puts songAdapter on the list before the
	 * request starts, so item clicks stop acting as keyword picks while results load.
	 */
	private void doSearch() {
		keyword = searchField.getText().toString();
		if( TextUtils.isEmpty(keyword) ) {
			ToastUtil.showToast(ConfigManager.getInstance().getString("search_empty_keyword"));
			return;
		}
		hotKeywordsArea.setVisibility(View.GONE);
		songListView.setAdapter(songAdapter);
		hideKeyboard(this, searchField);
		searching = true;
		showProgress();
		searchMusic();
	}

	/**
	 * Passes keyword both as the request tag and as the query argument. A failure clears searching
	 * and the progress view. Success replaces musicDataFetcher and fetches through
	 * SongFetchCallback.
	 */
	private void searchMusic() {
		musicLogic.searchSongs(
				new TaskRequest(TAG, new SimpleHostedLogicCallback() {
					@Override
					public void onResult(CommandResult result, Object... data) {
						ResponseResult response = (ResponseResult)result;
						if(!response.success) {
							showContent();
							searching = false;
							handleLogicError(response);
							return;
						}
						musicDataFetcher =
								(DataFetcher<MusicContent>)response.fetcher;
						musicDataFetcher.fetch(new SongFetchCallback(logicScheduler));
					}
				}).setTag(keyword),keyword);

	}
	
	/**
	 * As in the key handlers, the keyword comes from the field; doSearch reads it again itself.
	 */
	@Override
	protected void openSearch() {
		keyword = searchField.getText().toString();
		doSearch();
	}

	/**
	 * Clears the adapter first so the empty state is not shown with old song rows still in the
	 * list.
	 */
	private void showEmptySongs() {
		songAdapter.setMusicList(new ArrayList<MusicContent>());
		songAdapter.notifyDataSetChanged();
		showEmptyState();
	}

	@Override
	protected void onClubClick() {}

	@Override
	protected void initData() {}

	@Override
    protected String getEmptyContentText() {
        return ConfigManager.getInstance().getString("exchange_song_empty_maintitle");
    }
	
	@Override
    protected String getEmptyContentSubtext() {
        return ConfigManager.getInstance().getString("exchange_song_empty_subtitle");
    }

    @Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.activity_exchange_song_layout;
	}
	
	@Override
	protected int getRightIconRes() {
		return R.drawable.title_search_btn;
	}
	
	private class SongFetchCallback extends BaseDataFetcher {
		public SongFetchCallback(ListenerHost scheduler) {
			super(scheduler);
		}

		@Override
		public <E> void onFetch(ResponseResult result, List<E> data) {
			showContent();
			songListView.onLoadComplete();
			// Every page answer, success or not, clears searching so Enter can start a new search.
			searching = false;
			if (result.success) {
				List<MusicContent> tempMusicList = new ArrayList<MusicContent>();
				// A successful but empty page clears the list and shows the empty state, whichever
				// page it is.
				if(data == null || data.isEmpty()){
					showEmptySongs();
					return;
				}
				tempMusicList.addAll((List<MusicContent>)data);
				Logger2.logDebug(TAG,"onFetch, musicLst size is " + tempMusicList.size());

				// setMusicList receives only this page's songs; hasMore from the fetcher keeps
				// load-more on or turns it off.
				songAdapter.setMusicList(tempMusicList);
				songAdapter.notifyDataSetChanged();
				songListView.setHasMore(musicDataFetcher.hasMore());
			} else {
				// Errors always go to handleLogicError. A later page also gets a toast and keeps
				// the current songs, while a first-page failure empties the list.
				Logger2.logDebug(TAG, "connErr : resultCode : " + result.resultCode);
				handleLogicError(result);
				if (!musicDataFetcher.isFirstPage()) {
					ToastUtil.tryShowResult(result);
				} else {
					showEmptySongs();
				}
			}
		}
	}
}
