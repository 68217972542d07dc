package com.talverio.android.zti.ui.login.api

import app.model.KeyValue
import app.model.UserInfo
import com.melmerix.android.networkbiz.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Sign-in and account backend calls.
 */
interface UserService {

    /** password: EncryptUtils.encrypt of what was typed */
    @FormUrlEncoded
    @POST("user/login")
    suspend fun login(@Field("account") account: String, @Field("password") password: String): Response<UserInfo>

    @GET("user/info")
    suspend fun getUserInfo(): Response<UserInfo>

    /** confirms the sign-in of another device that showed the scanned code */
    @FormUrlEncoded
    @POST("user/scanLogin")
    suspend fun scanLogin(@Field("code") code: String): Response<Any?>

    /** the application asking for unified sign-in; name is its name */
    @FormUrlEncoded
    @POST("user/unifiedInfo")
    suspend fun getUnifiedInfo(@Field("code") code: String): Response<KeyValue>

    @FormUrlEncoded
    @POST("user/unifiedLogin")
    suspend fun unifiedLogin(@Field("code") code: String): Response<Any?>

    /** sends the SMS code of a password reset */
    @FormUrlEncoded
    @POST("user/resetCheck")
    suspend fun resetCheck(@Field("phone") phone: String?): Response<Any?>

    @FormUrlEncoded
    @POST("user/resetPwd")
    suspend fun resetPassword(
        @Field("phone") phone: String,
        @Field("password") password: String,
        @Field("code") code: String
    ): Response<Any?>

    @FormUrlEncoded
    @POST("user/editPwd")
    suspend fun editPassword(@Field("oldPassword") oldPassword: String, @Field("newPassword") newPassword: String): Response<Any?>
}
