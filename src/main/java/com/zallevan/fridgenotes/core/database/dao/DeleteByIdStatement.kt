/*
 * Holds the reusable SQL deleting items rows whose id matches the single bound parameter.
 */
package com.zallevan.fridgenotes.core.database.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class DeleteByIdStatement(
  database: RoomDatabase,
) : SharedSQLiteStatement(database) {
  public override fun createQuery(): String = "DELETE FROM items WHERE id = ?"
}
