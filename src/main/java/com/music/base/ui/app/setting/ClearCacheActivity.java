/*
 * Shows total and free internal storage, the sizes of the offline-music and music-cache folders,
 * and lets the user pick either folder with a checkbox and clear it after a confirm dialog. The
 * checkbox listeners keep two flags, cacheSelected and offlineSelected, and switch the clear
 * button on while either box is ticked. The dialog and the worker thread read those flags. The
 * worker clears download tasks and deletes folders off the main thread, then posts to
 * clearHandler, which resets the boxes and re-measures both folders on the main thread.
 */
package com.music.base.ui.app.setting;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;

public class ClearCacheActivity extends MusicBaseActivity {

    /**
     * Mirrors cacheCheckBox's state. Its listener writes it; doClickClearCache and the worker
     * thread in clearCache read it.
     */
    private boolean cacheSelected;
    private CheckBox cacheCheckBox;
    private TextView cacheSizeView;
    /**
     * Mirrors offlineMusicCheckBox's state in the same way and picks the offline branch of the
     * clearing work.
     */
    private boolean offlineSelected;
    private CheckBox offlineMusicCheckBox;
    private Button clearButton;
    private TextView offlineSizeView;
    /**
     * Resolved once when the activity is built. clearCache uses it to drop download tasks of each
     * type before their folders are deleted.
     */
    private DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.DownloadLogic);
    /**
     * Resets the selection and refreshes the sizes once clearing has finished
     */
    private Handler clearHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that builds the activity,
            // so this runs on the main thread. setChecked(false) fires each box's listener when
            // the state changes, which clears both flags and disables the button before the sizes
            // are measured again.
            ClearCacheActivity.this.hideProgress();
            ClearCacheActivity.this.offlineMusicCheckBox.setChecked(false);
            ClearCacheActivity.this.cacheCheckBox.setChecked(false);
            ClearCacheActivity.this.refreshCacheSize();
            ToastUtil.showToast(ConfigManager.getInstance().getString("offline_clear_cache_success"));
        }
    };

    @Override
    protected void initViews(View rootView) {
        // All four rows inflate the same item layout, so each row's views are found by the same
        // ids under a different parent.
        View viewGroup = rootView.findViewById(R.id.total_memory);
        TextView tvName = (TextView) viewGroup.findViewById(R.id.clearcache_item_name);
        tvName.setText(R.string.gui_setting_pagefield_clearcache_total_memory);
        TextView tvSize = (TextView) viewGroup.findViewById(R.id.clearcache_item_mem_size);
        tvSize.setText(Formatter.formatFileSize(this, SystemUtil.getInternalTotalSize()));
        // The two read-only storage rows show only the mem_size field; the per-folder size field
        // and the checkbox are hidden.
        viewGroup.findViewById(R.id.clearcache_item_size).setVisibility(View.GONE);
        viewGroup.findViewById(R.id.clearcache_item_checkbox).setVisibility(View.GONE);
        viewGroup = rootView.findViewById(R.id.available);
        tvName = (TextView) viewGroup.findViewById(R.id.clearcache_item_name);
        tvName.setText(R.string.gui_setting_pagefield_clearcache_available);
        tvSize = (TextView) viewGroup.findViewById(R.id.clearcache_item_mem_size);
        tvSize.setText(Formatter.formatFileSize(this, SystemUtil.getInternalAvailableSize()));
        viewGroup.findViewById(R.id.clearcache_item_size).setVisibility(View.GONE);
        viewGroup.findViewById(R.id.clearcache_item_checkbox).setVisibility(View.GONE);
        viewGroup = rootView.findViewById(R.id.offline_music);
        viewGroup.setOnClickListener(this);
        tvName = (TextView) viewGroup.findViewById(R.id.clearcache_item_name);
        tvName.setText(R.string.gui_setting_pagefield_clearcache_offline_cache);
        offlineSizeView = (TextView) viewGroup.findViewById(R.id.clearcache_item_size);
        // The two selectable rows do the opposite: they keep the size field and checkbox and hide
        // mem_size.
        viewGroup.findViewById(R.id.clearcache_item_mem_size).setVisibility(View.GONE);
        offlineMusicCheckBox = (CheckBox) viewGroup.findViewById(R.id.clearcache_item_checkbox);
        offlineMusicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button state comes from both boxes, so unticking one leaves the button on
                // while the other is still ticked.
                setClearButtonEnabled(offlineMusicCheckBox.isChecked() || cacheCheckBox.isChecked());
                offlineSelected = isChecked;
            }
        });
        viewGroup = rootView.findViewById(R.id.cache);
        viewGroup.setOnClickListener(this);
        tvName = (TextView) viewGroup.findViewById(R.id.clearcache_item_name);
        tvName.setText(R.string.gui_setting_pagefield_clearcache_cache);
        cacheSizeView = (TextView) viewGroup.findViewById(R.id.clearcache_item_size);
        viewGroup.findViewById(R.id.clearcache_item_mem_size).setVisibility(View.GONE);
        cacheCheckBox = (CheckBox) viewGroup.findViewById(R.id.clearcache_item_checkbox);
        cacheCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setClearButtonEnabled(offlineMusicCheckBox.isChecked() || cacheCheckBox.isChecked());
                cacheSelected = isChecked;
            }
        });
        clearButton = (Button) rootView.findViewById(R.id.clear_cache_btn);
        clearButton.setOnClickListener(new MusicBaseActivity.ClickForwarder(getResources().getString(R.string.gui_setting_pagebtn_clearcache_clear), null));
        // Nothing is ticked at start, so the button begins disabled.
        setClearButtonEnabled(false);
    }

    @Override
    protected void initData() {
        // Fills both folder size fields when the page first loads; clearHandler calls this again
        // after clearing.
        refreshCacheSize();
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    /**
     * onClick Method
     * 
     * @param v View clicked
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping a row flips its checkbox. The checkbox listener then updates the selection flag,
        // and the button state is recomputed from both boxes.
        switch (v.getId()) {
        case R.id.clear_cache_btn:
            doClickClearCache();
            break;
        case R.id.cache:
            cacheCheckBox.setChecked(!cacheCheckBox.isChecked());
            setClearButtonEnabled(offlineMusicCheckBox.isChecked() || cacheCheckBox.isChecked());
            break;
        case R.id.offline_music:
            offlineMusicCheckBox.setChecked(!offlineMusicCheckBox.isChecked());
            setClearButtonEnabled(offlineMusicCheckBox.isChecked() || cacheCheckBox.isChecked());
            break;
        default:
            break;
        }

    }

    private void setClearButtonEnabled(boolean isEnable) {
        clearButton.setEnabled(isEnable);
    }

    private void refreshCacheSize() {
        // Each size is the byte total of that folder, turned into a short readable string such as
        // kilobytes or megabytes by Formatter.formatFileSize.
        long offlineSize = SystemUtil.getDirectorySize(StoragePaths.getInstance().getOfflineCacheDir());
        offlineSizeView.setText(Formatter.formatFileSize(this, offlineSize));
        long cacheSize = SystemUtil.getDirectorySize(StoragePaths.getInstance().getMusicCacheDir());
        cacheSizeView.setText(Formatter.formatFileSize(this, cacheSize));
    }

    private void doClickClearCache() {
        // Nothing happens unless at least one flag is set, so the dialog never opens with nothing
        // to clear.
        if (offlineSelected || cacheSelected) {
            // The last matching line wins: offline only gives offline_clear_offline_tip, cache
            // only gives offline_clear_cache_tip, and both give offline_cache_title.
            String msgKey = offlineSelected ? "offline_clear_offline_tip" : "";
            msgKey = cacheSelected ? "offline_clear_cache_tip" : msgKey;
            msgKey = offlineSelected && cacheSelected ? "offline_cache_title" : msgKey;
            String msg = ConfigManager.getInstance().getString(msgKey);
            DialogUtil.showMessageDialog(ClearCacheActivity.this, getString(R.string.gui_common_pagedialog_title_confirm), msg, new PopMenuListener(
                    getString(R.string.gui_common_pagedialog_title_confirm), "ok") {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    Logger2.logDebug("ClearCacheActivity", "doClickClearCache: " + offlineSelected + "|" + cacheSelected);
                    dialog.dismiss();
                    // The progress indicator shown here is hidden by clearHandler once the worker
                    // thread posts its message.
                    ClearCacheActivity.this.showProgress();
                    clearCache();
                }
            }, GaEvent.create(getPageName(), null));
        }
    }

    private void clearCache() {
        // Deleting folders can take a while, so the work runs on a new thread; views are only
        // touched later through clearHandler.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The message code depends on the flags. Offline alone leaves 1000, cache alone
                // sets 1001, and both end at 1002 after the last check.
                int whatType = 1000;
                if (offlineSelected) {
                    // Offline-streaming tasks are cleared before their folder is deleted, and the
                    // stored offline song count is then set back to "0".
                    downloadLogic.clearTasksByType(DownloadType.OfflineStreaming);
                    FileUtils2.deleteDirectory(StoragePaths.getInstance().getOfflineCacheDir());
                    UserDataStore.getInstance().saveString("key_offline_song_num", "0");
                }
                // The music-cache choice also wipes lyric tasks and the lyric folder, each task
                // type cleared just before its folder is deleted.
                if (cacheSelected) {
                    whatType = 1001;
                    downloadLogic.clearTasksByType(DownloadType.MusicCache);
                    FileUtils2.deleteDirectory(StoragePaths.getInstance().getMusicCacheDir());
                    downloadLogic.clearTasksByType(DownloadType.Lyric);
                    FileUtils2.deleteDirectory(StoragePaths.getInstance().getLyricDir());
                }
                if (offlineSelected && cacheSelected) {
                    whatType = 1002;
                }
                // Runs after all deletions finish, whichever branches ran.
                clearHandler.sendEmptyMessage(whatType);
            }
        });
        thread.start();
    }

    @Override
    protected String getTag() {
        return "ClearCacheActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_clear_cache_layout;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_setting_pagetitle_clearcache;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }
}
