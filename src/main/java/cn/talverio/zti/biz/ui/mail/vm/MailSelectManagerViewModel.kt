package cn.talverio.zti.biz.ui.mail.vm

import androidx.lifecycle.MutableLiveData
import app.model.OrganizeNode
import app.model.StaffInfo
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.requestArray
import service.BookService

/**
 * The people chosen on the member picker, and the departments chosen whole.
 */
class MailSelectManagerViewModel : BaseViewModel() {
    val bookService by lazy { createService(BookService::class.java) }

    /** the people chosen */
    val selectList = mutableListOf<StaffInfo>()

    /** the ids of the departments chosen whole */
    val selectOrgMap = mutableMapOf<Long?, Long?>()

    /** the staff a department added to selectList */
    val orgMemberData = MutableLiveData<List<StaffInfo>?>()

    /** adds the department's staff not yet chosen */
    fun loadOrgMembers(organizeNode: OrganizeNode) {
        requestArray({ bookService.getMemberList(null, null, organizeNode.organizeId, null) }, { data ->
            val added = data.array.filter { member -> selectList.none { it.staffId == member.staffId } }
            added.forEach { it.isChecked = true }
            selectList.addAll(added)
            orgMemberData.value = added
        }, {
            selectOrgMap.remove(organizeNode.organizeId)
            orgMemberData.value = null
            false
        })
    }
}
