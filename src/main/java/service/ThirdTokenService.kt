package service

import app.model.AppLink
import com.melmerix.android.networkbiz.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Links to other systems: where an app, to-do or notice opens, and a page's SSO token.
 */
interface ThirdTokenService {

    /** type: HomeMenuType (101 app, 102 to-do, 103 notice, 104 flow) */
    @FormUrlEncoded
    @POST("third/jumpUrl")
    suspend fun getJumpUrl(@Field("dataId") dataId: String, @Field("type") type: Int): Response<AppLink>

    @FormUrlEncoded
    @POST("third/token")
    suspend fun getThirdToken(@Field("url") url: String): Response<AppLink>
}
