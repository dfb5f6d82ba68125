/*
 * Base for file-to-file tasks run as Runnables, where run simply calls the subclass's execute,
 * which reads srcPath and writes destPath. Subclasses call validateFiles before opening streams,
 * poll cancelled between units of work, and report through notifyProgress and notifyResult. Both
 * notify methods forward to the listener only when one is set.
 */
package com.huawei.musiclogic.tools.crypto.task;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.musiclogic.tools.crypto.CipherFileManager;

import java.io.File;
import java.io.IOException;

public abstract class FileTask implements Runnable {

    protected String srcPath;

    protected String destPath;

    /**
     * Polled by subclasses between chunks so they can stop early and report failure.
     */
    protected boolean cancelled;

    private CipherFileManager.Listener listener;

    @Override
    public void run() {
        execute();
    }

    protected abstract void execute();

    protected abstract String getTaskName();

    /**
     * Returns false if the source is absent, or if the destination cannot be found after
     * createFile. Any IOException from the file helpers propagates to the caller.
     */
    protected boolean validateFiles() throws IOException {
        if (!FileUtils2.exists(srcPath)) {
            Logger2.logWarn(getTaskName(), "startTask, srcFile not exist, srcFilePath: " + srcPath
                    + ", destFilePath: " + destPath);
            return false;
        }
        FileUtils2.createFile(destPath);
        File destFile = FileUtils2.getFile(destPath);
        if (destFile == null || !destFile.exists()) {
            Logger2.logWarn(getTaskName(), "startTask, destFile not exist, srcFilePath: " + srcPath
                    + ", destFilePath: " + destPath);
            return false;
        }
        return true;
    }

    protected void notifyResult(boolean success) {
        if (listener != null) {
            listener.onResult(success, srcPath, destPath);
        }
    }

    protected void notifyProgress(long totalLength, long readStartPosition) {
        if (listener != null) {
            listener.onProgress(totalLength, readStartPosition, srcPath, destPath);
        }
    }

}
