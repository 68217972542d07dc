/*
 * Serializable record of one dispatch step, holding address, content, attachments, an operation
 * time, a status code and optional coordinates.
 */
package app.dispatch

import java.io.Serializable

class DispatchDetail(
    var address: String,
    var content: String,
    var dispatchCarDetailId: Long,
    var attachment: MutableList<DownloadFileInfo>?,
    var operateTime: Long,
    var status: Int,
    var dispatchCarDetailStatusIntro: String?,
    var lat: Double?,
    var lng: Double?,
) : Serializable {

    /**
     * Builds a detail that carries only time and status: text fields are empty, the id is 0, and
     * attachments, intro and coordinates are null.
     */
    constructor(operateTime: Long, status: Int) : this(
        "", "", 0, null,
        operateTime, status, null, null, null
    )
}
