package com.zallevan.fridgenotes.core.database.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.zallevan.fridgenotes.core.database.entity.FamilyEntity
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import kotlin.jvm.JvmStatic

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class FamilyDao_Impl(
  __db: RoomDatabase,
) : FamilyDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfFamilyEntity: EntityInsertionAdapter<FamilyEntity>

  private val __preparedStmtOfDeleteById: SharedSQLiteStatement

  private val __preparedStmtOfClearFamilies: SharedSQLiteStatement
  init {
    this.__db = __db
    this.__insertionAdapterOfFamilyEntity = object : EntityInsertionAdapter<FamilyEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `families` (`id`,`name`,`profilePictureUrl`,`joinCode`,`ownerId`,`createdAt`,`lastActivityAt`,`description`,`bannerUrl`,`color`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: FamilyEntity) {
        statement.bindString(1, entity.id)
        statement.bindString(2, entity.name)
        val _tmpProfilePictureUrl: String? = entity.profilePictureUrl
        if (_tmpProfilePictureUrl == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpProfilePictureUrl)
        }
        statement.bindString(4, entity.joinCode)
        statement.bindString(5, entity.ownerId)
        statement.bindString(6, entity.createdAt)
        statement.bindString(7, entity.lastActivityAt)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpDescription)
        }
        val _tmpBannerUrl: String? = entity.bannerUrl
        if (_tmpBannerUrl == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpBannerUrl)
        }
        val _tmpColor: String? = entity.color
        if (_tmpColor == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, _tmpColor)
        }
      }
    }
    this.__preparedStmtOfDeleteById = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM families WHERE id = ?"
        return _query
      }
    }
    this.__preparedStmtOfClearFamilies = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM families"
        return _query
      }
    }
  }

  public override suspend fun insertOrUpdate(family: FamilyEntity): Long = CoroutinesRoom.execute(__db, true, object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        val _result: Long = __insertionAdapterOfFamilyEntity.insertAndReturnId(family)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun insertOrUpdateAll(families: List<FamilyEntity>): List<Long> = CoroutinesRoom.execute(__db, true, object : Callable<List<Long>> {
    public override fun call(): List<Long> {
      __db.beginTransaction()
      try {
        val _result: List<Long> = __insertionAdapterOfFamilyEntity.insertAndReturnIdsList(families)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteById(familyId: String): Int = CoroutinesRoom.execute(__db, true, object : Callable<Int> {
    public override fun call(): Int {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteById.acquire()
      var _argIndex: Int = 1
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
        __preparedStmtOfDeleteById.release(_stmt)
      }
    }
  })

  public override suspend fun clearFamilies(): Int = CoroutinesRoom.execute(__db, true, object : Callable<Int> {
    public override fun call(): Int {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfClearFamilies.acquire()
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
        __preparedStmtOfClearFamilies.release(_stmt)
      }
    }
  })

  public override fun observeFamilies(): Flow<List<FamilyEntity>> {
    val _sql: String = "SELECT * FROM families ORDER BY CASE WHEN lastActivityAt != '' THEN lastActivityAt ELSE createdAt END DESC"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("families"), object : Callable<List<FamilyEntity>> {
      public override fun call(): List<FamilyEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfProfilePictureUrl: Int = getColumnIndexOrThrow(_cursor, "profilePictureUrl")
          val _cursorIndexOfJoinCode: Int = getColumnIndexOrThrow(_cursor, "joinCode")
          val _cursorIndexOfOwnerId: Int = getColumnIndexOrThrow(_cursor, "ownerId")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
          val _cursorIndexOfLastActivityAt: Int = getColumnIndexOrThrow(_cursor, "lastActivityAt")
          val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
          val _cursorIndexOfBannerUrl: Int = getColumnIndexOrThrow(_cursor, "bannerUrl")
          val _cursorIndexOfColor: Int = getColumnIndexOrThrow(_cursor, "color")
          val _result: MutableList<FamilyEntity> = ArrayList<FamilyEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: FamilyEntity
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpProfilePictureUrl: String?
            if (_cursor.isNull(_cursorIndexOfProfilePictureUrl)) {
              _tmpProfilePictureUrl = null
            } else {
              _tmpProfilePictureUrl = _cursor.getString(_cursorIndexOfProfilePictureUrl)
            }
            val _tmpJoinCode: String
            _tmpJoinCode = _cursor.getString(_cursorIndexOfJoinCode)
            val _tmpOwnerId: String
            _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            val _tmpLastActivityAt: String
            _tmpLastActivityAt = _cursor.getString(_cursorIndexOfLastActivityAt)
            val _tmpDescription: String?
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
            }
            val _tmpBannerUrl: String?
            if (_cursor.isNull(_cursorIndexOfBannerUrl)) {
              _tmpBannerUrl = null
            } else {
              _tmpBannerUrl = _cursor.getString(_cursorIndexOfBannerUrl)
            }
            val _tmpColor: String?
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor)
            }
            _item = FamilyEntity(_tmpId,_tmpName,_tmpProfilePictureUrl,_tmpJoinCode,_tmpOwnerId,_tmpCreatedAt,_tmpLastActivityAt,_tmpDescription,_tmpBannerUrl,_tmpColor)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override suspend fun getAllFamilies(): List<FamilyEntity> {
    val _sql: String = "SELECT * FROM families"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<FamilyEntity>> {
      public override fun call(): List<FamilyEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfProfilePictureUrl: Int = getColumnIndexOrThrow(_cursor, "profilePictureUrl")
          val _cursorIndexOfJoinCode: Int = getColumnIndexOrThrow(_cursor, "joinCode")
          val _cursorIndexOfOwnerId: Int = getColumnIndexOrThrow(_cursor, "ownerId")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
          val _cursorIndexOfLastActivityAt: Int = getColumnIndexOrThrow(_cursor, "lastActivityAt")
          val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
          val _cursorIndexOfBannerUrl: Int = getColumnIndexOrThrow(_cursor, "bannerUrl")
          val _cursorIndexOfColor: Int = getColumnIndexOrThrow(_cursor, "color")
          val _result: MutableList<FamilyEntity> = ArrayList<FamilyEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: FamilyEntity
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpProfilePictureUrl: String?
            if (_cursor.isNull(_cursorIndexOfProfilePictureUrl)) {
              _tmpProfilePictureUrl = null
            } else {
              _tmpProfilePictureUrl = _cursor.getString(_cursorIndexOfProfilePictureUrl)
            }
            val _tmpJoinCode: String
            _tmpJoinCode = _cursor.getString(_cursorIndexOfJoinCode)
            val _tmpOwnerId: String
            _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            val _tmpLastActivityAt: String
            _tmpLastActivityAt = _cursor.getString(_cursorIndexOfLastActivityAt)
            val _tmpDescription: String?
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
            }
            val _tmpBannerUrl: String?
            if (_cursor.isNull(_cursorIndexOfBannerUrl)) {
              _tmpBannerUrl = null
            } else {
              _tmpBannerUrl = _cursor.getString(_cursorIndexOfBannerUrl)
            }
            val _tmpColor: String?
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor)
            }
            _item = FamilyEntity(_tmpId,_tmpName,_tmpProfilePictureUrl,_tmpJoinCode,_tmpOwnerId,_tmpCreatedAt,_tmpLastActivityAt,_tmpDescription,_tmpBannerUrl,_tmpColor)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public override fun observeFamilyById(familyId: String): Flow<FamilyEntity?> {
    val _sql: String = "SELECT * FROM families WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, familyId)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("families"), object : Callable<FamilyEntity?> {
      public override fun call(): FamilyEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfProfilePictureUrl: Int = getColumnIndexOrThrow(_cursor, "profilePictureUrl")
          val _cursorIndexOfJoinCode: Int = getColumnIndexOrThrow(_cursor, "joinCode")
          val _cursorIndexOfOwnerId: Int = getColumnIndexOrThrow(_cursor, "ownerId")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
          val _cursorIndexOfLastActivityAt: Int = getColumnIndexOrThrow(_cursor, "lastActivityAt")
          val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
          val _cursorIndexOfBannerUrl: Int = getColumnIndexOrThrow(_cursor, "bannerUrl")
          val _cursorIndexOfColor: Int = getColumnIndexOrThrow(_cursor, "color")
          val _result: FamilyEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpProfilePictureUrl: String?
            if (_cursor.isNull(_cursorIndexOfProfilePictureUrl)) {
              _tmpProfilePictureUrl = null
            } else {
              _tmpProfilePictureUrl = _cursor.getString(_cursorIndexOfProfilePictureUrl)
            }
            val _tmpJoinCode: String
            _tmpJoinCode = _cursor.getString(_cursorIndexOfJoinCode)
            val _tmpOwnerId: String
            _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            val _tmpLastActivityAt: String
            _tmpLastActivityAt = _cursor.getString(_cursorIndexOfLastActivityAt)
            val _tmpDescription: String?
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
            }
            val _tmpBannerUrl: String?
            if (_cursor.isNull(_cursorIndexOfBannerUrl)) {
              _tmpBannerUrl = null
            } else {
              _tmpBannerUrl = _cursor.getString(_cursorIndexOfBannerUrl)
            }
            val _tmpColor: String?
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor)
            }
            _result = FamilyEntity(_tmpId,_tmpName,_tmpProfilePictureUrl,_tmpJoinCode,_tmpOwnerId,_tmpCreatedAt,_tmpLastActivityAt,_tmpDescription,_tmpBannerUrl,_tmpColor)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override suspend fun getFamilyById(familyId: String): FamilyEntity? {
    val _sql: String = "SELECT * FROM families WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, familyId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<FamilyEntity?> {
      public override fun call(): FamilyEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfProfilePictureUrl: Int = getColumnIndexOrThrow(_cursor, "profilePictureUrl")
          val _cursorIndexOfJoinCode: Int = getColumnIndexOrThrow(_cursor, "joinCode")
          val _cursorIndexOfOwnerId: Int = getColumnIndexOrThrow(_cursor, "ownerId")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
          val _cursorIndexOfLastActivityAt: Int = getColumnIndexOrThrow(_cursor, "lastActivityAt")
          val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
          val _cursorIndexOfBannerUrl: Int = getColumnIndexOrThrow(_cursor, "bannerUrl")
          val _cursorIndexOfColor: Int = getColumnIndexOrThrow(_cursor, "color")
          val _result: FamilyEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpProfilePictureUrl: String?
            if (_cursor.isNull(_cursorIndexOfProfilePictureUrl)) {
              _tmpProfilePictureUrl = null
            } else {
              _tmpProfilePictureUrl = _cursor.getString(_cursorIndexOfProfilePictureUrl)
            }
            val _tmpJoinCode: String
            _tmpJoinCode = _cursor.getString(_cursorIndexOfJoinCode)
            val _tmpOwnerId: String
            _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId)
            val _tmpCreatedAt: String
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            val _tmpLastActivityAt: String
            _tmpLastActivityAt = _cursor.getString(_cursorIndexOfLastActivityAt)
            val _tmpDescription: String?
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
            }
            val _tmpBannerUrl: String?
            if (_cursor.isNull(_cursorIndexOfBannerUrl)) {
              _tmpBannerUrl = null
            } else {
              _tmpBannerUrl = _cursor.getString(_cursorIndexOfBannerUrl)
            }
            val _tmpColor: String?
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor)
            }
            _result = FamilyEntity(_tmpId,_tmpName,_tmpProfilePictureUrl,_tmpJoinCode,_tmpOwnerId,_tmpCreatedAt,_tmpLastActivityAt,_tmpDescription,_tmpBannerUrl,_tmpColor)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
