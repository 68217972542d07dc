package service

import app.model.MailingGroup
import app.model.OrganizeNode
import app.model.StaffInfo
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

    /** staff of an organisation (null: all), paged (null: all), filtered by a keyword */
    @FormUrlEncoded
    @POST("book/staffs")
    suspend fun getMemberList(
        @Field("page") page: Int?,
        @Field("size") size: Int?,
        @Field("organizeId") orgId: Long?,
        @Field("keyword") keyword: String?
    ): ArrayResponse<StaffInfo>

    /** the groups of mailing addresses (name, address, post code, phones), paged, filtered by a keyword */
    @FormUrlEncoded
    @POST("book/addresses")
    suspend fun getMailingAddresses(
        @Field("page") page: Int,
        @Field("size") size: Int,
        @Field("keyword") keyword: String?
    ): ArrayResponse<MailingGroup>
}
