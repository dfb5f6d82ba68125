/*
 * Shows the user's recently played songs, taken from finished full-URL download tasks, and lets
 * the user play them all, play one, delete one or clear them all. initData queries the tasks on a
 * worker thread, sorts them newest first by completion time, and posts updateContentView to the UI
 * thread. updateContentView either shows the empty state or calls refreshList, which wraps each
 * task in a DetailItemData row for RecentSongListAdapter. The downloadTasks field is shared by the
 * worker thread, the refresh methods and both confirm dialogs, and initViews must have created the
 * adapter and delete button before any of them run.
 */
package com.music.base.ui.mymusic.recent;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.ui.mymusic.recent.adapter.RecentSongListAdapter;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the more-action callback for the adapter, so a delete chosen from a row's more menu
 * comes back through onSelected.
 */
public class RecentSongListActivity extends MusicBaseActivity implements MusicMoreManager.MoreActionCallback {
    private static final String TAG = "RecentSongListActivity";

    protected RecentSongListAdapter adapter;

    private Button deleteButton;

    private PageableListView listView;

    /**
     * Stays null until the background query in initData assigns it; the clear and delete dialogs
     * then change this same list in place.
     */
    private List<DownloadTask> downloadTasks;

    /**
     * Both services are fetched from LogicCenter once, when the activity is constructed.
     */
    private DownloadTaskService downloadService = (DownloadTaskService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);

