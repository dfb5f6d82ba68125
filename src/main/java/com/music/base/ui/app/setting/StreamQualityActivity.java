/*
 * Lets the user choose a streaming quality separately for mobile data and for Wi-Fi, with four
 * rows per network mapped to DownloadTask.QualityType cheap, low, normal and high. initViews
 * labels the eight rows and puts listeners on each row's check box and main layout. initData then
 * reads from ConfigManager which tiers each network offers, makes those rows visible, tracks the
 * highest offered tier, ticks the stored choices and hides one divider per group. onClick turns
 * the clicked view's parent id into a network and tier, stores it through ApplicationLogic and
 * re-ticks every box from the stored values. initViews must run before initData, because initData
 * writes to the row, check box and divider fields that initViews fills in.
 */
package com.music.base.ui.app.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.music.base.ui.MusicBaseActivity;

import java.util.Locale;

public class StreamQualityActivity extends MusicBaseActivity {

  /**
   * Row roots, one per network and tier; their ids are what onClick switches on, and initData
   * makes the offered ones visible.
   */
  private View mobileEconomicItem;

  private View mobileSmoothItem;

  private View mobileStandardItem;

  private View mobileHighQualityItem;

  private View wifiEconomicItem;

  private View wifiSmoothItem;

  private View wifiStandardItem;

  private View wifiHighQualityItem;

  /**
   * Check boxes used like radio buttons; refreshCheckedStates alone decides which one per network
   * is ticked, from the stored value.
   */
  private CheckBox mobileEconomicCheck;

  private CheckBox mobileSmoothCheck;

  private CheckBox mobileStandardCheck;

  private CheckBox mobileHighQualityCheck;

  private CheckBox wifiEconomicCheck;

  private CheckBox wifiSmoothCheck;

  private CheckBox wifiStandardCheck;

  private CheckBox wifiHighQualityCheck;

