/*
 * Serializable time window tagged by an integer type, with optional start and end times and a
 * description.
 */
package app.dispatch

import java.io.Serializable

class TimeRange(
    var type: Int,
    var startTime: Long? = null,
    var endTime: Long? = null,
    var intro: String?=null

) : Serializable
