package service

import app.model.OrganizeNode
import com.melmerix.android.networkbiz.ArrayResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Address-book backend calls.
 */
interface BookService {

    /** the organisations under parentId; null gives the root */
    @FormUrlEncoded
    @POST("book/organizes")
    suspend fun queryDepartments(@Field("parentId") parentId: Long?): ArrayResponse<OrganizeNode>
}
