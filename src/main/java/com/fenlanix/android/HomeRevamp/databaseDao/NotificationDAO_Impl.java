/*
 * Implements NotificationDAO on the notification table of a RoomDatabase. The constructor builds
 * four reusable statement holders: an insert adapter, an update adapter, and two shared delete
 * statements, one for every row and one by id. Each write first asserts that no suspending
 * transaction is in progress and runs inside its own begin/end transaction. It is marked
 * successful only after the statement returns, so an exception rolls it back. The read goes
 * through the database's invalidation tracker, which reruns the query and emits a new list after
 * writes to the notification table.
 */
package com.fenlanix.android.HomeRevamp.databaseDao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.Model.NotificationTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class NotificationDAO_Impl implements NotificationDAO {
  /**
   * Supplies the transactions and the invalidation tracker, and every adapter and statement here
   * is bound to it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotificationTable> __insertionAdapterOfNotificationTable;

  private final EntityDeletionOrUpdateAdapter<NotificationTable> __updateAdapterOfNotificationTable;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDelete_1;

  public NotificationDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationTable = new EntityInsertionAdapter<NotificationTable>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so 0 means no id yet, while a nonzero id such as
        // 5 is written as given. OR ABORT makes a constraint clash fail the insert with an
        // exception.
        return "INSERT OR ABORT INTO `notification` (`id`,`title`,`message`,`imageURL`,`deepLink`,`dateTime`,`isViewed`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationTable value) {
        // Bind positions 1 to 7 follow the column order in the query text; changing either one
        // without the other shifts values into the wrong columns.
        stmt.bindLong(1, value.id);
        // Each nullable string binds SQL NULL explicitly rather than passing null to bindString.
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.message == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.message);
        }
        if (value.imageURL == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imageURL);
        }
        if (value.deepLink == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.deepLink);
        }
        if (value.dateTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.dateTime);
        }
        final int _tmp;
        // isViewed is stored as 1 or 0, and the read side treats any nonzero value as true.
        _tmp = value.isViewed ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__updateAdapterOfNotificationTable = new EntityDeletionOrUpdateAdapter<NotificationTable>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column, id included, of the row matched by id. If no row has that id,
        // nothing changes and no error is raised.
        return "UPDATE OR ABORT `notification` SET `id` = ?,`title` = ?,`message` = ?,`imageURL` = ?,`deepLink` = ?,`dateTime` = ?,`isViewed` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationTable value) {
        stmt.bindLong(1, value.id);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.message == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.message);
        }
        if (value.imageURL == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imageURL);
        }
        if (value.deepLink == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.deepLink);
        }
        if (value.dateTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.dateTime);
        }
        final int _tmp;
        _tmp = value.isViewed ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // Position 8 is the WHERE id. It receives the same value as position 1, so the key itself
        // never changes.
        stmt.bindLong(8, value.id);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from notification";
        return _query;
      }
    };
    this.__preparedStmtOfDelete_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The ? is bound on each call before the statement runs.
        final String _query = "delete from notification where id = ?";
        return _query;
      }
    };
  }

  /**
   * Empty because every column maps directly to long, String or boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Long insert(final NotificationTable notificationTable) {
    // endTransaction() is in finally, so it runs even when the insert throws.
    // setTransactionSuccessful() is reached only after the insert has returned.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives the row id of the inserted row, so a caller that passes id 0 learns the id that was
      // assigned.
      final Long _result = __insertionAdapterOfNotificationTable.insertAndReturnId(notificationTable);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NotificationTable notificationTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns a changed-row count, but update discards it, so callers cannot tell when
      // the id was missing.
      __updateAdapterOfNotificationTable.handle(notificationTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out a cached compiled statement. The outer finally releases it even when the
    // transaction throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows deleted, which is 0 for an empty table.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int delete(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_1.acquire();
    int _argIndex = 1;
    // Bound before the transaction opens, on the same shared statement that release returns to the
    // pool.
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // Returns 1 when a row had that id and 0 otherwise.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete_1.release(_stmt);
    }
  }

  @Override
  public LiveData<List<NotificationTable>> getAllNotification() {
    // Newest first, by descending id.
    final String _sql = "select * from notification order by id desc";
    // Zero arguments. The query object is held by the callable for every rerun and freed only in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches only the notification table. The false flag runs each query outside a
    // transaction, and the callable reruns after writes to that table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notification"}, false, new Callable<List<NotificationTable>>() {
      @Override
      public List<NotificationTable> call() throws Exception {
        // The false flag uses the cursor directly instead of copying it, and no cancellation
        // signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once per run, so their position in select * does not matter;
          // a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "imageURL");
          final int _cursorIndexOfDeepLink = CursorUtil.getColumnIndexOrThrow(_cursor, "deepLink");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
          final int _cursorIndexOfIsViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "isViewed");
          // Sized to the row count; an empty table yields an empty list, not null.
          final List<NotificationTable> _result = new ArrayList<NotificationTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotificationTable _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final String _tmpImageURL;
            if (_cursor.isNull(_cursorIndexOfImageURL)) {
              _tmpImageURL = null;
            } else {
              _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
            }
            final String _tmpDeepLink;
            if (_cursor.isNull(_cursorIndexOfDeepLink)) {
              _tmpDeepLink = null;
            } else {
              _tmpDeepLink = _cursor.getString(_cursorIndexOfDeepLink);
            }
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            final boolean _tmpIsViewed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsViewed);
            _tmpIsViewed = _tmp != 0;
            // Constructor arguments follow the column order: id, title, message, imageURL,
            // deepLink, dateTime, isViewed.
            _item = new NotificationTable(_tmpId,_tmpTitle,_tmpMessage,_tmpImageURL,_tmpDeepLink,_tmpDateTime,_tmpIsViewed);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so that an exception while mapping rows still closes the cursor.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Runs when the callable is garbage-collected and returns the query object to Room's pool.
        _statement.release();
      }
    });
  }
}
