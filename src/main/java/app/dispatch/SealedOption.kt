package app.dispatch

import java.io.Serializable

/**
 * These objects carry no data. Only which object it is distinguishes the six options.
 */
sealed class SealedOption : Serializable {
    object OptionA : SealedOption()
    object OptionB : SealedOption()
    object OptionC : SealedOption()
    object OptionD : SealedOption()
    object OptionE : SealedOption()
    object OptionF : SealedOption()
}
