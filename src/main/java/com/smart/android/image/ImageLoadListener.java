/*
 * Callbacks relaying load success and failure to callers without exposing Glide types.
 */
package com.smart.android.image;

import android.graphics.drawable.Drawable;

/**
 * 提供自定义的图片加载监听回调，方便上层使用
 */
public interface ImageLoadListener {
    boolean onResourceReady(Drawable resource, boolean isFirstResource);

    boolean onLoadFailed(boolean isFirstResource);

}
