/*
 * Retrofit interface for the home tab's calls: a paged news list, the fixed apps, banners,
 * portals, the morning news, and a call that marks the morning news read. Each call is a suspend
 * function returning one of the networkbiz response wrappers.
 */
package home

import app.model.CustomApp
import app.model.ImageInfo
import app.model.MorningNews
import app.model.NewsNotice
import app.model.Portal
import com.melmerix.android.networkbiz.ArrayResponse
import com.melmerix.android.networkbiz.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The home tab's backend calls.
 */
interface HomeService {

    /**
     * Retrofit leaves a null type or organizeId out of the form, so the server gets no value for
     * that filter.
     */
    @FormUrlEncoded
    @POST("home/news")
    suspend fun getInfoNewList(
        @Field("type") type: Int?,
        @Field("organizeId") orgId: Long?,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): ArrayResponse<NewsNotice>

    @GET("home/fixedApps")
    suspend fun getAppFixedList(): ArrayResponse<CustomApp>

    @GET("home/banners")
    suspend fun getBannerList(): ArrayResponse<ImageInfo>

    @GET("home/portals")
    suspend fun getOrgInfo(): ArrayResponse<Portal>

    @GET("home/morningNews")
    suspend fun queryMorningNews(): Response<MorningNews>

    @FormUrlEncoded
    @POST("home/readMorningNews")
    suspend fun readMorningNews(@Field("morningNewsId") morningNewsId: Long): Response<Any?>
}
