/*
 * Static helpers for files and streams: quiet closing, channel-based copying, recursive and
 * name-filtered deletion, SHA-256 hashing to lowercase hex, and moving files. A move first tries a
 * plain rename; if that fails it copies to a sibling ".mtmp" file with copyFile, deletes the
 * source and renames the temp into place, running that fallback on the calling thread or a new
 * background thread through ThreadUtil. Most methods report failure by logging and returning false
 * or null; copyStream and inputStream2Bytes instead propagate IOException.
 */
package com.elrotec.framework.utils;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipFile;

public final class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * Largest byte count handed to one transferTo call in copyFile: 300 KiB, i.e. 307200.
     */
    private static final int BUFFER_SIZE = 300 * 1024;

    /**
     * Returns true when the stream is null or closes normally, false only when close throws.
     */
    public static boolean safeCloseStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
                return true;
            } catch (IOException e) {
                Logger.w(TAG, "Close stream failed: ", e);
                return false;
            }
        }

        return true;
    }

    public static boolean safeCloseZipFile(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
                return true;
            } catch (IOException e) {
                Logger.w(TAG, "Close zip file failed: ", e);
                return false;
            }
        }

        return true;
    }

    /**
     * Creates dst and its parent directories if needed, then copies src over it; returns false on
     * a null argument, failed creation or any exception during the copy.
     */
    public static boolean copyFile(File src, File dst) {
        if (checkPara(src, dst)) {
            return false;
        }

        if (!dst.exists()) {
            File parent = dst.getParentFile();
            boolean result = parent.exists() || parent.mkdirs();
            if (!result) {
                Logger.i(TAG, "Copy file failed, cause mkdirs return false");
                return false;
            }

            try {
                result = dst.createNewFile();
            } catch (Exception e) {
                Logger.w(TAG, "Copy file failed, call createNewFile exception:", e);
                return false;
            }
            if (!result) {
                Logger.i(TAG, "Copy file failed, call createNewFile failed");
                return false;
            }
        }

        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(src);
            // FileOutputStream truncates an existing dst, so old contents longer than src do not
            // survive.
            out = new FileOutputStream(dst);

            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();

            // transferTo with an explicit position does not move the channel, so the position is
            // advanced by hand; a 500000-byte file goes as 307200 then 192800 bytes.
            while (inChannel.position() != inChannel.size()) {
                int count = BUFFER_SIZE;
                if ((inChannel.size() - inChannel.position()) < BUFFER_SIZE) {
                    count = (int) (inChannel.size() - inChannel.position());
                }
                inChannel.transferTo(inChannel.position(), count, outChannel);
                inChannel.position(inChannel.position() + count);
            }
        } catch (Exception e) {
            safeCloseStream(in);
            safeCloseStream(out);
            return false;
        } finally {
            safeCloseStream(in);
            safeCloseStream(out);
        }

        return true;
    }

    /**
     * Neither stream is flushed or closed here.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int count;
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
    }

    /**
     * Children are deleted depth-first so each directory is empty when its own delete runs; if
     * listFiles returns null only the directory itself is tried, and failures are only logged.
     */
    public static void recursiveDelete(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();

            if (files != null) {
                for (File f : files) {
                    recursiveDelete(f);
                }
            }
        }

        if (!file.delete()) {
            Logger.i(TAG, "Delete file failed: " + file.getName());
        }
    }

    /**
     * Only direct entries of dir are matched by name, each then deleted recursively; an unlistable
     * dir is ignored.
     */
    public static void deleteFilesWithPrefix(File dir, String prefix) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        for (File f : files) {
            if (f.getName().startsWith(prefix)) {
                recursiveDelete(f);
            }
        }
    }

    /**
     * Same as deleteFilesWithPrefix, but the caller's rule decides by entry name.
     */
    @AvailableAfterVersion("0.9.2")
    public static void deleteFilesWithRule(File dir, FileNameMatchRule rule) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        for (File f : files) {
            if (rule.match(f.getName())) {
                recursiveDelete(f);
            }
        }
    }

    public static void makeSureFullDirExisted(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.i(TAG, "Create dir failed: " + dir.getAbsolutePath());
        }
    }

    /**
     * Copies every byte of inputStream into the file at out, replacing any existing file; returns
     * without writing if that file cannot be deleted and recreated, and leaves inputStream open.
     */
    public static void zipFileToDest(InputStream inputStream, String out) {
        File destFile = new File(out);
        if (destFile.exists()) {
            boolean deleteResult = destFile.delete();
            boolean createResult;
            try {
                createResult = destFile.createNewFile();
            } catch (IOException e) {
                Logger.w(TAG, "Zip file failed, create new file failed");
                createResult = false;
            }
            if (!deleteResult || !createResult) {
                Logger.i(TAG, "Zip file failed, delete failed or create failed: " + deleteResult + ", " + createResult);
                return;
            }
        }

        BufferedOutputStream bos = null;
        byte[] buffer = new byte[256];
        try {
            bos = new BufferedOutputStream(new FileOutputStream(destFile));
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            bos.flush();
        } catch (Exception e) {
            Logger.w(TAG, "Copy file failed:", e);
        } finally {
            safeCloseStream(bos);
        }
    }

    /**
     * Returns 64 lowercase hex characters, or null for a null stream, missing algorithm, IO error
     * or out-of-memory; the stream is not closed here.
     */
    public static String getFileSha256(InputStream is) {

        if (is == null) {
            return null;
        }

        MessageDigest msgDigest = null;

        try {
            msgDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = new byte[1024];
            int count;

            while ((count = is.read(bytes)) > 0) {
                msgDigest.update(bytes, 0, count);
            }

            return bytes2Hex(msgDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger.w(TAG, "Get file SHA-256 failed, no such algorithm");
        } catch (OutOfMemoryError e) {
            Logger.w(TAG, "Get file SHA-256 failed, out of mem");
        } catch (IOException e) {
            Logger.w(TAG, "Get file SHA-256 failed, io error");
        }

        return null;
    }

    /**
     * Opens the file, hashes it through the stream overload and closes it in finally; null when it
     * cannot be opened or hashing fails.
     */
    public static String getFileSha256(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(path));
            return getFileSha256(fis);
        } catch (FileNotFoundException e) {
            Logger.w(TAG, "Get file SHA-256 failed, file not found");
        } finally {
            safeCloseStream(fis);
        }

        return null;
    }

    /**
     * Pads single hex digits: 0x0A gives "a", then "0a"; byte -1 masked with 0xFF gives "ff".
     */
    public static String bytes2Hex(byte[] bts) {
        String des = "";
        String temp = null;

        for (int i = 0; i < bts.length; i++) {
            temp = (Integer.toHexString(bts[i] & 0xFF));
            if (temp.length() == 1) {
                des += "0";
            }

            des += temp;
        }

        return des;
    }

    /**
     * Text before the last separator, e.g. "dir/sub/a.txt" gives "dir/sub" where the separator is
     * '/'; null if none appears.
     */
    public static String getFilePath(String fileName) {
        int index = fileName.lastIndexOf(File.separator);
        if (index != -1) {
            return fileName.substring(0, index);
        }

        return null;
    }

    /**
     * Clears read permission for everyone, then grants it back to the owner only.
     */
    public static void removeFileOtherReadPermission(String dirPath, String fileName) {
        File file = new File(dirPath, fileName);
        if (file.exists()) {
            Logger.v(TAG, "Remove file [" + fileName + "] read permission result: " + file.setReadable(false, false) + ", " + file.setReadable(true, true));
        }
    }

    /**
     * Buffers the entire stream in memory before returning.
     */
    public static byte[] inputStream2Bytes(InputStream stream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count;
        while ((count = stream.read(data)) >= 0) {
            outputStream.write(data, 0, count);
        }

        return outputStream.toByteArray();
    }

    @AvailableAfterVersion("0.9.4")
    public static interface MoveListener {

        public void onMove(boolean result);
    }

    /**
     * Mutable box so the anonymous Runnable, which captures only final locals, can hand a result
     * back.
     */
    private static class ResultHolder {
        boolean result = false;
    }

    /**
     * The copy fallback runs on the calling thread, so the returned value is the final outcome.
     */
    @AvailableAfterVersion("0.9.4")
    public static boolean safeSyncMove(final File from, final File to) {
        return safeMoveInner(from, to, null, ThreadUtil.ThreadType.CurrentThread);
    }

    /**
     * A rename that succeeds at once calls the listener on the calling thread; otherwise the
     * background copy path calls it later.
     */
    @AvailableAfterVersion("0.9.4")
    public static void safeAsyncMove(final File from, final File to, MoveListener listener) {
        safeMoveInner(from, to, listener, ThreadUtil.ThreadType.BackgroundThread);
    }

    private static void setMoveResult(boolean result, MoveListener listener, ResultHolder holder) {
        if (listener != null) {
            listener.onMove(result);
        }

        if (holder != null) {
            holder.result = result;
        }
    }

    /**
     * holder is filled by the copy path, and the return reads it as soon as runOnThread returns.
     */
    private static boolean safeMoveInner(final File from, final File to, final MoveListener listener, ThreadUtil.ThreadType threadType) {
        boolean result = from.renameTo(to);
        Logger.v(TAG, "Move file from [" + from.getAbsolutePath() + "] to [" + to.getAbsolutePath() + "] finished, result: " + result);
        if (result) {
            setMoveResult(result, listener, null);
            return result;
        }

        // Rename failed: copy to a temp file next to the target, then rename it into place
        final File TEMP = new File(to.getAbsolutePath() + ".mtmp");
        final ResultHolder holder = new ResultHolder();
        ThreadUtil.runOnThread(new Runnable() {
            @Override
            public void run() {
                if (TEMP.exists()) {
                    boolean result = TEMP.delete();
                    Logger.v(TAG, "Delete existed temp file: " + TEMP.getAbsolutePath() +", result: " + result);
                }
                boolean result = copyFile(from, TEMP);
                if (!result) {
                    Logger.w(TAG, "Copy file from [" + from.getAbsolutePath() + "] to temp [ " + TEMP.getAbsolutePath() + " ] failed");
                    setMoveResult(false, listener, holder);
                    return;
                }

                // The source is deleted before the temp is renamed, and only the rename result is
                // reported; a failed delete is just logged.
                boolean deleteResult = from.delete();
                boolean moveResult = TEMP.renameTo(to);
                Logger.v(TAG, "Move file from [ " + from.getAbsolutePath() + " ] to [" + to.getAbsolutePath() + "] finished, move result: " + moveResult + ", delete from result: " + deleteResult);
                setMoveResult(moveResult, listener, holder);
            }
        }, threadType);

        return holder.result;
    }

    @AvailableAfterVersion("0.9.2")
    public static interface FileNameMatchRule {

        public boolean match(String fileName);
    }

    private static boolean checkPara(Object src, Object dst) {
        return src == null || dst == null;
    }

    private FileUtil() {

    }
}
