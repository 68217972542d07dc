/*
 * Singleton news sections coded 101 to 104, declared out of code order; both type and name are
 * var.
 */
package app.catalog

import java.io.Serializable

sealed class NewsCenterType(var type: Int, var name: String) : Serializable {

    object CommunicationEvaluation : NewsCenterType(103, "转型评述")

    object DirectLine : NewsCenterType(102, "直击一线")

    object NewsCenter : NewsCenterType(101, "新闻中心")

    object Announcement : NewsCenterType(104, "公告公示")

}
