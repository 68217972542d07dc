package com.talverio.android.zti.ui.push

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.Executor

/**
 * A WorkManager of this test's application that runs its work on the calling thread, on a device that is online
 * (a validated network); undone by [endWorkManager].
 */
fun startWorkManager(context: Context) {
    val network = context.getSystemService(ConnectivityManager::class.java)
    val online = ShadowNetworkCapabilities.newInstance()
    shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(network).setNetworkCapabilities(network.activeNetwork, online)
    val now = Executor { it.run() }
    val config = Configuration.Builder().setExecutor(now).setTaskExecutor(now).setDefaultProcessName(context.packageName).build()
    WorkManagerImpl.setDelegate(WorkManagerImpl(context, config, WorkManagerTaskExecutor(now), true))
}

fun endWorkManager() = WorkManagerImpl.setDelegate(null)
