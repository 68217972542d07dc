package com.melmerix.android.ui.extension

import app.network.NetworkFacade

sealed class ToastEvent {
    /**
     * Simple prompts
     */
    class ToastText(override val text: String?) : ToastEvent()

    /**
     * Retry using the specified label based on the last request
     */
    class ToastRetry<T>(
        override val text: String? = "",
        private val request: Request<T>
    ) : ToastEvent() {
        fun retry() {
            // With a null tag, retry does nothing; otherwise the tag becomes the log tag before
            // the request runs again.
            request.tag?.also {
                NetworkFacade.instance.setLogTag(it)
                request.execute()
            }
        }
    }

    /**
     * It does not work in retry scenarios
     */
    class ToastDefault(override val text: String? = "") : ToastEvent()

    /**
     * Abstract properties
     */
    abstract val text: String?
}
