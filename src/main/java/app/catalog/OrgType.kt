/*
 * Read-only singleton organization kinds for group, company and personal, coded 101 to 103.
 */
package app.catalog

import java.io.Serializable

sealed class OrgType(val type: Int, val name: String) : Serializable {

    object GroupEntity : OrgType(101, "集团")

    object CompanyEntity : OrgType(102, "公司")

    object PersonalEntity : OrgType(103, "个人")

}
