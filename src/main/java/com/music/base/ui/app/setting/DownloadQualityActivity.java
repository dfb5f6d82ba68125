/*
 * Lets the user choose the download quality from up to four rows, each with a checkbox that acts
 * as one option of a radio group. initData reads a config list of numeric quality codes and makes
 * visible the row for each code it knows. The chosen quality lives in ApplicationLogic, not in
 * this screen. Every click stores the new value there, and showView then reads it back and redraws
 * all four checkboxes, so the boxes always match the stored setting.
 */
package com.music.base.ui.app.setting;

import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.music.base.ui.MusicBaseActivity;

public class DownloadQualityActivity extends MusicBaseActivity {
    /**
     * Copy of the stored quality taken on the latest showView call; it is used only to pick which
     * box to tick.
     */
    private DownloadTask.QualityType selectedQuality;
    private String qualityListConfig;
    private ApplicationLogic applicationLogic = (ApplicationLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.ApplicationLogic);
    private View cheapItem;
    private CheckBox cheapRadio;
    private View smoothItem;
    private CheckBox smoothRadio;
    private View standardItem;
    private CheckBox standardRadio;
    private View highQualityItem;
    private CheckBox highQualityRadio;

    @Override
    protected void initViews(View rootView) {
        // Each row inflates the same item layout. The row's inner layout and its checkbox both
        // send clicks to onClick, which finds the row through the clicked view's parent.
        cheapItem = rootView.findViewById(R.id.download_cheap);
        RelativeLayout layout = (RelativeLayout) cheapItem.findViewById(R.id.downloadquality_item_main_layout);
        TextView tvName = (TextView) cheapItem.findViewById(R.id.downloadquality_item_name);
        tvName.setText(R.string.gui_setting_pagefield_downloadquality_cheap_name);
        TextView tvDesc = (TextView) cheapItem.findViewById(R.id.downloadquality_item_desc);
        tvDesc.setText(R.string.gui_setting_pagefield_downloadquality_cheap_desc);
        cheapRadio = (CheckBox) cheapItem.findViewById(R.id.downloadquality_item_radiobtn);
        cheapRadio.setOnClickListener(this);
        layout.setOnClickListener(this);
        smoothItem = rootView.findViewById(R.id.download_smooth);
        layout = (RelativeLayout) smoothItem.findViewById(R.id.downloadquality_item_main_layout);
        tvName = (TextView) smoothItem.findViewById(R.id.downloadquality_item_name);
        tvName.setText(R.string.gui_setting_pagefield_downloadquality_smooth_name);
        tvDesc = (TextView) smoothItem.findViewById(R.id.downloadquality_item_desc);
        tvDesc.setText(R.string.gui_setting_pagefield_downloadquality_smooth_desc);
        smoothRadio = (CheckBox) smoothItem.findViewById(R.id.downloadquality_item_radiobtn);
        smoothRadio.setOnClickListener(this);
        layout.setOnClickListener(this);
        standardItem = rootView.findViewById(R.id.download_standard);
        layout = (RelativeLayout) standardItem.findViewById(R.id.downloadquality_item_main_layout);
        tvName = (TextView) standardItem.findViewById(R.id.downloadquality_item_name);
        tvName.setText(R.string.gui_setting_pagefield_downloadquality_standard_name);
        tvDesc = (TextView) standardItem.findViewById(R.id.downloadquality_item_desc);
        tvDesc.setText(R.string.gui_setting_pagefield_downloadquality_standard_desc);
        standardRadio = (CheckBox) standardItem.findViewById(R.id.downloadquality_item_radiobtn);
        standardRadio.setOnClickListener(this);
        layout.setOnClickListener(this);
        highQualityItem = rootView.findViewById(R.id.download_highquality);
        layout = (RelativeLayout) highQualityItem.findViewById(R.id.downloadquality_item_main_layout);
        tvName = (TextView) highQualityItem.findViewById(R.id.downloadquality_item_name);
        tvName.setText(R.string.gui_setting_pagefield_downloadquality_highquality_name);
        tvDesc = (TextView) highQualityItem.findViewById(R.id.downloadquality_item_desc);
        tvDesc.setText(R.string.gui_setting_pagefield_downloadquality_highquality_desc);
        highQualityRadio = (CheckBox) highQualityItem.findViewById(R.id.downloadquality_item_radiobtn);
        highQualityRadio.setOnClickListener(this);
        layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The config value is a pipe-separated list of quality codes, for example "1|2|3".
        qualityListConfig = ConfigManager.getInstance().getString("stream_quality_list_download");
        Logger2.logDebug("DownloadQualityActivity", "stream_quality_list_download = " + qualityListConfig);
        String[] qualityList = parseQualityList(qualityListConfig);
        for (int i = 0; i < qualityList.length; i++) {
            // Each entry must be an integer string or Integer.parseInt throws
            // NumberFormatException. Codes that map to none of the four types match no branch and
            // show nothing.
            QualityType qt = QualityType.get(Integer.parseInt(qualityList[i]));
            if (qt == QualityType.cheap) {
                // Rows are only ever made visible here, never hidden, so a row missing from the
                // list keeps the visibility its layout gives it.
                cheapItem.setVisibility(View.VISIBLE);
            } else if (qt == QualityType.low) {
                smoothItem.setVisibility(View.VISIBLE);
            } else if (qt == QualityType.normal) {
                standardItem.setVisibility(View.VISIBLE);
            } else if (qt == QualityType.high) {
                highQualityItem.setVisibility(View.VISIBLE);
            }

        }
        // Ticks the box for the quality already stored, once the visible rows are known.
        showView();
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // The page is closed explicitly after the base back handling.
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both the checkbox and the main layout of a row sit directly under the row root, whose id
        // is download_cheap and so on. That only works while they stay direct children of that
        // root.
        ViewParent vp = v.getParent();
        switch (((View) vp).getId()) {
        case R.id.download_cheap:
            // The download_smooth row maps to QualityType.low, standard to normal and highquality
            // to high.
            selectQuality(QualityType.cheap);
            break;
        case R.id.download_smooth:
            selectQuality(QualityType.low);
            break;
        case R.id.download_standard:
            selectQuality(QualityType.normal);
            break;
        case R.id.download_highquality:
            selectQuality(QualityType.high);
            break;
        default:
            break;
        }
    }

