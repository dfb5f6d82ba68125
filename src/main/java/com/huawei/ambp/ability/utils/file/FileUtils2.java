/*
 * Facade over FileUtil, FileUtils and java.io. Many methods are aliases that forward to one base
 * method (closeQuietly, isFileExist, createDirs, deleteFile, deleteDirectory, getParentPath), so a
 * change to the base changes every alias. createDirs, getFile, deleteFile and getParentPath answer
 * null or empty paths with false or null. readFile and writeFile turn an IOException into null or
 * false.
 */
package com.huawei.ambp.ability.utils.file;

import com.elrotec.framework.utils.FileUtil;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File and stream helpers shared by the whole client; paths are plain strings.
 */
public final class FileUtils2 {
    private FileUtils2() {
    }

    /**
     * The aliases below and the finally blocks in this class all route through this one call.
     */
    public static void closeQuietly(Closeable closeable) {
        FileUtil.safeCloseStream(closeable);
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeStream(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static boolean isFileExist(String path) {
        return FileUtils.isFileExist(path);
    }

    public static boolean isFileExists(String path) {
        return isFileExist(path);
    }

    public static boolean exists(String path) {
        return isFileExist(path);
    }

    public static boolean fileExists(String path) {
        return isFileExist(path);
    }

    /** Creates the directory and its parents; true when it exists afterwards. */
    public static boolean createDirs(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File dir = new File(path);
        // isDirectory is checked first, so an existing directory gives true even though mkdirs
        // would return false for it; a path that names a regular file gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDir(String path) {
        return createDirs(path);
    }

    public static boolean createDirectory(String path) {
        return createDirs(path);
    }

    public static boolean makeDirs(String path) {
        return createDirs(path);
    }

    public static boolean mkdirs(String path) {
        return createDirs(path);
    }

    /** Creates the file and its parent directories when absent. */
    public static boolean createFile(String path) throws IOException {
        File file = new File(path);
        // An existing path returns true even when it is a directory.
        if (file.exists()) {
            return true;
        }
        // A bare file name has a null parent, which createDirs answers with false. The result is
        // ignored because, if the parent could not be made, createNewFile throws IOException
        // instead.
        createDirs(file.getParent());
        // False when the file appeared between the exists check and this call.
        return file.createNewFile();
    }

    /** The file at path after creating it when absent, or null when that fails. */
    public static File prepareFile(String path) {
        try {
            // A null path makes new File throw NullPointerException inside createFile; that
            // exception is not caught here.
            return createFile(path) ? new File(path) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static File getFile(String path) {
        return (path == null || path.length() == 0) ? null : new File(path);
    }

    public static boolean deleteFile(File file) {
        // False covers null, a missing file and a failed delete; a non-empty directory also fails,
        // because File.delete removes only empty ones.
        return file != null && file.exists() && file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    /** Deletes a directory with all its contents (or a single file). */
    public static void deleteDirectory(String path) {
        if (path != null && new File(path).exists()) {
            FileUtil.recursiveDelete(new File(path));
        }
    }

    public static void deleteDir(String path) {
        deleteDirectory(path);
    }

    public static String getParentPath(String path) {
        // "/a/b.txt" gives "/a"; a bare name gives null.
        return path == null ? null : new File(path).getParent();
    }

    public static String parentDir(String path) {
        return getParentPath(path);
    }

    /** "http://host/a/b.lrc?x=1" gives "b.lrc". */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return null;
        }
        // The query is cut first so that a '/' inside it cannot pick the name. A '#' fragment is
        // kept: "a/b.lrc#x" gives "b.lrc#x". With no '/', lastIndexOf gives -1 and the whole
        // string comes back; a URL ending in '/' gives "".
        int end = url.indexOf('?');
        String path = end < 0 ? url : url.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean copyFile(File src, File dst) {
        return FileUtil.copyFile(src, dst);
    }

    public static boolean moveFile(File src, File dst) {
        return FileUtil.safeSyncMove(src, dst);
    }

    /** Whole file content, or null when it cannot be read. */
    public static byte[] readFile(String path) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The ByteArrayOutputStream holds no resource, so only the file stream is closed in
            // finally.
            FileUtil.copyStream(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Writes data to path, replacing its content; parent directories are created. */
    public static boolean writeFile(byte[] data, String path) {
        FileOutputStream out = null;
        try {
            // For a bare file name the parent is null, so createDirs returns false and writing
            // goes on in the working directory.
            createDirs(new File(path).getParent());
            out = new FileOutputStream(path);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }
}
