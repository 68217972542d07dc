/*
 * Serializable result of a version check, with two Int flags read through Boolean helpers.
 */
package bean

import java.io.Serializable

data class VersionInfoBean(
    val version: String,
    val downloadUrl: String,
    val updateIntro: String,
    val isForcedUpdate: Int,
    val needUpdate: Int
) : Serializable {
    /**
     * Only exactly 1 counts as true, so 0, 2 or any other value reads as false.
     */
    fun isForced(): Boolean = isForcedUpdate == 1
    fun isUpdateNeeded(): Boolean = needUpdate == 1
}
