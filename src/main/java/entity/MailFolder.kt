package entity

import app.model.FolderType

/**
 * A folder of the mailbox drawer and the number shown beside it.
 */
class MailFolder(var type: FolderType, var count: Int = 0) {
    val name: String get() = type.name
}
