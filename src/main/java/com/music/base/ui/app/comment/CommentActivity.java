/*
 * Shows the comments for one content item and lets the user post, reply to and delete comments.
 * The song header is filled from intent extras in initData, which relies on the views that
 * initViews looks up. Three kinds of query feed one expandable adapter: latest, trending and the
 * single comment the page was opened for. Each fetch creates a CommentFetchCallback, which raises
 * the shared pendingRequests count, and the page settles its empty, error or refresh state only
 * when that count falls back to zero. Keyboard state from KeyBoardLayout is routed through
 * keyboardHandler, which resizes the input box and switches between plain posting and reply mode.
 */
package com.music.base.ui.app.comment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.comment.adapter.CommentExpandableListAdapter;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.ToastUtil;
import com.music.base.widget.BaseExpandableListView;
import com.music.base.widget.ContentTabController;
import com.music.base.widget.KeyBoardLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MoreActionCallback so the comment menu opened through MusicMoreManager can hand a
 * chosen comment back to onSelected, which deletes it.
 */
public class CommentActivity extends MusicBaseActivity implements MusicMoreManager.MoreActionCallback  { 

    /**
     * The limit is enforced twice: by the text watcher while typing and again in postComment
     * before sending. It is also the counter value shown when the box is empty.
     */
    private static final int MAX_COMMENT_LEN = 200;

    /**
     * The order value is sent to queryComments and also given to CommentFetchCallback, so
     * showComments can pick which adapter group receives the results.
     */
    private static final String ORDER_BY_NEW = "1";

    /**
     * Trending queries are skipped entirely unless the config flag checked in loadComments is on.
     */
    private static final String ORDER_BY_HOT = "2";

    /** Order value used when fetching the single comment the page was opened for. */
    private static final String ORDER_BY_SELF = "-1";

    /**
     * Compared with the state that KeyBoardLayout reports to its listener.
     */
    private static final int KEYBOARD_STATE_HIDDEN = -2;

    private static final int KEYBOARD_STATE_SHOWN = -3;

    /**
     * Message codes handled by keyboardHandler. The handler is also passed to
     * MusicMoreManager.showCommentMore.
     */
    private static final int MSG_KEYBOARD_SHOW = 19070978;

    private static final int MSG_KEYBOARD_HIDE = 19070979;

    /**
     * Intent extra keys. They are read in initData, and the current-comment id is read again on
     * every reload in loadCurrentComment.
     */
    private static final String PARAM_CONTENT_TYPE = "param_content_type";

    private static final String PARAM_CONTENT_ID = "param_content_id";

    private static final String PARAM_CONTENT_NAME = "param_content_name";

    private static final String PARAM_COMMENT_ALBUM_NAME = "param_comment_album_name";

    private static final String PARAM_COMMENT_ARTIST_NAME = "param_comment_artist_name";

    private static final String PARAM_COMMENT_SCORE = "param_comment_score";

    private static final String PARAM_COMMENT_SONG_IMG = "param_comment_song_img";

    private static final String PARAM_CURRENT_COMMENT_Id = "param_current_comment_Id";

    /**
     * Hosts the status view. It is shown while the keyboard is hidden and hidden while the
     * keyboard is up.
     */
    private RelativeLayout exceptionLayout;

    private ContentTabController statusView;

    /**
     * Resolved once when the activity is constructed. Every query, send and delete request goes
     * through this logic object.
     */
    private MusicEnums musicService = (MusicEnums) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    
    private KeyBoardLayout keyBoardLayout;

    /**
     * Its rating is the score that postComment sends. It is hidden while replying, because replies
     * carry a fixed score.
     */
    private RatingBar gradeDownBar;

    /**
     * The inner box whose height setInputHeight switches between the normal and big dimensions.
     */
    private RelativeLayout inputLayout;

    private RelativeLayout footLayout;

    private View inputCommentLayout;

    /**
     * Overlay shown while the keyboard is up. Tapping it hides the keyboard through onClick.
     */
    private View contentMark;
    
    private EditText commentEdit;

    private RatingBar gradeBar;
    
    private TextView numberView;

    /**
     * Holds three groups: the current comment, the latest comments and the trending comments.
     */
    private CommentExpandableListAdapter commentAdapter;
    
    private PullDownRefreshLayout refreshLayout;
    
