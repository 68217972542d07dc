/*
 * App-wide Glide configuration. applyOptions sizes the memory cache to two screens of images and
 * puts a fixed-size disk cache under the app cache directory. registerComponents adds an SVG path:
 * an InputStream is decoded to SVG, then transcoded to a PictureDrawable. Manifest module parsing
 * is turned off, so Glide relies on this annotated module.
 */
package com.smart.android.image;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

import svg.SvgDecoder;
import svg.SvgDrawableTranscoder;

/**
 * 自定义Glide配置
 */
@com.bumptech.glide.annotation.GlideModule
public class GlideModule extends AppGlideModule {
    /**
     * 150 * 1024 * 1024 = 157,286,400 bytes.
     */
    private final static int DISK_CACHE_SIZE = 150 * 1024 * 1024;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // The memory cache is sized as two screens' worth of pixels.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2f)
                .build();
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        // Disk entries go to <cacheDir>/image-cache.
        builder.setDiskCache(new DiskLruCacheFactory(context.getCacheDir().getAbsolutePath(), "image-cache", DISK_CACHE_SIZE));//磁盘缓存使用固定大小
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The decoder turns an InputStream into SVG, and the transcoder turns the SVG into a
        // PictureDrawable, so SVG sources can load as PictureDrawable.
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }

    /**
     * 不解析AndroidManifest中声明的GlideModule
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
