/*
 * Streams a growing AES-format file to fileReadListener, decrypting it in 8192-byte blocks that
 * follow a 20-byte header. start waits for the file, announces the length to send, takes the key
 * byte from the header and skips whole blocks up to startPosition. It then loops: wait through
 * syncWait until a full block or the expected end is on disk, read, trim bytes past the raw size,
 * decrypt and report. encryptFileReadLength counts encrypted bytes consumed, header included, and
 * decides both readiness and completion. onFinish is reported from finally, even after onError.
 */
package com.huawei.musiclogic.localserver.local;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.musiclogic.localserver.bean.PlayInfo;
import com.huawei.musiclogic.localserver.util.Utils;
import com.huawei.musicsdk.crypto.StreamCipher;
import com.elrotec.plugable.api.extend.localserver.constant.ServerException;
import com.elrotec.plugable.api.extend.localserver.constant.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * AES加密文件读取：从文件头解析出KEY，解密后从起始位置开始截取返回给客户端
 */
public class AESFileReader extends LocalFileReader {

    public static final byte ENCRYPT_TYPE_AES = 2;
    public static final byte[] MC_HEADER = {0x0f, 0x05};
    /**
     * The header key byte is compared with FILE_TYPE[0] to choose which StreamCipher variant
     * decrypts the blocks.
     */
    public static final byte[] FILE_TYPE = {1, 2};
    /**
     * Skipping and decryption both work in whole blocks of this size, counted from the end of the
     * header.
     */
    public static final int AES_FILE_PER_BLOCK_LENGTH = 8192;

    private static final String TAG = "AESFileReader";

    private static final int AES_FILE_HEAD_LENGTH = 20;

    /**
     * Length of the encrypted file on disk, -1 until getEncryptFile measures it; checkCanRead
     * refreshes it on every poll while the file grows.
     */
    private long encryptFileSize = -1;
    /**
     * Encrypted bytes consumed so far, including the header and any skipped blocks; reset on each
     * start.
     */
    private long encryptFileReadLength = 0;

    public AESFileReader(PlayInfo playInfo) {
        super(playInfo);
    }

    @Override
    public void start() {
        isStop = false;
        encryptFileReadLength = 0;
        encryptFileSize = -1;

        File srcRawFile;
        InputStream fileInputStream = null;
        try {
            processParameters();
            Logger2.logInfo(TAG, "start, file path is: " + playInfo.getFilePath());
            // 获取加密文件，不存在时等待
            srcRawFile = getEncryptFile();
            // 已知原始文件大小时按原始大小发送，否则按加密文件大小
            long fileSendLength = rawFileSize >= 0 ? rawFileSize : encryptFileSize;
            fileReadListener.onStart(fileSendLength);

            fileInputStream = new FileInputStream(srcRawFile);
            // 解析头信息获取解密KEY
            byte fileKey = getKeyFromHeader(fileInputStream);
            // A header that fails the check, or whose key byte is 0, ends the run with an error;
            // finally still closes the stream again and calls onFinish.
            if (fileKey == 0) {
                fileReadListener.onError(new ServerException(Status.INTERNAL_ERROR, "invalid aes file, no key found."));
                FileUtils2.closeQuietly(fileInputStream);
                return;
            }

            // 获取当前开始读取文件位置（Bytes），没有就从头读
            long skipFileLength = startPosition / AES_FILE_PER_BLOCK_LENGTH * AES_FILE_PER_BLOCK_LENGTH;
            // Seeking is block-aligned so decryption starts on a block boundary; e.g.
            // startPosition 20000 gives skipFileLength 16384 and overflowLength 3616, the bytes
            // later dropped from the first decrypted block.
            int overflowLength = (int) (startPosition - skipFileLength);
            Logger2.logInfo(TAG, "startPosition is " + startPosition + "，skipFileLength is " + skipFileLength + ", overflowLength is " + overflowLength);

            // 文件偏移字节跳转，直到实际加密文件大小大于需要跳转的指定字节长度才进行后续的顺序读取
            while (!isStop) {
                // The skip waits until the file is longer than the target so it never passes the
                // end of a file still being written; if stopped meanwhile, nothing is skipped and
                // the read loop does not run.
                if (srcRawFile.length() > skipFileLength) {
                    long skipSize = skipFileLength;
                    while (skipSize > 0) {
                        long ret = fileInputStream.skip(skipSize);
                        if (ret == -1) {
                            break;
                        }
                        skipSize -= ret;
                    }
                    break;
                } else {
                    syncWait();
                }
            }

            // The stream now sits past the header and the skipped blocks, e.g. 20 + 16384 = 16404
            // encrypted bytes consumed.
            encryptFileReadLength += skipFileLength;
            // 按块读取并解密
            byte[] buffer = new byte[AES_FILE_PER_BLOCK_LENGTH];

            while (!isStop) {
                if (!checkCanRead(srcRawFile)) {
                    Logger2.logVerbose(TAG, "read file, waiting the data ready");
                    syncWait();
                    continue;
                }

                int readCount = fileInputStream.read(buffer);
                if (readCount == -1) {
                    Logger2.logInfo(TAG, "read finish. no data more.");
                    break;
                }
                encryptFileReadLength += readCount;
                // skipFileLength is now the raw offset of the block just read; e.g. rawFileSize
                // 20000, offset 16384 and 8192 bytes read give 4576 bytes past the end, leaving
                // 3616 to send.
                int overFlowSize = rawFileSize < 0 ? 0 : (int) ((skipFileLength + readCount) - rawFileSize);
                if (overFlowSize > 0) {
                    Logger2.logInfo(TAG, "read file progress, get overFlowSize: " + overFlowSize);
                    // 超出原始文件大小的部分不返回
                    readCount -= overFlowSize;
                }

                Logger2.logVerbose(TAG, "read file progress, encryptFileReadLength: " + encryptFileReadLength + ", encryptFileSize: " + srcRawFile.length()
                        + ", rawFileReadLength: " + skipFileLength + ", rawFileSize: " + rawFileSize + ", overFlowSize: " + overFlowSize + ", readCount: " + readCount);

                // The whole buffer is decrypted, and the count handed to onProgress limits how
                // much of it is used.
                byte[] readContent = StreamCipher.getCipher(FILE_TYPE[0] == fileKey).decrypt(buffer);
                // overflowLength offsets only the first block so output begins exactly at
                // startPosition; it is cleared at the bottom of the loop.
                fileReadListener.onProgress(readContent, overflowLength, readCount - overflowLength);
                skipFileLength += readCount;
                // Completion is judged on encrypted bytes: with rawFileSize 20000 the target is
                // 20020, otherwise the file's current length.
                if (encryptFileReadLength >= getEncryptFileLength()) {
                    Logger2.logInfo(TAG, "read file finish, encryptFileReadLength: " + encryptFileReadLength + ", encryptFileSize: " + encryptFileSize + ", rawFileSize: " + rawFileSize);
                    break;
                }
                overflowLength = 0;
            }

        } catch (ServerException se) {
            fileReadListener.onError(se);
        } catch (Exception e) {
            fileReadListener.onError(new ServerException(Status.INTERNAL_ERROR, "fetch file error.", e));
        } finally {
            Utils.safeClose(fileInputStream);
            fileReadListener.onFinish();
        }
    }