    /**
     * Only the fetcher from a latest-order query is kept here. Load-more paging, the first-page
     * score check and hasMore all read it, so it stays null until the first latest-order result
     * arrives.
     */
    private DataFetcher<CommentInfo> commentFetcher;
    
    private BaseExpandableListView commentList;

    private LinearLayout titleLayout;
    
    /**
     * Set whenever the comment menu opens for a comment. onClick uses it as the reply target when
     * sending in reply mode.
     */
    private CommentInfo selectedComment;
    
    private String contentId;

    private TextView songNameView;

    private TextView albumNameView;

    private TextView artistNameView;

    private RatingBar scoreBar;

    private ImageView songImage;

    private MusicEnums.MusicContentType contentType;

    private String contentName;

    /**
     * Number of CommentFetchCallback instances created but not yet delivered. The constructor
     * increments it and onFetch decrements it.
     */
    private int pendingRequests = 0;

    /**
     * Turned on by the keyboard-shown message when the reply flag is stored. It is turned off
     * after a send or when the keyboard hides.
     */
    private boolean replying = false;

    /**
     * Set by pull-to-refresh. It decides whether the finish methods notify the refresh layout or
     * end a list load-more.
     */
    private boolean refreshing;

    /**
     * True when the intent names a current comment. It is cleared once that comment proves missing
     * or not in status "0", so later reloads stop querying it.
     */
    private boolean hasCurrentComment;
    
    /**
     * Keeps the typed text within MAX_COMMENT_LEN and updates the remaining-characters counter.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        
        // Last text of accepted length. It is restored when an edit pushes the text past the
        // limit.
        String lastText = "";
        
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            
            String commmentStr = charSequence.toString();
            if(!StringUtils.isEmpty(commmentStr)){
                
                // For example, 150 characters leaves 50. Over-long text would go negative, so the
                // value is clamped to 0.
                int leftNumber = MAX_COMMENT_LEN - commmentStr.length();
                
                if(leftNumber < 0){
                    leftNumber = 0;
                }
                
                numberView.setText(String.valueOf(leftNumber));
                
                // Restoring lastText through setText fires this watcher again with the shorter
                // text, which recomputes the counter from the accepted text.
                if(commmentStr.length() > MAX_COMMENT_LEN){
                    
                    // The cursor is placed one before the end of the rejected edit, but clamped to
                    // the restored length. For example, a paste that makes 230 characters with the
                    // cursor at 230 gives index 229; if lastText has 195 characters, the cursor
                    // goes to 195.
                    int index = commentEdit.getSelectionEnd() - 1;
                    
                    commentEdit.setText(lastText);
                    
                    if(index < lastText.length()){
                        commentEdit.setSelection(index);
                    }else{
                        commentEdit.setSelection(lastText.length());
                    }
                    ToastUtil.showToast(ConfigManager.getInstance().getString("comment_message_too_long"));
                    return;
                }else{
                    // Only text within the limit becomes the restore point.
                    lastText = commmentStr;
                }
            }else{
             // An empty box shows the full allowance of 200.
             numberView.setText(String.valueOf(MAX_COMMENT_LEN));
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count,
                int after) {
            
        }
        @Override
        public void afterTextChanged(Editable editable) {
            
        }
    };

    /**
     * Only onRefresh acts; the other pull callbacks are intentionally empty.
     */
    protected class RefreshListener implements PullActionListener 
    {
       
        @Override
         public void onRefreshComplete(PullDownRefreshLayout layout)
        {
     }
     
        @Override
         public void onRelease(PullDownRefreshLayout layout)
        {
     }
     
        @Override
         public void onRefresh(PullDownRefreshLayout layout)
        {
            // Set before the loads so that finishRefreshSuccess or finishRefreshFailed notifies
            // the refresh layout rather than the list.
            refreshing = true;
            // Each load that actually issues a query adds one pending fetch, and the refresh
            // finishes when all of them have answered.
            loadComments(ORDER_BY_NEW);
            loadComments(ORDER_BY_HOT);
            loadCurrentComment();
            GaTool.submitEvent("refresh", getPageName());
     }
     
     
        @Override
         public void onPull(PullDownRefreshLayout layout) 
    {
     }
     
        @Override
         public void onCancel(PullDownRefreshLayout layout)
        {
     }
    }

