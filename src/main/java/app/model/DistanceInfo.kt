/*
 * Serializable pair of a name and an integer distance.
 */
package app.model

import java.io.Serializable

class DistanceInfo(
    // 实际距离
    var distance: Int,
    var name: String
) : Serializable
