/*
 * isEnabled always answers false, so callers must check it first: execSql ignores its arguments
 * and throws UnsupportedOperationException on every call.
 */
package sqlite.compat

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

// Default behaviour: per-connection SQL is not supported.
object SqliteCompat {
    @JvmStatic
    fun isEnabled(db: SupportSQLiteDatabase): Boolean = false

    @JvmStatic
    fun execSql(db: SupportSQLiteDatabase, sql: String, @SuppressLint("ArrayReturn") bindArgs: Array<out Any?>?) {
        throw UnsupportedOperationException()
    }
}
