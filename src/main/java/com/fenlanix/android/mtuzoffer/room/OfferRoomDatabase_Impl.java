/*
 * Builds and opens a Room database of three tables (offer_table, card_code_table and card_table)
 * and hands out the single data-access object for them. createOpenHelper wires a RoomOpenHelper
 * delegate that creates the tables on first use and compares the live schema against the expected
 * columns when Room asks. The delegate also forwards create, open and destructive-migration events
 * to any registered callbacks. createInvalidationTracker names the same three tables so observers
 * see writes to them, and clearAllTables empties them in one transaction. offerDao builds its DAO
 * lazily, at most once per database instance.
 */
package com.fenlanix.android.mtuzoffer.room;

import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.Migration;
import unnamed.OfferCardDao;
import unnamed.OfferCardSource;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfferRoomDatabase_Impl extends OfferRoomDatabase {
  // Volatile so that a DAO assigned inside the synchronized block in offerDao is seen fully built
  // by threads that read it without the lock.
  public volatile OfferCardSource _offerDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1, as OfferRoomDatabase declares. The first hash must equal the one stored in
    // room_master_table by createAllTables, or opening the database fails the identity check; the
    // second is the legacy fallback.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // offerCode is the sole key, so inserting a second offer with the same code conflicts with
        // the first. isOnline is NOT NULL, which offer validation must also expect.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offer_table` (`offerCode` TEXT NOT NULL, `brandName` TEXT, `brandUrl` TEXT, `outletDistance` REAL, `imgUrl` TEXT, `brandCode` TEXT, `highlight` TEXT, `category` TEXT, `expiry_date` TEXT, `isOnline` INTEGER NOT NULL, PRIMARY KEY(`offerCode`))");
        // The composite key lets one card code link to many offers and one offer to many card
        // codes, while a repeated pair conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card_code_table` (`cardCode` TEXT NOT NULL, `offerCode` TEXT NOT NULL, PRIMARY KEY(`cardCode`, `offerCode`))");
        // The key spans three columns in the order cardName, cardCode, cardNumber; validation
        // below records those same positions, 1 to 3.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card_table` (`gUserId` TEXT, `cardName` TEXT NOT NULL, `network` INTEGER, `cardType` INTEGER, `issuedBank` TEXT, `cardNumber` TEXT NOT NULL, `cardCode` TEXT NOT NULL, `cardIcon` TEXT, PRIMARY KEY(`cardName`, `cardCode`, `cardNumber`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so re-running creation overwrites
        // the stored hash instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3ac7aa4800755269959bb3eb4c8fcd70')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `offer_table`");
        _db.execSQL("DROP TABLE IF EXISTS `card_code_table`");
        _db.execSQL("DROP TABLE IF EXISTS `card_table`");
        // Tables are dropped before callbacks run, so each onDestructiveMigration sees an empty
        // schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the invalidation tracker is initialised, and both
        // happen before user callbacks, so a callback can already query and observe.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text sync triggers before a migration runs; there are no FTS tables here,
        // and onPostMigrate has nothing to restore.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, SQL type, NOT NULL flag and primary-key position, where 0 means
        // not part of the key. Here offerCode alone is position 1.
        final HashMap<String, TableInfo.Column> _columnsOffer = new HashMap<String, TableInfo.Column>(10);
        _columnsOffer.put("offerCode", new TableInfo.Column("offerCode", "TEXT", true, 1, null, 1));
        _columnsOffer.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, 1));
        _columnsOffer.put("brandUrl", new TableInfo.Column("brandUrl", "TEXT", false, 0, null, 1));
        _columnsOffer.put("outletDistance", new TableInfo.Column("outletDistance", "REAL", false, 0, null, 1));
        _columnsOffer.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1));
        _columnsOffer.put("brandCode", new TableInfo.Column("brandCode", "TEXT", false, 0, null, 1));
        _columnsOffer.put("highlight", new TableInfo.Column("highlight", "TEXT", false, 0, null, 1));
        _columnsOffer.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsOffer.put("expiry_date", new TableInfo.Column("expiry_date", "TEXT", false, 0, null, 1));
        _columnsOffer.put("isOnline", new TableInfo.Column("isOnline", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOffer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOffer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOffer = new TableInfo("offer_table", _columnsOffer, _foreignKeysOffer, _indicesOffer);
        final TableInfo _existingOffer = TableInfo.read(_db, "offer_table");
        // Tables are checked in order and the first mismatch returns at once, so a bad offer_table
        // hides any problem in the later two tables.
        if (!_infoOffer.equals(_existingOffer)) {
          return new RoomOpenHelper.ValidationResult(false, "offer_table(com.fenlanix.android.mtuzoffer.model.Offer).\n"
                  + " Expected:\n" + _infoOffer + "\n"
                  + " Found:\n" + _existingOffer);
        }
        final HashMap<String, TableInfo.Column> _columnsCardCode = new HashMap<String, TableInfo.Column>(2);
        _columnsCardCode.put("cardCode", new TableInfo.Column("cardCode", "TEXT", true, 1, null, 1));
        // Positions 1 and 2 follow PRIMARY KEY(cardCode, offerCode); swapping them would fail
        // validation even though the columns match.
        _columnsCardCode.put("offerCode", new TableInfo.Column("offerCode", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardCode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardCode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardCode = new TableInfo("card_code_table", _columnsCardCode, _foreignKeysCardCode, _indicesCardCode);
        final TableInfo _existingCardCode = TableInfo.read(_db, "card_code_table");
        if (!_infoCardCode.equals(_existingCardCode)) {
          return new RoomOpenHelper.ValidationResult(false, "card_code_table(com.fenlanix.android.mtuzoffer.model.CardCode).\n"
                  + " Expected:\n" + _infoCardCode + "\n"
                  + " Found:\n" + _existingCardCode);
        }
        // For card_table, cardName gets position 1, cardCode 2 and cardNumber 3, mirroring the key
        // order in createAllTables rather than the column order.
        final HashMap<String, TableInfo.Column> _columnsCard = new HashMap<String, TableInfo.Column>(8);
        _columnsCard.put("gUserId", new TableInfo.Column("gUserId", "TEXT", false, 0, null, 1));
        _columnsCard.put("cardName", new TableInfo.Column("cardName", "TEXT", true, 1, null, 1));
        _columnsCard.put("network", new TableInfo.Column("network", "INTEGER", false, 0, null, 1));
        _columnsCard.put("cardType", new TableInfo.Column("cardType", "INTEGER", false, 0, null, 1));
        _columnsCard.put("issuedBank", new TableInfo.Column("issuedBank", "TEXT", false, 0, null, 1));
        _columnsCard.put("cardNumber", new TableInfo.Column("cardNumber", "TEXT", true, 3, null, 1));
        _columnsCard.put("cardCode", new TableInfo.Column("cardCode", "TEXT", true, 2, null, 1));
        _columnsCard.put("cardIcon", new TableInfo.Column("cardIcon", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCard = new TableInfo("card_table", _columnsCard, _foreignKeysCard, _indicesCard);
        final TableInfo _existingCard = TableInfo.read(_db, "card_table");
        if (!_infoCard.equals(_existingCard)) {
          return new RoomOpenHelper.ValidationResult(false, "card_table(com.fenlanix.android.mtuzoffer.model.Card).\n"
                  + " Expected:\n" + _infoCard + "\n"
                  + " Found:\n" + _existingCard);
        }
        // Reached only when all three tables match, which lets Room finish opening.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3ac7aa4800755269959bb3eb4c8fcd70", "d559d8bd1fc2ff1f8d0c7c5e73786f2b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the DatabaseConfiguration, so the open helper used is the one the
    // database builder configured.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS or view tables. The tracker watches exactly the
    // three table names that follow.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "offer_table","card_code_table","card_table");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, since the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either all tables are emptied or, if one
      // fails, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `offer_table`");
      _db.execSQL("DELETE FROM `card_code_table`");
      _db.execSQL("DELETE FROM `card_table`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even after a failed delete; without setTransactionSuccessful the
      // deletes roll back.
      super.endTransaction();
      // A full WAL checkpoint first writes pending pages into the main file so VACUUM can shrink
      // it. VACUUM is skipped while a transaction is still open because SQLite refuses to run it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Records which converters the OfferCardSource implementation needs, as reported by
    // OfferCardDao, so Room can check that they were supplied.
    _typeConvertersMap.put(OfferCardSource.class, OfferCardDao.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returns an empty set and, below, an empty list: this database declares no auto-migrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  @Override
  public OfferCardSource offerDao() {
    // Double-checked locking: the unlocked read serves the common case, and the locked re-check
    // stops two threads from each building a DAO.
    if (_offerDao != null) {
      return _offerDao;
    } else {
      synchronized(this) {
        if(_offerDao == null) {
          _offerDao = new OfferCardDao(this);
        }
        return _offerDao;
      }
    }
  }
}
