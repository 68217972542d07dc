package com.talverio.android.zti.ui.push

import com.melmerix.android.networkbiz.Response
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Uploads the device's push token.
 */
interface PushTokenApi {

    /** deviceModel: manufacturer and model; staffId: the signed-in staff member */
    @FormUrlEncoded
    @POST("push/saveToken")
    fun savePushToken(
        @Field("deviceModel") deviceModel: String,
        @Field("deviceToken") deviceToken: String,
        @Field("staffId") staffId: String
    ): Call<Response<Any>>
}
