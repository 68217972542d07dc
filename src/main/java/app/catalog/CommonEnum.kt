package app.catalog

import java.io.Serializable

/**
 * Code and text pair; the private fields still drive the generated equals, hashCode and toString.
 */
data class CommonEnum(private val code: Int, private val intro: String) : Serializable {
    fun getCodeNumber(): Int = code

    fun getIntroText() = intro
}
