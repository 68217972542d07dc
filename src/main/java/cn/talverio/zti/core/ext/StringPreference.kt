/*
 * A property delegate that reads and writes a nullable string in MmkvPreferences under a fixed key
 * and passes defaultValue to getString on reads; it ignores the delegated property's name.
 */
package cn.talverio.zti.core.ext

import app.storage.MmkvPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringPreference(
    val key: String,
    val defaultValue: String?
) : ReadWriteProperty<MmkvPreferences, String?> {

    override fun getValue(thisRef: MmkvPreferences, property: KProperty<*>): String? {
        return thisRef.getString(key, defaultValue)
    }

    override fun setValue(thisRef: MmkvPreferences, property: KProperty<*>, value: String?) {
        thisRef.putString(key, value)
    }
}
