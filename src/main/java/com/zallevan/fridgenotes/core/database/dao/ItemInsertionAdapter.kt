/*
 * Binds one ItemEntity at a time into a single INSERT OR REPLACE on the items table, which the
 * item DAO's insert methods use. createQuery supplies the SQL with twenty-one placeholders, and
 * bind fills them in the same column order. Nullable properties become SQL NULL, and isDone
 * becomes 1 or 0.
 */
package com.zallevan.fridgenotes.core.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.zallevan.fridgenotes.core.database.entity.ItemEntity

internal class ItemInsertionAdapter(
  database: RoomDatabase,
) : EntityInsertionAdapter<ItemEntity>(database) {
  /**
   * With OR REPLACE, SQLite deletes any existing row that clashes with the new one on a unique or
   * primary key and then inserts the new row, so the insert never fails on such a clash. The
   * column list order fixes what each index in bind means.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `items` (`id`,`familyId`,`text`,`addedById`,`addedByName`,`addedByDisplayName`,`addedByPhone`,`addedByPictureUrl`,`addedByCreatedAt`,`addedByColor`,`createdAt`,`isDone`,`doneById`,`doneByName`,`doneByDisplayName`,`doneByPhone`,`doneByPictureUrl`,`doneByCreatedAt`,`doneByColor`,`doneAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * Indexes are 1-based and must match the column's position in the list; for example, index 12 is
   * isDone and index 21 is updatedAt.
   */
  protected override fun bind(statement: SupportSQLiteStatement, entity: ItemEntity) {
    statement.bindString(1, entity.id)
    statement.bindString(2, entity.familyId)
    statement.bindString(3, entity.text)
    statement.bindString(4, entity.addedById)
    statement.bindString(5, entity.addedByName)
    statement.bindString(6, entity.addedByDisplayName)
    statement.bindString(7, entity.addedByPhone)
    // A null property goes through bindNull, so the column holds SQL NULL and the DAO's isNull
    // checks read it back as null.
    val _tmpAddedByPictureUrl: String? = entity.addedByPictureUrl
    if (_tmpAddedByPictureUrl == null) {
      statement.bindNull(8)
    } else {
      statement.bindString(8, _tmpAddedByPictureUrl)
    }
    statement.bindString(9, entity.addedByCreatedAt)
    val _tmpAddedByColor: String? = entity.addedByColor
    if (_tmpAddedByColor == null) {
      statement.bindNull(10)
    } else {
      statement.bindString(10, _tmpAddedByColor)
    }
    statement.bindString(11, entity.createdAt)
    // Stored as an integer, true as 1 and false as 0; the DAO's isDone = 1 delete and isDone = 0
    // queries match exactly these values.
    val _tmp: Int = if (entity.isDone) 1 else 0
    statement.bindLong(12, _tmp.toLong())
    val _tmpDoneById: String? = entity.doneById
    if (_tmpDoneById == null) {
      statement.bindNull(13)
    } else {
      statement.bindString(13, _tmpDoneById)
    }
    val _tmpDoneByName: String? = entity.doneByName
    if (_tmpDoneByName == null) {
      statement.bindNull(14)
    } else {
      statement.bindString(14, _tmpDoneByName)
    }
    val _tmpDoneByDisplayName: String? = entity.doneByDisplayName
    if (_tmpDoneByDisplayName == null) {
      statement.bindNull(15)
    } else {
      statement.bindString(15, _tmpDoneByDisplayName)
    }
    val _tmpDoneByPhone: String? = entity.doneByPhone
    if (_tmpDoneByPhone == null) {
      statement.bindNull(16)
    } else {
      statement.bindString(16, _tmpDoneByPhone)
    }
    val _tmpDoneByPictureUrl: String? = entity.doneByPictureUrl
    if (_tmpDoneByPictureUrl == null) {
      statement.bindNull(17)
    } else {
      statement.bindString(17, _tmpDoneByPictureUrl)
    }
    val _tmpDoneByCreatedAt: String? = entity.doneByCreatedAt
    if (_tmpDoneByCreatedAt == null) {
      statement.bindNull(18)
    } else {
      statement.bindString(18, _tmpDoneByCreatedAt)
    }
    val _tmpDoneByColor: String? = entity.doneByColor
    if (_tmpDoneByColor == null) {
      statement.bindNull(19)
    } else {
      statement.bindString(19, _tmpDoneByColor)
    }
    val _tmpDoneAt: String? = entity.doneAt
    if (_tmpDoneAt == null) {
      statement.bindNull(20)
    } else {
      statement.bindString(20, _tmpDoneAt)
    }
    statement.bindString(21, entity.updatedAt)
  }
}
