/*
 * Relays push notification taps: the screen has no views, and initData passes the
 * PushMessageObject from the receive_push_msg_obj extra to
 * PushNotificationClickReceiver.launchApplication, only logging when the extra is missing.
 */
package com.music.base.ui.app.push;

import android.content.Intent;
import android.view.View;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.service.push.bean.PushMessageObject;
import com.music.base.reciever.PushNotificationClickReceiver;
import com.music.base.ui.MusicBaseActivity;

public class PushReceiverActivity extends MusicBaseActivity
{
	@Override
	protected String getTag()
	{
		return "PushReceiverActivity";
	}

	@Override
	protected int getContentLayoutRes()
	{
		return 0;
	}

	@Override
	protected void initViews(View rootView)
	{
	}

	@Override
	protected void initData()
	{
		Intent intent = this.getIntent();
		if (null != intent)
		{
			PushMessageObject msgObject = intent.getParcelableExtra("receive_push_msg_obj");
			if (null == msgObject)
			{
				Logger2.logDebug("PushReceiverActivity", "initData, pushMsgObj is null");
			}
			else
			{
				PushNotificationClickReceiver.launchApplication(msgObject);
			}
		}
	}
}
