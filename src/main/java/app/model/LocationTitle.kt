/*
 * Serializable pairing of an integer location with a title string.
 */
package app.model

import java.io.Serializable

class LocationTitle(
    var location: Int,
    var title: String
) : Serializable
