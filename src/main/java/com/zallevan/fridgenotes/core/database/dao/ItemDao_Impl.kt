/*
 * Implements ItemDao over a RoomDatabase by running SQL against the items table. Writes go through
 * an insertion adapter and three pooled delete statements, all built once in init. Each write runs
 * inside CoroutinesRoom.execute and opens its own begin, commit and end transaction. One-shot
 * reads bind a family or item id into a pooled RoomSQLiteQuery, map each cursor row to an
 * ItemEntity by column name, and release the query when done. The two observe methods return Flows
 * that re-run the same mapping whenever the items table changes, so their query object lives as
 * long as the Flow's callable.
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
import com.zallevan.fridgenotes.core.database.entity.ItemEntity
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Every public method runs against __db. Writes open their own transaction on it, and reads either
 * run once or are re-run by a Flow after the items table changes.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class ItemDao_Impl(
  __db: RoomDatabase,
) : ItemDao {
  /**
   * The one database handle shared by all helpers below and by every method; init assigns it from
   * the constructor parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Writes items through ItemInsertionAdapter's INSERT OR REPLACE, so saving an item whose key
   * clashes with an existing row replaces that row instead of failing.
   */
  private val __insertionAdapterOfItemEntity: EntityInsertionAdapter<ItemEntity>

  /**
   * Compiled once per DAO and reused: acquire hands out the cached statement when it is free, and
   * release must follow each use so the next call can take it again.
   */
  private val __preparedStmtOfDeleteById: SharedSQLiteStatement

  /**
   * Follows the same acquire and release rule as the delete-by-id statement, but is bound with a
   * familyId instead of an item id.
   */
  private val __preparedStmtOfDeleteByFamily: SharedSQLiteStatement

  /**
   * Deletes only rows already marked done, and follows the same acquire and release rule as the
   * other two delete statements.
   */
  private val __preparedStmtOfDeleteDoneByFamily: SharedSQLiteStatement
  /**
   * All four helpers get the same database as __db, so the transactions that the methods below
   * open on __db cover the statements these helpers run.
   */
  init {
    this.__db = __db
    this.__insertionAdapterOfItemEntity = ItemInsertionAdapter(__db)
    this.__preparedStmtOfDeleteById = DeleteByIdStatement(__db)
    this.__preparedStmtOfDeleteByFamily = DeleteByFamilyStatement(__db)
    this.__preparedStmtOfDeleteDoneByFamily = DeleteDoneByFamilyStatement(__db)
  }

  /**
   * Saves one item and returns the SQLite row id of the inserted row. The true flag runs the
   * callable on the database's transaction dispatcher, and the callable brackets the insert in its
   * own transaction. Because the SQL is INSERT OR REPLACE, saving two items with the same unique
   * key one after the other leaves one row that holds the second item's values.
   */
  public override suspend fun insertOrUpdate(item: ItemEntity): Long = CoroutinesRoom.execute(__db,
      true, object : Callable<Long> {
    public override fun call(): Long {
      // Opened before the insert so that a thrown exception leaves nothing written: endTransaction
      // rolls back unless setTransactionSuccessful was reached.
      __db.beginTransaction()
      try {
        // Binds the entity through ItemInsertionAdapter.bind, executes the statement and returns
        // the new row's id.
        val _result: Long = __insertionAdapterOfItemEntity.insertAndReturnId(item)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        // Always runs, committing when the transaction was marked successful and rolling back
        // otherwise; the value returned from the try reaches the caller only after this completes.
        __db.endTransaction()
      }
    }
  })

  /**
   * Saves a whole list in one transaction and returns one row id per item, in list order. If any
   * insert throws, setTransactionSuccessful is skipped and none of the list is kept. For example,
   * with three items where the second fails, the first is rolled back and the third is never
   * tried.
   */
  public override suspend fun insertOrUpdateAll(items: List<ItemEntity>): List<Long> =
      CoroutinesRoom.execute(__db, true, object : Callable<List<Long>> {
    public override fun call(): List<Long> {
      __db.beginTransaction()
      try {
        // Each element is bound and executed with the same compiled statement, one after another;
        // two items sharing a key leave only the later one in the table.
        val _result: List<Long> = __insertionAdapterOfItemEntity.insertAndReturnIdsList(items)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Deletes the rows whose id equals itemId and returns how many were removed; an unknown id
   * deletes nothing and returns 0 rather than throwing.
   */
  public override suspend fun deleteById(itemId: String): Int = CoroutinesRoom.execute(__db, true,
      object : Callable<Int> {
    public override fun call(): Int {
      // Takes the shared compiled statement; if another call still holds it, the library hands out
      // a freshly compiled one, so concurrent deletes never share bindings.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteById.acquire()
      var _argIndex: Int = 1
      // SQLite placeholders are numbered from 1, so the single ? in the DELETE is index 1.
      _stmt.bindString(_argIndex, itemId)
      try {
        __db.beginTransaction()
        try {
          // executeUpdateDelete returns the number of rows the DELETE changed, and that count
          // becomes the method's result.
          val _result: Int = _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
          return _result
        } finally {
          __db.endTransaction()
        }
      } finally {
        // Given back in the outer finally, after the transaction ends, whether the delete
        // committed or threw. Without this the cached statement stays taken, and every later call
        // compiles a new one.
        __preparedStmtOfDeleteById.release(_stmt)
      }
    }
  })

  /**
   * Removes every item of one family, done or not, and returns the count. For a family holding
   * five items the result is 5, and a second call right after returns 0.
   */
  public override suspend fun deleteByFamily(familyId: String): Int = CoroutinesRoom.execute(__db,
      true, object : Callable<Int> {
    public override fun call(): Int {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByFamily.acquire()
      var _argIndex: Int = 1
      _stmt.bindString(_argIndex, familyId)
      try {
        __db.beginTransaction()
        try {
          // All matching rows go in one DELETE inside the transaction, so they are removed
          // together or, on failure, not at all.
          val _result: Int = _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
          return _result
        } finally {
          __db.endTransaction()
        }
      } finally {
        // Uses the same release rule as deleteById; this statement is a separate object, so
        // holding it never blocks the by-id delete.
        __preparedStmtOfDeleteByFamily.release(_stmt)
      }
    }
  })

  /**
   * Clears the finished items of one family and returns how many went. It matches isDone = 1, the
   * value ItemInsertionAdapter writes for true. With five items of which two are done, it returns
   * 2 and the three open items stay.
   */
  public override suspend fun deleteDoneByFamily(familyId: String): Int =
      CoroutinesRoom.execute(__db, true, object : Callable<Int> {
    public override fun call(): Int {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteDoneByFamily.acquire()
      var _argIndex: Int = 1
      // Only the family is bound; the isDone = 1 condition is fixed in the SQL.
      _stmt.bindString(_argIndex, familyId)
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
        // Given back even when the DELETE throws, as with the other two delete statements.
        __preparedStmtOfDeleteDoneByFamily.release(_stmt)
      }
    }
  })

  /**
   * Returns a Flow that emits this family's full item list, oldest createdAt first, when collected
   * and again after writes to the items table. Invalidation is per table, so a write to another
   * family's items also re-runs the query and emits an equal list. The false flag means the query
   * runs outside a transaction.
   */
  public override fun observeItemsByFamily(familyId: String): Flow<List<ItemEntity>> {
    // createdAt is read as a String, so ORDER BY compares text: a value "10" sorts before "9".
    // Rows with equal createdAt come back in no fixed order.
    val _sql: String = "SELECT * FROM items WHERE familyId = ? ORDER BY createdAt ASC"
    // Takes a pooled query object sized for one bound argument; it is bound once here and reused
    // by every re-run of the callable below.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, familyId)
    // Only changes to the items table, named here, make the Flow call the callable again.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("items"), object : Callable<List<ItemEntity>> {
      public override fun call(): List<ItemEntity> {
        // Runs the bound SELECT; the cursor is closed in the finally below even when mapping a row
        // throws.
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          // Column positions are looked up by name once per run, not once per row; a column
          // missing from the result throws here before any row is read.
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfFamilyId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId")
          val _cursorIndexOfText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "text")
          val _cursorIndexOfAddedById: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedById")
          val _cursorIndexOfAddedByName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByName")
          val _cursorIndexOfAddedByDisplayName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByDisplayName")
          val _cursorIndexOfAddedByPhone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByPhone")
          val _cursorIndexOfAddedByPictureUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByPictureUrl")
          val _cursorIndexOfAddedByCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByCreatedAt")
          val _cursorIndexOfAddedByColor: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByColor")
          val _cursorIndexOfCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt")
          val _cursorIndexOfIsDone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone")
          val _cursorIndexOfDoneById: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneById")
          val _cursorIndexOfDoneByName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByName")
          val _cursorIndexOfDoneByDisplayName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByDisplayName")
          val _cursorIndexOfDoneByPhone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByPhone")
          val _cursorIndexOfDoneByPictureUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByPictureUrl")
          val _cursorIndexOfDoneByCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByCreatedAt")
          val _cursorIndexOfDoneByColor: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByColor")
          val _cursorIndexOfDoneAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneAt")
          val _cursorIndexOfUpdatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt")
          // Sized to the row count; a family with no items yields an empty list, never null.
          val _result: MutableList<ItemEntity> = ArrayList<ItemEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: ItemEntity
            val _tmpId: String
            // Non-null columns are read straight with getString, so the declared String type
            // relies on these columns never holding NULL.
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpFamilyId: String
            _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId)
            val _tmpText: String
            _tmpText = _cursor.getString(_cursorIndexOfText)
            val _tmpAddedById: String
            _tmpAddedById = _cursor.getString(_cursorIndexOfAddedById)
            val _tmpAddedByName: String
            _tmpAddedByName = _cursor.getString(_cursorIndexOfAddedByName)
            val _tmpAddedByDisplayName: String
            _tmpAddedByDisplayName = _cursor.getString(_cursorIndexOfAddedByDisplayName)
            val _tmpAddedByPhone: String
            _tmpAddedByPhone = _cursor.getString(_cursorIndexOfAddedByPhone)
            val _tmpAddedByPictureUrl: String?
            if (_cursor.isNull(_cursorIndexOfAddedByPictureUrl)) {
              _tmpAddedByPictureUrl = null
            } else {
              _tmpAddedByPictureUrl = _cursor.getString(_cursorIndexOfAddedByPictureUrl)
            }
            val _tmpAddedByCreatedAt: String
            _tmpAddedByCreatedAt = _cursor.getString(_cursorIndexOfAddedByCreatedAt)
            val _tmpAddedByColor: String?
            if (_cursor.isNull(_cursorIndexOfAddedByColor)) {
              _tmpAddedByColor = null
            } else {
              _tmpAddedByColor = _cursor.getString(_cursorIndexOfAddedByColor)
            }
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            val _tmpIsDone: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsDone)
            // isDone is stored as an integer: 0 maps to false and any other value to true, so both
            // 1 and 2 read as true.
            _tmpIsDone = _tmp != 0
            val _tmpDoneById: String?
            if (_cursor.isNull(_cursorIndexOfDoneById)) {
              _tmpDoneById = null
            } else {
              _tmpDoneById = _cursor.getString(_cursorIndexOfDoneById)
            }
            val _tmpDoneByName: String?
            if (_cursor.isNull(_cursorIndexOfDoneByName)) {
              _tmpDoneByName = null
            } else {
              _tmpDoneByName = _cursor.getString(_cursorIndexOfDoneByName)
            }
            val _tmpDoneByDisplayName: String?
            if (_cursor.isNull(_cursorIndexOfDoneByDisplayName)) {
              _tmpDoneByDisplayName = null
            } else {
              _tmpDoneByDisplayName = _cursor.getString(_cursorIndexOfDoneByDisplayName)
            }
            val _tmpDoneByPhone: String?
            if (_cursor.isNull(_cursorIndexOfDoneByPhone)) {
              _tmpDoneByPhone = null
            } else {
              _tmpDoneByPhone = _cursor.getString(_cursorIndexOfDoneByPhone)
            }
            val _tmpDoneByPictureUrl: String?
            if (_cursor.isNull(_cursorIndexOfDoneByPictureUrl)) {
              _tmpDoneByPictureUrl = null
            } else {
              _tmpDoneByPictureUrl = _cursor.getString(_cursorIndexOfDoneByPictureUrl)
            }
            val _tmpDoneByCreatedAt: String?
            if (_cursor.isNull(_cursorIndexOfDoneByCreatedAt)) {
              _tmpDoneByCreatedAt = null
            } else {
              _tmpDoneByCreatedAt = _cursor.getString(_cursorIndexOfDoneByCreatedAt)
            }
            val _tmpDoneByColor: String?
            if (_cursor.isNull(_cursorIndexOfDoneByColor)) {
              _tmpDoneByColor = null
            } else {
              _tmpDoneByColor = _cursor.getString(_cursorIndexOfDoneByColor)
            }
            val _tmpDoneAt: String?
            if (_cursor.isNull(_cursorIndexOfDoneAt)) {
              _tmpDoneAt = null
            } else {
              _tmpDoneAt = _cursor.getString(_cursorIndexOfDoneAt)
            }
            val _tmpUpdatedAt: String
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt)
            // Arguments are positional, and almost all are Strings, so their order must match
            // ItemEntity's constructor exactly. Swapping two String parameters there would still
            // compile and would silently mix up fields.
            _item = ItemEntity(_tmpId,_tmpFamilyId,_tmpText,_tmpAddedById,_tmpAddedByName,_tmpAddedByDisplayName,_tmpAddedByPhone,_tmpAddedByPictureUrl,_tmpAddedByCreatedAt,_tmpAddedByColor,_tmpCreatedAt,_tmpIsDone,_tmpDoneById,_tmpDoneByName,_tmpDoneByDisplayName,_tmpDoneByPhone,_tmpDoneByPictureUrl,_tmpDoneByCreatedAt,_tmpDoneByColor,_tmpDoneAt,_tmpUpdatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          // Each run closes its own cursor; the shared query object outlives it.
          _cursor.close()
        }
      }

      // Releases the pooled query only when this callable is garbage collected. The Flow may call
      // call() again on any later table change and needs the query still bound with familyId.
      // Releasing it inside call() would hand it back to the pool while it is still in use.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Works like observeItemsByFamily but is limited to open items (isDone = 0). Once an item is
   * saved with isDone true, the next emission no longer contains it. Saving it back as not done
   * brings it back in createdAt order.
   */
  public override fun observeActiveItemsByFamily(familyId: String): Flow<List<ItemEntity>> {
    // isDone = 0 matches exactly the value ItemInsertionAdapter writes for false.
    val _sql: String = "SELECT * FROM items WHERE familyId = ? AND isDone = 0 ORDER BY createdAt ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, familyId)
    // Keyed only on the items table as well, so any write there, including one to a done item of
    // this family, triggers a fresh emission.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("items"), object : Callable<List<ItemEntity>> {
      public override fun call(): List<ItemEntity> {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfFamilyId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId")
          val _cursorIndexOfText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "text")
          val _cursorIndexOfAddedById: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedById")
          val _cursorIndexOfAddedByName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByName")
          val _cursorIndexOfAddedByDisplayName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByDisplayName")
          val _cursorIndexOfAddedByPhone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByPhone")
          val _cursorIndexOfAddedByPictureUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByPictureUrl")
          val _cursorIndexOfAddedByCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByCreatedAt")
          val _cursorIndexOfAddedByColor: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByColor")
          val _cursorIndexOfCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt")
          val _cursorIndexOfIsDone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone")
          val _cursorIndexOfDoneById: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneById")
          val _cursorIndexOfDoneByName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByName")
          val _cursorIndexOfDoneByDisplayName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByDisplayName")
          val _cursorIndexOfDoneByPhone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByPhone")
          val _cursorIndexOfDoneByPictureUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByPictureUrl")
          val _cursorIndexOfDoneByCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByCreatedAt")
          val _cursorIndexOfDoneByColor: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByColor")
          val _cursorIndexOfDoneAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneAt")
          val _cursorIndexOfUpdatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt")
          // An empty list is emitted when the family has no open items.
          val _result: MutableList<ItemEntity> = ArrayList<ItemEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: ItemEntity
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpFamilyId: String
            _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId)
            val _tmpText: String
            _tmpText = _cursor.getString(_cursorIndexOfText)
            val _tmpAddedById: String
            _tmpAddedById = _cursor.getString(_cursorIndexOfAddedById)
            val _tmpAddedByName: String
            _tmpAddedByName = _cursor.getString(_cursorIndexOfAddedByName)
            val _tmpAddedByDisplayName: String
            _tmpAddedByDisplayName = _cursor.getString(_cursorIndexOfAddedByDisplayName)
            val _tmpAddedByPhone: String
            _tmpAddedByPhone = _cursor.getString(_cursorIndexOfAddedByPhone)
            val _tmpAddedByPictureUrl: String?
            if (_cursor.isNull(_cursorIndexOfAddedByPictureUrl)) {
              _tmpAddedByPictureUrl = null
            } else {
              _tmpAddedByPictureUrl = _cursor.getString(_cursorIndexOfAddedByPictureUrl)
            }
            val _tmpAddedByCreatedAt: String
            _tmpAddedByCreatedAt = _cursor.getString(_cursorIndexOfAddedByCreatedAt)
            val _tmpAddedByColor: String?
            if (_cursor.isNull(_cursorIndexOfAddedByColor)) {
              _tmpAddedByColor = null
            } else {
              _tmpAddedByColor = _cursor.getString(_cursorIndexOfAddedByColor)
            }
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            val _tmpIsDone: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsDone)
            // The WHERE clause keeps only rows with isDone 0, so this yields false for every row
            // here.
            _tmpIsDone = _tmp != 0
            val _tmpDoneById: String?
            if (_cursor.isNull(_cursorIndexOfDoneById)) {
              _tmpDoneById = null
            } else {
              _tmpDoneById = _cursor.getString(_cursorIndexOfDoneById)
            }
            val _tmpDoneByName: String?
            if (_cursor.isNull(_cursorIndexOfDoneByName)) {
              _tmpDoneByName = null
            } else {
              _tmpDoneByName = _cursor.getString(_cursorIndexOfDoneByName)
            }
            val _tmpDoneByDisplayName: String?
            if (_cursor.isNull(_cursorIndexOfDoneByDisplayName)) {
              _tmpDoneByDisplayName = null
            } else {
              _tmpDoneByDisplayName = _cursor.getString(_cursorIndexOfDoneByDisplayName)
            }
            val _tmpDoneByPhone: String?
            if (_cursor.isNull(_cursorIndexOfDoneByPhone)) {
              _tmpDoneByPhone = null
            } else {
              _tmpDoneByPhone = _cursor.getString(_cursorIndexOfDoneByPhone)
            }
            val _tmpDoneByPictureUrl: String?
            if (_cursor.isNull(_cursorIndexOfDoneByPictureUrl)) {
              _tmpDoneByPictureUrl = null
            } else {
              _tmpDoneByPictureUrl = _cursor.getString(_cursorIndexOfDoneByPictureUrl)
            }
            val _tmpDoneByCreatedAt: String?
            if (_cursor.isNull(_cursorIndexOfDoneByCreatedAt)) {
              _tmpDoneByCreatedAt = null
            } else {
              _tmpDoneByCreatedAt = _cursor.getString(_cursorIndexOfDoneByCreatedAt)
            }
            val _tmpDoneByColor: String?
            if (_cursor.isNull(_cursorIndexOfDoneByColor)) {
              _tmpDoneByColor = null
            } else {
              _tmpDoneByColor = _cursor.getString(_cursorIndexOfDoneByColor)
            }
            val _tmpDoneAt: String?
            if (_cursor.isNull(_cursorIndexOfDoneAt)) {
              _tmpDoneAt = null
            } else {
              _tmpDoneAt = _cursor.getString(_cursorIndexOfDoneAt)
            }
            val _tmpUpdatedAt: String
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt)
            // Uses the same positional order as the other mappings; all five must change together
            // if ItemEntity's constructor changes.
            _item = ItemEntity(_tmpId,_tmpFamilyId,_tmpText,_tmpAddedById,_tmpAddedByName,_tmpAddedByDisplayName,_tmpAddedByPhone,_tmpAddedByPictureUrl,_tmpAddedByCreatedAt,_tmpAddedByColor,_tmpCreatedAt,_tmpIsDone,_tmpDoneById,_tmpDoneByName,_tmpDoneByDisplayName,_tmpDoneByPhone,_tmpDoneByPictureUrl,_tmpDoneByCreatedAt,_tmpDoneByColor,_tmpDoneAt,_tmpUpdatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Uses the same lifetime rule as the other Flow: the query is reused by every re-run and
      // released only when the callable is collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Reads a family's items once, in ascending createdAt order; unlike observeItemsByFamily it
   * returns a single snapshot and does not follow later changes.
   */
  public override suspend fun getItemsByFamily(familyId: String): List<ItemEntity> {
    val _sql: String = "SELECT * FROM items WHERE familyId = ? ORDER BY createdAt ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, familyId)
    // Created per call and passed to execute, which cancels it if the calling coroutine is
    // cancelled.
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    // The false flag applies because a single SELECT needs no transaction here.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<ItemEntity>> {
      public override fun call(): List<ItemEntity> {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfFamilyId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId")
          val _cursorIndexOfText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "text")
          val _cursorIndexOfAddedById: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedById")
          val _cursorIndexOfAddedByName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByName")
          val _cursorIndexOfAddedByDisplayName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByDisplayName")
          val _cursorIndexOfAddedByPhone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByPhone")
          val _cursorIndexOfAddedByPictureUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByPictureUrl")
          val _cursorIndexOfAddedByCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByCreatedAt")
          val _cursorIndexOfAddedByColor: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByColor")
          val _cursorIndexOfCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt")
          val _cursorIndexOfIsDone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone")
          val _cursorIndexOfDoneById: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneById")
          val _cursorIndexOfDoneByName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByName")
          val _cursorIndexOfDoneByDisplayName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByDisplayName")
          val _cursorIndexOfDoneByPhone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByPhone")
          val _cursorIndexOfDoneByPictureUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByPictureUrl")
          val _cursorIndexOfDoneByCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByCreatedAt")
          val _cursorIndexOfDoneByColor: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByColor")
          val _cursorIndexOfDoneAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneAt")
          val _cursorIndexOfUpdatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt")
          // An unknown or empty family gives an empty list here, never null.
          val _result: MutableList<ItemEntity> = ArrayList<ItemEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: ItemEntity
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpFamilyId: String
            _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId)
            val _tmpText: String
            _tmpText = _cursor.getString(_cursorIndexOfText)
            val _tmpAddedById: String
            _tmpAddedById = _cursor.getString(_cursorIndexOfAddedById)
            val _tmpAddedByName: String
            _tmpAddedByName = _cursor.getString(_cursorIndexOfAddedByName)
            val _tmpAddedByDisplayName: String
            _tmpAddedByDisplayName = _cursor.getString(_cursorIndexOfAddedByDisplayName)
            val _tmpAddedByPhone: String
            _tmpAddedByPhone = _cursor.getString(_cursorIndexOfAddedByPhone)
            val _tmpAddedByPictureUrl: String?
            if (_cursor.isNull(_cursorIndexOfAddedByPictureUrl)) {
              _tmpAddedByPictureUrl = null
            } else {
              _tmpAddedByPictureUrl = _cursor.getString(_cursorIndexOfAddedByPictureUrl)
            }
            val _tmpAddedByCreatedAt: String
            _tmpAddedByCreatedAt = _cursor.getString(_cursorIndexOfAddedByCreatedAt)
            val _tmpAddedByColor: String?
            if (_cursor.isNull(_cursorIndexOfAddedByColor)) {
              _tmpAddedByColor = null
            } else {
              _tmpAddedByColor = _cursor.getString(_cursorIndexOfAddedByColor)
            }
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            val _tmpIsDone: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsDone)
            _tmpIsDone = _tmp != 0
            val _tmpDoneById: String?
            if (_cursor.isNull(_cursorIndexOfDoneById)) {
              _tmpDoneById = null
            } else {
              _tmpDoneById = _cursor.getString(_cursorIndexOfDoneById)
            }
            val _tmpDoneByName: String?
            if (_cursor.isNull(_cursorIndexOfDoneByName)) {
              _tmpDoneByName = null
            } else {
              _tmpDoneByName = _cursor.getString(_cursorIndexOfDoneByName)
            }
            val _tmpDoneByDisplayName: String?
            if (_cursor.isNull(_cursorIndexOfDoneByDisplayName)) {
              _tmpDoneByDisplayName = null
            } else {
              _tmpDoneByDisplayName = _cursor.getString(_cursorIndexOfDoneByDisplayName)
            }
            val _tmpDoneByPhone: String?
            if (_cursor.isNull(_cursorIndexOfDoneByPhone)) {
              _tmpDoneByPhone = null
            } else {
              _tmpDoneByPhone = _cursor.getString(_cursorIndexOfDoneByPhone)
            }
            val _tmpDoneByPictureUrl: String?
            if (_cursor.isNull(_cursorIndexOfDoneByPictureUrl)) {
              _tmpDoneByPictureUrl = null
            } else {
              _tmpDoneByPictureUrl = _cursor.getString(_cursorIndexOfDoneByPictureUrl)
            }
            val _tmpDoneByCreatedAt: String?
            if (_cursor.isNull(_cursorIndexOfDoneByCreatedAt)) {
              _tmpDoneByCreatedAt = null
            } else {
              _tmpDoneByCreatedAt = _cursor.getString(_cursorIndexOfDoneByCreatedAt)
            }
            val _tmpDoneByColor: String?
            if (_cursor.isNull(_cursorIndexOfDoneByColor)) {
              _tmpDoneByColor = null
            } else {
              _tmpDoneByColor = _cursor.getString(_cursorIndexOfDoneByColor)
            }
            val _tmpDoneAt: String?
            if (_cursor.isNull(_cursorIndexOfDoneAt)) {
              _tmpDoneAt = null
            } else {
              _tmpDoneAt = _cursor.getString(_cursorIndexOfDoneAt)
            }
            val _tmpUpdatedAt: String
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt)
            _item = ItemEntity(_tmpId,_tmpFamilyId,_tmpText,_tmpAddedById,_tmpAddedByName,_tmpAddedByDisplayName,_tmpAddedByPhone,_tmpAddedByPictureUrl,_tmpAddedByCreatedAt,_tmpAddedByColor,_tmpCreatedAt,_tmpIsDone,_tmpDoneById,_tmpDoneByName,_tmpDoneByDisplayName,_tmpDoneByPhone,_tmpDoneByPictureUrl,_tmpDoneByCreatedAt,_tmpDoneByColor,_tmpDoneAt,_tmpUpdatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // Released after the cursor is closed because this query runs exactly once. Once back in
          // the pool the object may serve another query, so it must not be used past this point.
          _statement.release()
        }
      }
    })
  }

  /**
   * Reads a family's open items (isDone = 0) once, oldest createdAt first, and returns a snapshot
   * taken when the call runs.
   */
  public override suspend fun getActiveItemsByFamily(familyId: String): List<ItemEntity> {
    val _sql: String = "SELECT * FROM items WHERE familyId = ? AND isDone = 0 ORDER BY createdAt ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, familyId)
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<ItemEntity>> {
      public override fun call(): List<ItemEntity> {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfFamilyId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId")
          val _cursorIndexOfText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "text")
          val _cursorIndexOfAddedById: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedById")
          val _cursorIndexOfAddedByName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByName")
          val _cursorIndexOfAddedByDisplayName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByDisplayName")
          val _cursorIndexOfAddedByPhone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByPhone")
          val _cursorIndexOfAddedByPictureUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByPictureUrl")
          val _cursorIndexOfAddedByCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByCreatedAt")
          val _cursorIndexOfAddedByColor: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByColor")
          val _cursorIndexOfCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt")
          val _cursorIndexOfIsDone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone")
          val _cursorIndexOfDoneById: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneById")
          val _cursorIndexOfDoneByName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByName")
          val _cursorIndexOfDoneByDisplayName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByDisplayName")
          val _cursorIndexOfDoneByPhone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByPhone")
          val _cursorIndexOfDoneByPictureUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByPictureUrl")
          val _cursorIndexOfDoneByCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByCreatedAt")
          val _cursorIndexOfDoneByColor: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByColor")
          val _cursorIndexOfDoneAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneAt")
          val _cursorIndexOfUpdatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt")
          val _result: MutableList<ItemEntity> = ArrayList<ItemEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: ItemEntity
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpFamilyId: String
            _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId)
            val _tmpText: String
            _tmpText = _cursor.getString(_cursorIndexOfText)
            val _tmpAddedById: String
            _tmpAddedById = _cursor.getString(_cursorIndexOfAddedById)
            val _tmpAddedByName: String
            _tmpAddedByName = _cursor.getString(_cursorIndexOfAddedByName)
            val _tmpAddedByDisplayName: String
            _tmpAddedByDisplayName = _cursor.getString(_cursorIndexOfAddedByDisplayName)
            val _tmpAddedByPhone: String
            _tmpAddedByPhone = _cursor.getString(_cursorIndexOfAddedByPhone)
            val _tmpAddedByPictureUrl: String?
            if (_cursor.isNull(_cursorIndexOfAddedByPictureUrl)) {
              _tmpAddedByPictureUrl = null
            } else {
              _tmpAddedByPictureUrl = _cursor.getString(_cursorIndexOfAddedByPictureUrl)
            }
            val _tmpAddedByCreatedAt: String
            _tmpAddedByCreatedAt = _cursor.getString(_cursorIndexOfAddedByCreatedAt)
            val _tmpAddedByColor: String?
            if (_cursor.isNull(_cursorIndexOfAddedByColor)) {
              _tmpAddedByColor = null
            } else {
              _tmpAddedByColor = _cursor.getString(_cursorIndexOfAddedByColor)
            }
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            val _tmpIsDone: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsDone)
            _tmpIsDone = _tmp != 0
            val _tmpDoneById: String?
            if (_cursor.isNull(_cursorIndexOfDoneById)) {
              _tmpDoneById = null
            } else {
              _tmpDoneById = _cursor.getString(_cursorIndexOfDoneById)
            }
            val _tmpDoneByName: String?
            if (_cursor.isNull(_cursorIndexOfDoneByName)) {
              _tmpDoneByName = null
            } else {
              _tmpDoneByName = _cursor.getString(_cursorIndexOfDoneByName)
            }
            val _tmpDoneByDisplayName: String?
            if (_cursor.isNull(_cursorIndexOfDoneByDisplayName)) {
              _tmpDoneByDisplayName = null
            } else {
              _tmpDoneByDisplayName = _cursor.getString(_cursorIndexOfDoneByDisplayName)
            }
            val _tmpDoneByPhone: String?
            if (_cursor.isNull(_cursorIndexOfDoneByPhone)) {
              _tmpDoneByPhone = null
            } else {
              _tmpDoneByPhone = _cursor.getString(_cursorIndexOfDoneByPhone)
            }
            val _tmpDoneByPictureUrl: String?
            if (_cursor.isNull(_cursorIndexOfDoneByPictureUrl)) {
              _tmpDoneByPictureUrl = null
            } else {
              _tmpDoneByPictureUrl = _cursor.getString(_cursorIndexOfDoneByPictureUrl)
            }
            val _tmpDoneByCreatedAt: String?
            if (_cursor.isNull(_cursorIndexOfDoneByCreatedAt)) {
              _tmpDoneByCreatedAt = null
            } else {
              _tmpDoneByCreatedAt = _cursor.getString(_cursorIndexOfDoneByCreatedAt)
            }
            val _tmpDoneByColor: String?
            if (_cursor.isNull(_cursorIndexOfDoneByColor)) {
              _tmpDoneByColor = null
            } else {
              _tmpDoneByColor = _cursor.getString(_cursorIndexOfDoneByColor)
            }
            val _tmpDoneAt: String?
            if (_cursor.isNull(_cursorIndexOfDoneAt)) {
              _tmpDoneAt = null
            } else {
              _tmpDoneAt = _cursor.getString(_cursorIndexOfDoneAt)
            }
            val _tmpUpdatedAt: String
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt)
            // Built once per open item; a later change to the row does not update this object.
            _item = ItemEntity(_tmpId,_tmpFamilyId,_tmpText,_tmpAddedById,_tmpAddedByName,_tmpAddedByDisplayName,_tmpAddedByPhone,_tmpAddedByPictureUrl,_tmpAddedByCreatedAt,_tmpAddedByColor,_tmpCreatedAt,_tmpIsDone,_tmpDoneById,_tmpDoneByName,_tmpDoneByDisplayName,_tmpDoneByPhone,_tmpDoneByPictureUrl,_tmpDoneByCreatedAt,_tmpDoneByColor,_tmpDoneAt,_tmpUpdatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // Uses the same single-use release as getItemsByFamily.
          _statement.release()
        }
      }
    })
  }

  /**
   * Looks up one item by id and returns it, or null when no row has that id.
   */
  public override suspend fun getItemById(itemId: String): ItemEntity? {
    val _sql: String = "SELECT * FROM items WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, itemId)
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<ItemEntity?> {
      public override fun call(): ItemEntity? {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfFamilyId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId")
          val _cursorIndexOfText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "text")
          val _cursorIndexOfAddedById: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedById")
          val _cursorIndexOfAddedByName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByName")
          val _cursorIndexOfAddedByDisplayName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByDisplayName")
          val _cursorIndexOfAddedByPhone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByPhone")
          val _cursorIndexOfAddedByPictureUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByPictureUrl")
          val _cursorIndexOfAddedByCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByCreatedAt")
          val _cursorIndexOfAddedByColor: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "addedByColor")
          val _cursorIndexOfCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt")
          val _cursorIndexOfIsDone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone")
          val _cursorIndexOfDoneById: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneById")
          val _cursorIndexOfDoneByName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByName")
          val _cursorIndexOfDoneByDisplayName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByDisplayName")
          val _cursorIndexOfDoneByPhone: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByPhone")
          val _cursorIndexOfDoneByPictureUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByPictureUrl")
          val _cursorIndexOfDoneByCreatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByCreatedAt")
          val _cursorIndexOfDoneByColor: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneByColor")
          val _cursorIndexOfDoneAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "doneAt")
          val _cursorIndexOfUpdatedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt")
          val _result: ItemEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpFamilyId: String
            _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId)
            val _tmpText: String
            _tmpText = _cursor.getString(_cursorIndexOfText)
            val _tmpAddedById: String
            _tmpAddedById = _cursor.getString(_cursorIndexOfAddedById)
            val _tmpAddedByName: String
            _tmpAddedByName = _cursor.getString(_cursorIndexOfAddedByName)
            val _tmpAddedByDisplayName: String
            _tmpAddedByDisplayName = _cursor.getString(_cursorIndexOfAddedByDisplayName)
            val _tmpAddedByPhone: String
            _tmpAddedByPhone = _cursor.getString(_cursorIndexOfAddedByPhone)
            val _tmpAddedByPictureUrl: String?
            if (_cursor.isNull(_cursorIndexOfAddedByPictureUrl)) {
              _tmpAddedByPictureUrl = null
            } else {
              _tmpAddedByPictureUrl = _cursor.getString(_cursorIndexOfAddedByPictureUrl)
            }
            val _tmpAddedByCreatedAt: String
            _tmpAddedByCreatedAt = _cursor.getString(_cursorIndexOfAddedByCreatedAt)
            val _tmpAddedByColor: String?
            if (_cursor.isNull(_cursorIndexOfAddedByColor)) {
              _tmpAddedByColor = null
            } else {
              _tmpAddedByColor = _cursor.getString(_cursorIndexOfAddedByColor)
            }
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            val _tmpIsDone: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsDone)
            _tmpIsDone = _tmp != 0
            val _tmpDoneById: String?
            if (_cursor.isNull(_cursorIndexOfDoneById)) {
              _tmpDoneById = null
            } else {
              _tmpDoneById = _cursor.getString(_cursorIndexOfDoneById)
            }
            val _tmpDoneByName: String?
            if (_cursor.isNull(_cursorIndexOfDoneByName)) {
              _tmpDoneByName = null
            } else {
              _tmpDoneByName = _cursor.getString(_cursorIndexOfDoneByName)
            }
            val _tmpDoneByDisplayName: String?
            if (_cursor.isNull(_cursorIndexOfDoneByDisplayName)) {
              _tmpDoneByDisplayName = null
            } else {
              _tmpDoneByDisplayName = _cursor.getString(_cursorIndexOfDoneByDisplayName)
            }
            val _tmpDoneByPhone: String?
            if (_cursor.isNull(_cursorIndexOfDoneByPhone)) {
              _tmpDoneByPhone = null
            } else {
              _tmpDoneByPhone = _cursor.getString(_cursorIndexOfDoneByPhone)
            }
            val _tmpDoneByPictureUrl: String?
            if (_cursor.isNull(_cursorIndexOfDoneByPictureUrl)) {
              _tmpDoneByPictureUrl = null
            } else {
              _tmpDoneByPictureUrl = _cursor.getString(_cursorIndexOfDoneByPictureUrl)
            }
            val _tmpDoneByCreatedAt: String?
            if (_cursor.isNull(_cursorIndexOfDoneByCreatedAt)) {
              _tmpDoneByCreatedAt = null
            } else {
              _tmpDoneByCreatedAt = _cursor.getString(_cursorIndexOfDoneByCreatedAt)
            }
            val _tmpDoneByColor: String?
            if (_cursor.isNull(_cursorIndexOfDoneByColor)) {
              _tmpDoneByColor = null
            } else {
              _tmpDoneByColor = _cursor.getString(_cursorIndexOfDoneByColor)
            }
            val _tmpDoneAt: String?
            if (_cursor.isNull(_cursorIndexOfDoneAt)) {
              _tmpDoneAt = null
            } else {
              _tmpDoneAt = _cursor.getString(_cursorIndexOfDoneAt)
            }
            val _tmpUpdatedAt: String
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt)
            _result = ItemEntity(_tmpId,_tmpFamilyId,_tmpText,_tmpAddedById,_tmpAddedByName,_tmpAddedByDisplayName,_tmpAddedByPhone,_tmpAddedByPictureUrl,_tmpAddedByCreatedAt,_tmpAddedByColor,_tmpCreatedAt,_tmpIsDone,_tmpDoneById,_tmpDoneByName,_tmpDoneByDisplayName,_tmpDoneByPhone,_tmpDoneByPictureUrl,_tmpDoneByCreatedAt,_tmpDoneByColor,_tmpDoneAt,_tmpUpdatedAt)
          } else {
            // A missing item is reported as null rather than as an exception.
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          // Released after the cursor closes; the pooled object must not be touched once it is
          // back in the pool.
          _statement.release()
        }
      }
    })
  }

  /**
   * No type converters are needed, because every column maps directly to String, String? or
   * Boolean.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
