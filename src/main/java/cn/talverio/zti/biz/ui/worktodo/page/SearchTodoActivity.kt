/*
 * Hosts a to-do search screen with a MineWorkToDoListFragment in search mode, created for the
 * status passed in the intent. The editor's search action sends the trimmed text to the fragment's
 * search(). The clear button empties the field, hides the keyboard and calls search(null) so the
 * list is cleared. An existing fragment found by tag is reused, and the other is created only when
 * none exists.
 */
package cn.talverio.zti.biz.ui.worktodo.page

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.KeyboardUtils
import com.melmerix.android.ui.BaseViewModel
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivitySearchBinding

/**
 * desc   :待办搜索界面
 */
class SearchTodoActivity :  BaseWithThemeActivity<BaseViewModel, ActivitySearchBinding>(){

    private var todoFragment:MineWorkToDoListFragment? = null

    override fun initData() {
        super.initData()

        viewBinding.searchEdit.hint = " 请输入待办名称"
        viewBinding.cancelView.setOnClickListener { finish() }

        //清空输入框
        viewBinding.ivClear.setOnClickListener {
            // Setting empty text also fires afterTextChanged, which hides the clear button.
            viewBinding.searchEdit.setText("")
            viewBinding.searchEdit.clearFocus()
            KeyboardUtils.hideKeyboard(this)
            //清空列表数据
            todoFragment?.search(null)
        }

        viewBinding.searchEdit.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The clear button shows only while the field holds text.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s?.toString())) {
                    viewBinding.ivClear.visibility = View.GONE
                } else {
                    viewBinding.ivClear.visibility = View.VISIBLE
                }
            }
        })

        viewBinding.searchEdit.setOnEditorActionListener { _, actionId, _ ->
            var consumed = false
            // Only the search action is consumed, and other actions return false so the default
            // handling runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //发起搜索
                todoFragment?.search(viewBinding.searchEdit.text?.toString()?.trim())
                KeyboardUtils.hideKeyboard(this)
                consumed = true
            }
            return@setOnEditorActionListener consumed
        }

        KeyboardUtils.showKeyboardForView(viewBinding.searchEdit.context, viewBinding.searchEdit)

        // A fragment restored by the manager under this tag is reused, otherwise a search-mode
        // instance is built. Either way, replace attaches it to the container.
        todoFragment = supportFragmentManager.findFragmentByTag("MineWorkToDoListFragment").let { if (it!=null) it else MineWorkToDoListFragment.newInstanceWithSearch(status, true) } as MineWorkToDoListFragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, todoFragment!!, "MineWorkToDoListFragment")
            .commit()

    }


    /**
     * A missing extra gives 0, and the fragment then makes no request.
     */
    private val status:Int get() = intent?.getIntExtra("status", 0) ?: 0

    override fun onBackPressed() {
        KeyboardUtils.hideKeyboard(this)
        super.onBackPressed()
    }


    companion object {
        fun start(context: Context, status:Int) {
            val intent = Intent(context, SearchTodoActivity::class.java)
            intent.putExtra("status", status)
            context.startActivity(intent)
        }
    }

}