    /**
     * Created during activity construction, so it is bound to that thread's looper. It applies all
     * keyboard-driven layout changes.
     */
    private Handler keyboardHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) { 
            switch (msg.what) {
            
            // Keyboard hidden: the input collapses, the overlay, title, counter and footer go
            // away, and the status area and rating bar return. The reply flag is cleared in both
            // the shared store and the field.
            case MSG_KEYBOARD_HIDE:
                setInputHeight(getNormalInputHeight());
                contentMark.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                numberView.setVisibility(View.GONE);
                inputCommentLayout.requestLayout();
                exceptionLayout.setVisibility(View.VISIBLE);
                footLayout.setVisibility(View.GONE);
                gradeDownBar.setVisibility(View.VISIBLE);
                // Clearing the stored flag stops a later keyboard-shown message from being taken
                // as a reply.
                GlobalDataStore.getInstance().saveString("replycomment", String.valueOf(false));
                replying = false;
                break;

            // Keyboard shown: the input expands and the overlay, counter and footer appear, while
            // the status area is hidden.
            case MSG_KEYBOARD_SHOW:
                setInputHeight(getBigInputHeight());
                contentMark.setVisibility(View.VISIBLE);
                numberView.setVisibility(View.VISIBLE);
                inputCommentLayout.requestLayout();
                exceptionLayout.setVisibility(View.GONE);
                footLayout.setVisibility(View.VISIBLE);
                // The flag is stored as the text "true" or "false". When it reads true this show
                // starts a reply, so the rating bar is hidden, the edit box is focused and the
                // flag is reset for next time.
                String valueStr = GlobalDataStore.getInstance().getStoredString("replycomment");
                if (!StringUtils.isEmpty(valueStr) && Boolean.parseBoolean(valueStr)) {
                    replying = true;
                    gradeDownBar.setVisibility(View.GONE);
                    openSoftInput(CommentActivity.this, commentEdit);
                    GlobalDataStore.getInstance().saveString("replycomment", String.valueOf(false));
                }
                break;
                
            default:
                break;
            }
            
        };
    };
    

	@Override
    protected void initViews(View rootView) {
        keyBoardLayout = (KeyBoardLayout) rootView.findViewById(R.id.comment_root_layout);
        keyBoardLayout.setOnkbdStateListener(new KeyBoardLayout.OnKbdStateListener() {
            @Override
            public void onKbdStateChanged(int state) {
                // Any other reported state is ignored.
                if (state == KEYBOARD_STATE_HIDDEN) {
                    keyboardHandler.sendEmptyMessage(MSG_KEYBOARD_HIDE);
                } else if (state == KEYBOARD_STATE_SHOWN) {
                    keyboardHandler.sendEmptyMessage(MSG_KEYBOARD_SHOW);
                }
            }
        });
        refreshLayout = (PullDownRefreshLayout)rootView.findViewById(R.id.pulldown_view);
        refreshLayout.setPullActionListener(new RefreshListener());
		// Inflated with no parent and added to the list before setAdapter, as ListView requires on
		// older platform levels.
		View headView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_comment_head_layout, null);
		
		songImage = (ImageView)headView.findViewById(R.id.comment_song_img);
		songNameView = (TextView) headView.findViewById(R.id.comment_song_name);
		albumNameView = (TextView)headView.findViewById(R.id.comment_album_name);
		artistNameView = (TextView)headView.findViewById(R.id.comment_artist_name);
		scoreBar = (RatingBar)headView.findViewById(R.id.comment_rating_bar);
		
		commentList = (BaseExpandableListView) rootView.findViewById(R.id.list);
		commentAdapter = new CommentExpandableListAdapter(this);
		commentList.addHeaderView(headView);
		
		commentList.setAdapter(commentAdapter);
		// Load-more always pages the latest-order fetcher. It needs commentFetcher to have been
		// set by a latest-order query result first.
		commentList.setListener(new BaseExpandableListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                commentFetcher.fetch(new CommentFetchCallback(ORDER_BY_NEW));
            }
        });
		
		// The reply and delete menus are wired up only when AppTool reports support for them.
		if (AppTool.isSupportReplyOrDelete()) {
            commentList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                        int childPosition, long id) {
                    // Opens the comment menu for the tapped child and remembers that comment as
                    // the reply target.
                    CommentInfo commentInfo = (CommentInfo) commentAdapter
                            .getChild(groupPosition, childPosition);
                            MusicMoreManager.getInstance().showCommentMore(CommentActivity.this,
                            CommentActivity.this, GaEvent.create(getPageName(), null,
                                            commentInfo.getCommentID()), keyboardHandler, commentInfo);
                    selectedComment = commentInfo;
                    return true;
                } 
            }); 
            commentList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { 
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // Group and child positions come from tags that the adapter sets on the row
                    // view. Rows lacking either tag are ignored, but the long click is still
                    // consumed.
                    if(view.getTag(R.id.nickname) != null && view.getTag(R.id.original_comment) != null){
                        int groupPosition = (Integer) view.getTag(R.id.nickname);
                        int childPosition = (Integer) view.getTag(R.id.original_comment);
                        CommentInfo commentInfo = (CommentInfo) commentAdapter.getChild(groupPosition, childPosition);
                                MusicMoreManager.getInstance().showCommentMore(CommentActivity.this,
                                CommentActivity.this, GaEvent.create(null, getPageName(), getTitleText())
                                        , keyboardHandler, commentInfo);
                        selectedComment = commentInfo;
                    }
                    return true; 
                }
            });
        }
		// Group clicks are consumed so groups can never collapse. showComments expands all of them
		// after every update.
		commentList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		
		contentMark = rootView.findViewById(R.id.comment_content_mark);
		contentMark.setOnClickListener(this);
		
		// The input views must exist before the keyboard handler or onClick touch them.
		initInputLayout();
		exceptionLayout = (RelativeLayout) findViewById(R.id.comment_exception_view);
        // The status view's retry reloads the same three sources as a pull refresh, and its
        // navigate action returns home.
        statusView = new ContentTabController();
        View statusContent = statusView.createView(this, new ContentTabController.EmptyStateListener() {
            @Override
            public void onRetry() {
        		showProgress();
                loadComments(ORDER_BY_NEW);
                loadComments(ORDER_BY_HOT);
                loadCurrentComment();
            }
            @Override
            public void onNavigate() {
                goToHome();
            }
        }, GaEvent.create(null, getPageName(), getTitleText()));
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                exceptionLayout.addView(statusContent, layoutParams);
        // showContent makes the list visible, so it is hidden again right after. The list stays
        // hidden until showComments reveals it when the first results arrive.
        showContent();
        commentList.setVisibility(View.GONE);
	}
	
	/**
	 * Same reload set as the status view's retry: show progress, then latest, trending and the
	 * current comment.
	 */
	@Override
	protected void onRetryClick() {
		showProgress();
		
		loadComments(ORDER_BY_NEW);
		loadComments(ORDER_BY_HOT);
		
		loadCurrentComment();
	}
	
	private void initInputLayout() {
	    inputCommentLayout = findViewById(R.id.input_comment_layout);
        inputLayout = (RelativeLayout) inputCommentLayout.findViewById(R.id.comment_input_layout);
        commentEdit = (EditText) inputCommentLayout.findViewById(R.id.comment_edit);
        commentEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        commentEdit.addTextChangedListener(textWatcher);
        titleLayout = (LinearLayout) inputCommentLayout.findViewById(R.id.add_comment_title_lay);
        View cancelView = inputCommentLayout.findViewById(R.id.conment_cancel_lay);
        View okView = inputCommentLayout.findViewById(R.id.conment_ok_lay);
        gradeBar = (RatingBar) inputCommentLayout.findViewById(R.id.comment_grade);
        // Both rating bars start at full stars.
        gradeBar.setRating(gradeBar.getNumStars());
        
        gradeBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of 0 is replaced by 1, so the user can never leave a bar at zero.
                ratingBar.setRating(0f == rating ? 1 : rating);
            }
        });
        
        numberView = (TextView) inputCommentLayout.findViewById(R.id.comment_number);
        footLayout = (RelativeLayout) inputCommentLayout.findViewById(R.id.comment_foot_lay);
        gradeDownBar = (RatingBar) inputCommentLayout.findViewById(R.id.comment_grade_down);
        gradeDownBar.setRating(gradeDownBar.getNumStars());
        
        gradeDownBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(0f == rating ? 1 : rating);
            }
        });
        Button send = (Button)inputCommentLayout.findViewById(R.id.comment_send);
        send.setText((String) ConfigManager.getInstance().getValue("comment_pagefield_comment_send"));
        send.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    } 

    private int getNormalInputHeight(){
        int twoLineHeight = getResources().getDimensionPixelSize(R.dimen.comment_input_height_normal);
        return twoLineHeight;
    }
    
    private int getBigInputHeight() {
        int twoLineHeight = getResources().getDimensionPixelSize(R.dimen.comment_input_height_big);
        return twoLineHeight;
    }
    
    /**
     * The existing layout params are changed in place and set back, so the new height takes effect
     * on the next layout pass.
     */
    private void setInputHeight(int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputLayout.getLayoutParams();
        params.height = height;
        inputLayout.setLayoutParams(params);
        inputLayout.requestLayout();
    }

	@Override
	protected void initData() {
	    // Falls back to the music type's code when the extra is absent. fromCode may return null,
	    // which the type check below tolerates.
	    contentType = MusicEnums.MusicContentType.fromCode(getIntent().getIntExtra(PARAM_CONTENT_TYPE, MusicEnums.MusicContentType.music.getValue()));
        contentId = getIntent().getStringExtra(PARAM_CONTENT_ID);
		contentName = getIntent().getStringExtra(PARAM_CONTENT_NAME);
		String albumName = getIntent().getStringExtra(PARAM_COMMENT_ALBUM_NAME);
		String artistName = getIntent().getStringExtra(PARAM_COMMENT_ARTIST_NAME);
		// The score extra is on a doubled scale; setScore halves it into stars.
		int score = getIntent().getIntExtra(PARAM_COMMENT_SCORE, 0);
		String songPhotoUrl = getIntent().getStringExtra(PARAM_COMMENT_SONG_IMG);
		
		songNameView.setText(contentName);
		// Videos have no album, so the album line is hidden for that type.
		if (contentType != null && contentType.getValue() == MusicEnums.MusicContentType.mv.getValue()){
		    albumNameView.setVisibility(View.GONE);
		} else {
		    albumNameView.setVisibility(View.VISIBLE);
            albumNameView.setText(StringUtils.isEmpty(albumName) ? "" : albumName);
		}
	    
		artistNameView.setText(StringUtils.isEmpty(artistName) ? "" : artistName);
		
		setScore(score);
		
	    loadSongImage(songPhotoUrl);
		// Trending is queried only if enabled, so either two or three fetches may be pending here.
		showProgress();
		loadComments(ORDER_BY_NEW);
		loadComments(ORDER_BY_HOT);
		
		// The current comment is loaded only when its id was passed in. hasCurrentComment then
		// lets later reloads repeat the query.
		String currentCommentId = getIntent().getStringExtra(PARAM_CURRENT_COMMENT_Id);
		if (!StringUtils.isEmpty(currentCommentId)) {
		    hasCurrentComment = true;
		    loadCurrentComment();
		}
	}
	
	 /**
	  * The incoming score is halved for display, so 7 shows 3.5 stars. The rating is reset to 0
	  * before the new value is applied.
	  */
	 private void setScore(int score) {
	     scoreBar.setRating(0);
	      scoreBar.setRating((float) score/2f);
     }

    /**
     * Without a URL the default album art is loaded directly; with one, the same art serves as the
     * placeholder.
     */
    private void loadSongImage(String imgUrl) {
        if (StringUtils.isEmpty(imgUrl)) {
            GlideUtils.loadResourceImage(this, R.drawable.albums_bg_default, songImage);
	    } else {
	        GlideUtils.loadImageSquare(this, imgUrl, songImage, R.drawable.albums_bg_default);
	    }
	}

	@Override
    public void onClick(View view){
        super.onClick(view);
        int id = view.getId();
        // In reply mode the send button posts to selectedComment, and replying is reset at once
        // rather than waiting for the keyboard to hide.
        if (id == R.id.comment_send) {
            if(!replying){
                submitComment(null, false);
            } else {
                submitComment(selectedComment.getCommentID(), true);
                replying = false;
            }
        } else if (id == R.id.conment_cancel_lay || id == R.id.comment_content_mark) {
            hideSoftInput();
        }
	}

    /**
     * Deletes the comment chosen in the menu. A null argument is only logged.
     */
    @Override
    public void onSelected(Object info) {
        final CommentInfo commentInfo = (CommentInfo) info;
        if (null == commentInfo) {
            Logger2.logDebug(getTag(), "onClickDelete | commentInfo is null");
            return;
        }
        musicService.deleteComment(new TaskRequest(getTag(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... arg1) { 
                ResponseResult response = (ResponseResult) result;
                // A query-type response replaces commentFetcher and refetches the latest order. An
                // update-type response shows a toast and reloads.
                if (ResponseResult.CommandType.ForQueryCommand == response.type) {
                    commentFetcher = (DataFetcher<CommentInfo>)response.fetcher;
                    commentFetcher.fetch(new CommentFetchCallback(ORDER_BY_NEW)); 
                } else if (ResponseResult.CommandType.ForUpdateCommand == response.type) {
                    ToastUtil.tryShowResult(response);
                    // On success only trending and the current comment are reloaded here. On
                    // failure all three sources are reloaded after the error is handled.
                    if (response.success) { 
                        showProgress();
                        loadComments(ORDER_BY_HOT); 
                        loadCurrentComment();
                    } else { 
                        handleLogicError(response);
                        showProgress();
                        loadComments(ORDER_BY_NEW);
                        loadComments(ORDER_BY_HOT);
                        loadCurrentComment();
                    }
                }
            }
        })
        , commentInfo.getCommentID(), contentType, contentId);
    }
	
    /**
     * The keyboard is hidden first, so the hidden message collapses the input before the request
     * starts.
     */
    private void submitComment(String commentId, boolean isReplyCommnet) {
        hideSoftInput();
        postComment(commentId, isReplyCommnet);
    }

    private void postComment(String commentId, boolean isReplyCommnet) {
        String comment = commentEdit.getText().toString();
        // Three checks run in turn: empty text, text over the limit, then a zero score. Each
        // failure shows a toast and sends nothing.
        if (StringUtils.isEmpty(comment)) {
            ToastUtil.showToast(ConfigManager.getInstance().getString("comment_imput"));
            return;
        } else if (comment.length() > MAX_COMMENT_LEN) {
            ToastUtil.showToast(ConfigManager.getInstance().getString("comment_message_too_long"));
            return;
        }

        // The cast applies to the rating before doubling, so 4 stars gives a score of 8. A rating
        // of 0 gives 0, which is rejected below.
        int score = (int) gradeDownBar.getRating() * 2;
        Logger2.logDebug(getTag(), "comment score = " + score);

        if (0 == score) {
            ToastUtil.showStringResource(R.string.gui_comment_message_no_score);
            return;
        }
        String scoreStr = String.valueOf(score);
        // Replies always carry a score of "10", whatever the rating bar shows.
        if (isReplyCommnet) {
            scoreStr = "10";
        }

        showProgress();
        musicService.sendComment(new TaskRequest(getTag(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... arg1) {
                ResponseResult response = (ResponseResult) result; 
                if (ResponseResult.CommandType.ForQueryCommand == response.type) {
                    commentFetcher = (DataFetcher<CommentInfo>)response.fetcher;
                    commentFetcher.fetch(new CommentFetchCallback(ORDER_BY_NEW)); 
                } else if (ResponseResult.CommandType.ForUpdateCommand == response.type) {
                    ToastUtil.tryShowResult(response);
                    // The edit box is cleared whether the send succeeded or failed. The reloads
                    // differ: success skips requerying the latest order.
                    if (result.success) { 
                        commentEdit.setText("");  
                        loadComments(ORDER_BY_HOT); 
                        loadCurrentComment();
                    } else { 
                        commentEdit.setText("");  
                        loadComments(ORDER_BY_NEW);
                        loadComments(ORDER_BY_HOT);
                        loadCurrentComment();
                    }
                } 
                // Runs for both response types, so any failed response reaches handleLogicError.
                if (!response.success) { 
                    handleLogicError(response);
                }
            }
        })
        .setTag(contentName), contentType, contentId, scoreStr, comment, commentId);
    }

    /**
     * Trending is skipped unless the config flag equals "1". When skipped, no callback is created,
     * so pendingRequests is not raised for it.
     */
    private void loadComments(String string) {
        if (!"1".equals(ConfigManager.getInstance().getString("is_support_comment_praise"))
                && ORDER_BY_HOT.equals(string)) {
            return;
        }
        musicService.queryComments(new TaskRequest(getTag(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... arg1) {
                ResponseResult response = (ResponseResult) result;
                // Only the latest-order fetcher is kept for paging. A trending fetcher is used
                // once and discarded.
                if (ORDER_BY_NEW.equals(string)) {
                    commentFetcher = (DataFetcher<CommentInfo>)response.fetcher;
                    commentFetcher.fetch(new CommentFetchCallback(string));
                } else {
                    response.fetcher.fetch(new CommentFetchCallback(string));
                }
            }
        })
        .setTag(contentName), contentType, contentId, string);
    }
    
    /**
     * Queries by comment type, using the stored comment id as the content id and order "1". Its
     * results are routed to the current-comment group through ORDER_BY_SELF.
     */
    private void loadCurrentComment() {
        final String currentCommentId = getIntent().getStringExtra(PARAM_CURRENT_COMMENT_Id);
        if (!hasCurrentComment || StringUtils.isEmpty(currentCommentId)) {
            return;
        }
        musicService.queryComments(new TaskRequest(getTag(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... arg1) {
                ResponseResult response = (ResponseResult) result;
                response.fetcher.fetch(new CommentFetchCallback(ORDER_BY_SELF));
            }
        })
        .setTag(contentName), MusicEnums.MusicContentType.commenttype, currentCommentId, "1");
    }

    /**
     * Each instance counts as one pending fetch from construction until onFetch. The orderBy value
     * it carries decides which adapter group gets the results.
     */
    private class CommentFetchCallback extends BaseDataFetcher {
        private String orderBy = ORDER_BY_NEW;
        public CommentFetchCallback(String orderBy) {
            super(logicScheduler);
            this.orderBy = orderBy;
            pendingRequests++;
        }
       
        @Override
        public <E> void onFetch(ResponseResult response, List<E> arg1) {
            pendingRequests--;
            // The list is shown whenever the count reaches zero. Failure handling below can then
            // replace it with the error or empty view.
            if (pendingRequests == 0) {
                showContent();
            }
            if (response.success) {
                // A null result list becomes an empty list, so showComments always receives a
                // non-null list.
                List<CommentInfo> queryList = new ArrayList<CommentInfo>();
                if (null != arg1) {
                    queryList.addAll((List<CommentInfo>) arg1);
                }
                Logger2.logDebug(getTag(), "onFetch, comment size is " + queryList.size());
                showComments(orderBy, queryList);
                // On the first page of the latest fetcher, a string extra object is read as the
                // item's score and replaces the header rating.
                if (null != commentFetcher && commentFetcher.isFirstPage()) {
                    Object object = commentFetcher.getExtraObj();
                    if (null != object && object instanceof String) {
                        setScore(StringUtils.parseIntOrZero((String) object));
                    }
                }
                // The empty state waits until every pending fetch has answered. That way an empty
                // trending list cannot blank the page while latest results are still loading.
                if (pendingRequests == 0) {
                    if (commentAdapter.isEmpty()) {
                        showEmptyState();
                    }
                    finishRefreshSuccess();
                }
            } else {
                // success2 splits the failures. When it is true the network error view is shown;
                // otherwise the empty state is shown and the error goes to handleLogicError. A
                // later page toasts through tryShowResult, while a first page, or no fetcher at
                // all, uses showResultIfReady.
                if (response.success2) {
                    if (null != commentFetcher && !commentFetcher.isFirstPage()) { 
                        ToastUtil.tryShowResult(response);
                    } else {
                        ToastUtil.showResultIfReady(response);
                    }
                    showNetworkError();
                    finishRefreshFailed();
                } else {
                    if (null != commentFetcher && !commentFetcher.isFirstPage()) { 
                        ToastUtil.tryShowResult(response);
                    } else {
                        ToastUtil.showResultIfReady(response);
                    }
                    showEmptyState();
                    finishRefreshFailed();
                    handleLogicError(response);
                }
            }
        } 
    }
    
    /**
     * Routes results by order. For the current comment, only the first item is used, and it is
     * kept only when its status is "0". Any other status clears it with a deleted-comment toast.
     * An empty result clears it silently. Either way hasCurrentComment becomes false.
     */
    private void showComments(String order, List<CommentInfo> comments) {
        commentList.setVisibility(View.VISIBLE); 
	    if (ORDER_BY_SELF.equals(order)) {
	        if (!comments.isEmpty()) {
                CommentInfo commentInfo = comments.get(0);
                if (!"0".equals(commentInfo.getStatus())) {
                    commentAdapter.setCurrentComment((CommentInfo) null);
                    hasCurrentComment = false;
                    ToastUtil.showToast(ConfigManager.getInstance().getString("inbox_to_comment_delete_message"));
                } else {
                    commentAdapter.setCurrentComment(comments.get(0));
                }
            } else {
                commentAdapter.setCurrentComment((CommentInfo) null);
                hasCurrentComment = false;
            }
        } else if (ORDER_BY_NEW.equals(order)) {
            commentAdapter.setLatestComments(comments); 
        } else {
            commentAdapter.setTrendingComments(comments); 
        }
        // hasMore is always taken from the latest fetcher, whichever order just arrived.
        commentAdapter.notifyDataSetChanged();
        if (null != commentFetcher) {
            commentList.setHasMore(commentFetcher.hasMore());
        }
        // Groups must be re-expanded after each update because group clicks are blocked and users
        // cannot expand them.
        for (int i = 0; i < commentAdapter.getGroupCount(); i++) {
            commentList.expandGroup(i);
        }
    }
    
    /**
     * A pull refresh is ended through the refresh layout and the flag is cleared; any other fetch
     * ends the list's load-more.
     */
    private void finishRefreshSuccess() {
        if (refreshing) {
            refreshing = false;
            refreshLayout.notifyRefreshSuccess();
        } else {
            commentList.finishLoadMore();
        }
    }

    private void finishRefreshFailed() {
        if (refreshing) {
            refreshing = false;
            refreshLayout.notifyRefreshFailed();
        } else {
            commentList.finishLoadMore();
        }
    }
    
    @Override
    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the edit box's window token, so it works whichever view currently has focus.
        imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }
    
    private void openSoftInput(Context context, EditText editText) {
          // The edit box is focused first, because showSoftInput acts on the focused view.
          editText.requestFocus();
          InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
          imm.showSoftInput(editText, 0);
    }
 
    /**
     * Empty-state title and subtitle come from config strings.
     */
    @Override
	protected String getEmptyContentText() {
		return ConfigManager.getInstance().getString("comments_empty_maintitle");
	}

	@Override
	protected String getEmptyContentSubtext() {
		return ConfigManager.getInstance().getString("comments_empty_subtitle");
	}

	/**
	 * Progress here only hides the status view.
	 */
	@Override
	protected void showProgress() {
		if (null != statusView) {
			statusView.hide();
		}
	}

	@Override
	protected void showContent() {
		// The status view is reset and the list revealed. Both null checks cover calls made before
		// initViews has built these views.
		if (null != statusView) {
            statusView.resetLayouts();
        }
		if (null != commentList) {
        commentList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void showEmptyState() {
		// Shows the empty message with this page's icon and texts, and hides the list.
		if (null != statusView) {
            statusView.showEmpty(getEmptyIconRes(), getEmptyContentText(), getEmptyContentSubtext(),
                    getEmptyDiscoverText(), isEmptyActionVisible());
        }
        if (null != commentList) { 
        commentList.setVisibility(View.GONE);
		}
	}

	@Override
	protected void showNetworkError() {
        // Shows the error layout and hides the list.
        if (null != statusView) {
        statusView.showError();
		}
		if (null != commentList) {
        commentList.setVisibility(View.GONE);
		}
	}

    

	@Override
    protected String getPageName() {
	    // Page name attached to the analytics events sent from this screen.
	    return "comments";
	}

	@Override
    protected String getTag() {
        return "CommentActivity";
    }

	@Override
    protected int getContentLayoutRes() {
        return R.layout.activity_comment_layout;
    }

	@Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_comment;
    }

	@Override
    protected boolean needsMiniPlayer() {
        return false;
    }

	@Override
    protected int getTitleResId() {
        return R.string.gui_comment_pagetitle_comment;
    }

	@Override
    protected int getRightIconRes() {
        return -1;
    }
    
}
