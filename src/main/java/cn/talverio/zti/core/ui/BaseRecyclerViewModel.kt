package cn.talverio.zti.core.ui

import androidx.lifecycle.LiveData
import com.melmerix.android.life.MutableDispatchLiveData
import com.melmerix.android.ui.BaseArrayViewModel

/**
 * List view model of BaseRecyclerListFragment: tells the list when a load has finished and whether
 * more pages can be loaded.
 */
open class BaseRecyclerViewModel : BaseArrayViewModel() {

    private val finishState = MutableDispatchLiveData<Boolean>()

    private val enableState = MutableDispatchLiveData<Boolean>()

    fun getFinishState(): LiveData<Boolean> = finishState

    fun getEnableState(): LiveData<Boolean> = enableState

    /** Ends the refresh or load-more that is running. */
    fun finishLoading() {
        finishState.value = true
    }

    /** Load-more stays enabled while the cached page has pages after it. */
    fun notifyDataSetChanged() {
        enableState.value = findPage().hasMore()
    }
}
