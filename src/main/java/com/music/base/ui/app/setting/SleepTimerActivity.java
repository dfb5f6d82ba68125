/*
 * Shows a sleep-timer settings list of six fixed rows and stores the picked row through the shared
 * ApplicationLogic. initViews binds each row's check image and name text, labels it and attaches a
 * ClickForwarder. onClick maps the clicked row id to a RefreshInterval, saves it and redraws.
 * refreshSelection always reads the value back from ApplicationLogic rather than keeping a copy,
 * so the screen shows whatever the logic layer holds. Every click that reaches onClick ends by
 * restarting the timer through SleepTimer.
 */
package com.music.base.ui.app.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.application.ApplicationService.RefreshInterval;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.SleepTimer;

public class SleepTimerActivity extends MusicBaseActivity {

  /**
   * Check mark of the disable row; refreshSelection makes it visible only while the stored
   * interval is disable. The five other Choice and Name pairs below follow the same pattern for
   * their own row.
   */
  private ImageView disableChoice;

  private TextView disableName;

  private ImageView minutes10Choice;

  private TextView minutes10Name;

  private ImageView minutes20Choice;

  private TextView minutes20Name;

  private ImageView minutes30Choice;

  private TextView minutes30Name;

  private ImageView hours1Choice;

  private TextView hours1Name;

  private ImageView hours2Choice;

  private TextView hours2Name;

