package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room implementation of EmiCalDao. The column order in each SQL string must match the bind
 * indexes used below it.
 */
public final class EmiCalDaoImpl implements EmiCalDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EmiHistoryEntry> __insertionAdapterOfEmiHistoryEntry;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EmiCalDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmiHistoryEntry = new EntityInsertionAdapter<EmiHistoryEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `emi_cal_history` (`id`,`loanAmount`,`year`,`month`,`roi`,`emi`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmiHistoryEntry value) {
        stmt.bindLong(1, value.id);
        stmt.bindDouble(2, value.principalAmount);
        stmt.bindDouble(3, value.tenureYear);
        stmt.bindDouble(4, value.tenureMonth);
        stmt.bindDouble(5, value.interestRate);
        stmt.bindDouble(6, value.emiAmount);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from emi_cal_history where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from emi_cal_history";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Long insert(final EmiHistoryEntry entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfEmiHistoryEntry.insertAndReturnId(entry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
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
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<EmiHistoryEntry>> getAllHistory() {
    final String _sql = "select * from emi_cal_history order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"emi_cal_history"}, false, new Callable<List<EmiHistoryEntry>>() {
      @Override
      public List<EmiHistoryEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLoanAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "loanAmount");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfRoi = CursorUtil.getColumnIndexOrThrow(_cursor, "roi");
          final int _cursorIndexOfEmi = CursorUtil.getColumnIndexOrThrow(_cursor, "emi");
          final List<EmiHistoryEntry> _result = new ArrayList<EmiHistoryEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EmiHistoryEntry _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final float _tmpLoanAmount = _cursor.getFloat(_cursorIndexOfLoanAmount);
            final float _tmpYear = _cursor.getFloat(_cursorIndexOfYear);
            final float _tmpMonth = _cursor.getFloat(_cursorIndexOfMonth);
            final float _tmpRoi = _cursor.getFloat(_cursorIndexOfRoi);
            final float _tmpEmi = _cursor.getFloat(_cursorIndexOfEmi);
            _item = new EmiHistoryEntry(_tmpId,_tmpLoanAmount,_tmpYear,_tmpMonth,_tmpRoi,_tmpEmi);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
