/*
 * Classifies file names by lowercased extension into icons and FileType values, and derives cache
 * locations for FFile entries. A cache name is the MD5 hex of the file's URL plus its extension,
 * so equal URLs map to one cached file. getCacheFile, resolvePath and withCacheInfo build on
 * getCacheName, and the ones reading DocumentStore.getPath need that store initialized first.
 */
package map.android.com.lib;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import map.android.com.lib.model.FFile;

public class FileUtils {

    /**
     * Case-sensitive, unlike the other checks: "a.pdf" is true and "a.PDF" is false.
     */
    public static boolean isPdf(String name) {
        if (TextUtils.isEmpty(name)) return false;

        return name.endsWith(".pdf");
    }

    /**
     * Each byte becomes two lowercase hex digits. Masking with 0xff turns byte -1 into 255 ("ff"),
     * and a single digit is zero-padded, so 10 gives "0a".
     */
    public static String toHex(byte[] hash) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < hash.length; i++) {
            String hex = Integer.toHexString(0xff & hash[i]);
            if (hex.length() == 1) hexString.append('0');
            hexString.append(hex);
        }

        return hexString.toString();
    }

    public static int iconForFile(String file) {

        if (TextUtils.isEmpty(file)) return R.drawable.ic_tag_file_common;

        // Lowercasing first makes "Photo.JPG" match. The checks run in order, the first hit wins,
        // and anything unmatched gets the common icon.
        String suffix = file.toLowerCase();

        if (suffix.endsWith(".jpg") || suffix.endsWith(".gif") || suffix.endsWith(".png") || suffix.endsWith(".tiff") || suffix.endsWith(".bmp") || suffix.endsWith(".jpeg")) {
            return R.drawable.ic_tag_file_pic;
        }

        if (suffix.endsWith(".pdf")) {
            return R.drawable.ic_tag_file_pdf;
        }

        if (suffix.endsWith(".txt")) {
            return R.drawable.ic_tag_file_txt;
        }

        if (suffix.endsWith(".xlsx") || suffix.endsWith(".xls")) {
            return R.drawable.ic_tag_file_excle;
        }

        // ".docx" does not end with ".doc", so both suffixes are listed, and the same holds for
        // the other x formats.
        if (suffix.endsWith(".doc") || suffix.endsWith(".docx")) {
            return R.drawable.ic_tag_file_word;
        }

        if (suffix.endsWith(".ppt") || suffix.endsWith(".pptx")) {
            return R.drawable.ic_tag_file_ppt;
        }

        if (suffix.endsWith(".m3u8") || suffix.endsWith(".mp4") || suffix.endsWith(".mov")) {
            return R.drawable.ic_tag_file_video;
        }

        if (suffix.endsWith(".mp3") || suffix.endsWith(".wav")) {
            return R.drawable.ic_tag_file_audio;
        }

        return R.drawable.ic_tag_file_common;
    }

    public static boolean hasPermission(Context context, String path) {
        return false;
    }

    @Deprecated
    public static void clearCache(Context context, String cachePath) {}

    /**
     * Uses the same suffix tables as iconForFile but groups them more coarsely: office, PDF and
     * text all count as FILE, so "Report.XLSX" gives FILE.
     */
    public static FileType getFileType(String file) {

        if (TextUtils.isEmpty(file)) return FileType.OTHER;

        String suffix = file.toLowerCase();

        if (suffix.endsWith(".xlsx") || suffix.endsWith(".xls") || suffix.endsWith(".doc") || suffix.endsWith(".docx")
                || suffix.endsWith(".ppt") || suffix.endsWith(".pptx")
                || suffix.endsWith(".pdf") || suffix.endsWith(".txt")) {
            return FileType.FILE;
        }

        if (suffix.endsWith(".jpg") || suffix.endsWith(".gif") || suffix.endsWith(".png") || suffix.endsWith(".tiff") || suffix.endsWith(".bmp") || suffix.endsWith(".jpeg")) {
            return FileType.IMAGE;
        }

        if (suffix.endsWith(".m3u8") || suffix.endsWith(".mp4") || suffix.endsWith(".mov")) {
            return FileType.Video;
        }

        if (suffix.endsWith(".mp3") || suffix.endsWith(".wav")) {
            return FileType.Audio;
        }

        return FileType.OTHER;
    }

    /**
     * Returns the text after the last dot, without the dot, so "a.b/c.mp4" gives "mp4". No dot, or
     * empty input, gives an empty string.
     */
    public static String getExtension(String url) {
        if (TextUtils.isEmpty(url)) return "";

        String suffix = "";
        int index = url.lastIndexOf('.');
        if (index > -1) {
            suffix = url.substring(index + 1);
        }
        return suffix;
    }

    /**
     * Normally returns 32 hex characters. If the runtime has no MD5 provider, it falls back to the
     * decimal String hashCode, which may be negative.
     */
    public static String md5(String pathWithUrl) {
        String result;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(pathWithUrl.getBytes());
            byte[] digest = messageDigest.digest();
            result = toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            result = String.valueOf(pathWithUrl.hashCode());
        }
        return result;
    }

    public static boolean isUrl(String url) {
        return url.contains("http") || url.contains("https");
    }

    /**
     * Mutates and returns the same FFile, filling in its cache name and the current DocumentStore
     * directory.
     */
    public static FFile withCacheInfo(FFile file) {
        file.setCacheName(getCacheName(file));
        file.setCachePath(DocumentStore.getPath());
        return file;
    }

    public static boolean isSupported(String i) {
        return FileUtils.getFileType(i) != FileType.OTHER;
    }

    public static boolean isDocument(String url) {
        return getFileType(url) == FileType.FILE || getFileType(url) == FileType.IMAGE;
    }

    /**
     * Joins with "/" rather than File.separator, so cachePath "/c" gives "/c/<md5>.pdf" for a PDF
     * URL.
     */
    public static String resolvePath(FFile file, String cachePath) {
        String cacheFileName = getCacheName(file);
        return cachePath + "/" + cacheFileName;
    }

    public static File getCacheFile(FFile file) {
        return new File(DocumentStore.getPath() + "/" + FileUtils.getCacheName(file));
    }

    /**
     * For a URL ending "/a.png", the name is the MD5 hex of the whole URL, a dot and "png". A URL
     * without any dot yields a name ending in a bare dot.
     */
    public static String getCacheName(FFile file) {
        String cacheFileName = md5(file.getUrl()) + "." + getExtension(file.getUrl());
        return cacheFileName;
    }
}
