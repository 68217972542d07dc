package cn.talverio.zti.biz.ui.car.approval.vm

import app.dispatch2.DriverCar
import app.model.SelectableOption
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.requestArray
import com.smart.android.eventbus.LiveEventChannel
import usingcar.UsingCarService

/**
 * The cars to send: rows of a driver and a car, and the cars and drivers to choose from (loaded
 * once, as options whose value is the id). A tap on a row's car or driver asks the screen to
 * open the matching choice for that row.
 */
class SelectCarViewModel : BaseViewModel() {

    private val service by lazy { createService(UsingCarService::class.java) }

    private val rows = mutableListOf<DriverCar>()

    private val cars = mutableListOf<SelectableOption>()

    private val drivers = mutableListOf<SelectableOption>()

    private val carRequest = LiveEventChannel<Int?>()

    private val driverRequest = LiveEventChannel<Int?>()

    init {
        requestArray({ service.listCars() }, { list ->
            cars.addAll(list.array.map { SelectableOption(it.carNumber, it.carId.toString()) })
        }, show = Loading.DefaultLoading)
        requestArray({ service.listDriverStaffs() }, { list ->
            drivers.addAll(list.array.map { SelectableOption(it.staffName, it.driverId.toString()) })
        }, show = Loading.DefaultLoading)
    }

    fun driverCars(): MutableList<DriverCar> = rows

    fun carOptions(): List<SelectableOption> = cars

    fun driverOptions(): List<SelectableOption> = drivers

    fun carSelectionRequest(): LiveEventChannel<Int?> = carRequest

    fun driverSelectionRequest(): LiveEventChannel<Int?> = driverRequest

    fun requestCarSelection(position: Int) {
        carRequest.post(position)
    }

    fun requestDriverSelection(position: Int) {
        driverRequest.post(position)
    }
}
