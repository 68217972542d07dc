/*
 * A home-page board that lists news notices under a radio group of news categories. The chosen
 * radio button is mapped to a category type, kept in selectType and passed to
 * switchChangedListener, so the caller can load that category and hand the result to bindData.
 * bindData replaces the shared list in place, refreshes the adapter and shows or hides the empty
 * view. onReset switches the empty view to a network-empty message, and checkDefault selects the
 * first category.
 */
package cn.talverio.zti.biz.ui.home.view

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.HomeMenuType
import app.catalog.MessageType
import app.catalog.NewsCenterType
import cn.talverio.zti.biz.ui.home.adapter.InfoNewsAdapter
import cn.talverio.zti.biz.ui.transfer.page.TransferJumpActivity
import cn.talverio.zti.biz.ui.transfer.page.TransferWebActivity
import com.talverio.zti.biz.R
import app.model.NewsNotice

/**
 * 首页-信息-新闻
 */
internal class InfoNewsBoardView(
    context: Context, private val appCode: String
) : BaseBoardView<List<NewsNotice>>(context) {
    //显示列表
    private val recyclerView: RecyclerView = findViewById(R.id.rv)

    //数据列表
    private val list by lazy { mutableListOf<NewsNotice>() }

    //适配器
    private val mAdapter by lazy {
        // Tapping an item opens its h5JumpUrl in the web page with the item's title; items with a
        // null URL do nothing.
        InfoNewsAdapter(list) {
            it.h5JumpUrl?.let { url ->
                TransferWebActivity.start(context, url, it.title)
            }
        }
    }

    //新闻类型
    private val radioGroup: RadioGroup = findViewById(R.id.rGroup)

    //当前选择类型
    var selectType: Int? = null
        private set

    //Radio Listener
    var switchChangedListener: ((Int?) -> Unit)? = null

    init {
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            isNestedScrollingEnabled = false
        }
        // Any id not listed, including -1 when the group is cleared, maps to null, so selectType
        // and the listener can both receive null.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb1 -> NewsCenterType.NewsCenter.type
                R.id.rb2 -> NewsCenterType.DirectLine.type
                R.id.rb3 -> NewsCenterType.CommunicationEvaluation.type
                R.id.rb4 -> NewsCenterType.Announcement.type
                else -> null
            }.apply {
                selectType = this
                //Listener
                switchChangedListener?.invoke(this)
            }
        }
    }

    override fun onMoreClick(v: View) {
        super.onMoreClick(v)
        //跳转
        TransferJumpActivity.start(
            v.context, appCode, HomeMenuType.HomePage, MessageType.NewsType.intro
        )
    }

    /**
     * 更新列表
     */
    private fun updateList(datas: List<NewsNotice>?) {
        // The adapter was built over this same list, so it must be refilled in place before
        // notifying; null or empty input leaves it empty and shows the news-empty text and image.
        list.clear()
        if (!datas.isNullOrEmpty()) {
            list.addAll(datas)
        }
        mAdapter.notifyDataSetChanged()
        if (list.isEmpty()) {
            emptyView?.text = context.resources.getString(R.string.empty_news)
            emptyView?.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.image_empty_todo, 0, 0
            )
            //no data
            showEmptyView()
        } else {
            hideEmptyView()
        }
    }

    override fun bindData(data: List<NewsNotice>?) {
        updateList(data)
    }

    override fun onReset() {
        super.onReset()
        // This sets the network-empty text and image; updateList sets them back to the news-empty
        // ones when an empty list arrives.
        emptyView?.text = context.resources.getString(com.talverio.zti.core.R.string.empty_net)
        emptyView?.setCompoundDrawablesWithIntrinsicBounds(
            0, com.talverio.zti.core.R.drawable.core_ic_default_net_empty, 0, 0
        )
    }

    override fun getLayoutId(): Int = R.layout.layout_board_info_news_view

    override fun getBoardId(): Int = R.id.id_board_info_news

    /**
     * If rb1 was not already checked, checking it fires the group listener, which sets selectType
     * and calls switchChangedListener.
     */
    fun checkDefault() {
        //默认选择:新闻中心
        findViewById<RadioButton>(R.id.rb1)?.isChecked = true
    }
}
