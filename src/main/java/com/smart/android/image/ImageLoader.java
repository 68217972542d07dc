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

import com.bumptech.glide.load.engine.q_2;
import com.bumptech.glide.load.resource.bitmap.k0_2;
import com.bumptech.glide.load.resource.bitmap.o_2;
import com.bumptech.glide.request.target.p_2;

import java.io.File;

/**
 * Static entry points that load images into ImageView targets; most loaders check isContextAlive
 * first and return silently when it fails.
 */
public final class ImageLoader {
    public static void initialize() {

    }

    public static void clearDiskCache(Context context) {
        getGlideInstance(context).b();
    }

    @MainThread
    public static void clearMemoryCache(Context context) {
        getGlideInstance(context).c();
    }

    public static com.bumptech.glide.c_2 getGlideInstance(Context context) {
        return GlideHelper.with(context);
    }

    public static ImageRequestManager getRequestManager(Context context) {
        return GlideHelper.requestManager(context);
    }

    /**
     * False for null and for an Activity that is finishing or destroyed; any other non-null
     * Context, such as an Application, counts as alive.
     */
    private static boolean isContextAlive(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) return false;
        }
        return true;
    }

    public static com.bumptech.glide.request.c_2<File> downloadOnlyRequest(Context context, String url) {
        return getRequestManager(context).v().p(url).y1();
    }
    /**
     * Runs on a new thread because get() blocks until the file is ready; the Toast is posted to
     * the main looper because it needs a Looper thread. Any failure is only printed, and no Toast
     * appears.
     */
    public static void downloadAndShowPath(final Context context, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = downloadOnlyRequest(context, path).get();
                    Log.e("path", file.getPath() + "===" + file.getAbsolutePath());
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, file.getPath(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 加载带占位图的图片
     */
    public static void loadWithPlaceholder(Context context, String url, ImageView target, int placeHolderResId) {
        // Returns without touching target when the context is gone.
        if (!isContextAlive(context)) return;
        getRequestManager(context)
                .p(url)
                .x(placeHolderResId)
                .w0(placeHolderResId)
                .i1(target);
    }

    /**
     * 加载带中心裁剪的图片
     */
    public static void loadCenterCrop(Context context, String url, ImageView target, int placeHolderResId) {
        if (!isContextAlive(context)) return;
        getRequestManager(context)
                .p(url)
                .J0(new o_2())
                .x(placeHolderResId)
                .w0(placeHolderResId)
                .i1(target);
    }


    /**
     * 加载带圆角的图片
     */
    public static void loadRounded(Context context, String url, ImageView target, int radius, @DrawableRes int placeHolderResId) {
        // radius is in pixels; the 5 dp wrappers pass dpToPx results. Unlike loadWithRadius, this
        // applies m_2 and then k0_2 together in one O0 call.
        if (!isContextAlive(context)) return;
        getRequestManager(context)
                .p(url)
                .a(new com.bumptech.glide.request.h_2()
                        .O0(
                                new com.bumptech.glide.load.resource.bitmap.m_2(),
                                new k0_2(radius)
                        )
                )
                .w0(placeHolderResId)
                .x(placeHolderResId)
                .i1(target);
    }

    /**
     * The listener may be null. Both callbacks return false whatever the listener returns, so its
     * boolean result has no effect here.
     */
    public static void loadWithListener(Context context, String url, ImageLoadListener imageLoadListener, @DrawableRes int placeHolderResId, ImageView target) {
        getRequestManager(context)
                .p(url)
                .A1(0.2f)
                .k1(new com.bumptech.glide.request.g_2<Drawable>() {
                    @Override
                    public boolean c(@Nullable q_2 e, Object model, p_2<Drawable> target, boolean isFirstResource) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadFailed(isFirstResource);
                        }
                        return false;
                    }

                    @Override
                    public boolean d(Drawable resource, Object model, p_2<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onResourceReady(resource, isFirstResource);
                        }
                        return false;
                    }
                })
                .x(placeHolderResId)
                .i1(target);
    }

    /**
     * 加载带圆角的图片
     */
    @Deprecated
    public static void loadRoundedDefault(Context context, String url, ImageView target) {
        // Goes through loadRounded, while the Raw and Radius variants go through loadWithRadius,
        // so the two families apply different transformations.
        loadRounded(context, url, target, dpToPx(context, 5), 0);
    }

    @Deprecated
    public static void loadRoundedRawPlaceholder(Context context, String url, ImageView target, int placeHolderResId) {
        loadWithRadius(context, url, target, dpToPx(context, 5), placeHolderResId);
    }

    /**
     * 加载带圆角的图片
     */
    @Deprecated
    public static void loadRoundedRaw(Context context, String url, ImageView target) {
        loadWithRadius(context, url, target, dpToPx(context, 5), 0);
    }

    /**
     * 加载带圆角的图片
     */
    @Deprecated
    public static void loadRoundedPlaceholder(Context context, String url, ImageView target, @DrawableRes int placeribbleHolderResId) {
        loadRounded(context, url, target, dpToPx(context, 5), placeribbleHolderResId);
    }

    /**
     * 加载带圆角的图片
     */
    public static void loadRoundedQuality(Context context, String url, ImageQuality quality, ImageView target) {
        // The quality suffix is added to url first; QualityHigh leaves url unchanged.
        loadRounded(context, ImageUrlBuilder.buildQualityUrl(url, quality), target, dpToPx(context, 5), 0);
    }

    public static void loadRoundedQualityPlaceholder(Context context, String url, ImageQuality quality, ImageView target, @DrawableRes int placeribbleHolderResId) {
        loadRounded(context, ImageUrlBuilder.buildQualityUrl(url, quality), target, dpToPx(context, 5), placeribbleHolderResId);
    }

    // 圆角图片质量30
    public static void loadRoundedQuality30(Context context, String url, ImageView target) {
        loadRounded(context, ImageUrlBuilder.buildQualityUrl(url, ImageQuality.Quality30), target, dpToPx(context, 5), 0);
    }

    public static void loadRoundedQuality30Placeholder(Context context, String url, ImageView target, @DrawableRes int placeribbleHolderResId) {
        loadRounded(context, ImageUrlBuilder.buildQualityUrl(url, ImageQuality.Quality30), target, dpToPx(context, 5), placeribbleHolderResId);
    }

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
        // Applies only k0_2(radius), with radius in pixels.
        if (!isContextAlive(context)) return;
        getRequestManager(context)
                .p(url)
                .J0(new k0_2(radius))
                .w0(placeribbleHolderResId)
                .x(placeribbleHolderResId)
                .i1(target);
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
        loadSvg(context, url, target, 0);
    }

    public static void loadSvg(Context context, String url, ImageView target, @DrawableRes int placeHolderResId) {
        if (!isContextAlive(context)) return;
        // s(PictureDrawable.class) returns an ImageRequestBuilder, built directly by
        // ImageRequestManager.s.
        getRequestManager(context)
                .s(PictureDrawable.class)
                .x(placeHolderResId)
                .D1(com.bumptech.glide.load.resource.drawable.c_2.m())
                .k1(new picture.PictureRequestListener())
                .p(url)
                .i1(target);
    }

    /**
     * 加载缩略图
     */
    public static void loadThumbnail(Context context, String url, int width, int height,
                                     ImageView target, @DrawableRes int placeCircleHolderResId) {
        // Corner radius is fixed at 4 dp; width and height go to v0 as given.
        getRequestManager(context)
                .p(url)
                .a(new com.bumptech.glide.request.h_2()
                        .P0(
                                new com.bumptech.glide.load.resource.bitmap.m_2(),
                                new k0_2(dpToPx(context, 4))
                        )
                )
                .A1(0.3f)
                .v0(width, height)
                .x(placeCircleHolderResId)
                .i1(target);
    }

    /**
     * 图片质量30
     */
    public static void loadPlainQuality30Placeholder(Context context, String url, ImageView target, @DrawableRes int placeHolderResId) {
        loadWithPlaceholder(context, ImageUrlBuilder.buildQualityUrl(url, ImageQuality.Quality30), target, placeHolderResId);
    }

    public static void loadPlainQuality30(Context context, String url, ImageView target) {
        loadWithPlaceholder(context, ImageUrlBuilder.buildQualityUrl(url, ImageQuality.Quality30), target, 0);
    }

    /**
     * 加载一般图片,默认缓存策略 原图质量
     */
    public static void loadDefault(Context context, String url, ImageView target) {
        loadWithPlaceholder(context, url, target, 0);
    }

    public static void loadPlainQuality(Context context, String url, ImageQuality quality, ImageView target) {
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
        loadCenterCropQualityPlaceholder(context, url, quality, target, 0);
    }

    public static void loadCenterCropQualityPlaceholder(Context context, String url, ImageQuality quality, ImageView target, @DrawableRes int placeHolderResId) {
        loadCenterCrop(context, ImageUrlBuilder.buildQualityUrl(url, quality), target, placeHolderResId);
    }

    public static void loadCenterCropQuality30(Context context, String url, ImageView target) {
        loadCenterCropQualityPlaceholder(context, url, ImageQuality.Quality30, target, 0);
    }

    public static void loadCenterCropQuality30Placeholder(Context context, String url, ImageView target, @DrawableRes int placeHolderResId) {
        loadCenterCrop(context, ImageUrlBuilder.buildQualityUrl(url, ImageQuality.Quality30), target, placeHolderResId);
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 5 dp at
        // density 2.75 is 13.75, plus 0.5 is 14.25, giving 14.
        int pixels = (int) (dp * density + 0.5);
        return pixels;
    }
}
