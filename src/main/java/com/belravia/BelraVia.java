/*
 * Static front for app analytics: it holds at most one IRichMobTrack, built by RichMobFactory when
 * setBelraViaPlatform is called. Most of the other methods forward to that tracker if one exists.
 * Each catches any exception and only logs it, so a failure never reaches the app. A new tracker
 * starts with crash reporting and statistics off, so the caller must call
 * setStatisticsEnabled(context, true) before any page or event is recorded. clearTracker drops the
 * tracker so another platform can be chosen.
 */
package com.belravia;

import android.content.Context;

import com.belravia.util.RichMobLogger;

import java.util.HashMap;

/**
 * 
 * 针对不同应用市场采用不用的统计与收集工具
 * 
 */
public class BelraVia {	
	/**
	 * This is a single process-wide tracker. Once set, later setBelraViaPlatform calls are
	 * ignored until clearTracker runs.
	 */
	private static IRichMobTrack tracker;

	/**
	 * Attribute keys read by GoogleTracker's tagEvent with a map: a missing action or label is
	 * sent as "default", and the value is sent only if it parses as a long.
	 */
	public static final String GOOGLE_EVENT_ACTION = "GoogleEventAction";//Google Analytics tag params
	public static final String GOOGLE_EVENT_LABEL = "GoogleEventLabel";
	public static final String GOOGLE_EVENT_Value = "GoogleEventValue";


	/**
	 * Synchronized so that two threads racing on first use cannot build two trackers. A null
	 * platform or context throws inside the try block and is only logged, which leaves tracker
	 * null.
	 */
	synchronized public static void setBelraViaPlatform(Context context, RichMobPlatform platform) {
		try {
			if (tracker == null) {
				tracker = RichMobFactory.geTrack(context.getApplicationContext(), platform);
				// Copies the log flag that setLogEnabled may have stored before any tracker
				// existed.
				tracker.setLogEnabled(RichMobLogger.logEnable);
				// Both features start off, whatever the platform's own defaults are; the app turns
				// them on explicitly.
				tracker.setCrashReportEnabled(context, false);
				tracker.setStatisticsEnabled(context, false);
			}
		} catch (Exception e) {
			RichMobLogger.e("setBelraViaPlatform Exception:"+e);
		}
	}
	
	/**
	 * appKey is used only for the Google platform; if it is null, GoogleTracker reads the key from
	 * manifest meta-data instead.
	 */
	synchronized public static void setBelraViaPlatform(Context context, RichMobPlatform platform,  String appKey) {
		try {
			if (tracker == null) {
				tracker = RichMobFactory.geTrack(context.getApplicationContext(), platform, appKey);
				tracker.setLogEnabled(RichMobLogger.logEnable);
				tracker.setCrashReportEnabled(context, false);
				tracker.setStatisticsEnabled(context, false);
			}
		} catch (Exception e) {
			RichMobLogger.e("setBelraViaPlatform Exception:"+e);
		}
	}
	
	/**
	 * Only MobileAgentTracker acts on this; the other trackers inherit the empty method from
	 * SimpleBelraVia.
	 */
	public static void setServerAddress(String zoneName) {
		try {
			if (tracker != null) {
				tracker.setServerAddress( zoneName);
			}
		} catch (Exception e) {
			RichMobLogger.e("setServerAddress Exception:"+e);
		}
	}

	public static void setLogEnabled(boolean enable) {
		try {
			// The flag is stored even with no tracker, so a tracker created later picks it up in
			// setBelraViaPlatform.
			RichMobLogger.logEnable = enable;
			if (tracker != null) {
				tracker.setLogEnabled(enable);
			}
		} catch (Exception e) {
			RichMobLogger.e("setLogEnabled Exception:"+e);
		}
	}

	/**
	 * For Google this installs a chained default uncaught-exception handler; for MobileAgent,
	 * false does nothing.
	 */
	public static void setCrashReportEnabled(Context context, boolean enable) {
		try {
			if(tracker != null) {
				tracker.setCrashReportEnabled( context, enable);
			}
		} catch (Exception e) {
			RichMobLogger.e("setCrashReportEnabled Exception:"+e);
		}
	}

	public static void setErrorCallback(RichMobErrorListener listener) {
		try {
			if (tracker != null) {
				tracker.setErrorCallback(listener);
			}
		} catch (Exception e) {
			RichMobLogger.e("setErrorCallback Exception:"+e);
		}
	}

	/**
	 * MobileAgentTracker passes count on as the error time of the log to handle, and b as whether
	 * to upload it.
	 */
	public static void handleErorLog( Context context, Long count,  boolean b) {
		try {
			if (tracker != null) {
				tracker.handleErorLog( context, count, b);
			}
		} catch (Exception e) {
			RichMobLogger.e("handleErorLog Exception:"+e);
		}
	}

