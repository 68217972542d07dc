package cn.talverio.zti.biz.store

import app.catalog.CommonEnum
import com.melmerix.android.networkbiz.ArrayResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The backend's enumerations.
 */
interface CommonEnumService {

    /** kind 101: the to-do types */
    @FormUrlEncoded
    @POST("common/enums")
    suspend fun getCommonEnums(@Field("kind") kind: Int): ArrayResponse<CommonEnum>
}
