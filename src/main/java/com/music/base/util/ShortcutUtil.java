/*
 * Adds a home-screen shortcut through the legacy install-shortcut broadcast and records in
 * GlobalDataStore that it was sent. hasShortcut checks that stored flag first and only falls back
 * to querying the launcher's favorites provider for a row with the given title.
 */
package com.music.base.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musiclogic.tools.util.SystemUtil;

/**
 * the tool of shortcut.
 */
public final class ShortcutUtil {
    /**
     * 添加快捷方式.
     */
    public static void addShortcut(Context context, String shortcutFileName, int iconRes, String shortcutName) {
        Logger2.logDebug("ShortCutUtil", "addShortcut");
        // create the shortcut intent.
        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        Intent myIntent = new Intent(Intent.ACTION_MAIN);
        // The launch intent targets the named class inside the given context's package, like a
        // launcher icon tap.
        myIntent.setClassName(context, shortcutFileName);
        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);

        // set the shortcut title.
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        // Asks the launcher not to add a second shortcut with the same name.
        addShortcutIntent.putExtra("duplicate", false);

        // set the shortcut icon.
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, iconRes);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        // Only receivers holding the permission that SystemUtil returns get this broadcast.
        context.sendBroadcast(addShortcutIntent, SystemUtil.getBroadcastPermission());

        // Saved right after sending, since the broadcast returns no result about whether the
        // launcher added the shortcut.
        GlobalDataStore.getInstance().saveString("key_has_add_shortcut", "true");
    }

    /**
     * 是否添加过快捷方式.
     */
    public static boolean hasShortcut(Context context, String shortcutName) {
        // FROYO is API 8, so on any later device the launcher2 authority is queried.
        String shortcutPart = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? "com.android.launcher2.settings" : "com.android.launcher.settings";
        String storedValue = GlobalDataStore.getInstance().getStoredString("key_has_add_shortcut");
        if (!StringUtils.isEmpty(storedValue)) {
            // Only a stored value that parses to true, ignoring case, skips the provider query.
            if (Boolean.parseBoolean(storedValue)) {
                return true;
            }
        }
        final Uri CONTENT_URI = Uri.parse("content://" + shortcutPart + "/favorites?notify=true");
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, new String[]{"title", "iconResource"},
                "title=?", new String[]{shortcutName}, null);
        boolean result = false;
        // A null cursor, as when no provider answers the authority, counts as no shortcut.
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }
}
