/*
 * Serializable wrapper pairing a form field with its position, an optional send type and an
 * OssToken.
 */
package app.model

import app.dispatch.FormField
import java.io.Serializable

class SendItem(
    var sendType: Int?,
    var position: Int,
    var item: FormField,
    var ossToken: OssToken? = null
) : Serializable
