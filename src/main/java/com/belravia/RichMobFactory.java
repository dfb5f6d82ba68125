/*
 * Maps a RichMobPlatform value to a new adapter instance; BelraVia calls it once per tracker.
 */
package com.belravia;

import android.content.Context;

import com.belravia.mobadapter.GoogleTracker;
import com.belravia.mobadapter.MobileAgentTracker;
import com.belravia.mobadapter.UMengTracker;

public class RichMobFactory {
	
	/**
	 * A null platform throws NullPointerException at the switch. The default branch would return
	 * null, but it is not reached by the three current constants.
	 */
	public static IRichMobTrack geTrack(Context context, RichMobPlatform richMobPlatform) {
		IRichMobTrack track = null;

		switch (richMobPlatform) {
			case RichMobPlatFormGoogle:
				track = new GoogleTracker(context);
				break;
			case RichMobPlatFormUMeng:
				track = new UMengTracker();
				break;
			case RichMobPlatFormMobileAgent:
				track = new MobileAgentTracker();
				break;
			default:
				break;
		}
		return track;
	}
	
	/**
	 * Only the Google branch uses appKey; the UMeng and MobileAgent adapters are built exactly as
	 * in the two-argument method.
	 */
	public static IRichMobTrack geTrack(Context context, RichMobPlatform richMobPlatform, String appKey) {
		IRichMobTrack track = null;

		switch (richMobPlatform) {
			case RichMobPlatFormGoogle:
				track = new GoogleTracker(context, appKey);
				break;
			case RichMobPlatFormUMeng:
				track = new UMengTracker();
				break;
			case RichMobPlatFormMobileAgent:
				track = new MobileAgentTracker();
				break;
			default:
				break;
		}
		return track;
	}
}
