/*
 * Holds process-wide mail-screen state in a singleton: the currently selected MailInfoBean and two
 * StaffInfo lists that callers fill, replace, append to or reset. Appends merge new entries into
 * the chosen list without duplicates and refuse once that list has reached MAX_COUNT. Clear resets
 * the selection and both lists together.
 */
package cn.talverio.zti.biz.ui.mail

import app.model.MailInfoBean
import app.model.StaffInfo

object MailListCache {
    /**
     * 关联当前选中的邮件对象
     */
    private var currentMail: MailInfoBean? = null

    /**
     * 关联邮件列表对象
     */
    val secondList by lazy { mutableListOf<StaffInfo>() }

    val firstList by lazy { mutableListOf<StaffInfo>() }

    /**
     * 关联当前选中的邮件对象
     */
    fun setActiveMail(mail: MailInfoBean?) {
        currentMail = mail
    }

    fun getActiveMail(): MailInfoBean? {
        return currentMail
    }

    fun updateActiveMail(mail: MailInfoBean?) {
        currentMail = mail
    }

    const val MAX_COUNT = 1000

    fun clear() {
        this.currentMail = null
        firstList.clear()
        secondList.clear()
    }

    fun replaceMails(replaceFirst: Boolean, data: List<StaffInfo>?) {
        // Null or empty data leaves both lists unchanged, so clearing a list goes through clear
        // instead.
        if (data.isNullOrEmpty()) return
        // A true flag replaces secondList and false replaces firstList; appendMails maps its flag
        // the same way.
        if (replaceFirst) {
            this.secondList.clear()
            this.secondList.addAll(data)
        } else {
            this.firstList.clear()
            this.firstList.addAll(data)
        }
    }

    fun appendMails(appendFirst: Boolean, data: List<StaffInfo>): Boolean {
        if (appendFirst) {
            // The cap is checked before merging, so it only blocks further appends: 999 entries
            // merged with 50 new ones end at 1049.
            if (secondList.size >= MAX_COUNT) {
                return false
            }
            // Re-appending an overlapping page adds only the entries not already present.
            val list = secondList.asIterable() merge data
            secondList.clear()
            secondList.addAll(list)
        } else {
            if (firstList.size >= MAX_COUNT) {
                return false
            }
            val list = firstList.asIterable() merge data
            firstList.clear()
            firstList.addAll(list)
        }
        return true
    }

    /**
     * Duplicates are dropped by StaffInfo equality, and the LinkedHashSet keeps the original
     * order.
     */
    private infix fun Iterable<StaffInfo>.merge(other: Iterable<StaffInfo>): MutableList<StaffInfo> {
        val set = linkedSetOf<StaffInfo>()
        set.addAll(this)
        set.addAll(other)
        return set.toMutableList()
    }

}
