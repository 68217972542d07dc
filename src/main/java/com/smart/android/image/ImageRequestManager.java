/*
 * Subclass of Glide's RequestManager that narrows the return types of its builder and
 * configuration methods to ImageRequestBuilder and ImageRequestManager. This lets chains such as
 * getRequestManager(context).load(url) in ImageLoader keep project-specific builder methods. as()
 * constructs ImageRequestBuilder itself, while the other as*, download and load overloads delegate
 * to super and downcast the result. Request options reaching setRequestOptions are turned into
 * ImageRequestOptions before the superclass stores them.
 */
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

public class ImageRequestManager extends com.bumptech.glide.RequestManager {
    /**
     * Every path hands super.setRequestOptions an ImageRequestOptions instance, never another options type.
     */
    @Override
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        // 其他类型的选项先包装成 ImageRequestOptions
        if (requestOptions instanceof ImageRequestOptions){
            // Already the required type, so it is passed up as is rather than wrapped a second
            // time.
            super.setRequestOptions(requestOptions);
        }else {
            // The incoming options are applied to a fresh ImageRequestOptions, and only that new
            // object is handed to super.
            super.setRequestOptions(new ImageRequestOptions().apply(requestOptions));
        }
    }

    /**
     * The downcast throws ClassCastException at runtime if super.applyDefaultRequestOptions returns anything other than an
     * ImageRequestManager; the same holds for setDefaultRequestOptions and addDefaultRequestListener below.
     */
    @NonNull
    @Override
    public synchronized ImageRequestManager applyDefaultRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions options) {
        // synchronized locks this manager, so concurrent updates to the default options are
        // serialized; the options are merged into the existing defaults.
        return (ImageRequestManager) super.applyDefaultRequestOptions(options);
    }

    @NonNull
    @Override
    public synchronized ImageRequestManager setDefaultRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions options) {
        // Replaces the default options outright, whereas applyDefaultRequestOptions above merges
        // into them.
        return (ImageRequestManager) super.setDefaultRequestOptions(options);
    }

    public ImageRequestManager(@NonNull com.bumptech.glide.Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle, @NonNull com.bumptech.glide.manager.RequestManagerTreeNode treeNode, @NonNull Context context) {
        // All four arguments go straight to the superclass; this subclass keeps no state of its
        // own.
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public ImageRequestManager addDefaultRequestListener(com.bumptech.glide.request.RequestListener<Object> requestListener) {
        // Adds a listener for every request from this manager and returns the manager for
        // chaining.
        return (ImageRequestManager) super.addDefaultRequestListener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Builds the builder directly from the inherited fields glide and context instead of calling super,
        // so this method always yields an ImageRequestBuilder.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * These downcasts, through load(byte[]) below, throw ClassCastException at runtime if super
     * returns a builder that is not an ImageRequestBuilder.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        // super sets up Bitmap decoding; only the static type changes here.
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> asFile() {
        // ImageLoader.downloadOnlyRequest calls this before load(url).submit() to obtain a File
        // result.
        return (ImageRequestBuilder<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<GifDrawable> asGif() {
        return (ImageRequestBuilder<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> download(@Nullable Object model) {
        // The model is passed through to super, which may be null as annotated.
        return (ImageRequestBuilder<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> downloadOnly() {
        // Returns a File builder with no model yet; load must follow.
        return (ImageRequestBuilder<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Object model) {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable String string) {
        // This String overload serves every load(url) that ImageLoader calls directly on the
        // manager.
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    @Deprecated
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable URL url) {
        return (ImageRequestBuilder<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable byte[] model) {
        // Same downcast pattern as the other load overloads, for raw byte input.
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }
}
