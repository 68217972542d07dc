/*
 * Closed set of car expense categories, each a singleton pairing an integer code with a Chinese
 * label, plus a lookup from a raw code back to its singleton.
 */
package app.dispatch

import java.io.Serializable

sealed class CarOtherItemType(val type: Int, var name: String) : Serializable {
    object Repair : CarOtherItemType(101, "维修")

    object Maintenance : CarOtherItemType(102, "保养")

    object Refueling : CarOtherItemType(103, "加油")

    object Insurance : CarOtherItemType(104, "保险")

    object OtherItem : CarOtherItemType(105, "其他")

    companion object {
        /**
         * Returns null for any code outside 101 to 105, so fromCode(106) gives null.
         */
        fun fromCode(code: Int): CarOtherItemType? = when (code) {
            101 -> Repair
            102 -> Maintenance
            103 -> Refueling
            104 -> Insurance
            105 -> OtherItem
            else -> null
        }
    }
}
