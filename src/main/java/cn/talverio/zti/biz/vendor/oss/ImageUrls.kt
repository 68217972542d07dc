/*
 * Builds OSS image-processing URLs by appending an x-oss-process query to an image address, either
 * for resizing and cropping or for recompressing at a chosen quality. Both functions keep
 * auto-orientation and the source format.
 */
package cn.talverio.zti.biz.vendor.oss

import com.smart.android.image.ImageQuality
import java.util.Locale

/**
 * 阿里云图片压缩及裁剪的 uri 拼接。<br/>
 * 示例：http://xxx.jpg?x-oss-process=image/resize,w_90,h_90,m_fill/auto-orient,1/quality,q_100/format,src
 *
 * @param url            原始图片地址
 * @param width          要调整的宽度
 * @param height         要调整的高度
 */
fun buildResizeUrl(url: String?, width: Int, height: Int): String? {
    if (url.isNullOrEmpty()) return null
    return String.format(
        Locale.getDefault(), "%s?x-oss-process=image/resize,w_%d,h_%d,m_fill/auto-orient,1/quality,q_100/format,src",
        url, width, height
    )
}

/**
 * 阿里云图片压缩的 uri 拼接。<br/>
 * 示例：http://xxx.jpg?x-oss-process=image/auto-orient,1/quality,q_75/format,src
 *
 */
fun buildQualityUrl(url: String?, quality: ImageQuality?): String? {
    // Only null is returned early. An empty string still gets the query appended.
    if (url == null) return url;
    val formatStr: String

    // A null quality, or any value not listed, returns the URL unchanged.
    when (quality) {
        ImageQuality.QualityLOW -> {
            formatStr = "%s?x-oss-process=image/auto-orient,1/quality,q_25/format,src"
        }
        ImageQuality.Quality30 -> {
            formatStr = "%s?x-oss-process=image/auto-orient,1/quality,q_30/format,src"
        }

        ImageQuality.Quality50 -> {
            formatStr = "%s?x-oss-process=image/auto-orient,1/quality,q_50/format,src"
        }

        ImageQuality.Quality75 -> {
            formatStr = "%s?x-oss-process=image/auto-orient,1/quality,q_75/format,src"
        }

        else -> {
            return url
        }
    }
    return String.format(formatStr, url)

}
