/*
 * Base fragment that finds the NavigationToolbarView inside its own view on first use and keeps
 * that result.
 */
package com.melmerix.android.ui.internal

import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.melmerix.android.ui.R
import com.melmerix.android.ui.widget.NavigationToolbarView

open class ToolbarFragment : Fragment() {

    /**
     * Reading it before the fragment has a view stores null for good.
     */
    private val navigationToolbarLazy =
        lazy(
            initializer = { view?.findViewById<NavigationToolbarView>(R.id.navigationToolbarView) },
        )

    protected val navigationToolbarView by navigationToolbarLazy

    @CallSuper
    protected fun onToolbarViewCreated(view: View) {
        // no op
    }

    @CallSuper
    protected fun initBaseViews(view: View) {
        onToolbarViewCreated(view)
    }

}
