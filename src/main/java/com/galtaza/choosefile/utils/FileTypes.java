/*
 * Classifies files by their extension, using a static table built at class load that maps each
 * upper-cased extension to a numeric type code and a MIME type, with a second table mapping MIME
 * types back to codes. Codes are grouped into bands of ten per category, so each isXxxType check
 * is a range test and each isXxxFile method looks up the extension with findType and then applies
 * that test. The class also sorts file lists with directories first, counts the entries in a
 * folder whose names do not start with a dot, and turns byte counts into short size strings.
 */
package com.galtaza.choosefile.utils;

import com.galtaza.choosefile.FileInfo;

import java.io.File;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FileTypes {

    public static final String UNKNOWN_NAME = "<unknown>";

    private static final int NONE = 0;

    /**
     * Each category's codes sit just above its START value, and the matching isXxxType check
     * accepts START through START+10 inclusive.
     */
    private static final int AUDIO_RANGE_START = 10;

    public static final int AUDIO_MP3 = 1;
    public static final int AUDIO_M4A = 2;
    public static final int AUDIO_WAV = 3;
    public static final int AUDIO_AMR = 4;
    public static final int AUDIO_AWB = 5;
    public static final int AUDIO_WMA = 6;
    public static final int AUDIO_OGG = 7;
    public static final int AUDIO_MIDI = 11;
    public static final int AUDIO_SMF = 12;
    public static final int AUDIO_IMY = 13;

    private static final int AUDIO_RANGE_MIN = AUDIO_RANGE_START;

    private static final int VIDEO_RANGE_START = 20;

    public static final int VIDEO_MP4 = 21;
    public static final int VIDEO_M4V = 22;
    public static final int VIDEO_3GP = 23;
    public static final int VIDEO_3G2 = 24;
    public static final int VIDEO_WMV = 25;

    private static final int VIDEO_RANGE_MIN = VIDEO_RANGE_START;

    private static final int IMAGE_RANGE_START = 30;

    public static final int IMAGE_JPG = 31;
    public static final int IMAGE_GIF = 32;
    public static final int IMAGE_PNG = 33;
    public static final int IMAGE_BMP = 34;
    public static final int IMAGE_WBMP = 35;

    private static final int IMAGE_RANGE_MIN = IMAGE_RANGE_START;

    private static final int PLAYLIST_RANGE_START = 40;

    public static final int PLAYLIST_M3U = 41;
    public static final int PLAYLIST_PLS = 42;
    public static final int PLAYLIST_WPL = 43;

    private static final int PLAYLIST_RANGE_MIN = PLAYLIST_RANGE_START;

    private static final int TEXT_RANGE_START = 50;

    public static final int TEXT_TXT = 51;
    /**
     * The Word codes 52 and 58 fall inside the text band, so isTextType is also true for them;
     * isWordType picks them out by exact value.
     */
    public static final int DOC_WORD = 52;
    public static final int TEXT_RTF = 53;
    public static final int TEXT_LOG = 54;
    public static final int TEXT_CONF = 55;
    public static final int TEXT_SH = 56;
    public static final int TEXT_XML = 57;
    public static final int DOC_DOCX = 58;

    private static final int TEXT_RANGE_MIN = TEXT_RANGE_START;

    private static final int SHEET_RANGE_START = 60;

    public static final int SHEET_XLS = 61;
    public static final int SHEET_XLSX = 62;

    private static final int SHEET_RANGE_MIN = SHEET_RANGE_START;

    private static final int SLIDE_RANGE_START = 70;

    public static final int SLIDE_PPT = 71;
    public static final int SLIDE_PPTX = 72;

    private static final int SLIDE_RANGE_MIN = SLIDE_RANGE_START;

    private static final int PDF_RANGE_START = 80;

    public static final int PDF_FILE = 81;

    private static final int PDF_RANGE_MIN = PDF_RANGE_START;
    private static final int PDF_RANGE_END = PDF_RANGE_MIN + 10;

    /**
     * Pairs a type code with its MIME type as one entry in the extension table.
     */
    static class TypeInfo {
        int typeCode;
        String mimeType;

        TypeInfo(int inTypeCode, String inMimeType) {
            typeCode = inTypeCode;
            mimeType = inMimeType;
        }
    }

    /**
     * Keys are upper-case extensions without the dot, which is the form findType looks up.
     */
    private static HashMap<String, TypeInfo> TYPE_BY_EXTENSION =
            new HashMap<String, TypeInfo>();
    /**
     * Holds one code per MIME type; when several extensions share a MIME type, the code registered
     * last is the one kept.
     */
    private static HashMap<String, Integer> TYPE_CODE_BY_MIME =
            new HashMap<String, Integer>();
    static {
        registerType("MP3", AUDIO_MP3, "audio/mpeg");
        registerType("M4A", AUDIO_M4A, "audio/mp4");
        registerType("WAV", AUDIO_WAV, "audio/x-wav");
        registerType("AMR", AUDIO_AMR, "audio/amr");
        registerType("AWB", AUDIO_AWB, "audio/amr-wb");
        registerType("WMA", AUDIO_WMA, "audio/x-ms-wma");
        registerType("OGG", AUDIO_OGG, "application/ogg");
        registerType("MID", AUDIO_MIDI, "audio/midi");
        registerType("XMF", AUDIO_MIDI, "audio/midi");
        registerType("RTTTL", AUDIO_MIDI, "audio/midi");
        registerType("SMF", AUDIO_SMF, "audio/sp-midi");
        registerType("IMY", AUDIO_IMY, "audio/imelody");

        registerType("MP4", VIDEO_MP4, "video/mp4");
        registerType("M4V", VIDEO_M4V, "video/mp4");
        registerType("3GP", VIDEO_3GP, "video/3gpp");
        registerType("3GPP", VIDEO_3GP, "video/3gpp");
        registerType("3G2", VIDEO_3G2, "video/3gpp2");
        registerType("3GPP2", VIDEO_3G2, "video/3gpp2");
        registerType("WMV", VIDEO_WMV, "video/x-ms-wmv");

        registerType("JPG", IMAGE_JPG, "image/jpeg");
        registerType("JPEG", IMAGE_JPG, "image/jpeg");
        registerType("GIF", IMAGE_GIF, "image/gif");
        registerType("PNG", IMAGE_PNG, "image/png");
        registerType("BMP", IMAGE_BMP, "image/x-ms-bmp");
        registerType("WBMP", IMAGE_WBMP, "image/vnd.wap.wbmp");

        registerType("M3U", PLAYLIST_M3U, "audio/x-mpegurl");
        registerType("PLS", PLAYLIST_PLS, "audio/x-scpls");
        registerType("WPL", PLAYLIST_WPL, "application/vnd.ms-wpl");

        registerType("TXT", TEXT_TXT, "text/plain");
        registerType("RTF", TEXT_RTF, "application/rtf");
        registerType("LOG", TEXT_LOG, "text/plain");
        registerType("CONF", TEXT_CONF, "text/plain");
        registerType("SH", TEXT_SH, "text/plain");
        registerType("XML", TEXT_XML, "text/plain");

        registerType("DOC", DOC_WORD, "application/msword");
        registerType("DOCX", DOC_DOCX, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");

        registerType("XLS", SHEET_XLS, "application/vnd.ms-excel");
        registerType("XLSX", SHEET_XLSX, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

        registerType("PPT", SLIDE_PPT, "application/vnd.ms-powerpoint");
        registerType("PPTX", SLIDE_PPTX, "application/vnd.openxmlformats-officedocument.presentationml.presentation");

        registerType("PDF", PDF_FILE, "application/pdf");

        // Builds a comma-separated list of every registered extension after all registrations are
        // done; its order follows HashMap iteration, not the order of registration.
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = TYPE_BY_EXTENSION.keySet().iterator();

        while (iterator.hasNext()) {
            if (builder.length() > 0) {
                builder.append(',');
            }

            builder.append(iterator.next());
        }

        supportedExtensions = builder.toString();
    }



    /**
     * Puts directories before plain files; two items of the same kind are ordered by name.
     */
    private static int compareFileItems(FileInfo item1, FileInfo item2) {
        if(item1.isDir && !item2.isDir)
            return -1;

        if(!item1.isDir && item2.isDir)
            return 1;

        // Compare names using Chinese collation rules.
        return Collator.getInstance(Locale.CHINA).compare(item1.fileName, item2.fileName);
    }


    /**
     * A path that is neither a directory nor a file, such as one that no longer exists, passes
     * both tests and is ordered by name alone.
     */
    private static int compareFiles(File file1, File file2) {
        if(file1.isDirectory() && file2.isFile())
            return -1;

        if(file1.isFile() && file2.isDirectory())
            return 1;

        // Compare names using Chinese collation rules.
        return Collator.getInstance(Locale.CHINA).compare(file1.getName(), file2.getName());
    }

    /**
     * Both maps are overwritten on a repeated key; for example "text/plain" is registered by TXT,
     * LOG, CONF, SH and XML in turn, so it maps to TEXT_XML (57), and "video/mp4" ends up mapping
     * to VIDEO_M4V.
     */
    static void registerType(String extension, int typeCode, String mimeType) {
        TYPE_BY_EXTENSION.put(extension, new TypeInfo(typeCode, mimeType));
        TYPE_CODE_BY_MIME.put(mimeType, typeCode);
    }


    // Audio codes occupy two bands: 1-10 and 10-20.
    public static boolean isAudioType(int typeCode) {
        return (typeCode > NONE && typeCode <= NONE + 10)
                || (typeCode >= AUDIO_RANGE_MIN && typeCode <= AUDIO_RANGE_MIN + 10);
    }

    /**
     * The bounds are inclusive, so 30 through 40 all count as image codes.
     */
    public static boolean isImageType(int typeCode) {
        return typeCode >= IMAGE_RANGE_MIN &&
                typeCode <= IMAGE_RANGE_MIN + 10;
    }

    public static boolean isPdfType(int typeCode) {
        return typeCode >= PDF_RANGE_START &&
                typeCode <= PDF_RANGE_MIN + 10;
    }

    public static boolean isSlideType(int typeCode) {
        return typeCode >= SLIDE_RANGE_START &&
                typeCode <= SLIDE_RANGE_MIN + 10;
    }

    public static boolean isPlaylistType(int typeCode) {
        return typeCode >= PLAYLIST_RANGE_START &&
                typeCode <= PLAYLIST_RANGE_MIN + 10;
    }

    public static boolean isTextType(int typeCode) {
        return typeCode >= TEXT_RANGE_START &&
                typeCode <= TEXT_RANGE_MIN + 10;
    }

    public static boolean isVideoType(int typeCode) {
        return typeCode >= VIDEO_RANGE_START &&
                typeCode <= VIDEO_RANGE_MIN + 10;
    }

    /**
     * Exact matches are used here because the Word codes share the text band rather than having a
     * band of their own.
     */
    public static boolean isWordType(int typeCode) {
        return typeCode == DOC_WORD ||
                typeCode == DOC_DOCX;
    }

    public static boolean isSheetType(int typeCode) {
        return typeCode >= SHEET_RANGE_START &&
                typeCode <= SHEET_RANGE_MIN + 10;
    }

    /**
     * Each isXxxFile method returns false when the name has no dot or its extension is not
     * registered, and otherwise defers to the range check for that category.
     */
    public static boolean isAudioFile(String filename) {
        TypeInfo typeInfo = findType(filename);

        if (typeInfo != null) {
            return isAudioType(typeInfo.typeCode);
        }
        else {
            return false;
        }
    }

    public static boolean isImageFile(String filename) {
        TypeInfo typeInfo = findType(filename);

        if (typeInfo != null) {
            return isImageType(typeInfo.typeCode);
        }
        else {
            return false;
        }
    }

    public static boolean isPdfFile(String filename) {
        TypeInfo typeInfo = findType(filename);

        if (typeInfo != null) {
            return isPdfType(typeInfo.typeCode);
        }
        else {
            return false;
        }
    }

    public static boolean isSlideFile(String filename) {
        TypeInfo typeInfo = findType(filename);

        if (typeInfo != null) {
            return isSlideType(typeInfo.typeCode);
        }
        else {
            return false;
        }
    }

    public static boolean isTextFile(String filename) {
        TypeInfo typeInfo = findType(filename);

        if (typeInfo != null) {
            return isTextType(typeInfo.typeCode);
        }
        else {
            return false;
        }
    }

    public static boolean isVideoFile(String filename) {
        TypeInfo typeInfo = findType(filename);

        if (typeInfo != null) {
            return isVideoType(typeInfo.typeCode);
        }
        else {
            return false;
        }
    }

    public static boolean isWordFile(String filename) {
        TypeInfo typeInfo = findType(filename);

        if (typeInfo != null) {
            return isWordType(typeInfo.typeCode);
        }
        else {
            return false;
        }
    }

    public static boolean isSheetFile(String filename) {
        TypeInfo typeInfo = findType(filename);

        if (typeInfo != null) {
            return isSheetType(typeInfo.typeCode);
        }
        else {
            return false;
        }
    }


    /**
     * Only the text after the last dot counts: "a.tar.mp3" is looked up as "MP3" and "photo.jpeg"
     * as "JPEG", which gives IMAGE_JPG. A name with no dot, or one that ends in a dot, gives null,
     * and a null filename throws NullPointerException.
     */
    public static TypeInfo findType(String filename) {
        int lastDot = filename.lastIndexOf(".");

        if (lastDot < 0) {
            return null;
        }

        return TYPE_BY_EXTENSION.get(
                filename.substring(lastDot + 1).toUpperCase());
    }

    /**
     * Declared without an initializer, so the value assigned in the static block is kept.
     */
    public static String supportedExtensions;


    /**
     * Returns 0, the NONE code, for an unregistered or null MIME type, since HashMap.get returns
     * null for both.
     */
    public static int getTypeCode(String mimeType) {
        Integer result = TYPE_CODE_BY_MIME.get(mimeType);

        return (null == result) ? 0 : result.intValue();
    }


    /**
     * listFiles returns null when the path is not a readable directory, and that case is reported
     * as -1. Directories count the same as files, and only names whose first character is a dot
     * are skipped.
     */
    public static int countVisibleFiles(String folder) {
        File[] files = new File(folder).listFiles();
        if (files == null)
            return -1;

        int count = 0;

        for(File file : files) {
            if (file.getName().indexOf(".") != 0)
                count++;
        }

        return count;
    }

    public static void sortFileItems(List<FileInfo> results) {
        // Sorts the list in place and stably, so the list must be modifiable, and items that
        // compare equal keep their order.
        Collections.sort(results, (fileInfo, t1) -> compareFileItems(fileInfo, t1));
    }


    public static void sortFiles(List<File> results)
    {
        Collections.sort(results, (file, t1) -> compareFiles(file, t1));
    }

    /**
     * Picks the largest unit that the size reaches and keeps one decimal place: 1536 gives 1.5KB,
     * exactly 1048576 gives 1.0MB, and 512 gives 512B. Zero and negative sizes both give 0B.
     */
    public static String formatFileSize(long fileSize) {
        StringBuffer strBuf = new StringBuffer();
        NumberFormat df = new DecimalFormat("###.0");

        // 1024 * 1024 * 1024 is 1073741824, which still fits in an int, so the threshold does not
        // overflow.
        if (fileSize >= 1024 * 1024 * 1024) {
            double i = (fileSize / (1024.0 * 1024.0 * 1024.0));
            strBuf.append(df.format(i)).append("GB");
        }else if (fileSize >= 1024 * 1024) {
            double i = (fileSize / (1024.0 * 1024.0));
            strBuf.append(df.format(i)).append("MB");
        } else if (fileSize >= 1024) {
            double i = (fileSize / (1024.0));
            strBuf.append(df.format(i)).append("KB");
        } else if (fileSize <= 0){
            strBuf.append("0B");
        } else {
            strBuf.append((int) fileSize).append("B");
        }

        return strBuf.toString();
    }
}
