package cn.talverio.zti.core.utils

import java.security.MessageDigest

/**
 * The password digests the backend expects.
 */
object EncryptUtils {

    /** The login password as sent to the server: its MD5 digest, as the password reset sends it. */
    @JvmStatic
    fun encrypt(password: String): String = toMD5(password)

    /** Lower-case hex MD5 of the UTF-8 text; null reads as "". */
    @JvmStatic
    fun toMD5(text: String?): String =
        MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray()).joinToString("") { "%02x".format(it) }
}
