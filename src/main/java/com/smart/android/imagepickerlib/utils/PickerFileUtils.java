/*
 * Static helpers for the image picker. They create directories and timestamp-named files, and
 * insert an empty image row into MediaStore, using external storage when it is mounted and
 * internal storage otherwise. They also size grid columns from the display metrics and read the
 * status bar height from the framework dimen resource. Most methods stand alone; insertImageUri
 * depends on isSdCardMounted, and getStatusBarHeight delegates to getSystemDimenSize.
 */
package com.smart.android.imagepickerlib.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PickerFileUtils {

    /**
     * 确保目录存在, 不存在则创建
     * @param dir 目录路径
     * @return 原路径, 为空时返回空字符串
     */
    public static String ensureDirectory(String dir) {
        // A null or empty dir returns "" without touching the filesystem; the mkdirs result is
        // ignored, so dir is returned even if creation fails.
        if (TextUtils.isEmpty(dir)) {
            return "";
        } else {
            File d = new File(dir);
            if (!d.exists()) d.mkdirs();
        }
        return dir;
    }

    /**
     * 生成带时间戳的文件对象, 目录不存在时先创建目录
     * @param d 目录 file
     * @param prefix 文件名前缀
     * @param ext 扩展名 , 可指定为 .png .jpg 等.
     * @return 生成的文件对象
     */
    public static File createTimestampedFile(File d, String prefix, String ext) {
        if (!d.exists() || !d.isDirectory()) d.mkdirs();

        // 日期 年月日 时分秒
        String t = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        String name = prefix + t + ext;
        return new File(d, name);
    }

    // ----------------------------------------------------------------------------------------------

    public static Uri insertImageUri(Context context) {
        return isSdCardMounted() ?
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues())
                : context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
    }

    public static int getColumnWidth(Activity activity) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Estimates the column count as the screen width in inches; for example, 1080 px at 480
        // dpi gives 2, which is then raised to 3.
        int num = width/ activity.getResources().getDisplayMetrics().densityDpi;
        if(num < 3){
            num = 3;
        }
        // Reserves a 2dp gap for each of the num-1 gaps before dividing; at density 3.0 with 3
        // columns this gives (1080 - 6*2)/3 = 356.
        int itemWidth = (width - (int)(activity.getResources().getDisplayMetrics().density * 2) * (num - 1))/num;
        return itemWidth;
    }

    /**
     * 根据屏幕宽度计算列宽, 列数不少于 minCols
     *
     * @param activity 上下文
     * @param minCols 最少列数
     * @return 每列的像素宽度
     */
    public static int getColumnWidthWithMin(Context activity, int minCols) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int num = width / activity.getResources().getDisplayMetrics().densityDpi;
        // minCols should be positive, because a column count of zero would make the division below
        // throw ArithmeticException.
        if (num < minCols) {
            num = minCols;
        }
        int itemWidth = (width - (int) (activity.getResources().getDisplayMetrics().density * 2) * (num - 1)) / num;
        return itemWidth;
    }

    /**
     * 获取系统资源尺寸 (像素)
     *
     * @param context 上下文
     * @param fieldName 系统 dimen 资源名
     * @return 像素尺寸, 未找到时为 0
     */
    private static int getSystemDimenSize(Context context, String fieldName) {
        try {
            Resources res = Resources.getSystem();

            // 获取资源标识符
            int resourceId = res.getIdentifier(fieldName, "dimen", "android");
            // getIdentifier returns 0 for an unknown name, which falls through to return 0.
            if (resourceId > 0) {
                // 获取当前窗口的像素尺寸（可能带有窗口缩放）
                int windowSize = context.getResources().getDimensionPixelSize(resourceId);

                // 获取系统资源中的像素尺寸（原始像素）
                int systemSize = Resources.getSystem().getDimensionPixelSize(resourceId);

                float scaleFactor = Resources.getSystem().getDisplayMetrics().density;
                float windowDensity = context.getResources().getDisplayMetrics().density;

                int targetSize = windowSize;

                // Keeps the larger size. If the app's size is larger, it is rescaled by system
                // density over window density and rounded half away from zero; for example, 72 *
                // 2.625 / 3.0 = 63.0 gives 63.
                if (systemSize >= targetSize) {
                    targetSize = systemSize;
                } else {
                    // 按系统密度与窗口密度之比换算, 四舍五入
                    float adjustedSize = targetSize * scaleFactor / windowDensity;
                    targetSize = (int) (adjustedSize >= 0 ? adjustedSize + 0.5f : adjustedSize - 0.5f);
                }

                return targetSize;
            }
        } catch (Resources.NotFoundException e) {
            // 资源未找到时返回 0
        }
        return 0;
    }

    /**
     * 获取当前屏幕的指标
     *
     * @param activity 当前 Activity
     * @return 默认显示屏的 DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics2(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the default display through the activity's WindowManager rather than from
        // the activity's resources.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm;
    }

    /**
     * The name of the Android framework dimen resource that holds the status bar height.
     */
    static final String statusBarHeightName = "status_bar_height";
    // 获取状态栏的高度
    public static int getStatusBarHeight(Context ctx) {

        return getSystemDimenSize(ctx, statusBarHeightName);
    }

    /**
     * sdcard是否可用
     */
    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts as available; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
