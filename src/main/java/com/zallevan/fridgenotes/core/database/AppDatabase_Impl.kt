package com.zallevan.fridgenotes.core.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.zallevan.fridgenotes.core.database.dao.FamilyDao
import com.zallevan.fridgenotes.core.database.dao.FamilyDao_Impl
import com.zallevan.fridgenotes.core.database.dao.ItemDao
import com.zallevan.fridgenotes.core.database.dao.ItemDao_Impl
import com.zallevan.fridgenotes.core.database.dao.PendingMutationDao
import com.zallevan.fridgenotes.core.database.dao.PendingMutationDao_Impl
import com.zallevan.fridgenotes.core.database.dao.UserDao
import com.zallevan.fridgenotes.core.database.dao.UserDao_Impl
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * Written by hand in the shape Room's processor gives it, since no processor runs in this build.
 * Room.databaseBuilder finds it by name (AppDatabase + "_Impl"). The CREATE statements, the
 * validation in onValidateSchema and the column lists of the hand-kept …Dao_Impl classes must all
 * describe the same four tables.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  private val _itemDao: Lazy<ItemDao> = lazy {
    ItemDao_Impl(this)
  }

  private val _pendingMutationDao: Lazy<PendingMutationDao> = lazy {
    PendingMutationDao_Impl(this)
  }

  private val _familyDao: Lazy<FamilyDao> = lazy {
    FamilyDao_Impl(this)
  }

  private val _userDao: Lazy<UserDao> = lazy {
    UserDao_Impl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `families` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `profilePictureUrl` TEXT, `joinCode` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `lastActivityAt` TEXT NOT NULL, `description` TEXT, `bannerUrl` TEXT, `color` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `items` (`id` TEXT NOT NULL, `familyId` TEXT NOT NULL, `text` TEXT NOT NULL, `addedById` TEXT NOT NULL, `addedByName` TEXT NOT NULL, `addedByDisplayName` TEXT NOT NULL, `addedByPhone` TEXT NOT NULL, `addedByPictureUrl` TEXT, `addedByCreatedAt` TEXT NOT NULL, `addedByColor` TEXT, `createdAt` TEXT NOT NULL, `isDone` INTEGER NOT NULL, `doneById` TEXT, `doneByName` TEXT, `doneByDisplayName` TEXT, `doneByPhone` TEXT, `doneByPictureUrl` TEXT, `doneByCreatedAt` TEXT, `doneByColor` TEXT, `doneAt` TEXT, `updatedAt` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `pending_mutations` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `familyId` TEXT NOT NULL, `itemId` TEXT NOT NULL, `payload` TEXT, `isDone` INTEGER, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `name` TEXT NOT NULL, `displayName` TEXT NOT NULL, `profilePictureUrl` TEXT, `createdAt` TEXT NOT NULL, `languagePreference` TEXT, `color` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0385128f5b64c5158de380f5a7df9078')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `families`")
        db.execSQL("DROP TABLE IF EXISTS `items`")
        db.execSQL("DROP TABLE IF EXISTS `pending_mutations`")
        db.execSQL("DROP TABLE IF EXISTS `users`")
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        val _columnsFamilies: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(10)
        _columnsFamilies.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFamilies.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFamilies.put("profilePictureUrl", TableInfo.Column("profilePictureUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFamilies.put("joinCode", TableInfo.Column("joinCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFamilies.put("ownerId", TableInfo.Column("ownerId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFamilies.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFamilies.put("lastActivityAt", TableInfo.Column("lastActivityAt", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFamilies.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFamilies.put("bannerUrl", TableInfo.Column("bannerUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFamilies.put("color", TableInfo.Column("color", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFamilies: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFamilies: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFamilies: TableInfo = TableInfo("families", _columnsFamilies, _foreignKeysFamilies,
            _indicesFamilies)
        val _existingFamilies: TableInfo = read(db, "families")
        if (!_infoFamilies.equals(_existingFamilies)) {
          return RoomOpenHelper.ValidationResult(false, """
              |families(com.zallevan.fridgenotes.core.database.entity.FamilyEntity).
              | Expected:
              |""".trimMargin() + _infoFamilies + """
              |
              | Found:
              |""".trimMargin() + _existingFamilies)
        }
        val _columnsItems: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(21)
        _columnsItems.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("familyId", TableInfo.Column("familyId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("text", TableInfo.Column("text", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("addedById", TableInfo.Column("addedById", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("addedByName", TableInfo.Column("addedByName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("addedByDisplayName", TableInfo.Column("addedByDisplayName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("addedByPhone", TableInfo.Column("addedByPhone", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("addedByPictureUrl", TableInfo.Column("addedByPictureUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("addedByCreatedAt", TableInfo.Column("addedByCreatedAt", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("addedByColor", TableInfo.Column("addedByColor", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("isDone", TableInfo.Column("isDone", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("doneById", TableInfo.Column("doneById", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("doneByName", TableInfo.Column("doneByName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("doneByDisplayName", TableInfo.Column("doneByDisplayName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("doneByPhone", TableInfo.Column("doneByPhone", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("doneByPictureUrl", TableInfo.Column("doneByPictureUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("doneByCreatedAt", TableInfo.Column("doneByCreatedAt", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("doneByColor", TableInfo.Column("doneByColor", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("doneAt", TableInfo.Column("doneAt", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItems.put("updatedAt", TableInfo.Column("updatedAt", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysItems: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesItems: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoItems: TableInfo = TableInfo("items", _columnsItems, _foreignKeysItems,
            _indicesItems)
        val _existingItems: TableInfo = read(db, "items")
        if (!_infoItems.equals(_existingItems)) {
          return RoomOpenHelper.ValidationResult(false, """
              |items(com.zallevan.fridgenotes.core.database.entity.ItemEntity).
              | Expected:
              |""".trimMargin() + _infoItems + """
              |
              | Found:
              |""".trimMargin() + _existingItems)
        }
        val _columnsPendingMutations: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsPendingMutations.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingMutations.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingMutations.put("familyId", TableInfo.Column("familyId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingMutations.put("itemId", TableInfo.Column("itemId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingMutations.put("payload", TableInfo.Column("payload", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingMutations.put("isDone", TableInfo.Column("isDone", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingMutations.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPendingMutations: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPendingMutations: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPendingMutations: TableInfo = TableInfo("pending_mutations", _columnsPendingMutations, _foreignKeysPendingMutations,
            _indicesPendingMutations)
        val _existingPendingMutations: TableInfo = read(db, "pending_mutations")
        if (!_infoPendingMutations.equals(_existingPendingMutations)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pending_mutations(com.zallevan.fridgenotes.core.database.entity.PendingMutationEntity).
              | Expected:
              |""".trimMargin() + _infoPendingMutations + """
              |
              | Found:
              |""".trimMargin() + _existingPendingMutations)
        }
        val _columnsUsers: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsUsers.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("displayName", TableInfo.Column("displayName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("profilePictureUrl", TableInfo.Column("profilePictureUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("languagePreference", TableInfo.Column("languagePreference", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("color", TableInfo.Column("color", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUsers: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesUsers: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoUsers: TableInfo = TableInfo("users", _columnsUsers, _foreignKeysUsers,
            _indicesUsers)
        val _existingUsers: TableInfo = read(db, "users")
        if (!_infoUsers.equals(_existingUsers)) {
          return RoomOpenHelper.ValidationResult(false, """
              |users(com.zallevan.fridgenotes.core.database.entity.UserEntity).
              | Expected:
              |""".trimMargin() + _infoUsers + """
              |
              | Found:
              |""".trimMargin() + _existingUsers)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "0385128f5b64c5158de380f5a7df9078", "2ca7ec66a95c8729f58aceb83b567d51")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables,
        "families","items","pending_mutations","users")
  }

  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `families`")
      _db.execSQL("DELETE FROM `items`")
      _db.execSQL("DELETE FROM `pending_mutations`")
      _db.execSQL("DELETE FROM `users`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(ItemDao::class.java, ItemDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PendingMutationDao::class.java,
        PendingMutationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FamilyDao::class.java, FamilyDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserDao::class.java, UserDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> =
        HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList<Migration>()
    return _autoMigrations
  }

  public override fun itemDao(): ItemDao = _itemDao.value

  public override fun pendingMutationDao(): PendingMutationDao = _pendingMutationDao.value

  public override fun familyDao(): FamilyDao = _familyDao.value

  public override fun userDao(): UserDao = _userDao.value
}
