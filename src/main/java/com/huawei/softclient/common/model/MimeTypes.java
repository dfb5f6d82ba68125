/*
 * Maps file suffixes to MIME type strings through a static table filled once at class load, and
 * looks up a file name's type by its last suffix. The table is public and mutable, so callers can
 * read it directly or add entries.
 */
package com.huawei.softclient.common.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件MIMENAME
 * 
 * 
 */
public class MimeTypes
{
    // {后缀名，MIME类型}
    /**
     * MIMETYPE映射集合
     */
    public static final Map<String, String> MIMEMAP = new HashMap<String, String>();
    
    /**
     * Keys are lowercase and include the leading dot, because getMIMEType lowercases the suffix
     * together with its dot before the lookup.
     */
    static
    {
        MIMEMAP.put(".3gp", "video/3gpp");
        
        MIMEMAP.put(".apk", "application/vnd.android.package-archive");
        
        MIMEMAP.put(".asf", "video/x-ms-asf");
        
        MIMEMAP.put(".avi", "video/x-msvideo");
        
        MIMEMAP.put(".bin", "application/octet-stream");
        
        MIMEMAP.put(".bmp", "image/bmp");
        
        MIMEMAP.put(".c", "text/plain");
        
        MIMEMAP.put(".class", "application/octet-stream");
        
        MIMEMAP.put(".conf", "text/plain");
        
        MIMEMAP.put(".cpp", "text/plain");
        
        MIMEMAP.put(".doc", "application/msword");
        
        MIMEMAP.put(".exe", "application/octet-stream");
        
        MIMEMAP.put(".gif", "image/gif");
        
        MIMEMAP.put(".gtar", "application/x-gtar");
        
        MIMEMAP.put(".gz", "application/x-gzip");
        
        MIMEMAP.put(".h", "text/plain");
        
        MIMEMAP.put(".htm", "text/html");
        
        MIMEMAP.put(".html", "text/html");
        
        MIMEMAP.put(".jar", "application/java-archive");
        
        MIMEMAP.put(".java", "text/plain");
        
        MIMEMAP.put(".jpeg", "image/jpeg");
        
        // Both ".jpg" and ".jpeg" map to the same type, so either spelling resolves.
        MIMEMAP.put(".jpg", "image/jpeg");
        
        MIMEMAP.put(".js", "application/x-javascript");
        
        MIMEMAP.put(".log", "text/plain");
        
        MIMEMAP.put(".m3u", "audio/x-mpegurl");
        
        MIMEMAP.put(".m4a", "audio/mp4a-latm");
        
        MIMEMAP.put(".m4b", "audio/mp4a-latm");
        
        MIMEMAP.put(".m4p", "audio/mp4a-latm");
        
        MIMEMAP.put(".m4u", "video/vnd.mpegurl");
        
        MIMEMAP.put(".m4v", "video/x-m4v");
        
        MIMEMAP.put(".mov", "video/quicktime");
        
        MIMEMAP.put(".mp2", "audio/x-mpeg");
        
        MIMEMAP.put(".mp3", "audio/x-mpeg");
        
        MIMEMAP.put(".mp4", "video/mp4");
        
        MIMEMAP.put(".mpc", "application/vnd.mpohun.certificate");
        
        MIMEMAP.put(".mpe", "video/mpeg");
        
        MIMEMAP.put(".mpeg", "video/mpeg");
        
        MIMEMAP.put(".mpg", "video/mpeg");
        
        MIMEMAP.put(".mpg4", "video/mp4");
        
        MIMEMAP.put(".mpga", "audio/mpeg");
        
        MIMEMAP.put(".msg", "application/vnd.ms-outlook");
        
        MIMEMAP.put(".ogg", "audio/ogg");
        
        MIMEMAP.put(".pdf", "application/pdf");
        
        MIMEMAP.put(".png", "image/png");
        
        MIMEMAP.put(".pps", "application/vnd.ms-powerpoint");
        
        MIMEMAP.put(".ppt", "application/vnd.ms-powerpoint");
        
        MIMEMAP.put(".prop", "text/plain");
        
        MIMEMAP.put(".rar", "application/x-rar-compressed");
        
        MIMEMAP.put(".rc", "text/plain");
        
        MIMEMAP.put(".rmvb", "audio/x-pn-realaudio");
        
        MIMEMAP.put(".rtf", "application/rtf");
        
        MIMEMAP.put(".sh", "text/plain");
        
        MIMEMAP.put(".tar", "application/x-tar");
        
        MIMEMAP.put(".tgz", "application/x-compressed");
        
        MIMEMAP.put(".txt", "text/plain");
        
        MIMEMAP.put(".wav", "audio/x-wav");
        
        MIMEMAP.put(".wma", "audio/x-ms-wma");
        
        MIMEMAP.put(".wmv", "audio/x-ms-wmv");
        
        MIMEMAP.put(".wps", "application/vnd.ms-works");
        
        // XML files are reported as plain text, not as an XML type.
        MIMEMAP.put(".xml", "text/plain");
        
        MIMEMAP.put(".z", "application/x-compress");
        
        MIMEMAP.put(".zip", "application/zip");
        
        // Empty key maps to the wildcard type for direct readers of the map.
        MIMEMAP.put("", "*/*");
    }
    
    /**
     * 获取类型
     * @param fileName
     * @return
     */
    public static String getMIMEType(String fileName)
    {
        // Uses the last dot, so "backup.tar.gz" gives ".gz" and resolves to "application/x-gzip",
        // not a ".tar.gz" entry; a null fileName throws NullPointerException here.
        int dotLoction = fileName.lastIndexOf(".");
        // No dot at all, as in "README", returns the wildcard type without a lookup.
        if (dotLoction < 0)
        {
            return "*/*";
        }
        
        // Keeps the dot and lowercases the rest, for example "Photo.JPG" becomes ".jpg" and
        // resolves to "image/jpeg".
        String end = fileName.substring(dotLoction, fileName.length()).toLowerCase();
        // A suffix not in the table, such as ".webp", gives null instead of the wildcard type, so
        // callers must handle null.
        String type = MIMEMAP.get(end);
        return type;
    }
}
