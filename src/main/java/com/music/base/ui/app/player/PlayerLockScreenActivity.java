/*
 * Shows the current track on a screen drawn above the lock screen, with a slide-to-unlock control,
 * previous/next/play-pause buttons, a date line and volume-key handling. initViews sets the window
 * flag, creates a keyguard lock, binds the views, registers a date-change receiver and fills the
 * page from the player service. onResume then disables the keyguard, and both the slide handler's
 * unlock message and onDestroy re-enable it. The base class's player callbacks (onPlayInfoChanged,
 * onPlayStateChanged) re-read the shared player service and redraw the title, cover, play icon and
 * button enabling.
 */
package com.music.base.ui.app.player;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.PlayInfoTypes;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.ClickUtil;
import com.music.base.widget.ScrollAlwaysTextView;
import com.music.base.widget.SlideLockView;

/**
 * 锁屏界面
 * 
 */
public class PlayerLockScreenActivity extends MusicBaseActivity {
    private ImageView playerImageView;
    
    private ScrollAlwaysTextView titleView;

    private ScrollAlwaysTextView artistView;

    private ImageButton previousButton;

    private ImageButton nextButton;
    
    private ImageButton playButton;

    private TextView dateView;

    private KeyguardManager keyguardManager;

    private KeyguardManager.KeyguardLock keyguardLock;

    private String songName;

    private AudioManager audioManager;

