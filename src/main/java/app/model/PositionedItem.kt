package app.model

import app.dispatch.CarBrief
import app.dispatch.FormField
import java.io.Serializable

/**
 * 带位置的表单项
 */
class PositionedItem(
    var position: Int,
    var item: FormField,
    var list: List<CarBrief>?
) : Serializable{

}
