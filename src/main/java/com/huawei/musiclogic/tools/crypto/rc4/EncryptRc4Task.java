/*
 * Encrypts a source file into a destination file with Rc4.transform, writing a fixed 20-byte
 * header before the transformed content. FileTask supplies the paths, the cancelled flag, the file
 * checks and the listener callbacks, and run calls execute once. Content is processed in 8 KiB
 * chunks, with progress reported between chunks. The result callback fires exactly once, from the
 * finally block, whether the task succeeds, is cancelled, fails validation or throws.
 */
package com.huawei.musiclogic.tools.crypto.rc4;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.crypto.Rc4;
import com.huawei.musiclogic.tools.crypto.task.FileTask;
import com.huawei.musiclogic.tools.crypto.CipherFileManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EncryptRc4Task extends FileTask {

    /**
     * First two bytes of every header this task writes.
     */
    public static final byte[] HEADER_PREFIX = {0x0D, 0x03};

    @Override
    protected String getTaskName() {
        return "EncryptRC4Task";
    }

    @Override
    protected void execute() {
        long startTime = System.currentTimeMillis();
        boolean success = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // Returning here still runs the finally block, so a missing source or an unconfirmed
            // destination is reported as success false.
            if (!validateFiles()) {
                return;
            }

            fis = new FileInputStream(srcPath);
            fos = new FileOutputStream(destPath);
            int pos = 0;
            // Length estimate taken before any read; the loop uses it both for progress and to
            // decide when to stop.
            long totalLength = fis.available();
            byte[] srcBuffer = new byte[8 * 1024];

            // Bytes 0 to 3 are set below and bytes 4 to 19 stay zero from array creation, so the
            // transformed content always starts at offset 20.
            byte[] header = new byte[20];
            header[0] = HEADER_PREFIX[0];
            header[1] = HEADER_PREFIX[1];
            header[2] = 1;
            header[3] = 2;
            fos.write(header);

            byte[] keyBuffer = CipherFileManager.getInstance().getHeaderBytes(2);
            Logger2.logDebug(getTaskName(), "startTask begin");

            int readLength;
            while ((readLength = fis.read(srcBuffer)) != -1) {
                // Checked before transforming, so a chunk read after cancellation is never
                // written.
                if (cancelled) {
                    break;
                }
                pos += readLength;
                // Only the first readLength bytes are transformed and written, so a short final
                // read does not write leftover bytes from the previous chunk.
                srcBuffer = Rc4.transform(srcBuffer, keyBuffer, readLength);
                fos.write(srcBuffer, 0, readLength);
                // Example for a 20000-byte file: reads of 8192 and 8192 report progress at 8192
                // and 16384, and the read of 3616 brings pos to 20000 and exits without a progress
                // call.
                if (pos < totalLength) {
                    notifyProgress(totalLength, pos);
                } else {
                    // stop once the length reported at start has been processed
                    break;
                }
            }
            success = !cancelled;

        } catch (FileNotFoundException e) {
            Logger2.logWarnWithThrowable(getTaskName(), "doEncryptRC4File, exception occurs, srcFilePath: " + srcPath
                    + ", destFilePath: " + destPath, e);
        } catch (IOException e) {
            Logger2.logWarnWithThrowable(getTaskName(), "doEncryptRC4File, exception occurs, srcFilePath: " + srcPath
                    + ", destFilePath: " + destPath, e);
        } finally {
            FileUtils2.close(fis);
            FileUtils2.close(fos);
            Logger2.logInfo(getTaskName(), "doEncryptRC4File, cost:" + (System.currentTimeMillis() - startTime)
                    + ", srcFilePath: " + srcPath + ", destFilePath: " + destPath);
            notifyResult(success);
        }
    }
}
