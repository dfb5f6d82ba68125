/*
 * Streams an RC4-encrypted file that may still be growing on disk, and delivers decrypted bytes
 * starting at startPosition. start() polls through syncWait until the file exists, then reads the
 * 20-byte header to choose the key. It skips to a block-aligned offset and decrypts each 8192-byte
 * block, trimming the first block's leading bytes and any bytes past rawFileSize.
 * encryptFileReadLength and encryptFileSize are shared between start, getEncryptFile, checkCanRead
 * and getKeyFromHeader. Each of these reads or updates them while the stream advances.
 */
package com.huawei.musiclogic.localserver.local;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.crypto.Rc4;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.musiclogic.localserver.bean.PlayInfo;
import com.huawei.musiclogic.localserver.util.Utils;
import com.huawei.musiclogic.tools.crypto.CipherFileManager;
import com.elrotec.plugable.api.extend.localserver.constant.ServerException;
import com.elrotec.plugable.api.extend.localserver.constant.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * rc4 file reader
 */
public class RC4FileReader extends LocalFileReader {
    /**
     * Every block is passed to Rc4.transform on its own with the same key, which is why seeking
     * rounds down to a multiple of this size.
     */
    public static final int RC4_FILE_PER_BLOCK_LENGTH = 8192;
    /**
     * The header is counted in the encrypted length, so a known raw size plus this value gives the
     * expected encrypted file size.
     */
    private static final int RC4_FILE_HEAD_LENGTH = 20;
    private static final String TAG = "RC4FileReader";
    private static final byte ENCRYPT_TYPE_RC4 = 0x01;
    // magic header
    private static final byte[] MC_HEADER = new byte[]{0x0D, 0x03};
    /**
     * Holds -1 until getEncryptFile measures the file, and is refreshed by every checkCanRead call
     * as the file grows.
     */
    private long encryptFileSize = -1L;
    /**
     * Counts every byte consumed from the stream, including the header and the skipped bytes.
     */
    private long encryptFileReadLength = 0L;

    public RC4FileReader(PlayInfo playInfo) {
        super(playInfo);
    }

    @Override
    public void start() {
        isStop = false;
        // Resetting here lets the same reader be started again without stale progress.
        encryptFileReadLength = 0L;
        encryptFileSize = -1L;
        InputStream inputStream = null;
        try {
            processParameters();
            Logger2.logInfo(TAG, "start, file path is: " + playInfo.getFilePath());
            File encryptFile = getEncryptFile();
            // Uses the encrypted length on disk at this moment when the raw size is unknown.
            fileReadListener.onStart(rawFileSize < 0 ? encryptFileSize : rawFileSize);
            inputStream = new FileInputStream(encryptFile);
            byte[] key = getKeyFromHeader(inputStream);
            // The key is empty when the header does not match or when stop() interrupted the
            // header wait.
            if (key == null || key.length == 0) {
                fileReadListener.onError(new ServerException(Status.INTERNAL_ERROR, "invalid rc4 file, no key found."));
                FileUtils2.closeQuietly(inputStream);
                return;
            }
            Logger2.logInfo(TAG, "getKeyFromHeader, key length: " + key.length);
            // align the skip to an encryption block boundary
            long skipFileLength = startPosition / RC4_FILE_PER_BLOCK_LENGTH * RC4_FILE_PER_BLOCK_LENGTH;
            // For example, a startPosition of 20000 gives skipFileLength 16384 and overflowLength
            // 3616, the bytes to drop from the first decrypted block.
            int overflowLength = (int) (startPosition - skipFileLength);
            Logger2.logInfo(TAG, "startPosition is " + startPosition
                    + "，skipFileLength is " + skipFileLength
                    + ", overflowLength is " + overflowLength);
            // Polls until the file on disk is longer than the skip offset, so skipping does not
            // run past data not yet written.
            while (!isStop) {
                if (encryptFile.length() > skipFileLength) {
                    long skipSize = skipFileLength;
                    while (skipSize > 0) {
                        final long afterSkipSize = inputStream.skip(skipSize);
                        if (afterSkipSize == -1) {
                            break;
                        }
                        skipSize -= afterSkipSize;
                    }
                    break;
                }
                syncWait();
            }
            // From here on, skipFileLength tracks the raw offset of the block being read.
            encryptFileReadLength += skipFileLength;
            // read per 8192 bytes
            byte[] readBuffer = new byte[RC4_FILE_PER_BLOCK_LENGTH];
            int readCount;
            while (!isStop) {
                if (checkCanRead(encryptFile)) {
                    readCount = inputStream.read(readBuffer);
                    if (readCount == -1) {
                        Logger2.logInfo(TAG, "read finish. no data more.");
                        break;
                    }
                    encryptFileReadLength += readCount;
                    // Trims bytes past the raw size. For example, rawFileSize 10000,
                    // skipFileLength 8192 and readCount 8192 give an overflow of 6384, so only
                    // 1808 bytes are kept.
                    int overFlowSize = rawFileSize < 0 ? 0 : (int) (skipFileLength + readCount - rawFileSize);
                    if (overFlowSize > 0) {
                        Logger2.logInfo(TAG, "read file progress, get overFlowSize: " + overFlowSize);
                        readCount = readCount - overFlowSize;
                    }
                    Logger2.logVerbose(TAG, "read file progress, encryptFileReadLength: " + encryptFileReadLength
                            + ", encryptFileSize: " + encryptFile.length()
                            + ", rawFileReadLength: " + skipFileLength
                            + ", rawFileSize: " + rawFileSize
                            + ", overFlowSize: " + overFlowSize
                            + ", readCount: " + readCount);
                    byte[] decryptData = Rc4.transform(readBuffer, key, readCount);
                    // Only the first block is offset, so delivered data begins exactly at
                    // startPosition.
                    fileReadListener.onProgress(decryptData, overflowLength, readCount - overflowLength);
                    skipFileLength += readCount;
                    // Stops once the consumed bytes reach the expected encrypted length, even if
                    // the file keeps growing.
                    if (encryptFileReadLength >= getEncryptFileLength()) {
                        Logger2.logInfo(TAG, "read file finish, encryptFileReadLength: " + encryptFileReadLength
                                + ", encryptFileSize: " + encryptFileSize + ", rawFileSize: " + rawFileSize);
                        break;
                    }
                    overflowLength = 0;
                } else {
                    Logger2.logVerbose(TAG, "read file, waiting the data ready");
                    syncWait();
                }
            }
        } catch (ServerException e) {
            fileReadListener.onError(e);
        } catch (Exception e) {
            fileReadListener.onError(new ServerException(Status.INTERNAL_ERROR, "fetch file error.", e));
        } finally {
            Utils.safeClose(inputStream);
            fileReadListener.onFinish();
        }
    }

