/*
 * Static helpers for downloaded files: take a file name from a URL, map its extension to a MIME
 * type, create directories and files under external storage, and delete recursively.
 * createOpenFileIntent is reached through the shared instance from getFileUtils; it builds a view
 * intent from getFileType and flags the unknown case.
 */
package com.norratec.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FileUtils {

    public static final String UNKNOWN = "unknown";

    /** 可下载的文件扩展名及其MIME类型 */
    private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();

    static {
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("zip", "application/zip");
        MIME_TYPES.put("rar", "application/x-rar-compressed");
        MIME_TYPES.put("apk", "application/vnd.android.package-archive");
    }

    private static final FileUtils fileUtils = new FileUtils();

    public static FileUtils getFileUtils() {
        return fileUtils;
    }

    /**
     * 地址中最后一个 "/" 之后的部分
     */
    public static String getFileNameExceptDirPath(String url) {
        // With no '/', lastIndexOf gives -1, so the whole string is returned; "a/b/c.pdf" gives
        // "c.pdf".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * 可下载文件的MIME类型；网页、带查询的地址及其他扩展名为 "unknown"
     */
    public static String getFileType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Any '?' means unknown even with a known extension, e.g. "x.pdf?id=1"; the extension is
        // whatever follows the last dot.
        if (dot < 0 || fileName.contains("?")) {
            return UNKNOWN;
        }
        // Lowercasing with Locale.ROOT lets "REPORT.PDF" match pdf regardless of the device
        // locale's case rules.
        String type = MIME_TYPES.get(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? UNKNOWN : type;
    }

    /**
     * 在外部存储下创建目录，返回其路径
     */
    public static String createSDCardDir(String dir) {
        File file = new File(Environment.getExternalStorageDirectory(), dir);
        makeRootDirectory(file.getPath());
        return file.getPath();
    }

    /**
     * 创建目录，返回目录是否存在
     */
    public static boolean makeRootDirectory(String filePath) {
        File file = new File(filePath);
        // isDirectory comes first because mkdirs returns false for a directory that already
        // exists.
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * 在外部存储的dir目录下创建文件(连同目录)
     */
    public static File createFile(String dir, String fileName) throws IOException {
        File file = new File(createSDCardDir(dir), fileName);
        // An existing file is left as it is and returned.
        file.createNewFile();
        return file;
    }

    /**
     * 删除文件，目录连同其中所有内容
     */
    public static void deleteFile(File file) {
        // listFiles is null for a plain file, so only directories recurse; children go first since
        // a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * 用对应类型的应用打开文件的Intent；类型未知时带 "unKnownApp"
     */
    public Intent createOpenFileIntent(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = getFileType(file.getName());
        if (UNKNOWN.equals(type)) {
            // Only the flag is set; the intent carries no data or type.
            intent.putExtra("unKnownApp", true);
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
        return intent;
    }
}
