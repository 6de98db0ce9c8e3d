/*
 * Stores and queries offers, the card codes that link offers to cards, and the cards themselves in
 * three SQLite tables through Room. The constructor builds one insertion adapter per entity and
 * one shared statement holder per fixed UPDATE or DELETE. Write methods bind their arguments in
 * SQL order and run the statement inside a transaction that commits only when the statement
 * returns normally. Read methods fill a pooled query, turn the cursor's rows into model objects or
 * a single count, and close the cursor and release the query in a finally block. Every read of
 * offers inner-joins the link table, so an offer with no card code row never shows up, and most
 * paged list methods have a count method with the same filter.
 */
package unnamed;

import android.database.Cursor;

import com.fenlanix.android.mtuzoffer.model.Card;
import com.fenlanix.android.mtuzoffer.model.CardCode;
import com.fenlanix.android.mtuzoffer.model.Offer;
import com.fenlanix.android.mtuzoffer.model.TopBrands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every method blocks until its SQL has finished and returns on the caller's thread; nothing here
 * switches threads or keeps results between calls. The only state is the final fields built in the
 * constructor, which are shared by all calls on one instance.
 */
public final class OfferCardDao implements OfferCardSource {
  /**
   * Shared by every adapter and statement below. Each public method calls assertNotSuspendingTransaction() on it before it
   * touches a statement or a cursor.
   */
  public final RoomDatabase __db;

  /**
   * There is one insertion adapter per entity. Each returns its fixed INSERT text from createQuery() and fills
   * the placeholders in i.
   */
  public final EntityInsertionAdapter<Offer> __insertionAdapterOfOffer;

  /**
   * A card_code_table row pairs one cardCode with one offerCode. That pairing is what every offer
   * query here joins on, and what the card-code filters match against.
   */
  public final EntityInsertionAdapter<CardCode> __insertionAdapterOfCardCode;

  /**
   * Card rows carry network and cardType as integers and the other six columns as text.
   */
  public final EntityInsertionAdapter<Card> __insertionAdapterOfCard;

