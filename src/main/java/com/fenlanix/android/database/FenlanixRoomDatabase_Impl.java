/*
 * Defines and opens a Room-backed SQLite database of eight tables and hands out one data-access
 * object per DAO type. createOpenHelper supplies the schema callbacks that create, drop and
 * validate the tables. onOpen turns on the foreign-key enforcement that the cascading deletes
 * depend on: from user_details to its four child tables, and from account_details to
 * pay_bill_history. createInvalidationTracker lists the tables whose changes observers can follow,
 * and clearAllTables empties them all in one transaction. The DAO getters build each
 * implementation lazily on first use and return that same instance afterwards; the volatile fields
 * are read outside a lock and written only under synchronized(this).
 */
package com.fenlanix.android.database;

import androidx.room.InvalidationTracker;

import com.fenlanix.android.HomeRevamp.databaseDao.CreditReportDAO;
import com.fenlanix.android.HomeRevamp.databaseDao.CreditReportDAO_Impl;
import com.fenlanix.android.HomeRevamp.databaseDao.NotificationDAO;
import com.fenlanix.android.HomeRevamp.databaseDao.NotificationDAO_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import unnamed.EmiCalDao;
import androidx.room.DatabaseConfiguration;
import unnamed.EmiCalDaoImpl;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.TableInfo;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Subclass of FenlanixRoomDatabase that supplies the schema, open helper, invalidation tracker and
 * DAO instances the Room runtime asks for through the overridden methods below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FenlanixRoomDatabase_Impl extends FenlanixRoomDatabase {
  // Cached DAO, null until getCreditReportDAO first runs. It is volatile so that a thread seeing
  // it non-null without taking the lock also sees the fully constructed object.
  public volatile CreditReportDAO creditReportDao;

  // Filled lazily by getNotificationDAO under the same double-checked pattern as creditReportDao.
  public volatile NotificationDAO notificationDao;

  // Filled lazily by getAccountDetailsDAO, the getter that returns an EmiCalDao.
  public volatile EmiCalDao emiCalDao;

  // The anonymous callback holds the create, drop and validation steps for this schema. The CREATE
  // statements in createAllTables and the expected shapes in onValidateSchema must describe the same tables and columns.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 17 passed to Delegate is the schema version. On open, RoomOpenHelper compares it with
    // the version stored in the file and runs migrations or, where allowed, dropAllTables followed
    // by createAllTables. It also checks the identity hash in room_master_table against the first
    // string after this delegate, and accepts the second string for files stamped with the legacy
    // hash.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(17) {
      // Runs once for a brand-new file. Each table with a parent is created after that parent, and
      // each foreign-key column gets its own index straight after its table.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // user_details is the root table. product_id is its primary key, and the four child tables
        // below point to it with ON DELETE CASCADE, so deleting one user_details row also removes
        // that product's accounts, payment history, enquiries and score history once foreign keys
        // are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_details` (`product_id` INTEGER NOT NULL, `report_number` TEXT, `bureau_score` INTEGER NOT NULL, `next_report_date` TEXT, `report_date` TEXT, `first_name` TEXT, `last_name` TEXT, `income` TEXT, `totalcapslast30days` INTEGER NOT NULL, `next_refresh_date` INTEGER NOT NULL, PRIMARY KEY(`product_id`))");
        // account_details is keyed by account_number rather than product_id, so one product_id can
        // own many accounts. account_number must be non-null and unique across all products, and
        // it is itself the parent key for pay_bill_history.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `account_details` (`product_id` INTEGER NOT NULL, `account_number` TEXT NOT NULL, `account_number_c` TEXT, `subscriber_name` TEXT, `account_type` TEXT, `open_date` TEXT, `date_reported` TEXT, `report_date` TEXT, `date_closed` TEXT, `date_of_last_payment` TEXT, `credit_limit_amount` INTEGER NOT NULL, `highest_credit_or_original_loan_amount` INTEGER NOT NULL, `age_accounts_check` INTEGER NOT NULL, `account_status` TEXT, `current_balance` INTEGER NOT NULL, `amount_past_due` INTEGER NOT NULL, `is_verified` INTEGER NOT NULL, `emi_date_reminder` INTEGER NOT NULL, `day_before_reminder` INTEGER NOT NULL, `emi_amount` INTEGER NOT NULL, `holder_name` TEXT, `holder_mobile` TEXT, `holder_address` TEXT, `missed_pay_last6M` INTEGER NOT NULL, `repayment_tenure` TEXT, `month_name` TEXT, `r_id` TEXT, `is_reminder_active` TEXT, `recent_paid_amount` TEXT, `is_user_added` INTEGER NOT NULL, PRIMARY KEY(`account_number`), FOREIGN KEY(`product_id`) REFERENCES `user_details`(`product_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the child column lets SQLite find the rows to cascade or check, when a
        // user_details row is deleted, without scanning the whole table. The same pattern repeats
        // for each child table below.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_account_details_product_id` ON `account_details` (`product_id`)");
        // AUTOINCREMENT ids are never reused after deletion. account_number here is a plain column
        // with no foreign key, so removing an account_details row leaves payment_history rows in
        // place; they go only when their user_details row does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `payment_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` INTEGER NOT NULL, `account_number` TEXT, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `due_date` TEXT, `due_date_long` INTEGER, `reported_date` TEXT, `days_past_due` INTEGER NOT NULL, `asset_classification` TEXT, `paymentStatus` INTEGER NOT NULL, `month_name` TEXT, FOREIGN KEY(`product_id`) REFERENCES `user_details`(`product_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_payment_history_product_id` ON `payment_history` (`product_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `credit_enquiry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` INTEGER NOT NULL, `subscriber_name` TEXT, `date_of_request` TEXT, `report_date` TEXT, `financePurpose` TEXT, FOREIGN KEY(`product_id`) REFERENCES `user_details`(`product_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_credit_enquiry_product_id` ON `credit_enquiry` (`product_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `score_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` INTEGER NOT NULL, `bureau_score` INTEGER NOT NULL, `report_date` TEXT, FOREIGN KEY(`product_id`) REFERENCES `user_details`(`product_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_score_history_product_id` ON `score_history` (`product_id`)");
        // pay_bill_history hangs off account_details, not user_details, which gives a two-level
        // cascade. Deleting user_details product 5 removes its account_details rows, and each
        // removed account_number then removes its pay_bill_history rows. A null account_number is
        // allowed; such rows match no parent and so survive any delete.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pay_bill_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_number` TEXT, `referenceId` TEXT, `isHeader` INTEGER NOT NULL, `title` TEXT, `date` TEXT, `transType` TEXT, `image` INTEGER NOT NULL, `amount` TEXT, `status` TEXT, FOREIGN KEY(`account_number`) REFERENCES `account_details`(`account_number`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_pay_bill_history_account_number` ON `pay_bill_history` (`account_number`)");
        // notification and emi_cal_history have no foreign keys and stand apart from the
        // credit-report tables, so deletes elsewhere never touch them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `message` TEXT, `imageURL` TEXT, `deepLink` TEXT, `dateTime` TEXT, `isViewed` INTEGER NOT NULL)");
        // All five value columns are REAL NOT NULL, so the matching checks in onValidateSchema use
        // type REAL with notNull true.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emi_cal_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loanAmount` REAL NOT NULL, `year` REAL NOT NULL, `month` REAL NOT NULL, `roi` REAL NOT NULL, `emi` REAL NOT NULL)");
        // room_master_table holds the identity hash that RoomOpenHelper reads when opening, to
        // tell whether the file matches the schema described here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This string equals the first hash passed to the RoomOpenHelper constructor below. Because id is the
        // primary key, INSERT OR REPLACE keeps a single row in room_master_table however often
        // this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '82cffd5ac23f037ee7f034d1230ceaa2')");
      }

      // Drops the eight tables created in createAllTables. room_master_table is not dropped.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping a table also drops its indices, so the index_ entries need no statements of
        // their own, and createAllTables can then rebuild everything from nothing.
        _db.execSQL("DROP TABLE IF EXISTS `user_details`");
        _db.execSQL("DROP TABLE IF EXISTS `account_details`");
        _db.execSQL("DROP TABLE IF EXISTS `payment_history`");
        _db.execSQL("DROP TABLE IF EXISTS `credit_enquiry`");
        _db.execSQL("DROP TABLE IF EXISTS `score_history`");
        _db.execSQL("DROP TABLE IF EXISTS `pay_bill_history`");
        _db.execSQL("DROP TABLE IF EXISTS `notification`");
        _db.execSQL("DROP TABLE IF EXISTS `emi_cal_history`");
        // mCallbacks is null when no RoomDatabase.Callback was registered. Each callback hears
        // onDestructiveMigration in list order, and only after all eight tables are gone.
        if (FenlanixRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = FenlanixRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) FenlanixRoomDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables has built a new file, so a callback that inserts seed rows
        // finds every table present.
        if (FenlanixRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = FenlanixRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) FenlanixRoomDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      // Runs each time the file is opened, after the identity hash has been checked; the steps
      // inside keep an order that the later ones rely on.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored before anything else so that calls made through this database object
        // during the rest of onOpen have the open connection.
        FenlanixRoomDatabase_Impl.this.mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection for the eight tables named in
        // createInvalidationTracker, before any user callback can write to them.
        FenlanixRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (FenlanixRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = FenlanixRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) FenlanixRoomDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before each migration. DBUtil.dropFtsSyncTriggers removes Room's full-text-search
        // sync triggers so they cannot fire while tables are being altered.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with TableInfo.read on the live
        // file. The first table that differs ends validation with a failed result carrying
        // expected and found descriptions, which RoomOpenHelper reports as a failed migration.
        // Each map's capacity matches its table's column count: 10 here, 30 for account_details.
        final HashMap<String, TableInfo.Column> _columnsUserDetails = new HashMap<String, TableInfo.Column>(10);
        // The third argument is NOT NULL and the fourth is the column's position in the primary
        // key: 1 for the single key column, 0 for all others. So ("INTEGER", true, 1) mirrors
        // `product_id` INTEGER NOT NULL with PRIMARY KEY(`product_id`).
        _columnsUserDetails.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 1, null, 1));
        _columnsUserDetails.put("report_number", new TableInfo.Column("report_number", "TEXT", false, 0, null, 1));
        _columnsUserDetails.put("bureau_score", new TableInfo.Column("bureau_score", "INTEGER", true, 0, null, 1));
        _columnsUserDetails.put("next_report_date", new TableInfo.Column("next_report_date", "TEXT", false, 0, null, 1));
        _columnsUserDetails.put("report_date", new TableInfo.Column("report_date", "TEXT", false, 0, null, 1));
        _columnsUserDetails.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, 1));
        _columnsUserDetails.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, 1));
        _columnsUserDetails.put("income", new TableInfo.Column("income", "TEXT", false, 0, null, 1));
        _columnsUserDetails.put("totalcapslast30days", new TableInfo.Column("totalcapslast30days", "INTEGER", true, 0, null, 1));
        _columnsUserDetails.put("next_refresh_date", new TableInfo.Column("next_refresh_date", "INTEGER", true, 0, null, 1));
        // Both sets are empty because user_details declares no foreign keys and no indices in
        // createAllTables.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDetails = new TableInfo("user_details", _columnsUserDetails, _foreignKeysUserDetails, _indicesUserDetails);
        final TableInfo _existingUserDetails = TableInfo.read(_db, "user_details");
        // TableInfo.equals compares the table name, columns, foreign keys and indices. A column
        // that was renamed, retyped or had its nullability changed in the file makes this branch
        // return a failure.
        if (! _infoUserDetails.equals(_existingUserDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "user_details(com.fenlanix.android.HomeRevamp.Model.CRUserDetails).\n"
                  + " Expected:\n" + _infoUserDetails + "\n"
                  + " Found:\n" + _existingUserDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsAccountDetails = new HashMap<String, TableInfo.Column>(30);
        _columnsAccountDetails.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
        // account_number carries key position 1 while product_id here has 0, matching PRIMARY
        // KEY(`account_number`) in the account_details statement.
        _columnsAccountDetails.put("account_number", new TableInfo.Column("account_number", "TEXT", true, 1, null, 1));
        _columnsAccountDetails.put("account_number_c", new TableInfo.Column("account_number_c", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("subscriber_name", new TableInfo.Column("subscriber_name", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("account_type", new TableInfo.Column("account_type", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("open_date", new TableInfo.Column("open_date", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("date_reported", new TableInfo.Column("date_reported", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("report_date", new TableInfo.Column("report_date", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("date_closed", new TableInfo.Column("date_closed", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("date_of_last_payment", new TableInfo.Column("date_of_last_payment", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("credit_limit_amount", new TableInfo.Column("credit_limit_amount", "INTEGER", true, 0, null, 1));
        _columnsAccountDetails.put("highest_credit_or_original_loan_amount", new TableInfo.Column("highest_credit_or_original_loan_amount", "INTEGER", true, 0, null, 1));
        _columnsAccountDetails.put("age_accounts_check", new TableInfo.Column("age_accounts_check", "INTEGER", true, 0, null, 1));
        _columnsAccountDetails.put("account_status", new TableInfo.Column("account_status", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("current_balance", new TableInfo.Column("current_balance", "INTEGER", true, 0, null, 1));
        _columnsAccountDetails.put("amount_past_due", new TableInfo.Column("amount_past_due", "INTEGER", true, 0, null, 1));
        _columnsAccountDetails.put("is_verified", new TableInfo.Column("is_verified", "INTEGER", true, 0, null, 1));
        _columnsAccountDetails.put("emi_date_reminder", new TableInfo.Column("emi_date_reminder", "INTEGER", true, 0, null, 1));
        _columnsAccountDetails.put("day_before_reminder", new TableInfo.Column("day_before_reminder", "INTEGER", true, 0, null, 1));
        _columnsAccountDetails.put("emi_amount", new TableInfo.Column("emi_amount", "INTEGER", true, 0, null, 1));
        _columnsAccountDetails.put("holder_name", new TableInfo.Column("holder_name", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("holder_mobile", new TableInfo.Column("holder_mobile", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("holder_address", new TableInfo.Column("holder_address", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("missed_pay_last6M", new TableInfo.Column("missed_pay_last6M", "INTEGER", true, 0, null, 1));
        _columnsAccountDetails.put("repayment_tenure", new TableInfo.Column("repayment_tenure", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("month_name", new TableInfo.Column("month_name", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("r_id", new TableInfo.Column("r_id", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("is_reminder_active", new TableInfo.Column("is_reminder_active", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("recent_paid_amount", new TableInfo.Column("recent_paid_amount", "TEXT", false, 0, null, 1));
        _columnsAccountDetails.put("is_user_added", new TableInfo.Column("is_user_added", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountDetails = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are, in order, the referenced table, the on-delete action, the on-update
        // action, the local columns and the referenced columns. Together they match ON UPDATE NO
        // ACTION ON DELETE CASCADE in the CREATE statement.
        _foreignKeysAccountDetails.add(new TableInfo.ForeignKey("user_details", "CASCADE", "NO ACTION", Arrays.asList("product_id"), Arrays.asList("product_id")));
        final HashSet<TableInfo.Index> _indicesAccountDetails = new HashSet<TableInfo.Index>(1);
        // A non-unique, ascending index on product_id, the same one createAllTables builds with
        // CREATE INDEX IF NOT EXISTS.
        _indicesAccountDetails.add(new TableInfo.Index("index_account_details_product_id", false, Arrays.asList("product_id"), Arrays.asList("ASC")));
        final TableInfo _infoAccountDetails = new TableInfo("account_details", _columnsAccountDetails, _foreignKeysAccountDetails, _indicesAccountDetails);
        final TableInfo _existingAccountDetails = TableInfo.read(_db, "account_details");
        if (! _infoAccountDetails.equals(_existingAccountDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "account_details(com.fenlanix.android.HomeRevamp.Model.CRAccountDetails).\n"
                  + " Expected:\n" + _infoAccountDetails + "\n"
                  + " Found:\n" + _existingAccountDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsPaymentHistory = new HashMap<String, TableInfo.Column>(12);
        // id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL appears as key position 1 with notNull
        // true; AUTOINCREMENT itself is not part of the comparison.
        _columnsPaymentHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPaymentHistory.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
        _columnsPaymentHistory.put("account_number", new TableInfo.Column("account_number", "TEXT", false, 0, null, 1));
        _columnsPaymentHistory.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        _columnsPaymentHistory.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
        _columnsPaymentHistory.put("due_date", new TableInfo.Column("due_date", "TEXT", false, 0, null, 1));
        // due_date_long is INTEGER but nullable, unlike the other INTEGER columns here, because
        // its CREATE clause omits NOT NULL. The expected column must therefore say false to match.
        _columnsPaymentHistory.put("due_date_long", new TableInfo.Column("due_date_long", "INTEGER", false, 0, null, 1));
        _columnsPaymentHistory.put("reported_date", new TableInfo.Column("reported_date", "TEXT", false, 0, null, 1));
        _columnsPaymentHistory.put("days_past_due", new TableInfo.Column("days_past_due", "INTEGER", true, 0, null, 1));
        _columnsPaymentHistory.put("asset_classification", new TableInfo.Column("asset_classification", "TEXT", false, 0, null, 1));
        _columnsPaymentHistory.put("paymentStatus", new TableInfo.Column("paymentStatus", "INTEGER", true, 0, null, 1));
        _columnsPaymentHistory.put("month_name", new TableInfo.Column("month_name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaymentHistory = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPaymentHistory.add(new TableInfo.ForeignKey("user_details", "CASCADE", "NO ACTION", Arrays.asList("product_id"), Arrays.asList("product_id")));
        final HashSet<TableInfo.Index> _indicesPaymentHistory = new HashSet<TableInfo.Index>(1);
        _indicesPaymentHistory.add(new TableInfo.Index("index_payment_history_product_id", false, Arrays.asList("product_id"), Arrays.asList("ASC")));
        final TableInfo _infoPaymentHistory = new TableInfo("payment_history", _columnsPaymentHistory, _foreignKeysPaymentHistory, _indicesPaymentHistory);
        final TableInfo _existingPaymentHistory = TableInfo.read(_db, "payment_history");
        if (! _infoPaymentHistory.equals(_existingPaymentHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "payment_history(com.fenlanix.android.HomeRevamp.Model.CRPaymentHistory).\n"
                  + " Expected:\n" + _infoPaymentHistory + "\n"
                  + " Found:\n" + _existingPaymentHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsCreditEnquiry = new HashMap<String, TableInfo.Column>(6);
        _columnsCreditEnquiry.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCreditEnquiry.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
        _columnsCreditEnquiry.put("subscriber_name", new TableInfo.Column("subscriber_name", "TEXT", false, 0, null, 1));
        _columnsCreditEnquiry.put("date_of_request", new TableInfo.Column("date_of_request", "TEXT", false, 0, null, 1));
        _columnsCreditEnquiry.put("report_date", new TableInfo.Column("report_date", "TEXT", false, 0, null, 1));
        _columnsCreditEnquiry.put("financePurpose", new TableInfo.Column("financePurpose", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCreditEnquiry = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCreditEnquiry.add(new TableInfo.ForeignKey("user_details", "CASCADE", "NO ACTION", Arrays.asList("product_id"), Arrays.asList("product_id")));
        final HashSet<TableInfo.Index> _indicesCreditEnquiry = new HashSet<TableInfo.Index>(1);
        _indicesCreditEnquiry.add(new TableInfo.Index("index_credit_enquiry_product_id", false, Arrays.asList("product_id"), Arrays.asList("ASC")));
        final TableInfo _infoCreditEnquiry = new TableInfo("credit_enquiry", _columnsCreditEnquiry, _foreignKeysCreditEnquiry, _indicesCreditEnquiry);
        final TableInfo _existingCreditEnquiry = TableInfo.read(_db, "credit_enquiry");
        if (! _infoCreditEnquiry.equals(_existingCreditEnquiry)) {
          return new RoomOpenHelper.ValidationResult(false, "credit_enquiry(com.fenlanix.android.HomeRevamp.Model.CRCreditEnquiry).\n"
                  + " Expected:\n" + _infoCreditEnquiry + "\n"
                  + " Found:\n" + _existingCreditEnquiry);
        }
        final HashMap<String, TableInfo.Column> _columnsScoreHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsScoreHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsScoreHistory.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
        _columnsScoreHistory.put("bureau_score", new TableInfo.Column("bureau_score", "INTEGER", true, 0, null, 1));
        _columnsScoreHistory.put("report_date", new TableInfo.Column("report_date", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScoreHistory = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysScoreHistory.add(new TableInfo.ForeignKey("user_details", "CASCADE", "NO ACTION", Arrays.asList("product_id"), Arrays.asList("product_id")));
        final HashSet<TableInfo.Index> _indicesScoreHistory = new HashSet<TableInfo.Index>(1);
        _indicesScoreHistory.add(new TableInfo.Index("index_score_history_product_id", false, Arrays.asList("product_id"), Arrays.asList("ASC")));
        final TableInfo _infoScoreHistory = new TableInfo("score_history", _columnsScoreHistory, _foreignKeysScoreHistory, _indicesScoreHistory);
        final TableInfo _existingScoreHistory = TableInfo.read(_db, "score_history");
        if (! _infoScoreHistory.equals(_existingScoreHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "score_history(com.fenlanix.android.HomeRevamp.Model.CRScoreHistory).\n"
                  + " Expected:\n" + _infoScoreHistory + "\n"
                  + " Found:\n" + _existingScoreHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsPayBillHistory = new HashMap<String, TableInfo.Column>(10);
        _columnsPayBillHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPayBillHistory.put("account_number", new TableInfo.Column("account_number", "TEXT", false, 0, null, 1));
        _columnsPayBillHistory.put("referenceId", new TableInfo.Column("referenceId", "TEXT", false, 0, null, 1));
        _columnsPayBillHistory.put("isHeader", new TableInfo.Column("isHeader", "INTEGER", true, 0, null, 1));
        _columnsPayBillHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsPayBillHistory.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsPayBillHistory.put("transType", new TableInfo.Column("transType", "TEXT", false, 0, null, 1));
        _columnsPayBillHistory.put("image", new TableInfo.Column("image", "INTEGER", true, 0, null, 1));
        _columnsPayBillHistory.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, 1));
        _columnsPayBillHistory.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayBillHistory = new HashSet<TableInfo.ForeignKey>(1);
        // The only foreign key whose parent is account_details; both its local and its referenced
        // column are account_number.
        _foreignKeysPayBillHistory.add(new TableInfo.ForeignKey("account_details", "CASCADE", "NO ACTION", Arrays.asList("account_number"), Arrays.asList("account_number")));
        final HashSet<TableInfo.Index> _indicesPayBillHistory = new HashSet<TableInfo.Index>(1);
        _indicesPayBillHistory.add(new TableInfo.Index("index_pay_bill_history_account_number", false, Arrays.asList("account_number"), Arrays.asList("ASC")));
        final TableInfo _infoPayBillHistory = new TableInfo("pay_bill_history", _columnsPayBillHistory, _foreignKeysPayBillHistory, _indicesPayBillHistory);
        final TableInfo _existingPayBillHistory = TableInfo.read(_db, "pay_bill_history");
        if (! _infoPayBillHistory.equals(_existingPayBillHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "pay_bill_history(com.fenlanix.android.HomeRevamp.Model.CRTransactionHistory).\n"
                  + " Expected:\n" + _infoPayBillHistory + "\n"
                  + " Found:\n" + _existingPayBillHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(7);
        _columnsNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNotification.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsNotification.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsNotification.put("imageURL", new TableInfo.Column("imageURL", "TEXT", false, 0, null, 1));
        _columnsNotification.put("deepLink", new TableInfo.Column("deepLink", "TEXT", false, 0, null, 1));
        _columnsNotification.put("dateTime", new TableInfo.Column("dateTime", "TEXT", false, 0, null, 1));
        _columnsNotification.put("isViewed", new TableInfo.Column("isViewed", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "notification");
        if (! _infoNotification.equals(_existingNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "notification(com.fenlanix.android.HomeRevamp.Model.NotificationTable).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        final HashMap<String, TableInfo.Column> _columnsEmiCalHistory = new HashMap<String, TableInfo.Column>(6);
        _columnsEmiCalHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // Columns are compared by type affinity, so a file declaring these as INTEGER instead of
        // REAL would fail validation.
        _columnsEmiCalHistory.put("loanAmount", new TableInfo.Column("loanAmount", "REAL", true, 0, null, 1));
        _columnsEmiCalHistory.put("year", new TableInfo.Column("year", "REAL", true, 0, null, 1));
        _columnsEmiCalHistory.put("month", new TableInfo.Column("month", "REAL", true, 0, null, 1));
        _columnsEmiCalHistory.put("roi", new TableInfo.Column("roi", "REAL", true, 0, null, 1));
        _columnsEmiCalHistory.put("emi", new TableInfo.Column("emi", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmiCalHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmiCalHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmiCalHistory = new TableInfo("emi_cal_history", _columnsEmiCalHistory, _foreignKeysEmiCalHistory, _indicesEmiCalHistory);
        final TableInfo _existingEmiCalHistory = TableInfo.read(_db, "emi_cal_history");
        if (! _infoEmiCalHistory.equals(_existingEmiCalHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "emi_cal_history(com.fenlanix.android.emiCal.model.EmiCalHistoryTable).\n"
                  + " Expected:\n" + _infoEmiCalHistory + "\n"
                  + " Found:\n" + _existingEmiCalHistory);
        }
        // Reached only when all eight tables have matched their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "82cffd5ac23f037ee7f034d1230ceaa2", "35d47728877b2e8c19daa23023c83d43");
    // The open helper configuration carries the file name from the Room configuration and the
    // RoomOpenHelper as its callback. Create, upgrade and open events for the file therefore pass
    // through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory held by the Room configuration chooses the concrete helper implementation that
    // is built from this configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables and no views, so both maps are empty and only the eight
    // listed tables produce change notifications. A table left off this list would never notify
    // observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_details","account_details","payment_history","credit_enquiry","score_history","pay_bill_history","notification","emi_cal_history");
  }

  // Empties all eight tables in one transaction, then checkpoints and compacts the file. The
  // tables and their schema remain; only the rows are removed.
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the Room configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks until commit, so the deletes cannot fail midway because of their
      // order. user_details goes first, and its CASCADE clauses clear most child rows before their
      // own DELETE statements run.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `user_details`");
      _db.execSQL("DELETE FROM `account_details`");
      _db.execSQL("DELETE FROM `payment_history`");
      _db.execSQL("DELETE FROM `credit_enquiry`");
      _db.execSQL("DELETE FROM `score_history`");
      _db.execSQL("DELETE FROM `pay_bill_history`");
      _db.execSQL("DELETE FROM `notification`");
      _db.execSQL("DELETE FROM `emi_cal_history`");
      // Without this call, endTransaction in the finally block rolls every delete back, for
      // example when one DELETE throws.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended. A FULL checkpoint copies write-ahead-log pages into
      // the main file, and the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it runs only when clearAllTables was not called
      // within an outer transaction that beginTransaction merely nested into. It rebuilds the file
      // to release the space the deletes freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports; Room checks
    // these against the converters supplied when the database was built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CreditReportDAO.class, CreditReportDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDAO.class, NotificationDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(EmiCalDao.class, EmiCalDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set of automatic migration specs, matching the empty list below. Any version change
    // up to 17 must therefore come from migrations registered in the Room configuration, or from a
    // destructive fallback.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns an empty list, so the map argument is never consulted.
    return new ArrayList<Migration>();
  }

  @Override
  public CreditReportDAO getCreditReportDAO() {
    // Double-checked locking. The unlocked read serves every call after the first, and the second
    // null check inside synchronized(this) stops two threads that both saw null from building two
    // instances.
    if (creditReportDao != null) {
      return creditReportDao;
    } else {
      synchronized(this) {
        if(creditReportDao == null) {
          creditReportDao = new CreditReportDAO_Impl(this);
        }
        return creditReportDao;
      }
    }
  }

  @Override
  public EmiCalDao getAccountDetailsDAO() {
    // Same pattern as getCreditReportDAO, guarding emiCalDao. It shares the lock on this with the
    // other two getters, so creating one DAO briefly blocks the others.
    if (emiCalDao != null) {
      return emiCalDao;
    } else {
      synchronized(this) {
        if(emiCalDao == null) {
          emiCalDao = new EmiCalDaoImpl(this);
        }
        return emiCalDao;
      }
    }
  }

  @Override
  public NotificationDAO getNotificationDAO() {
    // Same lazy, locked creation for the notification DAO, whose implementation is constructed
    // with this database.
    if (notificationDao != null) {
      return notificationDao;
    } else {
      synchronized(this) {
        if(notificationDao == null) {
          notificationDao = new NotificationDAO_Impl(this);
        }
        return notificationDao;
      }
    }
  }
}
