/*
 * Implements UserDao for the `users` table on top of a RoomDatabase. An insertion adapter and a
 * shared DELETE statement are built once in init and reused by the suspend write methods, which
 * run on Room's executor inside a transaction. Both read methods run the same single-row SELECT
 * and map the cursor to a UserEntity, or to null when the table is empty. observeCurrentUser wraps
 * that query in a Flow that runs again whenever `users` changes, while getCurrentUser runs it once
 * and can be cancelled. insertOrUpdate runs UserDao's own default body inside withTransaction.
 */
package com.zallevan.fridgenotes.core.database.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.zallevan.fridgenotes.core.database.entity.UserEntity
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class UserDao_Impl(
    __db: RoomDatabase,
) : UserDao {
    /**
     * Database handle shared by every method; all statements, transactions and table-change
     * notifications go through it.
     */
    private val __db: RoomDatabase

    /**
     * Binds a UserEntity's eight fields into the INSERT OR REPLACE below; created once and reused
     * by every insert call.
     */
    private val __insertionAdapterOfUserEntity: EntityInsertionAdapter<UserEntity>

    /**
     * Compiled once and handed out through acquire/release, so each acquire must be paired with a
     * release or later callers cannot reuse the statement.
     */
    private val __preparedStmtOfClearUser: SharedSQLiteStatement

    init {
        // Assigned before the adapter and the statement because both are constructed against this
        // same database.
        this.__db = __db
        this.__insertionAdapterOfUserEntity = object : EntityInsertionAdapter<UserEntity>(__db) {
            // OR REPLACE means a conflicting primary key deletes the old row and writes the new
            // one, so inserting a user with an existing id acts as an overwrite rather than an
            // error.
            protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `users` (`id`,`phoneNumber`,`name`,`displayName`,`profilePictureUrl`,`createdAt`,`languagePreference`,`color`) VALUES (?,?,?,?,?,?,?,?)"

            // Bind positions 1 to 8 follow the column order in createQuery, so reordering one
            // requires reordering the other; nullable fields take the bindNull branch instead of
            // bindString.
            protected override fun bind(statement: SupportSQLiteStatement, entity: UserEntity) {
                statement.bindString(1, entity.id)
                statement.bindString(2, entity.phoneNumber)
                statement.bindString(3, entity.name)
                statement.bindString(4, entity.displayName)
                // For example, a user without a profile picture stores SQL NULL at position 5,
                // which the readers below turn back into a Kotlin null.
                if (entity.profilePictureUrl == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, entity.profilePictureUrl)
                }
                statement.bindString(6, entity.createdAt)
                if (entity.languagePreference == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, entity.languagePreference)
                }
                if (entity.color == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, entity.color)
                }
            }
        }
        this.__preparedStmtOfClearUser = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String = "DELETE FROM users"
        }
    }

    /**
     * The true flag runs this on Room's transaction path; the result is the row id that
     * insertAndReturnId reports for the written row.
     */
    public override suspend fun insert(user: UserEntity): Long = CoroutinesRoom.execute(__db, true,
            object : Callable<Long> {
        public override fun call(): Long {
            __db.beginTransaction()
            try {
                val _result: Long = __insertionAdapterOfUserEntity.insertAndReturnId(user)
                // If insertAndReturnId throws, this line is skipped and endTransaction in finally
                // rolls the insert back.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                __db.endTransaction()
            }
        }
    })

    /**
     * Every DAO call made by the inherited default body joins this one transaction, so they commit
     * or roll back together.
     */
    public override suspend fun insertOrUpdate(user: UserEntity): Long = __db.withTransaction {
        super@UserDao_Impl.insertOrUpdate(user)
    }

    /**
     * Returns the number of deleted rows, for example 1 when one user is stored and 0 on an empty
     * table.
     */
    public override suspend fun clearUser(): Int = CoroutinesRoom.execute(__db, true,
            object : Callable<Int> {
        public override fun call(): Int {
            // Acquired before the transaction starts so that the outer finally releases it even if
            // beginTransaction or the delete throws.
            val _stmt: SupportSQLiteStatement = __preparedStmtOfClearUser.acquire()
            try {
                __db.beginTransaction()
                try {
                    val _result: Int = _stmt.executeUpdateDelete()
                    __db.setTransactionSuccessful()
                    return _result
                } finally {
                    __db.endTransaction()
                }
            } finally {
                __preparedStmtOfClearUser.release(_stmt)
            }
        }
    })

    /**
     * createFlow watches the "users" table and calls the callable again after each change,
     * emitting each result; the false flag means reads run without a transaction.
     */
    public override fun observeCurrentUser(): Flow<UserEntity?> {
        val _sql: String = "SELECT * FROM users LIMIT 1"
        // Takes no bind arguments; the same query object serves every re-run of the Flow, so it is
        // not released after each call.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.createFlow(__db, false, arrayOf("users"), object : Callable<UserEntity?> {
            public override fun call(): UserEntity? {
                // Runs without copying the cursor and without a cancellation signal.
                val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
                try {
                    // Each lookup throws if the column is absent from the result, which happens
                    // only when the table's columns differ from these names.
                    val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfPhoneNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "phoneNumber")
                    val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfDisplayName: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "displayName")
                    val _cursorIndexOfProfilePictureUrl: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "profilePictureUrl")
                    val _cursorIndexOfCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "createdAt")
                    val _cursorIndexOfLanguagePreference: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "languagePreference")
                    val _cursorIndexOfColor: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "color")
                    val _result: UserEntity?
                    if (_cursor.moveToFirst()) {
                        val _tmpId: String
                        _tmpId = _cursor.getString(_cursorIndexOfId)
                        val _tmpPhoneNumber: String
                        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber)
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpDisplayName: String
                        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName)
                        val _tmpProfilePictureUrl: String?
                        if (_cursor.isNull(_cursorIndexOfProfilePictureUrl)) {
                            _tmpProfilePictureUrl = null
                        } else {
                            _tmpProfilePictureUrl = _cursor.getString(_cursorIndexOfProfilePictureUrl)
                        }
                        val _tmpCreatedAt: String
                        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
                        val _tmpLanguagePreference: String?
                        if (_cursor.isNull(_cursorIndexOfLanguagePreference)) {
                            _tmpLanguagePreference = null
                        } else {
                            _tmpLanguagePreference = _cursor.getString(_cursorIndexOfLanguagePreference)
                        }
                        val _tmpColor: String?
                        if (_cursor.isNull(_cursorIndexOfColor)) {
                            _tmpColor = null
                        } else {
                            _tmpColor = _cursor.getString(_cursorIndexOfColor)
                        }
                        _result = UserEntity(_tmpId,_tmpPhoneNumber,_tmpName,_tmpDisplayName,_tmpProfilePictureUrl,_tmpCreatedAt,_tmpLanguagePreference,_tmpColor)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // The query is released only when this callable is garbage-collected, because the Flow
            // may call it again at any time before then.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * One-shot read; the cancellation signal lets a cancelled coroutine also cancel the running
     * query.
     */
    public override suspend fun getCurrentUser(): UserEntity? {
        val _sql: String = "SELECT * FROM users LIMIT 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<UserEntity?> {
            public override fun call(): UserEntity? {
                val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfPhoneNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "phoneNumber")
                    val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfDisplayName: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "displayName")
                    val _cursorIndexOfProfilePictureUrl: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "profilePictureUrl")
                    val _cursorIndexOfCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "createdAt")
                    val _cursorIndexOfLanguagePreference: Int =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "languagePreference")
                    val _cursorIndexOfColor: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "color")
                    val _result: UserEntity?
                    if (_cursor.moveToFirst()) {
                        val _tmpId: String
                        _tmpId = _cursor.getString(_cursorIndexOfId)
                        val _tmpPhoneNumber: String
                        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber)
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpDisplayName: String
                        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName)
                        val _tmpProfilePictureUrl: String?
                        if (_cursor.isNull(_cursorIndexOfProfilePictureUrl)) {
                            _tmpProfilePictureUrl = null
                        } else {
                            _tmpProfilePictureUrl = _cursor.getString(_cursorIndexOfProfilePictureUrl)
                        }
                        val _tmpCreatedAt: String
                        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
                        val _tmpLanguagePreference: String?
                        if (_cursor.isNull(_cursorIndexOfLanguagePreference)) {
                            _tmpLanguagePreference = null
                        } else {
                            _tmpLanguagePreference = _cursor.getString(_cursorIndexOfLanguagePreference)
                        }
                        val _tmpColor: String?
                        if (_cursor.isNull(_cursorIndexOfColor)) {
                            _tmpColor = null
                        } else {
                            _tmpColor = _cursor.getString(_cursorIndexOfColor)
                        }
                        _result = UserEntity(_tmpId,_tmpPhoneNumber,_tmpName,_tmpDisplayName,_tmpProfilePictureUrl,_tmpCreatedAt,_tmpLanguagePreference,_tmpColor)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    // Released right after the single run, unlike in observeCurrentUser where the
                    // query must survive repeated calls.
                    _statement.release()
                }
            }
        })
    }

    /**
     * Returns an empty list because every column maps directly to a String field and needs no type
     * converter.
     */
    public companion object {
        @JvmStatic
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
