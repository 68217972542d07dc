/*
 * Draws the user from PreferenceStore at once. It then asks UserAuthViewModel for the current
 * record and, when a non-null record arrives, stores it and redraws, which keeps the stored copy
 * in step with the server. The observer is tied to viewLifecycleOwner, so it stops when the view
 * is destroyed.
 */
package com.talverio.android.zti.ui.mine.page

import android.content.Intent
import android.view.View
import app.model.UserInfo
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.core.ui.BaseWithThemeFragment
import com.melmerix.android.ui.extension.onClick
import com.talverio.android.zti.databinding.FragmentMeBinding
import com.talverio.android.zti.ui.login.page.EditPwdActivity
import com.talverio.android.zti.ui.login.page.LoginActivity
import com.talverio.android.zti.ui.login.vm.UserAuthViewModel

/**
 * The "Mine" tab: the signed-in user, as stored at sign-in and then as the server has it now; the password
 * change, the feedback form and signing out.
 */
class MeFragment : BaseWithThemeFragment<UserAuthViewModel, FragmentMeBinding>() {

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        showUser(PreferenceStore.getUser())
        viewModel.userInfo.observe(viewLifecycleOwner) { user ->
            if (user != null) {
                PreferenceStore.saveUser(user)
                showUser(user)
            }
        }
        viewModel.fetchUserInfo()
        viewBinding.editPwdView.onClick { startActivity(Intent(requireContext(), EditPwdActivity::class.java)) }
        viewBinding.feedBackView.onClick { startActivity(Intent(requireContext(), FeedBackActivity::class.java)) }
        viewBinding.logoutView.onClick {
            // Clears the store before opening the login screen, then finishes the host activity so
            // that pressing back does not return to it.
            PreferenceStore.clear()
            startActivity(Intent(requireContext(), LoginActivity::class.java))
            requireActivity().finish()
        }
    }

    private fun showUser(user: UserInfo?) {
        viewBinding.avatarView.setTextAndImage(user?.name, user?.avatar)
        viewBinding.nameView.text = user?.name
        // Joins only the parts that are not null. For example, organizeName "Sales" with no
        // postName gives "Sales", and both null gives an empty text.
        viewBinding.postView.text = listOfNotNull(user?.organizeName, user?.postName).joinToString(" · ")
        viewBinding.companyView.text = user?.companyName
        viewBinding.phoneView.text = user?.phone
    }
}
