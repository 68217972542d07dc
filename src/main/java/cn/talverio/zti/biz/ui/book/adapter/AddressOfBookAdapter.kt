/*
 * Shows a list of mail addresses in two row layouts, heading rows and detail rows, chosen per item
 * by its mType. getItemViewType reads that type from the same list given to the base adapter, and
 * viewBindingMap pairs each type with a binding class, so onBindView fills whichever binding
 * arrives.
 */
package cn.talverio.zti.biz.ui.book.adapter

import androidx.viewbinding.ViewBinding
import app.model.MailAddress
import com.melmerix.android.ui.RecyclerViewMultiAdapter
import com.talverio.zti.biz.databinding.ItemAddressBookContentBinding
import com.talverio.zti.biz.databinding.ItemAddressBookTitleBinding

class AddressOfBookAdapter(val arrayData: List<MailAddress>): RecyclerViewMultiAdapter<MailAddress>(arrayData) {

    override fun viewBindingMap(): Map<Int, Class<out ViewBinding>> {
        // Keys must match the mType values in the data: 0 gives an address detail row, 1 gives a
        // heading row.
        return mapOf(
            0 to ItemAddressBookContentBinding::class.java,
            1 to ItemAddressBookTitleBinding::class.java
        )
    }

    override fun onBindView(viewBinding: ViewBinding, position: Int, item: MailAddress) {
        if(viewBinding is ItemAddressBookContentBinding) {
            viewBinding.titleView.text = item.name
            viewBinding.addressView.text = item.address
            // A null or empty field shows "-" after its label, so a missing zipCode renders as
            // "邮编: -".
            viewBinding.zipCodeView.text = "邮编: ${if (item.zipCode.isNullOrEmpty()) "-" else item.zipCode}"
            viewBinding.areaCodeView.text = "区号: ${if (item.areaCode.isNullOrEmpty()) "-" else item.areaCode}"
            viewBinding.landLineView.text = "办公电话: ${if (item.landLine.isNullOrEmpty()) "-" else item.landLine}"
            viewBinding.faxView.text = "传真号: ${if (item.fax.isNullOrEmpty()) "-" else item.fax}"
        }else if(viewBinding is ItemAddressBookTitleBinding) {
            viewBinding.titleView.text = item.name
        }
    }

    override fun getItemViewType(position: Int): Int {
        return arrayData[position].mType
    }
}