    private File getEncryptFile() {
        File encryptFile = new File(playInfo.getFilePath());
        while (!isStop) {
            if (!encryptFile.exists()) {
                Logger2.logVerbose(TAG, "file not exist, wait for it.....");
                syncWait();
            } else {
                break;
            }
        }
        encryptFileSize = encryptFile.length();
        return encryptFile;
    }

    /**
     * Reading is allowed when a full block lies beyond what was consumed, or when the file has
     * reached its target size, which lets the final partial block through. For example, with 8212
     * bytes consumed and a target of 12000, a 12000-byte file passes. With an unknown raw size the
     * target equals the current length, so the check always passes.
     */
    private boolean checkCanRead(File encryptFile) {
        encryptFileSize = encryptFile.length();
        long encryptTargetSize = getEncryptFileLength();
        Logger2.logVerbose(TAG, "checkCanRead encryptFileReadLength: " + encryptFileReadLength
                + ", encryptFileSize: " + encryptFileSize + "|" + encryptTargetSize
                + ", rawFileSize: " + rawFileSize);
        return (encryptFileReadLength + RC4_FILE_PER_BLOCK_LENGTH) <= encryptFileSize
                || encryptFileSize >= encryptTargetSize;
    }

    private long getEncryptFileLength() {
        return rawFileSize < 0 ? encryptFileSize : (rawFileSize + RC4_FILE_HEAD_LENGTH);
    }

    /**
     * A read at end of stream polls, because the file may exist but still be empty. Once bytes
     * arrive, the first three must match the magic header and the RC4 type, and the fourth selects
     * the key from CipherFileManager. A mismatch, or a stop while waiting, returns an empty array.
     */
    private byte[] getKeyFromHeader(InputStream inputStream) throws IOException {
        byte[] headerArray = new byte[RC4_FILE_HEAD_LENGTH];
        while (!isStop) {
            int readRes = inputStream.read(headerArray);
            if (readRes == -1) {
                Logger2.logInfo(TAG, "read head get none.");
                syncWait();
            } else {
                encryptFileReadLength += readRes;
                Logger2.logDebug(TAG, "getKeyFromHeader: buffer:"
                        + Logger2.maskIfNeeded(Arrays.toString(headerArray)) + ", readRes: " + readRes);
                if (headerArray[0] == MC_HEADER[0]
                        && headerArray[1] == MC_HEADER[1]
                        && headerArray[2] == ENCRYPT_TYPE_RC4) {
                    return CipherFileManager.getInstance().getHeaderBytes(headerArray[3]);
                }
                break;
            }
        }
        return new byte[0];
    }
}
