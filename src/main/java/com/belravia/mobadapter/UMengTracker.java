/*
 * Adapts the tracker interface of SimpleBelraVia to the UMeng MobclickAgent API. Each override
 * forwards its call to the matching static MobclickAgent method, and the session and event calls
 * do so only when checkStatistics() returns true.
 */
package com.belravia.mobadapter;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UMengTracker extends SimpleBelraVia {
	
	@Override
	public void setLogEnabled(boolean enabled) {
		// Calls the superclass first so its own log setting stays in step with UMeng's debug mode.
		super.setLogEnabled(enabled);
		MobclickAgent.setDebugMode(enabled);
	}

	@Override
	public void setCrashReportEnabled(Context context, boolean enabled) {
		// Only true is forwarded; false makes no call at all.
		if(enabled) {
			MobclickAgent.onError(context);
		}
	}
	
	@Override
	public void onResume(Context context) {
		if(checkStatistics()) {
			MobclickAgent.onResume(context);
 		}
	}

	@Override
	public void onPause(Context context) {
		if(checkStatistics()) {
			MobclickAgent.onPause(context);
 		}
	}

	@Override
	public void tagEvent(Context context, String event) {
		if(checkStatistics()) {
			MobclickAgent.onEvent(context, event);
		}
	}

	@Override
	public void tagEvent(Context context, String event, HashMap<String, String> map) {
		if(checkStatistics()) {
			MobclickAgent.onEvent(context, event, map);
		}
	}

	/**
	 * Timed variant: the duration goes to onEventDuration rather than onEvent.
	 */
	@Override
	public void tagEvent(Context context, String event, int duration) {
		if(checkStatistics()) {
			MobclickAgent.onEventDuration(context, event, duration);
		}
	}

	@Override
	public void tagEvent(Context context, String event, HashMap<String , String > map, int duration) {
		if(checkStatistics()) {
			MobclickAgent.onEventDuration(context, event, map, duration);
		}
	}
}
