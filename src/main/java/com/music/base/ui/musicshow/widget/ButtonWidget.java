/*
 * Renders a single upload button for a column and routes its click either to the song-upload
 * screen or to login, depending on whether an account is logged in. The button text comes from the
 * column name when one exists. The title binding, source ID and column-type refresh hooks are
 * overridden as no-ops, so the base initViews only wires the button through initContent.
 */
package com.music.base.ui.musicshow.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.music.base.ui.musicshow.UGCUploadSongActivity;
import com.music.base.util.LoginNavigator;
import com.music.base.widget.dialog.UpgradeVipDialog;

public class ButtonWidget extends BaseWidget {

    public ButtonWidget(Context context, ColumnInfoEx columnInfoEx, ListenerHost outScheduler,
            UpgradeVipDialog.LoadingListener dialogListener) {
        super(context, columnInfoEx, outScheduler, dialogListener);
    }

    @Override protected int getLayoutId() {
        return R.layout.widget_ugc_home_btn_layout;
    }

    @Override protected String getWidgetName() {
        return "UGCHomeBtnWidget";
    }

    /**
     * Ignores the ID. bindTitle is also empty, so the base flow never calls this.
     */
    @Override protected void setSourceId(String sourceId) {
    }

    @Override protected void initContent(View rootView) {
        Button btn = (Button) rootView.findViewById(R.id.ugc_home_upload_btn);

        ColumnInfo columnInfo = getColumnInfo();
        // The text is set only when the column name is not empty. The default text from the
        // layout is kept otherwise.
        if (columnInfo != null && !StringUtils.isEmpty(columnInfo.getColumnName())) {
            Logger2.logWarn("UGCHomeBtnWidget", "initContent, columnInfo is null");
            btn.setText(columnInfo.getColumnName());
        }

        // The label arguments are read at this point, so the captured button text is the column
        // name if it was just set, otherwise the layout default.
        btn.setOnClickListener(new ViewClickListener(
            context.getResources().getString(R.string.gui_ugc_pagebutton_upload), "ugchome",
            btn.getText().toString()) {

            @Override public void onClick(View v) {
                // Runs the base listener's handling before the login check.
                super.onClick(v);
                // Login state is read on each click, so logging in after the widget is built is
                // taken into account.
                AccountLogic accountLogic = (AccountLogic) LogicCenter.getInstance()
                        .getLogic(LogicCenter.LogicType.AccountLogic);
                if (accountLogic.isLoggedIn()) {
                    Intent intent = new Intent(context, UGCUploadSongActivity.class);
                    // The title is passed only when column info is present at click time.
                    ColumnInfo clickColumnInfo = getColumnInfo();
                    if (clickColumnInfo != null) {
                        intent.putExtra("key_title", clickColumnInfo.getColumnName());
                    }
                    context.startActivity(intent);
                } else {
                    // A logged-out user goes to login, and this handler does not open the upload
                    // screen afterward.
                    LoginNavigator.launchLogin(context);
                }
            }
        });
    }

    /**
     * Empty, so a column-type refresh never rebuilds the button.
     */
    @Override
    public void refreshByColumnType() {
    }

    /**
     * Empty, so there is no text_title lookup and no source ID is set from the column.
     */
    @Override
    protected void bindTitle(View rootView) {
    }
}
