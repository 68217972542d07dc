package msg

import app.model.IntHolder
import com.melmerix.android.networkbiz.Response
import retrofit2.http.GET

/**
 * Message backend calls.
 */
interface MsgService {

    @GET("msg/unreadCount")
    suspend fun getUnreadCount(): Response<IntHolder>
}
