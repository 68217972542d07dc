package com.talverio.android.zti.ui.mine.api

import com.melmerix.android.networkbiz.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Sends the user's feedback.
 */
interface FeedbackService {

    /** images: the uploaded pictures' URLs, comma-separated */
    @FormUrlEncoded
    @POST("feedback/submit")
    suspend fun submit(@Field("content") content: String, @Field("images") images: String): Response<Any?>
}
