/*
 * Static helpers for file and directory work on Android: checking external storage, reading and
 * writing serialized objects, text, bytes, streams and Properties files, copying, moving and
 * deleting files and trees, and turning byte counts into text with units. Most methods catch their
 * own exceptions and report failure as false, null, "" or 0 instead of throwing, so callers must
 * check return values. The Properties and stream helpers share closeQuietly for cleanup in finally
 * blocks. Several helpers build on one another: copyFile and moveFileByPath go through moveFile,
 * formatFileSizeOf combines getFileSize with formatFloatSize, and createFile depends on
 * createDirectory.
 */
package cn.talverio.zti.core.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * 功能：文件操作工具类, 包括获取文件基本信息,读取/复制/创建/删除文件等操作
 */
public final class FileUtils {
    /**
     * 是否存在SDCard
     */
    public static boolean isSdcardMounted() {
        // True only when the external storage state is exactly MEDIA_MOUNTED; a read-only mount
        // reports a different state and gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 是否存在SDCard
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 是否不存在SDCard
     */
    public static boolean isSdcardUnmounted() {
        return !isSdcardMounted();
    }

    /**
     * 是否不存在SDCard
     */
    public static boolean isExternalStorageUnmounted() {
        // Delegates to the sdcard variant, so both unmounted checks always agree.
        return isSdcardUnmounted();
    }

    /**
     * 功能：检查文件是否存在, 并且可写
     *
     * @param file 文件路径
     * @return 是否可写
     */
    public static boolean isFileWritable(String file) {
        try {
            // An empty or null path counts as not writable without touching the filesystem.
            if (TextUtils.isEmpty(file)) {
                return false;
            }
            File f = new File(file);

            return f.exists() && f.canWrite();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 功能：写Object文件至指定路径
     *
     * @param srcObj   待保存的对象
     * @param directory      保存目录
     * @param destFileName   保存文件名
     * @return true/false
     */
    public static boolean writeObject(Object srcObj, String directory, String destFileName) {
        ObjectOutputStream out = null;
        try {
            // The path is joined with the platform separator; a directory that already ends in a
            // separator just gets a doubled one.
            File desfile = new File(directory + File.separator + destFileName);
            if (desfile.exists()) {
                // An existing file is removed first so the new object fully replaces old content
                // instead of mixing with it.
                desfile.delete();
            }
            desfile.createNewFile();

            out = new ObjectOutputStream(new FileOutputStream(desfile));
            out.writeObject(srcObj);
            out.flush();
        } catch (IOException e) {
            // Only IOException makes this return false; any other exception from writeObject
            // propagates after the stream is closed.
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ex) {
            }

        }
        return true;
    }

    /**
     * 功能：读取Object文件至指定对象并返回
     *
     * @param directory    保存目录
     * @param sourceFileName 保存文件名
     * @return 读取到的对象, 失败返回null
     */
    public static Object readObject(String directory, String sourceFileName) {
        ObjectInputStream in = null;
        FileInputStream fis = null;
        Object objResult = null;
        try {
            File desfile = new File(directory + File.separator + sourceFileName);
            // A missing file gives null without an exception, the same result as a failed read.
            if (!desfile.exists()) {
                return null;
            }

            fis = new FileInputStream(desfile);
            in = new ObjectInputStream(fis);
            objResult = in.readObject();
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex) {
            }
            // The raw file stream is closed separately because the ObjectInputStream constructor
            // reads a header and can throw, leaving in null while fis is still open.
            closeQuietly(fis);
        }
        return objResult;
    }

    /**
     * 功能：读取file文件内容的第一行
     *
     * @param file file路径
     * @return 文件内容的第一行
     */
    public static String readFirstLine(String file) {
        File f = new File(file);
        String data = "";
        RandomAccessFile raf = null;
        try {
            // A missing or unreadable file gives "" rather than null.
            if (!f.exists() || !f.canRead()) {
                return "";
            }

            raf = new RandomAccessFile(f, "r");
            raf.seek(0);
            // RandomAccessFile.readLine maps each byte to one char, so re-encoding as ISO-8859-1
            // recovers the raw bytes, which are then decoded as UTF-8. An empty file makes
            // readLine return null; the resulting exception is swallowed and "" is returned.
            data = new String(raf.readLine().getBytes("ISO-8859-1"), "utf-8");
        } catch (Exception e) {

        } finally {
            closeQuietly(raf);
        }
        return data;
    }

    /**
     * 读取并解析Properties文件至HashMap
     *
     * @param file       配置文件路径
     * @param defaultVal 未使用
     * @return 返回HashMap, 若file为空或读取失败则返回null
     */
    public static Map<String, String> readProperties(String file, String defaultVal) {
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        File f = new File(file);

        Map<String, String> configMap = null;
        FileInputStream fis = null;
        try {
            // A missing file is created empty, so a missing file yields an empty map rather than
            // null; null comes only from an empty path or an exception.
            if (!f.exists() || !f.isFile()) {
                f.createNewFile();
            }

            fis = new FileInputStream(f);
            Properties props = new Properties();
            props.load(fis);
            // Properties is copied into a plain map; its entries are read with String keys and
            // values here.
            configMap = new HashMap(props);
        } catch (Exception e) {

        } finally {
            closeQuietly(fis);
        }

        return configMap;
    }

    /**
     * 读取并解析Properties文件至指定关键字
     *
     * @param file       配置文件路径
     * @param key 指定名字
     * @param defaultVal 如果fileName不存在, 无对应key时的默认值
     * @return 返回指定key值, defaultVal/null
     */
    public static String getProperty(String file, String key, String defaultVal) {
        // An empty key or empty path returns null, not defaultVal.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (TextUtils.isEmpty(file)) {
            return null;
        }

        String val = null;
        File f = new File(file);
        FileInputStream fis = null;
        try {
            // As in readProperties, a missing file is created empty, so an absent file ends at
            // defaultVal rather than null.
            if (!f.exists() || !f.isFile()) {
                f.createNewFile();
            }

            fis = new FileInputStream(f);
            Properties props = new Properties();
            props.load(fis);
            // defaultVal is returned when the key is not in the file, e.g. key "a" missing and
            // defaultVal "x" gives "x".
            val = props.getProperty(key, defaultVal);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(fis);
        }

        return val;
    }

