/*
 * Builds the Room-backed SQLite database for three help-desk tables. createOpenHelper wraps a
 * schema delegate, which creates, drops, validates and opens the tables, in a RoomOpenHelper and
 * hands it to the configured helper factory. Create, open and destructive-migration events are
 * forwarded in order to each entry of the inherited mCallbacks list, and onOpen stores the live
 * database in mDatabase first. createInvalidationTracker watches the same three tables,
 * clearAllTables empties them in one transaction, and getDao lazily builds one HelpDeskDao shared
 * by all callers.
 */
package com.fenlanix.android.helpdeskdb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import unnamed.HelpDeskDao;
import unnamed.HelpDeskDaoImpl;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.TableInfo;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Database holding three tables: HelpDeskRepo, help_desk_category_master and
 * help_desk_type_master. Every column added or changed must match in the CREATE statements below
 * and in the schema check in onValidateSchema, or the check reports a mismatch.
 */
public final class HelpDeskDatabase_Impl extends HelpDeskDatabase {
  /**
   * Written at most once, under the instance lock in getDao; volatile so a thread reading it
   * outside the lock sees a fully constructed DAO.
   */
  public volatile HelpDeskDao _helpDeskDao;

  /**
   * Wires the schema delegate into a RoomOpenHelper and passes that as the callback of the helper
   * built by the configuration's factory.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. The first string after the delegate equals the value
    // createAllTables stores in room_master_table, and RoomOpenHelper checks the stored value when
    // opening an existing file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // autoGenId is the only NOT NULL column and the sole primary key; every other column
        // accepts null, which onValidateSchema mirrors with notNull false and key position 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HelpDeskRepo` (`autoGenId` INTEGER NOT NULL, `id` INTEGER, `category_id` INTEGER, `group_id` INTEGER, `level_type` INTEGER, `level_parent_id` INTEGER, `level_type_action` INTEGER, `content_level` INTEGER, `level_content_order` INTEGER, `level_content` TEXT, `is_active` TEXT, `level_action_message` TEXT, `level_query_widgets` TEXT, PRIMARY KEY(`autoGenId`))");
        // Keyed by id, so inserting a second row with the same id conflicts instead of adding a
        // duplicate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `help_desk_category_master` (`id` INTEGER NOT NULL, `cat_order` INTEGER, `cat_code_name` TEXT, `name` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `help_desk_type_master` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // room_master_table holds a single row with id 42; INSERT OR REPLACE keeps it one row even
        // if creation runs against a file that already has it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '18004cdee957fe8378880aac7dd7bf3b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops all three tables first, then passes _db to onDestructiveMigration on each entry of mCallbacks.
        _db.execSQL("DROP TABLE IF EXISTS `HelpDeskRepo`");
        _db.execSQL("DROP TABLE IF EXISTS `help_desk_category_master`");
        _db.execSQL("DROP TABLE IF EXISTS `help_desk_type_master`");
        // Each forwarding loop guards against a null mCallbacks and reads its size once before
        // iterating.
        if (HelpDeskDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = HelpDeskDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            HelpDeskDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a newly created file, after createAllTables, so callbacks see the empty
        // tables already in place.
        if (HelpDeskDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = HelpDeskDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            HelpDeskDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set to the opened _db before internalInitInvalidationTracker runs and before any entry of mCallbacks is told.
        HelpDeskDatabase_Impl.this.mDatabase = _db;
        HelpDeskDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (HelpDeskDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = HelpDeskDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            HelpDeskDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migration steps run, so they cannot fire
        // against tables being altered.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns for HelpDeskRepo, sized for its 13 entries; each Column gives name,
        // type affinity, notNull, primary-key position (1 for the key, 0 otherwise), no default
        // value and a trailing flag.
        final HashMap<String, TableInfo.Column> _columnsHelpDeskRepo = new HashMap<String, TableInfo.Column>(13);
        _columnsHelpDeskRepo.put("autoGenId", new TableInfo.Column("autoGenId", "INTEGER", true, 1, null, 1));
        _columnsHelpDeskRepo.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("group_id", new TableInfo.Column("group_id", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("level_type", new TableInfo.Column("level_type", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("level_parent_id", new TableInfo.Column("level_parent_id", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("level_type_action", new TableInfo.Column("level_type_action", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("content_level", new TableInfo.Column("content_level", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("level_content_order", new TableInfo.Column("level_content_order", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("level_content", new TableInfo.Column("level_content", "TEXT", false, 0, null, 1));
        _columnsHelpDeskRepo.put("is_active", new TableInfo.Column("is_active", "TEXT", false, 0, null, 1));
        _columnsHelpDeskRepo.put("level_action_message", new TableInfo.Column("level_action_message", "TEXT", false, 0, null, 1));
        _columnsHelpDeskRepo.put("level_query_widgets", new TableInfo.Column("level_query_widgets", "TEXT", false, 0, null, 1));
        // No foreign keys or indices are expected, so the file must also have none for the
        // comparison to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHelpDeskRepo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHelpDeskRepo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHelpDeskRepo = new TableInfo("HelpDeskRepo", _columnsHelpDeskRepo, _foreignKeysHelpDeskRepo, _indicesHelpDeskRepo);
        // TableInfo.read inspects the real table in the file; equals compares columns, foreign
        // keys and indices, so a changed type or nullability fails validation.
        final TableInfo _existingHelpDeskRepo = TableInfo.read(_db, "HelpDeskRepo");
        // The first mismatching table returns at once with expected and found descriptions; tables
        // after it are not checked.
        if (! _infoHelpDeskRepo.equals(_existingHelpDeskRepo)) {
          return new RoomOpenHelper.ValidationResult(false, "HelpDeskRepo(com.fenlanix.android.helpdeskmodel.HelpDeskTable).\n"
                  + " Expected:\n" + _infoHelpDeskRepo + "\n"
                  + " Found:\n" + _existingHelpDeskRepo);
        }
        // help_desk_category_master is expected with 4 columns, id as its only non-null primary
        // key.
        final HashMap<String, TableInfo.Column> _columnsHelpDeskCategoryMaster = new HashMap<String, TableInfo.Column>(4);
        _columnsHelpDeskCategoryMaster.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHelpDeskCategoryMaster.put("cat_order", new TableInfo.Column("cat_order", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskCategoryMaster.put("cat_code_name", new TableInfo.Column("cat_code_name", "TEXT", false, 0, null, 1));
        _columnsHelpDeskCategoryMaster.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHelpDeskCategoryMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHelpDeskCategoryMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHelpDeskCategoryMaster = new TableInfo("help_desk_category_master", _columnsHelpDeskCategoryMaster, _foreignKeysHelpDeskCategoryMaster, _indicesHelpDeskCategoryMaster);
        final TableInfo _existingHelpDeskCategoryMaster = TableInfo.read(_db, "help_desk_category_master");
        if (! _infoHelpDeskCategoryMaster.equals(_existingHelpDeskCategoryMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "help_desk_category_master(com.fenlanix.android.helpdeskmodel.HelpDeskCategory).\n"
                  + " Expected:\n" + _infoHelpDeskCategoryMaster + "\n"
                  + " Found:\n" + _existingHelpDeskCategoryMaster);
        }
        // help_desk_type_master is expected with just id as primary key and a nullable name.
        final HashMap<String, TableInfo.Column> _columnsHelpDeskTypeMaster = new HashMap<String, TableInfo.Column>(2);
        _columnsHelpDeskTypeMaster.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHelpDeskTypeMaster.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHelpDeskTypeMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHelpDeskTypeMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHelpDeskTypeMaster = new TableInfo("help_desk_type_master", _columnsHelpDeskTypeMaster, _foreignKeysHelpDeskTypeMaster, _indicesHelpDeskTypeMaster);
        final TableInfo _existingHelpDeskTypeMaster = TableInfo.read(_db, "help_desk_type_master");
        if (! _infoHelpDeskTypeMaster.equals(_existingHelpDeskTypeMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "help_desk_type_master(com.fenlanix.android.helpdeskmodel.HelpDeskType).\n"
                  + " Expected:\n" + _infoHelpDeskTypeMaster + "\n"
                  + " Found:\n" + _existingHelpDeskTypeMaster);
        }
        // Reached only when all three tables matched exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "18004cdee957fe8378880aac7dd7bf3b", "d6cca02a0e83905af6c5be08aff329d5");
    // Reuses the Room configuration's context and file name; with a null name SQLite keeps the
    // database in memory instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps are empty and the tracker watches just
    // the three base tables named.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HelpDeskRepo","help_desk_category_master","help_desk_type_master");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction: if any throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back every delete.
      super.beginTransaction();
      // The foreign-key sets in onValidateSchema are empty, so the order of these deletes does not matter.
      _db.execSQL("DELETE FROM `HelpDeskRepo`");
      _db.execSQL("DELETE FROM `help_desk_category_master`");
      _db.execSQL("DELETE FROM `help_desk_type_master`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failed delete; the full WAL checkpoint then writes logged pages back
      // into the main database file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open, as happens if clearAllTables was called within another transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HelpDeskDao getDao() {
    // The fast path reads the volatile field without locking; on a miss the field is checked again
    // under the lock, so two racing threads still build only one HelpDeskDaoImpl.
    if (_helpDeskDao != null) {
      return _helpDeskDao;
    } else {
      synchronized(this) {
        if(_helpDeskDao == null) {
          _helpDeskDao = new HelpDeskDaoImpl(this);
        }
        return _helpDeskDao;
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so the list is empty and the supplied spec map is not read.
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration requires a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converter classes its implementation reports through
    // getDependencies, so Room can check that each is supplied when the database is built.
    _typeConvertersMap.put(HelpDeskDao.class, HelpDeskDaoImpl.getDependencies());
    return _typeConvertersMap;
  }
}
