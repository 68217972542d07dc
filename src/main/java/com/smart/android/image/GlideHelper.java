/*
 * Static entry points to Glide in one place. with(Context) returns the Glide singleton itself,
 * while the other with/with2 overloads return a request manager bound to an Activity, Fragment,
 * View or Context lifecycle. That request manager is cast to ImageRequestManager, so these calls
 * throw ClassCastException unless the Glide configuration produces that type. The init, setGlide
 * and tearDown methods delegate to Glide's test hooks for replacing or clearing the singleton.
 */
package com.smart.android.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Glide静态方法的封装
 */
public final class GlideHelper {
    /**
     * Private constructor; the class only holds static methods.
     */
    private GlideHelper() {
    }

    /**
     * 获取Glide单例
     */
    @NonNull
    public static Glide with(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * 获取图片缓存目录
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * 获取指定名称的图片缓存目录
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * 单元测试调用
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    /**
     * 单元测试调用
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setGlide(Glide glide) {
        // Installs an already built Glide instance as the singleton.
        Glide.init(glide);
    }

    /**
     * Releases the current Glide singleton so tests can install a fresh one with init.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }

    /**
     * The cast only succeeds if Glide's request manager is an ImageRequestManager; otherwise it
     * throws ClassCastException.
     */
    public static @NonNull ImageRequestManager with(@NonNull Activity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    @Deprecated
    public static @NonNull ImageRequestManager with(@NonNull Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    /**
     * Named with2 because with(Context) already returns the Glide singleton; this one returns a
     * request manager for the context.
     */
    public static @NonNull ImageRequestManager with2(@NonNull Context context) {
        return (ImageRequestManager) Glide.with(context);
    }

    public static @NonNull ImageRequestManager with(@NonNull View view) {
        return (ImageRequestManager) Glide.with(view);
    }

    /**
     * Takes the androidx Fragment, while the deprecated with(Fragment) takes the platform
     * android.app.Fragment.
     */
    public static @NonNull ImageRequestManager with2(@NonNull androidx.fragment.app.Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    public static @NonNull ImageRequestManager with(@NonNull FragmentActivity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }



}
