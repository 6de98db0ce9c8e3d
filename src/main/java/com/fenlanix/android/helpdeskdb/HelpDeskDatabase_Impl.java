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
import unnamed.ah6;
import unnamed.c21;
import unnamed.ho;
import unnamed.jj6;
import unnamed.pp5;
import unnamed.tx0;
import unnamed.ys3;
import unnamed.zg6;

/**
 * Database holding three tables: HelpDeskRepo, help_desk_category_master and
 * help_desk_type_master. Every column added or changed must match in the CREATE statements below
 * and in the schema check in g, or the check reports a mismatch.
 */
public final class HelpDeskDatabase_Impl extends HelpDeskDatabase {
  /**
   * Volatile so the lock-free read in getDao sees a fully built instance once another thread has
   * published it.
   */
  public volatile HelpDeskDao _helpDeskDao;

  @Override
  public ah6 i(c21 configuration) {
    final pp5 _openCallback = new pp5(configuration, new pp5.b(1) {
      @Override
      public void a(zg6 _db) {
        // IF NOT EXISTS lets these statements run again over existing tables without failing. Only
        // autoGenId is NOT NULL and the key, so id may be null or repeated across rows.
        _db.m("CREATE TABLE IF NOT EXISTS `HelpDeskRepo` (`autoGenId` INTEGER NOT NULL, `id` INTEGER, `category_id` INTEGER, `group_id` INTEGER, `level_type` INTEGER, `level_parent_id` INTEGER, `level_type_action` INTEGER, `content_level` INTEGER, `level_content_order` INTEGER, `level_content` TEXT, `is_active` TEXT, `level_action_message` TEXT, `level_query_widgets` TEXT, PRIMARY KEY(`autoGenId`))");
        _db.m("CREATE TABLE IF NOT EXISTS `help_desk_category_master` (`id` INTEGER NOT NULL, `cat_order` INTEGER, `cat_code_name` TEXT, `name` TEXT, PRIMARY KEY(`id`))");
        _db.m("CREATE TABLE IF NOT EXISTS `help_desk_type_master` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        _db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row. This hash must stay equal to the first hash passed
        // after the callback below.
        _db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '18004cdee957fe8378880aac7dd7bf3b')");
      }

      @Override
      public void b(zg6 _db) {
        // Drops all three tables first, then passes _db to b on each entry of h.
        _db.m("DROP TABLE IF EXISTS `HelpDeskRepo`");
        _db.m("DROP TABLE IF EXISTS `help_desk_category_master`");
        _db.m("DROP TABLE IF EXISTS `help_desk_type_master`");
        if (HelpDeskDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = HelpDeskDatabase_Impl.this.h.size(); _i < _size; _i++) {
            HelpDeskDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(zg6 _db) {
        if (HelpDeskDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = HelpDeskDatabase_Impl.this.h.size(); _i < _size; _i++) {
            HelpDeskDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(zg6 _db) {
        // a is set to the opened _db before w runs and before any entry of h is told.
        HelpDeskDatabase_Impl.this.a = _db;
        HelpDeskDatabase_Impl.this.w(_db);
        if (HelpDeskDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = HelpDeskDatabase_Impl.this.h.size(); _i < _size; _i++) {
            HelpDeskDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void f(zg6 _db) {
        tx0.a(_db);
      }

      @Override
      public void e(zg6 _db) {
      }

      @Override
      public pp5.c g(zg6 _db) {
        final HashMap<String, jj6.a> _columnsHelpDeskRepo = new HashMap<String, jj6.a>(13);
        _columnsHelpDeskRepo.put("autoGenId", new jj6.a("autoGenId", "INTEGER", true, 1, null, 1));
        _columnsHelpDeskRepo.put("id", new jj6.a("id", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("category_id", new jj6.a("category_id", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("group_id", new jj6.a("group_id", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("level_type", new jj6.a("level_type", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("level_parent_id", new jj6.a("level_parent_id", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("level_type_action", new jj6.a("level_type_action", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("content_level", new jj6.a("content_level", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("level_content_order", new jj6.a("level_content_order", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskRepo.put("level_content", new jj6.a("level_content", "TEXT", false, 0, null, 1));
        _columnsHelpDeskRepo.put("is_active", new jj6.a("is_active", "TEXT", false, 0, null, 1));
        _columnsHelpDeskRepo.put("level_action_message", new jj6.a("level_action_message", "TEXT", false, 0, null, 1));
        _columnsHelpDeskRepo.put("level_query_widgets", new jj6.a("level_query_widgets", "TEXT", false, 0, null, 1));
        final HashSet<jj6.c> _foreignKeysHelpDeskRepo = new HashSet<jj6.c>(0);
        final HashSet<jj6.e> _indicesHelpDeskRepo = new HashSet<jj6.e>(0);
        final jj6 _infoHelpDeskRepo = new jj6("HelpDeskRepo", _columnsHelpDeskRepo, _foreignKeysHelpDeskRepo, _indicesHelpDeskRepo);
        final jj6 _existingHelpDeskRepo = jj6.a(_db, "HelpDeskRepo");
        // Returns on the first table that differs, so the tables after it are not checked. The
        // message carries the expected and found schema.
        if (! _infoHelpDeskRepo.equals(_existingHelpDeskRepo)) {
          return new pp5.c(false, "HelpDeskRepo(com.fenlanix.android.helpdeskmodel.HelpDeskTable).\n"
                  + " Expected:\n" + _infoHelpDeskRepo + "\n"
                  + " Found:\n" + _existingHelpDeskRepo);
        }
        final HashMap<String, jj6.a> _columnsHelpDeskCategoryMaster = new HashMap<String, jj6.a>(4);
        _columnsHelpDeskCategoryMaster.put("id", new jj6.a("id", "INTEGER", true, 1, null, 1));
        _columnsHelpDeskCategoryMaster.put("cat_order", new jj6.a("cat_order", "INTEGER", false, 0, null, 1));
        _columnsHelpDeskCategoryMaster.put("cat_code_name", new jj6.a("cat_code_name", "TEXT", false, 0, null, 1));
        _columnsHelpDeskCategoryMaster.put("name", new jj6.a("name", "TEXT", false, 0, null, 1));
        final HashSet<jj6.c> _foreignKeysHelpDeskCategoryMaster = new HashSet<jj6.c>(0);
        final HashSet<jj6.e> _indicesHelpDeskCategoryMaster = new HashSet<jj6.e>(0);
        final jj6 _infoHelpDeskCategoryMaster = new jj6("help_desk_category_master", _columnsHelpDeskCategoryMaster, _foreignKeysHelpDeskCategoryMaster, _indicesHelpDeskCategoryMaster);
        final jj6 _existingHelpDeskCategoryMaster = jj6.a(_db, "help_desk_category_master");
        if (! _infoHelpDeskCategoryMaster.equals(_existingHelpDeskCategoryMaster)) {
          return new pp5.c(false, "help_desk_category_master(com.fenlanix.android.helpdeskmodel.HelpDeskCategory).\n"
                  + " Expected:\n" + _infoHelpDeskCategoryMaster + "\n"
                  + " Found:\n" + _existingHelpDeskCategoryMaster);
        }
        final HashMap<String, jj6.a> _columnsHelpDeskTypeMaster = new HashMap<String, jj6.a>(2);
        _columnsHelpDeskTypeMaster.put("id", new jj6.a("id", "INTEGER", true, 1, null, 1));
        _columnsHelpDeskTypeMaster.put("name", new jj6.a("name", "TEXT", false, 0, null, 1));
        final HashSet<jj6.c> _foreignKeysHelpDeskTypeMaster = new HashSet<jj6.c>(0);
        final HashSet<jj6.e> _indicesHelpDeskTypeMaster = new HashSet<jj6.e>(0);
        final jj6 _infoHelpDeskTypeMaster = new jj6("help_desk_type_master", _columnsHelpDeskTypeMaster, _foreignKeysHelpDeskTypeMaster, _indicesHelpDeskTypeMaster);
        final jj6 _existingHelpDeskTypeMaster = jj6.a(_db, "help_desk_type_master");
        if (! _infoHelpDeskTypeMaster.equals(_existingHelpDeskTypeMaster)) {
          return new pp5.c(false, "help_desk_type_master(com.fenlanix.android.helpdeskmodel.HelpDeskType).\n"
                  + " Expected:\n" + _infoHelpDeskTypeMaster + "\n"
                  + " Found:\n" + _existingHelpDeskTypeMaster);
        }
        // Reached only when all three tables match exactly.
        return new pp5.c(true, null);
      }
    }, "18004cdee957fe8378880aac7dd7bf3b", "d6cca02a0e83905af6c5be08aff329d5");
    final ah6.b _sqliteConfig = ah6.b.a(configuration.a)
        .d(configuration.b)
        .c(_openCallback)
        .b();
    final ah6 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker h() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
      // Only the tables named here are tracked. A new table must be added to this list.
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HelpDeskRepo","help_desk_category_master","help_desk_type_master");
  }

  @Override
  public void f() {
    // Clears every row but keeps the tables. The checkpoint and VACUUM sit in finally, so they run
    // even if a DELETE throws.
    super.c();
    final zg6 _db = super.n().s0();
    try {
      super.e();
      // The foreign-key sets in g are empty, so the order of these deletes does not matter.
      _db.m("DELETE FROM `HelpDeskRepo`");
      _db.m("DELETE FROM `help_desk_category_master`");
      _db.m("DELETE FROM `help_desk_type_master`");
      super.D();
    } finally {
      super.j();
      _db.u0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.D0()) {
        _db.m("VACUUM");
      }
    }
  }

  @Override
  public HelpDeskDao getDao() {
    // Fast path without a lock. The null check is repeated inside the lock so that only one
    // HelpDeskDaoImpl is ever created.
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
  public List<ys3> k(
      Map<Class<? extends ho>, ho> autoMigrationSpecs) {
    // There are no auto-migrations, so the list is always empty.
    return new ArrayList<ys3>();
  }

  @Override
  public Set<Class<? extends ho>> p() {
    final HashSet<Class<? extends ho>> _autoMigrationSpecsSet = new HashSet<Class<? extends ho>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The only entry maps HelpDeskDao to whatever HelpDeskDaoImpl.getDependencies returns.
    _typeConvertersMap.put(HelpDeskDao.class, HelpDeskDaoImpl.getDependencies());
    return _typeConvertersMap;
  }
}
