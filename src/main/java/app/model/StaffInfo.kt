/*
 * Serializable staff record holding contact, organization and post details plus a mutable
 * selection flag. The two-argument constructor copies its id into contactId and its name into
 * contactName and staffName, leaving the other fields null. Equality and hashing use only staffId,
 * so records with the same staffId, including both null, match in sets and maps whatever their
 * other fields hold.
 */
package app.model

import java.io.Serializable
import java.util.Objects

class StaffInfo : Serializable {
    var staffId: Long?
    var name: String?
    var avatar: String?
    var companyName: String?
    var email: String?
    var phone: String?

    // 组织ID
    var organizeId: Long?

    // 职位名称
    var postName: String?

    var type: Int?

    // 1隐藏，0可以看到
    var hidePhone: Int?
    var organizeName: String?

    // 座机
    var landLine: String?

    // 组织下的职位
    var posts: List<OrganizationPost>?
    var contactId: Long?
    var contactName: String?
    var staffName: String?

    var isChecked = false

    constructor(
        staffId: Long?,
        name: String?,
        avatar: String?,
        companyName: String?,
        email: String?,
        phone: String?,
        organizeId: Long?,
        postName: String?,
        type: Int?,
        hidePhone: Int?,
        organizeName: String?,
        landLine: String?,
        posts: List<OrganizationPost>?,
        contactId: Long?,
        contactName: String?,
        staffName: String?,
        isChecked: Boolean = false
    ) {
        this.staffId = staffId
        this.name = name
        this.avatar = avatar
        this.companyName = companyName
        this.email = email
        this.phone = phone
        this.organizeId = organizeId
        this.postName = postName
        this.type = type
        this.hidePhone = hidePhone
        this.organizeName = organizeName
        this.landLine = landLine
        this.posts = posts
        this.contactId = contactId
        this.contactName = contactName
        this.staffName = staffName
        this.isChecked = isChecked
    }

    // The name doubles as contact and staff name
    constructor(staffId: Long?, name: String?) : this(
        staffId, name, null, null, null, null, null, null, null, null, null, null, null, staffId, name, name
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so a subclass instance never equals a StaffInfo even
        // with the same staffId.
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val staffInfo = other as StaffInfo
        return staffId == staffInfo.staffId
    }

    /**
     * Hashes staffId alone to agree with equals, so changing isChecked or other fields leaves the
     * hash unchanged.
     */
    override fun hashCode(): Int {
        return Objects.hash(staffId)
    }

    /**
     * Tries name, then staffName, then contactName, skipping null or empty values; the result is
     * null only when contactName is null and can be empty when contactName is empty.
     */
    val displayName: String? get() {
        if (!name.isNullOrEmpty()) {
            return name
        }
        if (!staffName.isNullOrEmpty()) {
            return staffName
        }
        return contactName
    }

    /**
     * Only a hidePhone of exactly 1 hides the phone; null or any other value leaves it visible.
     */
    val isPhoneHidden: Boolean
        get() = hidePhone == 1
}