    /**
     * Obtained from LogicCenter when the instance is built, so every click and refresh on this
     * page talks to the same player logic object.
     */
    private PlayerService playerLogic = (PlayerService) LogicCenter
            .getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Fires on the system date-change broadcast and only posts a message code, so the dateView
     * update happens when the message is handled. Nothing is posted while handler is null.
     */
    private BroadcastReceiver dateChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // 通知刷新日期
            if (null != handler)
                handler.sendEmptyMessage(-1879048191);
        }
    };
    
    /**
     * Receives messages from the slide lock view (attached in initViews) and the date-refresh
     * code. Message 2 unlocks and closes the page, the negative code rereads the date, and any
     * other code is ignored.
     */
    private Handler lockHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // reenableKeyguard runs before finish, so the keyguard returns at once rather
                    // than only when onDestroy runs.
                    keyguardLock.reenableKeyguard();
                    PlayerLockScreenActivity.this.finish();
                    break;
                
                // The same code that dateChangedReceiver sends; the two values must stay equal for
                // a date change to update dateView.
                case -1879048191: {

                    showDate();
                }
                    break;
                
                default:
                    break;
            }
            
        }
    };
    
    
    @Override
    protected boolean needsPlayerListener() {
        return true;
    }
    
    @Override
    protected String getTag() {
        return "PlayerLockScreenActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_player_lock_screen_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.logDebug("PlayerLockScreenActivity", "onResume()");
        // Disabling on every resume pairs with the re-enable calls in the unlock message and in
        // onDestroy. It relies on initViews having created keyguardLock first.
        keyguardLock.disableKeyguard();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger2.logDebug("PlayerLockScreenActivity", "onStop()");
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    private void registerDateReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // Registered with the permission from SystemUtil, so only broadcasts whose sender holds it
        // are delivered. The null scheduler delivers onReceive on the main thread.
        registerReceiver(dateChangedReceiver, filter,
                SystemUtil.getBroadcastPermission(), null);
    }

    @Override
    protected void onDestroy() {

        // Restores the keyguard disabled in onResume, however the page was finished.
        if (null != keyguardLock) {
            keyguardLock.reenableKeyguard();
        }
        // Unregistering throws IllegalArgumentException if registerDateReceiver never ran, for example if
        // initViews failed before reaching it.
        unregisterReceiver(dateChangedReceiver);
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initViews(View view) {
        // 在锁屏界面之上显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        
        // 关闭系统的锁屏功能
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("my_lockscreen");

        SlideLockView slideLockView = (SlideLockView)view.findViewById(R.id.slideLockView);
        
        // The slide view reports an unlock by sending message 2 to lockHandler, so the handler is
        // attached before any other setup.
        slideLockView.setMainHandler(lockHandler);
        
        playerImageView = view.findViewById(R.id.player_imgview);
        
        titleView = view.findViewById(R.id.title_text);

        artistView = view.findViewById(R.id.music_artist);
        
        previousButton = view.findViewById(R.id.buttonPre);

        nextButton = view.findViewById(R.id.buttonNext);
        
        playButton = view.findViewById(R.id.buttonPlay);

        dateView = view.findViewById(R.id.current_date);
        
        // Initial value; after this, dateView changes only when the date-change receiver leads to
        // showDate.
        dateView.setText(ClockUtil.getCurrentDate());
        
        registerDateReceiver();

        initAudioManager();

        // Subclass hook that runs after every view is bound but before the first content fill, so
        // a subclass can adjust views that the calls below then populate.
        onViewsInitialized();

        // The initial fill runs the same four steps as onPlayInfoChanged, so the page starts out
        // matching the player's state.
        showPlayInfo();

        showPlayBackground();

        showPlayState();

        updatePrevNextButtons();
    }

    @Override
    protected int getActivityBackgroundRes() {
        return R.drawable.activity_player_lockscreen_bg;
    }

    
    /**
     * 子类可以复写该方法
     */
    protected void onViewsInitialized() {

    }

    @Override

    protected boolean needsTitleBar() {
        return false;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "lockscreen";
    }

    /**
     * Rapid repeated taps are dropped by ClickUtil. The play button always calls playOrPause, whatever
     * the current state.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.buttonPre:
            {
                if (ClickUtil.isNotRapidClick()) {
                    playerLogic.previous();
                }
            }
                break;
            case R.id.buttonNext:
            {
                if (ClickUtil.isNotRapidClick()) {    
                    playerLogic.next();
                }
            }
                break;
            case R.id.buttonPlay:
            {
                if (ClickUtil.isNotRapidClick()) {    
                    playerLogic.playOrPause();
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * 锁屏界面下处理音量键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the two volume keys changes STREAM_MUSIC, by one step, with flags 0
        // so no volume panel is requested. The event is still passed to super, so the base class
        // can act on it too.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE, 0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPlayProgressChanged() {

    }

    @Override
    public void onPlayStateChanged() {

        // A state change only swaps the play/pause icon; the title, cover and button enabling stay
        // as they are.
        showPlayState();

    }


    @Override
    public void onPlayInfoChanged() {

        // On a new track, refresh the text and click bindings, then the cover, the play icon and
        // the previous/next availability.
        showPlayInfo();

        showPlayBackground();

        showPlayState();

        updatePrevNextButtons();

    }

    private void showDate() {
        dateView.setText(ClockUtil.getCurrentDate());
    }

    private void updatePrevNextButtons() {
        // With no current track, both buttons keep whatever enabled state they had before.
        MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();
        if (null == musicPlayInfo) {
            return;
        }

        // While radio plays, previous is always disabled. Next is disabled too for ad or live
        // content, see updateNextButtonForAd. Otherwise both are re-enabled.
        if (playerLogic.isRadioPlaying()) {
            updateNextButtonForAd(musicPlayInfo);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
        }
    }

    private void updateNextButtonForAd(MusicPlayInfo musicPlayInfo) {
        previousButton.setEnabled(false);
        // Example: while radio plays, a live-content item disables next and an ordinary radio song
        // enables it. The log text says isAdMusic for both the ad case and the live case.
        if (AppTool.isAd(musicPlayInfo.getMusicContent())
                || MediaTypes.MediaKind.LiveContent == musicPlayInfo
                        .getMusicType()) {
            Logger2.logDebug("PlayerLockScreenActivity", "showRadioMusicView | isAdMusic");
            nextButton.setEnabled(false);
        } else {
            Logger2.logDebug("PlayerLockScreenActivity", "showRadioMusicView | !isAdMusic");
            nextButton.setEnabled(true);
        }
    }

    private boolean isAdPlaying() {
        MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();
        // Unlike updateNextButtonForAd, this checks that getMusicContent is non-null before asking
        // AppTool, and returns false when there is no track.
        if (null != musicPlayInfo && null != musicPlayInfo.getMusicContent()) {

            if (AppTool.isAd(musicPlayInfo.getMusicContent())) {

                return true;
            }
        }
        
        return false;
    }


    private void initAudioManager() {
        audioManager = (AudioManager) getApplicationContext().getSystemService(
                Context.AUDIO_SERVICE);
    }


    private String getSongName() {
        String songName = null;
        MusicPlayInfo musicInfo = playerLogic.getCurrentMusic();

        // An empty name and a missing track both give the unknown-music string; only the missing
        // track is logged.
        if (null != musicInfo) {
            songName = StringUtils.isEmpty(musicInfo.getMusicName())? getString(R.string.gui_common_pagefield_unknown_music) : musicInfo.getMusicName();
        } else {
            songName = getString(R.string.gui_common_pagefield_unknown_music);
            Logger2.logWarn("PlayerLockScreenActivity",
                    "showPlayInfo, musicPlayInfo is null ");
        }

        return songName;
    }

    protected void showPlayInfo() {
        Logger2.logDebug("PlayerLockScreenActivity", "showPlayInfo");
        MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();
        // With no track, the views keep their previous text and the click listeners are not
        // rebound.
        if (null == musicPlayInfo) {
            Logger2.logWarn("PlayerLockScreenActivity",
                    "showPlayInfo, musicPlayInfo is null ");
            return;
        }
       
        String songName = StringUtils.isEmpty(musicPlayInfo.getMusicName())? getString(R.string.gui_common_pagefield_unknown_music)
                : musicPlayInfo.getMusicName();
        String artist = StringUtils.isEmpty(musicPlayInfo
                .getMusicInfoString()) ? "" : musicPlayInfo.getMusicInfoString();

        titleView.setText(songName);
        
        // During an ad, the second line shows the info string unless it is empty or equals the
        // unknown-singer text, in which case it is blank. For other content it shows the first
        // album name instead.
        if (isAdPlaying()) {

            if (!StringUtils.isEmpty(artist) &&!getString(R.string.gui_common_pagefield_unknown_singer).equals(artist)) {
                artistView.setText(artist);
            } else {
                artistView.setText("");
            }
        } else {
            String albumName = AppTool
                    .getFirstAlbumName(musicPlayInfo
                            .getMusicContent());
            artistView.setText(albumName);
        }
        
        // Rebinding on every info refresh gives each listener the song name of the track now
        // shown.
        bindControlClicks();
    }
    
    private void bindControlClicks() {
        // Also stored in the songName field, so the field always holds the name from the latest
        // bind.
        songName = getSongName();
        
        // Each button gets a new ClickForwarder labelled with its action and the current song
        // name.
        previousButton.setOnClickListener(new ClickForwarder("previous", songName));
       
        nextButton.setOnClickListener(new ClickForwarder("next", songName));
       
        playButton.setOnClickListener(new ClickForwarder("play_stop", songName));
    }

    
    protected void showPlayBackground() {
        MusicPlayInfo musicPlayInfo = playerLogic.getCurrentMusic();

        // With no track the URL is empty, which leads to the default-cover branch below.
        String url = null == musicPlayInfo? "" : AppTool.getWebIconUrlOfContent(musicPlayInfo
                .getMusicContent());

        Logger2.logDebug("PlayerLockScreenActivity",
                "showPlayBackground, picUrl: " + url);

        // 加载专辑封面
        if (StringUtils.isEmpty(url)) {

            GlideUtils.loadResourceImage(this, R.drawable.player_bg_album_cover_default,
                    playerImageView);
        } else {
            // 加载专辑封面
            GlideUtils.loadImageSquare(this, url, playerImageView,
                    R.drawable.player_bg_album_cover_default);
        }
    }

    protected void showPlayState() {
        // 改变播放按钮背景
        PlayInfoTypes.PlayState playerState = playerLogic.getPlayerState();

        Logger2.logDebug("PlayerLockScreenActivity",
                "showPlayState, playerState: " + playerState);

        // Only normal, buffer, error and play change the button, and any other state leaves its
        // icon and visibility unchanged. Buffering and error show the play icon, as an idle player
        // does.
        switch (playerState) {
            case normal:
            case buffer:
            case error:
                playButton.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.icon_player_lockscreen_play_selector);
                break;
            case play:
                playButton.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.icon_player_lockscreen_pause_selector);
                break;

            default:
                break;
        }

    }
}
