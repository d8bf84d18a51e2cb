/*
 * Holds the reusable SQL deleting every items row whose familyId matches the single bound
 * parameter.
 */
package com.zallevan.fridgenotes.core.database.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class DeleteByFamilyStatement(
  database: RoomDatabase,
) : SharedSQLiteStatement(database) {
  public override fun createQuery(): String = "DELETE FROM items WHERE familyId = ?"
}
