/*
 * Static helpers for loading images with Glide. Each public load method either builds a request
 * itself or passes to one that does: loadWithPlaceholder, loadCenterCrop, loadRounded,
 * loadWithRadius, loadSvg, loadWithListener or loadThumbnail. Each of these gets an
 * ImageRequestManager for the context and chains load, transforms and placeholders, then
 * into(target). The quality-named variants first rewrite the URL through
 * ImageUrlBuilder.buildQualityUrl, and the fixed-radius variants convert 5 dp to pixels with
 * dpToPx. Most of the request-building methods first return without doing anything when
 * isContextAlive rejects the context. Cache clearing and a file-download helper reach Glide
 * directly.
 */
package com.smart.android.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public final class ImageLoader {
    public static void initialize() {

    }

    public static void clearDiskCache(Context context) {
        getGlideInstance(context).clearDiskCache();
    }

    @MainThread
    public static void clearMemoryCache(Context context) {
        getGlideInstance(context).clearMemory();
    }

    public static com.bumptech.glide.Glide getGlideInstance(Context context) {
        return GlideHelper.with(context);
    }

    public static ImageRequestManager getRequestManager(Context context) {
        return GlideHelper.with2(context);
    }

    /**
     * Null, or an Activity that is finishing or destroyed, counts as dead; any other Context,
     * including an application context, counts as alive.
     */
    private static boolean isContextAlive(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) return false;
        }
        return true;
    }

    /**
     * submit() starts the request with no view target and returns a FutureTarget whose get()
     * blocks until the file is available or the load fails.
     */
    public static com.bumptech.glide.request.FutureTarget<File> downloadOnlyRequest(Context context, String url) {
        return getRequestManager(context).asFile().load(url).submit();
    }
    /**
     * Runs the download on a new worker thread because futureTarget.get() blocks; the result is
     * only logged and shown as a Toast.
     */
    public static void downloadAndShowPath(final Context context, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.bumptech.glide.request.FutureTarget<File> futureTarget = null;
                try {
                    futureTarget = downloadOnlyRequest(context, path);
                    // Blocks this worker thread; a failed load surfaces here as an exception and
                    // skips the Toast.
                    final File file = futureTarget.get();
                    Log.e("path", file.getPath() + "===" + file.getAbsolutePath());
                    // Toast is shown from the main looper through a Handler because this code runs
                    // on the worker thread.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, file.getPath(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether get() succeeded or threw, releasing the request; futureTarget
                    // is null only when downloadOnlyRequest itself threw.
                    if (futureTarget != null) {
                        com.bumptech.glide.Glide.with(context).clear(futureTarget);
                    }
                }
            }
        }).start();
    }

    /**
     * 加载带占位图的图片
     */
    public static void loadWithPlaceholder(Context context, String url, ImageView target, int placeHolderResId) {
        // Returns before any Glide work when the context is null or its Activity is going away.
        if (!isContextAlive(context)) return;
        // The same resource id serves as both placeholder and error drawable, so a failed load
        // shows the placeholder again.
        getRequestManager(context)
                .load(url)
                .placeholder(placeHolderResId)
                .error(placeHolderResId)
                .into(target);
    }

    /**
     * 加载带中心裁剪的图片
     */
    public static void loadCenterCrop(Context context, String url, ImageView target, int placeHolderResId) {
        if (!isContextAlive(context)) return;
        // CenterCrop scales the image to fill the ImageView and crops the overflow, unlike
        // loadWithPlaceholder, which leaves sizing to the view.
        getRequestManager(context)
                .load(url)
                .transform(new CenterCrop())
                .placeholder(placeHolderResId)
                .error(placeHolderResId)
                .into(target);
    }


    /**
     * 加载带圆角的图片
     */
    public static void loadRounded(Context context, String url, ImageView target, int radius, @DrawableRes int placeHolderResId) {
        // radius is in pixels; the 5 dp wrappers pass dpToPx results. Unlike loadWithRadius, this
        // applies CenterCrop and then RoundedCorners together in one transform call.
        if (!isContextAlive(context)) return;
        // placeholder and error are set on the builder after apply, so they sit alongside the
        // transforms rather than inside the RequestOptions.
        getRequestManager(context)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .transform(
                                new CenterCrop(),
                                new RoundedCorners(radius)
                        )
                )
                .error(placeHolderResId)
                .placeholder(placeHolderResId)
                .into(target);
    }

    /**
     * Unlike most loaders here, this one takes the ImageView last and sets no error drawable.
     */
    public static void loadWithListener(Context context, String url, ImageLoadListener imageLoadListener, @DrawableRes int placeHolderResId, ImageView target) {
        // thumbnail(0.2f) also requests a copy at 20% of the target size next to the full image; a
        // null imageLoadListener is allowed.
        getRequestManager(context)
                .load(url)
                .thumbnail(0.2f)
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadFailed(isFirstResource);
                        }
                        // Returning false lets Glide continue its normal failure handling on the
                        // target; the wrapper only observes and ignores the listener's own
                        // boolean.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onResourceReady(resource, isFirstResource);
                        }
                        // Returning false lets Glide set the drawable into the ImageView as usual,
                        // whatever the listener returns.
                        return false;
                    }
                })
                .placeholder(placeHolderResId)
                .into(target);
    }

    /**
     * 加载带圆角的图片
     */
    @Deprecated
    public static void loadRoundedDefault(Context context, String url, ImageView target) {
        // 5 dp through dpToPx, for example 14 px at density 2.75 (13.75 + 0.5 = 14.25, truncated),
        // with CenterCrop and rounding through loadRounded.
        loadRounded(context, url, target, dpToPx(context, 5), 0);
    }

    @Deprecated
    public static void loadRoundedRawPlaceholder(Context context, String url, ImageView target, int placeHolderResId) {
        // Goes through loadWithRadius, so the corners are rounded without CenterCrop, unlike
        // loadRoundedDefault.
        loadWithRadius(context, url, target, dpToPx(context, 5), placeHolderResId);
    }

    /**
     * 加载带圆角的图片
     */
    @Deprecated
    public static void loadRoundedRaw(Context context, String url, ImageView target) {
        // Same rounding path as loadRoundedRawPlaceholder, with 0 passed where no placeholder
        // resource is given.
        loadWithRadius(context, url, target, dpToPx(context, 5), 0);
    }

    /**
     * 加载带圆角的图片
     */
    @Deprecated
    public static void loadRoundedPlaceholder(Context context, String url, ImageView target, @DrawableRes int placeribbleHolderResId) {
        // Center-cropped and rounded like loadRoundedDefault, with the caller's placeholder used
        // for both placeholder and error.
        loadRounded(context, url, target, dpToPx(context, 5), placeribbleHolderResId);
    }

    /**
     * 加载带圆角的图片
     */
    public static void loadRoundedQuality(Context context, String url, ImageQuality quality, ImageView target) {
        // buildQualityUrl returns null for a null url, and QualityHigh returns the url unchanged,
        // before the center-crop-and-round path runs.
        loadRounded(context, ImageUrlBuilder.buildQualityUrl(url, quality), target, dpToPx(context, 5), 0);
    }

    public static void loadRoundedQualityPlaceholder(Context context, String url, ImageQuality quality, ImageView target, @DrawableRes int placeribbleHolderResId) {
        loadRounded(context, ImageUrlBuilder.buildQualityUrl(url, quality), target, dpToPx(context, 5), placeribbleHolderResId);
    }

    // 圆角图片质量30
    public static void loadRoundedQuality30(Context context, String url, ImageView target) {
        // The URL gains the q/30 suffix, then is center-cropped and rounded by 5 dp.
        loadRounded(context, ImageUrlBuilder.buildQualityUrl(url, ImageQuality.Quality30), target, dpToPx(context, 5), 0);
    }

    public static void loadRoundedQuality30Placeholder(Context context, String url, ImageView target, @DrawableRes int placeribbleHolderResId) {
        loadRounded(context, ImageUrlBuilder.buildQualityUrl(url, ImageQuality.Quality30), target, dpToPx(context, 5), placeribbleHolderResId);
    }

    /**
     * Same q/30 URL as loadRoundedQuality30, but rounded without CenterCrop.
     */
    public static void loadRadiusQuality30(Context context, String url, ImageView target) {
        loadWithRadius(context, ImageUrlBuilder.buildQualityUrl(url, ImageQuality.Quality30), target, dpToPx(context, 5), 0);
    }

    public static void loadRadiusQuality30Placeholder(Context context, String url, ImageView target, @DrawableRes int placeribbleHolderResId) {
        loadWithRadius(context, ImageUrlBuilder.buildQualityUrl(url, ImageQuality.Quality30), target, dpToPx(context, 5), placeribbleHolderResId);
    }

    /**
     * 加载带圆角的图片
     */
    public static void loadWithRadius(Context context, String url, ImageView target, int radius, @DrawableRes int placeribbleHolderResId) {
        // Applies only RoundedCorners(radius), with radius in pixels.
        if (!isContextAlive(context)) return;
        // The placeholder id also serves as the error drawable.
        getRequestManager(context)
                .load(url)
                .transform(new RoundedCorners(radius))
                .error(placeribbleHolderResId)
                .placeholder(placeribbleHolderResId)
                .into(target);
    }

    /**
     * 加载带圆角的图片
     */
    public static void loadRadiusQuality(Context context, String url, ImageQuality quality, ImageView target) {
        loadWithRadius(context, ImageUrlBuilder.buildQualityUrl(url, quality), target, dpToPx(context, 5), 0);
    }

    public static void loadRadiusQualityPlaceholder(Context context, String url, ImageQuality quality, ImageView target, @DrawableRes int placeribbleHolderResId) {
        loadWithRadius(context, ImageUrlBuilder.buildQualityUrl(url, quality), target, dpToPx(context, 5), placeribbleHolderResId);
    }

    /**
     * 以 PictureDrawable 加载图片
     */
    public static void loadSvgDefault(Context context, String url, ImageView target) {
        // 0 is passed where no placeholder resource is supplied.
        loadSvg(context, url, target, 0);
    }

    public static void loadSvg(Context context, String url, ImageView target, @DrawableRes int placeHolderResId) {
        // This path sets a placeholder but no error drawable, and attaches PictureRequestListener
        // before load(url).
        if (!isContextAlive(context)) return;
        // as(PictureDrawable.class) returns an ImageRequestBuilder, built directly by
        // ImageRequestManager.as.
        getRequestManager(context)
                .as(PictureDrawable.class)
                .placeholder(placeHolderResId)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .listener(new picture.PictureRequestListener())
                .load(url)
                .into(target);
    }

    /**
     * 加载缩略图
     */
    public static void loadThumbnail(Context context, String url, int width, int height,
                                     ImageView target, @DrawableRes int placeCircleHolderResId) {
        // Corner radius is fixed at 4 dp; width and height go to override as given.
        getRequestManager(context)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .transforms(
                                new CenterCrop(),
                                new RoundedCorners(dpToPx(context, 4))
                        )
                )
                .thumbnail(0.3f)
                .override(width, height)
                .placeholder(placeCircleHolderResId)
                .into(target);
    }

    /**
     * 图片质量30
     */
    public static void loadPlainQuality30Placeholder(Context context, String url, ImageView target, @DrawableRes int placeHolderResId) {
        // Rewrites the URL to quality 30 and loads it without transforms.
        loadWithPlaceholder(context, ImageUrlBuilder.buildQualityUrl(url, ImageQuality.Quality30), target, placeHolderResId);
    }

    public static void loadPlainQuality30(Context context, String url, ImageView target) {
        // Same as the placeholder variant with 0 as the resource id.
        loadWithPlaceholder(context, ImageUrlBuilder.buildQualityUrl(url, ImageQuality.Quality30), target, 0);
    }

    /**
     * 加载一般图片,默认缓存策略 原图质量
     */
    public static void loadDefault(Context context, String url, ImageView target) {
        // The URL is used as given, with no quality suffix and 0 as placeholder and error.
        loadWithPlaceholder(context, url, target, 0);
    }

    public static void loadPlainQuality(Context context, String url, ImageQuality quality, ImageView target) {
        // With QualityHigh this behaves exactly like loadDefault, since the URL comes back
        // unchanged.
        loadWithPlaceholder(context, ImageUrlBuilder.buildQualityUrl(url, quality), target, 0);
    }

    public static void loadPlainQualityPlaceholder(Context context, String url, ImageQuality quality, ImageView target, @DrawableRes int placeHolderResId) {
        loadWithPlaceholder(context, ImageUrlBuilder.buildQualityUrl(url, quality), target, placeHolderResId);
    }

    @Deprecated
    public static void loadCenterCropDefault(Context context, String url, ImageView target) {
        loadCenterCrop(context, url, target, 0);
    }

    public static void loadCenterCropQuality(Context context, String url, ImageQuality quality, ImageView target) {
        // Reaches loadCenterCrop through the placeholder variant with 0 as the resource id.
        loadCenterCropQualityPlaceholder(context, url, quality, target, 0);
    }

    public static void loadCenterCropQualityPlaceholder(Context context, String url, ImageQuality quality, ImageView target, @DrawableRes int placeHolderResId) {
        loadCenterCrop(context, ImageUrlBuilder.buildQualityUrl(url, quality), target, placeHolderResId);
    }

    public static void loadCenterCropQuality30(Context context, String url, ImageView target) {
        // Same route as loadCenterCropQuality with Quality30 fixed.
        loadCenterCropQualityPlaceholder(context, url, ImageQuality.Quality30, target, 0);
    }

    public static void loadCenterCropQuality30Placeholder(Context context, String url, ImageView target, @DrawableRes int placeHolderResId) {
        loadCenterCrop(context, ImageUrlBuilder.buildQualityUrl(url, ImageQuality.Quality30), target, placeHolderResId);
    }

    /**
     * Converts dp to pixels using the screen density of the given context's resources; context
     * must not be null.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 5 dp at
        // density 3.0 gives 15.5, which becomes 15, and at 2.0 gives exactly 10. Negative results
        // truncate toward zero.
        int pixels = (int) (dp * density + 0.5);
        return pixels;
    }
}
