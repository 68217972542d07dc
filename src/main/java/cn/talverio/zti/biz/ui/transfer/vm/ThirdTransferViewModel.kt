/*
 * Works out where an external link should lead and what role the current user holds, and hands
 * both results to observers through event channels. The role comes from two car-service checks run
 * in parallel and ranked approver, then driver, then plain user. If the checks fail, a null role
 * is posted. A jump target is fetched by id and type, then kept in jumpBean and posted. Marking a
 * notice as read is fire-and-forget.
 */
package cn.talverio.zti.biz.ui.transfer.vm

import app.dispatch.UserRole
import app.model.AppLink
import msg.MsgService
import service.ThirdTokenService
import usingcar.UsingCarService
import com.smart.android.eventbus.LiveEventChannel
import com.melmerix.android.networkbiz.event.EventCodes
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import com.melmerix.android.ui.extension.requestAsync
import kotlinx.coroutines.async

/**
 * 外部跳转 VM
 */
class ThirdTransferViewModel : BaseViewModel() {

    private val msgService by lazy { createService(MsgService::class.java) }

    private val thirdTransferService by lazy { createService(ThirdTokenService::class.java) }

    private val mUsingCarService by lazy { createService(UsingCarService::class.java) }

    val urlLiveData by lazy {
        LiveEventChannel<AppLink?>()
    }
    val judgeIdentityLiveData by lazy {
        LiveEventChannel<Int?>()
    }

    var jumpBean: AppLink? = null

    //并行查询两种身份,按优先级发送用户身份
    fun judgeIdentityWithCar() {
        // Both checks start before either is awaited, so the wait is only as long as the slower
        // one.
        requestAsync({
            val first = async {
                mUsingCarService.judgeIdentityFirst()
            }

            val second = async {
                mUsingCarService.judgeIdentitySecond()
            }

            val firstData = first.await()
            val secondData = second.await()

            // Approver takes priority even when the driver check is also active.
            if (firstData?.data?.isActive == true) {
                //审批人身份
                judgeIdentityLiveData.post(UserRole.Approver.type)
            } else {
                if (secondData?.data?.isActive == true) {
                    //司机身份
                    judgeIdentityLiveData.post(UserRole.Driver.type)
                } else {
                    //普通身份
                    judgeIdentityLiveData.post(UserRole.User.type)
                }
            }
        }, {
            // A null role tells observers that the role check failed.
            judgeIdentityLiveData.post(null)
            false
        }, Loading.DefaultLoading)
    }

    fun queryJumpUrl(dataId: String, type: Int) {
        request({ thirdTransferService.getJumpUrl(dataId, type) }, {
            // jumpBean keeps the latest target so it can be read without observing, and it is
            // reset to null on failure.
            jumpBean = it
            urlLiveData.post(it)
        }, {
            jumpBean = null
            // Observers never see this one error code, so they get no null event for it.
            if (it.errCode != EventCodes.ERROR_40001_SUPPLIER.code) {
                //该错误码内部拦截处理,不发送event事件
                urlLiveData.post(null)
            }
            false
        })
    }

    fun readMsg(noticeId: Long?) {
        // A null id sends no request at all.
        if (noticeId == null) return
        request({
            msgService.readMsg(noticeId)
        }, success = {}, error = { false }, show = Loading.DefaultLoading)
    }
}
