/*
 * Base activity that looks up the screen's NavigationToolbarView once and offers helpers to set
 * its title and to enable or disable its back and next buttons. Every helper uses safe calls, so
 * on layouts without the toolbar they do nothing.
 */
package com.melmerix.android.ui.internal

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.melmerix.android.ui.R
import com.melmerix.android.ui.widget.NavigationToolbarView

open class ToolbarActivity : AppCompatActivity() {

    /**
     * The lookup runs on first read and its result, null included, is kept, so the first read must
     * come after setContentView.
     */
    private val navigationToolbarLazy =
        lazy(
            initializer = { findViewById<NavigationToolbarView>(R.id.navigationToolbarView) },
        )

    protected val navigationToolbarView: NavigationToolbarView? by navigationToolbarLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The base set-up of every screen: the toolbar's back button goes back.
     */
    @CallSuper
    protected fun initBaseData() {
        setupBackClick()
    }

    fun disableBackButton() {
        navigationToolbarView?.backView?.isEnabled = false
    }

    fun disableNextButton() {
        navigationToolbarView?.nextView?.isEnabled = false
    }

    fun enableBackButton() {
        navigationToolbarView?.backView?.isEnabled = true
    }

    fun enableNextButton() {
        navigationToolbarView?.nextView?.isEnabled = true
    }

    @CallSuper
    protected fun setupBackClick() {
        // Back clicks call onBackPressed, so the activity's back handling decides what the toolbar
        // button does.
        navigationToolbarView?.onBackClickListener = { onBackPressed() }
    }

    fun setTitleEnabled(isEnable: Boolean) {
        navigationToolbarView?.titleTextView?.isEnabled = isEnable
    }

    fun setTitleRes(@StringRes resId: Int) {
        // getString throws if resId is not a string resource.
        setTitleText(text = getString(resId))
    }

    fun setTitleText(text: CharSequence?) {
        navigationToolbarView?.titleTextView?.text = text
    }

    fun setTitleVisibility(visibility: Int) {
        navigationToolbarView?.titleTextView?.visibility = visibility
    }
}
