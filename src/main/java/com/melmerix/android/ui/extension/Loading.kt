/*
 * Describes a loading indicator by its message and visibility. Both subtypes are visible and
 * differ only in their message text.
 */
package com.melmerix.android.ui.extension

sealed class Loading(val message: String, val isVisible: Boolean) {

    object DefaultLoading : Loading("", true)

    class LoadingWithMessage(message: String = "") : Loading(message, true)

}
