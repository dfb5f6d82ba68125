/*
 * Single-file rolling logger. open creates the directory and appends to log.txt; write formats one
 * line, flushes it and checks the size; roll shifts the numbered backups and reopens. Every public
 * method is synchronized on the instance, so writer and file change only under that lock. open
 * must be called before write, and until it succeeds writes are dropped silently.
 */
package com.huawei.ambp.ability.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Appends log lines to "log.txt" in one directory. A file that grows past maxFileSize is rolled
 * to log.1.txt, log.2.txt ..., keeping at most maxFiles old files.
 */
public class LogWriter {
    private final String dir;
    private final int maxFiles;
    private final long maxFileSize;
    /**
     * Null until open succeeds, and null again if the reopen after a roll fails; isAvailable
     * reports exactly this.
     */
    private Writer writer;
    private File file;

    public LogWriter(String dir, int maxFiles, long maxFileSize) {
        this.dir = dir;
        this.maxFiles = maxFiles;
        this.maxFileSize = maxFileSize;
    }

    public synchronized boolean isAvailable() {
        return writer != null;
    }

    /** Opens the current file for appending; dirKey only names the log in error output. */
    public synchronized void open(String dirKey) {
        File folder = new File(dir);
        // mkdirs also fails when the path exists as a regular file, so that case leaves writer
        // null too.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            android.util.Log.e("LogWriter", "cannot create log dir for " + dirKey + ": " + dir);
            return;
        }
        file = new File(folder, "log.txt");
        try {
            // Append mode keeps earlier lines across restarts.
            writer = new FileWriter(file, true);
        } catch (IOException e) {
            android.util.Log.e("LogWriter", "cannot open log for " + dirKey, e);
        }
    }

    public synchronized void write(String level, String tag, String message, long threadId,
            String method, String fileName, int line, String dirKey, String timestamp) {
        if (writer == null) {
            return;
        }
        try {
            // Line layout: timestamp, level, [TH<id>], tag, file:line, method(), then the message.
            writer.write(timestamp + " " + level + " [TH" + threadId + "] " + tag + " " + fileName + ":"
                    + line + " " + method + "() " + message + "\n");
            // Flushing each line makes file.length() include it, so the size check below sees the
            // write.
            writer.flush();
            // The check runs after the write, so a file can exceed maxFileSize by up to one line
            // before it rolls.
            if (file.length() > maxFileSize) {
                roll(dirKey);
            }
        } catch (IOException e) {
            android.util.Log.e("LogWriter", "write failed", e);
        }
    }

    private void roll(String dirKey) throws IOException {
        writer.close();
        writer = null;
        // Deleting the oldest backup frees its name, and shifting from the top down never
        // overwrites. With maxFiles 3: delete log.3, rename log.2 to log.3 and log.1 to log.2,
        // then log.txt to log.1.
        new File(dir, "log." + maxFiles + ".txt").delete();
        for (int i = maxFiles - 1; i >= 1; i--) {
            new File(dir, "log." + i + ".txt").renameTo(new File(dir, "log." + (i + 1) + ".txt"));
        }
        // With zero backups allowed, the full file is simply deleted.
        if (maxFiles > 0) {
            file.renameTo(new File(dir, "log.1.txt"));
        } else {
            file.delete();
        }
        // Reopening starts a fresh log.txt; calling the synchronized open here is fine because
        // write already holds the same reentrant lock.
        open(dirKey);
    }
}
