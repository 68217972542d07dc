package cn.talverio.zti.biz.ui.book.adapter

import android.view.View
import app.model.StaffInfo
import cn.talverio.zti.biz.ext.dialPhone
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemBookMemberBinding

/**
 * The staff of a department or a search: a tap on the row picks the member, the phone icon calls them
 * (hidden when their phone is hidden or missing), the share icon opens their card.
 */
class BookMemberAdapter(
    val arrayData: List<StaffInfo>,
    val click: (item: StaffInfo) -> Unit,
    val share: (item: StaffInfo) -> Unit
) : RecyclerViewAdapter<ItemBookMemberBinding, StaffInfo>(arrayData) {

    override fun bindItem(viewBinding: ItemBookMemberBinding, position: Int, item: StaffInfo) {
        viewBinding.logoImage.setTextAndImage(item.displayName, item.avatar)
        viewBinding.nameView.text = item.displayName
        viewBinding.postView.text = item.postName
        viewBinding.companyView.text = item.organizeName ?: item.companyName
        val phone = item.phone
        viewBinding.callImage.visibility =
            if (item.isPhoneHidden || phone.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewBinding.callImage.onClick { if (phone != null) it.context.dialPhone(phone) }
        viewBinding.shareImage.onClick { share(item) }
        viewBinding.root.onClick { click(item) }
    }
}
