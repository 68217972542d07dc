/*
 * Serializable contact record with postal, phone and fax fields plus an integer mType.
 */
package app.model

import java.io.Serializable

class MailAddress(
    var name: String,
    var address: String,
    var zipCode: String,
    var areaCode: String,
    var landLine: String,
    var fax: String,
    var mType: Int
) : Serializable {
    /**
     * The name-only form leaves every other text field empty and sets mType to 1.
     */
    constructor(name: String) : this(name, "", "", "", "", "", 1)
}
