/*
 * Loads an organisation's child departments and a paged member list through BookService, keeping
 * the results in shared mutable lists and posting true or false on a LiveData for each outcome.
 * Both queries increment count on success and on failure, so callers can tell how many requests
 * have finished. Member paging state comes from findPage and putPage.
 */
package cn.talverio.zti.biz.ui.book.vm

import androidx.lifecycle.MutableLiveData
import cn.talverio.zti.core.ui.BaseRecyclerViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import app.model.Organization
import app.model.OrganizeNode
import app.model.StaffInfo
import service.BookService

class BookViewModel : BaseRecyclerViewModel() {
    /** 通讯录接口 */
    val bookService by lazy { createService(BookService::class.java) }
    /** 组织树加载结果 */
    val treesLiveData by lazy { MutableLiveData<Boolean>() }
    /** 成员列表加载结果 */
    val memberLiveData by lazy { MutableLiveData<Boolean>() }
    /** 标签列表*/
    val tagList by lazy { mutableListOf<Organization>() }
    /** 部门列表*/
    val departmentList by lazy { mutableListOf<OrganizeNode>() }
    /** 成员列表 */
    val memberList by lazy { mutableListOf<StaffInfo>() }
    /** 已完成的请求次数 */
    var count = 0

    /** 查询指定所属组织的下级组织树*/
    fun queryOrgList(parentId: Long?) {
        // The success branch replaces departmentList wholesale, so a null or empty array leaves it
        // empty rather than holding the previous parent's departments.
        request({ bookService.queryDepartments(parentId) }, { data ->
            departmentList.clear()
            data?.array?.takeIf { it.isNotEmpty() }?.run {
                departmentList.addAll(this)
            }
            ++count
            treesLiveData.value = true
        }, {
            ++count
            treesLiveData.value = false
            false
        }, Loading.DefaultLoading)
    }

    /** 查询指定组织的成员列表 */
    fun queryMemberList(isRefresh: Boolean, orgId: Long) {
        val page = findPage()
        // A refresh resets the page before page.next() is read, so the request starts again from
        // the first page.
        if(isRefresh){
            page.reset()
        }
        request({ bookService.getMemberList(page.next(), page.size, orgId, null) }, { data ->
            if(data !=null){
                putPage(page = data.toPage())
                // Clearing only on refresh lets later pages append to the members already loaded.
                if (isRefresh) memberList.clear()
                if (data.array.isNotEmpty()) {
                    memberList.addAll(data.array)
                }
                ++count
                memberLiveData.value = true
                finishLoading()
                notifyDataSetChanged()
            }
        }, {
            // Failure also calls finishLoading and increments count, matching the success path.
            finishLoading()
            ++count
            memberLiveData.value = false
            false
        }, Loading.DefaultLoading)
    }
}
