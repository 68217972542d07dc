/*
 * Keeps a suspend network call with its success, error and loading handlers, so the stored
 * launcher can run the same call again.
 */
package com.melmerix.android.ui.extension

import com.melmerix.android.networkbiz.Response
import kotlinx.coroutines.Job
import app.network.NetworkException

/**
 * Deliver a retry
 */
data class Request<T>(

    val tag: String?,

    private val block: suspend () -> Response<T>,

    private val success: (T) -> Unit,

    private val error: (NetworkException) -> Boolean,

    private val show: Loading,

    private val request: (suspend () -> Response<T>, (T) -> Unit, (NetworkException) -> Boolean, Loading) -> Job
) {
    /**
     * Each call starts a fresh Job through the launcher.
     */
    fun execute() {
        request(block, success, error, show)
    }
}
