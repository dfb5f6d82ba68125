/*
 * Static logging facade that filters each message by level and stamps it with thread id, time and
 * calling frame on the caller's thread. It then queues the remaining work on a single background
 * thread. That thread optionally masks sensitive key-value pairs, echoes the line to logcat and
 * hands it to a LogWriter picked by directory key. Directory keys map to paths in logDirs, and one
 * writer per key is created lazily and cached in writerQueues. Methods without a dirKey argument
 * write under "log_common", and map updates go through synchronized helpers that share the class
 * lock.
 */
package com.huawei.ambp.ability.log;

import android.os.Environment;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Logger2 {
    /**
     * Minimum level that passes isLevelEnabled; VERBOSE lets every level through.
     */
    private static int logLevel = Log.VERBOSE;
    private static boolean maskSensitive = true;
    /**
     * Fixed text that maskIfNeeded returns in place of a whole message.
     */
    private static String maskText = "********";
    /**
     * SimpleDateFormat is not thread-safe; it is only used inside the synchronized writeLog, so
     * calls never format concurrently.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    /**
     * Maps each directory key to a folder path, seeded with the common and voip folders under
     * external storage; writeToFile looks keys up here and updateDirMap changes it.
     */
    private static Map<String, String> logDirs = new HashMap<String, String>() {
        {
            put("log_common", Environment.getExternalStorageDirectory().getPath()
                    + "/McsPlatform/log/common/");
            put("log_voip", Environment.getExternalStorageDirectory().getPath()
                    + "/McsPlatform/log/voip/");
        }
    };

    /**
     * Each key is pasted into regular expressions in maskSensitiveFields and matched anywhere in
     * the text, so "id" also masks the value in "userid=7".
     */
    private static final String[] sensitiveKeys = {
            "imsi", "is", "imei", "IMEI", "phoneNumber", "usertoken", "msisdn", "simMsisdn",
            "password", "key_sid", "authToken", "deviceId", "id", "roleCode", "userId", "userid",
            "dataKey", "cpuSerial", "display", "SID", "sid", "clientUUID", "macAddress",
            "deviceName", "TWITTER_CONSUMER_KEY", "TWITTER_CONSUMER_SECRET", "accountPassword",
            "model", "orderID", "phoneUA", "productCode", "productID", "faceBookToken",
            "productName", "macAddr", "channelid", "iccid", "phoneType", "sendUserAccount",
            "acceptUserAccount", "account", "appID", "token", "simMsisdn", "accountName", "appid",
            "serverProjectId", "price", "count", "x-trace-flowidr", "x-hw-user-agent",
            "x-trace-uuid", "KeyHash", "trackingID", "appID", "projectID", "facebookAccount",
            "key_facebook_name", "key_facebook_account", "key_internalUserID", "accessToken",
            "accessTokenSecret", "aid", "cid", "tid", "real_user_id", "nickName", "regionCode",
            "signature", "key_phonenum", "key_last_login_phone_number",
            "key_publicsharedsecret","serverURL"
    };

    /**
     * One LogWriter per directory key, created on the first write to that key and reused
     * afterwards.
     */
    private static Map<String, LogWriter> writerQueues = new HashMap<>();
    /**
     * Folder used to build the shared "log_common" writer when writeToFile has to create it;
     * setCommonLogDir keeps it in step with the map entry.
     */
    private static String commonLogDir =
            Environment.getExternalStorageDirectory().getPath() + "/McsPlatform/log/common/";
    private static String voipLogDir =
            Environment.getExternalStorageDirectory().getPath() + "/McsPlatform/log/voip/";
    private static boolean logEnabled = true;
    private static boolean consoleEnabled = true;
    private static int maxQueueSize = 5;
    /**
     * Default is 1 MiB (1048576 bytes). It is passed by value to each new LogWriter, so
     * setMaxFileSize only affects writers created afterwards.
     */
    private static long maxFileSize = 1024 * 1024;

    /**
     * A single worker thread, so records reach the writers in the order writeLog queued them.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Updates both the fallback path and the map entry; a writer already cached under "log_common"
     * stays in writerQueues.
     */
    public static void setCommonLogDir(String commonLogDir) {
        Logger2.commonLogDir = commonLogDir;
        updateDirMap("log_common", commonLogDir, 3);
    }

    // operation: 1 = put, 2 = remove, 3 = replace, 4 = clear
    private static synchronized void updateDirMap(String dirKey, String logDir, int operation) {
        switch (operation) {
            case 1:
                if (logDirs != null) {
                    logDirs.put(dirKey, logDir);
                }
                break;
            case 2:
                if (logDirs != null) {
                    logDirs.remove(dirKey);
                }
                break;
            case 3:
                if (logDirs != null) {
                    logDirs.remove(dirKey);
                    logDirs.put(dirKey, logDir);
                }
                break;
            case 4:
                if (logDirs != null) {
                    logDirs.clear();
                }
                break;
            default:
                break;
        }
    }

    // operation: 1 = put, 2 = remove, 3 = replace, 4 = clear
    private static synchronized void updateQueueMap(String dirKey,
                                                    LogWriter writer, int operation) {
        switch (operation) {
            case 1:
                if (writerQueues != null) {
                    writerQueues.put(dirKey, writer);
                }
                break;
            case 2:
                if (writerQueues != null) {
                    writerQueues.remove(dirKey);
                }
                break;
            case 3:
                if (writerQueues != null) {
                    writerQueues.remove(dirKey);
                    writerQueues.put(dirKey, writer);
                }
                break;
            case 4:
                if (writerQueues != null) {
                    writerQueues.clear();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each level has a pair: the short form writes under "log_common" and the To form under the
     * given directory key, which writeToFile resolves through logDirs.
     */
    public static void logVerbose(String tag, String message) {
        logVerboseTo(tag, message, "log_common");
    }

    public static void logVerboseTo(String tag, String message, String dirKey) {
        writeLog(Log.VERBOSE, tag, message, dirKey);
    }

    public static void logDebug(String tag, String message) {
        logDebugTo(tag, message, "log_common");
    }

    public static void logVerboseBytes(String tag, byte[] bytes) {
        logVerboseBytesTo(tag, bytes, "log_common");
    }

    public static void logDebugTo(String tag, String message, String dirKey) {
        writeLog(Log.DEBUG, tag, message, dirKey);
    }

    /**
     * Bytes go out at DEBUG, not VERBOSE, and writeBytes decodes them with the platform default
     * charset.
     */
    public static void logVerboseBytesTo(String tag, byte[] bytes, String dirKey) {
        writeBytes(Log.DEBUG, tag, bytes, dirKey);
    }

    public static void logVerboseWithThrowable(String tag, String message, Throwable throwable) {
        logVerboseWithThrowableTo(tag, message, throwable, "log_common");
    }

    public static void logVerboseWithThrowableTo(String tag, String message,
                                                 Throwable throwable, String dirKey) {
        // Logged at DEBUG, with the stack trace on its own line after the message.
        writeLog(Log.DEBUG, tag, message + "\n" + stackTraceOf(throwable), dirKey);
    }

    public static void logInfo(String tag, String message) {
        logInfoTo(tag, message, "log_common");
    }

    public static void logInfoTo(String tag, String message, String dirKey) {
        writeLog(Log.INFO, tag, message, dirKey);
    }

    public static void logDebugWithThrowable(String tag, String message, Throwable throwable) {
        logDebugWithThrowableTo(tag, message, throwable, "log_common");
    }

    public static void logDebugWithThrowableTo(String tag, String message,
                                               Throwable throwable, String dirKey) {
        // Logged at INFO.
        writeLog(Log.INFO, tag, message + "\n" + stackTraceOf(throwable), dirKey);
    }

    public static void logWarn(String tag, String message) {
        logWarnTo(tag, message, "log_common");
    }

    public static void logWarnTo(String tag, String message, String dirKey) {
        writeLog(Log.WARN, tag, message, dirKey);
    }

    public static void logInfoWithThrowable(String tag, String message, Throwable throwable) {
        logInfoWithThrowableTo(tag, message, throwable, "log_common");
    }

    public static void logVerboseThrowable(String tag, Throwable throwable) {
        // Logs only the stack trace, at WARN, under "log_common".
        writeLog(Log.WARN, tag, stackTraceOf(throwable), "log_common");
    }

    public static void logInfoWithThrowableTo(String tag, String message,
                                              Throwable throwable, String dirKey) {
        // Logged at WARN.
        writeLog(Log.WARN, tag, message + "\n" + stackTraceOf(throwable), dirKey);
    }

    public static void logError(String tag, String message) {
        logErrorTo(tag, message, "log_common");
    }

    public static void logErrorTo(String tag, String message, String dirKey) {
        writeLog(Log.ERROR, tag, message, dirKey);
    }

    public static void logWarnWithThrowable(String tag, String message, Throwable throwable) {
        logWarnWithThrowableTo(tag, message, throwable, "log_common");
    }

    public static void logDebugThrowable(String tag, Throwable throwable) {
        // Logs only the stack trace, at ERROR, under "log_common".
        writeLog(Log.ERROR, tag, stackTraceOf(throwable), "log_common");
    }

    public static void logWarnWithThrowableTo(String tag, String message,
                                              Throwable throwable, String dirKey) {
        // Logged at ERROR.
        writeLog(Log.ERROR, tag, message + "\n" + stackTraceOf(throwable), dirKey);
    }

    private static String stackTraceOf(Throwable throwable) {
        // Log.getStackTraceString returns an empty string for a null throwable, so the combined
        // message then ends with a bare newline.
        String stackTrace = Log.getStackTraceString(throwable);
        return stackTrace;
    }

    private static synchronized void writeBytes(final int level, final String tag,
                                                final byte[] bytes, final String dirKey) {
        // The class lock is reentrant, so the nested synchronized writeLog call does not block
        // this thread.
        String message = new String(bytes);
        writeLog(level, tag, message, dirKey);
    }

    private static synchronized void writeLog(final int level, final String tag,
                                              final String message, final String dirKey) {
        // Filtered records return here and never reach the executor.
        if (!isLevelEnabled(level)) {
            return;
        }

        // Thread id, time and caller are captured here because the Runnable runs on the executor
        // thread, whose own id and stack would be reported otherwise.
        final long threadId = Thread.currentThread().getId();
        final String timestamp = dateFormat.format(new Date());
        final StackTraceElement caller = findCaller();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // maskSensitive is read when the task runs, so toggling it also affects records
                // still waiting in the executor queue.
                if (maskSensitive) {
                    String maskedMessage = maskSensitiveFields(message);
                    Logger2.writeToFile(level, tag, maskedMessage, dirKey, threadId, timestamp, caller);
                } else {
                    Logger2.writeToFile(level, tag, message, dirKey, threadId, timestamp, caller);
                }
            }
        });
    }

    /**
     * Returns the first frame that follows a run of Logger2 frames. For a stack of
     * Thread.getStackTrace, findCaller, writeLog, logInfoTo, logInfo, MainActivity.onCreate, the
     * leading non-logger frames leave inLogger false, the Logger2 frames set it true, and
     * MainActivity.onCreate is returned.
     */
    private static StackTraceElement findCaller() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String loggerClass = Logger2.class.getName();
        boolean inLogger = false;
        for (StackTraceElement element : stack) {
            boolean isLogger = element.getClassName().equals(loggerClass);
            if (inLogger && !isLogger) {
                return element;
            }
            inLogger = isLogger;
        }
        // When no frame follows a Logger2 frame, falls back to the bottom of the stack.
        return stack[stack.length - 1];
    }

    /**
     * Runs on the executor thread under the class lock, so a thread calling writeLog waits while a
     * write is in progress.
     */
    private static synchronized void writeToFile(int level, String tag, String message,
                                                 String dirKey, long threadId, String timestamp,
                                                 StackTraceElement caller) {
        // The console echo comes before the storage check, so logcat still gets the line when
        // external storage is not mounted.
        if (isConsoleEnabled()) {
            Log.println(level, tag, timestamp + " [TH" + threadId + "]" + message);
        }
        String status = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (!status.equals("mounted")) {
            Log.e("Logger", "SD Card is unavailable.");
            return;
        }
        String path;
        // A null or unknown dirKey falls through to the shared "log_common" writer built from
        // commonLogDir; a known key gets its own cached writer.
        if (dirKey != null) {
            path = logDirs.get(dirKey);
        } else {
            path = null;
        }
        LogWriter writer;
        if (path != null) {
            writer = writerQueues.get(dirKey);
            if (writer == null) {
                writer = new LogWriter(path, maxQueueSize, maxFileSize);
                updateQueueMap(dirKey, writer, 1);
            }
        } else {
            writer = writerQueues.get("log_common");
            if (writer == null) {
                writer = new LogWriter(commonLogDir, maxQueueSize, maxFileSize);
                updateQueueMap("log_common", writer, 1);
            }
        }
        // When isAvailable returns false, open is called with the record's dirKey before writing.
        if (!writer.isAvailable()) {
            writer.open(dirKey);
        }
        // caller: the frame that called into Logger2, captured on the caller's thread
        String callerMethod = caller.getMethodName();
        int callerLine = caller.getLineNumber();
        // getFileName yields the source file name, such as "Foo.java", not the class name, and can
        // be null when the frame carries no file information.
        String callerClass = caller.getFileName();
        writer.write(levelName(level), tag, message, threadId,
                callerMethod, callerClass, callerLine, dirKey, timestamp);
    }

    private static boolean isLevelEnabled(int level) {
        // Both the level and the global switch must pass; with logLevel at INFO (4), a DEBUG (3)
        // record is dropped.
        return (level >= logLevel && logEnabled);
    }

    private static boolean isConsoleEnabled() {
        return consoleEnabled;
    }

    public static void setMaxFileSize(long maxFileSize) {
        Logger2.maxFileSize = maxFileSize;
    }

    public static void setLogEnabled(boolean logEnabled) {
        Logger2.logEnabled = logEnabled;
    }

    public static void setLogLevel(int level) {
        // Clamps to the VERBOSE to ERROR range: ASSERT (7) becomes ERROR (6), and 0 becomes
        // VERBOSE (2).
        if (level > Log.ERROR) {
            logLevel = Log.ERROR;
        } else if (level < Log.VERBOSE) {
            logLevel = Log.VERBOSE;
        } else {
            logLevel = level;
        }
    }

    public static void setMaskSensitive(boolean maskSensitive) {
        Logger2.maskSensitive = maskSensitive;
    }

    public static String maskIfNeeded(String message) {
        // Replaces the whole message, unlike maskSensitiveFields, which only hides the values.
        return maskSensitive ? maskText : message;
    }

    private static String maskSensitiveFields(String message) {
        // Runs four replaceAll passes per key in array order, and each pass compiles its pattern
        // afresh, so the cost grows with both the key count and the message length.
        int i = 0;
        while (i < sensitiveKeys.length) {
            // Four forms are masked per key: query "k=v&", "k=v," lists, JSON "\"k\":\"v\"" and
            // "key: k, value: v". For "id=42&x=1" the first pass gives "id=***&x=1". The second
            // pass stops at the next '&' or comma, so the parameters that follow are kept.
            message = message
                    .replaceAll(sensitiveKeys[i] + "=[^&]*&?",
                            sensitiveKeys[i] + "=***&")
                    .replaceAll(sensitiveKeys[i] + "=[^,&]*",
                            sensitiveKeys[i] + "=***")
                    .replaceAll("\"" + sensitiveKeys[i] + "\":\"[^\"]*\"",
                            "\"" + sensitiveKeys[i] + "\":\"***\"")
                    .replaceAll("key: " + sensitiveKeys[i] + ", value: [^,]*",
                            "key: " + sensitiveKeys[i] + ", value: ***");
            i++;
        }
        return message;
    }

    private static String levelName(int level) {
        // Three-letter tags for the Android levels; ASSERT (7) or any other value gives "Default".
        switch (level) {
            case Log.VERBOSE:
                return "Ver";
            case Log.DEBUG:
                return "Deb";
            case Log.INFO:
                return "Inf";
            case Log.WARN:
                return "War";
            case Log.ERROR:
                return "Err";
            default:
                return "Default";
        }
    }
}