	/**
	 * This flag is what checkStatistics tests, so it gates every page view, event and transaction.
	 */
	public static void setStatisticsEnabled( Context context, boolean enabled) {
		try {
			if (tracker != null) {
				tracker.setStatisticsEnabled( context, enabled);
			}
		} catch (Exception e) {
			RichMobLogger.e("setStatisticsEnabled Exception:"+e);
		}
	}

	/**
	 * GoogleTracker sends an app view named after the context's class; MobileAgentTracker calls
	 * MobileAgent.onResume.
	 */
	public static void onResume(Context context) {
		try {
			if(tracker != null) {
				tracker.onResume(context);
			}
		} catch (Exception e) {
			RichMobLogger.e("onResume Exception:"+e);
		}
	}

	public static void onResume(Context context, String pageLabel) {
		try {
			if(tracker != null) {
				tracker.onResume(context, pageLabel);
			}
		} catch (Exception e) {
			RichMobLogger.e("onResume Exception:"+e);
		}
	}

	/**
	 * GoogleTracker does not override onPause, so this only matters for MobileAgent.
	 */
	public static void onPause(Context context) {
		try {
			if(tracker != null) {
				tracker.onPause(context);
			}
		} catch (Exception e) {
			RichMobLogger.e("onPause Exception:"+e);
		}
	}

	public static void tagEvent( Context context, String eventId){
		try {
			if(tracker != null) {
				tracker.tagEvent( context, eventId);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagEvent Exception:"+e);
		}
	}

	public static void tagEvent(Context context, String eventId, HashMap<String, String> params) {
		try {
			if(tracker != null) {
				tracker.tagEvent(context, eventId, params);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagEvent Exception:"+e);
		}
	}

	/**
	 * delayTime is in milliseconds: Google sends it as a timing hit unchanged, and MobileAgent
	 * divides it by 1000 (2500 becomes 2).
	 */
	public static void tagEvent(Context context, String eventId, int delayTime) {
		try {
			if(tracker != null) {
				tracker.tagEvent(context, eventId, delayTime);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagEvent Exception:"+e);
		}
	}

	/**
	 * Only GoogleTracker sends transaction hits; for MobileAgent this call is a no-op.
	 */
	public static void  tagTransaction (String orderId, String storeName, Double totalVal, Double taxVal, Double shipVal, String currentName) {
		try {
			if (tracker != null) {
				tracker.tagTransaction (orderId, storeName, totalVal, taxVal, shipVal, currentName);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagEvent Exception:"+e);
		}
	}

	public static void  tagTransactionItem(String orderId, String itemSKU, String itemName, String category, Double price, Long quantity, String currentName) {
		try {
			if (tracker != null) {
				tracker.tagTransactionItem(orderId, itemSKU, itemName, category, price, quantity, currentName);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagEvent Exception:"+e);
		}
	}

	public static void  tagEvent(Context context, String eventId, HashMap<String, String> attributes, int delayTime) {
		try {
			if(tracker != null) {
				tracker.tagEvent( context, eventId, attributes, delayTime);
			}
		} catch (Exception e) {
			RichMobLogger.e("tagEvent Exception:"+e);
		}
	}

	public static void  setAppId(String appId) {
		try {
			if (tracker != null) {
				tracker.setAppId(appId);
			}
		} catch (Exception e) {
			RichMobLogger.e("setAppId Exception:"+e);
		}
	}

	public static void  setAppInstallerId(String appIid) {
		try {
			if(tracker != null) {
				tracker.setAppInstallerId(appIid);
			}
		} catch (Exception e) {
			RichMobLogger.e("setAppInstallerId Exception:"+e);
		}
	}

	public static void  setUid(String uid) {
		try {
			if(tracker != null) {
				tracker.setUid(uid);
			}
		} catch (Exception e) {
			RichMobLogger.e("setUid Exception:"+e);
		}
	}

	public static void  setUserId(String userId) {
		try {
			if(tracker != null) {
				tracker.setUserId(userId);
			}
		} catch (Exception e) {
			RichMobLogger.e("setUserId Exception:"+e);
		}
	}

	public static void setUserPackageName(String packageName) {
		try {
			if(tracker != null) {
				tracker.setUserPackageName(packageName);
			}
		} catch (Exception e) {
			RichMobLogger.e("setUserPackageName Exception:"+e);
		}
	}

	/**
	 * GoogleTracker writes dimension 1 from setUserId and dimension 2 from setUserPackageName, so
	 * those indexes overwrite the same slots.
	 */
	public static void setCustomDimension(int index, String value) {
		try {
			if(tracker != null) {
				tracker.setCustomDimension(index, value);
			}
		} catch (Exception e) {
			RichMobLogger.e("setCustomDimension Exception:"+e);
		}
	}
	
	/**
	 * This method is not synchronized with setBelraViaPlatform, and it does not undo a crash
	 * handler that the old tracker installed.
	 */
	public static void clearTracker(){
		// Once the field is null, every forwarding method above does nothing until
		// setBelraViaPlatform runs again.
		if (tracker != null){
			tracker = null;
		}
	}
}
