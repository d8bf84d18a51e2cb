package com.zallevan.fridgenotes.core.database.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Room's DBUtil and CursorUtil are Kotlin file facades, which Kotlin code cannot name; these keep
 * the hand-kept …Dao_Impl classes' calls as they are and forward to Room's top-level functions.
 */
internal object DBUtil {
    fun query(db: RoomDatabase, sqLiteQuery: SupportSQLiteQuery, maybeCopy: Boolean, signal: CancellationSignal?): Cursor =
        androidx.room.util.query(db, sqLiteQuery, maybeCopy, signal)

    fun createCancellationSignal(): CancellationSignal? = androidx.room.util.createCancellationSignal()
}

internal object CursorUtil {
    fun getColumnIndexOrThrow(c: Cursor, name: String): Int = androidx.room.util.getColumnIndexOrThrow(c, name)
}
