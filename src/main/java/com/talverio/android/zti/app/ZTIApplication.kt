/*
 * The application entry point. onCreate starts the startup manager, configures the shared network
 * client with a header interceptor and a signature interceptor, makes sure a device id exists and
 * records the version name. It then hooks foreground transitions to an auto-clock call and starts
 * the image loader. It also serves ConfigListener callers with a lazily created EventViewModel and
 * with per-context loading dialogs kept in a weak map.
 */
package com.talverio.android.zti.app

import android.app.Activity
import android.app.Application
import android.content.Context
import app.network.NetworkFacade
import cn.talverio.zti.biz.config.ConfigListener
import cn.talverio.zti.biz.config.EventViewModel
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.biz.ui.attendance.vm.AttendanceQuickClockViewModel
import cn.talverio.zti.core.utils.AppFrontBackHelper
import com.melmerix.android.startup.StartupManager
import com.melmerix.android.startup.StartupProvider
import com.melmerix.android.ui.ContextInitializer
import com.smart.android.dialog.LoadingDialog
import com.smart.android.image.ImageLoader
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.WeakHashMap

/**
 * The ZTI application: starts the storage, host and network stacks, shares one EventViewModel
 * with the screens and shows their loading dialog.
 */
class ZTIApplication : Application(), StartupProvider, ConfigListener, ContextInitializer {

    override val isEnabled: Boolean
        get() = true

    /**
     * Created on the first getViewModel call, then reused for the life of the process.
     */
    private val eventViewModel by lazy { ConfigListener.Factory.createViewModel(this) }

    /**
     * Both the keys and the values are weak, so neither a closed screen nor its dialog is held
     * here; each context has at most one dialog.
     */
    private val loadingDialogs = WeakHashMap<Context, WeakReference<LoadingDialog>>()

    override fun onCreate() {
        super.onCreate()
        StartupManager.init(this)
        NetworkFacade.instance.initClient { builder ->
            // the headers first: SignatureInterceptor signs with their randomseed
            builder.addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // header() replaces any header of the same name already on the request.
                CommonHeaders.buildHeaders().forEach { (name, value) -> request.header(name, value) }
                chain.proceed(request.build())
            }
            builder.addInterceptor(SignatureInterceptor.create())
        }
        // A random UUID is stored only when no id exists yet, so the id stays the same on later
        // launches.
        if (PreferenceStore.getDeviceId().isNullOrEmpty()) {
            PreferenceStore.setDeviceId(UUID.randomUUID().toString())
        }
        PreferenceStore.setAppVersionName(StartupManager.versionName)
        registerActivityLifecycleCallbacks(object : AppFrontBackHelper() {
            override fun onForeground() {
                // Each return to the foreground calls autoClock on the single application-scoped
                // instance.
                ApplicationScopeViewModelProvider.get(AttendanceQuickClockViewModel::class.java).autoClock()
            }

            override fun onBackground() {
            }
        })
        ImageLoader.initialize()
    }

    override fun onConfigChanged() {
    }

    override fun getViewModel(): EventViewModel? = eventViewModel

    /** hides the loading dialog of the screen */
    override fun hideLoading(context: Context) {
        // The entry is removed in every case; the dialog is dismissed only if it still exists and
        // is showing.
        loadingDialogs.remove(context)?.get()?.takeIf { it.isShowing }?.dismiss()
    }

    /** shows the loading dialog of the screen with the message */
    override fun showLoading(context: Context, message: String?) {
        // A finishing activity gets neither a dialog nor a map entry.
        if (context is Activity && context.isFinishing) return
        // Reuses the context's dialog while it is still referenced; otherwise creates one and
        // stores a weak reference to it.
        val dialog = loadingDialogs[context]?.get()
            ?: LoadingDialog.create(context).also { loadingDialogs[context] = WeakReference(it) }
        // null becomes an empty string, which LoadingDialog hides.
        dialog.setMessage(message.orEmpty())
        if (!dialog.isShowing) dialog.show()
    }
}
