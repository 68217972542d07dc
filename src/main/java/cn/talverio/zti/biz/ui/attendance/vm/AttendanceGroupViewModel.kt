/*
 * Holds the attendance group's attribute rows as TitledValue items.
 */
package cn.talverio.zti.biz.ui.attendance.vm

import app.model.TitledValue
import com.melmerix.android.ui.BaseViewModel

class AttendanceGroupViewModel : BaseViewModel() {

    val groupAttributeList by lazy { mutableListOf<TitledValue>() }

    /**
     * Clears the list first, so repeated calls leave exactly nine rows in this fixed order, each
     * created with only its title.
     */
    fun resetAttributes() {
        groupAttributeList.clear()
        groupAttributeList.add(TitledValue("考勤组名称"))
        groupAttributeList.add(TitledValue("考勤人员"))
        groupAttributeList.add(TitledValue("考勤负责人"))
        groupAttributeList.add(TitledValue("考勤类型"))
        groupAttributeList.add(TitledValue("考勤时间"))
        groupAttributeList.add(TitledValue("打卡方式"))
        groupAttributeList.add(TitledValue("补卡规则"))
        groupAttributeList.add(TitledValue("外勤规则"))
        groupAttributeList.add(TitledValue("拍照与人脸识别"))
    }
}
