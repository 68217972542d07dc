package app.dispatch

import java.io.Serializable

/**
 * What tapping a form field opens. These objects carry no data. Only which object it is
 * distinguishes the six options.
 */
sealed class SealedOption : Serializable {
    object Date : SealedOption()
    object MemberPicker : SealedOption()
    object Car : SealedOption()
    object FinishStatus : SealedOption()
    object Select : SealedOption()
    object ExtraSelect : SealedOption()
}
