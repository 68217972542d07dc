/*
 * Loads departments for an address-book screen: it fetches the top-level organizations, keeps the
 * first as a breadcrumb after a root entry, then fetches that organization's children and
 * publishes them through LiveData. A failed or empty result posts null.
 */
package cn.talverio.zti.biz.ui.book.vm

import androidx.lifecycle.MutableLiveData
import app.model.OrganizeNode
import app.model.Organization
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.requestAsync
import service.BookService
import kotlinx.coroutines.async

class BookManagerViewModel : BaseViewModel() {
    val bookService: BookService by lazy { createService(BookService::class.java) }

    /**
     * 组织机构
     */
    val departmentLiveData: MutableLiveData<List<OrganizeNode>> by lazy { MutableLiveData<List<OrganizeNode>>() }
    /**
     * Cleared and refilled on each successful child query, then posted as the LiveData value.
     */
    val departmentList: MutableList<OrganizeNode> by lazy { mutableListOf() }

    val bookNavigationList: MutableList<Organization> by lazy { mutableListOf() }

    fun queryList() {
        requestAsync({
            val response = async { bookService.queryDepartments(null) }.await()
            val array = response.data?.array
            // A failed or empty top-level query skips the second request and leaves
            // bookNavigationList unchanged.
            if (response.isSuccess.not() || array.isNullOrEmpty()) {
                departmentLiveData.value = null
                return@requestAsync
            }
            // 取数组中的第一项
            val firstOrganize = array!![0]
            bookNavigationList.clear()
            bookNavigationList.add(Organization(0, "通讯录"))
            // A null organizeId becomes 0L, the same id as the root entry.
            bookNavigationList.add(Organization(firstOrganize.organizeId ?: 0L, firstOrganize.displayName))
            // 根据第一项的Id查询他的子节点
            val returnedResponse = async { bookService.queryDepartments(firstOrganize.organizeId) }.await()
            if (returnedResponse.isSuccess) {
                departmentList.clear()
                // A successful response with no array posts an empty list, not null.
                returnedResponse.data?.array?.run { departmentList.addAll(this) }
                departmentLiveData.value = departmentList
            } else {
                departmentLiveData.value = null
            }
        }, error = {
            departmentLiveData.value = null
            false
        }, show = Loading.DefaultLoading)
    }
}
