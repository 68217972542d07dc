/*
 * Singleton content kinds coded 101 to 103; both fields are var, so any assignment mutates the
 * shared object.
 */
package app.catalog

import java.io.Serializable

sealed class ContentType(var type: Int, var name: String) : Serializable {

    // These objects are ContentType instances.

    object FileContent : ContentType(101, "文件")

    object NoticeContent : ContentType(102, "通知")

    object PartyContent : ContentType(103, "党群")

}
