/*
 * Checks at run time that the host app's manifest matches what the audio player needs, and throws
 * IllegalStateException when it does not. checkPermissions(Context, AudioPlayerConfig) builds the
 * permission list from the config's feature flags and compares it with the package's requested
 * permissions. It then looks up the playback service declaration. Both lookups call
 * PackageManager.getPackageInfo for the app's own package. If that lookup fails with
 * NameNotFoundException, the error is only logged and nothing reaches the caller.
 */
package com.huawei.softclient.common.audioplayer.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PermissionManager {

    /**
     * Compared with ServiceInfo.name, which holds the fully qualified class name from the
     * manifest's service entry, so it must match exactly.
     */
    public static final String SERVICE_FULL_NAME ="com.huawei.softclient.common.audioplayer.playback.playbackservice.PlayBackService";

    private static final String PERMISSION_INTERNET = "android.permission.INTERNET";

    private static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private PermissionManager() {
    }

    public static void checkPermissions(final Context context,
            final AudioPlayerConfig audioSdkConfig) {
        // The permission check runs before the service check, so a manifest missing both reports
        // the permissions first.
        String[] requiredPermissions = getRequiredPermissions(audioSdkConfig);
        checkPermissions(context, requiredPermissions);
        checkRegistService(context);
    }

    /**
     * Throws if any of the given permissions is not requested in the manifest.
     */
    public static void checkPermissions(final Context context,
            final String[] permissions) {

        // An empty list skips the package lookup entirely; getRequiredPermissions returns one when
        // no feature flag is on.
        if (permissions == null || permissions.length == 0) {
            return;
        }

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            // requestedPermissions can be null when the manifest declares none; the map then stays
            // empty and every required permission counts as missing.
            Map<String, Boolean> requestedPermissionsMap = new HashMap<String, Boolean>(
                    requestedPermissions == null ? 0
                            : requestedPermissions.length);
            if (requestedPermissions != null) {
                for (String p : requestedPermissions) {
                    requestedPermissionsMap.put(p, true);
                }
            }

            List<String> missPermissions = new LinkedList<String>();
            for (String permission : permissions) {
                if (!requestedPermissionsMap.containsKey(permission)) {
                    missPermissions.add(permission);
                }
            }

            // All missing permissions are collected before throwing, so one message names them
            // all, each preceded by a space.
            if (!missPermissions.isEmpty()) {
                StringBuilder exceptionBuilder = new StringBuilder(
                        "Your app is missing the following required permissions:");
                for (String p : missPermissions) {
                    exceptionBuilder.append(' ').append(p);
                }
                throw new IllegalStateException(exceptionBuilder.toString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error("checkPermissions", e);
        }

    }

    /**
     * Throws if the playback service is missing from the manifest or is exported.
     */
    public static void checkRegistService(final Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SERVICES);
            ServiceInfo service = null;

            boolean needSetting = true;
            if (packageInfo.services != null) {
                for (ServiceInfo o : packageInfo.services) {
                    service = o;
                    // A matching entry that is exported throws at once; an unexported one clears
                    // needSetting, so the not-declared error below is skipped.
                    if (service.name.equals(SERVICE_FULL_NAME)) {
                        if (service.exported) {
                            needSetting = false;
                            throw new IllegalStateException(
                                    "AudioPlayer Service is exported.  You must add android:exported=\"false\" to the <service> declaration in AndroidManifest.xml");
                        } else {
                            needSetting = false;
                        }
                    }
                }
            }

            if (needSetting) {
                throw new IllegalStateException(SERVICE_FULL_NAME
                        + " is not declared in AndroidManifest.xml");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error("checkRegistService", e);
        }
    }

    /**
     * Example: with local cache and remote play both on, the result is INTERNET then
     * WRITE_EXTERNAL_STORAGE, and the contains check keeps INTERNET from appearing twice. With
     * only remote play on, the result is just INTERNET.
     */
    public static String[] getRequiredPermissions(final AudioPlayerConfig config) {
        List<String> permissions = new ArrayList<String>();
        if (config.isOpenLocalCache() || config.isOpenLyricDownload()) {
            permissions.add(PERMISSION_INTERNET);
            permissions.add(PERMISSION_WRITE_EXTERNAL_STORAGE);
        }

        if (config.isOpenRemoteFilePlay()
                && !permissions.contains(PERMISSION_INTERNET)) {
            permissions.add(PERMISSION_INTERNET);
        }

        return permissions.toArray(new String[permissions.size()]);
    }
}