    /**
     * @param sourceFileName 旧文件名
     * @param destFileName   新文件名
     * @return true/false
     */
    public static boolean renameFile(String sourceFileName, String destFileName) {
        File sourceFile = new File(sourceFileName);
        // Fails early for a missing source; otherwise the result is whatever File.renameTo
        // reports.
        if (!sourceFile.exists()) {
            return false;
        }

        return sourceFile.renameTo(new File(destFileName));
    }

    /**
     * 按格式Locale.getDefault()返回带单位的自适应长度的文件长度
     *
     * @param size 文件长度
     * @return 带单位的文件长度
     */
    public static String formatFileSize(long size) {
        // Each unit is found by integer division, so the tier is chosen on whole units. Example:
        // 1536 bytes gives kiloByte 1 and megaByte 0, so the KB branch prints 1536/1024.0 as
        // "1.50KB" in the default locale.
        long kiloByte = size / 1024;
        long megaByte = kiloByte / 1024;
        if (megaByte / 1024 > 0) {
            // The GB value is computed from whole megabytes, so bytes beyond the last full MB are
            // dropped. Example: 1610612736 bytes gives 1536 MB and "1.50GB".
            return String.format(Locale.getDefault(), "%.2fGB", megaByte / 1024.0);
        }

        if (megaByte > 0) {
            return String.format(Locale.getDefault(), "%.2fMB", kiloByte / 1024.0);
        }

        if (kiloByte > 0) {
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024.0);
        }