    private PlayerService playerService = (PlayerService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    private void updateTitle(int count) {
        setTitleText(buildTitle(count));
    }

    /**
     * The page name is whatever the title bar shows now, so it includes the song count once
     * updateTitle has run.
     */
    @Override
    protected String getPageName() {
        return getTitleText();
    }

    /**
     * Appends the count in parentheses only when it is positive: if the title resource text is T,
     * a count of 3 gives "T(3)" and a count of 0 gives just "T".
     */
    private String buildTitle(int count) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getString(getTitleResId()));
        if (count > 0) {
            buffer.append('(');
            buffer.append(count);
            buffer.append(')');
        }
        return buffer.toString();
    }

    @Override
    protected void initViews(View rootView) {
        Logger2.logDebug(TAG, "initViewAndEventListeners");

        View playAll = findViewById(R.id.play_all);
        playAll.setOnClickListener(new ClickForwarder(getResources().getString(R.string.gui_common_pagefield_play_all), null));

        deleteButton = findViewById(R.id.recent_music_delete_icon);
        deleteButton.setBackgroundResource(R.drawable.title_icon_delete_selector);
        deleteButton.setVisibility(View.VISIBLE);
        // The button starts visible, and updateContentView hides it when there are no tasks.
        deleteButton.setOnClickListener(new ClickForwarder("delete", null));

        listView = findViewById(R.id.list);
        // The activity is passed in as the context, the more-action callback and the dialog
        // loading listener.
        adapter = new RecentSongListAdapter(this, this, this);
        // This name is read back by playAll and by the adapter's playFrom when they build a
        // MusicPlayList.
        adapter.setPlaylistName("rescent_playlist_type");
        // The event takes the page name as it is here, before any song count has been added to the
        // title.
        adapter.setGaEvent(GaEvent.create(null, getPageName(), null));

        listView.setAdapter(adapter);
        // The whole list is loaded at once, so paging is turned off.
        listView.setHasMore(false);
    }

    /**
     * Plays the adapter's content list from index 0, or shows a toast when that list is empty.
     */
    private void playAll() {
        if (adapter == null) {
            return;
        }
        List<MusicContent> list = adapter.getMusicContents();
        if (!list.isEmpty()) {
            MusicPlayList playList = MusicPlayList.createFromContents(adapter.getPlaylistName(), list, 0);
            playerService.play(playList);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.showToast("function is disable");
        }
    }

    @Override
    protected void onPlayInfoChanged() {
        // Assumes initViews has already created the adapter.
        adapter.setPlayInfo(playerService.getCurrentMusic());
        adapter.notifyDataSetChanged();
    }

    protected void updateContentView() {
        // A null list, meaning not loaded yet, and an empty list both lead to the empty state.
        if (downloadTasks == null || downloadTasks.isEmpty()) {
            // 隐藏全部清除按键
            deleteButton.setVisibility(View.GONE);
            showEmptyState();

        } else {
            deleteButton.setVisibility(View.VISIBLE);
            refreshList();
        }
    }

    /**
     * Rebuilds every row from downloadTasks and redraws. Row order follows the task order, and the
     * title count follows the list size.
     */
    private void refreshList() {
        if (downloadTasks == null) {
            return;
        }

        // 更新标题栏
        updateTitle(downloadTasks.size());

        // 更新歌曲列表
        MusicPlayInfo info = playerService.getCurrentMusic();

        List<DetailItemData> list = new ArrayList<>();
        if (!downloadTasks.isEmpty()) {
            for (DownloadTask task : downloadTasks) {
                DetailItemData itemData = new DetailItemData();
                itemData.setMusicContent(task.getMusic());
                itemData.setDownloadTask(task);
                // 更新播放显示
                if (info != null && info.getMusicCode().equals(task.getMusic().getMusicCode())) {
                    itemData.setVisible(true);
                } else {
                    itemData.setVisible(false);
                }

                list.add(itemData);
            }
            // The play info is passed on only when there is at least one row.
            adapter.setPlayInfo(info);
        }

        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * On confirm, removes every MusicCache task from the download service, empties the local list,
     * and refreshes. The title then drops its count, and updateContentView hides the delete button
     * and shows the empty state.
     */
    private void showClearConfirmDialog() {
        PopMenuListener dialog = new PopMenuListener(getString(R.string.gui_userinfo_pagefield_logout_confirm_title), "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // 清除缓存类型的任务
                downloadService.clearTasksByType(DownloadTask.DownloadType.MusicCache);

                //清空数据源
                if (downloadTasks != null) {
                    downloadTasks.clear();
                }
                refreshList();
                dialog.dismiss();
                updateContentView();
            }
        };
        // The dialog text is read from the ConfigManager key rather than from a string resource.
        String message = ConfigManager.getInstance().getString("clear_recent_play_alert_message");
        DialogUtil.showMessageDialog(this, getString(R.string.gui_userinfo_pagefield_logout_confirm_title),
                message, dialog, GaEvent.create(getPageName(), null));
    }

    @Override
    protected void initData() {
        // Opening the page clears the recent-play tip flag.
        TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_recentplay_tip, null, false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs off the UI thread. The field is assigned before the UI update is
                // posted, so updateContentView sees the result.
                downloadTasks = downloadService.queryFinishedTasks(DownloadTask.UrlType.full);

                //排序
                if (downloadTasks != null) {
                    // Sorts by completion time in descending order: times 100, 300 and 200 become
                    // 300, 200, 100. A null task compares equal to any other task.
                    Collections.sort(downloadTasks, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByCompleteTime((DownloadTask) o1, (DownloadTask) o2);
                        }

                        public int compareByCompleteTime(DownloadTask obj1, DownloadTask obj2) {
                            if (obj1 == null || obj2 == null) {
                                return 0;
                            } else {
                                if (obj1.getCompleteTime() > obj2.getCompleteTime()) {
                                    return -1;
                                } else if (obj1.getCompleteTime() < obj2.getCompleteTime()) {
                                    return 1;
                                }
                                return 0;
                            }
                        }
                    });
                }

                // View changes must happen on the UI thread, so the content update is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateContentView();
                    }
                });

            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any other id is ignored.
        switch (view.getId()) {
            case R.id.play_all:
                playAll();
                break;
            case R.id.recent_music_delete_icon:
                showClearConfirmDialog();
                break;
            default:
                break;
        }

    }

    @Override
    public void onSelected(Object object) {
        // Assumes the more menu passes back the DetailItemData of the chosen row.
        showDeleteConfirmDialog((DetailItemData) object);
    }

    /**
     * Quits with a warning when the item or its content is missing; otherwise it asks for
     * confirmation before deleting.
     */
    private void showDeleteConfirmDialog(final DetailItemData item) {
        if (item == null || item.getMusicContent() == null) {
            Logger2.logWarn(TAG, "showDelConfirmDialog, musicInfo is null.");
            return;
        }
        // The hex string is written without a leading '#', because the font tag below adds one.
        String color = AppTool.toHexStringTrimmed(getResources().getColor(R.color.common_color_c1));

        // Wraps the song name in quotes inside a font tag of that colour; Html.fromHtml turns the
        // tag into styled text for the dialog.
        String songName = "<font color=\"#" + color + "\">\"" + item.getMusicContent().getMusicName() + "\"</font>";

        // The %songname% placeholder in the configured message is replaced with the coloured name.
        String message = ConfigManager.getInstance().getString("delete_music_alert_message").replace("%songname%", songName);
        PopMenuListener dialog = new PopMenuListener(getString(R.string.gui_userinfo_pagefield_logout_confirm_title), "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);

                if (item.getDownloadTask() != null) {
                    Logger2.logDebug(TAG, "musicItemData.getDownloadTask() = " + item.getDownloadTask().toString());
                    // Deletes the task in the download service, then removes the same task object
                    // from the local list before the rows are rebuilt.
                    downloadService.deleteCacheTask(item.getDownloadTask());
                    downloadTasks.remove(item.getDownloadTask());

                    refreshList();
                }
                dialog.dismiss();
            }
        };
        DialogUtil.showMessageDialog(this, getString(R.string.gui_userinfo_pagefield_logout_confirm_title), Html.fromHtml(message)
                , dialog, GaEvent.create(getPageName(), null));
    }


    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_recent_play_layout;
    }


    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_mymusic_pagefield_recent_play;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected String getEmptyContentText() {
        // Text and icon shown by the empty state when there are no recent songs.
        return getString(R.string.gui_mymusic_pagefield_recent_play_no_data);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_recent;
    }


}
