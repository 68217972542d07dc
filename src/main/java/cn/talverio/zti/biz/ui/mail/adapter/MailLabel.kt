package cn.talverio.zti.biz.ui.mail.adapter

import java.io.Serializable

/**
 * 邮件标签
 * */
class MailLabel(var name: String, var id: Int, var type: Int) : Serializable {

    /**
     * 是可以操作的标签类型
     */
    fun isValidType(): Boolean =
        type == 0 || type == 1

}
