package catalog

import java.io.Serializable

/**
 * Whom a reply goes to: the sender alone, or the sender with the other recipients (and the copies).
 */
sealed class ReplyType(var type: Int, var name: String) : Serializable {
    object ReplySender : ReplyType(0, "回复发件人")

    object ReplyAll : ReplyType(1, "回复所有人")
}
