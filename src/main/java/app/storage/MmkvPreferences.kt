/*
 * Serves as both SharedPreferences and its Editor over one MMKV store per name, so callers can
 * read and write through either interface. Constructing an instance picks the MMKV store, records
 * it in a companion map keyed by name, then moves the same-named platform preferences file into it
 * and empties that file. initializeMmkv has to run before any instance is built, because MMKV must
 * be initialized before stores are opened. Every other method forwards to the stored MMKV object.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import com.melmerix.android.startup.infoWithClassTag
import com.tencent.mmkv.MMKV
import kotlin.jvm.JvmStatic

class MmkvPreferences(context: Context, val name: String = defaultName) : SharedPreferences, SharedPreferences.Editor {
    companion object {
        /**
         * Shared by all instances; building a second instance with the same name replaces the
         * entry, so both then use the newer MMKV object.
         */
        private val instances = mutableMapOf<String, MMKV>()

        private const val defaultName = "default"

        @JvmStatic
        fun initializeMmkv(context: Context) {
            val rootDir = MMKV.initialize(context)
            infoWithClassTag("mmkv root: $rootDir")
        }
    }

    /**
     * Looked up on every access; the !! holds because init stores the entry before any method can
     * be called.
     */
    private val mmkv: MMKV
        get() = instances[this.name]!!

    init {
        val mmkv =
            if (defaultName == name) MMKV.defaultMMKV() else MMKV.mmkvWithID(name)
        instances[name] = mmkv

        // Migrate existing SharedPreferences data into MMKV, then clear the old store
        val sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        // Runs on every construction, but since the old file is emptied right after, a later
        // instance with the same name finds nothing new to import.
        mmkv.importFromSharedPreferences(sharedPreferences)
        // apply writes the cleared file asynchronously, so the emptying is not guaranteed to be on
        // disk when the constructor returns.
        sharedPreferences.edit().clear().apply()
    }

    override fun apply() {
        mmkv.apply()
    }

    override fun clear(): SharedPreferences.Editor {
        // Returns the MMKV object rather than this wrapper, so chained editor calls continue on
        // MMKV directly; the put and remove methods below do the same.
        return mmkv.clear()
    }

    override fun commit(): Boolean {
        return mmkv.commit()
    }

    override fun contains(key: String?): Boolean {
        return mmkv.contains(key)
    }

    override fun edit(): SharedPreferences.Editor {
        // Edits go to the MMKV object itself, not to a separate editor bound to this wrapper.
        return mmkv.edit()
    }

    override fun getAll(): MutableMap<String, *> {
        return mmkv.all
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return mmkv.getBoolean(key, defValue)
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return mmkv.getFloat(key, defValue)
    }

    override fun getInt(key: String?, defValue: Int): Int {
        // Reads through decodeInt, MMKV's own typed call, unlike the other getters, which use the
        // SharedPreferences-style names.
        return mmkv.decodeInt(key, defValue)
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return mmkv.getLong(key, defValue)
    }

    override fun getString(key: String?, defValue: String?): String? {
        return mmkv.getString(key, defValue)
    }

    override fun getStringSet(key: String?, values: MutableSet<String>?): MutableSet<String>? {
        return mmkv.getStringSet(key, values)
    }

    override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
        return mmkv.putBoolean(key, value)
    }

    override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
        return mmkv.putFloat(key, value)
    }

    override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
        return mmkv.putInt(key, value)
    }

    override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
        return mmkv.putLong(key, value)
    }

    override fun putString(key: String?, value: String?): SharedPreferences.Editor {
        return mmkv.putString(key, value)
    }

    override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor {
        return mmkv.putStringSet(key, values)
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        return mmkv.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun remove(key: String?): SharedPreferences.Editor {
        return mmkv.remove(key)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        return mmkv.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