    private void selectQuality(QualityType quality) {
        // Stores the choice first, then redraws from the stored value. A box the user just ticked
        // or unticked is reset to match the stored setting.
        applicationLogic.setDownloadMusicQuality(quality);
        showView();
    }

    private void showView() {
        // Reads the stored value on every call rather than trusting the last click.
        selectedQuality = applicationLogic.getDownloadMusicQuality();
        Logger2.logDebug("DownloadQualityActivity", "showView,mDefaultQuality: " + selectedQuality);
        // A quality whose text form is empty is shown as low.
        if (StringUtils.isEmpty(selectedQuality.toString())) {
            selectedQuality = QualityType.low;
        }
        // Each case ticks exactly one box and clears the other three, so the checkboxes behave
        // like a single radio group.
        switch (selectedQuality) {
        case cheap:
            cheapRadio.setChecked(true);
            smoothRadio.setChecked(false);
            standardRadio.setChecked(false);
            highQualityRadio.setChecked(false);
            break;
        case low:
            cheapRadio.setChecked(false);
            smoothRadio.setChecked(true);
            standardRadio.setChecked(false);
            highQualityRadio.setChecked(false);
            break;
        case normal:
            cheapRadio.setChecked(false);
            smoothRadio.setChecked(false);
            standardRadio.setChecked(true);
            highQualityRadio.setChecked(false);
            break;
        case high:
            cheapRadio.setChecked(false);
            smoothRadio.setChecked(false);
            standardRadio.setChecked(false);
            highQualityRadio.setChecked(true);
            break;
        default:
            break;
        }
    }

    private String[] parseQualityList(String listConfig) {
        // A null or empty config yields a zero-length array, so initData's loop does not run and
        // no row is made visible.
        String[] res = new String[] {};
        if (!StringUtils.isEmpty(listConfig)) {
            // split takes a regular expression, so the pipe is escaped; "1|2|3" gives {"1", "2",
            // "3"}.
            res = listConfig.split("\\|");
        }
        return res;
    }

    @Override
    protected String getTag() {
        return "DownloadQualityActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_download_quality_layout;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_setting_pagetitle_downloadquality;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }
}
