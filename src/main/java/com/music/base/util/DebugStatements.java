/*
 * Static debug hooks that log a fixed message through Logger2, but only while the class-wide
 * debugEnabled flag is true. logStatement, showStatement and trace all route to logStatement1;
 * logStatement2 and logStatement3 each log their own message.
 */
package com.music.base.util;

import com.huawei.ambp.ability.log.Logger2;

public abstract class DebugStatements {
    /**
     * Read by every logging method here and by no other member of this class.
     */
    private static boolean debugEnabled;

    public static void logStatement() {
        logStatement1();
    }

    public static void showStatement() {
        logStatement1();
    }

    public static void trace() {
        logStatement1();
    }

    public static void logStatement1() {
        if (debugEnabled) {
            Logger2.logDebug("SimianKiller", "emptyStatement1");
        }
    }

    public static void logStatement2() {
        if (debugEnabled) {
            Logger2.logDebug("SimianKiller", "emptyStatement2");
        }
    }

    public static void logStatement3() {
        if (debugEnabled) {
            Logger2.logDebug("SimianKiller", "emptyStatement3");
        }
    }
}
