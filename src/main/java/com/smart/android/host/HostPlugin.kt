/*
 * A host-switching plugin whose click opens HostPluginActivity from the clicked view's context;
 * its init does nothing.
 */
package com.smart.android.host

import android.content.Context
import android.view.View
import wang.relish.genos.HttpClientProvider
import wang.relish.genos.Plugin

class HostPlugin : Plugin {
    override fun title(): String {
        return "Host切换中心"
    }

    override fun init(context: Context, brain: HttpClientProvider) {
    }

    override fun onClick(view: View) {
        HostPluginActivity.start(view.context)
    }
}
