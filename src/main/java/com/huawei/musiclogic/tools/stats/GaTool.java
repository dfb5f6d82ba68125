/*
 * Static front end for analytics, where event, page and dimension calls go to the BelraVia SDK and
 * logFirebaseEvent goes to Firebase Analytics. init must run first: it sets gaOpen from the
 * ga_open config, and every BelraVia-facing method returns early while gaOpen is false, most of
 * them also requiring a non-empty stored ga_tracking_id. A comma-separated tracking id is reduced
 * to one entry, chosen by client-id hash, and cached so it stays stable; reset can switch it
 * later. The submitEvent variants build a HashMap of action, label and value and funnel into
 * submitEventMap, which hands it to BelraVia.tagEvent.
 */
package com.huawei.musiclogic.tools.stats;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.belravia.RichMobPlatform;
import com.belravia.BelraVia;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class GaTool {

    /**
     * Store key for the single tracking id picked from a comma-separated list, reused by later
     * calls to init.
     */
    private static final String KEY_GOOGLE_ANALYTICS = "key_google_analytics";

    private static final String GOOGLE_EVENT_ACTION_KEY = "GoogleEventAction";

    private static final String GOOGLE_EVENT_LABEL_KEY = "GoogleEventLabel";

    private static final String GOOGLE_EVENT_VALUE_KEY = "GoogleEventValue";

    /**
     * Custom dimension slots passed to BelraVia.setCustomDimension by the submit methods below.
     */
    private static final int GA_PHONE_BRAND_INDEX = 3;

    private static final int GA_ACCESSTYPE_INDEX = 4;

    private static final int GA_INSTALL_DATE_INDEX = 5;

    private static final int GA_NETWORKTYPE_INDEX = 6;

    private static final int GA_DEVICE_NAME_INDEX = 7;

    private static final int GA_CUSTOM_CHANNEL_INDEX = 8;

    private static final String OTHER = "other";

    private static final String KEY_FCM_OPEN = "fcm_open";

    /**
     * Set only by init; it is false until then, so calls made before init are dropped.
     */
    private static boolean gaOpen;

    private static Context getContext() {
        return GlobalConfig.getInstance().getContext();
    }

    public static void init() {
        gaOpen = ConfigManager.getInstance().getBoolean("ga_open", false);

        Logger2.logDebug("GATool", "initGA, isGAOpen = " + gaOpen);
        if (!gaOpen) {
            return;
        }
        String googleKey = GlobalDataStore.getInstance().getStoredString("ga_tracking_id");
        if (StringUtils.isEmpty(googleKey)) {
            Logger2.logDebug("GATool", "initGA | no trackingID!");
        } else {
            Logger2.logDebug("GATool", "initGA | googleKey = " + googleKey);
            // With several ids, the one cached under KEY_GOOGLE_ANALYTICS is reused, and a new
            // pick is made only when the cache is empty, so a client keeps the same id across
            // launches. Example: "A,B,C" with a client hash of 7 picks index 7 % 3 = 1, which is
            // "B".
            if (googleKey.contains(",")) {
                String trackingSingleID = GlobalDataStore.getInstance().getStoredString(KEY_GOOGLE_ANALYTICS);
                if (StringUtils.isEmpty(trackingSingleID)) {
                    List<String> list = Arrays.asList(googleKey.split(","));
                    Logger2.logDebug("GATool", "initGA | list.size = " + list.size());
                    trackingSingleID = list.get(SystemUtil.getClientIdHashCode() % list.size());
                    GlobalDataStore.getInstance().saveString(KEY_GOOGLE_ANALYTICS, trackingSingleID);
                }
                Logger2.logDebug("GATool",
                        "initGA | trackingSingleID =  " + Logger2.maskIfNeeded(trackingSingleID));
                BelraVia.setBelraViaPlatform(getContext(), RichMobPlatform.RichMobPlatFormGoogle,
                        trackingSingleID);
            } else {
                BelraVia.setBelraViaPlatform(getContext(), RichMobPlatform.RichMobPlatFormGoogle, googleKey);
            }
        }
        // These run even when no tracking id was stored, in which case no platform was set above.
        BelraVia.setLogEnabled(true);
        BelraVia.setStatisticsEnabled(getContext(), true);
        BelraVia.setCrashReportEnabled(getContext(), true);
    }

    /**
     * Unlike init, this clears the current tracker first and always recomputes and saves the
     * cached id, also caching a single id as given. It has no effect until init has set gaOpen.
     */
    public static void reset(String googleKey) {
        if (!gaOpen) {
            return;
        }
        if (StringUtils.isEmpty(googleKey)) {
            Logger2.logDebug("GATool", "resetGATrackingID | no trackingID!");
            return;
        }
        Logger2.logDebug("GATool", "resetGATrackingID | googleKey = " + googleKey);
        BelraVia.clearTracker();
        if (googleKey.contains(",")) {
            List<String> list = Arrays.asList(googleKey.split(","));
            Logger2.logDebug("GATool", "initGA | list.size = " + list.size());
            String trackingSingleID = list.get(SystemUtil.getClientIdHashCode() % list.size());
            GlobalDataStore.getInstance().saveString(KEY_GOOGLE_ANALYTICS, trackingSingleID);
            Logger2.logDebug("GATool", "initGA | trackingSingleID =  " + trackingSingleID);
            BelraVia.setBelraViaPlatform(getContext(), RichMobPlatform.RichMobPlatFormGoogle,
                    trackingSingleID);
        } else {
            GlobalDataStore.getInstance().saveString(KEY_GOOGLE_ANALYTICS, googleKey);
            BelraVia.setBelraViaPlatform(getContext(), RichMobPlatform.RichMobPlatFormGoogle, googleKey);
        }
        BelraVia.setLogEnabled(true);
        BelraVia.setStatisticsEnabled(getContext(), true);
        BelraVia.setCrashReportEnabled(getContext(), true);
    }

    /**
     * Checks the raw ga_tracking_id store, not the cached single id, and is true for any non-empty
     * string.
     */
    private static boolean hasTrackingId() {
        String googleKey = GlobalDataStore.getInstance().getStoredString("ga_tracking_id");
        return googleKey != null && googleKey.length() > 0;
    }

    public static void onResume(String pageName) {
        if (!gaOpen || !hasTrackingId()) {
            Logger2.logDebug("GATool", "submitOnResume, isGAOpen--->" + gaOpen + " hasTrackingID " + hasTrackingId());
            return;
        }
        BelraVia.onResume(getContext(), pageName);
    }

    public static void onPause() {
        if (!gaOpen || !hasTrackingId()) {
            Logger2.logDebug("GATool", "submitOnPause, isGAOpen--->" + gaOpen + " hasTrackingID " + hasTrackingId());
            return;
        }
        BelraVia.onPause(getContext());
    }

    /**
     * The id is normalized here and again in submitEventMap. The second pass changes nothing,
     * because the first already removed every space and everything from the first "(".
     */
    public static void submitEvent(String eventId, String action) {
        if (!gaOpen || !hasTrackingId()) {
            Logger2.logDebug("GATool", "submitEvent, isGAOpen--->" + gaOpen + " hasTrackingID " + hasTrackingId());
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(GOOGLE_EVENT_ACTION_KEY, action);
        submitEventMap(normalizeEventId(eventId), paramsMap);
    }

    public static void submitEventWithLabel(String eventId, String action, String label) {
        if (!gaOpen || !hasTrackingId()) {
            Logger2.logDebug("GATool", "submitEvent, isGAOpen--->" + gaOpen + " hasTrackingID " + hasTrackingId());
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(GOOGLE_EVENT_ACTION_KEY, action);
        paramsMap.put(GOOGLE_EVENT_LABEL_KEY, label);
        submitEventMap(normalizeEventId(eventId), paramsMap);
    }

    /**
     * The value is sent as a string under GoogleEventValue, alongside action and label.
     */
    public static void submitEventWithValue(String eventId, String action, String label, String value) {
        if (!gaOpen || !hasTrackingId()) {
            Logger2.logDebug("GATool", "submitEvent, isGAOpen--->" + gaOpen + " hasTrackingID " + hasTrackingId());
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(GOOGLE_EVENT_ACTION_KEY, action);
        paramsMap.put(GOOGLE_EVENT_LABEL_KEY, label);
        paramsMap.put(GOOGLE_EVENT_VALUE_KEY, value);
        submitEventMap(normalizeEventId(eventId), paramsMap);
    }

    /**
     * Also a public entry point, so it repeats the gate and the normalization for callers that
     * pass a raw id. Only HashMap instances reach tagEvent; any other Map is neither sent nor
     * logged.
     */
    public static void submitEventMap(String eventId, Map<String, String> paramsMap) {
        if (!gaOpen || !hasTrackingId()) {
            Logger2.logDebug("GATool", "submitEventMap, isGAOpen--->" + gaOpen + " hasTrackingID " + hasTrackingId());
            return;
        }
        if (paramsMap instanceof HashMap) {
            BelraVia.tagEvent(getContext().getApplicationContext(), normalizeEventId(eventId),
                    (HashMap<String, String>) paramsMap);
            Logger2.logDebug("GATool", "eventId:" + normalizeEventId(eventId) + "| "
                    + "eventAction:" + paramsMap.get(GOOGLE_EVENT_ACTION_KEY) + "| "
                    + "eventLable:" + paramsMap.get(GOOGLE_EVENT_LABEL_KEY) + "| "
                    + "eventValue:" + paramsMap.get(GOOGLE_EVENT_VALUE_KEY));
        }
    }

    /**
     * submit user id
     *
     * @param uid uid
     */
    public static void submitUid(String uid) {
        if (!gaOpen || !hasTrackingId()) {
            Logger2.logDebug("GATool", "submitUid, isGAOpen--->" + gaOpen + " hasTrackingID " + hasTrackingId());
            return;
        }
        BelraVia.setUid(uid);
    }

    /**
     * submit APP id
     *
     * @param appId appId
     */
    public static void submitAppId(String appId) {
        if (!gaOpen || !hasTrackingId()) {
            Logger2.logDebug("GATool", "submitAppId, isGAOpen--->" + gaOpen + " hasTrackingID " + hasTrackingId());
            return;
        }
        BelraVia.setAppId(appId);
    }

    /**
     * 给GA设置UserID
     *
     * @param userId userID
     */
    public static void submitUserId(String userId) {
        if (!gaOpen || !hasTrackingId()) {
            Logger2.logDebug("GATool", "submitUserId, isGAOpen--->" + gaOpen + " hasTrackingID " + hasTrackingId());
            return;
        }
        BelraVia.setUserId(userId);
    }

    /**
     * This setter and the next three check only gaOpen, so they apply even when no tracking id is
     * stored; the later dimension setters require both.
     */
    public static void submitUserPackageName(String packageName) {
        if (!gaOpen) {
            Logger2.logDebug("GATool", "submitUserPackageName, isGAOpen--->" + gaOpen);
            return;
        }
        BelraVia.setUserPackageName(packageName);
    }

    public static void submitPhoneBrand(String phoneBrand) {
        if (!gaOpen) {
            Logger2.logDebug("GATool", "submitPhoneBrand, isGAOpen--->" + gaOpen);
            return;
        }
        BelraVia.setCustomDimension(GA_PHONE_BRAND_INDEX, phoneBrand);
    }

    public static void submitAccessType(String accessType) {
        if (!gaOpen) {
            Logger2.logDebug("GATool", "submitAccessType, isGAOpen--->" + gaOpen);
            return;
        }
        BelraVia.setCustomDimension(GA_ACCESSTYPE_INDEX, accessType);
    }

    public static void submitInstallDate(String installDate) {
        if (!gaOpen) {
            Logger2.logDebug("GATool", "submitInstallDate, isGAOpen--->" + gaOpen);
            return;
        }
        BelraVia.setCustomDimension(GA_INSTALL_DATE_INDEX, installDate);
    }

    public static void submitNetworkType(String networkType) {
        if (!gaOpen || !hasTrackingId()) {
            Logger2.logDebug("GATool", "submitNetworkType, isGAOpen--->" + gaOpen + " hasTrackingID " + hasTrackingId());
            return;
        }
        BelraVia.setCustomDimension(GA_NETWORKTYPE_INDEX, networkType);
    }

    public static void submitDeviceName(String deviceName) {
        if (!gaOpen || !hasTrackingId()) {
            Logger2.logDebug("GATool", "submitDeviceName, isGAOpen--->" + gaOpen + " hasTrackingID " + hasTrackingId());
            return;
        }
        BelraVia.setCustomDimension(GA_DEVICE_NAME_INDEX, deviceName);
    }

    public static void submitChannel(String channel) {
        if (!gaOpen || !hasTrackingId()) {
            Logger2.logDebug("GATool", "submitChannel, isGAOpen--->" + gaOpen + " hasTrackingID " + hasTrackingId());
            return;
        }
        BelraVia.setCustomDimension(GA_CUSTOM_CHANNEL_INDEX, channel);
    }

    /**
     * Buckets value into steps of 5 using integer division, or returns "full" once value reaches a
     * non-zero max. Examples: value 12 with max 100 gives "10~15", value 100 with max 100 gives
     * "full", and value 7 with max 0 gives "5~10", because a max of 0 disables the full case.
     */
    public static String formatRange(long value, long max) {
        String range = null;
        final long step = 5;
        if (max != 0 && value >= max) {
            range = "full";
        } else {
            long rangeStart = value / step;
            range = rangeStart * step + "~" + (rangeStart + 1) * step;
        }
        return range;
    }

    /**
     * Keeps the text before the first "(", removes every space, lowercases with the default locale
     * and trims. Null or empty input is returned unchanged. Example: "Play Song (list)" becomes
     * "playsong".
     */
    public static String normalizeEventId(String eventId) {
        if (StringUtils.isEmpty(eventId)) {
            return eventId;
        }
        String result = eventId;

        int idx = result.indexOf("(");
        if (idx != -1) {
            result = result.substring(0, idx);
        }

        return result.replaceAll(" ", "").toLowerCase(Locale.getDefault()).trim();
    }

    /**
     * Returns the trimmed text after the last "/", or the whole trimmed string when there is no
     * slash. A trailing slash yields an empty string, and null or empty input is returned
     * unchanged. Example: "music/a/b.mp3" gives "b.mp3".
     */
    public static String lastPathSegment(String path) {
        if (StringUtils.isEmpty(path)) {
            return path;
        }
        String result = path;

        int idx = path.lastIndexOf("/");
        if (idx > -1) {
            result = result.substring(idx + 1);
        }

        return result.trim();
    }

    /**
     * Null-safe accessors for the package-private GaEvent fields; each returns null for a null
     * event.
     */
    public static String eventIdOf(GaEvent event) {
        if (event == null) {
            return null;
        }
        return event.getEventId();
    }

    /**
     * Stores the id as given, without normalizeEventId, and returns the same instance, or null
     * when event is null.
     */
    public static GaEvent withEventId(GaEvent event, String eventId) {
        if (event == null) {
            return event;
        }
        event.setEventId(eventId);
        return event;
    }

    public static String actionOf(GaEvent event) {
        if (event == null) {
            return null;
        }
        return event.getAction();
    }

    public static String labelOf(GaEvent event) {
        if (event == null) {
            return null;
        }
        return event.getLabel();
    }

    public static GaEvent withLabel(GaEvent event, String label) {
        if (event == null) {
            return event;
        }
        event.setLabel(label);
        return event;
    }

    /**
     * Shared source and label attached to Firebase events; the getters substitute "other" when a
     * value is null or empty.
     */
    private static String source;

    public static void setSource(String sourceParam) {
        source = sourceParam;
    }

    public static String getSource() {
        return TextUtils.isEmpty(source) ? OTHER : source;
    }

    private static String label;

    public static void setLabel(String labelParam) {
        label = labelParam;
    }

    public static String getLabel() {
        return TextUtils.isEmpty(label) ? OTHER : label;
    }

    /**
     * Gated by the fcm_open config, which is read on every call and is independent of gaOpen and
     * the tracking id. The bundle carries the current source and label, falling back to "other",
     * plus the given package code and name.
     */
    public static void logFirebaseEvent(Context context, String eventName, String packageCode, String packageName) {
        if (!ConfigManager.getInstance().getBoolean(KEY_FCM_OPEN, false)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("source", getSource());
        bundle.putString("lable", getLabel());
        bundle.putString("packagecode", packageCode);
        bundle.putString("packagename", packageName);

        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(context);
        fa.logEvent(eventName, bundle);
    }
}
