/*
 * Serializable holder for a single image URL string.
 */
package app.model

import java.io.Serializable

class ImageInfo(
    var imageUrl: String
) : Serializable
