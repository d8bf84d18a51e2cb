/*
 * Holds the reusable SQL deleting items rows of the bound familyId whose isDone column equals 1.
 */
package com.zallevan.fridgenotes.core.database.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class DeleteDoneByFamilyStatement(
  database: RoomDatabase,
) : SharedSQLiteStatement(database) {
  public override fun createQuery(): String = "DELETE FROM items WHERE familyId = ? AND isDone = 1"
}
