package cn.talverio.zti.biz.ui.workbench.page

import androidx.viewbinding.ViewBinding
import cn.talverio.zti.biz.ui.workbench.vm.ScheduleManagerViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity

/**
 * A schedule screen: its view model as vm and its views as binding.
 */
abstract class NestedContentActivity<VB : ViewBinding> : BaseWithThemeActivity<ScheduleManagerViewModel, VB>() {

    protected val vm: ScheduleManagerViewModel get() = viewModel

    protected val binding: VB get() = viewBinding
}
