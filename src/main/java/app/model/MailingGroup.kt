/*
 * Named, serializable group of mail addresses, whose address list may be null.
 */
package app.model

import java.io.Serializable

class MailingGroup(
    var name: String,
    var mailingAddressList: List<MailAddress>?
) : Serializable
