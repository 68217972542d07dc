/*
 * Singleton entry kinds coded 101 to 103; reassigning name changes the one shared singleton
 * everywhere.
 */
package app.catalog

import java.io.Serializable

sealed class AppEntryType(val type: Int, var name: String) : Serializable {

    object AppComponent : AppEntryType(101, "应用组件")

    object AppShortcut : AppEntryType(102, "应用快捷入口")

    object FlowShortcut : AppEntryType(103, "流程快捷入口")

}
