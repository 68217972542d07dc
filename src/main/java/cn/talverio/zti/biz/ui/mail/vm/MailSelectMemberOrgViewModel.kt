/*
 * Loads an organization tree and its staff through BookService for a mail member picker and
 * publishes each result through LiveData. queryList starts the browse: it fetches the top level,
 * keeps only the first root, resets tagList and posts that root's child departments. queryOrgList
 * then loads any department's children and queryMemberList its staff. Both department queries
 * overwrite the shared departmentList, and beCcMember must be set before queryMemberList runs. Any
 * failure posts null.
 */
package cn.talverio.zti.biz.ui.mail.vm

import androidx.lifecycle.MutableLiveData
import service.BookService
import app.model.OrganizeNode
import app.model.Organization
import app.model.StaffInfo
import cn.talverio.zti.biz.ui.mail.MailListCache
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.requestArray
import com.melmerix.android.ui.extension.requestAsync
import kotlinx.coroutines.async

class MailSelectMemberOrgViewModel : BaseViewModel() {
    val bookService by
        lazy { createService(BookService::class.java) }
    val rootDepartmentLiveData by
        lazy { MutableLiveData<MutableList<OrganizeNode>>() }
    val departmentLiveData by
        lazy { MutableLiveData<MutableList<OrganizeNode>>() }
    val memberLiveData by
        lazy { MutableLiveData<MutableList<StaffInfo>>() }

    val departmentList by lazy { mutableListOf<OrganizeNode>() }
    val memberList by lazy { mutableListOf<StaffInfo>() }

    /** whether the picker chooses copies (its marks come from secondList) or recipients (firstList) */
    var beCcMember = false

    fun queryList() {
        requestAsync({
            val rootResponse =
                async { bookService.queryDepartments(null) }.await()
            val array = rootResponse.data?.array
            // A failed response and an empty top level both post null and return before tagList or
            // departmentList change.
            if (!rootResponse.isSuccess || array.isNullOrEmpty()) {
                rootDepartmentLiveData.value = null
                return@requestAsync
            }
            val data = array[0]
            // tagList is rebuilt to exactly two entries: a fixed root with id 0, then the first
            // top-level department, whose id falls back to 0 when null.
            tagList.clear()
            tagList.add(Organization(0, "通讯录"))
            tagList.add(Organization(data.organizeId ?: 0, data.displayName))
            val userResponse =
                async { bookService.queryDepartments(data.organizeId) }.await()
            if (!userResponse.isSuccess) {
                rootDepartmentLiveData.value = null
                return@requestAsync
            }
            val userList = userResponse.data?.array
            departmentList.clear()
            if (!userList.isNullOrEmpty()) {
                departmentList.addAll(userList)
            }
            rootDepartmentLiveData.value = departmentList
        }, {
            rootDepartmentLiveData.value = null
            false
        }, Loading.DefaultLoading)
    }


    fun queryMemberList(orgId: Long) {
        requestArray(
            {
                bookService.getMemberList(null, null, orgId, null)
            }, {
                memberList.clear()
                if (!it?.array.isNullOrEmpty()) {
                    memberList.addAll(it!!.array)
                }
                // Mark members that are already selected
                if (memberList.isNotEmpty()) {
                    for (m in memberList) {
                        // Compares by staffId and stops at the first match, so the cost is members
                        // times cached entries.
                        for (item in if (beCcMember) MailListCache.secondList else MailListCache.firstList) {
                            if (m.staffId == item.staffId) {
                                m.isChecked = true
                                break
                            }
                        }
                    }
                }
                // Posts the response array itself, which holds the same StaffInfo objects as
                // memberList, so the checked marks reach observers.
                memberLiveData.value = it?.array as MutableList<StaffInfo>?
            }, {
                memberLiveData.value = null
                false
            }
        )
    }


    fun queryOrgList(parentId: Long?) {
        requestArray(
            {
                bookService.queryDepartments(parentId)
            }, {
                departmentList.clear()
                if (!it?.array.isNullOrEmpty()) {
                    departmentList.addAll(it!!.array)
                }
                departmentLiveData.value = it?.array as MutableList<OrganizeNode>?
            }, {
                departmentLiveData.value = null
                false
            }
        )
    }

    /**
     * Filled only by queryList.
     */
    val tagList by lazy { mutableListOf<Organization>() }
}
