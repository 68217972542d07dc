package com.smart.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.net.URL;

/**
 * Overrides return ImageRequestManager and ImageRequestBuilder in place of the base types, so
 * chained calls keep this package's types.
 */
public class ImageRequestManager extends com.bumptech.glide.l_2 {
    /**
     * Every path hands super.W an ImageRequestOptions instance, never another options type.
     */
    @Override
    protected void W(@NonNull com.bumptech.glide.request.h_2 requestOptions) {
        // 其他类型的选项先包装成 ImageRequestOptions
        if (requestOptions instanceof ImageRequestOptions){
            super.W(requestOptions);
        }else {
            super.W(new ImageRequestOptions().a(requestOptions));
        }
    }

    /**
     * The downcast throws ClassCastException at runtime if super.r returns anything other than an
     * ImageRequestManager; the same holds for U and q below.
     */
    @NonNull
    @Override
    public synchronized ImageRequestManager r(@NonNull com.bumptech.glide.request.h_2 options) {
        return (ImageRequestManager) super.r(options);
    }

    @NonNull
    @Override
    public synchronized ImageRequestManager U(@NonNull com.bumptech.glide.request.h_2 options) {
        return (ImageRequestManager) super.U(options);
    }

    public ImageRequestManager(@NonNull com.bumptech.glide.c_2 glide, @NonNull com.bumptech.glide.manager.h_2 lifecycle, @NonNull com.bumptech.glide.manager.m_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public ImageRequestManager q(com.bumptech.glide.request.g_2<Object> requestListener) {
        return (ImageRequestManager) super.q(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> s(@NonNull Class<ResourceType> resourceClass) {
        // Builds the builder directly from the inherited fields b and c instead of calling super,
        // so this method always yields an ImageRequestBuilder.
        return new ImageRequestBuilder<>(b, this, resourceClass, c);
    }

    /**
     * These downcasts, through e(byte[]) below, throw ClassCastException at runtime if super
     * returns a builder that is not an ImageRequestBuilder.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> t() {
        return (ImageRequestBuilder<Bitmap>) super.t();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> u() {
        return (ImageRequestBuilder<Drawable>) super.u();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> v() {
        return (ImageRequestBuilder<File>) super.v();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<GifDrawable> w() {
        return (ImageRequestBuilder<GifDrawable>) super.w();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> z(@Nullable Object model) {
        return (ImageRequestBuilder<File>) super.z(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> A() {
        return (ImageRequestBuilder<File>) super.A();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> h(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder<Drawable>) super.h(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> g(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) super.g(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> d(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.d(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> f(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.f(file);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> l(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.l(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> k(@Nullable Object model) {
        return (ImageRequestBuilder<Drawable>) super.k(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> p(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.p(string);
    }

    @Deprecated
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> c(@Nullable URL url) {
        return (ImageRequestBuilder<Drawable>) super.c(url);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> e(@Nullable byte[] model) {
        return (ImageRequestBuilder<Drawable>) super.e(model);
    }
}
