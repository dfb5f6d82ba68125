/*
 * Shows a lottery page whose button and tip texts come from ConfigManager, and runs a draw for a
 * logged-in user when the button is tapped. A tap passes onClick's rapid-click guard and reaches
 * onDrawClicked, which sends logged-out users to login and otherwise calls drawLottery with the
 * configured activity id. The draw callback handles two result types: an update result that stores
 * the won AwardItem in the awardItem field, and a query result that, when its second argument is
 * false, shows that stored item's prize name in a tip dialog. The query branch therefore reads the
 * award set by an earlier update result.
 */
package com.music.base.ui.account.drawlottery;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musicsdk.request.bean.AwardItem;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.ClickUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.LoginNavigator;
import com.music.base.util.ToastUtil;

/**
 * draw lottery activity .
 *
 */
public class DrawLotteryActivity extends MusicBaseActivity {
  private static final String TAG = "DrawLotteryActivity";

  /**
   * Looked up from LogicCenter once, when the activity is constructed, and used for both the login
   * check and the draw request.
   */
  private AccountService accountLogic = (AccountService) LogicCenter.getInstance()
      .getLogic(LogicCenter.LogicType.AccountLogic);

  /**
   * Set only by an update result that succeeded with exactly one argument; the query branch reads
   * it to name the prize.
   */
  private AwardItem awardItem;

  @Override
  protected int getContentLayoutRes() {
    return R.layout.activity_draw_lottery_layout;
  }


  @Override
  protected void initViews(View contentView) {
    ImageView icon = contentView.findViewById(R.id.icon_title_back);
    icon.setOnClickListener(this);

    Button button = contentView.findViewById(R.id.get_bonus_points_btn);
    button.setText(ConfigManager.getInstance().getString("get_bonus_points_btn"));
    button.setOnClickListener(new ClickForwarder(button.getText().toString(), null));

    TextView joinLotteryTipTextView = contentView.findViewById(R.id.lottery_textview);
    joinLotteryTipTextView.setText(ConfigManager.getInstance().getString("remind_user_join_lottery_tips"));
  }

  @Override
  protected void initData() {
    // default implementation ignored
  }

  @Override
  protected String getTag() {
    return TAG;
  }

  @Override
  protected String getPageName() {
    return "drawlottery";
  }

  @Override
  protected String getTitleText() {
    return "drawlottery";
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
  public void onClick(View view) {
    // Drops taps that ClickUtil judges too close to the previous one, for both the draw button and
    // the back icon.
    if (!ClickUtil.isNotRapidClick()) {
      return;
    }
    if (view.getId() == R.id.get_bonus_points_btn) {
      onDrawClicked();
    } else if (view.getId() == R.id.icon_title_back) {
      finish();
    }
  }

  private void onDrawClicked() {
    if (!accountLogic.isLoggedIn()) {
      LoginNavigator.launchLogin(this);
      return;
    }
    drawLottery();
  }

  private void drawLottery() {
    String activityId = ConfigManager.getInstance().getString("activity_id");
    // Without a configured activity id no request is sent, so the tap has no visible effect.
    if (activityId == null || activityId.isEmpty()) {
      return;
    }
    accountLogic.drawLottery(new TaskRequest(TAG, new SimpleHostedLogicCallback() {
      @Override
      public void onPause(PauseReason reason, String commandType, Object... arg) {
        // default implementation ignored
      }

      @Override
      public void onCancel(PauseReason reason) {
        // default implementation ignored
      }

      @Override
      public void onResult(CommandResult result, Object... arg) {
        ResponseResult responseResult = (ResponseResult) result;
        // Only the update and query result types are handled; a result of any other type is
        // ignored.
        if (ResponseResult.CommandType.ForUpdateCommand == responseResult.type) {
          if (result.success && arg != null && arg.length == 1) {
            awardItem = (AwardItem) arg[0];
          } else if ("26318002".equals(responseResult.resultCode)
              || "26318010".equals(responseResult.resultCode)) {
            DialogUtil.showBackToHomeDialog(DrawLotteryActivity.this,
                responseResult.tip,
                new PopMenuListener(getPageName(),
                    ConfigManager.getInstance().getString("back_to_home_btn")) {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    dialog.dismiss();
                    finish();
                  }
                }, GaEvent.create(getPageName(), getTitleText()));
          } else {
            ToastUtil.tryShowResult(responseResult);
          }
        } else if (ResponseResult.CommandType.ForQueryCommand == responseResult.type) {
          if (result.success && arg != null && arg.length == 2) {
            // arg[1] is unboxed as a Boolean; only false leads to the prize dialog, and true shows
            // nothing.
            if (!(Boolean) arg[1]) {
              DialogUtil.showTipDialog(DrawLotteryActivity.this,
                  awardItem.getPrizeName(), null);
            }
          } else {
            ToastUtil.tryShowResult(responseResult);
          }
        }
      }
    }), activityId);
  }
}
