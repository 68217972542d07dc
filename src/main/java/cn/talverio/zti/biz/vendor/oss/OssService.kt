package cn.talverio.zti.biz.vendor.oss

import app.model.OssToken
import com.melmerix.android.networkbiz.Response
import retrofit2.http.GET

/**
 * The upload credential (STS token, endpoint, bucket, folder and the domain of uploaded files).
 */
interface OssService {

    @GET("oss/token")
    suspend fun getOssToken(): Response<OssToken>
}
