/*
 * Implements PendingMutationDao on a RoomDatabase with hand-bound SQL. The constructor prepares
 * one insertion adapter and three reusable delete statements; each suspend write method borrows
 * one, binds it and runs it in a transaction on Room's coroutine executor. Both reads run the same
 * SELECT and map each cursor row to a PendingMutationEntity field by field: one returns a list
 * once, and the other wraps the query in a Flow that runs again whenever pending_mutations
 * changes. Bind indexes must follow the INSERT column list, and constructor arguments must follow
 * the entity's parameter order.
 */
package com.zallevan.fridgenotes.core.database.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.zallevan.fridgenotes.core.database.entity.PendingMutationEntity
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class PendingMutationDao_Impl(
  __db: RoomDatabase,
) : PendingMutationDao {
  /**
   * Database that every statement and transaction below runs against.
   */
  private val __db: RoomDatabase

  /**
   * Binds one entity into the INSERT OR REPLACE statement and returns the new row id.
   */
  private val __insertionAdapterOfPendingMutationEntity: EntityInsertionAdapter<PendingMutationEntity>

  /**
   * Compiled delete shared across calls; each use must acquire it, bind it and release it in a
   * finally block so later calls can reuse it.
   */
  private val __preparedStmtOfDeleteById: SharedSQLiteStatement

  private val __preparedStmtOfDeleteByItem: SharedSQLiteStatement

  private val __preparedStmtOfClearAll: SharedSQLiteStatement

  /**
   * The db is assigned first because each adapter and statement object below takes it in its
   * constructor.
   */
  init {
    this.__db = __db
    this.__insertionAdapterOfPendingMutationEntity = object :
        EntityInsertionAdapter<PendingMutationEntity>(__db) {
      // OR REPLACE matches the DAO's REPLACE strategy: a row with the same primary key is removed
      // before the new one is written.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `pending_mutations` (`id`,`type`,`familyId`,`itemId`,`payload`,`isDone`,`createdAt`) VALUES (?,?,?,?,?,?,?)"

      // Bind indexes are 1-based and follow the column list in createQuery; changing one without
      // the other writes values into the wrong columns.
      protected override fun bind(statement: SupportSQLiteStatement, entity: PendingMutationEntity) {
        statement.bindString(1, entity.id)
        statement.bindString(2, entity.type)
        statement.bindString(3, entity.familyId)
        statement.bindString(4, entity.itemId)
        // payload is nullable, so null has to be bound explicitly with bindNull rather than
        // bindString.
        if (entity.payload == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.payload)
        }
        // Stores the nullable Boolean as an SQLite integer: true becomes 1, false becomes 0 and
        // null stays NULL, so a missing isDone stays distinct from false.
        val _tmp: Int? = entity.isDone?.let { if (it) 1 else 0 }
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp.toLong())
        }
        statement.bindLong(7, entity.createdAt)
      }
    }
    this.__preparedStmtOfDeleteById = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM pending_mutations WHERE id = ?"
    }
    this.__preparedStmtOfDeleteByItem = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          "DELETE FROM pending_mutations WHERE familyId = ? AND itemId = ?"
    }
    this.__preparedStmtOfClearAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM pending_mutations"
    }
  }

  /**
   * Runs as a write (second argument true) and returns the row id from insertAndReturnId.
   */
  public override suspend fun insert(mutation: PendingMutationEntity): Long = CoroutinesRoom.execute(__db, true, object : Callable<Long> {
    public override fun call(): Long {
      // setTransactionSuccessful must run before endTransaction in the finally block; if an
      // exception skips it, endTransaction rolls the insert back.
      __db.beginTransaction()
      try {
        val _result: Long = __insertionAdapterOfPendingMutationEntity.insertAndReturnId(mutation)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteById(mutationId: String): Int = CoroutinesRoom.execute(__db, true, object : Callable<Int> {
    public override fun call(): Int {
      // The statement is bound before the transaction opens; the outer finally releases it even
      // when the delete throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteById.acquire()
      var _argIndex: Int = 1
      _stmt.bindString(_argIndex, mutationId)
      try {
        __db.beginTransaction()
        try {
          // executeUpdateDelete returns the number of rows removed, so 0 means no mutation had
          // that id.
          val _result: Int = _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
          return _result
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteById.release(_stmt)
      }
    }
  })

  /**
   * Follows the same pattern as deleteById with two placeholders: familyId at index 1 and itemId
   * at index 2, in WHERE-clause order.
   */
  public override suspend fun deleteByItem(familyId: String, itemId: String): Int = CoroutinesRoom.execute(__db, true, object : Callable<Int> {
    public override fun call(): Int {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByItem.acquire()
      var _argIndex: Int = 1
      _stmt.bindString(_argIndex, familyId)
      _argIndex = 2
      _stmt.bindString(_argIndex, itemId)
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
        __preparedStmtOfDeleteByItem.release(_stmt)
      }
    }
  })

  /**
   * Nothing to bind; removes every queued mutation and returns the count, which is 0 for an empty
   * table.
   */
  public override suspend fun clearAll(): Int = CoroutinesRoom.execute(__db, true, object : Callable<Int> {
    public override fun call(): Int {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfClearAll.acquire()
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
        __preparedStmtOfClearAll.release(_stmt)
      }
    }
  })

  public override suspend fun getAllPendingMutations(): List<PendingMutationEntity> {
    val _sql: String = "SELECT * FROM pending_mutations ORDER BY createdAt ASC"
    // The 0 is the number of bind arguments, since this query has no placeholders.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    // false runs the read outside a transaction; the signal lets coroutine cancellation abort the
    // query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<PendingMutationEntity>> {
      public override fun call(): List<PendingMutationEntity> {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          // Indexes are resolved once by name before the loop; getColumnIndexOrThrow fails at once
          // if an expected column is missing.
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfFamilyId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId")
          val _cursorIndexOfItemId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId")
          val _cursorIndexOfPayload: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "payload")
          val _cursorIndexOfIsDone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone")
          val _cursorIndexOfCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt")
          // Presized to the row count; an empty table yields an empty list, never null.
          val _result: MutableList<PendingMutationEntity> = ArrayList<PendingMutationEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: PendingMutationEntity
            val _tmpId: String
            // id, type, familyId and itemId are read as non-null strings; payload and isDone are
            // checked with isNull first because the entity accepts null for both.
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpType: String
            _tmpType = _cursor.getString(_cursorIndexOfType)
            val _tmpFamilyId: String
            _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId)
            val _tmpItemId: String
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId)
            val _tmpPayload: String?
            if (_cursor.isNull(_cursorIndexOfPayload)) {
              _tmpPayload = null
            } else {
              _tmpPayload = _cursor.getString(_cursorIndexOfPayload)
            }
            val _tmpIsDone: Boolean?
            val _tmp: Int?
            if (_cursor.isNull(_cursorIndexOfIsDone)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsDone)
            }
            // Reverses the bind mapping: any nonzero integer reads as true, 0 as false and NULL as
            // null, so a stored 1 gives true.
            _tmpIsDone = _tmp?.let { it != 0 }
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
            // Arguments are positional, so their order must track PendingMutationEntity's
            // parameter list.
            _item = PendingMutationEntity(_tmpId,_tmpType,_tmpFamilyId,_tmpItemId,_tmpPayload,_tmpIsDone,_tmpCreatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // Returns the one-shot query object to Room's pool once the cursor is done.
          _statement.release()
        }
      }
    })
  }

  public override fun observePendingMutations(): Flow<List<PendingMutationEntity>> {
    val _sql: String = "SELECT * FROM pending_mutations ORDER BY createdAt ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The table-name array tells Room which invalidations run the Callable again; each change to
    // pending_mutations produces a fresh list on the Flow.
    return CoroutinesRoom.createFlow(__db, false, arrayOf<String>("pending_mutations"), object : Callable<List<PendingMutationEntity>> {
      public override fun call(): List<PendingMutationEntity> {
        // Uses the same mapping as getAllPendingMutations, but each run closes only the cursor,
        // because the statement is executed again on every emission.
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfFamilyId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId")
          val _cursorIndexOfItemId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId")
          val _cursorIndexOfPayload: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "payload")
          val _cursorIndexOfIsDone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone")
          val _cursorIndexOfCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt")
          val _result: MutableList<PendingMutationEntity> = ArrayList<PendingMutationEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: PendingMutationEntity
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpType: String
            _tmpType = _cursor.getString(_cursorIndexOfType)
            val _tmpFamilyId: String
            _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId)
            val _tmpItemId: String
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId)
            val _tmpPayload: String?
            if (_cursor.isNull(_cursorIndexOfPayload)) {
              _tmpPayload = null
            } else {
              _tmpPayload = _cursor.getString(_cursorIndexOfPayload)
            }
            val _tmpIsDone: Boolean?
            val _tmp: Int?
            if (_cursor.isNull(_cursorIndexOfIsDone)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsDone)
            }
            _tmpIsDone = _tmp?.let { it != 0 }
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
            _item = PendingMutationEntity(_tmpId,_tmpType,_tmpFamilyId,_tmpItemId,_tmpPayload,_tmpIsDone,_tmpCreatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The statement is released only when this Callable is finalized, since the Flow may run the
      // query any number of times before then.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public companion object {
    /**
     * Returns no converter classes: every column is a String or Long, or the Boolean mapped by
     * hand above.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
