package cn.talverio.zti.biz.ui.home.vm

import app.model.MorningNews
import com.melmerix.android.life.MutableDispatchLiveData
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import home.HomeService

/**
 * Today's morning news, shown once a day on the main screen.
 */
class MorningNewsViewModel : BaseViewModel() {

    private val homeService by lazy { createService(HomeService::class.java) }

    /** posted only when there is news today */
    val morningNews = MutableDispatchLiveData<MorningNews>()

    fun queryMorningNews() {
        request({ homeService.queryMorningNews() }, { news -> news?.let { morningNews.value = it } }, show = Loading.DefaultLoading)
    }

    fun readMorningNews(morningNewsId: Long) {
        request({ homeService.readMorningNews(morningNewsId) }, show = Loading.DefaultLoading)
    }
}
