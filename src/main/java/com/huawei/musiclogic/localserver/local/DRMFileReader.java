/*
 * Streams a locally stored encrypted audio file to fileReadListener. start opens the file, wraps
 * it in a decrypting stream and reads 8192-byte chunks until the stream ends or isStop is set. The
 * first decrypted chunk is searched for a text header that ends after a Content-length line, and
 * only the bytes after that header are passed on; later chunks are passed whole. Every forwarded
 * range goes through callbackProgress, which counts bytes in totalWriteLength and drops those
 * before startPosition. onFinish is called on every exit path, after any onError.
 */
package com.huawei.musiclogic.localserver.local;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.musiclogic.localserver.bean.PlayInfo;
import com.huawei.musiclogic.tools.crypto.CipherFileManager;
import com.elrotec.plugable.api.extend.localserver.constant.ServerException;
import com.elrotec.plugable.api.extend.localserver.constant.Status;

import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;

import javax.crypto.CipherInputStream;

/**
 * 文件读取类
 * <br/> 
 */
public class DRMFileReader extends LocalFileReader {

    private static final String TAG = "DRMFileReader";
    
    /**
     * Maximum number of decoded characters, counted from the rights end tag, that are searched for
     * the Content-length line.
     */
    private static final int MAX_RANG= 500;
    
    private static final String LAST_CONTENT_LENGTH_FLAG = "Content-length:";
    
    private static final String DRM_HEAD_RIGHTS_END_FLAG = "</o-ex:rights>";
    
    /**
     * Bytes forwarded so far after header stripping; reset by each start and compared with
     * startPosition.
     */
    private long totalWriteLength;
    
    public DRMFileReader(PlayInfo playInfo) {
        super(playInfo);
    }

