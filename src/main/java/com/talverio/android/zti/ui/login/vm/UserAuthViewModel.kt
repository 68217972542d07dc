/*
 * Wraps the backend sign-in and account calls in request and turns each success into a LiveData
 * value that the screens observe. Password sign-in and the user lookup post the returned UserInfo.
 * Scan and unified confirmation, the reset check, the reset and the password change post only
 * true; nothing here ever posts false. All calls share one service and one failure handler.
 */
package com.talverio.android.zti.ui.login.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model.KeyValue
import app.model.UserInfo
import app.network.NetworkException
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import com.talverio.android.zti.ui.login.api.UserService

/**
 * Sign-in, the signed-in user and the password changes of the login screens. A refused request
 * shows the server's message.
 */
class UserAuthViewModel : BaseViewModel() {

    /**
     * Created on first use, so the service is built only once a request is made.
     */
    private val service by lazy { createService(UserService::class.java) }

    /** the signed-in user, with the token, of a password sign-in */
    val loginResult = MutableLiveData<UserInfo?>()

    val userInfo = MutableLiveData<UserInfo?>()

    /** true once a scanned or unified sign-in was confirmed */
    val confirmResult = MutableLiveData<Boolean>()

    val authInfo = MutableLiveData<KeyValue?>()

    val accountCheck = MutableLiveData<Boolean?>()

    private val reset = MutableLiveData<Boolean?>()

    private val editPwd = MutableLiveData<Boolean>()

    /**
     * Read-only view of reset, so only this class can post the result.
     */
    fun resetResult(): LiveData<Boolean?> = reset

    fun editPwdResult(): LiveData<Boolean> = editPwd

    /**
     * Shared by every request in this class; a null server message is shown as an empty string.
     */
    private val showRefusal: (NetworkException) -> Boolean = {
        showMessage(it.message.orEmpty())
        true
    }

    fun login(account: String, encryptedPwd: String) {
        request({ service.login(account, encryptedPwd) }, { loginResult.value = it }, showRefusal)
    }

    fun fetchUserInfo() {
        request({ service.getUserInfo() }, { userInfo.value = it }, showRefusal)
    }

    fun loginByScan(code: String) {
        request({ service.scanLogin(code) }, { confirmResult.value = true }, showRefusal)
    }

    fun fetchAuthInfo(code: String) {
        request({ service.getUnifiedInfo(code) }, { authInfo.value = it }, showRefusal)
    }

    fun loginByUnified(code: String) {
        request({ service.unifiedLogin(code) }, { confirmResult.value = true }, showRefusal)
    }

    fun requestReset(phone: String?) {
        // Retrofit leaves a null field out of the form, so a null phone is sent without the phone
        // field.
        request({ service.resetCheck(phone) }, { accountCheck.value = true }, showRefusal)
    }

    /**
     * md5Pwd is sent in the password field exactly as given; any hashing is up to the caller.
     */
    fun resetPassword(phone: String, md5Pwd: String, smsCode: String) {
        request({ service.resetPassword(phone, md5Pwd, smsCode) }, { reset.value = true }, showRefusal)
    }

    fun editPassword(oldPwd: String, newPwd: String) {
        request({ service.editPassword(oldPwd, newPwd) }, { editPwd.value = true }, showRefusal)
    }
}
