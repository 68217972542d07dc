/*
 * Two PermissionX callbacks for a location request, one that explains and asks again after a
 * denial and one that sends the user to settings. Both build their dialog texts from the fragment
 * they hold.
 */
package cn.talverio.zti.biz.ext

import androidx.fragment.app.Fragment
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.talverio.zti.biz.R

/** Tells why location is asked when it was denied, and asks again. */
class LocationDeniedTipHandler(private val fragment: Fragment) : ExplainReasonCallback {
    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        // Both dialogs show the same location tip; only the positive button's text differs between
        // them.
        scope.showRequestReasonDialog(
            deniedList, fragment.getString(R.string.permission_tip_location),
            fragment.getString(R.string.ensure), fragment.getString(R.string.cancel)
        )
    }
}

/** Leads to the app's settings when location was denied for good. */
class LocationForwardTipHandler(private val fragment: Fragment) : ForwardToSettingsCallback {
    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        // Fragment.getString needs the fragment attached to a context, so this must run while the
        // fragment is attached.
        scope.showForwardToSettingsDialog(
            deniedList, fragment.getString(R.string.permission_tip_location),
            fragment.getString(R.string.permission_to_setting), fragment.getString(R.string.cancel)
        )
    }
}