    @Override
    public void start() {
        int currentBufferCount = 0;
        isStop = false;
        long totalReadLength = 0;
        totalWriteLength = 0;
        CipherInputStream cipherInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            processParameters();
            
            byte[] buffer = new byte[8192];
            fileInputStream = new FileInputStream(playInfo.getFilePath());
            cipherInputStream = CipherFileManager.getInstance().createDecipherInputStream(fileInputStream);
            // When rawFileSize is negative, the size reported to onStart is available() on the
            // still-encrypted file stream.
            long fileSendLength = rawFileSize >= 0 ? rawFileSize : fileInputStream.available();
            
            fileReadListener.onStart(fileSendLength);
            while (!isStop) {
                int readCount = cipherInputStream.read(buffer);
                if (readCount < 0) {
                    break;
                }
                // 判断第一次读写到的字节
                if (currentBufferCount == 0) {
                    // Only the first chunk is searched for the header, so the header must fit
                    // within the first read.
                    decryptHeadData(buffer, readCount);
                } else {// 非第一次读写到的数据
                    // idLength is always 0 here, so decryptBodyData forwards the whole chunk.
                    decryptBodyData(buffer, readCount, totalReadLength, 0);
                }
                totalReadLength += readCount;
                currentBufferCount++;
            }
        } catch (ServerException se) {
            fileReadListener.onError(se);
        } catch (Exception e) {
            // Any other failure, including I/O and cipher errors, is wrapped as an INTERNAL_ERROR
            // ServerException.
            fileReadListener.onError(new ServerException(Status.INTERNAL_ERROR, "fetch file error.", e));
        } finally {
            FileUtils2.closeQuietly(cipherInputStream);
            FileUtils2.closeQuietly(fileInputStream);
            // Runs after both normal completion and errors, so the listener always gets a final
            // call.
            fileReadListener.onFinish();
        }
    }

    /**
     * 解析header头部数据
     */
    private int decryptHeadData(byte[] buffer, int readCount) {
        int rawDataStartIndex = getRawDataStartIndex(buffer);
        // 有效值
        if (rawDataStartIndex > 0) {
            // The ID3 length only changes the return value; each branch below forwards the same
            // range, from rawDataStartIndex to readCount.
            int id3v2Length = calculateID3V2Length(buffer, rawDataStartIndex);
            if (id3v2Length > 0) {
                if (readCount <= id3v2Length + rawDataStartIndex) {
                    // Returns 0 when this chunk ends inside the ID3 tag.
                    callbackProgress(buffer, rawDataStartIndex, readCount - rawDataStartIndex);
                    return 0;
                }
                callbackProgress(buffer, rawDataStartIndex, readCount - rawDataStartIndex);
            } else {
                callbackProgress(buffer, rawDataStartIndex, readCount - rawDataStartIndex);
            }
        } else {// 没有从buffer中找到Mp3实体开头的有用数据
            // An index of -1 or 0 means no header was found, so the whole chunk is forwarded.
            callbackProgress(buffer, 0, readCount);
        }
        return 1;
    }
    
    /**
     * 非第一次读取的文件数据
     */
    private int decryptBodyData(byte[] buffer, int readCount, long currentBufferCount, int idLength) {
        int rawDataStartIndex = getRawDataStartIndex(buffer);
        // 有效值
        if (idLength > 0) {
            if (currentBufferCount + readCount <= rawDataStartIndex + idLength) {
                callbackProgress(buffer, 0, readCount);
                return 0;
            }
            callbackProgress(buffer, 0, readCount);
        } else {// 没有从buffer中找到Mp3实体开头的有用数据
            callbackProgress(buffer, 0, readCount);
        }
        return 1;
    }
    
    /**
     * get mp3 file facts start byte, -1 if not found
     */
    private int getRawDataStartIndex(byte[] buffer) {
        Logger2.logInfo(TAG, "getRawDataStartIndex begin");
        int rawDataStartIndex = -1;
        String info = null;
        try {
            // Decodes the whole buffer length, not just readCount, so bytes left over from an
            // earlier read are also searched.
            info = new String(buffer, "UTF8");
        } catch (UnsupportedEncodingException ex) {
            Logger2.logWarnWithThrowable(TAG, "getRawDataStartIndex", ex);
            return -1;
        }
        // locate the end of the rights section and the Content-length info
        int xmlEnd = info.indexOf(DRM_HEAD_RIGHTS_END_FLAG);
        int contentLengthInfo = info.indexOf(LAST_CONTENT_LENGTH_FLAG);
        if (xmlEnd < 0 && contentLengthInfo < 0) {
            return xmlEnd;
        }
        if (xmlEnd < 0) {
            // Without a rights tag, the Content-length search window starts at the beginning of
            // the buffer.
            xmlEnd = 0;
        }
        int count = 0;
        // The window runs from the start of the rights tag for up to MAX_RANG characters, clamped
        // to the string end.
        String subInfo = info.substring(xmlEnd, (xmlEnd + MAX_RANG) > info.length() ? info.length() : xmlEnd + MAX_RANG);
        // found Content-length: info
        contentLengthInfo = subInfo.indexOf(LAST_CONTENT_LENGTH_FLAG);
        // Returns -1 when Content-length is not in the window, and 0 when it is at the window
        // start.
        if (contentLengthInfo <= 0) {
            return contentLengthInfo;
        }
        // skip Content-length: info
        for (int j = contentLengthInfo; j < subInfo.length(); j++) {
            // Example: with xmlEnd 100 and newlines at window indexes 60 and 62 after
            // Content-length, the data starts at 100 + 62 + 1 = 163; with fewer than two newlines
            // the result stays -1.
            if (subInfo.charAt(j) == '\n') {
                count++;
                if (count == 2) {
                    // This is a character index in the decoded string; it equals the byte offset
                    // only while every character before it is single-byte.
                    rawDataStartIndex = xmlEnd + j + 1;
                    break;
                }
            }
        }

        Logger2.logInfo(TAG, "rawDataStartIndex:" + rawDataStartIndex);
        return rawDataStartIndex;
    }
    
    /**
     * get the length of the ID3v2 tag at the given position, 0 if none.
     */
    private int calculateID3V2Length(byte[] buffer, int rawDataStartIndex) {
        if (buffer.length > rawDataStartIndex + 10) {
            int idLength = 0;

            if (buffer[rawDataStartIndex] == 'I' && buffer[rawDataStartIndex + 1] == 'D'
                    && buffer[rawDataStartIndex + 2] == '3') {
                // ID3v2 sizes are synchsafe, using 7 bits per byte; for example, size bytes 00 00
                // 02 01 give (2 << 7) | 1 = 257, so the tag is 10 + 257 = 267 bytes.
                int m_size = (buffer[rawDataStartIndex + 6] & 0x7F) << 21
                        | (buffer[rawDataStartIndex + 7] & 0x7F) << 14 | (buffer[rawDataStartIndex + 8] & 0x7F) << 7
                        | (buffer[rawDataStartIndex + 9] & 0x7F);
                idLength = 10 + m_size;
            }
            Logger2.logDebug(TAG, "calculateID3V2Length:" + idLength);
            return idLength;
        }
        return 0;
    }
    
    private void callbackProgress(byte[] buf, int skipLength, int readCount) {

        totalWriteLength += readCount;
        Logger2.logVerbose(TAG, "callback progress, totalWriteLength: " + totalWriteLength
                + ", startPosition: " + startPosition + ", offset: " + skipLength + ", count: " + readCount);

        int remainedLength = 0;

        // Example: with startPosition 10000, a running total of 8000 and a 3000-byte chunk, the
        // total becomes 11000 and remainedLength is 1000.
        if (startPosition > totalWriteLength) {
            return;
        } else {
            remainedLength = (int) (totalWriteLength - startPosition);
            if (remainedLength >= readCount) {
                fileReadListener.onProgress(buf, skipLength, readCount);
            } else {
                // Sends only the last remainedLength bytes; in the example, 1000 bytes starting
                // 2000 past skipLength.
                fileReadListener.onProgress(buf, skipLength + (readCount - remainedLength), remainedLength);
            }
        }
    }
    
}