  /**
   * Fetched once per activity instance from LogicCenter; the write in onClick and the read in
   * refreshSelection both go through this same object.
   */
  private ApplicationLogic applicationLogic =
      (ApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

  @Override
  protected int getContentLayoutRes() {
    return R.layout.activity_sleep_timer_layout;
  }

  @Override
  protected int getTitleResId() {
    return R.string.gui_setting_pagetitle_sleeptimer;
  }

  @Override
  protected int getRightIconRes() {
    return 0;
  }

  @Override
  protected String getTag() {
    return "SleepTimerActivity";
  }

  @Override
  protected void initViews(View view) {
    // Each row is an included item whose children share ids such as setting_item_choice, so the
    // lookups start from the row view to get that row's own copy, not the first match on the page.
    View disableItem = view.findViewById(R.id.disable);
    // The arrow is hidden because these rows pick a value in place instead of leading to another
    // page.
    disableItem.findViewById(R.id.setting_item_arrow).setVisibility(View.GONE);
    disableChoice = (ImageView) disableItem.findViewById(R.id.setting_item_choice);
    disableName = (TextView) disableItem.findViewById(R.id.setting_item_name);
    disableName.setText(R.string.gui_setting_pagefield_sleeptimer_disable);
    // The ClickForwarder gets a fixed label and the row's display text; the stored value itself is
    // chosen in onClick from the row's id.
    disableItem.setOnClickListener(new ClickForwarder("sleeptimer",
        getString(R.string.gui_setting_pagefield_sleeptimer_disable)));

    View min10Item = view.findViewById(R.id.minutes_10);
    min10Item.findViewById(R.id.setting_item_arrow).setVisibility(View.GONE);
    minutes10Choice = (ImageView) min10Item.findViewById(R.id.setting_item_choice);
    minutes10Name = (TextView) min10Item.findViewById(R.id.setting_item_name);
    minutes10Name.setText(R.string.gui_setting_pagefield_sleeptimer_min_10);
    min10Item.setOnClickListener(new ClickForwarder("sleeptimer",
        getString(R.string.gui_setting_pagefield_sleeptimer_min_10)));

    View min20Item = view.findViewById(R.id.minutes_20);
    min20Item.findViewById(R.id.setting_item_arrow).setVisibility(View.GONE);
    minutes20Choice = (ImageView) min20Item.findViewById(R.id.setting_item_choice);
    minutes20Name = (TextView) min20Item.findViewById(R.id.setting_item_name);
    minutes20Name.setText(R.string.gui_setting_pagefield_sleeptimer_min_20);
    min20Item.setOnClickListener(new ClickForwarder("sleeptimer",
        getString(R.string.gui_setting_pagefield_sleeptimer_min_20)));

    View min30Item = view.findViewById(R.id.minutes_30);
    min30Item.findViewById(R.id.setting_item_arrow).setVisibility(View.GONE);
    minutes30Choice = (ImageView) min30Item.findViewById(R.id.setting_item_choice);
    minutes30Name = (TextView) min30Item.findViewById(R.id.setting_item_name);
    minutes30Name.setText(R.string.gui_setting_pagefield_sleeptimer_min_30);
    min30Item.setOnClickListener(new ClickForwarder("sleeptimer",
        getString(R.string.gui_setting_pagefield_sleeptimer_min_30)));

    View hr1Item = view.findViewById(R.id.hours_1);
    hr1Item.findViewById(R.id.setting_item_arrow).setVisibility(View.GONE);
    hours1Choice = (ImageView) hr1Item.findViewById(R.id.setting_item_choice);
    hours1Name = (TextView) hr1Item.findViewById(R.id.setting_item_name);
    hours1Name.setText(R.string.gui_setting_pagefield_sleeptimer_hour_1);
    hr1Item.setOnClickListener(new ClickForwarder("sleeptimer",
        getString(R.string.gui_setting_pagefield_sleeptimer_hour_1)));

    View hr2Item = view.findViewById(R.id.hours_2);
    hr2Item.findViewById(R.id.setting_item_arrow).setVisibility(View.GONE);
    hours2Choice = (ImageView) hr2Item.findViewById(R.id.setting_item_choice);
    hours2Name = (TextView) hr2Item.findViewById(R.id.setting_item_name);
    hours2Name.setText(R.string.gui_setting_pagefield_sleeptimer_hour_2);
    hr2Item.setOnClickListener(new ClickForwarder("sleeptimer",
        getString(R.string.gui_setting_pagefield_sleeptimer_hour_2)));

    // Must stay last: it touches all twelve fields assigned above, and any field still null would
    // throw.
    refreshSelection();
  }

  @Override
  protected void initData() {

  }

  @Override
  protected String getPageName() {
    return getTitleText();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    // Row ids map one-to-one to RefreshInterval values. Each branch stores first and then redraws,
    // so refreshSelection reads the new value back.
    switch (v.getId()) {
      case R.id.disable:
        applicationLogic.setSleepTimerType(RefreshInterval.disable);
        refreshSelection();
        break;
      case R.id.minutes_10:
        applicationLogic.setSleepTimerType(RefreshInterval.min10);
        refreshSelection();
        break;
      case R.id.minutes_20:
        applicationLogic.setSleepTimerType(RefreshInterval.min20);
        refreshSelection();
        break;
      case R.id.minutes_30:
        applicationLogic.setSleepTimerType(RefreshInterval.min30);
        refreshSelection();
        break;
      case R.id.hours_1:
        applicationLogic.setSleepTimerType(RefreshInterval.hour1);
        refreshSelection();
        break;
      case R.id.hours_2:
        applicationLogic.setSleepTimerType(RefreshInterval.hour2);
        refreshSelection();
        break;
      // An id outside the six rows stores nothing, but control still reaches the timer restart
      // below, so every click handled here restarts the timer.
      default:
        break;
    }

    // reset sleeptimer
    SleepTimer.startSleepTimer();
  }

  /**
   * Redraws the selection from the stored interval: the matching row gets a visible check and the
   * highlight color c1, every other row loses its check and uses c11. If the stored value equals
   * none of the six constants, no row is checked and all names use the normal color. Example:
   * after a tap on minutes_20, only minutes20Choice is VISIBLE and only minutes20Name is
   * highlighted.
   */
  private void refreshSelection() {
    // RefreshInterval.disable is passed to the getter as its argument; the result is then compared
    // by identity with each constant, so at most one row can match.
    RefreshInterval interval =
        applicationLogic.getSleepTimerType(RefreshInterval.disable);

    // set checked
    disableChoice.setVisibility(RefreshInterval.disable == interval ? View.VISIBLE : View.GONE);
    minutes10Choice.setVisibility(RefreshInterval.min10 == interval ? View.VISIBLE : View.GONE);
    minutes20Choice.setVisibility(RefreshInterval.min20 == interval ? View.VISIBLE : View.GONE);
    minutes30Choice.setVisibility(RefreshInterval.min30 == interval ? View.VISIBLE : View.GONE);
    hours1Choice.setVisibility(RefreshInterval.hour1 == interval ? View.VISIBLE : View.GONE);
    hours2Choice.setVisibility(RefreshInterval.hour2 == interval ? View.VISIBLE : View.GONE);

    // set color
    int normalColor = this.getResources().getColor(R.color.common_color_c11);
    int highLightColor = this.getResources().getColor(R.color.common_color_c1);

    disableName.setTextColor(RefreshInterval.disable == interval ? highLightColor : normalColor);
    minutes10Name.setTextColor(RefreshInterval.min10 == interval ? highLightColor : normalColor);
    minutes20Name.setTextColor(RefreshInterval.min20 == interval ? highLightColor : normalColor);
    minutes30Name.setTextColor(RefreshInterval.min30 == interval ? highLightColor : normalColor);
    hours1Name.setTextColor(RefreshInterval.hour1 == interval ? highLightColor : normalColor);
    hours2Name.setTextColor(RefreshInterval.hour2 == interval ? highLightColor : normalColor);
  }
}
