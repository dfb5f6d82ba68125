/*
 * Collects a playlist name and either creates a new playlist or renames an existing one, depending
 * on the activity type that initData reads from the launching intent. For type 0, the name goes to
 * createPlayList. If the intent also carried a serialized song, the new list's id from the result
 * is passed to addPlayListContent before the screen finishes. Any other type renames the list
 * whose id came in the intent, through editPlayList, and hands the new name back to the caller
 * with result code 100003. A text watcher and the clear button keep the clear button visible only
 * while the field holds text.
 */
package com.music.base.ui.mymusic.selflist;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.util.DebugStatements;
import com.music.base.util.KeyValue;
import com.music.base.util.LoginNavigator;
import com.music.base.util.ToastUtil;

/**
 * 新增或重命名歌单activity
 */
public class AddSelfListActivity extends MusicBaseActivity
{
    /**
     * Used for logging and as the tag of every TaskRequest sent from this screen.
     */
    private static final String TAG = "AddSelfListActivity";
    
    /** 歌单昵称 */
    private EditText editName;
    
    /** 清空输入内容的按钮 */
    private ImageButton deleteButton;
    
    /**
     * Song to put into a newly created list; stays null when the intent has no key_musiccontent
     * string, and then a successful create just finishes.
     */
    private MusicContent musicContent;
    
    /**
     * Resolved once in the constructor, before any lifecycle callback, so the create, rename and
     * add calls can use it without a null check.
     */
    private MyMusicLogic myMusicLogic;
    
    /**
     * Id of the list to rename; read from the intent only when activityType is not 0.
     */
    private String playlistId;
    /**
     * 0 means create and any other value means rename; it defaults to 0 when the extra is missing.
     */
    private int activityType;
    
    public AddSelfListActivity() {
        super();
        myMusicLogic = (MyMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
    }
    
    @Override
    protected int getTitleResId()
    {
        // The title depends on activityType, so it is only right after initData has set the type
        // and called refreshTitle; for example, type 1 gives the edit-playlist title.
        return (activityType == 0) ? R.string.gui_mymusic_pagefield_add_new_playlist : R.string.gui_mymusic_pagefield_edit_my_playlist;
    }

    @Override
    protected int getRightIconRes()
    {
        return R.drawable.title_btn_ok_selector;
    }

    @Override
    protected void initViews(View root)
    {
        editName = (EditText) root.findViewById(R.id.new_selflist_name);
        deleteButton = (ImageButton) root.findViewById(R.id.new_selflist_del_icon);
        
        hideMiniPlayer();
        
        // Keeps the clear button in step with the field: a null or empty Editable hides it, and
        // any text shows it.
        editName.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s == null || TextUtils.isEmpty(s.toString()))
                {
                    deleteButton.setVisibility(View.GONE);
                }
                else
                {
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });
        
        deleteButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Clicking while the field is already empty changes nothing.
                if (!TextUtils.isEmpty(editName.getText().toString()))
                {
                    editName.setText("");
                    deleteButton.setVisibility(View.GONE);
                }
            }
        });
    }
    
    @Override
    protected void initData()
    {
        String musicContentStr = getIntent().getStringExtra("key_musiccontent");
        // The type must be read before refreshTitle, because getTitleResId reads it.
        activityType = getIntent().getIntExtra("key_activity_type", 0);
        
        refreshTitle();
        
        if (activityType == 0)
        {
            // Without song JSON, musicContent stays null and createPlaylist skips the add-song
            // step.
            if (StringUtils.isEmpty(musicContentStr))
            {
                return;
            }
            musicContent = JsonUtil.strToMusicContent(musicContentStr);
        } else {
            playlistId = getIntent().getStringExtra("key_my_playlist_id");
        }
    }

    @Override
    protected void openSearch()
    {
        // Focus is cleared and the keyboard hidden before the empty check, so even an empty name
        // dismisses the keyboard.
        editName.clearFocus();
        hideKeyboard(editName.getWindowToken());
        
        final String playListName = editName.getText().toString();
        // An empty name sends no request and leaves the screen open.
        if (StringUtils.isEmpty(playListName))
        {
            return;
        }
        
        if (activityType == 0) {
            createPlaylist(playListName);
        } else {
            renamePlaylist(playListName);
        }
    }

    /* 重命名歌单 */
    private void renamePlaylist(final String playListName) {
        // The progress shown here is hidden first thing in the callback, on success and on failure
        // alike.
        showProgress();
        // Arguments are the list id, the new name and a false flag;
        // SelflistSongListActivity.setPublished calls the same method with a null name and its
        // publish flag.
        myMusicLogic.editPlayList(new TaskRequest(TAG, new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(CommandResult cmdResult, Object... args)
            {
                Logger2.logDebug(TAG, "editSelfList | onResult");
                hideProgress();
                ResponseResult result = (ResponseResult) cmdResult;
                ToastUtil.tryShowResult(result);
                if (result.success)
                {
                    Logger2.logDebug(TAG, "addSelfList | success!");
                    TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_selflist_tip, null, true);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("NewPlaylistName", playListName);
                    // SelflistSongListActivity.onActivityResult accepts only this result code, for
                    // its request 100002, and takes the new title from the NewPlaylistName extra.
                    setResult(100003, resultIntent);
                    finish();
                }
                else
                {
                    handleLogicError(result);
                }
            }
        }), playlistId, playListName, false);
    }
    
    private void hideKeyboard(IBinder windowToken)
    {
        // Without a window token, for example when the view is not attached, nothing is hidden.
        if (windowToken != null)
        {
            InputMethodManager inputManager = (InputMethodManager)  
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            inputManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /* 创建歌单 */
    private void createPlaylist(final String playListName) {
        showProgress();
        myMusicLogic.createPlayList(new TaskRequest(TAG, new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(CommandResult result, Object... args)
            {
                hideProgress();
                ResponseResult responseResult = (ResponseResult) result;
                
                if (responseResult.success)
                {
                    // On success the new list id is expected in args[0]; with no args nothing
                    // further happens and the screen stays open.
                    if (args != null && args.length > 0)
                    {
                        String listId = (String) args[0];
                        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_selflist_tip, null, true);
                        if (musicContent != null)
                        {
                            // The add step finishes the screen itself in its callback, so finish
                            // is called here only when there is no song to add.
                            addSongToPlaylist(listId, playListName);
                        }
                        else
                        {
                            finish();
                        }
                    }
                }
                else
                {
                    // The name is wrapped in a KeyValue so the failure toast can refer to the list
                    // the user typed.
                    KeyValue kv = new KeyValue();
                    kv.setKey(playListName);
                    ToastUtil.showResultToast(responseResult, kv);                    
                    handleLogicError(responseResult);
                }
            }
            
        }).setTag(playListName), playListName);
    }
    
    /**
     * 将歌曲添加到歌单中.
     */
    private void addSongToPlaylist(final String listId, final String listName)
    {
        // 调用添加逻辑，查看完成情况
        myMusicLogic.addPlayListContent(new TaskRequest(TAG, new ResultCallback()
        {
            @Override
            public void onPause(PauseReason reason, String content, Object... args)
            {
                DebugStatements.logStatement1();
                // Only the not-logged-in pause is handled, by opening login with the given
                // content; other pause reasons are ignored.
                if (PauseReason.Unlogin == reason)
                {
                    openLogin(content);
                }
            }

            @Override
            public void onCancel(PauseReason reason)
            {
            }
            
            @Override
            public void onResult(CommandResult cmdResult, Object... args)
            {
                ResponseResult result = (ResponseResult) cmdResult;
                KeyValue kv = new KeyValue();
                kv.setKey(listName);
                ToastUtil.showResultToast(result, kv);
                if (result.success)
                {
                    // The tip status is set for the new list's id and then for the null key, after
                    // which the sliding menu is refreshed.
                    TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_selflist_tip,
                            listId, true);
                    TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_selflist_tip, null, true);
                    SlidingMenuManager.getInstance().refreshMenus();
                }
                else
                {
                    handleLogicError(result);
                }
                // The screen closes whether the song was added or not; failures are reported only
                // through the toast and handleLogicError.
                finish();
            }
        }).setTag(musicContent.getMusicName() + "," + listName),
                musicContent.getMusicCode(), listId);
    }

    @Override
    public void finish()
    {
        // Hiding the soft input here covers every way out, including the finishes triggered from
        // the create, add and rename callbacks.
        hideSoftInput();
        super.finish();
    }
    
    /**
     * 登录
     */
    private void openLogin(String content)
    {
        LoginNavigator.launchLogin(this, content);
    }

    @Override
    protected int getContentLayoutRes()
    {
        return R.layout.activity_add_selflist_layout;
    }

    @Override
    protected String getTag()
    {
        return TAG;
    }

}
