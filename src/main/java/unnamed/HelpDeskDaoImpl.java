/*
 * Reads and writes help desk data in three SQLite tables through Room: the HelpDeskRepo entries,
 * the type master and the category master. The constructor builds the insert adapters and one
 * shared DELETE statement per table, all bound to the same RoomDatabase. Insert methods send a
 * whole list through one adapter inside a transaction and return row ids. Clear methods run one
 * DELETE in a transaction. Query methods bind any int arguments into a pooled RoomSQLiteQuery, map
 * the cursor into model objects or single-column lists, then close the cursor and release the
 * query. Nothing is cached between calls.
 */
package unnamed;

import android.database.Cursor;

import com.fenlanix.android.helpdeskmodel.HelpDeskCategory;
import com.fenlanix.android.helpdeskmodel.HelpDeskTable;
import com.fenlanix.android.helpdeskmodel.HelpDeskType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class HelpDeskDaoImpl implements HelpDeskDao {
    /**
     * Shared by every adapter and statement built in the constructor. Each method calls assertNotSuspendingTransaction() on it
     * before touching data.
     */
    public final RoomDatabase database;

    /**
     * Writes HelpDeskRepo rows with INSERT OR REPLACE, so a row that conflicts with a stored one
     * replaces it instead of being skipped. It binds the same 13 columns in the same order as
     * insertOrIgnoreTableAdapter.
     */
    public final EntityInsertionAdapter<HelpDeskTable> insertOrReplaceTableAdapter;

    /**
     * The same 13-column INSERT into HelpDeskRepo as the replace adapter, but with OR IGNORE: on a
     * conflict the stored row stays and the new one is dropped. getIdsOfTables runs through this
     * adapter.
     */
    public final EntityInsertionAdapter<HelpDeskTable> insertOrIgnoreTableAdapter;

    /**
     * Inserts help_desk_type_master rows (id, name) with OR IGNORE. getIdsOfTypes uses it.
     */
    public final EntityInsertionAdapter<HelpDeskType> typeInsertAdapter;

    /**
     * Inserts help_desk_category_master rows (id, cat_order, cat_code_name, name) with OR IGNORE.
     * getIdsOfCategories uses it.
     */
    public final EntityInsertionAdapter<HelpDeskCategory> categoryInsertAdapter;

    /**
     * Empties HELPDESKREPO, and clearAll runs it. SQLite matches table names without regard to
     * case, so this is the table the entry adapters write to as `HelpDeskRepo`.
     */
    public final SharedSQLiteStatement deleteTableStatement;

    /**
     * Empties HELP_DESK_CATEGORY_MASTER, the table categoryInsertAdapter fills. deleteAll runs it.
     */
    public final SharedSQLiteStatement deleteAllOldDataStatement;

    /**
     * Empties HELP_DESK_TYPE_MASTER, the table typeInsertAdapter fills. clearTables runs it.
     */
    public final SharedSQLiteStatement clearTablesStatement;

    /**
     * No SQL runs here. Each adapter and statement only supplies its SQL through createQuery, and
     * the Room base classes compile it later, when the statement is first acquired.
     */
    public HelpDeskDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertOrReplaceTableAdapter = new EntityInsertionAdapter<HelpDeskTable>(__db) {
            @Override
            public String createQuery() {
                // The 13 column names, the 13 placeholders and the bind indexes 1 to 13 below must
                // stay in the same order. Adding a column means changing the column list, the
                // placeholder count and every index after the new one.
                return "INSERT OR REPLACE INTO `HelpDeskRepo` (`autoGenId`,`id`,`category_id`,`group_id`,`level_type`,`level_parent_id`,`level_type_action`,`content_level`,`level_content_order`,`level_content`,`is_active`,`level_action_message`,`level_query_widgets`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HelpDeskTable entity) {
                // autoGenId is bound without a check as a long. Every nullable column tests for
                // null first and calls bindNull, because unboxing a null Integer into bindLong
                // would throw a NullPointerException. For example, with id null and category_id 5,
                // index 2 gets NULL and index 3 gets 5.
                statement.bindLong(1, entity.getAutoGenId());
                if (entity.getId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getId());
                }
                if (entity.getCategory_id() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getCategory_id());
                }
                if (entity.getGroup_id() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getGroup_id());
                }
                if (entity.getLevel_type() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getLevel_type());
                }
                if (entity.getLevel_parent_id() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getLevel_parent_id());
                }
                if (entity.getLevel_type_action() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getLevel_type_action());
                }
                if (entity.getContent_level() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getContent_level());
                }
                if (entity.getLevel_content_order() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getLevel_content_order());
                }
                // Indexes 10 to 13 are bound with bindString. That includes is_active, whose value
                // comes from is_active() as a String.
                if (entity.getLevel_content() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getLevel_content());
                }
                if (entity.is_active() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.is_active());
                }
                if (entity.getLevel_action_message() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getLevel_action_message());
                }
                if (entity.getLevel_query_widgets() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getLevel_query_widgets());
                }
            }
        };
        this.insertOrIgnoreTableAdapter = new EntityInsertionAdapter<HelpDeskTable>(__db) {
            @Override
            public String createQuery() {
                // This differs from the replace adapter only in OR IGNORE, and the bind below must
                // match it index for index.
                return "INSERT OR IGNORE INTO `HelpDeskRepo` (`autoGenId`,`id`,`category_id`,`group_id`,`level_type`,`level_parent_id`,`level_type_action`,`content_level`,`level_content_order`,`level_content`,`is_active`,`level_action_message`,`level_query_widgets`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HelpDeskTable entity) {
                // This has the same null handling and index order as the replace adapter's bind.
                // Change both binds together so the two adapters keep writing identical rows.
                statement.bindLong(1, entity.getAutoGenId());
                if (entity.getId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getId());
                }
                if (entity.getCategory_id() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getCategory_id());
                }
                if (entity.getGroup_id() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getGroup_id());
                }
                if (entity.getLevel_type() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getLevel_type());
                }
                if (entity.getLevel_parent_id() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getLevel_parent_id());
                }
                if (entity.getLevel_type_action() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getLevel_type_action());
                }
                if (entity.getContent_level() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getContent_level());
                }
                if (entity.getLevel_content_order() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getLevel_content_order());
                }
                if (entity.getLevel_content() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getLevel_content());
                }
                if (entity.is_active() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.is_active());
                }
                if (entity.getLevel_action_message() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getLevel_action_message());
                }
                if (entity.getLevel_query_widgets() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getLevel_query_widgets());
                }
            }
        };
        this.typeInsertAdapter = new EntityInsertionAdapter<HelpDeskType>(__db) {
            @Override
            public String createQuery() {
                // Two columns and two placeholders. A row that conflicts with a stored one is
                // skipped rather than overwritten.
                return "INSERT OR IGNORE INTO `help_desk_type_master` (`id`,`name`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HelpDeskType entity) {
                // id is bound straight from getId() with no null branch. name goes through
                // bindNull when it is absent.
                statement.bindLong(1, entity.getId());
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
            }
        };
        this.categoryInsertAdapter = new EntityInsertionAdapter<HelpDeskCategory>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `help_desk_category_master` (`id`,`cat_order`,`cat_code_name`,`name`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HelpDeskCategory entity) {
                // id is bound directly. cat_order, cat_code_name and name each take bindNull when
                // absent, so a category with only an id stores three NULLs.
                statement.bindLong(1, entity.getId());
                if (entity.getCat_order() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getCat_order());
                }
                if (entity.getCat_code_name() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCat_code_name());
                }
                if (entity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getName());
                }
            }
        };
        // This DELETE has no WHERE clause, so each run removes every HelpDeskRepo row.
        this.deleteTableStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM HELPDESKREPO";
                return _query;
            }
        };
        this.deleteAllOldDataStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM HELP_DESK_CATEGORY_MASTER";
                return _query;
            }
        };
        this.clearTablesStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM HELP_DESK_TYPE_MASTER";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list, so this DAO names no other classes as dependencies.
     */
    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }

    /**
     * Inserts the whole list with OR IGNORE between beginTransaction() and endTransaction(). setTransactionSuccessful() is reached only after the batch
     * returns normally. endTransaction() runs on every path, including when the batch throws. Keep setTransactionSuccessful() inside the
     * try and endTransaction() in the finally.
     */
    @Override
    public List<Long> getIdsOfTables(final List<HelpDeskTable> Tables) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // insertAndReturnIdsList runs the OR IGNORE statement once per element and returns one
            // row id per element, in list order. A row that SQLite ignores gets -1, so for input
            // [a, b] where b conflicts the result is [id of a, -1]. An empty list gives an empty
            // result.
            final List<Long> _result = this.insertOrIgnoreTableAdapter.insertAndReturnIdsList(Tables);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * This uses the same transaction pattern as getIdsOfTables, for help_desk_type_master rows
     * through typeInsertAdapter. It returns one id per element, with -1 for an ignored row.
     */
    @Override
    public List<Long> getIdsOfTypes(final List<HelpDeskType> Types) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final List<Long> _result = this.typeInsertAdapter.insertAndReturnIdsList(Types);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * This is the category counterpart of getIdsOfTypes. The whole list goes in with OR IGNORE in
     * one transaction. If any insert throws, endTransaction runs without setTransactionSuccessful
     * and the inserts made in this transaction are rolled back.
     */
    @Override
    public List<Long> getIdsOfCategories(final List<HelpDeskCategory> Category) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final List<Long> _result = this.categoryInsertAdapter.insertAndReturnIdsList(Category);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void clearAll() {
        this.database.assertNotSuspendingTransaction();
        // The statement taken from acquire() goes back to release() in the outer finally, even if executeUpdateDelete(), setTransactionSuccessful() or endTransaction()
        // throws. The transaction calls are nested inside, so endTransaction() always runs before release().
        final SupportSQLiteStatement _stmt = this.deleteTableStatement.acquire();
        try {
            // The single DELETE gets its own transaction, so it commits only once
            // setTransactionSuccessful is reached. If executeUpdateDelete throws, endTransaction
            // rolls it back.
            this.database.beginTransaction();
            try {
                // The deleted-row count that executeUpdateDelete returns is dropped. Running this
                // on an already empty table deletes nothing and does not fail.
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteTableStatement.release(_stmt);
        }
    }

    /**
     * Uses the same acquire, transaction and release nesting as clearAll, but empties
     * HELP_DESK_CATEGORY_MASTER and leaves HelpDeskRepo and the type master untouched.
     */
    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteAllOldDataStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllOldDataStatement.release(_stmt);
        }
    }

    /**
     * Empties HELP_DESK_TYPE_MASTER with the same nesting as clearAll. Emptying all three tables
     * takes clearAll, deleteAll and clearTables, each in a transaction of its own, so they do not
     * commit together.
     */
    @Override
    public void clearTables() {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.clearTablesStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.clearTablesStatement.release(_stmt);
        }
    }

    /**
     * Returns every HelpDeskRepo row with the given category_id and content_level, in ascending
     * level_content_order. SQLite sorts NULL before any number, so rows without an order come
     * first. This query, unlike the other row queries, does not filter on is_active.
     */
    @Override
    public List<HelpDeskTable> getTables(final int category_id,
            final int content_level) {
        final String _sql = "SELECT * FROM HELPDESKREPO where category_id = ? AND content_level = ? order by level_content_order";
        // The count passed to acquire matches the number of ? placeholders: 2 here, and 1 or 0 in the
        // queries with fewer.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Placeholders are numbered from 1: index 1 takes category_id and index 2 takes
        // content_level, in the order they appear in the SQL. For getTables(3, 2) the query runs
        // as category_id = 3 AND content_level = 2.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category_id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, content_level);
        this.database.assertNotSuspendingTransaction();
        // DBUtil.query runs the statement on this database. false asks for the cursor as returned
        // rather than a copy, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter. If a column is missing, getColumnIndexOrThrow throws
            // before any row is read.
            final int _cursorIndexOfAutoGenId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoGenId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfLevelType = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type");
            final int _cursorIndexOfLevelParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_parent_id");
            final int _cursorIndexOfLevelTypeAction = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type_action");
            final int _cursorIndexOfContentLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "content_level");
            final int _cursorIndexOfLevelContentOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "level_content_order");
            final int _cursorIndexOfLevelContent = CursorUtil.getColumnIndexOrThrow(_cursor, "level_content");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
            final int _cursorIndexOfLevelActionMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "level_action_message");
            final int _cursorIndexOfLevelQueryWidgets = CursorUtil.getColumnIndexOrThrow(_cursor, "level_query_widgets");
            // getCount() only sizes the list up front. The loop adds one item per row.
            final List<HelpDeskTable> _result = new ArrayList<HelpDeskTable>(_cursor.getCount());
            // On an empty result moveToNext returns false straight away, so the method returns an
            // empty list, not null.
            while(_cursor.moveToNext()) {
                final HelpDeskTable _item;
                final int _tmpAutoGenId;
                // autoGenId is read with getInt and no null check, matching the primitive int the
                // constructor takes. The Integer and String columns below each test isNull first,
                // so a NULL becomes null rather than whatever getInt or getString would give.
                _tmpAutoGenId = _cursor.getInt(_cursorIndexOfAutoGenId);
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final Integer _tmpCategory_id;
                if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                    _tmpCategory_id = null;
                } else {
                    _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
                }
                final Integer _tmpGroup_id;
                if (_cursor.isNull(_cursorIndexOfGroupId)) {
                    _tmpGroup_id = null;
                } else {
                    _tmpGroup_id = _cursor.getInt(_cursorIndexOfGroupId);
                }
                final Integer _tmpLevel_type;
                if (_cursor.isNull(_cursorIndexOfLevelType)) {
                    _tmpLevel_type = null;
                } else {
                    _tmpLevel_type = _cursor.getInt(_cursorIndexOfLevelType);
                }
                final Integer _tmpLevel_parent_id;
                if (_cursor.isNull(_cursorIndexOfLevelParentId)) {
                    _tmpLevel_parent_id = null;
                } else {
                    _tmpLevel_parent_id = _cursor.getInt(_cursorIndexOfLevelParentId);
                }
                final Integer _tmpLevel_type_action;
                if (_cursor.isNull(_cursorIndexOfLevelTypeAction)) {
                    _tmpLevel_type_action = null;
                } else {
                    _tmpLevel_type_action = _cursor.getInt(_cursorIndexOfLevelTypeAction);
                }
                final Integer _tmpContent_level;
                if (_cursor.isNull(_cursorIndexOfContentLevel)) {
                    _tmpContent_level = null;
                } else {
                    _tmpContent_level = _cursor.getInt(_cursorIndexOfContentLevel);
                }
                final Integer _tmpLevel_content_order;
                if (_cursor.isNull(_cursorIndexOfLevelContentOrder)) {
                    _tmpLevel_content_order = null;
                } else {
                    _tmpLevel_content_order = _cursor.getInt(_cursorIndexOfLevelContentOrder);
                }
                final String _tmpLevel_content;
                if (_cursor.isNull(_cursorIndexOfLevelContent)) {
                    _tmpLevel_content = null;
                } else {
                    _tmpLevel_content = _cursor.getString(_cursorIndexOfLevelContent);
                }
                final String _tmpIs_active;
                if (_cursor.isNull(_cursorIndexOfIsActive)) {
                    _tmpIs_active = null;
                } else {
                    _tmpIs_active = _cursor.getString(_cursorIndexOfIsActive);
                }
                final String _tmpLevel_action_message;
                if (_cursor.isNull(_cursorIndexOfLevelActionMessage)) {
                    _tmpLevel_action_message = null;
                } else {
                    _tmpLevel_action_message = _cursor.getString(_cursorIndexOfLevelActionMessage);
                }
                final String _tmpLevel_query_widgets;
                if (_cursor.isNull(_cursorIndexOfLevelQueryWidgets)) {
                    _tmpLevel_query_widgets = null;
                } else {
                    _tmpLevel_query_widgets = _cursor.getString(_cursorIndexOfLevelQueryWidgets);
                }
                // The arguments follow the constructor's order, which is the same 13-field order
                // the insert adapters bind.
                _item = new HelpDeskTable(_tmpAutoGenId,_tmpId,_tmpCategory_id,_tmpGroup_id,_tmpLevel_type,_tmpLevel_parent_id,_tmpLevel_type_action,_tmpContent_level,_tmpLevel_content_order,_tmpLevel_content,_tmpIs_active,_tmpLevel_action_message,_tmpLevel_query_widgets);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, on a normal return and on
            // an exception. The RoomSQLiteQuery must not be touched after release(), since the
            // pool can hand it to another caller.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts all HelpDeskRepo rows, active or not.
     */
    @Override
    public int getCount() {
        final String _sql = "SELECT COUNT(*) FROM HELPDESKREPO";
        // The SQL has no placeholders, so acquire gets 0 and nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields one row even on an empty table, so getInt(0) gives 0 there. The else
            // branch also returns 0 if the cursor has no row at all.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the rows under one category_id and level_parent_id whose is_active equals 1. There
     * is no ORDER BY, so rows come back in whatever order SQLite returns. getTablesOfType runs the
     * same filter sorted by level_content_order.
     */
    @Override
    public List<HelpDeskTable> getActiveTables(final int category_id,
            final int level_parent_id) {
        final String _sql = "SELECT * FROM HELPDESKREPO where category_id = ? AND level_parent_id = ? AND is_active = 1";
        // Index 1 binds category_id and index 2 binds level_parent_id, in the order the SQL names
        // them.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category_id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, level_parent_id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAutoGenId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoGenId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfLevelType = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type");
            final int _cursorIndexOfLevelParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_parent_id");
            final int _cursorIndexOfLevelTypeAction = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type_action");
            final int _cursorIndexOfContentLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "content_level");
            final int _cursorIndexOfLevelContentOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "level_content_order");
            final int _cursorIndexOfLevelContent = CursorUtil.getColumnIndexOrThrow(_cursor, "level_content");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
            final int _cursorIndexOfLevelActionMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "level_action_message");
            final int _cursorIndexOfLevelQueryWidgets = CursorUtil.getColumnIndexOrThrow(_cursor, "level_query_widgets");
            final List<HelpDeskTable> _result = new ArrayList<HelpDeskTable>(_cursor.getCount());
            // Each row maps to a HelpDeskTable exactly as in getTables: an int autoGenId, eight
            // nullable Integer columns and four nullable String columns.
            while(_cursor.moveToNext()) {
                final HelpDeskTable _item;
                final int _tmpAutoGenId;
                _tmpAutoGenId = _cursor.getInt(_cursorIndexOfAutoGenId);
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final Integer _tmpCategory_id;
                if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                    _tmpCategory_id = null;
                } else {
                    _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
                }
                final Integer _tmpGroup_id;
                if (_cursor.isNull(_cursorIndexOfGroupId)) {
                    _tmpGroup_id = null;
                } else {
                    _tmpGroup_id = _cursor.getInt(_cursorIndexOfGroupId);
                }
                final Integer _tmpLevel_type;
                if (_cursor.isNull(_cursorIndexOfLevelType)) {
                    _tmpLevel_type = null;
                } else {
                    _tmpLevel_type = _cursor.getInt(_cursorIndexOfLevelType);
                }
                final Integer _tmpLevel_parent_id;
                if (_cursor.isNull(_cursorIndexOfLevelParentId)) {
                    _tmpLevel_parent_id = null;
                } else {
                    _tmpLevel_parent_id = _cursor.getInt(_cursorIndexOfLevelParentId);
                }
                final Integer _tmpLevel_type_action;
                if (_cursor.isNull(_cursorIndexOfLevelTypeAction)) {
                    _tmpLevel_type_action = null;
                } else {
                    _tmpLevel_type_action = _cursor.getInt(_cursorIndexOfLevelTypeAction);
                }
                final Integer _tmpContent_level;
                if (_cursor.isNull(_cursorIndexOfContentLevel)) {
                    _tmpContent_level = null;
                } else {
                    _tmpContent_level = _cursor.getInt(_cursorIndexOfContentLevel);
                }
                final Integer _tmpLevel_content_order;
                if (_cursor.isNull(_cursorIndexOfLevelContentOrder)) {
                    _tmpLevel_content_order = null;
                } else {
                    _tmpLevel_content_order = _cursor.getInt(_cursorIndexOfLevelContentOrder);
                }
                final String _tmpLevel_content;
                if (_cursor.isNull(_cursorIndexOfLevelContent)) {
                    _tmpLevel_content = null;
                } else {
                    _tmpLevel_content = _cursor.getString(_cursorIndexOfLevelContent);
                }
                final String _tmpIs_active;
                if (_cursor.isNull(_cursorIndexOfIsActive)) {
                    _tmpIs_active = null;
                } else {
                    _tmpIs_active = _cursor.getString(_cursorIndexOfIsActive);
                }
                final String _tmpLevel_action_message;
                if (_cursor.isNull(_cursorIndexOfLevelActionMessage)) {
                    _tmpLevel_action_message = null;
                } else {
                    _tmpLevel_action_message = _cursor.getString(_cursorIndexOfLevelActionMessage);
                }
                final String _tmpLevel_query_widgets;
                if (_cursor.isNull(_cursorIndexOfLevelQueryWidgets)) {
                    _tmpLevel_query_widgets = null;
                } else {
                    _tmpLevel_query_widgets = _cursor.getString(_cursorIndexOfLevelQueryWidgets);
                }
                _item = new HelpDeskTable(_tmpAutoGenId,_tmpId,_tmpCategory_id,_tmpGroup_id,_tmpLevel_type,_tmpLevel_parent_id,_tmpLevel_type_action,_tmpContent_level,_tmpLevel_content_order,_tmpLevel_content,_tmpIs_active,_tmpLevel_action_message,_tmpLevel_query_widgets);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts exactly the rows getActiveTables returns for the same two arguments, since the WHERE
     * clause is the same. So countTables(4, 0) returning 0 means getActiveTables(4, 0) is empty.
     */
    @Override
    public int countTables(final int category_id, final int level_parent_id) {
        final String _sql = "SELECT COUNT(*) FROM HELPDESKREPO where category_id = ? AND level_parent_id = ? AND is_active = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category_id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, level_parent_id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            // This is the same single-row COUNT read as getCount, falling back to 0 if the cursor
            // has no row.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns level_parent_id from each active HelpDeskRepo row whose category_id matches the
     * first argument and whose id matches the second. A NULL level_parent_id becomes a null
     * element, and no match gives an empty list.
     */
    @Override
    public List<Integer> getCategoryIds(final int category_id, final int isA) {
        final String _sql = "SELECT level_parent_id FROM HELPDESKREPO where category_id = ? AND id = ? AND is_active = 1";
        // Index 1 binds category_id and index 2 binds isA into id = ?. So getCategoryIds(2, 15)
        // looks for active rows with category_id 2 and id 15.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category_id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, isA);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Integer _item;
                // Column 0 is the only selected column. isNull is checked first so that a NULL
                // stays null in the list.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Uses the same filter as getActiveTables, but returns rows in ascending level_content_order,
     * with NULL orders first.
     */
    @Override
    public List<HelpDeskTable> getTablesOfType(final int category_id,
            final int level_parent_id) {
        final String _sql = "SELECT * FROM HELPDESKREPO where category_id = ? AND level_parent_id = ? AND is_active = 1 order by level_content_order";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category_id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, level_parent_id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAutoGenId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoGenId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfLevelType = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type");
            final int _cursorIndexOfLevelParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_parent_id");
            final int _cursorIndexOfLevelTypeAction = CursorUtil.getColumnIndexOrThrow(_cursor, "level_type_action");
            final int _cursorIndexOfContentLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "content_level");
            final int _cursorIndexOfLevelContentOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "level_content_order");
            final int _cursorIndexOfLevelContent = CursorUtil.getColumnIndexOrThrow(_cursor, "level_content");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
            final int _cursorIndexOfLevelActionMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "level_action_message");
            final int _cursorIndexOfLevelQueryWidgets = CursorUtil.getColumnIndexOrThrow(_cursor, "level_query_widgets");
            final List<HelpDeskTable> _result = new ArrayList<HelpDeskTable>(_cursor.getCount());
            // Row mapping is the same as in getTables, so any change to the HelpDeskTable
            // constructor has to be made in all three row queries.
            while(_cursor.moveToNext()) {
                final HelpDeskTable _item;
                final int _tmpAutoGenId;
                _tmpAutoGenId = _cursor.getInt(_cursorIndexOfAutoGenId);
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final Integer _tmpCategory_id;
                if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                    _tmpCategory_id = null;
                } else {
                    _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
                }
                final Integer _tmpGroup_id;
                if (_cursor.isNull(_cursorIndexOfGroupId)) {
                    _tmpGroup_id = null;
                } else {
                    _tmpGroup_id = _cursor.getInt(_cursorIndexOfGroupId);
                }
                final Integer _tmpLevel_type;
                if (_cursor.isNull(_cursorIndexOfLevelType)) {
                    _tmpLevel_type = null;
                } else {
                    _tmpLevel_type = _cursor.getInt(_cursorIndexOfLevelType);
                }
                final Integer _tmpLevel_parent_id;
                if (_cursor.isNull(_cursorIndexOfLevelParentId)) {
                    _tmpLevel_parent_id = null;
                } else {
                    _tmpLevel_parent_id = _cursor.getInt(_cursorIndexOfLevelParentId);
                }
                final Integer _tmpLevel_type_action;
                if (_cursor.isNull(_cursorIndexOfLevelTypeAction)) {
                    _tmpLevel_type_action = null;
                } else {
                    _tmpLevel_type_action = _cursor.getInt(_cursorIndexOfLevelTypeAction);
                }
                final Integer _tmpContent_level;
                if (_cursor.isNull(_cursorIndexOfContentLevel)) {
                    _tmpContent_level = null;
                } else {
                    _tmpContent_level = _cursor.getInt(_cursorIndexOfContentLevel);
                }
                final Integer _tmpLevel_content_order;
                if (_cursor.isNull(_cursorIndexOfLevelContentOrder)) {
                    _tmpLevel_content_order = null;
                } else {
                    _tmpLevel_content_order = _cursor.getInt(_cursorIndexOfLevelContentOrder);
                }
                final String _tmpLevel_content;
                if (_cursor.isNull(_cursorIndexOfLevelContent)) {
                    _tmpLevel_content = null;
                } else {
                    _tmpLevel_content = _cursor.getString(_cursorIndexOfLevelContent);
                }
                final String _tmpIs_active;
                if (_cursor.isNull(_cursorIndexOfIsActive)) {
                    _tmpIs_active = null;
                } else {
                    _tmpIs_active = _cursor.getString(_cursorIndexOfIsActive);
                }
                final String _tmpLevel_action_message;
                if (_cursor.isNull(_cursorIndexOfLevelActionMessage)) {
                    _tmpLevel_action_message = null;
                } else {
                    _tmpLevel_action_message = _cursor.getString(_cursorIndexOfLevelActionMessage);
                }
                final String _tmpLevel_query_widgets;
                if (_cursor.isNull(_cursorIndexOfLevelQueryWidgets)) {
                    _tmpLevel_query_widgets = null;
                } else {
                    _tmpLevel_query_widgets = _cursor.getString(_cursorIndexOfLevelQueryWidgets);
                }
                _item = new HelpDeskTable(_tmpAutoGenId,_tmpId,_tmpCategory_id,_tmpGroup_id,_tmpLevel_type,_tmpLevel_parent_id,_tmpLevel_type_action,_tmpContent_level,_tmpLevel_content_order,_tmpLevel_content,_tmpIs_active,_tmpLevel_action_message,_tmpLevel_query_widgets);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads the name column from help_desk_type_master for the given id. The list holds one entry
     * per matching row, null where name is NULL, and is empty when no row matches.
     */
    @Override
    public List<String> getNamesByCategory(final int id) {
        final String _sql = "SELECT name FROM help_desk_type_master where id = ?";
        // There is one placeholder, so acquire gets 1 and only index 1 is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns level_content from active HelpDeskRepo rows whose category_id matches the first
     * argument. The second argument is bound to the id = ? placeholder.
     */
    @Override
    public List<String> getNamesOfTables(final int category_id, final int level_parent_id) {
        final String _sql = "SELECT level_content FROM HELPDESKREPO where category_id = ? AND id = ? AND is_active = 1";
        // Index 1 takes category_id and index 2 takes level_parent_id, which fills the id = ?
        // placeholder. So getNamesOfTables(1, 8) matches category_id 1 and id 8.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category_id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, level_parent_id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads every category master row in ascending cat_order, with NULL cat_order first. id is
     * read as a plain int and the other three columns as nullable values.
     */
    @Override
    public List<HelpDeskCategory> getAllCategories() {
        final String _sql = "SELECT * FROM help_desk_category_master order by cat_order";
        // No placeholders, so nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCatOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_order");
            final int _cursorIndexOfCatCodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_code_name");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final List<HelpDeskCategory> _result = new ArrayList<HelpDeskCategory>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HelpDeskCategory _item;
                final int _tmpId;
                // id has no null branch and goes straight into the int constructor argument.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final Integer _tmpCat_order;
                if (_cursor.isNull(_cursorIndexOfCatOrder)) {
                    _tmpCat_order = null;
                } else {
                    _tmpCat_order = _cursor.getInt(_cursorIndexOfCatOrder);
                }
                final String _tmpCat_code_name;
                if (_cursor.isNull(_cursorIndexOfCatCodeName)) {
                    _tmpCat_code_name = null;
                } else {
                    _tmpCat_code_name = _cursor.getString(_cursorIndexOfCatCodeName);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                // The constructor order is id, cat_order, cat_code_name, name, the same order
                // categoryInsertAdapter binds.
                _item = new HelpDeskCategory(_tmpId,_tmpCat_order,_tmpCat_code_name,_tmpName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns cat_code_name from the category master row or rows with this id. The list has one
     * entry per matching row, null where cat_code_name is NULL, and is empty when no row matches.
     */
    @Override
    public List<String> getNames(final int id) {
        final String _sql = "SELECT cat_code_name FROM help_desk_category_master where id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
