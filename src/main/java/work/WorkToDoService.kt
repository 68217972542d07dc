package work

import app.model.TodoItem
import com.melmerix.android.networkbiz.ArrayResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * To-do backend calls.
 */
interface WorkToDoService {

    /** status 101: pending */
    @FormUrlEncoded
    @POST("todo/list")
    suspend fun getWorkTodoList(
        @Field("status") status: Int,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): ArrayResponse<TodoItem>

    /** type 0: every type; a keyword keeps the to-dos whose title holds it */
    @FormUrlEncoded
    @POST("todo/list")
    suspend fun searchWorkTodoList(
        @Field("status") status: Int,
        @Field("type") type: Int,
        @Field("keyword") keyword: String?,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): ArrayResponse<TodoItem>
}