  private ApplicationLogic applicationLogic =
      (ApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

  /**
   * Raw pipe-separated tier codes read from config in initData, where they are logged and split.
   */
  private String mobileQualityList;

  private String wifiQualityList;

  /**
   * Last values read back from ApplicationLogic by refreshCheckedStates; they drive the switch
   * there and are read nowhere else.
   */
  private DownloadTask.QualityType mobileDefaultType;

  private DownloadTask.QualityType wifiDefaultType;

  /**
   * Highest tier offered per network, built up by findMaxQuality over the config list. Starting at
   * cheap means an empty list leaves it at cheap, and hideLastDividers then hides the economic
   * divider.
   */
  private DownloadTask.QualityType mobileLastLine = DownloadTask.QualityType.cheap;

  private DownloadTask.QualityType wifiLastLine = DownloadTask.QualityType.cheap;

  /**
   * Dividers paired with each row in initViews; hideLastDividers hides at most the one paired with
   * the highest offered tier in each group.
   */
  private View mobileEconomicDivider;

  private View mobileSmoothDivider;

  private View mobileStandardDivider;

  private View mobileHighQualityDivider;

  private View wifiEconomicDivider;

  private View wifiSmoothDivider;

  private View wifiStandardDivider;

  private View wifiHighQualityDivider;

  @Override
  protected int getContentLayoutRes() {
    return R.layout.activity_stream_quality_layout;
  }

  @Override
  protected int getTitleResId() {
    return R.string.gui_setting_pagetitle_musicquality;
  }

  @Override
  protected boolean needsMiniPlayer() {
    return false;
  }

  @Override
  protected int getRightIconRes() {
    return 0;
  }

  @Override
  protected String getTag() {
    return "StreamQualityActivity";
  }

  @Override
  protected void initViews(View view) {
    // The section headers are upper-cased with the device's default locale, so the shown text
    // depends on the language settings.
    TextView mobileTextContent = (TextView) view.findViewById(R.id.mobile);
    mobileTextContent.setText(
        this.getString(R.string.gui_setting_pagefield_musicquality_mobile)
            .toUpperCase(Locale.getDefault()));

    mobileEconomicItem = view.findViewById(R.id.mobile_economic);
    // Every row is an included item whose children share ids such as musicquality_item_name, so
    // each lookup starts from that row's root or main layout to get its own copy.
    RelativeLayout mobileEconomicLayout = (RelativeLayout) mobileEconomicItem.findViewById(
        R.id.musicquality_item_main_layout);
    TextView mobileEconomicItemTextContent = (TextView) mobileEconomicItem.findViewById(
        R.id.musicquality_item_name);
    mobileEconomicItemTextContent.setText(
        R.string.gui_setting_pagefield_musicquality_mobile_economic_name);
    TextView mobileEconomicItemTextSubContent = (TextView) mobileEconomicItem.findViewById(
        R.id.musicquality_item_desc);
    mobileEconomicItemTextSubContent.setText(
        R.string.gui_setting_pagefield_musicquality_mobile_economic_desc);
    mobileEconomicCheck =
        (CheckBox) mobileEconomicItem.findViewById(R.id.musicquality_item_radiobtn);
    // Both the check box and the row's main layout get a listener, so a tap on either part selects
    // the row; onClick picks the tier from the clicked view's parent id, not from the text passed
    // here.
    mobileEconomicCheck.setOnClickListener(
        new ClickForwarder("mobilestreamquality", getString(
            R.string.gui_setting_pagefield_musicquality_mobile_economic_desc)));
    mobileEconomicLayout.setOnClickListener(
        new ClickForwarder("mobilestreamquality", getString(
            R.string.gui_setting_pagefield_musicquality_mobile_economic_desc)));
    // Divider ids are not in row order: economic pairs with sep_3, smooth with sep_0, standard
    // with sep_1 and high quality with sep_2, and the Wi-Fi group uses the same pairing.
    mobileEconomicDivider = view.findViewById(R.id.mobile_line_sep_3);

    mobileSmoothItem = view.findViewById(R.id.mobile_smooth);
    RelativeLayout mobileSmoothLayout =
        (RelativeLayout) mobileSmoothItem.findViewById(R.id.musicquality_item_main_layout);
    TextView mobileSmoothItemTextContent = (TextView) mobileSmoothItem.findViewById(
        R.id.musicquality_item_name);
    mobileSmoothItemTextContent.setText(
        R.string.gui_setting_pagefield_musicquality_mobile_smooth_name);
    TextView mobileSmoothItemTextSubContent = (TextView) mobileSmoothItem.findViewById(
        R.id.musicquality_item_desc);
    mobileSmoothItemTextSubContent.setText(
        R.string.gui_setting_pagefield_musicquality_mobile_smooth_desc);
    mobileSmoothCheck = (CheckBox) mobileSmoothItem.findViewById(R.id.musicquality_item_radiobtn);
    mobileSmoothCheck.setOnClickListener(new ClickForwarder("mobilestreamquality", getString(
        R.string.gui_setting_pagefield_musicquality_mobile_smooth_desc)));
    mobileSmoothLayout.setOnClickListener(new ClickForwarder("mobilestreamquality", getString(
        R.string.gui_setting_pagefield_musicquality_mobile_smooth_desc)));
    mobileSmoothDivider = view.findViewById(R.id.mobile_line_sep_0);

    mobileStandardItem = view.findViewById(R.id.mobile_standard);
    RelativeLayout mobileStandardLayout =
        (RelativeLayout) mobileStandardItem.findViewById(R.id.musicquality_item_main_layout);
    TextView mobileStandardItemTextContent = (TextView) mobileStandardItem.findViewById(
        R.id.musicquality_item_name);
    mobileStandardItemTextContent.setText(
        R.string.gui_setting_pagefield_musicquality_mobile_standard_name);
    TextView mobileStandardItemTextSubContent = (TextView) mobileStandardItem.findViewById(
        R.id.musicquality_item_desc);
    mobileStandardItemTextSubContent.setText(
        R.string.gui_setting_pagefield_musicquality_mobile_standard_desc);
    // Only this description and the mobile high-quality one are marked non-clickable here; the
    // other rows leave their description at its layout default.
    mobileStandardItemTextSubContent.setClickable(false);
    mobileStandardCheck =
        (CheckBox) mobileStandardItem.findViewById(R.id.musicquality_item_radiobtn);
    mobileStandardCheck.setOnClickListener(new ClickForwarder("mobilestreamquality", getString(
        R.string.gui_setting_pagefield_musicquality_mobile_standard_desc)));
    mobileStandardLayout.setOnClickListener(new ClickForwarder("mobilestreamquality", getString(
        R.string.gui_setting_pagefield_musicquality_mobile_standard_desc)));
    mobileStandardDivider = view.findViewById(R.id.mobile_line_sep_1);

    mobileHighQualityItem = view.findViewById(R.id.mobile_highquality);
    RelativeLayout mobileHighQualityLayout =
        (RelativeLayout) mobileHighQualityItem.findViewById(R.id.musicquality_item_main_layout);
    // Looked up from the main layout rather than from the row root; this finds the name view only
    // while it sits inside that layout.
    TextView mobileHighQualityItemTextContent =
        (TextView) mobileHighQualityLayout.findViewById(R.id.musicquality_item_name);
    mobileHighQualityItemTextContent.setText(
        R.string.gui_setting_pagefield_musicquality_wifi_highquality_name);
    TextView mobileHighQualityItemTextSubContent = (TextView) mobileHighQualityItem.findViewById(
        R.id.musicquality_item_desc);
    mobileHighQualityItemTextSubContent.setText(
        R.string.gui_setting_pagefield_musicquality_wifi_highquality_desc);
    mobileHighQualityItemTextSubContent.setClickable(false);
    mobileHighQualityCheck =
        (CheckBox) mobileHighQualityItem.findViewById(R.id.musicquality_item_radiobtn);
    mobileHighQualityCheck.setOnClickListener(new ClickForwarder("mobilestreamquality", getString(
        R.string.gui_setting_pagefield_musicquality_wifi_highquality_desc)));
    mobileHighQualityLayout.setOnClickListener(new ClickForwarder("mobilestreamquality", getString(
        R.string.gui_setting_pagefield_musicquality_wifi_highquality_desc)));
    mobileHighQualityDivider = view.findViewById(R.id.mobile_line_sep_2);

    TextView wifiTextContent = (TextView) view.findViewById(R.id.wifi);
    wifiTextContent.setText(
        this.getString(R.string.gui_setting_pagefield_musicquality_wifi)
            .toUpperCase(Locale.getDefault()));

    wifiEconomicItem = view.findViewById(R.id.wifi_economic);
    RelativeLayout wifiEconomicLayout = (RelativeLayout) wifiEconomicItem.findViewById(
        R.id.musicquality_item_main_layout);
    TextView wifiEconomicItemTextContent = (TextView) wifiEconomicLayout.findViewById(
        R.id.musicquality_item_name);
    wifiEconomicItemTextContent.setText(
        R.string.gui_setting_pagefield_musicquality_mobile_economic_name);
    TextView wifiEconomicItemTextSubContent = (TextView) wifiEconomicLayout.findViewById(
        R.id.musicquality_item_desc);
    wifiEconomicItemTextSubContent.setText(
        R.string.gui_setting_pagefield_musicquality_mobile_economic_desc);
    wifiEconomicCheck = (CheckBox) wifiEconomicItem.findViewById(R.id.musicquality_item_radiobtn);
    wifiEconomicCheck.setOnClickListener(new ClickForwarder("wifistreamquality", getString(
        R.string.gui_setting_pagefield_musicquality_mobile_economic_desc)));
    wifiEconomicLayout.setOnClickListener(new ClickForwarder("wifistreamquality", getString(
        R.string.gui_setting_pagefield_musicquality_mobile_economic_desc)));
    wifiEconomicDivider = view.findViewById(R.id.wifi_line_sep_3);

    wifiSmoothItem = view.findViewById(R.id.wifi_smooth);
    RelativeLayout wifiSmoothLayout =
        (RelativeLayout) wifiSmoothItem.findViewById(R.id.musicquality_item_main_layout);
    TextView wifiSmoothItemTextContent =
        (TextView) wifiSmoothItem.findViewById(R.id.musicquality_item_name);
    wifiSmoothItemTextContent.setText(
        R.string.gui_setting_pagefield_musicquality_wifi_smooth_name);
    TextView wifiSmoothItemTextSubContent = (TextView) wifiSmoothItem.findViewById(
        R.id.musicquality_item_desc);
    wifiSmoothItemTextSubContent.setText(
        R.string.gui_setting_pagefield_musicquality_wifi_smooth_desc);
    wifiSmoothCheck = (CheckBox) wifiSmoothItem.findViewById(R.id.musicquality_item_radiobtn);
    wifiSmoothCheck.setOnClickListener(new ClickForwarder("wifistreamquality", getString(
        R.string.gui_setting_pagefield_musicquality_wifi_smooth_desc)));
    wifiSmoothLayout.setOnClickListener(new ClickForwarder("wifistreamquality", getString(
        R.string.gui_setting_pagefield_musicquality_wifi_smooth_desc)));
    wifiSmoothDivider = view.findViewById(R.id.wifi_line_sep_0);

    wifiStandardItem = view.findViewById(R.id.wifi_standard);
    RelativeLayout wifiStandardLayout =
        (RelativeLayout) wifiStandardItem.findViewById(R.id.musicquality_item_main_layout);
    TextView wifiStandardItemTextContent =
        (TextView) wifiStandardItem.findViewById(R.id.musicquality_item_name);
    wifiStandardItemTextContent.setText(
        R.string.gui_setting_pagefield_musicquality_wifi_standard_name);
    TextView wifiStandardItemTextSubContent = (TextView) wifiStandardItem.findViewById(
        R.id.musicquality_item_desc);
    wifiStandardItemTextSubContent.setText(
        R.string.gui_setting_pagefield_musicquality_wifi_standard_desc);
    wifiStandardCheck = (CheckBox) wifiStandardItem.findViewById(R.id.musicquality_item_radiobtn);
    wifiStandardCheck.setOnClickListener(new ClickForwarder("wifistreamquality", getString(
        R.string.gui_setting_pagefield_musicquality_wifi_standard_desc)));
    wifiStandardLayout.setOnClickListener(new ClickForwarder("wifistreamquality", getString(
        R.string.gui_setting_pagefield_musicquality_wifi_standard_desc)));
    wifiStandardDivider = view.findViewById(R.id.wifi_line_sep_1);

    wifiHighQualityItem = view.findViewById(R.id.wifi_highquality);
    RelativeLayout wifiHighQualityLayout =
        (RelativeLayout) wifiHighQualityItem.findViewById(R.id.musicquality_item_main_layout);
    TextView wifiHighQualityItemTextContent =
        (TextView) wifiHighQualityItem.findViewById(R.id.musicquality_item_name);
    wifiHighQualityItemTextContent.setText(
        R.string.gui_setting_pagefield_musicquality_wifi_highquality_name);
    TextView wifiHighQualityItemTextSubContent = (TextView) wifiHighQualityItem.findViewById(
        R.id.musicquality_item_desc);
    wifiHighQualityItemTextSubContent.setText(
        R.string.gui_setting_pagefield_musicquality_wifi_highquality_desc);
    wifiHighQualityCheck =
        (CheckBox) wifiHighQualityItem.findViewById(R.id.musicquality_item_radiobtn);
    wifiHighQualityCheck.setOnClickListener(new ClickForwarder("wifistreamquality", getString(
        R.string.gui_setting_pagefield_musicquality_wifi_highquality_desc)));
    wifiHighQualityLayout.setOnClickListener(new ClickForwarder("wifistreamquality", getString(
        R.string.gui_setting_pagefield_musicquality_wifi_highquality_desc)));
    wifiHighQualityDivider = view.findViewById(R.id.wifi_line_sep_2);
  }

  /**
   * Returns the higher of two tiers. cheap always ranks lowest without its code being compared;
   * otherwise the tier with the larger get() value wins, and on a tie qualityA is kept. Example:
   * (cheap, normal) returns normal through the first branch, and (low, cheap) returns low through
   * the second.
   */
  private DownloadTask.QualityType findMaxQuality(
      DownloadTask.QualityType qualityA, DownloadTask.QualityType qualityB) {
    if (DownloadTask.QualityType.cheap == qualityA) {
      return qualityB;
    } else if (DownloadTask.QualityType.cheap == qualityB) {
      return qualityA;
    } else {
      return qualityA.get() < qualityB.get() ? qualityB : qualityA;
    }
  }

  /**
   * Hides at most one divider per network, the one paired with mobileLastLine or wifiLastLine; any
   * other value leaves every divider as it is. It only hides and never shows, so calling it again
   * cannot bring a divider back.
   */
  private void hideLastDividers() {
    if (mobileLastLine == DownloadTask.QualityType.cheap) {
      mobileEconomicDivider.setVisibility(View.GONE);
    } else if (mobileLastLine == DownloadTask.QualityType.low) {
      mobileSmoothDivider.setVisibility(View.GONE);
    } else if (mobileLastLine == DownloadTask.QualityType.normal) {
      mobileStandardDivider.setVisibility(View.GONE);
    } else if (mobileLastLine == DownloadTask.QualityType.high) {
      mobileHighQualityDivider.setVisibility(View.GONE);
    }

    if (wifiLastLine == DownloadTask.QualityType.cheap) {
      wifiEconomicDivider.setVisibility(View.GONE);
    } else if (wifiLastLine == DownloadTask.QualityType.low) {
      wifiSmoothDivider.setVisibility(View.GONE);
    } else if (wifiLastLine == DownloadTask.QualityType.normal) {
      wifiStandardDivider.setVisibility(View.GONE);
    } else if (wifiLastLine == DownloadTask.QualityType.high) {
      wifiHighQualityDivider.setVisibility(View.GONE);
    }
  }

  @Override
  protected void initData() {
    // The config string holds tier codes separated by '|'. Each entry must be a decimal integer,
    // because Integer.parseInt throws NumberFormatException on anything else and initData stops at
    // that entry.
    mobileQualityList = ConfigManager.getInstance().getString("stream_qualitylist_mobiledata");
    Logger2.logDebug(getTag(), "stream_qualitylist_mobiledata = " + mobileQualityList);

    String[] vecList = splitQualityList(mobileQualityList);
    for (int i = 0; i < vecList.length; i++) {
      // Codes become QualityType through QualityType.get; a result matching none of the four
      // branches makes no row visible but is still fed to findMaxQuality.
      DownloadTask.QualityType qualityType =
          DownloadTask.QualityType.get(Integer.parseInt(vecList[i]));
      // Rows are only ever made visible here, never hidden, so a tier missing from the list keeps
      // whatever visibility the layout gives it.
      if (qualityType == DownloadTask.QualityType.cheap) {
        mobileEconomicItem.setVisibility(View.VISIBLE);
      } else if (qualityType == DownloadTask.QualityType.low) {
        mobileSmoothItem.setVisibility(View.VISIBLE);
      } else if (qualityType == DownloadTask.QualityType.normal) {
        mobileStandardItem.setVisibility(View.VISIBLE);
      } else if (qualityType == DownloadTask.QualityType.high) {
        mobileHighQualityItem.setVisibility(View.VISIBLE);
      }

      // Running maximum over the list. Example: entries for low and then cheap leave low, because
      // cheap never replaces another tier.
      mobileLastLine = findMaxQuality(mobileLastLine, qualityType);
    }

    wifiQualityList = ConfigManager.getInstance().getString("stream_qualitylist_wifi");
    Logger2.logDebug(getTag(), "stream_qualitylist_wifi = " + wifiQualityList);

    // The same steps run for the Wi-Fi list, reusing vecList for the new split.
    vecList = splitQualityList(wifiQualityList);
    for (int i = 0; i < vecList.length; i++) {
      DownloadTask.QualityType qualityType =
          DownloadTask.QualityType.get(Integer.parseInt(vecList[i]));

      if (qualityType == DownloadTask.QualityType.cheap) {
        wifiEconomicItem.setVisibility(View.VISIBLE);
      } else if (qualityType == DownloadTask.QualityType.low) {
        wifiSmoothItem.setVisibility(View.VISIBLE);
      } else if (qualityType == DownloadTask.QualityType.normal) {
        wifiStandardItem.setVisibility(View.VISIBLE);
      } else if (qualityType == DownloadTask.QualityType.high) {
        wifiHighQualityItem.setVisibility(View.VISIBLE);
      }

      wifiLastLine = findMaxQuality(wifiLastLine, qualityType);
    }

    Logger2.logDebug(getTag(),
        "mLastMobileLine :" + mobileLastLine + "mLastWifiLine" + wifiLastLine);

    // Both calls must come after the two loops: refreshCheckedStates ticks boxes in the rows just
    // made visible, and hideLastDividers uses the LastLine values just computed.
    refreshCheckedStates();
    hideLastDividers();
  }

  @Override
  protected String getPageName() {
    return getTitleText();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    // Listeners sit on each row's check box and main layout, so the id tested is that of the
    // clicked view's parent. Only a view whose direct parent is one of the eight row roots changes
    // a setting; any other parent id reaches default and nothing is stored.
    View item = (View) v.getParent();

    switch (item.getId()) {
      // Row to tier, the same for both networks: economic is cheap, smooth is low, standard is
      // normal and high quality is high.
      case R.id.mobile_economic:
        setMobileQuality(DownloadTask.QualityType.cheap);
        break;
      case R.id.mobile_highquality:
        setMobileQuality(DownloadTask.QualityType.high);
        break;
      case R.id.mobile_smooth:
        setMobileQuality(DownloadTask.QualityType.low);
        break;
      case R.id.mobile_standard:
        setMobileQuality(DownloadTask.QualityType.normal);
        break;
      case R.id.wifi_economic:
        setWifiQuality(DownloadTask.QualityType.cheap);
        break;
      case R.id.wifi_highquality:
        setWifiQuality(DownloadTask.QualityType.high);
        break;
      case R.id.wifi_smooth:
        setWifiQuality(DownloadTask.QualityType.low);
        break;
      case R.id.wifi_standard:
        setWifiQuality(DownloadTask.QualityType.normal);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onBackClick() {
    super.onBackClick();
    // finish is called here once the base back handling has returned.
    this.finish();
  }

  /**
   * Stores the tier for mobile data and then re-ticks the boxes from the stored value, not from
   * the tapped box.
   */
  private void setMobileQuality(DownloadTask.QualityType quality) {
    applicationLogic.setMobileMusicQuality(quality);
    refreshCheckedStates();
  }

  /**
   * Same as setMobileQuality, for the Wi-Fi setting and its check boxes.
   */
  private void setWifiQuality(DownloadTask.QualityType quality) {
    applicationLogic.setWifiMusicQuality(quality);
    refreshCheckedStates();
  }

  /**
   * Reads both stored tiers back and ticks exactly one check box per network. This also undoes a
   * check box's own toggle: a tap on a box that is already ticked unticks it before its listener
   * runs, and the stored value ticks it again. A value outside the four cases leaves that group's
   * boxes as they were.
   */
  private void refreshCheckedStates() {
    boolean checked = true;
    boolean unChecked = false;

    // Mobile data stream quality
    mobileDefaultType = applicationLogic.getMobileMusicQuality();
    Logger2.logDebug(getTag(), "mMobileDefaultType = " + mobileDefaultType);
    switch (mobileDefaultType) {
      case cheap:
        mobileEconomicCheck.setChecked(checked);
        mobileSmoothCheck.setChecked(unChecked);
        mobileStandardCheck.setChecked(unChecked);
        mobileHighQualityCheck.setChecked(unChecked);
        break;

      case low:
        mobileEconomicCheck.setChecked(unChecked);
        mobileSmoothCheck.setChecked(checked);
        mobileStandardCheck.setChecked(unChecked);
        mobileHighQualityCheck.setChecked(unChecked);
        break;

      case normal:
        mobileEconomicCheck.setChecked(unChecked);
        mobileSmoothCheck.setChecked(unChecked);
        mobileStandardCheck.setChecked(checked);
        mobileHighQualityCheck.setChecked(unChecked);
        break;

      case high:
        mobileEconomicCheck.setChecked(unChecked);
        mobileSmoothCheck.setChecked(unChecked);
        mobileStandardCheck.setChecked(unChecked);
        mobileHighQualityCheck.setChecked(checked);
        break;

      default:
        break;
    }

    // WIFI stream quality
    wifiDefaultType = applicationLogic.getWifiMusicQuality();
    Logger2.logDebug(getTag(), "mWifiDefaultType = " + wifiDefaultType);
    // Same four-way pattern as the mobile switch above, applied to the Wi-Fi boxes.
    switch (wifiDefaultType) {
      case cheap:
        wifiEconomicCheck.setChecked(checked);
        wifiSmoothCheck.setChecked(unChecked);
        wifiStandardCheck.setChecked(unChecked);
        wifiHighQualityCheck.setChecked(unChecked);
        break;

      case low:
        wifiEconomicCheck.setChecked(unChecked);
        wifiSmoothCheck.setChecked(checked);
        wifiStandardCheck.setChecked(unChecked);
        wifiHighQualityCheck.setChecked(unChecked);
        break;

      case normal:
        wifiEconomicCheck.setChecked(unChecked);
        wifiSmoothCheck.setChecked(unChecked);
        wifiStandardCheck.setChecked(checked);
        wifiHighQualityCheck.setChecked(unChecked);
        break;

      case high:
        wifiEconomicCheck.setChecked(unChecked);
        wifiSmoothCheck.setChecked(unChecked);
        wifiStandardCheck.setChecked(unChecked);
        wifiHighQualityCheck.setChecked(checked);
        break;

      default:
        break;
    }
  }

  /**
   * Splits on a literal '|'; the backslashes escape it because String.split takes a regular
   * expression, and an unescaped '|' would split between every character. Empty input gives an
   * empty array, so initData makes no row visible and leaves both LastLine fields at cheap.
   */
  private String[] splitQualityList(String qualityList) {
    String[] result = {};
    if (!StringUtils.isEmpty(qualityList)) {
      result = qualityList.split("\\|");
    }
    return result;
  }
}
