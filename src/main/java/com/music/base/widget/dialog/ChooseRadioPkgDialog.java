/*
 * Lets the user pick one subscription package from a list and passes the choice to the caller's
 * Handler. The packages, the handler and the radio flag are fixed in the constructor. onCreate
 * binds the list through ChooseRadioPkgAdapter and fills the title and subtitle from
 * ConfigManager, hiding each one whose string is empty. Pressing subscribe refreshes the session
 * token, logs a click event with the selected service's id and name, and sends message 157446145
 * to the handler, carrying the item in obj and the plan type value in arg1. It then closes the
 * dialog.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musiclogic.service.subscription.SubscriptionService.PlanType;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.music.base.widget.dialog.adapter.ChooseRadioPkgAdapter;

import java.util.List;

/**
 * 
 *用于选择订阅包
 */
public class ChooseRadioPkgDialog extends Dialog
{
    /**
     * Used to build the adapter and to log the click event.
     */
    private Context context;
    
    private TextView titleView;
    
    private TextView subtitleView;
    
    private ListView listView;
    
    private Button subscribeButton;
    
    //数据项
    private List<UserOrderServiceInfo> packages;
    
    /**
     * Holds the selection; the subscribe handler asks it for the selected item at click time.
     */
    private ChooseRadioPkgAdapter adapter;
    
    //是否为电台
    private boolean isRadio;
    
    /**
     * Receives the selection message. Because the message is obtained from this handler, it is
     * delivered to that handler's own thread.
     */
    private Handler handler;
    
    /**
     * The packages list is handed to the adapter in onCreate; it is not copied here.
     */
    public ChooseRadioPkgDialog(Context context, int theme,
        List<UserOrderServiceInfo> packages, Handler handler, boolean isRadio)
    {
        super(context, theme);
        this.context = context;
        this.packages = packages;
        this.handler = handler;
        this.isRadio = isRadio;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_choose_radio_pkg_view);
        titleView = (TextView) findViewById(R.id.dialog_choose_radio_pkg_title_tv);
        subtitleView = (TextView) findViewById(R.id.dialog_choose_radio_pkg_subtitle_tv);
        listView = (ListView) findViewById(R.id.dialog_choose_radio_pkg_listview);
        subscribeButton = (Button) findViewById(R.id.dialog_choose_radio_pkg_subscribe_btn);
        adapter = new ChooseRadioPkgAdapter(context);
        // Items are set before the adapter is attached, so the first layout pass already sees the
        // full list.
        adapter.setItems(packages);
        listView.setAdapter(adapter);
        subscribeButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                //更新时间戳
                AppTool.setSessionToken(ClockUtil.getTimestamp());
                
                // The item is read at press time, so it reflects the last choice in the list.
                UserOrderServiceInfo selectedItem = adapter.getSelectedItem();
                GaTool.logFirebaseEvent(context, "clicksubbutton",
                    selectedItem.getMusicServiceInfo().getServiceID(),
                    selectedItem.getMusicServiceInfo().getServiceName());
                // true selects PlanType.radioplan and false selects PlanType.musicplan; the
                // receiver reads the result from arg1.
                PlanType planType = isRadio ? PlanType.radioplan : PlanType.musicplan;
                // obtainMessage reuses a pooled Message and binds it to this handler. The receiver
                // must match what against 157446145.
                Message msg = handler.obtainMessage(157446145);
                msg.obj = selectedItem;
                msg.arg1 = planType.getValue();
                // sendMessage only queues the message, so the handler runs after this click
                // returns and after dismiss below.
                handler.sendMessage(msg);
                dismiss();
            }
        });
        String title =
            ConfigManager.getInstance().getString("choose_radio_pkg_dialog_title");
        String subtitle =
            ConfigManager.getInstance().getString("choose_radio_pkg_dialog_subtitle");
        // TextUtils.isEmpty treats a null config value as empty, so a missing key also hides the
        // view.
        if (TextUtils.isEmpty(title))
        {
            titleView.setVisibility(View.GONE);
        }
        else
        {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // The subtitle follows the same rule on its own, so either line can be hidden without the
        // other.
        if (TextUtils.isEmpty(subtitle))
        {
            subtitleView.setVisibility(View.GONE);
        }
        else
        {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        }
    }
}
