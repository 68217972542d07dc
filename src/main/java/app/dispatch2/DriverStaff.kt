/*
 * Serializable driver id and staff name pair, without car details.
 */
package app.dispatch2

import java.io.Serializable

class DriverStaff(
    var driverId: Long,
    var staffName: String
):Serializable
