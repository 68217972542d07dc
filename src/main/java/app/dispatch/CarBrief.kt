/*
 * Serializable holder pairing a car's numeric id with its car number text.
 */
package app.dispatch

import java.io.Serializable

class CarBrief(
    var carId: Long,
    var carNumber: String,
) : Serializable
