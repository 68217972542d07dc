package app.model

import java.io.Serializable

/** Wrapper holding a display [title], its underlying [value] and whether it is currently [checked]. */
class SelectableOption(
    var title: String,
    var value: String,
    var isChecked: Boolean = false,
    var titleColor: Int? = null,
): Serializable
