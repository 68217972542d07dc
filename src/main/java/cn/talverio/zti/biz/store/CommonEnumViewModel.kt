/*
 * Loads the enum list for code 101 through a lazily created service and rebuilds the public
 * `commonEnums` list in the request's result callback, so readers see an empty list until that
 * callback runs.
 */
package cn.talverio.zti.biz.store

import app.catalog.CommonEnum
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request

class CommonEnumViewModel : BaseViewModel() {

    private val service: CommonEnumService by lazy {
        createService(CommonEnumService::class.java)
    }

    val commonEnums = mutableListOf<CommonEnum>()

    fun requestTodoTypes() {
        request({
            service.getCommonEnums(101)
        }, {
            commonEnums.clear()
            // Position 0 is always this catch-all entry with code 0, so a null or empty response
            // still leaves exactly one item.
            commonEnums.add(CommonEnum(0, "全部类型"))
            commonEnums.addAll(it?.array ?: emptyList())
        })
    }

}
