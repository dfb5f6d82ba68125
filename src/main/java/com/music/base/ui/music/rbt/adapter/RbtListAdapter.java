/*
 * Shows the tones held in RbtDataManager as list rows, plays a short preview when a row is tapped,
 * and opens a menu from each row to add the tone to the settings, cancel it or delete it. Each
 * service request carries a hosted callback. On success that callback runs the returned fetcher
 * with a fetch callback, which writes tones or settings back into RbtDataManager and redraws the
 * list. While a preview plays, the main player is paused, and it is resumed only if this adapter
 * paused it.
 */
package com.music.base.ui.music.rbt.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.BaseDataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.rbt.RbtService;
import com.huawei.musiclogic.tools.playback.PlayerCallback;
import com.huawei.musiclogic.tools.playback.RbtPlayer;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musicsdk.request.bean.SettingInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.ui.music.rbt.menu.RbtAddMenu;
import com.music.base.ui.music.rbt.menu.RbtSettingMenu;
import com.music.base.util.AccountErrorUtil;
import com.music.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RbtListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private RbtService rbtService;
    private PlayerService playerService;
    /**
     * One host shared by every hosted callback and fetch callback this adapter creates.
     */
    private ListenerHost scheduleCallback = new ListenerHost();
    private GaEvent rbtInfo;
    /**
     * Holder of the row whose playing icon was last shown, used to hide that icon when a different
     * row is tapped.
     */
    private com.music.base.ui.music.rbt.adapter.RbtListAdapter.ViewHolder currentHolder;
    private DataFetcher<SettingInfo> delSettingFetcher;
    private DataFetcher<SettingInfo> querySettingFetcher;
    private DataFetcher<SettingInfo> addSettingFetcher;
    private DataFetcher<ToneInfo> delToneFetcher;
    /**
     * True only while the main player is paused by pausePlayer; resumePlayer checks it so playback
     * the user paused is never resumed.
     */
    private boolean playerPaused = false;
    /**
     * Position of the row being previewed, or -1 for none; bindView shows the playing icon only on
     * this row.
     */
    public int selectedPosition = -1;
    private RbtSettingMenu.SettingMenuListener menuListener = new RbtSettingMenu.SettingMenuListener() {
        @Override
        public void onDelete(int position) {
            GaTool.submitEventWithLabel(context.getResources().getString(R.string.gui_rbt_pagemenu_add_setting), GaTool.actionOf(rbtInfo), GaTool.labelOf(rbtInfo));
            deleteTone(position);
        }

        @Override
        public void onCancel(int position) {
            GaTool.submitEventWithLabel(context.getResources().getString(R.string.gui_rbt_pagemenu_cancel_setting), GaTool.actionOf(rbtInfo), GaTool.labelOf(rbtInfo));
            // The merged codes decide the request. With zero or one code the first setting is
            // deleted outright; otherwise the codes are resubmitted without this tone, e.g. codes
            // [A, B, C] and cancelling B sends [A, C].
            List<String> settings = RbtDataManager.getInstance().getToneCodes();
            if (settings.size() <= 1) {
                deleteFirstSetting();
            } else {
                updateSettingExcluding(position, settings);
            }
        }

        @Override
        public void onAdd(int position) {
            GaTool.submitEventWithLabel(context.getResources().getString(R.string.gui_rbt_pagemenu_cancel_setting), GaTool.actionOf(rbtInfo), GaTool.labelOf(rbtInfo));
            addSetting(position);
        }
    };
    private Handler handler;

    /**
     * mainHandler gets a message with what 0 whenever the tone list is replaced by an empty one.
     * Both services come from LogicCenter and are cast to their types.
     */
    public RbtListAdapter(Context context, Handler mainHandler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = mainHandler;
        rbtService = (RbtService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.RbtLogic);
        playerService = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    }

    @Override
    public int getCount() {
        return RbtDataManager.getInstance().getToneCount();
    }

    @Override
    public Object getItem(int i) {
        return RbtDataManager.getInstance().getTone(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        boolean lastItem = isLastItem(i);
        ViewHolder hd = null;
        // A recycled row reuses the holder stored in its tag; only a new row inflates the layout
        // and looks up its views.
        if (view == null) {
            hd = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_rbt_list_item, null);
            hd.rootView = view;
            hd.nameText = (TextView) view.findViewById(R.id.tv_tone_name);
            hd.singerText = (TextView) view.findViewById(R.id.tv_tone_singer_name);
            hd.timeText = (TextView) view.findViewById(R.id.tv_tone_relative_time);
            hd.moreLayout = (RelativeLayout) view.findViewById(R.id.rl_tone_more_relative);
            hd.pictureView = (ImageView) view.findViewById(R.id.iv_tone_song_picture);

            hd.playAnimView = (ImageView) view.findViewById(R.id.iv_rbt_play_animation);
            // The image's drawable must be an AnimationDrawable, or the cast fails; it is started
            // once a preview begins playing.
            hd.playAnimation = (AnimationDrawable) hd.playAnimView.getDrawable();
            hd.playingIconLayout = (RelativeLayout) view.findViewById(R.id.rl_rbt_playing_icon);
            view.setTag(hd);

            hd.separatorLine = view.findViewById(R.id.v_tone_seperate_line);
        } else {
            hd = (ViewHolder) view.getTag();
        }
        bindView(i, hd);
        // The last row's separator spans the full width, while other rows are inset by 24 pixels
        // on each side. Both branches set the margins because recycled rows keep their old ones.
        RelativeLayout.LayoutParams seperateLineLp = (RelativeLayout.LayoutParams) hd.separatorLine.getLayoutParams();
        if (lastItem) {
            seperateLineLp.leftMargin = 0;
            seperateLineLp.rightMargin = 0;
        } else {
            seperateLineLp.leftMargin = 24;
            seperateLineLp.rightMargin = 24;
        }
        hd.separatorLine.setLayoutParams(seperateLineLp);
        return view;
    }

    /**
     * With no rows getCount is 0, so every position counts as last.
     */
    protected boolean isLastItem(int position) {
        return position >= getCount() - 1;
    }

    private static class ViewHolder {
        private View rootView;
        private ImageView pictureView;
        private ImageView playAnimView;
        private TextView nameText;
        private TextView singerText;
        private TextView timeText;
        private RelativeLayout moreLayout;
        private RelativeLayout playingIconLayout;
        private AnimationDrawable playAnimation;
        private View separatorLine;
    }

    /**
     * Expects a non-null tone at position. The picture depends on whether the tone is in a
     * setting, and both click listeners are set again on each bind so they use this row's current
     * position and holder.
     */
    private void bindView(final int position, final ViewHolder hd) {
        final ToneInfo toneInfo = RbtDataManager.getInstance().getTone(position);
        boolean valid = RbtDataManager.getInstance().isToneInSettings(toneInfo);
        hd.pictureView.setBackgroundResource(valid ? R.drawable.rbt_default_icon : R.drawable.rbt_icon);
        hd.nameText.setText(toneInfo.getToneName());
        hd.singerText.setText(toneInfo.getSingerName());
        hd.timeText.setText(ClockUtil.toRelativeTime(toneInfo.getAvailableDateTime()));
        hd.playingIconLayout.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        Logger2.logDebug("RbtListAdapter", "initView, relativeTime:" + toneInfo.getRelativeTime() + ", enabledDate" + toneInfo.getEnabledDate());
        hd.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopDialog(position);
            }
        });
        hd.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePreListen(position, hd);
            }
        });
    }

    /**
     * Base for the request callbacks: by default it registers with the adapter's shared host and
     * ignores cancel and pause events, so subclasses only handle onResult.
     */
    protected abstract class SimpleHostedLogicCallback extends HostedListenerBase {
        public SimpleHostedLogicCallback() {
            super(scheduleCallback);
        }

        public SimpleHostedLogicCallback(ListenerHost schedule) {
            super(schedule);
        }

        @Override
        public void onCancel(PauseReason pauseReason) {

        }

        @Override
        public void onPause(PauseReason pauseReason, String s, Object... objects) {

        }
    }

    private class QuerySettingHostedCallBack extends SimpleHostedLogicCallback {

        private QuerySettingHostedCallBack() {
            super();
        }

        @Override
        public void onResult(CommandResult result, Object... objects) {
            // On success the returned fetcher runs with a SettingFetchCallback, which stores the
            // settings and redraws. On failure the context is cast to Activity for the account
            // redirect, so the adapter must be built with an Activity.
            ResponseResult responseResult = (ResponseResult) result;
            if (responseResult.success) {
                querySettingFetcher = (DataFetcher<SettingInfo>) responseResult.fetcher;
                if (querySettingFetcher != null) {
                    querySettingFetcher.fetch(new SettingFetchCallback(scheduleCallback));
                }
            } else {
                AccountErrorUtil.redirectOnServiceCode(responseResult, (Activity) context);
            }
        }
    }

    private class AddSettingHostedCallBack extends SimpleHostedLogicCallback {

        private AddSettingHostedCallBack() {
            super();
        }

        @Override
        public void onResult(CommandResult result, Object... objects) {
            ResponseResult responseResult = (ResponseResult) result;
            // Shows the result to the user before branching. This callback serves both adding a
            // tone and resubmitting the codes without one.
            ToastUtil.tryShowResult(responseResult);
            if (responseResult.success) {
                addSettingFetcher = (DataFetcher<SettingInfo>) responseResult.fetcher;
                if (addSettingFetcher != null) {
                    addSettingFetcher.fetch(new SettingFetchCallback(scheduleCallback));
                }
            } else {
                AccountErrorUtil.redirectOnServiceCode(responseResult, (Activity) context);
            }
        }
    }

    private class DelSettingHostedCallBack extends SimpleHostedLogicCallback {

        private DelSettingHostedCallBack() {
            super();
        }

        @Override
        public void onResult(CommandResult result, Object... objects) {
            ResponseResult responseResult = (ResponseResult) result;
            ToastUtil.tryShowResult(responseResult);
            if (responseResult.success) {
                // Whatever settings this fetcher returns replace the stored ones.
                delSettingFetcher = (DataFetcher<SettingInfo>) responseResult.fetcher;
                if (delSettingFetcher != null) {
                    delSettingFetcher.fetch(new SettingFetchCallback(scheduleCallback));
                }
            } else {
                AccountErrorUtil.redirectOnServiceCode(responseResult, (Activity) context);
            }
        }
    }

    private class DelToneHostedCallBack extends SimpleHostedLogicCallback {
        private DelToneHostedCallBack() {
            super();
        }

        @Override
        public void onResult(CommandResult result, Object... objects) {
            ResponseResult responseResult = (ResponseResult) result;
            ToastUtil.tryShowResult(responseResult);
            if (responseResult.success) {
                // After a tone is deleted, the tone list is fetched again, not the settings.
                delToneFetcher = (DataFetcher<ToneInfo>) responseResult.fetcher;
                if (delToneFetcher != null) {
                    delToneFetcher.fetch(new ToneFetchCallback(scheduleCallback));
                }
            } else {
                AccountErrorUtil.redirectOnServiceCode(responseResult, (Activity) context);
            }
        }
    }

    private class SettingFetchCallback extends BaseDataFetcher {
        public SettingFetchCallback(ListenerHost schedule) {
            super(schedule);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> list) {
            // A null list leaves the stored settings as they were; any other list, even an empty
            // one, replaces them.
            if (list == null) {
                return;
            }
            RbtDataManager.getInstance().setSettings((List<SettingInfo>) list);
            notifyDataSetChanged();
        }
    }

    private class ToneFetchCallback extends BaseDataFetcher {
        public ToneFetchCallback(ListenerHost schedule) {
            super(schedule);
        }

        @Override
        public <E> void onFetch(ResponseResult result, List<E> list) {
            // A null list becomes an empty one, so updateTones clears the rows and signals the
            // handler.
            List<ToneInfo> tones = new ArrayList<ToneInfo>();
            if (list != null) {
                tones.addAll((List<ToneInfo>) list);
            }
            updateTones(tones);
        }
    }

    /**
     * Expects a non-null list. An empty list still refreshes the rows before message 0 is sent to
     * the main handler.
     */
    public void updateTones(List<ToneInfo> tones) {
        RbtDataManager.getInstance().setTones(tones);
        notifyDataSetChanged();
        if (tones.isEmpty()) {
            Message message = handler.obtainMessage(0);
            handler.sendMessage(message);
        }
    }

    public void setRbtInfo(GaEvent rbtInfo) {
        this.rbtInfo = rbtInfo;
    }

    /**
     * Starts the settings chain: querySettings, then QuerySettingHostedCallBack, then the returned
     * fetcher, then SettingFetchCallback, which fills RbtDataManager and redraws.
     */
    public void queryRbtSettings() {
        TaskRequest settingTaskRequest = new TaskRequest(null, new QuerySettingHostedCallBack());
        rbtService.querySettings(settingTaskRequest);
    }

    /**
     * Tapping the row whose preview URL the RbtPlayer already holds stops it, clears the selection
     * and resumes the main player. Tapping any other row pauses the main player and plays that
     * tone's preview from the start.
     */
    private void togglePreListen(final int position, final ViewHolder hd) {
        final ToneInfo toneInfo = RbtDataManager.getInstance().getTone(position);
        int currentPlayPos = selectedPosition;
        if (currentPlayPos != -1 && currentPlayPos != position) {// stop previous preListen view
            // currentHolder still points to the previous row's holder here, because it is only
            // replaced below.
            currentHolder.playingIconLayout.setVisibility(View.GONE);
        }
        // Set before the check so the tapped row counts as selected; the stop branch puts it back
        // to -1.
        selectedPosition = position;
        currentHolder = hd;
        if (toneInfo.getTonePreListenAddress().equals(RbtPlayer.getInstance().getCurrentUrl())) {
            selectedPosition = -1;
            RbtPlayer.getInstance().stop();
            resumePlayer();
            hd.playingIconLayout.setVisibility(View.GONE);
        } else {
            hd.playingIconLayout.setVisibility(View.VISIBLE);
            // The animation is reset here and started again only when the player reports
            // onStarted.
            hd.playAnimation.stop();
            pausePlayer();

            // Stopping first ends any preview from another row before the new URL plays.
            RbtPlayer.getInstance().stop();
            RbtPlayer.getInstance().play(toneInfo.getTonePreListenAddress(), new PlayerCallback() {
                @Override
                public void onStarted() {
                    Logger2.logDebug("RbtListAdapter", "rbtplay | onPlayPrepared");
                    hd.playAnimation.start();
                }

                @Override
                public void onCompleted() {
                    Logger2.logDebug("RbtListAdapter", "rbtplay | onPlayCompletion");
                    hd.playingIconLayout.setVisibility(View.GONE);
                    resumePlayer();
                }
            });
        }
    }

    private void showPopDialog(final int position) {
        Logger2.logDebug("RbtListAdapter", "showPopDialog: " + position);
        // Tones already in a setting get the menu with cancel and delete, and other tones get the
        // menu with add and delete. Both menus report back through menuListener.
        if (RbtDataManager.getInstance().isPositionInSetting(position)) {
            RbtSettingMenu addDialog = new RbtSettingMenu(context);
            addDialog.setPosition(position);
            addDialog.setListener(menuListener);
            MusicMoreManager.getInstance().showMenu(addDialog);
        } else {
            RbtAddMenu settingDialog = new RbtAddMenu(context);
            settingDialog.setPosition(position);
            settingDialog.setListener(menuListener);
            MusicMoreManager.getInstance().showMenu(settingDialog);
        }
    }

    private void addSetting(int position) {
        // The whole code list is resent: the existing codes plus this tone's, e.g. [A, B] with
        // tone C gives [A, B, C]. The tone name goes in the request tag.
        List<String> toneCodes = RbtDataManager.getInstance().getToneCodes();
        ToneInfo toneInfo = RbtDataManager.getInstance().getTone(position);
        if (toneInfo == null) {
            return;
        }
        toneCodes.add(toneInfo.getToneCode());
        Logger2.logDebug("RbtListAdapter", "toneInfo.getToneCode(): " + toneInfo.getToneCode());
        HostedListenerBase hostedSettingCallback = new AddSettingHostedCallBack();
        TaskRequest addSettingRequest = new TaskRequest(null, hostedSettingCallback).setTag(toneInfo.getToneName());
        rbtService.addSettings(addSettingRequest, toneCodes);
    }

    private void updateSettingExcluding(int position, List<String> settings) {
        List<String> newSettings = new ArrayList<String>();
        ToneInfo toneInfo = RbtDataManager.getInstance().getTone(position);
        // Expects a valid position. Every occurrence of the tone's code is dropped, duplicates
        // included, and the shorter list is sent as a full list through addSettings.
        for (String code : settings) {
            if (!code.equals(toneInfo.getToneCode())) {
                newSettings.add(code);
            }
        }
        HostedListenerBase hostedSettingCallback = new AddSettingHostedCallBack();
        TaskRequest addSettingRequest = new TaskRequest(null, hostedSettingCallback);
        rbtService.addSettings(addSettingRequest, newSettings);
    }

    private void deleteFirstSetting() {
        // Expects at least one stored setting, because get(0) on the copy throws otherwise; only
        // the first setting's ID is sent.
        SettingInfo settingInfo = RbtDataManager.getInstance().getSettings().get(0);

        String settingID = settingInfo.getSettingID();
        TaskRequest delSettingRequest = new TaskRequest(null, new DelSettingHostedCallBack());
        rbtService.deleteSetting(delSettingRequest, settingID);
    }

    private void deleteTone(int position) {
        List<String> toneCodes = new ArrayList<String>();
        ToneInfo toneInfo = RbtDataManager.getInstance().getTone(position);
        if (toneInfo == null) {
            return;
        }
        // The request list holds the tone's person ID, not its tone code.
        toneCodes.add(toneInfo.getPersonID());
        HostedListenerBase hostedSettingCallback = new DelToneHostedCallBack();
        TaskRequest settingTaskRequest = new TaskRequest(null, hostedSettingCallback).setTag(toneInfo.getToneName());
        rbtService.deleteInBoxTones(settingTaskRequest, toneCodes);
        // The rows redraw at once with unchanged data; they change only when DelToneHostedCallBack
        // fetches the new tone list.
        notifyDataSetChanged();
    }

    private void pausePlayer() {
        // The flag is set only if music was playing, so a player that was already paused stays
        // paused after the preview.
        if (playerService.isPlaying()) {
            playerService.pause();
            playerPaused = true;
        }
    }

    private void resumePlayer() {
        if (playerPaused) {
            playerService.resumePlayer();
            playerPaused = false;
        }
    }

    /**
     * Public way to end any preview: it stops the player, clears the selection, resumes music this
     * adapter paused, and redraws to hide the icon.
     */
    public void stopPreListen() {
        RbtPlayer.getInstance().stop();
        selectedPosition = -1;
        resumePlayer();
        notifyDataSetChanged();
    }

}
