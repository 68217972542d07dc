/*
 * Serializable notice record whose read and jump flags are true only when the stored integer
 * equals 1.
 */
package app.model

import java.io.Serializable

class Notice(var noticeId: Long, var content: String, var title: String, var ynRead: Int, var createTime: Long, var jump: Int) : Serializable {
    val isRead: Boolean
        get() = ynRead == 1

    val isJump: Boolean
        get() = jump == 1
}
