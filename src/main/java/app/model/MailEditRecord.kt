/*
 * Serializable record of one edit action, optionally tied to an email id and folder type.
 */
package app.model

import java.io.Serializable

class MailEditRecord(
    var editType: EditType?,
    var emailId: Long? = null,
    var mailRecordType: FolderType? = null,
) : Serializable
