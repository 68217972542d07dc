/*
 * Serializable title with an optional value and an optional integer type.
 */
package app.model

import java.io.Serializable

class TitledValue(var title: String, var value: String? = null, var type: Int? = null) :
    Serializable