        // Any size under 1024 bytes, including 0 and negative values, reports "0KB".
        return "0KB";
    }

    /**
     * 将输入流inStream写入到destFileName
     *
     * @param inStream     输入流(内部会关闭)
     * @param destFileName 欲写入的文件路径
     * @param overwrite    destFileName已存在时是否先删除后重新写入
     * @return true/false
     */
    public static boolean writeStreamToFile(InputStream inStream, String destFileName, boolean overwrite) {
        File desfile = new File(destFileName);
        boolean result = false;
        FileOutputStream out = null;
        try {
            // With overwrite false and an existing file, nothing is written and the method returns
            // false, but the input stream is still closed in finally.
            if (overwrite && desfile.exists()) {
                desfile.delete();
            }

            if (!desfile.exists() && null != inStream) {
                // Missing parent directories are created first, so a fresh nested path can be
                // written directly.
                new File(desfile.getParent()).mkdirs();
                byte[] buffer = new byte[2048];
                int byteread = 0;
                out = new FileOutputStream(desfile);
                while ((byteread = inStream.read(buffer)) != -1) {
                    out.write(buffer, 0, byteread);
                }
                // Success is set only after the copy loop reaches end of stream; a read or write
                // exception leaves result false.
                result = true;
            }
        } catch (Exception e) {

        } finally {
            closeQuietly(out);
            // The input stream is closed here in every case, so callers must not reuse it
            // afterwards.
            closeQuietly(inStream);
        }
        return result;
    }

    /**
     * 将字符串写入到文件中
     *
     * @param str   欲写入的String
     * @param fName 欲写入的文件路径
     * @param bApp  是否在原有文件末写入
     * @return true/false
     */
    public static boolean writeStringToFile(String str, String fName, boolean bApp) {
        // String.getBytes() without a charset encodes with the platform default charset.
        return writeBytesToFile(str.getBytes(), fName, bApp);
    }

    /**
     * 将byte数组数据写入到文件中
     *
     * @param bytes 欲写入的byte数组数据
     * @param fName 欲写入的文件路径
     * @param bApp  是否在原有文件末写入
     * @return true/false
     */
    public static boolean writeBytesToFile(byte[] bytes, String fName, boolean bApp) {
        File f = new File(fName);

        boolean bRet = true;
        RandomAccessFile raf = null;
        try {
            if (f.exists()) {
                // For a non-append write the file is deleted and recreated empty, so the later
                // seek to the end starts at offset 0 and the call replaces the content.
                if (!bApp) {
                    f.delete();
                    f.createNewFile();
                }
            } else {
                f.createNewFile();
            }

            if (f.canWrite()) {
                raf = new RandomAccessFile(f, "rw");
                // Writing always starts at the current end of the file; in append mode this keeps
                // existing bytes, after truncation it is the start.
                raf.seek(raf.length());
                raf.write(bytes);
            } else {
                // A file that exists but cannot be written gives false without an exception.
                bRet = false;
            }
        } catch (Exception e) {
            bRet = false;
        } finally {
            closeQuietly(raf);
        }

        return bRet;
    }

    /**
     * 写入属性文件
     *
     * @param fName       文件路径
     * @param pairs       需要写入的属性键值对
     * @param bUpdateFlag false:清空原有数据, true:在原有键值对上更新
     * @param comments    注释说明
     */
    public static void writeProperties(String fName, Map<String, String> pairs, boolean bUpdateFlag, String comments) {
        // An empty or null map, or an empty path, returns silently without creating the file.
        if (pairs == null || pairs.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(fName)) {
            return;
        }
        File f = new File(fName);

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            if (!f.exists() || !f.isFile()) {
                f.createNewFile();
            }

            Properties props = new Properties();

            // In update mode existing keys are loaded first, so putAll below overrides only keys
            // present in pairs; without it the file is rewritten with only the new pairs.
            if (bUpdateFlag) {
                fis = new FileInputStream(f);
                props.load(fis);
            }

            props.putAll(pairs);
            // The output stream is opened only after loading, because opening a FileOutputStream
            // truncates the file and would make load read nothing.
            fos = new FileOutputStream(f);
            props.store(fos, comments);
        } catch (Exception e) {

        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }

    }

    /**
     * 设置指定键值对的属性
     *
     * @param fName    文件路径
     * @param key      属性对应的关键字
     * @param value    属性对应的属性值
     * @param comments 注释说明
     */
    public static void setProperty(String fName, String key, String value, String comments) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(fName)) {
            return;
        }

        File f = new File(fName);
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            if (!f.exists() || !f.isFile()) {
                f.createNewFile();
            }

            // The whole file is loaded and rewritten, so other keys are kept and only key changes;
            // the truncating output stream is opened after load for the same reason as in
            // writeProperties.
            fis = new FileInputStream(f);
            Properties props = new Properties();
            props.load(fis);
            props.setProperty(key, value);
            fos = new FileOutputStream(f);
            props.store(fos, comments);
        } catch (Exception e) {

        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }
    }

    /**
     * 关闭指定的流
     *
     * @param o 待关闭的流
     */
    public static boolean closeQuietly(Closeable o) {
        try {
            // Returns true only when a non-null stream closed without IOException; null and close
            // failures both give false.
            if (o != null) {
                o.close();
                return true;
            }
        } catch (IOException e) {
            return false;
        }

        return false;
    }

    /**
     * 修改文件权限
     *
     * @param fileFullName 文件全路径
     * @param strPermiss   形如"777"的权限字符传
     */
    public static void chmod(String fileFullName, String strPermiss) {
        try {
            // The arguments go to exec as a separate array, so no shell parses them; the
            // permission string is passed as given, e.g. "755".
            String[] command = {"chmod", strPermiss, fileFullName};
            Runtime runtime = Runtime.getRuntime();
            // The process is started but not waited on and its exit status is ignored, so the mode
            // may not be applied yet when this returns, and failure is never reported.
            runtime.exec(command);
        } catch (Exception ex) {

        }
    }

    /**
     * 功能：文件复制函数
     *
     * @param sourceFile  原始数据
     * @param targetFile  目标数据
     * @param deleteSrcfile 是否删除原文件 true/false
     * @return 是否复制成功
     */
    @Deprecated
    public static boolean moveFileLegacy(String sourceFile, String targetFile, boolean deleteSrcfile) {
        File file2 = new File(sourceFile);
        if (!file2.exists()) {
            return false;
        }

        boolean resultCode = false;
        File desFile = new File(targetFile);
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(file2);
            fos = new FileOutputStream(desFile);
            int byteread = 0;
            byte[] buffer = new byte[2048];
            // The destination is truncated when opened, and each chunk of up to 2048 bytes is
            // flushed as it is written.
            while ((byteread = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, byteread);
                fos.flush();
            }
            resultCode = true;
        } catch (Exception e2) {

        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }

        // The source is deleted only after the whole copy succeeded, so a failed copy never loses
        // the source.
        if (resultCode && deleteSrcfile) {
            file2.delete();
        }

        return resultCode;
    }

    /**
     * 功能：文件复制函数
     *
     * @param src           原始数据源
     * @param dest          目标数据源
     * @param deleteSrcfile 是否删除原文件 true/false
     * @return 是否复制成功
     */
    public static boolean moveFile(File src, File dest, boolean deleteSrcfile) {
        // Only regular files are copied; a directory or missing path returns false.
        if (!src.exists() || !src.isFile()) {
            return false;
        }

        InputStream inStream = null;
        FileOutputStream out = null;

        try {
            int byteRead = 0;
            byte[] buffer = new byte[2048];

            inStream = new FileInputStream(src);
            out = new FileOutputStream(dest);
            while ((byteRead = inStream.read(buffer)) > 0) {
                out.write(buffer, 0, byteRead);
                out.flush();
            }

            // The source is deleted after the copy loop finishes; the result of delete is ignored,
            // so true can be returned while the source still exists.
            if (deleteSrcfile) {
                src.delete();
            }

            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(inStream);
        }
    }

    /**
     * 复制文件(不删除原文件)
     *
     * @param src 原始文件
     * @param dest 拷贝目标文件
     */
    public static boolean copyFile(String src, String dest) {
        // Copies by calling moveFile with deletion disabled.
        return moveFile(new File(src), new File(dest), false);
    }

    /**
     * 功能：文件移动函数, 可控制是否删除源文件
     *
     * @param sourceFile  原始文件
     * @param targetFile  目标文件
     * @param deleteFlag 是否删除原文件
     * @return 是否复制成功
     */
    public static boolean moveFileByPath(String sourceFile, String targetFile, boolean deleteFlag) {
        return moveFile(new File(sourceFile), new File(targetFile), deleteFlag);
    }

    /**
     * 创建目录, 如果有必要,父目录也一起创建
     *
     * @param dir 目录名
     * @return true/false
     */
    public static boolean createDirectory(String dir) {
        // Fails whenever external storage is not mounted, even when dir points to internal
        // storage.
        if (isSdcardUnmounted()) {
            return false;
        }

        if (TextUtils.isEmpty(dir)) {
            return false;
        }

        File f = new File(dir);
        if (!f.exists()) {
            // mkdirs also creates missing parents; an existing path, file or directory, returns
            // true.
            return f.mkdirs();
        }

        return true;
    }

    /**
     * 确保目录存在, 如果有必要,父目录也一起创建
     *
     * @param dir 目录名
     * @return true/false
     */
    public static boolean ensureDirectory(String dir) {
        File d = new File(dir);
        // If the path exists as a regular file, mkdirs fails and false is returned.
        if (d.exists() && d.isDirectory()) {
            return true;
        }

        return d.mkdirs();
    }

    /**
     * 创建文件
     *
     * @return 如果创建成功或者已存在则返回文件, 否则返回null
     */
    @Nullable
    public static File createFile(String parentPath, String fileName) {
        // Requires createDirectory to succeed, so this also returns null when external storage is
        // unmounted.
        if (!createDirectory(parentPath)) {
            return null;
        }

        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        File file = new File(parentPath, fileName);

        // An existing file is returned as is, without truncation.
        if (file.exists()) {
            return file;
        }

        try {
            if (file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            return null;
        }

        return null;
    }

    /**
     * 清理目录下的所有文件(不包括子目录)
     *
     * @param dir 目录名
     * @return true/false
     */
    public static boolean clearDirectory(String dir) {
        File d = new File(dir);
        boolean ret = true;
        if (d.exists()) {
            // Files are deleted and subdirectories are recursed into, emptying their files while
            // the directories themselves stay. The &= keeps going after a failed delete but makes
            // the overall result false.
            for (File f : d.listFiles()) {
                if (f.isFile()) {
                    ret &= f.delete();
                } else {
                    ret &= clearDirectory(f.getAbsolutePath());
                }
            }
        }

        return ret;
    }

    /**
     * 递归删除目录及其下面的所有文件
     *
     * @param directory 目录名
     * @return true/false
     */
    public static boolean deleteDirectory(String directory) {
        // A trailing separator is added before the File is built.
        if (!directory.endsWith(File.separator)) {
            directory = directory + File.separator;
        }

        File dir = new File(directory);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }

        boolean flag = true;
        File[] files = dir.listFiles();
        // The walk stops at the first child that fails to delete, so later children stay and false
        // is returned.
        for (int i = 0; i < files.length; ++i) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }

        if (!flag) {
            return false;
        } else {
            // The directory itself is removed only after every child was deleted, since
            // File.delete fails on a non-empty directory.
            return dir.delete();
        }
    }

    /**
     * 删除一个文件
     *
     * @param fileName 待删除的文件绝对路径
     * @return true/false
     */
    public static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        // Only regular files are deleted; a directory or missing path gives false.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }

        return false;
    }

    /**
     * 删除一个文件
     *
     * @param filePath 待删除的文件绝对路径
     * @param fileName 待删除的文件名
     * @return true/false
     */
    public static boolean deleteChildFile(String filePath, String fileName) {
        File file = new File(filePath + File.separator + fileName);
        // Unlike deleteFile this does not check the type, so an empty directory at that path is
        // also removed.
        if (file.exists()) {
            return file.delete();
        }

        return false;
    }

    /**
     * 按格式Locale.getDefault()返回带单位的自适应长度的文件长度
     *
     * @param size 文件长度
     * @return 带单位的文件长度
     */
    public static String formatFloatSize(float size) {
        String sm;
        // Sizes under 1024 are truncated to whole bytes, e.g. 512.7 gives "512 B"; larger sizes
        // show two decimals, e.g. 2048 gives "2.00 KB".
        if (size < 1024) {
            sm = String.format(Locale.getDefault(), "%d B", (int) size);
            return sm;
        } else if (size < 1024L * 1024) {
            float km = size / 1024L;
            sm = String.format(Locale.getDefault(), "%.2f KB", km);
            return sm;
        } else if (size < 1024L * 1024 * 1024) {
            float mm = size / (1024L * 1024);
            sm = String.format(Locale.getDefault(), "%.2f MB", mm);
            return sm;
        } else {
            float gm = size / (1024L * 1024 * 1024);
            sm = String.format(Locale.getDefault(), "%.2f GB", gm);
            return sm;
        }
    }

    /**
     * 格式化 byte 的大小
     *
     * @param byteSize 字节大小
     * @return 带单位(B,KB,MB,GB,TB,PB,EB,ZB,YB)的大小
     */
    public static String formatByteSize(double byteSize) {
        // The value is divided by 1024 step by step until it drops below 1, then multiplied back
        // by 1024 and rounded half-up to two places. Example: 1536 gives 1.5 then about 0.0015, so
        // the KB branch prints "1.50 KB".
        double currentValue = byteSize / 1024;
        BigDecimal sizeRound;
        if (currentValue < 1) {
            // Under 1024 the double is concatenated directly, so 500 prints "500.0 B" with no
            // rounding.
            return byteSize + " B";
        }

        currentValue = currentValue / 1024;
        if (currentValue < 1) {
            sizeRound = new BigDecimal(Double.toString(currentValue * 1024));
            return sizeRound.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " KB";
        }

        currentValue = currentValue / 1024;
        if (currentValue < 1) {
            sizeRound = new BigDecimal(Double.toString(currentValue * 1024));
            return sizeRound.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " MB";
        }

        currentValue = currentValue / 1024;
        if (currentValue < 1) {
            sizeRound = new BigDecimal(Double.toString(currentValue * 1024));
            return sizeRound.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " GB";
        }

        currentValue = currentValue / 1024;
        if (currentValue < 1) {
            sizeRound = new BigDecimal(Double.toString(currentValue * 1024));
            return sizeRound.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " TB";
        }

        currentValue = currentValue / 1024;
        if (currentValue < 1) {
            sizeRound = new BigDecimal(Double.toString(currentValue * 1024));
            return sizeRound.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " PB";
        }

        currentValue = currentValue / 1024;
        if (currentValue < 1) {
            sizeRound = new BigDecimal(Double.toString(currentValue * 1024));
            return sizeRound.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " EB";
        }

        currentValue = currentValue / 1024;
        if (currentValue < 1) {
            sizeRound = new BigDecimal(Double.toString(currentValue * 1024));
            return sizeRound.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " ZB";
        }

        // Anything of 1024 ZB or more is shown in YB, however large.
        sizeRound = new BigDecimal(currentValue);
        return sizeRound.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " YB";
    }

    /**
     * 获取程序自己的cache文件夹
     *
     * @param context context
     * @return 缓存目录(以/结尾)
     */
    public static String getAppCacheDirPath(Context context) {
        File file = context.getCacheDir();
        if (file == null) {
            return null;
        }
        // Unlike the external-directory helpers, this path gets a trailing "/".
        return file.getAbsolutePath() + "/";
    }

    /**
     * 获取外部存储上应用的files目录
     *
     * @param context context
     * @return 目录路径, 存储卡不可用时返回null
     */
    @Nullable
    public static String getExternalFilesDirPath(Context context) {
        // Only the mount state is checked before dereferencing getExternalFilesDir, unlike the
        // cache and pictures helpers, which check for null.
        if (isSdcardMounted()) {
            return context.getExternalFilesDir(null).getAbsolutePath();
        }

        return null;
    }

    /**
     * 获取外部存储上应用的cache目录
     *
     * @param context context
     * @return 目录路径
     */
    public static String getExternalCacheDirPath(Context context) {
        File file = context.getExternalCacheDir();
        if (file == null) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取外部存储上应用的图片目录
     *
     * @param context context
     * @return 目录路径
     */
    public static String getExternalPicturesDirPath(Context context) {
        File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (file == null) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取路径文件的父目录(路径以/结尾)
     *
     * @param fileName 文件名
     * @return 父目录
     */
    public static String getDirectoryPath(String fileName) {
        if (null != fileName && fileName.length() > 0) {
            // Example: "/a/b.txt" gives "/a/". A path ending in '/' or containing no '/' is
            // returned unchanged.
            int i = fileName.lastIndexOf('/');
            if (i > -1 && i < fileName.length() - 1) {
                fileName = fileName.substring(0, i + 1);
            }
        }
        return fileName;
    }

    /**
     * 获取路径文件的扩展名, 不带"."
     *
     * @param fileName 文件名
     * @return 扩展名
     */
    public static String getFileExtension(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('.');
            // Example: "a.tar.gz" gives "gz"; a name ending in '.' or with no dot gives "".
            if (i > -1 && i < fileName.length() - 1) {
                fileName = fileName.substring(i + 1);
            } else {
                fileName = "";
            }
        } else {
            fileName = "";
        }
        return fileName;
    }

    /**
     * 获取文件名(去除路径)
     *
     * @param fileName 全路径文件名
     * @return 文件名
     */
    public static String getFileName(String fileName) {
        if (null != fileName && fileName.length() > 0) {
            int i = fileName.lastIndexOf('/');
            // Example: "/a/b.txt" gives "b.txt". A path ending in '/' or with no '/' is returned
            // unchanged.
            if (i > -1 && i < fileName.length() - 1) {
                fileName = fileName.substring(i + 1);
            }
        }
        return fileName;
    }

    /**
     * 除去扩展名的文件名
     *
     * @param fileName 文件名
     * @return 除去扩展名的文件名
     */
    public static String removeExtension(String fileName) {
        if (null != fileName && fileName.length() > 0) {
            int i = fileName.lastIndexOf('.');
            // Example: "b.txt" gives "b". The cut is at the last '.' anywhere in the string.
            if (i > -1 && i < fileName.length()) {
                fileName = fileName.substring(0, i);
            }
        }
        return fileName;
    }

    /**
     * 获取路径文件的扩展名, 不带"."
     *
     * @param fileName 文件名
     * @return 扩展名
     */
    public static String getExtensionName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        int i = fileName.lastIndexOf('.');
        // Without a dot the result is ""; otherwise it is the text after the last '.', e.g.
        // "a.tar.gz" gives "gz".
        if (i <= -1) {
            return "";
        }

        return fileName.substring(i + 1);
    }

    /**
     * 获取文件大小
     *
     * @param fileName 文件名
     * @return 文件大小
     */
    public static float getFileSize(String fileName) {
        File f = new File(fileName);
        if (f.exists()) {
            try {
                FileInputStream fis = new FileInputStream(f);
                float len;

                // The length is taken from available() on a freshly opened stream; a missing file
                // or an IOException gives 0.
                len = fis.available();
                fis.close();
                return len;
            } catch (IOException e) {
                return 0;
            }
        }

        return 0;
    }

    /**
     * 获取文件或文件夹大小
     *
     * @param path 路径
     * @return 文件大小
     */
    public static long getSize(String path) {
        long size = 0;
        File file = new File(path);
        if (file.exists()) {
            if (file.isFile()) {
                size += file.length();
            } else {
                // Directories are summed recursively: files add their length and subdirectories
                // add their own getSize total.
                for (File f : file.listFiles()) {
                    if (f.isFile()) {
                        size += f.length();
                        continue;
                    }
                    size += getSize(f.getAbsolutePath());
                }
            }
        }
        return size;
    }

    /**
     * 格式化显示文件的大小 标准:1024进1
     *
     * @param fileName 文件名
     * @return 文件大小
     */
    public static String formatFileSizeOf(String fileName) {
        // Combines getFileSize with formatFloatSize, so a missing file shows "0 B".
        return formatFloatSize(getFileSize(fileName));
    }

    /**
     * 获取文件的名字与扩展名
     *
     * @param fileName 文件名
     * @return 名字与扩展名
     */
    public static String getNameWithSuffix(String fileName) {
        // A name without a dot is returned unchanged; otherwise it is rebuilt from removeExtension
        // and getExtensionName, e.g. "b.txt" gives "b.txt".
        if (fileName != null && fileName.indexOf('.') < 0) {
            return fileName;
        }
        return removeExtension(fileName) + "." + getExtensionName(fileName);
    }
}