  /**
   * Each SharedSQLiteStatement holder keeps one compiled statement for its fixed SQL. acquire()
   * hands it out and release() gives it back, so every acquire() below is paired with a release()
   * in a finally block. That lets the next call reuse the compiled statement instead of building
   * another.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateCard;

  /**
   * Changes only the expiry text of one offer, matched by its code. The queries ordered by
   * expiry_date sort on this text.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateOfferExpiry;

  /**
   * Each of the three delete-all holders empties one table with no WHERE clause. None of the
   * methods here clears the other two tables when it clears one.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllOffers;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllCardCodes;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllCards;

  /**
   * The single-card deletes take the card code as their only argument.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteCardByCode;

  public final SharedSQLiteStatement __preparedStmtOfDeleteOffersByCardCode;

  public final SharedSQLiteStatement __preparedStmtOfDeleteCardCode;

  /**
   * Only builds the adapters and holders. Each holder calls its createQuery() when it needs a
   * statement, so no SQL is compiled or run inside this constructor.
   */
  public OfferCardDao(RoomDatabase __db) {
    this.__db = __db;
    // The bind positions in bind() must follow the column list in createQuery() one for one. Swapping two columns
    // in the SQL without swapping the binds would silently store each value in the other's column.
    this.__insertionAdapterOfOffer = new EntityInsertionAdapter<Offer>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE makes SQLite skip, with no error, a row that would break a table
        // constraint. The stored row stays as it was, so inserting an offer again with changed
        // fields does not update it. Only expiry_date has an UPDATE statement in this class.
        return "INSERT OR IGNORE INTO `offer_table` (`offerCode`,`brandName`,`brandUrl`,`outletDistance`,`imgUrl`,`brandCode`,`highlight`,`category`,`expiry_date`,`isOnline`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Offer value) {
        if (value.getOfferCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOfferCode());
        }
        if (value.getBrandName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBrandName());
        }
        if (value.getBrandUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBrandUrl());
        }
        if (value.getOutletDistance() == null) {
          stmt.bindNull(4);
        } else {
          // outletDistance is a nullable Double. A non-null value is unboxed and stored as a real
          // number, and the reads below turn SQL NULL back into a null Double.
          stmt.bindDouble(4, value.getOutletDistance());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImgUrl());
        }
        if (value.getBrandCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBrandCode());
        }
        if (value.getHighlight() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHighlight());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCategory());
        }
        if (value.getExpiry_date() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExpiry_date());
        }
        // The flag is stored as 1 or 0. Every query below binds isOnline the same way, as 1 or 0,
        // before comparing, so the stored and bound forms must keep this mapping to match.
        final int _tmp = value.isOnline() ? 1 : 0;
        stmt.bindLong(10, _tmp);
      }
    };
    this.__insertionAdapterOfCardCode = new EntityInsertionAdapter<CardCode>(__db) {
      @Override
      public String createQuery() {
        // The same OR IGNORE rule applies: a link row that conflicts with a constraint is dropped
        // silently and still counts as a normal insert.
        return "INSERT OR IGNORE INTO `card_code_table` (`cardCode`,`offerCode`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CardCode value) {
        if (value.getCardCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCardCode());
        }
        if (value.getOfferCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOfferCode());
        }
      }
    };
    this.__insertionAdapterOfCard = new EntityInsertionAdapter<Card>(__db) {
      @Override
      public String createQuery() {
        // A card that conflicts with a stored row is skipped rather than replaced. updateCard is
        // the method here that changes a stored card's code, name and network.
        return "INSERT OR IGNORE INTO `card_table` (`gUserId`,`cardName`,`network`,`cardType`,`issuedBank`,`cardNumber`,`cardCode`,`cardIcon`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Card value) {
        if (value.getGUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGUserId());
        }
        if (value.getCardName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCardName());
        }
        if (value.getNetwork() == null) {
          stmt.bindNull(3);
        } else {
          // network and cardType are nullable Integers. A non-null value is unboxed and widened to
          // long for bindLong, and the reads below return them as Integer, so null survives the
          // round trip.
          stmt.bindLong(3, value.getNetwork());
        }
        if (value.getCardType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCardType());
        }
        if (value.getIssuedBank() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIssuedBank());
        }
        if (value.getCardNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCardNumber());
        }
        if (value.getCardCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCardCode());
        }
        if (value.getCardIcon() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCardIcon());
        }
      }
    };
    this.__preparedStmtOfUpdateCard = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All three of cardNumber, issuedBank and cardIcon must match for a row to change, and
        // every matching row is updated, which can be more than one. A null bound to any WHERE
        // argument matches nothing, because = with NULL is never true in SQL.
        final String _query = "UPDATE CARD_TABLE SET cardCode = ?, cardName = ?, network = ? WHERE cardNumber = ? AND issuedBank = ? AND cardIcon = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOfferExpiry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // If no offer has the given code, the statement changes zero rows and raises no error.
        final String _query = "UPDATE OFFER_TABLE SET expiry_date = ? WHERE offerCode = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllOffers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every offer row is removed. Link rows and cards are left in
        // place.
        final String _query = "DELETE FROM OFFER_TABLE";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCardCodes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removing every link row makes every offer query in this class return nothing, since each
        // one inner-joins this table. Offers and cards stay stored.
        final String _query = "DELETE FROM CARD_CODE_TABLE";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCards = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only card rows are removed. Offers and their links to card codes are untouched.
        final String _query = "DELETE FROM CARD_TABLE";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCardByCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every card row with the given code, which may be more than one row. A NULL
        // argument matches none.
        final String _query = "DELETE FROM CARD_TABLE WHERE cardCode = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOffersByCardCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery collects each offer linked to the card code, so an offer also linked to
        // other card codes is deleted as well. The link rows themselves stay. Because the subquery
        // reads them, this statement has to run before the links for that code are deleted, or it
        // finds nothing to remove.
        final String _query = "DELETE FROM OFFER_TABLE WHERE offerCode IN ( SELECT distinct CARD_CODE_TABLE.offerCode FROM CARD_CODE_TABLE WHERE cardCode = ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCardCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only link rows go. The offers and cards they pointed to remain.
        final String _query = "DELETE FROM CARD_CODE_TABLE WHERE cardCode = ?";
        return _query;
      }
    };
  }

  /**
   * The list is empty because every column maps straight to String, Double, Integer or a boolean
   * stored as 1 or 0, so no converter class is needed to read or write any entity.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertOffer(final Offer offer) {
    // The check runs before the transaction opens, so a misuse is reported before anything is
    // written.
    __db.assertNotSuspendingTransaction();
    // Each beginTransaction() must be matched by exactly one endTransaction() on the same thread.
    // The finally below ensures that pairing, and a transaction ended without
    // setTransactionSuccessful() is rolled back.
    __db.beginTransaction();
    try {
      // setTransactionSuccessful() is reached only when the insert call returns normally. endTransaction() in the finally runs in every
      // case, including when the insert throws.
      __insertionAdapterOfOffer.insert(offer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCardCode(final CardCode cardCode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its statement, binds the card code through bind() and runs the
      // insert. The new row id it returns is not kept. A row skipped by OR IGNORE still returns
      // normally, so the transaction commits with nothing written.
      __insertionAdapterOfCardCode.insert(cardCode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCard(final Card card) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This follows the same order as insertOffer: setTransactionSuccessful() only after a normal return, endTransaction() always.
      __insertionAdapterOfCard.insert(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCardByCode(final String cardCode) {
    __db.assertNotSuspendingTransaction();
    // The holder's statement is acquired before the try. From here on, the release() in the outer
    // finally is what hands it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCardByCode.acquire();
    int _argIndex = 1;
    // A null code binds SQL NULL, and cardCode = NULL is never true, so a null argument deletes
    // nothing and raises no error.
    if (cardCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardCode);
    }
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete() is the call that runs the DELETE. setTransactionSuccessful() follows it only when executeUpdateDelete() returns normally.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The outer finally runs after the inner one. release() on the holder is therefore called whether
      // the delete, setTransactionSuccessful() or endTransaction() throws.
      __preparedStmtOfDeleteCardByCode.release(_stmt);
    }
  }

  @Override
  public void deleteCardCode(final String cardCode) {
    __db.assertNotSuspendingTransaction();
    // This follows the same acquire, bind, transaction and release order as deleteCardByCode,
    // aimed at the link table instead of the card table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCardCode.acquire();
    int _argIndex = 1;
    // A null code deletes nothing, for the same reason as in deleteCardByCode: the comparison with
    // NULL never holds.
    if (cardCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardCode);
    }
    try {
      __db.beginTransaction();
      try {
        // The number of rows removed comes back from this call and is discarded, so callers cannot
        // tell whether any link existed.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteCardCode.release(_stmt);
    }
  }

  @Override
  public void deleteAllOffers() {
    __db.assertNotSuspendingTransaction();
    // The statement takes no arguments, so it is acquired and run as it is.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOffers.acquire();
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows is thrown away. A table that was already empty gives zero and
        // still commits.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllOffers.release(_stmt);
    }
  }

  @Override
  public void deleteAllCardCodes() {
    __db.assertNotSuspendingTransaction();
    // The sequence matches deleteAllOffers. Afterwards the offer queries return empty lists and
    // the offer counts return zero, because no offer can satisfy the inner join.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCardCodes.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllCardCodes.release(_stmt);
    }
  }

  @Override
  public void deleteAllCards() {
    __db.assertNotSuspendingTransaction();
    // Cards are cleared with the same pattern. Card counts drop to zero, while offers and link
    // rows stay.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCards.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllCards.release(_stmt);
    }
  }

  @Override
  public List<Offer> getOnlineOffers(final boolean isOnline, final int limit, final int offset) {
    // The inner join keeps only offers with at least one link row. DISTINCT over OFFER_TABLE.*
    // collapses the copies an offer gets when it is linked to several card codes. For example,
    // offer A linked to codes X and Y gives two joined rows and one result. There is no ORDER BY,
    // so the order within and across pages is whatever SQLite returns.
    final String _sql = "SELECT distinct OFFER_TABLE.* FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE isOnline = ? LIMIT ? OFFSET ?";
    // The second argument is the number of ? placeholders in the SQL, here 3. The pooled query is
    // handed back by release() in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The boolean is bound as 1 or 0 so it compares equal to the value bind() stored for isOnline.
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // LIMIT and OFFSET page the result. With a limit of 20 and an offset of 40, SQLite skips 40
    // rows and returns at most the next 20, which is the third page. A negative limit means no
    // upper bound in SQLite.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments ask for no cursor copy and no cancellation signal. The cursor
    // is closed in the finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A missing column throws at
      // this point instead of giving wrong values for each row, so a renamed column in the entity
      // has to be renamed in these lookups too.
      final int _cursorIndexOfOfferCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offerCode");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfBrandUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "brandUrl");
      final int _cursorIndexOfOutletDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "outletDistance");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfBrandCode = CursorUtil.getColumnIndexOrThrow(_cursor, "brandCode");
      final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "highlight");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      // The list is sized to the row count up front. No rows gives an empty list, never null.
      final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Offer _item;
        final String _tmpOfferCode;
        // Each nullable column is tested with isNull() first, so SQL NULL becomes a null field
        // rather than a default value.
        if (_cursor.isNull(_cursorIndexOfOfferCode)) {
          _tmpOfferCode = null;
        } else {
          _tmpOfferCode = _cursor.getString(_cursorIndexOfOfferCode);
        }
        final String _tmpBrandName;
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _tmpBrandName = null;
        } else {
          _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        final String _tmpBrandUrl;
        if (_cursor.isNull(_cursorIndexOfBrandUrl)) {
          _tmpBrandUrl = null;
        } else {
          _tmpBrandUrl = _cursor.getString(_cursorIndexOfBrandUrl);
        }
        // Boxed Double keeps the difference between a missing distance and a real 0.0.
        final Double _tmpOutletDistance;
        if (_cursor.isNull(_cursorIndexOfOutletDistance)) {
          _tmpOutletDistance = null;
        } else {
          _tmpOutletDistance = _cursor.getDouble(_cursorIndexOfOutletDistance);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpBrandCode;
        if (_cursor.isNull(_cursorIndexOfBrandCode)) {
          _tmpBrandCode = null;
        } else {
          _tmpBrandCode = _cursor.getString(_cursorIndexOfBrandCode);
        }
        final String _tmpHighlight;
        if (_cursor.isNull(_cursorIndexOfHighlight)) {
          _tmpHighlight = null;
        } else {
          _tmpHighlight = _cursor.getString(_cursorIndexOfHighlight);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpExpiry_date;
        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
          _tmpExpiry_date = null;
        } else {
          _tmpExpiry_date = _cursor.getString(_cursorIndexOfExpiryDate);
        }
        final boolean _tmpIsOnline;
        final int _tmp_1;
        // isOnline is read straight as an int, with no isNull() branch, and any non-zero value
        // maps to true. For example, 1 gives true and 0 gives false.
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnline);
        _tmpIsOnline = _tmp_1 != 0;
        // The constructor arguments follow Offer's field order. Swapping two String arguments here
        // would compile and silently misplace values.
        _item = new Offer(_tmpOfferCode,_tmpBrandName,_tmpBrandUrl,_tmpOutletDistance,_tmpImgUrl,_tmpBrandCode,_tmpHighlight,_tmpCategory,_tmpExpiry_date,_tmpIsOnline);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the normal and the
      // throwing path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Offer> getOnlineOffersByBrand(final boolean isOnline, final String brandName,
      final int limit, final int offset) {
    // brandName = ? is an exact match, case-sensitive under SQLite's default collation, unlike the
    // LIKE search in getOnlineOffersByBrandPage. countOnlineOffersByBrand counts distinct offer
    // codes under the same filter, so it gives the page total for this list.
    final String _sql = "SELECT distinct OFFER_TABLE.* FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE isOnline = ? AND brandName = ? LIMIT ? OFFSET ?";
    // Four placeholders are used: the flag at 1, the brand at 2, the limit at 3 and the offset at
    // 4.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null brand binds SQL NULL, and brandName = NULL matches no row, so the result is an empty
    // list.
    if (brandName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, brandName);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOfferCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offerCode");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfBrandUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "brandUrl");
      final int _cursorIndexOfOutletDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "outletDistance");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfBrandCode = CursorUtil.getColumnIndexOrThrow(_cursor, "brandCode");
      final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "highlight");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Offer _item;
        final String _tmpOfferCode;
        if (_cursor.isNull(_cursorIndexOfOfferCode)) {
          _tmpOfferCode = null;
        } else {
          _tmpOfferCode = _cursor.getString(_cursorIndexOfOfferCode);
        }
        final String _tmpBrandName;
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _tmpBrandName = null;
        } else {
          _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        final String _tmpBrandUrl;
        if (_cursor.isNull(_cursorIndexOfBrandUrl)) {
          _tmpBrandUrl = null;
        } else {
          _tmpBrandUrl = _cursor.getString(_cursorIndexOfBrandUrl);
        }
        final Double _tmpOutletDistance;
        if (_cursor.isNull(_cursorIndexOfOutletDistance)) {
          _tmpOutletDistance = null;
        } else {
          _tmpOutletDistance = _cursor.getDouble(_cursorIndexOfOutletDistance);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpBrandCode;
        if (_cursor.isNull(_cursorIndexOfBrandCode)) {
          _tmpBrandCode = null;
        } else {
          _tmpBrandCode = _cursor.getString(_cursorIndexOfBrandCode);
        }
        final String _tmpHighlight;
        if (_cursor.isNull(_cursorIndexOfHighlight)) {
          _tmpHighlight = null;
        } else {
          _tmpHighlight = _cursor.getString(_cursorIndexOfHighlight);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpExpiry_date;
        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
          _tmpExpiry_date = null;
        } else {
          _tmpExpiry_date = _cursor.getString(_cursorIndexOfExpiryDate);
        }
        final boolean _tmpIsOnline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnline);
        _tmpIsOnline = _tmp_1 != 0;
        _item = new Offer(_tmpOfferCode,_tmpBrandName,_tmpBrandUrl,_tmpOutletDistance,_tmpImgUrl,_tmpBrandCode,_tmpHighlight,_tmpCategory,_tmpExpiry_date,_tmpIsOnline);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Offer> getOnlineOffersByBrandPage(final String brandName, final int limit,
      final int offset) {
    // The pattern '%' || ? || '%' matches the brand text anywhere in brandName. For example, the
    // argument ab matches xaby. Any % or _ in the argument acts as a wildcard, and by default
    // SQLite compares ASCII letters without regard to case. There is no isOnline condition, so
    // offers with either flag value are returned.
    final String _sql = "SELECT distinct OFFER_TABLE.* FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE OFFER_TABLE.brandName LIKE '%' || ? || '%' LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null argument makes the concatenated pattern NULL, LIKE NULL is never true, and the list
    // comes back empty. countOffersByBrandName uses the same pattern for the total.
    if (brandName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, brandName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOfferCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offerCode");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfBrandUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "brandUrl");
      final int _cursorIndexOfOutletDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "outletDistance");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfBrandCode = CursorUtil.getColumnIndexOrThrow(_cursor, "brandCode");
      final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "highlight");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Offer _item;
        final String _tmpOfferCode;
        if (_cursor.isNull(_cursorIndexOfOfferCode)) {
          _tmpOfferCode = null;
        } else {
          _tmpOfferCode = _cursor.getString(_cursorIndexOfOfferCode);
        }
        final String _tmpBrandName;
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _tmpBrandName = null;
        } else {
          _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        final String _tmpBrandUrl;
        if (_cursor.isNull(_cursorIndexOfBrandUrl)) {
          _tmpBrandUrl = null;
        } else {
          _tmpBrandUrl = _cursor.getString(_cursorIndexOfBrandUrl);
        }
        final Double _tmpOutletDistance;
        if (_cursor.isNull(_cursorIndexOfOutletDistance)) {
          _tmpOutletDistance = null;
        } else {
          _tmpOutletDistance = _cursor.getDouble(_cursorIndexOfOutletDistance);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpBrandCode;
        if (_cursor.isNull(_cursorIndexOfBrandCode)) {
          _tmpBrandCode = null;
        } else {
          _tmpBrandCode = _cursor.getString(_cursorIndexOfBrandCode);
        }
        final String _tmpHighlight;
        if (_cursor.isNull(_cursorIndexOfHighlight)) {
          _tmpHighlight = null;
        } else {
          _tmpHighlight = _cursor.getString(_cursorIndexOfHighlight);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpExpiry_date;
        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
          _tmpExpiry_date = null;
        } else {
          _tmpExpiry_date = _cursor.getString(_cursorIndexOfExpiryDate);
        }
        final boolean _tmpIsOnline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOnline);
        _tmpIsOnline = _tmp != 0;
        _item = new Offer(_tmpOfferCode,_tmpBrandName,_tmpBrandUrl,_tmpOutletDistance,_tmpImgUrl,_tmpBrandCode,_tmpHighlight,_tmpCategory,_tmpExpiry_date,_tmpIsOnline);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Offer> getOnlineOffersByCardCode(final String cardCode, final boolean isOnline,
      final int limit, final int offset) {
    // SELECT * returns the columns of both tables, and no DISTINCT is applied. An offer therefore
    // appears once for each link row that matches the card code. ORDER BY expiry_date sorts the
    // stored text ascending, with NULL values first in SQLite.
    final String _sql = "SELECT * FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE cardCode = ? AND isOnline = ? ORDER BY expiry_date LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (cardCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      // A null card code matches no link row, so the list is empty.
      _statement.bindString(_argIndex, cardCode);
    }
    _argIndex = 2;
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Both joined tables have an offerCode column. Whichever one the lookup finds, the join
      // condition makes the two values equal in each row, so the result is the same.
      final int _cursorIndexOfOfferCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offerCode");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfBrandUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "brandUrl");
      final int _cursorIndexOfOutletDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "outletDistance");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfBrandCode = CursorUtil.getColumnIndexOrThrow(_cursor, "brandCode");
      final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "highlight");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Offer _item;
        final String _tmpOfferCode;
        if (_cursor.isNull(_cursorIndexOfOfferCode)) {
          _tmpOfferCode = null;
        } else {
          _tmpOfferCode = _cursor.getString(_cursorIndexOfOfferCode);
        }
        final String _tmpBrandName;
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _tmpBrandName = null;
        } else {
          _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        final String _tmpBrandUrl;
        if (_cursor.isNull(_cursorIndexOfBrandUrl)) {
          _tmpBrandUrl = null;
        } else {
          _tmpBrandUrl = _cursor.getString(_cursorIndexOfBrandUrl);
        }
        final Double _tmpOutletDistance;
        if (_cursor.isNull(_cursorIndexOfOutletDistance)) {
          _tmpOutletDistance = null;
        } else {
          _tmpOutletDistance = _cursor.getDouble(_cursorIndexOfOutletDistance);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpBrandCode;
        if (_cursor.isNull(_cursorIndexOfBrandCode)) {
          _tmpBrandCode = null;
        } else {
          _tmpBrandCode = _cursor.getString(_cursorIndexOfBrandCode);
        }
        final String _tmpHighlight;
        if (_cursor.isNull(_cursorIndexOfHighlight)) {
          _tmpHighlight = null;
        } else {
          _tmpHighlight = _cursor.getString(_cursorIndexOfHighlight);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpExpiry_date;
        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
          _tmpExpiry_date = null;
        } else {
          _tmpExpiry_date = _cursor.getString(_cursorIndexOfExpiryDate);
        }
        final boolean _tmpIsOnline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnline);
        _tmpIsOnline = _tmp_1 != 0;
        _item = new Offer(_tmpOfferCode,_tmpBrandName,_tmpBrandUrl,_tmpOutletDistance,_tmpImgUrl,_tmpBrandCode,_tmpHighlight,_tmpCategory,_tmpExpiry_date,_tmpIsOnline);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getCategoriesInList(final ArrayList<String> categories) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The result is the subset of the given categories that have at least one linked offer, each
    // named once. The order is whatever SQLite returns, not the order of the argument list.
    _stringBuilder.append("SELECT distinct OFFER_TABLE.category FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE OFFER_TABLE.category IN (");
    // categories must not be null, because size() is called on it directly.
    final int _inputSize = categories.size();
    // One placeholder is appended per element, so three categories give ?,?,?. An empty list
    // leaves IN (), which SQLite accepts as false for every row, so the result is empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size because this SQL has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Placeholders are filled from position 1 in the list's iteration order. A null element binds
    // NULL, and NULL never equals a category in IN.
    for (String _item : categories) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only one column is selected, so it is read by position 0 instead of by name.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getString(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getCategoriesByCardCodeInList(final String cardCode,
      final ArrayList<String> categories) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // cardCode has no table prefix. In this join it is resolved from the link table.
    _stringBuilder.append("SELECT distinct OFFER_TABLE.category FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE cardCode = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND OFFER_TABLE.category IN (");
    final int _inputSize = categories.size();
    // With two categories, the SQL ends IN (?,?) and needs three arguments: the card code at 1,
    // then the categories at 2 and 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (cardCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardCode);
    }
    // The list starts at position 2, right after the card code, and the index steps once per
    // element.
    _argIndex = 2;
    for (String _item : categories) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getString(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopBrands> getTopBrandsByBrandNames(final ArrayList<String> brandNames) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // DISTINCT applies to the (brandName, imgUrl) pair. A brand whose offers carry two different
    // image URLs therefore appears twice, once per URL.
    _stringBuilder.append("SELECT distinct OFFER_TABLE.brandName, imgUrl FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE OFFER_TABLE.brandName IN (");
    final int _inputSize = brandNames.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count is the list size alone. An empty list gives IN (), which matches nothing
    // and returns an empty list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : brandNames) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TopBrands> _result = new ArrayList<TopBrands>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopBrands _item_1;
        // TopBrands is built empty and filled through setters, unlike Offer and Card, which take
        // every value in their constructors.
        _item_1 = new TopBrands();
        final String _tmpBrandName;
        // Position 0 is brandName and position 1 is imgUrl, following the SELECT list. Reordering
        // the selected columns would swap the two values.
        if (_cursor.isNull(0)) {
          _tmpBrandName = null;
        } else {
          _tmpBrandName = _cursor.getString(0);
        }
        _item_1.setBrandName(_tmpBrandName);
        final String _tmpImgUrl;
        if (_cursor.isNull(1)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(1);
        }
        _item_1.setImgUrl(_tmpImgUrl);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopBrands> getTopBrandsByCardCodeAndBrandNames(final String cardCode,
      final ArrayList<String> brandNames) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Unlike the other card-code filters, this one names CARD_CODE_TABLE.cardCode explicitly. Both
    // forms refer to the same column.
    _stringBuilder.append("SELECT distinct OFFER_TABLE.brandName, imgUrl FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE CARD_CODE_TABLE.cardCode = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND OFFER_TABLE.brandName IN (");
    final int _inputSize = brandNames.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One card code plus the brand names. Three names need four arguments, with the code first.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (cardCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardCode);
    }
    _argIndex = 2;
    for (String _item : brandNames) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TopBrands> _result = new ArrayList<TopBrands>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopBrands _item_1;
        _item_1 = new TopBrands();
        final String _tmpBrandName;
        if (_cursor.isNull(0)) {
          _tmpBrandName = null;
        } else {
          _tmpBrandName = _cursor.getString(0);
        }
        _item_1.setBrandName(_tmpBrandName);
        final String _tmpImgUrl;
        if (_cursor.isNull(1)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(1);
        }
        _item_1.setImgUrl(_tmpImgUrl);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Offer> getOnlineOffersByCardCodeLimited(final String cardCode, final boolean isOnline,
      final int limit, final int offset) {
    // This is the same filter as getOnlineOffersByCardCode without ORDER BY. The rows come back in
    // SQLite's own order, and an offer with several matching link rows appears several times.
    final String _sql = "SELECT * FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE cardCode = ? AND isOnline = ? LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (cardCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardCode);
    }
    _argIndex = 2;
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOfferCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offerCode");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfBrandUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "brandUrl");
      final int _cursorIndexOfOutletDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "outletDistance");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfBrandCode = CursorUtil.getColumnIndexOrThrow(_cursor, "brandCode");
      final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "highlight");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Offer _item;
        final String _tmpOfferCode;
        if (_cursor.isNull(_cursorIndexOfOfferCode)) {
          _tmpOfferCode = null;
        } else {
          _tmpOfferCode = _cursor.getString(_cursorIndexOfOfferCode);
        }
        final String _tmpBrandName;
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _tmpBrandName = null;
        } else {
          _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        final String _tmpBrandUrl;
        if (_cursor.isNull(_cursorIndexOfBrandUrl)) {
          _tmpBrandUrl = null;
        } else {
          _tmpBrandUrl = _cursor.getString(_cursorIndexOfBrandUrl);
        }
        final Double _tmpOutletDistance;
        if (_cursor.isNull(_cursorIndexOfOutletDistance)) {
          _tmpOutletDistance = null;
        } else {
          _tmpOutletDistance = _cursor.getDouble(_cursorIndexOfOutletDistance);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpBrandCode;
        if (_cursor.isNull(_cursorIndexOfBrandCode)) {
          _tmpBrandCode = null;
        } else {
          _tmpBrandCode = _cursor.getString(_cursorIndexOfBrandCode);
        }
        final String _tmpHighlight;
        if (_cursor.isNull(_cursorIndexOfHighlight)) {
          _tmpHighlight = null;
        } else {
          _tmpHighlight = _cursor.getString(_cursorIndexOfHighlight);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpExpiry_date;
        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
          _tmpExpiry_date = null;
        } else {
          _tmpExpiry_date = _cursor.getString(_cursorIndexOfExpiryDate);
        }
        final boolean _tmpIsOnline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnline);
        _tmpIsOnline = _tmp_1 != 0;
        _item = new Offer(_tmpOfferCode,_tmpBrandName,_tmpBrandUrl,_tmpOutletDistance,_tmpImgUrl,_tmpBrandCode,_tmpHighlight,_tmpCategory,_tmpExpiry_date,_tmpIsOnline);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Card> getAllCards() {
    // Every card row is returned with no order and no filter. There is no join, so cards without
    // any link rows are included.
    final String _sql = "SELECT * FROM CARD_TABLE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "gUserId");
      final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
      final int _cursorIndexOfNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "network");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
      final int _cursorIndexOfIssuedBank = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedBank");
      final int _cursorIndexOfCardNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "cardNumber");
      final int _cursorIndexOfCardCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cardCode");
      final int _cursorIndexOfCardIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cardIcon");
      final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Card _item;
        final String _tmpGUserId;
        if (_cursor.isNull(_cursorIndexOfGUserId)) {
          _tmpGUserId = null;
        } else {
          _tmpGUserId = _cursor.getString(_cursorIndexOfGUserId);
        }
        final String _tmpCardName;
        if (_cursor.isNull(_cursorIndexOfCardName)) {
          _tmpCardName = null;
        } else {
          _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
        }
        // network and cardType are read into Integer so that a stored NULL stays null instead of
        // becoming 0.
        final Integer _tmpNetwork;
        if (_cursor.isNull(_cursorIndexOfNetwork)) {
          _tmpNetwork = null;
        } else {
          _tmpNetwork = _cursor.getInt(_cursorIndexOfNetwork);
        }
        final Integer _tmpCardType;
        if (_cursor.isNull(_cursorIndexOfCardType)) {
          _tmpCardType = null;
        } else {
          _tmpCardType = _cursor.getInt(_cursorIndexOfCardType);
        }
        final String _tmpIssuedBank;
        if (_cursor.isNull(_cursorIndexOfIssuedBank)) {
          _tmpIssuedBank = null;
        } else {
          _tmpIssuedBank = _cursor.getString(_cursorIndexOfIssuedBank);
        }
        final String _tmpCardNumber;
        if (_cursor.isNull(_cursorIndexOfCardNumber)) {
          _tmpCardNumber = null;
        } else {
          _tmpCardNumber = _cursor.getString(_cursorIndexOfCardNumber);
        }
        final String _tmpCardCode;
        if (_cursor.isNull(_cursorIndexOfCardCode)) {
          _tmpCardCode = null;
        } else {
          _tmpCardCode = _cursor.getString(_cursorIndexOfCardCode);
        }
        final String _tmpCardIcon;
        if (_cursor.isNull(_cursorIndexOfCardIcon)) {
          _tmpCardIcon = null;
        } else {
          _tmpCardIcon = _cursor.getString(_cursorIndexOfCardIcon);
        }
        // The constructor arguments follow Card's column order, gUserId first and cardIcon last.
        _item = new Card(_tmpGUserId,_tmpCardName,_tmpNetwork,_tmpCardType,_tmpIssuedBank,_tmpCardNumber,_tmpCardCode,_tmpCardIcon);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Card> getCardsByNumber(final String cardNumber) {
    // LIMIT 1 caps the list at one card even if several rows share the number. A null number
    // matches nothing, so the list is empty.
    final String _sql = "SELECT * FROM card_table WHERE cardNumber = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cardNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardNumber);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "gUserId");
      final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
      final int _cursorIndexOfNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "network");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
      final int _cursorIndexOfIssuedBank = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedBank");
      final int _cursorIndexOfCardNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "cardNumber");
      final int _cursorIndexOfCardCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cardCode");
      final int _cursorIndexOfCardIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cardIcon");
      // The list holds zero or one element. Callers test for emptiness rather than expecting a
      // null.
      final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Card _item;
        final String _tmpGUserId;
        if (_cursor.isNull(_cursorIndexOfGUserId)) {
          _tmpGUserId = null;
        } else {
          _tmpGUserId = _cursor.getString(_cursorIndexOfGUserId);
        }
        final String _tmpCardName;
        if (_cursor.isNull(_cursorIndexOfCardName)) {
          _tmpCardName = null;
        } else {
          _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
        }
        final Integer _tmpNetwork;
        if (_cursor.isNull(_cursorIndexOfNetwork)) {
          _tmpNetwork = null;
        } else {
          _tmpNetwork = _cursor.getInt(_cursorIndexOfNetwork);
        }
        final Integer _tmpCardType;
        if (_cursor.isNull(_cursorIndexOfCardType)) {
          _tmpCardType = null;
        } else {
          _tmpCardType = _cursor.getInt(_cursorIndexOfCardType);
        }
        final String _tmpIssuedBank;
        if (_cursor.isNull(_cursorIndexOfIssuedBank)) {
          _tmpIssuedBank = null;
        } else {
          _tmpIssuedBank = _cursor.getString(_cursorIndexOfIssuedBank);
        }
        final String _tmpCardNumber;
        if (_cursor.isNull(_cursorIndexOfCardNumber)) {
          _tmpCardNumber = null;
        } else {
          _tmpCardNumber = _cursor.getString(_cursorIndexOfCardNumber);
        }
        final String _tmpCardCode;
        if (_cursor.isNull(_cursorIndexOfCardCode)) {
          _tmpCardCode = null;
        } else {
          _tmpCardCode = _cursor.getString(_cursorIndexOfCardCode);
        }
        final String _tmpCardIcon;
        if (_cursor.isNull(_cursorIndexOfCardIcon)) {
          _tmpCardIcon = null;
        } else {
          _tmpCardIcon = _cursor.getString(_cursorIndexOfCardIcon);
        }
        _item = new Card(_tmpGUserId,_tmpCardName,_tmpNetwork,_tmpCardType,_tmpIssuedBank,_tmpCardNumber,_tmpCardCode,_tmpCardIcon);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateCard(final String cardCode, final String cardName, final String cardNumber,
      final String issuedBank, final Integer network, final String cardIcon) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCard.acquire();
    // The binds follow the SQL, not the parameter order: cardCode at 1, cardName at 2, network at
    // 3, then cardNumber at 4, issuedBank at 5 and cardIcon at 6. The signature lists cardNumber
    // and issuedBank before network, so reordering either side needs care.
    int _argIndex = 1;
    if (cardCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardCode);
    }
    _argIndex = 2;
    if (cardName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardName);
    }
    _argIndex = 3;
    // A null network sets the column to NULL, because SET accepts NULL, unlike the WHERE arguments
    // that follow.
    if (network == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, network);
    }
    _argIndex = 4;
    if (cardNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardNumber);
    }
    _argIndex = 5;
    if (issuedBank == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, issuedBank);
    }
    _argIndex = 6;
    if (cardIcon == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardIcon);
    }
    try {
      __db.beginTransaction();
      try {
        // The number of changed rows is not returned. A card that matched nothing still commits an
        // empty change.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The outer finally calls release() on the holder after endTransaction() has run, whether or not the update or
      // commit threw.
      __preparedStmtOfUpdateCard.release(_stmt);
    }
  }

  @Override
  public List<Offer> getDistinctOffersByOnlineAndCategory(final boolean isOnline,
      final String category, final int limit, final int offset) {
    // Exact category match with DISTINCT offers. countOnlineOffersByCategory counts distinct offer
    // codes under the same WHERE clause, so it gives the page total for this list.
    final String _sql = "SELECT distinct OFFER_TABLE.* FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE isOnline = ? AND category = ? LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null category matches no row, and the result is an empty list.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOfferCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offerCode");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfBrandUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "brandUrl");
      final int _cursorIndexOfOutletDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "outletDistance");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfBrandCode = CursorUtil.getColumnIndexOrThrow(_cursor, "brandCode");
      final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "highlight");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Offer _item;
        final String _tmpOfferCode;
        if (_cursor.isNull(_cursorIndexOfOfferCode)) {
          _tmpOfferCode = null;
        } else {
          _tmpOfferCode = _cursor.getString(_cursorIndexOfOfferCode);
        }
        final String _tmpBrandName;
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _tmpBrandName = null;
        } else {
          _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        final String _tmpBrandUrl;
        if (_cursor.isNull(_cursorIndexOfBrandUrl)) {
          _tmpBrandUrl = null;
        } else {
          _tmpBrandUrl = _cursor.getString(_cursorIndexOfBrandUrl);
        }
        final Double _tmpOutletDistance;
        if (_cursor.isNull(_cursorIndexOfOutletDistance)) {
          _tmpOutletDistance = null;
        } else {
          _tmpOutletDistance = _cursor.getDouble(_cursorIndexOfOutletDistance);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpBrandCode;
        if (_cursor.isNull(_cursorIndexOfBrandCode)) {
          _tmpBrandCode = null;
        } else {
          _tmpBrandCode = _cursor.getString(_cursorIndexOfBrandCode);
        }
        final String _tmpHighlight;
        if (_cursor.isNull(_cursorIndexOfHighlight)) {
          _tmpHighlight = null;
        } else {
          _tmpHighlight = _cursor.getString(_cursorIndexOfHighlight);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpExpiry_date;
        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
          _tmpExpiry_date = null;
        } else {
          _tmpExpiry_date = _cursor.getString(_cursorIndexOfExpiryDate);
        }
        final boolean _tmpIsOnline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnline);
        _tmpIsOnline = _tmp_1 != 0;
        _item = new Offer(_tmpOfferCode,_tmpBrandName,_tmpBrandUrl,_tmpOutletDistance,_tmpImgUrl,_tmpBrandCode,_tmpHighlight,_tmpCategory,_tmpExpiry_date,_tmpIsOnline);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Offer> getOffersByCardCodeOnlineAndBrand(final String cardCode,
      final boolean isOnline_, final String brandName, final int limit, final int offset) {
    // No DISTINCT is applied, so each matching link row yields one offer, the same rows
    // countOffersByCardCodeOnlineAndBrand counts with COUNT(*). The brand comparison is exact, not
    // LIKE.
    final String _sql = "SELECT * FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE cardCode = ? AND isOnline = ? AND brandName = ? LIMIT ? OFFSET ?";
    // Five placeholders in the order card code, flag, brand, limit, offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (cardCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardCode);
    }
    _argIndex = 2;
    final int _tmp = isOnline_ ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    if (brandName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, brandName);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOfferCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offerCode");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfBrandUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "brandUrl");
      final int _cursorIndexOfOutletDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "outletDistance");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfBrandCode = CursorUtil.getColumnIndexOrThrow(_cursor, "brandCode");
      final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "highlight");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Offer _item;
        final String _tmpOfferCode;
        if (_cursor.isNull(_cursorIndexOfOfferCode)) {
          _tmpOfferCode = null;
        } else {
          _tmpOfferCode = _cursor.getString(_cursorIndexOfOfferCode);
        }
        final String _tmpBrandName;
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _tmpBrandName = null;
        } else {
          _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        final String _tmpBrandUrl;
        if (_cursor.isNull(_cursorIndexOfBrandUrl)) {
          _tmpBrandUrl = null;
        } else {
          _tmpBrandUrl = _cursor.getString(_cursorIndexOfBrandUrl);
        }
        final Double _tmpOutletDistance;
        if (_cursor.isNull(_cursorIndexOfOutletDistance)) {
          _tmpOutletDistance = null;
        } else {
          _tmpOutletDistance = _cursor.getDouble(_cursorIndexOfOutletDistance);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpBrandCode;
        if (_cursor.isNull(_cursorIndexOfBrandCode)) {
          _tmpBrandCode = null;
        } else {
          _tmpBrandCode = _cursor.getString(_cursorIndexOfBrandCode);
        }
        final String _tmpHighlight;
        if (_cursor.isNull(_cursorIndexOfHighlight)) {
          _tmpHighlight = null;
        } else {
          _tmpHighlight = _cursor.getString(_cursorIndexOfHighlight);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpExpiry_date;
        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
          _tmpExpiry_date = null;
        } else {
          _tmpExpiry_date = _cursor.getString(_cursorIndexOfExpiryDate);
        }
        final boolean _tmpIsOnline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnline);
        _tmpIsOnline = _tmp_1 != 0;
        _item = new Offer(_tmpOfferCode,_tmpBrandName,_tmpBrandUrl,_tmpOutletDistance,_tmpImgUrl,_tmpBrandCode,_tmpHighlight,_tmpCategory,_tmpExpiry_date,_tmpIsOnline);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Offer> getOffersByCardCodeOnlineAndCategory(final String cardCode,
      final boolean isOnline_, final String category, final int limit, final int offset) {
    // This mirrors getOffersByCardCodeOnlineAndBrand with an exact category match instead of a
    // brand. countOffersByCardCodeOnlineAndCategory counts the same joined rows.
    final String _sql = "SELECT * FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE cardCode = ? AND isOnline = ? AND category = ? LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (cardCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardCode);
    }
    _argIndex = 2;
    // As elsewhere, the flag goes in as 1 or 0 to compare with the stored isOnline.
    final int _tmp = isOnline_ ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOfferCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offerCode");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfBrandUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "brandUrl");
      final int _cursorIndexOfOutletDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "outletDistance");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfBrandCode = CursorUtil.getColumnIndexOrThrow(_cursor, "brandCode");
      final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "highlight");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Offer _item;
        final String _tmpOfferCode;
        if (_cursor.isNull(_cursorIndexOfOfferCode)) {
          _tmpOfferCode = null;
        } else {
          _tmpOfferCode = _cursor.getString(_cursorIndexOfOfferCode);
        }
        final String _tmpBrandName;
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _tmpBrandName = null;
        } else {
          _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        final String _tmpBrandUrl;
        if (_cursor.isNull(_cursorIndexOfBrandUrl)) {
          _tmpBrandUrl = null;
        } else {
          _tmpBrandUrl = _cursor.getString(_cursorIndexOfBrandUrl);
        }
        final Double _tmpOutletDistance;
        if (_cursor.isNull(_cursorIndexOfOutletDistance)) {
          _tmpOutletDistance = null;
        } else {
          _tmpOutletDistance = _cursor.getDouble(_cursorIndexOfOutletDistance);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpBrandCode;
        if (_cursor.isNull(_cursorIndexOfBrandCode)) {
          _tmpBrandCode = null;
        } else {
          _tmpBrandCode = _cursor.getString(_cursorIndexOfBrandCode);
        }
        final String _tmpHighlight;
        if (_cursor.isNull(_cursorIndexOfHighlight)) {
          _tmpHighlight = null;
        } else {
          _tmpHighlight = _cursor.getString(_cursorIndexOfHighlight);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpExpiry_date;
        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
          _tmpExpiry_date = null;
        } else {
          _tmpExpiry_date = _cursor.getString(_cursorIndexOfExpiryDate);
        }
        final boolean _tmpIsOnline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnline);
        _tmpIsOnline = _tmp_1 != 0;
        _item = new Offer(_tmpOfferCode,_tmpBrandName,_tmpBrandUrl,_tmpOutletDistance,_tmpImgUrl,_tmpBrandCode,_tmpHighlight,_tmpCategory,_tmpExpiry_date,_tmpIsOnline);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Offer> getOnlineOffersOrderedByExpiry(final boolean isOnline, final int limit,
      final int offset) {
    // DISTINCT together with ORDER BY expiry_date sorts unique offers by their expiry text,
    // ascending with NULL first. Pages stay stable while the data does not change, as long as
    // expiry values differ. countOnlineOffers gives the total for paging.
    final String _sql = "SELECT distinct OFFER_TABLE.* FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE isOnline = ? ORDER BY expiry_date LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOfferCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offerCode");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfBrandUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "brandUrl");
      final int _cursorIndexOfOutletDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "outletDistance");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfBrandCode = CursorUtil.getColumnIndexOrThrow(_cursor, "brandCode");
      final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "highlight");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Offer _item;
        final String _tmpOfferCode;
        if (_cursor.isNull(_cursorIndexOfOfferCode)) {
          _tmpOfferCode = null;
        } else {
          _tmpOfferCode = _cursor.getString(_cursorIndexOfOfferCode);
        }
        final String _tmpBrandName;
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _tmpBrandName = null;
        } else {
          _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        final String _tmpBrandUrl;
        if (_cursor.isNull(_cursorIndexOfBrandUrl)) {
          _tmpBrandUrl = null;
        } else {
          _tmpBrandUrl = _cursor.getString(_cursorIndexOfBrandUrl);
        }
        final Double _tmpOutletDistance;
        if (_cursor.isNull(_cursorIndexOfOutletDistance)) {
          _tmpOutletDistance = null;
        } else {
          _tmpOutletDistance = _cursor.getDouble(_cursorIndexOfOutletDistance);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpBrandCode;
        if (_cursor.isNull(_cursorIndexOfBrandCode)) {
          _tmpBrandCode = null;
        } else {
          _tmpBrandCode = _cursor.getString(_cursorIndexOfBrandCode);
        }
        final String _tmpHighlight;
        if (_cursor.isNull(_cursorIndexOfHighlight)) {
          _tmpHighlight = null;
        } else {
          _tmpHighlight = _cursor.getString(_cursorIndexOfHighlight);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpExpiry_date;
        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
          _tmpExpiry_date = null;
        } else {
          _tmpExpiry_date = _cursor.getString(_cursorIndexOfExpiryDate);
        }
        final boolean _tmpIsOnline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnline);
        _tmpIsOnline = _tmp_1 != 0;
        _item = new Offer(_tmpOfferCode,_tmpBrandName,_tmpBrandUrl,_tmpOutletDistance,_tmpImgUrl,_tmpBrandCode,_tmpHighlight,_tmpCategory,_tmpExpiry_date,_tmpIsOnline);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Offer> getOnlineOffersExcludingCategoriesPage(final boolean isOnline,
      final ArrayList<String> categories, final int limit, final int offset) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT distinct OFFER_TABLE.* FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE isOnline = ");
    _stringBuilder.append("?");
    // NOT IN keeps offers whose category is outside the list. A single null element in the list
    // makes NOT IN never true, so the page is empty. An empty list gives NOT IN (), which SQLite
    // treats as true, so only the flag filters.
    _stringBuilder.append(" AND category NOT IN (");
    final int _inputSize = categories.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append(" LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OFFSET ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The count is flag + categories + limit + offset. With three categories that is 1 + 3 + 1 + 1
    // = 6: the flag at 1, the categories at 2 to 4, the limit at 5 and the offset at 6.
    final int _argCount = 1 + _inputSize + 1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    for (String _item : categories) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The positions of limit and offset are computed from the list size rather than taken from the
    // loop counter. For three categories, limit lands on 5 and offset on 6.
    _argIndex = 1 + _inputSize + 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 1 + _inputSize + 1 + 1;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOfferCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offerCode");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfBrandUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "brandUrl");
      final int _cursorIndexOfOutletDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "outletDistance");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfBrandCode = CursorUtil.getColumnIndexOrThrow(_cursor, "brandCode");
      final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "highlight");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Offer _item_1;
        final String _tmpOfferCode;
        if (_cursor.isNull(_cursorIndexOfOfferCode)) {
          _tmpOfferCode = null;
        } else {
          _tmpOfferCode = _cursor.getString(_cursorIndexOfOfferCode);
        }
        final String _tmpBrandName;
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _tmpBrandName = null;
        } else {
          _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        final String _tmpBrandUrl;
        if (_cursor.isNull(_cursorIndexOfBrandUrl)) {
          _tmpBrandUrl = null;
        } else {
          _tmpBrandUrl = _cursor.getString(_cursorIndexOfBrandUrl);
        }
        final Double _tmpOutletDistance;
        if (_cursor.isNull(_cursorIndexOfOutletDistance)) {
          _tmpOutletDistance = null;
        } else {
          _tmpOutletDistance = _cursor.getDouble(_cursorIndexOfOutletDistance);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpBrandCode;
        if (_cursor.isNull(_cursorIndexOfBrandCode)) {
          _tmpBrandCode = null;
        } else {
          _tmpBrandCode = _cursor.getString(_cursorIndexOfBrandCode);
        }
        final String _tmpHighlight;
        if (_cursor.isNull(_cursorIndexOfHighlight)) {
          _tmpHighlight = null;
        } else {
          _tmpHighlight = _cursor.getString(_cursorIndexOfHighlight);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpExpiry_date;
        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
          _tmpExpiry_date = null;
        } else {
          _tmpExpiry_date = _cursor.getString(_cursorIndexOfExpiryDate);
        }
        final boolean _tmpIsOnline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnline);
        _tmpIsOnline = _tmp_1 != 0;
        _item_1 = new Offer(_tmpOfferCode,_tmpBrandName,_tmpBrandUrl,_tmpOutletDistance,_tmpImgUrl,_tmpBrandCode,_tmpHighlight,_tmpCategory,_tmpExpiry_date,_tmpIsOnline);
        _result.add(_item_1);
      }
      // countOnlineOffersExcludingCategories applies the same flag and NOT IN filter with distinct
      // offer codes, so its total matches the pages of this list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Offer> getOffersByCardCodeExcludingCategories(final String cardCode,
      final boolean isOnline, final ArrayList<String> categories, final int limit,
      final int offset) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // No DISTINCT is applied, so an offer linked more than once to the card code appears once per
    // link. The NOT IN rules of getOnlineOffersExcludingCategoriesPage apply here too.
    _stringBuilder.append("SELECT * FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE cardCode = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isOnline = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND category NOT IN (");
    final int _inputSize = categories.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append(" LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OFFSET ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // With two categories the count is 1 + 1 + 2 + 1 + 1 = 6: the card code at 1, the flag at 2,
    // the categories at 3 and 4, the limit at 5 and the offset at 6.
    final int _argCount = 1 + 1 + _inputSize + 1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (cardCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardCode);
    }
    _argIndex = 2;
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    for (String _item : categories) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // As in the other excluding method, the limit and offset positions are recomputed from the
    // list size, so the loop's final index value does not matter.
    _argIndex = 1 + 1 + _inputSize + 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 1 + 1 + _inputSize + 1 + 1;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOfferCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offerCode");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfBrandUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "brandUrl");
      final int _cursorIndexOfOutletDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "outletDistance");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfBrandCode = CursorUtil.getColumnIndexOrThrow(_cursor, "brandCode");
      final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "highlight");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Offer _item_1;
        final String _tmpOfferCode;
        if (_cursor.isNull(_cursorIndexOfOfferCode)) {
          _tmpOfferCode = null;
        } else {
          _tmpOfferCode = _cursor.getString(_cursorIndexOfOfferCode);
        }
        final String _tmpBrandName;
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _tmpBrandName = null;
        } else {
          _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        final String _tmpBrandUrl;
        if (_cursor.isNull(_cursorIndexOfBrandUrl)) {
          _tmpBrandUrl = null;
        } else {
          _tmpBrandUrl = _cursor.getString(_cursorIndexOfBrandUrl);
        }
        final Double _tmpOutletDistance;
        if (_cursor.isNull(_cursorIndexOfOutletDistance)) {
          _tmpOutletDistance = null;
        } else {
          _tmpOutletDistance = _cursor.getDouble(_cursorIndexOfOutletDistance);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpBrandCode;
        if (_cursor.isNull(_cursorIndexOfBrandCode)) {
          _tmpBrandCode = null;
        } else {
          _tmpBrandCode = _cursor.getString(_cursorIndexOfBrandCode);
        }
        final String _tmpHighlight;
        if (_cursor.isNull(_cursorIndexOfHighlight)) {
          _tmpHighlight = null;
        } else {
          _tmpHighlight = _cursor.getString(_cursorIndexOfHighlight);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpExpiry_date;
        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
          _tmpExpiry_date = null;
        } else {
          _tmpExpiry_date = _cursor.getString(_cursorIndexOfExpiryDate);
        }
        final boolean _tmpIsOnline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnline);
        _tmpIsOnline = _tmp_1 != 0;
        _item_1 = new Offer(_tmpOfferCode,_tmpBrandName,_tmpBrandUrl,_tmpOutletDistance,_tmpImgUrl,_tmpBrandCode,_tmpHighlight,_tmpCategory,_tmpExpiry_date,_tmpIsOnline);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Offer> searchOffersByCardCodeAndBrand(final String cardCode, final String brandName,
      final int limit, final int offset) {
    // This joins the card-code filter with the substring brand match. There is no flag condition,
    // so offers with either isOnline value are returned. countOffersByCardCodeAndBrandLike counts
    // the same joined rows with COUNT(*).
    final String _sql = "SELECT * FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE cardCode = ? AND OFFER_TABLE.brandName LIKE '%' || ? || '%' LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (cardCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardCode);
    }
    _argIndex = 2;
    // A null brand makes the LIKE pattern NULL, so nothing matches even when the card code does.
    if (brandName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, brandName);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOfferCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offerCode");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfBrandUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "brandUrl");
      final int _cursorIndexOfOutletDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "outletDistance");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfBrandCode = CursorUtil.getColumnIndexOrThrow(_cursor, "brandCode");
      final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "highlight");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Offer _item;
        final String _tmpOfferCode;
        if (_cursor.isNull(_cursorIndexOfOfferCode)) {
          _tmpOfferCode = null;
        } else {
          _tmpOfferCode = _cursor.getString(_cursorIndexOfOfferCode);
        }
        final String _tmpBrandName;
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _tmpBrandName = null;
        } else {
          _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        final String _tmpBrandUrl;
        if (_cursor.isNull(_cursorIndexOfBrandUrl)) {
          _tmpBrandUrl = null;
        } else {
          _tmpBrandUrl = _cursor.getString(_cursorIndexOfBrandUrl);
        }
        final Double _tmpOutletDistance;
        if (_cursor.isNull(_cursorIndexOfOutletDistance)) {
          _tmpOutletDistance = null;
        } else {
          _tmpOutletDistance = _cursor.getDouble(_cursorIndexOfOutletDistance);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpBrandCode;
        if (_cursor.isNull(_cursorIndexOfBrandCode)) {
          _tmpBrandCode = null;
        } else {
          _tmpBrandCode = _cursor.getString(_cursorIndexOfBrandCode);
        }
        final String _tmpHighlight;
        if (_cursor.isNull(_cursorIndexOfHighlight)) {
          _tmpHighlight = null;
        } else {
          _tmpHighlight = _cursor.getString(_cursorIndexOfHighlight);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpExpiry_date;
        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
          _tmpExpiry_date = null;
        } else {
          _tmpExpiry_date = _cursor.getString(_cursorIndexOfExpiryDate);
        }
        final boolean _tmpIsOnline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOnline);
        _tmpIsOnline = _tmp != 0;
        _item = new Offer(_tmpOfferCode,_tmpBrandName,_tmpBrandUrl,_tmpOutletDistance,_tmpImgUrl,_tmpBrandCode,_tmpHighlight,_tmpCategory,_tmpExpiry_date,_tmpIsOnline);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countOnlineOffers(final boolean isOnline) {
    // COUNT(distinct offerCode) counts each offer once, whatever its number of link rows, which
    // matches the DISTINCT rows getOnlineOffers and getOnlineOffersOrderedByExpiry page through.
    // With 45 offers and a limit of 20, the pages use offsets 0, 20 and 40.
    final String _sql = "SELECT COUNT(distinct OFFER_TABLE.offerCode) FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE isOnline = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate with no GROUP BY always yields one row, so moveToFirst() succeeds and the 0
      // in the else branch only covers a cursor with no rows.
      if(_cursor.moveToFirst()) {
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

  @Override
  public int countOnlineOffersByBrand(final String brandName, final boolean isOnline) {
    // This counts distinct offers with an exact brand match under the flag, the same set
    // getOnlineOffersByBrand pages through. A null brand gives 0.
    final String _sql = "SELECT count(distinct OFFER_TABLE.offerCode) FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE isOnline = ? AND brandName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (brandName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, brandName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  @Override
  public int countOnlineOffersByCategory(final String category, final boolean isOnline) {
    // This counts distinct offers in one category under the flag, the total for
    // getDistinctOffersByOnlineAndCategory. A null category gives 0.
    final String _sql = "SELECT count(distinct OFFER_TABLE.offerCode) FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE isOnline = ? AND category = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  @Override
  public int countOnlineOffersExcludingCategories(final ArrayList<String> categories,
      final boolean isOnline) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The category column is prefixed here but not in the paged query. It is the same column, so
    // the count and the pages agree.
    _stringBuilder.append("SELECT COUNT(distinct OFFER_TABLE.offerCode) FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE isOnline = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND OFFER_TABLE.category NOT IN (");
    final int _inputSize = categories.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The flag plus one argument per category. With four categories that is five arguments, and a
    // null element drives the count to 0, because NOT IN with NULL is never true.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    for (String _item : categories) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  @Override
  public int countOffersByBrandName(final String brandName) {
    // This uses the same substring pattern and DISTINCT offer codes as getOnlineOffersByBrandPage,
    // and like it applies no flag. A null argument gives 0.
    final String _sql = "SELECT count(distinct OFFER_TABLE.offerCode) FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE OFFER_TABLE.brandName LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (brandName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, brandName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  @Override
  public int countOffersByCardCodeOnline(final String cardCode, final boolean isOnline) {
    // COUNT(*) counts joined rows, not distinct offers, so an offer linked twice to the same card
    // code is counted twice. This matches the rows returned by getOnlineOffersByCardCode and
    // getOnlineOffersByCardCodeLimited.
    final String _sql = "SELECT COUNT(*) FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE cardCode = ? AND isOnline = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (cardCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardCode);
    }
    _argIndex = 2;
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  @Override
  public int countOffersByCardCodeOnlineAndBrand(final String cardCode, final String brandName,
      final boolean isOnline) {
    // This counts joined rows with an exact brand match, the total for
    // getOffersByCardCodeOnlineAndBrand. A null card code or a null brand gives 0.
    final String _sql = "SELECT COUNT(*) FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE cardCode = ? AND isOnline = ? AND OFFER_TABLE.brandName =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (cardCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardCode);
    }
    _argIndex = 2;
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    if (brandName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, brandName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  @Override
  public int countOffersByCardCodeOnlineAndCategory(final String cardCode, final String category,
      final boolean isOnline) {
    // This counts joined rows with an exact category match, the total for
    // getOffersByCardCodeOnlineAndCategory. A null card code or a null category gives 0.
    final String _sql = "SELECT COUNT(*) FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE cardCode = ? AND isOnline = ? AND OFFER_TABLE.category =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (cardCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardCode);
    }
    _argIndex = 2;
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // The brand name comes first in the signature, but the card code is bound first in the query.
  @Override
  public int countOffersByCardCodeAndBrandLike(final String brandName, final String cardCode) {
    // The WHERE clause matches searchOffersByCardCodeAndBrand, so this count gives that search's
    // total. Like it, it applies no flag condition.
    final String _sql = "SELECT COUNT(*) FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE cardCode = ? AND OFFER_TABLE.brandName LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (cardCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardCode);
    }
    _argIndex = 2;
    if (brandName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, brandName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  @Override
  public int countOffersByCardCodeExcludingCategories(final String cardCode,
      final ArrayList<String> categories, final boolean isOnline) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // This counts joined rows for the card code outside the listed categories, the total for
    // getOffersByCardCodeExcludingCategories.
    _stringBuilder.append("SELECT COUNT(*) FROM OFFER_TABLE INNER JOIN CARD_CODE_TABLE ON OFFER_TABLE.offerCode = CARD_CODE_TABLE.offerCode WHERE cardCode = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isOnline = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND OFFER_TABLE.category NOT IN (");
    final int _inputSize = categories.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The card code, the flag, then one argument per category. Three categories give five
    // arguments, with the categories at positions 3 to 5.
    final int _argCount = 1 + 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (cardCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardCode);
    }
    _argIndex = 2;
    final int _tmp = isOnline ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    for (String _item : categories) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  @Override
  public int countCardsByCode(final String cardCode) {
    // Only the card table is read, with no join. Every card row with the code counts, and a null
    // code gives 0.
    final String _sql = "SELECT COUNT(*) FROM CARD_TABLE WHERE cardCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cardCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  @Override
  public int countCards() {
    // This counts every card row, including cards that have no link rows.
    final String _sql = "SELECT COUNT(*) FROM CARD_TABLE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  @Override
  public int countCardsWithCode() {
    // Rows with a NULL cardCode are not counted, because comparing NULL with != yields NULL rather
    // than true.
    final String _sql = "SELECT COUNT(*) FROM CARD_TABLE WHERE cardCode != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
}
