/*
 * Three caching strategies, where getDefaultType always returns HASH_MAP through a private
 * constant.
 */
package cache

enum class CacheType {
    SPARSE_ARRAY,
    HASH_MAP,
    NO_CACHE;

    companion object {
        private val DEFAULT_TYPE: CacheType = HASH_MAP

        fun getDefaultType(): CacheType {
            return DEFAULT_TYPE
        }
    }
}
