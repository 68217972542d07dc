/*
 * Runs network calls in viewModelScope for a BaseViewModel, showing the Loading before each call
 * and hiding it afterwards. request runs the block and sends the data of a successful response to
 * success. A failed response goes first to the caller's error callback, and common handling runs
 * only if that callback returns false. Thrown exceptions become NetworkException codes: -2 for
 * connection problems, the HTTP status for HttpException, and -1 otherwise. If no callback handles
 * them, they are posted as UiEvent.Failure. requestArray is request typed for ArrayResponse, and
 * requestAsync applies the same exception mapping through a CoroutineExceptionHandler.
 */
package com.melmerix.android.ui.extension

import androidx.lifecycle.viewModelScope
import app.network.NetworkException
import app.network.NetworkFacade
import com.melmerix.android.networkbiz.ArrayData
import com.melmerix.android.networkbiz.ArrayResponse
import com.melmerix.android.networkbiz.Response
import com.melmerix.android.startup.info
import com.melmerix.android.ui.BaseViewModel
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.HttpException

fun <T> BaseViewModel.createService(service: Class<T>): T {
    return NetworkFacade.instance.createService(service)
}

fun <T> BaseViewModel.createServiceByHost(hostKey: String, service: Class<T>): T {
    return NetworkFacade.instance.createServiceForHost(hostKey, service)
}

/**
 * The error callback returns true to say it handled the failure, which suppresses the common
 * handling. The default returns false.
 */
fun <T> BaseViewModel.request(
    block: suspend () -> Response<T>,
    success: (T) -> Unit = {},
    error: (NetworkException) -> Boolean = { false },
    show: Loading = Loading.LoadingWithMessage()
): Job = viewModelScope.launch {
    // showLoading sits inside runCatching, so an exception thrown there also reaches onFailure.
    runCatching {
        info(block::class.java.name, "start request...")
        showLoading(show)
        block()
    }.onSuccess {
        // Hiding the loading before branching means it is hidden for both successful and failed
        // responses.
        hideLoading(show)
        if (it.isSuccess) {
            info(block::class.java.name, "request finish [success] ${it.data}")
            success(it.data)
        } else {
            com.melmerix.android.startup.error(block::class.java.name, "request finish [failure] $it")
            if (!error(NetworkException(it.code, it.message))) {
                // 如果错误自己没有处理，再走公共错误处理
                // 对无效参数做特殊处理
                if (!it.isValidationSuccess) {
                    // A null type, or any type other than 101 or 102, gets no common handling.
                    when (it.validation?.type) {
                        102 -> {
                            it.validation?.content?.let {
                                // Here it is the validation content, which shadows the response.
                                showMessage(it)
                            }
                        }

                        101 -> {
                            // The retry toast carries the original block, callbacks and loading
                            // together with a reference to request itself.
                            showToastResult(
                                ToastEvent.ToastRetry(
                                    it.message,
                                    Request(
                                        it.validation?.mark,
                                        block,
                                        success,
                                        error,
                                        show,
                                        this@request::request
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
        // This reset to UiEvent.Empty runs after any returned response, but not on the exception
        // path.
        uiEvent().value = UiEvent.Empty
    }.onFailure {
        hideLoading(show)
        // runCatching also catches cancellation, so it is rethrown here rather than reported as a
        // network error.
        if (it is CancellationException) throw it
        com.melmerix.android.startup.error(block::class.java.name, "request finish [exception] $it")
        // For example, a SocketTimeoutException maps to code -2 with no message, and an HTTP 404
        // maps to code 404 with its message.
        val networkException = when (it) {
            is MalformedURLException,
            is ConnectException,
            is SocketTimeoutException,
            is UnknownHostException -> {
                NetworkException(-2)
            }

            is HttpException -> {
                NetworkException(it.code(), it.message())
            }

            else -> {
                NetworkException(-1, it.message)
            }
        }
        // A null message is posted as an empty string.
        if (!error(networkException)) {
            // 如果错误自己没有处理，再走公共错误处理
            uiEvent().value =
                UiEvent.Failure(
                    networkException.errCode,
                    networkException.message ?: ""
                )
        }
    }
}

/**
 * This type-checks only because ArrayResponse<T> is a Response whose data is ArrayData<T>, so
 * success receives the whole ArrayData.
 */
fun <T> BaseViewModel.requestArray(
    block: suspend () -> ArrayResponse<T>,
    success: (ArrayData<T>) -> Unit = {},
    error: (NetworkException) -> Boolean = { false },
    show: Loading = Loading.LoadingWithMessage()
) = request(block, success, error, show)

/**
 * There is no success callback: the block runs with the coroutine scope as its receiver and
 * handles its own results.
 */
fun BaseViewModel.requestAsync(
    block: suspend CoroutineScope.() -> Unit,
    error: (NetworkException) -> Boolean,
    show: Loading = Loading.LoadingWithMessage()
) = viewModelScope.launch(
    CoroutineExceptionHandler { _, it ->
        hideLoading(show)
        // The mapping matches request. A CoroutineExceptionHandler is not called for cancellation,
        // so no explicit rethrow is needed.
        val networkException = when (it) {
            is MalformedURLException,
            is ConnectException,
            is SocketTimeoutException,
            is UnknownHostException -> {
                NetworkException(-2)
            }

            is HttpException -> {
                NetworkException(it.code(), it.message())
            }

            else -> {
                NetworkException(-1, it.message)
            }
        }
        if (!error(networkException)) {
            // 如果错误自己没有处理，再走公共错误处理
            uiEvent().value =
                UiEvent.Failure(
                    networkException.errCode,
                    networkException.message ?: ""
                )
        }
    }
) {
    // getOrThrow rethrows any failure, so it reaches the handler above.
    kotlin.runCatching {
        showLoading(show)
        block()
        // This runs only if the block completes. When the block throws, the handler hides the
        // loading instead.
        hideLoading(show)
    }.getOrThrow()
}
