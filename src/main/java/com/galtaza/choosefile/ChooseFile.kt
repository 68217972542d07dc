package com.galtaza.choosefile

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.Executor

/**
 * The file chooser's shared settings: where folders are listed (executor), which files show
 * (fileFilter, null: all) and the screen that asked (for content Uris).
 */
object ChooseFile {
    var config: Config? = null
    var activityRef: WeakReference<Activity>? = null

    class Config(val executor: Executor, val fileFilter: FileListFilter?)
}