    /**
     * 获取本地文件，文件不存在时等待
     */
    private File getEncryptFile() {
        File encryptFile = new File(playInfo.getFilePath());
        // Polls through syncWait until the file appears or the reader is stopped; the size taken
        // after it is a snapshot of a file that may still grow.
        while (!isStop && !encryptFile.exists()) {
            Logger2.logVerbose(TAG, "file not exist, wait for it.....");
            syncWait();
        }
        encryptFileSize = encryptFile.length();
        return encryptFile;
    }

    /**
     * 检查是否有足够不小于一个的读取字节长度后才去下一个批次的读取。如果期望读取的字节长度已经超过文件剩余字节长度的话，则也继续读
     */
    private boolean checkCanRead(File file) {
        encryptFileSize = file.length();
        long realEncryptFileSize = getEncryptFileLength();
        Logger2.logVerbose(TAG, "checkCanRead encryptFileReadLength: " + encryptFileReadLength + ", encryptFileSize: " + encryptFileSize + "|" + realEncryptFileSize + ", rawFileSize: " + rawFileSize);
        // E.g. after 16404 bytes consumed, reading waits until the file holds 24596 bytes, unless
        // it already reaches the expected total, which lets the short last block through.
        return encryptFileSize >= encryptFileReadLength + AES_FILE_PER_BLOCK_LENGTH || encryptFileSize >= realEncryptFileSize;
    }

    private long getEncryptFileLength() {
        // The header is not part of the raw size, so its 20 bytes are added back; with an unknown
        // raw size the current file length is used.
        return rawFileSize < 0 ? encryptFileSize : rawFileSize + AES_FILE_HEAD_LENGTH;
    }

    /**
     * 从文件头解析出加密KEY，解析不到时返回0
     */
    private byte getKeyFromHeader(InputStream fileInputStream) throws IOException {
        byte[] head = new byte[AES_FILE_HEAD_LENGTH];
        while (!isStop) {
            // End of stream here means the header is not on disk yet, so it waits and reads again.
            int readRes = fileInputStream.read(head);
            if (readRes == -1) {
                Logger2.logInfo(TAG, "read head get none.");
                syncWait();
                continue;
            }
            encryptFileReadLength += readRes;
            Logger2.logDebug(TAG, "getKeyFromHeader: buffer:" + Logger2.maskIfNeeded(Arrays.toString(head))
                    + ", readRes: " + readRes);
            // Bytes 0 and 1 must match MC_HEADER and byte 2 must be ENCRYPT_TYPE_AES; byte 3 is
            // then the key, and any mismatch breaks out to return 0.
            if (head[0] == MC_HEADER[0] && head[1] == MC_HEADER[1] && head[2] == ENCRYPT_TYPE_AES) {
                return head[3];
            } else {
                break;
            }
        }
        return 0;
    }
}
