package com.melmerix.android.ui.extension

/**
 * Sealed, so the when in BaseMvvmActivity can cover every case with just the Empty and Failure
 * branches.
 */
sealed class UiEvent {
    /**
     * A succeed but empty business event object
     */
    object Empty : UiEvent() {
        override val code: Int = 0
        override val message: String = ""
    }

    /**
     * A succeed but failure business event object
     *
     * @param code Business extension code
     * @param message Business failure message
     */
    class Failure(override val code: Int, override val message: String) : UiEvent()


    /**
     * Abstract Properties
     */
    abstract val code: Int
    abstract val message: String
}
