package com.smart.android.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type ImageRequestManager keeps (Glide's generated API calls it GlideOptions).
 */
public final class ImageRequestOptions extends RequestOptions {
}
