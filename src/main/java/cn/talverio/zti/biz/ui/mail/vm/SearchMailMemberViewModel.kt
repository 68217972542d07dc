package cn.talverio.zti.biz.ui.mail.vm

import app.model.StaffInfo
import com.melmerix.android.ui.BaseViewModel

/**
 * The people checked on the member search, by staff id.
 */
class SearchMailMemberViewModel : BaseViewModel() {
    val selectedMembers = linkedMapOf<Long?, StaffInfo>()
}
