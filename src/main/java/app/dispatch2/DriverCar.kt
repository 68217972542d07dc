/*
 * Serializable pairing of a driver, by id and name, with one car.
 */
package app.dispatch2

import java.io.Serializable

class DriverCar(
    var driverId: Long,
    var staffName:String,
    var carId: Long,
    var carNumber: String
):Serializable
