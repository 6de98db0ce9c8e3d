/*
 * Stores and reads one credit report per product in SQLite through the Room library: a
 * user_details row plus credit_enquiry, score_history, account_details and payment_history rows,
 * nearly all filtered by product_id. The constructor builds every insert, update and fixed-SQL
 * statement once over the shared RoomDatabase. Each write method acquires its statement, binds
 * arguments by position and runs it inside its own transaction. Each read method binds a pooled
 * RoomSQLiteQuery, copies cursor columns into model objects or a single number, and closes the
 * cursor and releases the query in finally. Every database method blocks the calling thread.
 */
package com.fenlanix.android.HomeRevamp.databaseDao;

import android.database.Cursor;

import com.fenlanix.android.HomeRevamp.Model.CRAccountDetails;
import com.fenlanix.android.HomeRevamp.Model.CRCreditEnquiry;
import com.fenlanix.android.HomeRevamp.Model.CRMissedPaymentAccounts;
import com.fenlanix.android.HomeRevamp.Model.CRPaymentHistory;
import com.fenlanix.android.HomeRevamp.Model.CRScoreHistory;
import com.fenlanix.android.HomeRevamp.Model.CRUserDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements CreditReportDAO with blocking SQL calls. The class keeps no row data between calls.
 * Its only state is the database handle and the statement objects made in the constructor, which
 * are reused on every call rather than rebuilt.
 */
public final class CreditReportDAO_Impl implements CreditReportDAO {
    /**
     * Database that every adapter and shared statement below is bound to. All transactions here
     * begin and end on it, and every read goes through DBUtil.query on it, so all of the DAO's
     * work shares its connection rules.
     */
    private final RoomDatabase __db;

    /**
     * Inserts one user_details row per call. Its column list includes product_id, which is bound
     * as the entity holds it rather than left for the database to choose.
     */
    private final EntityInsertionAdapter<CRUserDetails> __insertionAdapterOfCRUserDetails;

    /**
     * Inserts credit_enquiry rows. The SQL wraps the id placeholder in nullif, so an entity still
     * holding id 0 is stored with a NULL id rather than a literal 0.
     */
    private final EntityInsertionAdapter<CRCreditEnquiry> __insertionAdapterOfCRCreditEnquiry;

    /**
     * Inserts score_history rows, handling an id of 0 through nullif the same way as the credit
     * enquiry adapter.
     */
    private final EntityInsertionAdapter<CRScoreHistory> __insertionAdapterOfCRScoreHistory;

    /**
     * Inserts account_details rows with all thirty columns, from product_id through is_user_added,
     * each bound by its position in the column list.
     */
    private final EntityInsertionAdapter<CRAccountDetails> __insertionAdapterOfCRAccountDetails;

    /**
     * Inserts payment_history rows. An id of 0 goes in as NULL, and the boxed due_date_long is
     * bound either as NULL or as a long.
     */
    private final EntityInsertionAdapter<CRPaymentHistory> __insertionAdapterOfCRPaymentHistory;

    /**
     * Rewrites every column of an account_details row found by account_number. The update method
     * in this class is its only user, and it returns the adapter's changed-row count.
     */
    private final EntityDeletionOrUpdateAdapter<CRAccountDetails> __updateAdapterOfCRAccountDetails;

    /**
     * Deletes the user_details rows for one product_id. Both deleteAll and deleteBureau acquire
     * this same statement, so the two methods run identical SQL with identical effect.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Deletes every account_details row whose is_user_added is 1, for all products at once,
     * because the SQL has no product condition.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteReminder;

    /**
     * Clears reminder fields on account_details rows whose is_user_added is 0, again across all
     * products, since the SQL binds nothing.
     */
    private final SharedSQLiteStatement __preparedStmtOfResetReminder;

    /**
     * Writes nine reminder-related values on rows matched by account_number. The ten arguments are
     * bound afresh on each updateReminder call, after the statement is acquired.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateReminder;

    /**
     * Builds every adapter and shared statement once. Each createQuery only supplies SQL text.
     * Room compiles that text when the statement is first acquired, not in this constructor, and
     * later calls reuse the compiled statement while it is free.
     */
    public CreditReportDAO_Impl(RoomDatabase __db) {
        super();
        this.__db = __db;
        // The bind order below must match the ten columns named in createQuery: position 1 is
        // product_id and position 10 is next_refresh_date. Adding a column means editing the
        // column list, the placeholder count and this bind method together, or values shift into
        // the wrong columns.
        this.__insertionAdapterOfCRUserDetails = new EntityInsertionAdapter<CRUserDetails>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict, such as a duplicate key, throw and undo
                // this statement. The insert method then never reaches setTransactionSuccessful,
                // so endTransaction rolls the whole transaction back.
                return "INSERT OR ABORT INTO `user_details` (`product_id`,`report_number`,`bureau_score`,`next_report_date`,`report_date`,`first_name`,`last_name`,`income`,`totalcapslast30days`,`next_refresh_date`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CRUserDetails value) {
                // Primitive fields are bound straight through bindLong and can never be NULL in
                // this statement. Only the String fields need the null check that follows each of
                // them.
                stmt.bindLong(1, value.product_id);
                // A null String is written as SQL NULL rather than as an empty string. bindString
                // rejects null, which is why each nullable field takes this branch before binding
                // text.
                if (value.report_number == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.report_number);
                }
                stmt.bindLong(3, value.bureau_score);
                if (value.next_report_date == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.next_report_date);
                }
                if (value.report_date == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.report_date);
                }
                if (value.first_name == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.first_name);
                }
                if (value.last_name == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.last_name);
                }
                if (value.income == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.income);
                }
                // totalcapslast30days is an int and next_refresh_date a long; both go through
                // bindLong, which widens the int without changing its value.
                stmt.bindLong(9, value.totalcapslast30days);
                stmt.bindLong(10, value.next_refresh_date);
            }
        };
        // Same shape as the user adapter, but for credit_enquiry, where position 1 is the row id
        // and the other five columns follow it in list order.
        this.__insertionAdapterOfCRCreditEnquiry = new EntityInsertionAdapter<CRCreditEnquiry>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL before the insert, so an entity
                // still at id 0 stores no literal 0. Any other id, say 42, is inserted as 42 and,
                // under OR ABORT, throws if a row with that id already exists.
                return "INSERT OR ABORT INTO `credit_enquiry` (`id`,`product_id`,`subscriber_name`,`date_of_request`,`report_date`,`financePurpose`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CRCreditEnquiry value) {
                // The id is bound even when it is 0. The SQL, not this code, decides whether it is
                // dropped, so the Java side needs no branch for it.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.product_id);
                if (value.subscriber_name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.subscriber_name);
                }
                if (value.date_of_request == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.date_of_request);
                }
                if (value.report_date == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.report_date);
                }
                if (value.financePurpose == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.financePurpose);
                }
            }
        };
        // Adapter for score_history: four columns, with the same nullif rule for id as
        // credit_enquiry.
        this.__insertionAdapterOfCRScoreHistory = new EntityInsertionAdapter<CRScoreHistory>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `score_history` (`id`,`product_id`,`bureau_score`,`report_date`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CRScoreHistory value) {
                // id goes to position 1 and is passed through nullif in the SQL; product_id and
                // bureau_score follow as plain numbers, then the nullable report_date.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.product_id);
                stmt.bindLong(3, value.bureau_score);
                if (value.report_date == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.report_date);
                }
            }
        };
        // Binds CRAccountDetails fields in table column order. That order differs from the
        // argument order of the CRAccountDetails constructor used when reading rows back, so the
        // two must not be confused when a field is added.
        this.__insertionAdapterOfCRAccountDetails = new EntityInsertionAdapter<CRAccountDetails>(__db) {
            @Override
            public String createQuery() {
                // Thirty placeholders, one per named column. There is no nullif here, so the row's
                // identity comes entirely from values the entity already holds, and a duplicate
                // key throws under OR ABORT.
                return "INSERT OR ABORT INTO `account_details` (`product_id`,`account_number`,`account_number_c`,`subscriber_name`,`account_type`,`open_date`,`date_reported`,`report_date`,`date_closed`,`date_of_last_payment`,`credit_limit_amount`,`highest_credit_or_original_loan_amount`,`age_accounts_check`,`account_status`,`current_balance`,`amount_past_due`,`is_verified`,`emi_date_reminder`,`day_before_reminder`,`emi_amount`,`holder_name`,`holder_mobile`,`holder_address`,`missed_pay_last6M`,`repayment_tenure`,`month_name`,`r_id`,`is_reminder_active`,`recent_paid_amount`,`is_user_added`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CRAccountDetails value) {
                // Positions 1 to 10 hold product_id followed by nine nullable strings, from
                // account_number through date_of_last_payment.
                stmt.bindLong(1, value.product_id);
                if (value.account_number == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.account_number);
                }
                if (value.account_number_c == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.account_number_c);
                }
                if (value.subscriber_name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.subscriber_name);
                }
                if (value.account_type == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.account_type);
                }
                if (value.open_date == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.open_date);
                }
                if (value.date_reported == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.date_reported);
                }
                if (value.report_date == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.report_date);
                }
                if (value.date_closed == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.date_closed);
                }
                if (value.date_of_last_payment == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.date_of_last_payment);
                }
                // The amounts and flags at positions 11 to 13 and 15 to 20 are primitives and
                // cannot be NULL in this statement; whatever number the entity field holds is
                // stored.
                stmt.bindLong(11, value.credit_limit_amount);
                stmt.bindLong(12, value.highest_credit_or_original_loan_amount);
                stmt.bindLong(13, value.age_accounts_check);
                if (value.account_status == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.account_status);
                }
                stmt.bindLong(15, value.current_balance);
                stmt.bindLong(16, value.amount_past_due);
                stmt.bindLong(17, value.is_verified);
                // emi_date_reminder, day_before_reminder and emi_amount are bound here as numbers,
                // while updateReminder receives emi_amount as a String and binds it as text.
                stmt.bindLong(18, value.emi_date_reminder);
                stmt.bindLong(19, value.day_before_reminder);
                stmt.bindLong(20, value.emi_amount);
                if (value.holder_name == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.holder_name);
                }
                if (value.holder_mobile == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.holder_mobile);
                }
                if (value.holder_address == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.holder_address);
                }
                stmt.bindLong(24, value.missed_pay_last6M);
                if (value.repayment_tenure == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.repayment_tenure);
                }
                if (value.month_name == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.month_name);
                }
                if (value.r_id == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.r_id);
                }
                // is_reminder_active is a String in the entity, so it is stored as text;
                // resetReminder writes the text '0' to this same column.
                if (value.is_reminder_active == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.is_reminder_active);
                }
                if (value.recent_paid_amount == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.recent_paid_amount);
                }
                // is_user_added closes the list at position 30. deleteReminder, resetReminder and
                // several count and list queries split rows on this value being 0 or 1.
                stmt.bindLong(30, value.is_user_added);
            }
        };
        // Adapter for payment_history with twelve columns. Position 7, due_date_long, is a boxed
        // Long and so needs its own null branch, unlike year, month and days_past_due.
        this.__insertionAdapterOfCRPaymentHistory = new EntityInsertionAdapter<CRPaymentHistory>(__db) {
            @Override
            public String createQuery() {
                // The numeric due_date_long is what getMissedEmiAccountYear and the two
                // Last36Months counts filter on. The text due_date is what getTotalDpdInLast6Month
                // passes to date(), so both forms need to be filled for all queries to see a row.
                return "INSERT OR ABORT INTO `payment_history` (`id`,`product_id`,`account_number`,`year`,`month`,`due_date`,`due_date_long`,`reported_date`,`days_past_due`,`asset_classification`,`paymentStatus`,`month_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CRPaymentHistory value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.product_id);
                if (value.account_number == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.account_number);
                }
                stmt.bindLong(4, value.year);
                stmt.bindLong(5, value.month);
                if (value.due_date == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.due_date);
                }
                // A null Long becomes SQL NULL. Such a row fails every due_date_long comparison,
                // so it never appears in the window queries that filter on that column.
                if (value.due_date_long == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.due_date_long);
                }
                if (value.reported_date == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.reported_date);
                }
                stmt.bindLong(9, value.days_past_due);
                if (value.asset_classification == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.asset_classification);
                }
                // paymentStatus is an int. getMissedEmiCount counts the rows where it equals 2,
                // and getPaidEmiCount counts rows where it is neither 0 nor 2.
                stmt.bindLong(11, value.paymentStatus);
                if (value.month_name == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.month_name);
                }
            }
        };
        // Update adapter for account_details. Its handle() binds the entity through the bind
        // method below, runs the UPDATE and returns the number of rows it changed.
        this.__updateAdapterOfCRAccountDetails = new EntityDeletionOrUpdateAdapter<CRAccountDetails>(__db) {
            @Override
            public String createQuery() {
                // Every column, account_number included, is set from the entity, and the row is
                // found by that same account_number. So an update cannot rename an account: the
                // WHERE clause already uses the new value. product_id is written, not matched, so
                // rows with the same account_number under another product are changed as well.
                return "UPDATE OR ABORT `account_details` SET `product_id` = ?,`account_number` = ?,`account_number_c` = ?,`subscriber_name` = ?,`account_type` = ?,`open_date` = ?,`date_reported` = ?,`report_date` = ?,`date_closed` = ?,`date_of_last_payment` = ?,`credit_limit_amount` = ?,`highest_credit_or_original_loan_amount` = ?,`age_accounts_check` = ?,`account_status` = ?,`current_balance` = ?,`amount_past_due` = ?,`is_verified` = ?,`emi_date_reminder` = ?,`day_before_reminder` = ?,`emi_amount` = ?,`holder_name` = ?,`holder_mobile` = ?,`holder_address` = ?,`missed_pay_last6M` = ?,`repayment_tenure` = ?,`month_name` = ?,`r_id` = ?,`is_reminder_active` = ?,`recent_paid_amount` = ?,`is_user_added` = ? WHERE `account_number` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CRAccountDetails value) {
                // Positions 1 to 30 mirror the insert adapter's bind one for one; only the extra
                // WHERE argument at position 31 differs.
                stmt.bindLong(1, value.product_id);
                if (value.account_number == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.account_number);
                }
                if (value.account_number_c == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.account_number_c);
                }
                if (value.subscriber_name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.subscriber_name);
                }
                if (value.account_type == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.account_type);
                }
                if (value.open_date == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.open_date);
                }
                if (value.date_reported == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.date_reported);
                }
                if (value.report_date == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.report_date);
                }
                if (value.date_closed == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.date_closed);
                }
                if (value.date_of_last_payment == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.date_of_last_payment);
                }
                stmt.bindLong(11, value.credit_limit_amount);
                stmt.bindLong(12, value.highest_credit_or_original_loan_amount);
                stmt.bindLong(13, value.age_accounts_check);
                if (value.account_status == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.account_status);
                }
                stmt.bindLong(15, value.current_balance);
                stmt.bindLong(16, value.amount_past_due);
                stmt.bindLong(17, value.is_verified);
                stmt.bindLong(18, value.emi_date_reminder);
                stmt.bindLong(19, value.day_before_reminder);
                stmt.bindLong(20, value.emi_amount);
                if (value.holder_name == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.holder_name);
                }
                if (value.holder_mobile == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.holder_mobile);
                }
                if (value.holder_address == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.holder_address);
                }
                stmt.bindLong(24, value.missed_pay_last6M);
                if (value.repayment_tenure == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.repayment_tenure);
                }
                if (value.month_name == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.month_name);
                }
                if (value.r_id == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.r_id);
                }
                if (value.is_reminder_active == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.is_reminder_active);
                }
                if (value.recent_paid_amount == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.recent_paid_amount);
                }
                stmt.bindLong(30, value.is_user_added);
                // Position 31 feeds WHERE account_number = ?. A null account_number binds NULL,
                // and = NULL matches no row, so the update then changes 0 rows and handle()
                // returns 0.
                if (value.account_number == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.account_number);
                }
            }
        };
        // Statement for deleting one product's user details, shared by deleteAll and deleteBureau.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only user_details is touched. The account, enquiry, score and payment rows for
                // the same product remain.
                final String query = "DELETE from user_details where product_id = ?";
                return query;
            }
        };
        // Statement for removing user-added accounts, used by deleteReminder.
        this.__preparedStmtOfDeleteReminder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Fixed SQL with no placeholders; the compiled statement is reused unchanged on
                // every deleteReminder call.
                final String query = "DELETE from account_details where is_user_added = 1";
                return query;
            }
        };
        // Statement for clearing reminder data on accounts that were not user-added, used by
        // resetReminder.
        this.__preparedStmtOfResetReminder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only rows with is_user_added = 0 are reset: the three numeric reminder fields go
                // to 0, is_reminder_active to the text '0' and month_name to NULL. Rows with
                // is_user_added = 1 keep every value.
                final String query = "update account_details set emi_date_reminder = 0, day_before_reminder = 0,  emi_amount = 0 ,is_reminder_active  = '0' , month_name= null where is_user_added = 0 ";
                return query;
            }
        };
        // Statement for writing reminder values on accounts matched by number, used by
        // updateReminder.
        this.__preparedStmtOfUpdateReminder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Ten placeholders: nine SET values in the order listed, then account_number in
                // the WHERE. There is no product_id condition, so the same account number under
                // every product is updated.
                final String query = "update account_details set emi_date_reminder = ?, day_before_reminder = ?,  emi_amount = ? , is_verified = ?, r_id =?,is_reminder_active  =?,recent_paid_amount =? , month_name=?, is_user_added =?  where account_number = ?";
                return query;
            }
        };
    }

    /**
     * Runs the single-row insert inside its own transaction. If the adapter throws, for example on
     * an OR ABORT conflict, setTransactionSuccessful is skipped and endTransaction in finally
     * rolls back. When called inside an outer transaction this one nests and commits only when the
     * outer one does.
     */
    @Override
    public void insert(CRUserDetails crUserDetails) {
        // Throws before any work when called from inside a suspending Room transaction's context,
        // because this method blocks its thread.
        __db.assertNotSuspendingTransaction();
        // The transaction opens before the insert so that a failed statement leaves no partial
        // change behind.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCRUserDetails.insert(crUserDetails);
            // Marks the transaction for commit; reached only when the insert returned normally.
            __db.setTransactionSuccessful();
        } finally {
            // Always runs, committing or rolling back according to whether the success mark was
            // set above.
            __db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as the user insert. The method returns nothing, so any id the
     * database assigns to the new credit_enquiry row is not reported back to the caller.
     */
    @Override
    public void insert(CRCreditEnquiry crCreditEnquiry) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCRCreditEnquiry.insert(crCreditEnquiry);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Adds one score_history row in its own transaction; an id of 0 becomes NULL through the
     * adapter's SQL, and nothing is returned.
     */
    @Override
    public void insert(CRScoreHistory crScoreHistory) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCRScoreHistory.insert(crScoreHistory);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Adds one account_details row with all thirty columns. There is no replace or upsert here: a
     * row that conflicts with an existing key aborts and rolls back, and changing an existing row
     * goes through update or updateReminder.
     */
    @Override
    public void insert(CRAccountDetails crAccountDetails) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCRAccountDetails.insert(crAccountDetails);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Adds one payment_history row per call, each in its own transaction, so inserting many rows
     * means many separate commits.
     */
    @Override
    public void insert(CRPaymentHistory crPaymentHistory) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCRPaymentHistory.insert(crPaymentHistory);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the count from the adapter's handle(): 1 when one row has this account_number, more
     * if several do, 0 when none does. The count is taken inside the transaction and returned
     * after the success mark, so the finally block still commits before the caller sees it.
     */
    @Override
    public int update(CRAccountDetails crAccountDetails) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle() binds all thirty-one arguments from the entity and executes the UPDATE in
            // one step.
            int _result = __updateAdapterOfCRAccountDetails.handle(crAccountDetails);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes the user_details rows of one product. The number of rows deleted is not returned, so
     * deleting for a product with no rows passes silently.
     */
    @Override
    public void deleteAll(int productId) {
        __db.assertNotSuspendingTransaction();
        // acquire hands back the shared compiled statement when it is free, or a new one when it
        // is in use; it must be paired with release in the outer finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        int _argIndex = 1;
        // The product id is bound before the transaction starts; position 1 is the only
        // placeholder in this statement.
        _stmt.bindLong(_argIndex, productId);
        try {
            __db.beginTransaction();
            try {
                // executeUpdateDelete returns the number of deleted rows, which this method drops.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Release runs after endTransaction, so the statement is handed back only once the
            // transaction has ended, whether it committed or rolled back.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Runs the same user_details delete as deleteAll, through the same shared statement, so the
     * two calls have the same effect. Account, enquiry, score and payment rows for the product are
     * not removed.
     */
    @Override
    public void deleteBureau(int productId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, productId);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Removes account_details rows with is_user_added = 1 for every product in one statement
     * inside one transaction. No argument is bound, and the removed row count is not returned.
     */
    @Override
    public void deleteReminder() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReminder.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteReminder.release(_stmt);
        }
    }

    /**
     * Overwrites reminder fields on the account_details rows whose account_number equals
     * accountNumber, for every product. Parameter order differs from bind order: accountNumber is
     * the third argument but is bound last, at position 10, for the WHERE. Nothing is returned, so
     * a call for an unknown account number changes 0 rows without any signal.
     */
    @Override
    public void updateReminder(int emiDateReminder, int dayBeforeReminder, String accountNumber,
                               String emiAmount, int isVerified, String rId, String isReminderActive,
                               String recentPaidAmount, String monthName, int isUserAdded) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReminder.acquire();
        int _argIndex = 1;
        // Positions 1 to 9 follow the SET list in the SQL: emi_date_reminder, day_before_reminder,
        // emi_amount, is_verified, r_id, is_reminder_active, recent_paid_amount, month_name and
        // is_user_added.
        _stmt.bindLong(_argIndex, emiDateReminder);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, dayBeforeReminder);
        _argIndex = 3;
        // emiAmount arrives as a String and is bound as text or NULL, whereas the entity adapters
        // bind emi_amount as a number.
        if (emiAmount == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, emiAmount);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, isVerified);
        _argIndex = 5;
        if (rId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, rId);
        }
        _argIndex = 6;
        if (isReminderActive == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, isReminderActive);
        }
        _argIndex = 7;
        if (recentPaidAmount == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, recentPaidAmount);
        }
        _argIndex = 8;
        // A null monthName clears month_name to NULL, the same state resetReminder leaves it in.
        if (monthName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, monthName);
        }
        _argIndex = 9;
        // Writing is_user_added here can move a row between the groups the other reminder methods
        // act on: with 1 it becomes a target of deleteReminder, with 0 a target of resetReminder.
        _stmt.bindLong(_argIndex, isUserAdded);
        _argIndex = 10;
        // A null accountNumber binds NULL, and WHERE account_number = NULL matches no row, so
        // nothing changes.
        if (accountNumber == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, accountNumber);
        }
        // The transaction begins only after all ten bindings are in place, and release runs in the
        // outer finally whatever happens inside it.
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateReminder.release(_stmt);
        }
    }

    /**
     * Resets reminder data on rows with is_user_added = 0 for every product, while user-added rows
     * keep their values. Like deleteReminder it binds nothing and returns no count.
     */
    @Override
    public void resetReminder() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetReminder.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfResetReminder.release(_stmt);
        }
    }

    /**
     * Reads every user_details row, whatever the product, in the order SQLite returns them.
     * Returns an empty list, not null, when the table is empty.
     */
    @Override
    public List<CRUserDetails> getUserDetails() {
        final String _sql = "SELECT * from user_details ";
        // Takes a pooled query object sized for zero arguments; it goes back to the pool through
        // release in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query with no cancellation signal. The cursor must be closed in finally before
        // the query object is released.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name, before the loop. A missing column throws
            // here instead of reading wrong data, and reading by name keeps SELECT * correct if
            // the table's column order changes.
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfReportNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "report_number");
            final int _cursorIndexOfBureauScore = CursorUtil.getColumnIndexOrThrow(_cursor, "bureau_score");
            final int _cursorIndexOfNextReportDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_report_date");
            final int _cursorIndexOfReportDate = CursorUtil.getColumnIndexOrThrow(_cursor, "report_date");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
            final int _cursorIndexOfTotalcapslast30days = CursorUtil.getColumnIndexOrThrow(_cursor, "totalcapslast30days");
            final int _cursorIndexOfNextRefreshDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_refresh_date");
            // getCount sizes the list up front; the loop below adds exactly one item for each row.
            final List<CRUserDetails> _result = new ArrayList<CRUserDetails>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CRUserDetails _item;
                final int _tmpProduct_id;
                // Primitive columns are read without a null check, so a NULL stored there is read
                // as 0.
                _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
                final String _tmpReport_number;
                if (_cursor.isNull(_cursorIndexOfReportNumber)) {
                    _tmpReport_number = null;
                } else {
                    _tmpReport_number = _cursor.getString(_cursorIndexOfReportNumber);
                }
                final int _tmpBureau_score;
                _tmpBureau_score = _cursor.getInt(_cursorIndexOfBureauScore);
                final String _tmpNext_report_date;
                if (_cursor.isNull(_cursorIndexOfNextReportDate)) {
                    _tmpNext_report_date = null;
                } else {
                    _tmpNext_report_date = _cursor.getString(_cursorIndexOfNextReportDate);
                }
                final String _tmpReport_date;
                if (_cursor.isNull(_cursorIndexOfReportDate)) {
                    _tmpReport_date = null;
                } else {
                    _tmpReport_date = _cursor.getString(_cursorIndexOfReportDate);
                }
                final String _tmpFirst_name;
                if (_cursor.isNull(_cursorIndexOfFirstName)) {
                    _tmpFirst_name = null;
                } else {
                    _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
                }
                final String _tmpLast_name;
                if (_cursor.isNull(_cursorIndexOfLastName)) {
                    _tmpLast_name = null;
                } else {
                    _tmpLast_name = _cursor.getString(_cursorIndexOfLastName);
                }
                final String _tmpIncome;
                if (_cursor.isNull(_cursorIndexOfIncome)) {
                    _tmpIncome = null;
                } else {
                    _tmpIncome = _cursor.getString(_cursorIndexOfIncome);
                }
                final int _tmpTotalcapslast30days;
                _tmpTotalcapslast30days = _cursor.getInt(_cursorIndexOfTotalcapslast30days);
                final long _tmpNext_refresh_date;
                // next_refresh_date is read as a long, matching the long the insert adapter binds
                // at position 10.
                _tmpNext_refresh_date = _cursor.getLong(_cursorIndexOfNextRefreshDate);
                // The constructor takes the ten values in the same order as the insert adapter's
                // columns, which keeps this mapping easy to check against it.
                _item = new CRUserDetails(_tmpProduct_id,_tmpReport_number,_tmpBureau_score,_tmpNext_report_date,_tmpReport_date,_tmpFirst_name,_tmpLast_name,_tmpIncome,_tmpTotalcapslast30days,_tmpNext_refresh_date);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed first, then the query object released; both happen even if
            // building an item throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every account_details row for productId, both user-added and not, in table order.
     * Returns an empty list when none match.
     */
    @Override
    public List<CRAccountDetails> getAllAccountDetails(int productId) {
        final String _sql = "SELECT * from account_details where product_id = ?";
        // Pooled query object with room for one argument, the product id at position 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each CRAccountDetails read in this class resolves the same thirty column names; a
            // renamed column makes every one of these lookups throw.
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number");
            final int _cursorIndexOfAccountNumberC = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number_c");
            final int _cursorIndexOfSubscriberName = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriber_name");
            final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
            final int _cursorIndexOfOpenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "open_date");
            final int _cursorIndexOfDateReported = CursorUtil.getColumnIndexOrThrow(_cursor, "date_reported");
            final int _cursorIndexOfReportDate = CursorUtil.getColumnIndexOrThrow(_cursor, "report_date");
            final int _cursorIndexOfDateClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_closed");
            final int _cursorIndexOfDateOfLastPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_last_payment");
            final int _cursorIndexOfCreditLimitAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_limit_amount");
            final int _cursorIndexOfHighestCreditOrOriginalLoanAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "highest_credit_or_original_loan_amount");
            final int _cursorIndexOfAgeAccountsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "age_accounts_check");
            final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "account_status");
            final int _cursorIndexOfCurrentBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "current_balance");
            final int _cursorIndexOfAmountPastDue = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_past_due");
            final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_verified");
            final int _cursorIndexOfEmiDateReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_date_reminder");
            final int _cursorIndexOfDayBeforeReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "day_before_reminder");
            final int _cursorIndexOfEmiAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_amount");
            final int _cursorIndexOfHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_name");
            final int _cursorIndexOfHolderMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_mobile");
            final int _cursorIndexOfHolderAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_address");
            final int _cursorIndexOfMissedPayLast6M = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_pay_last6M");
            final int _cursorIndexOfRepaymentTenure = CursorUtil.getColumnIndexOrThrow(_cursor, "repayment_tenure");
            final int _cursorIndexOfMonthName = CursorUtil.getColumnIndexOrThrow(_cursor, "month_name");
            final int _cursorIndexOfRId = CursorUtil.getColumnIndexOrThrow(_cursor, "r_id");
            final int _cursorIndexOfIsReminderActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reminder_active");
            final int _cursorIndexOfRecentPaidAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_paid_amount");
            final int _cursorIndexOfIsUserAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_added");
            final List<CRAccountDetails> _result = new ArrayList<CRAccountDetails>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CRAccountDetails _item;
                final int _tmpProduct_id;
                _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
                final String _tmpAccount_number;
                if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
                    _tmpAccount_number = null;
                } else {
                    _tmpAccount_number = _cursor.getString(_cursorIndexOfAccountNumber);
                }
                final String _tmpAccount_number_c;
                if (_cursor.isNull(_cursorIndexOfAccountNumberC)) {
                    _tmpAccount_number_c = null;
                } else {
                    _tmpAccount_number_c = _cursor.getString(_cursorIndexOfAccountNumberC);
                }
                final String _tmpSubscriber_name;
                if (_cursor.isNull(_cursorIndexOfSubscriberName)) {
                    _tmpSubscriber_name = null;
                } else {
                    _tmpSubscriber_name = _cursor.getString(_cursorIndexOfSubscriberName);
                }
                final String _tmpAccount_type;
                if (_cursor.isNull(_cursorIndexOfAccountType)) {
                    _tmpAccount_type = null;
                } else {
                    _tmpAccount_type = _cursor.getString(_cursorIndexOfAccountType);
                }
                final String _tmpOpen_date;
                if (_cursor.isNull(_cursorIndexOfOpenDate)) {
                    _tmpOpen_date = null;
                } else {
                    _tmpOpen_date = _cursor.getString(_cursorIndexOfOpenDate);
                }
                final String _tmpDate_reported;
                if (_cursor.isNull(_cursorIndexOfDateReported)) {
                    _tmpDate_reported = null;
                } else {
                    _tmpDate_reported = _cursor.getString(_cursorIndexOfDateReported);
                }
                final String _tmpReport_date;
                if (_cursor.isNull(_cursorIndexOfReportDate)) {
                    _tmpReport_date = null;
                } else {
                    _tmpReport_date = _cursor.getString(_cursorIndexOfReportDate);
                }
                final String _tmpDate_closed;
                if (_cursor.isNull(_cursorIndexOfDateClosed)) {
                    _tmpDate_closed = null;
                } else {
                    _tmpDate_closed = _cursor.getString(_cursorIndexOfDateClosed);
                }
                final String _tmpDate_of_last_payment;
                if (_cursor.isNull(_cursorIndexOfDateOfLastPayment)) {
                    _tmpDate_of_last_payment = null;
                } else {
                    _tmpDate_of_last_payment = _cursor.getString(_cursorIndexOfDateOfLastPayment);
                }
                final long _tmpCredit_limit_amount;
                // The two credit amounts and current_balance are read as long, while
                // amount_past_due and emi_amount are read as int, following the entity's field
                // types.
                _tmpCredit_limit_amount = _cursor.getLong(_cursorIndexOfCreditLimitAmount);
                final long _tmpHighest_credit_or_original_loan_amount;
                _tmpHighest_credit_or_original_loan_amount = _cursor.getLong(_cursorIndexOfHighestCreditOrOriginalLoanAmount);
                final int _tmpAge_accounts_check;
                _tmpAge_accounts_check = _cursor.getInt(_cursorIndexOfAgeAccountsCheck);
                final String _tmpAccount_status;
                if (_cursor.isNull(_cursorIndexOfAccountStatus)) {
                    _tmpAccount_status = null;
                } else {
                    _tmpAccount_status = _cursor.getString(_cursorIndexOfAccountStatus);
                }
                final long _tmpCurrent_balance;
                _tmpCurrent_balance = _cursor.getLong(_cursorIndexOfCurrentBalance);
                final int _tmpAmount_past_due;
                _tmpAmount_past_due = _cursor.getInt(_cursorIndexOfAmountPastDue);
                final int _tmpIs_verified;
                _tmpIs_verified = _cursor.getInt(_cursorIndexOfIsVerified);
                final int _tmpEmi_date_reminder;
                _tmpEmi_date_reminder = _cursor.getInt(_cursorIndexOfEmiDateReminder);
                final int _tmpDay_before_reminder;
                _tmpDay_before_reminder = _cursor.getInt(_cursorIndexOfDayBeforeReminder);
                final int _tmpEmi_amount;
                _tmpEmi_amount = _cursor.getInt(_cursorIndexOfEmiAmount);
                final String _tmpHolder_name;
                if (_cursor.isNull(_cursorIndexOfHolderName)) {
                    _tmpHolder_name = null;
                } else {
                    _tmpHolder_name = _cursor.getString(_cursorIndexOfHolderName);
                }
                final String _tmpHolder_mobile;
                if (_cursor.isNull(_cursorIndexOfHolderMobile)) {
                    _tmpHolder_mobile = null;
                } else {
                    _tmpHolder_mobile = _cursor.getString(_cursorIndexOfHolderMobile);
                }
                final String _tmpHolder_address;
                if (_cursor.isNull(_cursorIndexOfHolderAddress)) {
                    _tmpHolder_address = null;
                } else {
                    _tmpHolder_address = _cursor.getString(_cursorIndexOfHolderAddress);
                }
                final int _tmpMissed_pay_last6M;
                _tmpMissed_pay_last6M = _cursor.getInt(_cursorIndexOfMissedPayLast6M);
                final String _tmpRepayment_tenure;
                if (_cursor.isNull(_cursorIndexOfRepaymentTenure)) {
                    _tmpRepayment_tenure = null;
                } else {
                    _tmpRepayment_tenure = _cursor.getString(_cursorIndexOfRepaymentTenure);
                }
                final String _tmpMonth_name;
                if (_cursor.isNull(_cursorIndexOfMonthName)) {
                    _tmpMonth_name = null;
                } else {
                    _tmpMonth_name = _cursor.getString(_cursorIndexOfMonthName);
                }
                final String _tmpR_id;
                if (_cursor.isNull(_cursorIndexOfRId)) {
                    _tmpR_id = null;
                } else {
                    _tmpR_id = _cursor.getString(_cursorIndexOfRId);
                }
                final String _tmpIs_reminder_active;
                if (_cursor.isNull(_cursorIndexOfIsReminderActive)) {
                    _tmpIs_reminder_active = null;
                } else {
                    _tmpIs_reminder_active = _cursor.getString(_cursorIndexOfIsReminderActive);
                }
                final String _tmpRecent_paid_amount;
                if (_cursor.isNull(_cursorIndexOfRecentPaidAmount)) {
                    _tmpRecent_paid_amount = null;
                } else {
                    _tmpRecent_paid_amount = _cursor.getString(_cursorIndexOfRecentPaidAmount);
                }
                final int _tmpIs_user_added;
                _tmpIs_user_added = _cursor.getInt(_cursorIndexOfIsUserAdded);
                // Argument order here is not column order: account_number comes first and
                // product_id twentieth, after emi_amount. Adjacent arguments of the same type
                // could be swapped without a compile error, so changes must follow the
                // constructor's signature exactly.
                _item = new CRAccountDetails(_tmpAccount_number,_tmpAccount_number_c,_tmpSubscriber_name,_tmpAccount_type,_tmpOpen_date,_tmpDate_reported,_tmpReport_date,_tmpDate_closed,_tmpDate_of_last_payment,_tmpCredit_limit_amount,_tmpHighest_credit_or_original_loan_amount,_tmpAge_accounts_check,_tmpAccount_status,_tmpCurrent_balance,_tmpAmount_past_due,_tmpIs_verified,_tmpEmi_date_reminder,_tmpDay_before_reminder,_tmpEmi_amount,_tmpProduct_id,_tmpHolder_name,_tmpHolder_mobile,_tmpHolder_address,_tmpMissed_pay_last6M,_tmpRepayment_tenure,_tmpMonth_name,_tmpR_id,_tmpIs_reminder_active,_tmpRecent_paid_amount,_tmpIs_user_added);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Filters like getAllAccountDetails, plus a date_closed test: a row counts as active when
     * date_closed is NULL, the text '0' or the empty string. Example: four rows whose date_closed
     * are NULL, '0', '' and a real date give three results.
     */
    @Override
    public List<CRAccountDetails> getAllActiveAccountDetails(int productId) {
        // This open-account test accepts '' as well, while getCCCurrentBalance, getCCHighestCredit
        // and getCCMaxLimit accept only NULL or '0'. A row with an empty date_closed is therefore
        // listed here but left out of those sums.
        final String _sql = "SELECT * from account_details where product_id = ? AND (date_closed is null or date_closed = '0' or date_closed = '')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number");
            final int _cursorIndexOfAccountNumberC = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number_c");
            final int _cursorIndexOfSubscriberName = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriber_name");
            final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
            final int _cursorIndexOfOpenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "open_date");
            final int _cursorIndexOfDateReported = CursorUtil.getColumnIndexOrThrow(_cursor, "date_reported");
            final int _cursorIndexOfReportDate = CursorUtil.getColumnIndexOrThrow(_cursor, "report_date");
            final int _cursorIndexOfDateClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_closed");
            final int _cursorIndexOfDateOfLastPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_last_payment");
            final int _cursorIndexOfCreditLimitAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_limit_amount");
            final int _cursorIndexOfHighestCreditOrOriginalLoanAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "highest_credit_or_original_loan_amount");
            final int _cursorIndexOfAgeAccountsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "age_accounts_check");
            final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "account_status");
            final int _cursorIndexOfCurrentBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "current_balance");
            final int _cursorIndexOfAmountPastDue = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_past_due");
            final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_verified");
            final int _cursorIndexOfEmiDateReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_date_reminder");
            final int _cursorIndexOfDayBeforeReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "day_before_reminder");
            final int _cursorIndexOfEmiAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_amount");
            final int _cursorIndexOfHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_name");
            final int _cursorIndexOfHolderMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_mobile");
            final int _cursorIndexOfHolderAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_address");
            final int _cursorIndexOfMissedPayLast6M = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_pay_last6M");
            final int _cursorIndexOfRepaymentTenure = CursorUtil.getColumnIndexOrThrow(_cursor, "repayment_tenure");
            final int _cursorIndexOfMonthName = CursorUtil.getColumnIndexOrThrow(_cursor, "month_name");
            final int _cursorIndexOfRId = CursorUtil.getColumnIndexOrThrow(_cursor, "r_id");
            final int _cursorIndexOfIsReminderActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reminder_active");
            final int _cursorIndexOfRecentPaidAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_paid_amount");
            final int _cursorIndexOfIsUserAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_added");
            final List<CRAccountDetails> _result = new ArrayList<CRAccountDetails>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CRAccountDetails _item;
                final int _tmpProduct_id;
                _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
                final String _tmpAccount_number;
                if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
                    _tmpAccount_number = null;
                } else {
                    _tmpAccount_number = _cursor.getString(_cursorIndexOfAccountNumber);
                }
                final String _tmpAccount_number_c;
                if (_cursor.isNull(_cursorIndexOfAccountNumberC)) {
                    _tmpAccount_number_c = null;
                } else {
                    _tmpAccount_number_c = _cursor.getString(_cursorIndexOfAccountNumberC);
                }
                final String _tmpSubscriber_name;
                if (_cursor.isNull(_cursorIndexOfSubscriberName)) {
                    _tmpSubscriber_name = null;
                } else {
                    _tmpSubscriber_name = _cursor.getString(_cursorIndexOfSubscriberName);
                }
                final String _tmpAccount_type;
                if (_cursor.isNull(_cursorIndexOfAccountType)) {
                    _tmpAccount_type = null;
                } else {
                    _tmpAccount_type = _cursor.getString(_cursorIndexOfAccountType);
                }
                final String _tmpOpen_date;
                if (_cursor.isNull(_cursorIndexOfOpenDate)) {
                    _tmpOpen_date = null;
                } else {
                    _tmpOpen_date = _cursor.getString(_cursorIndexOfOpenDate);
                }
                final String _tmpDate_reported;
                if (_cursor.isNull(_cursorIndexOfDateReported)) {
                    _tmpDate_reported = null;
                } else {
                    _tmpDate_reported = _cursor.getString(_cursorIndexOfDateReported);
                }
                final String _tmpReport_date;
                if (_cursor.isNull(_cursorIndexOfReportDate)) {
                    _tmpReport_date = null;
                } else {
                    _tmpReport_date = _cursor.getString(_cursorIndexOfReportDate);
                }
                final String _tmpDate_closed;
                if (_cursor.isNull(_cursorIndexOfDateClosed)) {
                    _tmpDate_closed = null;
                } else {
                    _tmpDate_closed = _cursor.getString(_cursorIndexOfDateClosed);
                }
                final String _tmpDate_of_last_payment;
                if (_cursor.isNull(_cursorIndexOfDateOfLastPayment)) {
                    _tmpDate_of_last_payment = null;
                } else {
                    _tmpDate_of_last_payment = _cursor.getString(_cursorIndexOfDateOfLastPayment);
                }
                final long _tmpCredit_limit_amount;
                _tmpCredit_limit_amount = _cursor.getLong(_cursorIndexOfCreditLimitAmount);
                final long _tmpHighest_credit_or_original_loan_amount;
                _tmpHighest_credit_or_original_loan_amount = _cursor.getLong(_cursorIndexOfHighestCreditOrOriginalLoanAmount);
                final int _tmpAge_accounts_check;
                _tmpAge_accounts_check = _cursor.getInt(_cursorIndexOfAgeAccountsCheck);
                final String _tmpAccount_status;
                if (_cursor.isNull(_cursorIndexOfAccountStatus)) {
                    _tmpAccount_status = null;
                } else {
                    _tmpAccount_status = _cursor.getString(_cursorIndexOfAccountStatus);
                }
                final long _tmpCurrent_balance;
                _tmpCurrent_balance = _cursor.getLong(_cursorIndexOfCurrentBalance);
                final int _tmpAmount_past_due;
                _tmpAmount_past_due = _cursor.getInt(_cursorIndexOfAmountPastDue);
                final int _tmpIs_verified;
                _tmpIs_verified = _cursor.getInt(_cursorIndexOfIsVerified);
                final int _tmpEmi_date_reminder;
                _tmpEmi_date_reminder = _cursor.getInt(_cursorIndexOfEmiDateReminder);
                final int _tmpDay_before_reminder;
                _tmpDay_before_reminder = _cursor.getInt(_cursorIndexOfDayBeforeReminder);
                final int _tmpEmi_amount;
                _tmpEmi_amount = _cursor.getInt(_cursorIndexOfEmiAmount);
                final String _tmpHolder_name;
                if (_cursor.isNull(_cursorIndexOfHolderName)) {
                    _tmpHolder_name = null;
                } else {
                    _tmpHolder_name = _cursor.getString(_cursorIndexOfHolderName);
                }
                final String _tmpHolder_mobile;
                if (_cursor.isNull(_cursorIndexOfHolderMobile)) {
                    _tmpHolder_mobile = null;
                } else {
                    _tmpHolder_mobile = _cursor.getString(_cursorIndexOfHolderMobile);
                }
                final String _tmpHolder_address;
                if (_cursor.isNull(_cursorIndexOfHolderAddress)) {
                    _tmpHolder_address = null;
                } else {
                    _tmpHolder_address = _cursor.getString(_cursorIndexOfHolderAddress);
                }
                final int _tmpMissed_pay_last6M;
                _tmpMissed_pay_last6M = _cursor.getInt(_cursorIndexOfMissedPayLast6M);
                final String _tmpRepayment_tenure;
                if (_cursor.isNull(_cursorIndexOfRepaymentTenure)) {
                    _tmpRepayment_tenure = null;
                } else {
                    _tmpRepayment_tenure = _cursor.getString(_cursorIndexOfRepaymentTenure);
                }
                final String _tmpMonth_name;
                if (_cursor.isNull(_cursorIndexOfMonthName)) {
                    _tmpMonth_name = null;
                } else {
                    _tmpMonth_name = _cursor.getString(_cursorIndexOfMonthName);
                }
                final String _tmpR_id;
                if (_cursor.isNull(_cursorIndexOfRId)) {
                    _tmpR_id = null;
                } else {
                    _tmpR_id = _cursor.getString(_cursorIndexOfRId);
                }
                final String _tmpIs_reminder_active;
                if (_cursor.isNull(_cursorIndexOfIsReminderActive)) {
                    _tmpIs_reminder_active = null;
                } else {
                    _tmpIs_reminder_active = _cursor.getString(_cursorIndexOfIsReminderActive);
                }
                final String _tmpRecent_paid_amount;
                if (_cursor.isNull(_cursorIndexOfRecentPaidAmount)) {
                    _tmpRecent_paid_amount = null;
                } else {
                    _tmpRecent_paid_amount = _cursor.getString(_cursorIndexOfRecentPaidAmount);
                }
                final int _tmpIs_user_added;
                _tmpIs_user_added = _cursor.getInt(_cursorIndexOfIsUserAdded);
                _item = new CRAccountDetails(_tmpAccount_number,_tmpAccount_number_c,_tmpSubscriber_name,_tmpAccount_type,_tmpOpen_date,_tmpDate_reported,_tmpReport_date,_tmpDate_closed,_tmpDate_of_last_payment,_tmpCredit_limit_amount,_tmpHighest_credit_or_original_loan_amount,_tmpAge_accounts_check,_tmpAccount_status,_tmpCurrent_balance,_tmpAmount_past_due,_tmpIs_verified,_tmpEmi_date_reminder,_tmpDay_before_reminder,_tmpEmi_amount,_tmpProduct_id,_tmpHolder_name,_tmpHolder_mobile,_tmpHolder_address,_tmpMissed_pay_last6M,_tmpRepayment_tenure,_tmpMonth_name,_tmpR_id,_tmpIs_reminder_active,_tmpRecent_paid_amount,_tmpIs_user_added);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one account by product and account number. Returns null when no row matches; when
     * several match, only the first the cursor yields is read and the rest are ignored.
     */
    @Override
    public CRAccountDetails getAccountDetails(String account_number, int productId) {
        final String _sql = "SELECT * from account_details where product_id = ? and account_number = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // product_id is bound first and account_number second, in placeholder order rather than in
        // the order of the method's parameters.
        _statement.bindLong(_argIndex, productId);
        _argIndex = 2;
        // A null account number binds NULL, which = never matches, so the method then returns
        // null.
        if (account_number == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, account_number);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number");
            final int _cursorIndexOfAccountNumberC = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number_c");
            final int _cursorIndexOfSubscriberName = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriber_name");
            final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
            final int _cursorIndexOfOpenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "open_date");
            final int _cursorIndexOfDateReported = CursorUtil.getColumnIndexOrThrow(_cursor, "date_reported");
            final int _cursorIndexOfReportDate = CursorUtil.getColumnIndexOrThrow(_cursor, "report_date");
            final int _cursorIndexOfDateClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_closed");
            final int _cursorIndexOfDateOfLastPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_last_payment");
            final int _cursorIndexOfCreditLimitAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_limit_amount");
            final int _cursorIndexOfHighestCreditOrOriginalLoanAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "highest_credit_or_original_loan_amount");
            final int _cursorIndexOfAgeAccountsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "age_accounts_check");
            final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "account_status");
            final int _cursorIndexOfCurrentBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "current_balance");
            final int _cursorIndexOfAmountPastDue = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_past_due");
            final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_verified");
            final int _cursorIndexOfEmiDateReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_date_reminder");
            final int _cursorIndexOfDayBeforeReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "day_before_reminder");
            final int _cursorIndexOfEmiAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_amount");
            final int _cursorIndexOfHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_name");
            final int _cursorIndexOfHolderMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_mobile");
            final int _cursorIndexOfHolderAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_address");
            final int _cursorIndexOfMissedPayLast6M = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_pay_last6M");
            final int _cursorIndexOfRepaymentTenure = CursorUtil.getColumnIndexOrThrow(_cursor, "repayment_tenure");
            final int _cursorIndexOfMonthName = CursorUtil.getColumnIndexOrThrow(_cursor, "month_name");
            final int _cursorIndexOfRId = CursorUtil.getColumnIndexOrThrow(_cursor, "r_id");
            final int _cursorIndexOfIsReminderActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reminder_active");
            final int _cursorIndexOfRecentPaidAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_paid_amount");
            final int _cursorIndexOfIsUserAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_added");
            final CRAccountDetails _result;
            // moveToFirst is false on an empty result, which leads to the null return below.
            if(_cursor.moveToFirst()) {
                final int _tmpProduct_id;
                _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
                final String _tmpAccount_number;
                if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
                    _tmpAccount_number = null;
                } else {
                    _tmpAccount_number = _cursor.getString(_cursorIndexOfAccountNumber);
                }
                final String _tmpAccount_number_c;
                if (_cursor.isNull(_cursorIndexOfAccountNumberC)) {
                    _tmpAccount_number_c = null;
                } else {
                    _tmpAccount_number_c = _cursor.getString(_cursorIndexOfAccountNumberC);
                }
                final String _tmpSubscriber_name;
                if (_cursor.isNull(_cursorIndexOfSubscriberName)) {
                    _tmpSubscriber_name = null;
                } else {
                    _tmpSubscriber_name = _cursor.getString(_cursorIndexOfSubscriberName);
                }
                final String _tmpAccount_type;
                if (_cursor.isNull(_cursorIndexOfAccountType)) {
                    _tmpAccount_type = null;
                } else {
                    _tmpAccount_type = _cursor.getString(_cursorIndexOfAccountType);
                }
                final String _tmpOpen_date;
                if (_cursor.isNull(_cursorIndexOfOpenDate)) {
                    _tmpOpen_date = null;
                } else {
                    _tmpOpen_date = _cursor.getString(_cursorIndexOfOpenDate);
                }
                final String _tmpDate_reported;
                if (_cursor.isNull(_cursorIndexOfDateReported)) {
                    _tmpDate_reported = null;
                } else {
                    _tmpDate_reported = _cursor.getString(_cursorIndexOfDateReported);
                }
                final String _tmpReport_date;
                if (_cursor.isNull(_cursorIndexOfReportDate)) {
                    _tmpReport_date = null;
                } else {
                    _tmpReport_date = _cursor.getString(_cursorIndexOfReportDate);
                }
                final String _tmpDate_closed;
                if (_cursor.isNull(_cursorIndexOfDateClosed)) {
                    _tmpDate_closed = null;
                } else {
                    _tmpDate_closed = _cursor.getString(_cursorIndexOfDateClosed);
                }
                final String _tmpDate_of_last_payment;
                if (_cursor.isNull(_cursorIndexOfDateOfLastPayment)) {
                    _tmpDate_of_last_payment = null;
                } else {
                    _tmpDate_of_last_payment = _cursor.getString(_cursorIndexOfDateOfLastPayment);
                }
                final long _tmpCredit_limit_amount;
                _tmpCredit_limit_amount = _cursor.getLong(_cursorIndexOfCreditLimitAmount);
                final long _tmpHighest_credit_or_original_loan_amount;
                _tmpHighest_credit_or_original_loan_amount = _cursor.getLong(_cursorIndexOfHighestCreditOrOriginalLoanAmount);
                final int _tmpAge_accounts_check;
                _tmpAge_accounts_check = _cursor.getInt(_cursorIndexOfAgeAccountsCheck);
                final String _tmpAccount_status;
                if (_cursor.isNull(_cursorIndexOfAccountStatus)) {
                    _tmpAccount_status = null;
                } else {
                    _tmpAccount_status = _cursor.getString(_cursorIndexOfAccountStatus);
                }
                final long _tmpCurrent_balance;
                _tmpCurrent_balance = _cursor.getLong(_cursorIndexOfCurrentBalance);
                final int _tmpAmount_past_due;
                _tmpAmount_past_due = _cursor.getInt(_cursorIndexOfAmountPastDue);
                final int _tmpIs_verified;
                _tmpIs_verified = _cursor.getInt(_cursorIndexOfIsVerified);
                final int _tmpEmi_date_reminder;
                _tmpEmi_date_reminder = _cursor.getInt(_cursorIndexOfEmiDateReminder);
                final int _tmpDay_before_reminder;
                _tmpDay_before_reminder = _cursor.getInt(_cursorIndexOfDayBeforeReminder);
                final int _tmpEmi_amount;
                _tmpEmi_amount = _cursor.getInt(_cursorIndexOfEmiAmount);
                final String _tmpHolder_name;
                if (_cursor.isNull(_cursorIndexOfHolderName)) {
                    _tmpHolder_name = null;
                } else {
                    _tmpHolder_name = _cursor.getString(_cursorIndexOfHolderName);
                }
                final String _tmpHolder_mobile;
                if (_cursor.isNull(_cursorIndexOfHolderMobile)) {
                    _tmpHolder_mobile = null;
                } else {
                    _tmpHolder_mobile = _cursor.getString(_cursorIndexOfHolderMobile);
                }
                final String _tmpHolder_address;
                if (_cursor.isNull(_cursorIndexOfHolderAddress)) {
                    _tmpHolder_address = null;
                } else {
                    _tmpHolder_address = _cursor.getString(_cursorIndexOfHolderAddress);
                }
                final int _tmpMissed_pay_last6M;
                _tmpMissed_pay_last6M = _cursor.getInt(_cursorIndexOfMissedPayLast6M);
                final String _tmpRepayment_tenure;
                if (_cursor.isNull(_cursorIndexOfRepaymentTenure)) {
                    _tmpRepayment_tenure = null;
                } else {
                    _tmpRepayment_tenure = _cursor.getString(_cursorIndexOfRepaymentTenure);
                }
                final String _tmpMonth_name;
                if (_cursor.isNull(_cursorIndexOfMonthName)) {
                    _tmpMonth_name = null;
                } else {
                    _tmpMonth_name = _cursor.getString(_cursorIndexOfMonthName);
                }
                final String _tmpR_id;
                if (_cursor.isNull(_cursorIndexOfRId)) {
                    _tmpR_id = null;
                } else {
                    _tmpR_id = _cursor.getString(_cursorIndexOfRId);
                }
                final String _tmpIs_reminder_active;
                if (_cursor.isNull(_cursorIndexOfIsReminderActive)) {
                    _tmpIs_reminder_active = null;
                } else {
                    _tmpIs_reminder_active = _cursor.getString(_cursorIndexOfIsReminderActive);
                }
                final String _tmpRecent_paid_amount;
                if (_cursor.isNull(_cursorIndexOfRecentPaidAmount)) {
                    _tmpRecent_paid_amount = null;
                } else {
                    _tmpRecent_paid_amount = _cursor.getString(_cursorIndexOfRecentPaidAmount);
                }
                final int _tmpIs_user_added;
                _tmpIs_user_added = _cursor.getInt(_cursorIndexOfIsUserAdded);
                // Same constructor order as in the list queries, with product_id passed twentieth.
                _result = new CRAccountDetails(_tmpAccount_number,_tmpAccount_number_c,_tmpSubscriber_name,_tmpAccount_type,_tmpOpen_date,_tmpDate_reported,_tmpReport_date,_tmpDate_closed,_tmpDate_of_last_payment,_tmpCredit_limit_amount,_tmpHighest_credit_or_original_loan_amount,_tmpAge_accounts_check,_tmpAccount_status,_tmpCurrent_balance,_tmpAmount_past_due,_tmpIs_verified,_tmpEmi_date_reminder,_tmpDay_before_reminder,_tmpEmi_amount,_tmpProduct_id,_tmpHolder_name,_tmpHolder_mobile,_tmpHolder_address,_tmpMissed_pay_last6M,_tmpRepayment_tenure,_tmpMonth_name,_tmpR_id,_tmpIs_reminder_active,_tmpRecent_paid_amount,_tmpIs_user_added);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Like getAllAccountDetails but keeps only rows with is_user_added = 0, so accounts added by
     * the user are not returned.
     */
    @Override
    public List<CRAccountDetails> getAllAccounts(int productId) {
        final String _sql = "SELECT * from account_details where product_id =  ? AND is_user_added = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // product_id is the single argument; the is_user_added filter is fixed in the SQL.
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number");
            final int _cursorIndexOfAccountNumberC = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number_c");
            final int _cursorIndexOfSubscriberName = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriber_name");
            final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
            final int _cursorIndexOfOpenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "open_date");
            final int _cursorIndexOfDateReported = CursorUtil.getColumnIndexOrThrow(_cursor, "date_reported");
            final int _cursorIndexOfReportDate = CursorUtil.getColumnIndexOrThrow(_cursor, "report_date");
            final int _cursorIndexOfDateClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_closed");
            final int _cursorIndexOfDateOfLastPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_last_payment");
            final int _cursorIndexOfCreditLimitAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_limit_amount");
            final int _cursorIndexOfHighestCreditOrOriginalLoanAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "highest_credit_or_original_loan_amount");
            final int _cursorIndexOfAgeAccountsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "age_accounts_check");
            final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "account_status");
            final int _cursorIndexOfCurrentBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "current_balance");
            final int _cursorIndexOfAmountPastDue = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_past_due");
            final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_verified");
            final int _cursorIndexOfEmiDateReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_date_reminder");
            final int _cursorIndexOfDayBeforeReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "day_before_reminder");
            final int _cursorIndexOfEmiAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_amount");
            final int _cursorIndexOfHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_name");
            final int _cursorIndexOfHolderMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_mobile");
            final int _cursorIndexOfHolderAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_address");
            final int _cursorIndexOfMissedPayLast6M = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_pay_last6M");
            final int _cursorIndexOfRepaymentTenure = CursorUtil.getColumnIndexOrThrow(_cursor, "repayment_tenure");
            final int _cursorIndexOfMonthName = CursorUtil.getColumnIndexOrThrow(_cursor, "month_name");
            final int _cursorIndexOfRId = CursorUtil.getColumnIndexOrThrow(_cursor, "r_id");
            final int _cursorIndexOfIsReminderActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reminder_active");
            final int _cursorIndexOfRecentPaidAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_paid_amount");
            final int _cursorIndexOfIsUserAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_added");
            final List<CRAccountDetails> _result = new ArrayList<CRAccountDetails>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CRAccountDetails _item;
                final int _tmpProduct_id;
                _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
                final String _tmpAccount_number;
                if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
                    _tmpAccount_number = null;
                } else {
                    _tmpAccount_number = _cursor.getString(_cursorIndexOfAccountNumber);
                }
                final String _tmpAccount_number_c;
                if (_cursor.isNull(_cursorIndexOfAccountNumberC)) {
                    _tmpAccount_number_c = null;
                } else {
                    _tmpAccount_number_c = _cursor.getString(_cursorIndexOfAccountNumberC);
                }
                final String _tmpSubscriber_name;
                if (_cursor.isNull(_cursorIndexOfSubscriberName)) {
                    _tmpSubscriber_name = null;
                } else {
                    _tmpSubscriber_name = _cursor.getString(_cursorIndexOfSubscriberName);
                }
                final String _tmpAccount_type;
                if (_cursor.isNull(_cursorIndexOfAccountType)) {
                    _tmpAccount_type = null;
                } else {
                    _tmpAccount_type = _cursor.getString(_cursorIndexOfAccountType);
                }
                final String _tmpOpen_date;
                if (_cursor.isNull(_cursorIndexOfOpenDate)) {
                    _tmpOpen_date = null;
                } else {
                    _tmpOpen_date = _cursor.getString(_cursorIndexOfOpenDate);
                }
                final String _tmpDate_reported;
                if (_cursor.isNull(_cursorIndexOfDateReported)) {
                    _tmpDate_reported = null;
                } else {
                    _tmpDate_reported = _cursor.getString(_cursorIndexOfDateReported);
                }
                final String _tmpReport_date;
                if (_cursor.isNull(_cursorIndexOfReportDate)) {
                    _tmpReport_date = null;
                } else {
                    _tmpReport_date = _cursor.getString(_cursorIndexOfReportDate);
                }
                final String _tmpDate_closed;
                if (_cursor.isNull(_cursorIndexOfDateClosed)) {
                    _tmpDate_closed = null;
                } else {
                    _tmpDate_closed = _cursor.getString(_cursorIndexOfDateClosed);
                }
                final String _tmpDate_of_last_payment;
                if (_cursor.isNull(_cursorIndexOfDateOfLastPayment)) {
                    _tmpDate_of_last_payment = null;
                } else {
                    _tmpDate_of_last_payment = _cursor.getString(_cursorIndexOfDateOfLastPayment);
                }
                final long _tmpCredit_limit_amount;
                _tmpCredit_limit_amount = _cursor.getLong(_cursorIndexOfCreditLimitAmount);
                final long _tmpHighest_credit_or_original_loan_amount;
                _tmpHighest_credit_or_original_loan_amount = _cursor.getLong(_cursorIndexOfHighestCreditOrOriginalLoanAmount);
                final int _tmpAge_accounts_check;
                _tmpAge_accounts_check = _cursor.getInt(_cursorIndexOfAgeAccountsCheck);
                final String _tmpAccount_status;
                if (_cursor.isNull(_cursorIndexOfAccountStatus)) {
                    _tmpAccount_status = null;
                } else {
                    _tmpAccount_status = _cursor.getString(_cursorIndexOfAccountStatus);
                }
                final long _tmpCurrent_balance;
                _tmpCurrent_balance = _cursor.getLong(_cursorIndexOfCurrentBalance);
                final int _tmpAmount_past_due;
                _tmpAmount_past_due = _cursor.getInt(_cursorIndexOfAmountPastDue);
                final int _tmpIs_verified;
                _tmpIs_verified = _cursor.getInt(_cursorIndexOfIsVerified);
                final int _tmpEmi_date_reminder;
                _tmpEmi_date_reminder = _cursor.getInt(_cursorIndexOfEmiDateReminder);
                final int _tmpDay_before_reminder;
                _tmpDay_before_reminder = _cursor.getInt(_cursorIndexOfDayBeforeReminder);
                final int _tmpEmi_amount;
                _tmpEmi_amount = _cursor.getInt(_cursorIndexOfEmiAmount);
                final String _tmpHolder_name;
                if (_cursor.isNull(_cursorIndexOfHolderName)) {
                    _tmpHolder_name = null;
                } else {
                    _tmpHolder_name = _cursor.getString(_cursorIndexOfHolderName);
                }
                final String _tmpHolder_mobile;
                if (_cursor.isNull(_cursorIndexOfHolderMobile)) {
                    _tmpHolder_mobile = null;
                } else {
                    _tmpHolder_mobile = _cursor.getString(_cursorIndexOfHolderMobile);
                }
                final String _tmpHolder_address;
                if (_cursor.isNull(_cursorIndexOfHolderAddress)) {
                    _tmpHolder_address = null;
                } else {
                    _tmpHolder_address = _cursor.getString(_cursorIndexOfHolderAddress);
                }
                final int _tmpMissed_pay_last6M;
                _tmpMissed_pay_last6M = _cursor.getInt(_cursorIndexOfMissedPayLast6M);
                final String _tmpRepayment_tenure;
                if (_cursor.isNull(_cursorIndexOfRepaymentTenure)) {
                    _tmpRepayment_tenure = null;
                } else {
                    _tmpRepayment_tenure = _cursor.getString(_cursorIndexOfRepaymentTenure);
                }
                final String _tmpMonth_name;
                if (_cursor.isNull(_cursorIndexOfMonthName)) {
                    _tmpMonth_name = null;
                } else {
                    _tmpMonth_name = _cursor.getString(_cursorIndexOfMonthName);
                }
                final String _tmpR_id;
                if (_cursor.isNull(_cursorIndexOfRId)) {
                    _tmpR_id = null;
                } else {
                    _tmpR_id = _cursor.getString(_cursorIndexOfRId);
                }
                final String _tmpIs_reminder_active;
                if (_cursor.isNull(_cursorIndexOfIsReminderActive)) {
                    _tmpIs_reminder_active = null;
                } else {
                    _tmpIs_reminder_active = _cursor.getString(_cursorIndexOfIsReminderActive);
                }
                final String _tmpRecent_paid_amount;
                if (_cursor.isNull(_cursorIndexOfRecentPaidAmount)) {
                    _tmpRecent_paid_amount = null;
                } else {
                    _tmpRecent_paid_amount = _cursor.getString(_cursorIndexOfRecentPaidAmount);
                }
                final int _tmpIs_user_added;
                _tmpIs_user_added = _cursor.getInt(_cursorIndexOfIsUserAdded);
                _item = new CRAccountDetails(_tmpAccount_number,_tmpAccount_number_c,_tmpSubscriber_name,_tmpAccount_type,_tmpOpen_date,_tmpDate_reported,_tmpReport_date,_tmpDate_closed,_tmpDate_of_last_payment,_tmpCredit_limit_amount,_tmpHighest_credit_or_original_loan_amount,_tmpAge_accounts_check,_tmpAccount_status,_tmpCurrent_balance,_tmpAmount_past_due,_tmpIs_verified,_tmpEmi_date_reminder,_tmpDay_before_reminder,_tmpEmi_amount,_tmpProduct_id,_tmpHolder_name,_tmpHolder_mobile,_tmpHolder_address,_tmpMissed_pay_last6M,_tmpRepayment_tenure,_tmpMonth_name,_tmpR_id,_tmpIs_reminder_active,_tmpRecent_paid_amount,_tmpIs_user_added);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts payment_history rows of productId with days_past_due above 0 and a due_date from
     * startDate up to that row's own reported_date, both ends included. Dates are compared through
     * SQLite's date(), so text it cannot parse becomes NULL and that row is not counted.
     */
    @Override
    public Integer getTotalDpdInLast6Month(int productId, String startDate) {
        // The upper bound is taken per row from its own reported_date, not from a fixed date, so a
        // row whose due_date is later than its reported_date is never counted, whatever startDate
        // is.
        final String _sql = "SELECT count(*)  from payment_history where product_id =  ? AND (date(due_date) between date(?) and date(reported_date)) AND days_past_due>0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        _argIndex = 2;
        // A null startDate makes date(NULL) NULL, so BETWEEN fails for every row and the count
        // comes back 0.
        if (startDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, startDate);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            // count(*) without GROUP BY always yields one non-NULL row, so the null branches are
            // not reached for this query and an empty match gives 0.
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * This overload sums the stored missed_pay_last6M of the product's accounts instead of
     * counting payment rows. Example: accounts holding 2, 0 and 3 give 5; the filter drops the 0,
     * which would not change the sum anyway.
     */
    @Override
    public Integer getTotalDpdInLast6Month(int productId) {
        // In SQLite, sum over zero matching rows is NULL, not 0.
        final String _sql = "SELECT sum(missed_pay_last6M)  from account_details where product_id =  ? AND missed_pay_last6M >0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                // Reached when no account of the product has a positive missed_pay_last6M, so the
                // caller gets null rather than 0 in that case.
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the payment rows of one account within one product, with no ORDER BY. Returns an
     * empty list when none match or when account_number is null.
     */
    @Override
    public List<CRPaymentHistory> getPaymentHistory(String account_number, int productId) {
        // Here account_number is the first placeholder and product_id the second, the reverse of
        // getAccountDetails.
        final String _sql = "SELECT * from payment_history where account_number = ? and product_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (account_number == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, account_number);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
            final int _cursorIndexOfDueDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date_long");
            final int _cursorIndexOfReportedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reported_date");
            final int _cursorIndexOfDaysPastDue = CursorUtil.getColumnIndexOrThrow(_cursor, "days_past_due");
            final int _cursorIndexOfAssetClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "asset_classification");
            final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentStatus");
            final int _cursorIndexOfMonthName = CursorUtil.getColumnIndexOrThrow(_cursor, "month_name");
            final List<CRPaymentHistory> _result = new ArrayList<CRPaymentHistory>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CRPaymentHistory _item;
                final int _tmpProduct_id;
                _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
                final String _tmpAccount_number;
                if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
                    _tmpAccount_number = null;
                } else {
                    _tmpAccount_number = _cursor.getString(_cursorIndexOfAccountNumber);
                }
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final int _tmpMonth;
                _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                final String _tmpDue_date;
                if (_cursor.isNull(_cursorIndexOfDueDate)) {
                    _tmpDue_date = null;
                } else {
                    _tmpDue_date = _cursor.getString(_cursorIndexOfDueDate);
                }
                // due_date_long is read into a boxed Long so that a stored NULL stays null instead
                // of becoming 0.
                final Long _tmpDue_date_long;
                if (_cursor.isNull(_cursorIndexOfDueDateLong)) {
                    _tmpDue_date_long = null;
                } else {
                    _tmpDue_date_long = _cursor.getLong(_cursorIndexOfDueDateLong);
                }
                final String _tmpReported_date;
                if (_cursor.isNull(_cursorIndexOfReportedDate)) {
                    _tmpReported_date = null;
                } else {
                    _tmpReported_date = _cursor.getString(_cursorIndexOfReportedDate);
                }
                final int _tmpDays_past_due;
                _tmpDays_past_due = _cursor.getInt(_cursorIndexOfDaysPastDue);
                final String _tmpAsset_classification;
                if (_cursor.isNull(_cursorIndexOfAssetClassification)) {
                    _tmpAsset_classification = null;
                } else {
                    _tmpAsset_classification = _cursor.getString(_cursorIndexOfAssetClassification);
                }
                final int _tmpPaymentStatus;
                _tmpPaymentStatus = _cursor.getInt(_cursorIndexOfPaymentStatus);
                final String _tmpMonth_name;
                if (_cursor.isNull(_cursorIndexOfMonthName)) {
                    _tmpMonth_name = null;
                } else {
                    _tmpMonth_name = _cursor.getString(_cursorIndexOfMonthName);
                }
                // The constructor has no id argument; the stored id is copied into the public
                // field right after construction.
                _item = new CRPaymentHistory(_tmpProduct_id,_tmpAccount_number,_tmpYear,_tmpMonth,_tmpDue_date,_tmpDue_date_long,_tmpReported_date,_tmpDays_past_due,_tmpAsset_classification,_tmpPaymentStatus,_tmpMonth_name);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the product's credit enquiries, newest date_of_request first. Ordering uses
     * date(date_of_request); values date() cannot parse become NULL, which SQLite sorts below
     * every other value, so in this descending order they come last.
     */
    @Override
    public List<CRCreditEnquiry> getCreditEnquiry(int productId) {
        final String _sql = "SELECT * from credit_enquiry where product_id =  ? order by (date(date_of_request)) desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Single argument: the product id at position 1.
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfSubscriberName = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriber_name");
            final int _cursorIndexOfDateOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_request");
            final int _cursorIndexOfReportDate = CursorUtil.getColumnIndexOrThrow(_cursor, "report_date");
            final int _cursorIndexOfFinancePurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "financePurpose");
            final List<CRCreditEnquiry> _result = new ArrayList<CRCreditEnquiry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CRCreditEnquiry _item;
                final int _tmpProduct_id;
                _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
                final String _tmpSubscriber_name;
                if (_cursor.isNull(_cursorIndexOfSubscriberName)) {
                    _tmpSubscriber_name = null;
                } else {
                    _tmpSubscriber_name = _cursor.getString(_cursorIndexOfSubscriberName);
                }
                final String _tmpDate_of_request;
                if (_cursor.isNull(_cursorIndexOfDateOfRequest)) {
                    _tmpDate_of_request = null;
                } else {
                    _tmpDate_of_request = _cursor.getString(_cursorIndexOfDateOfRequest);
                }
                final String _tmpReport_date;
                if (_cursor.isNull(_cursorIndexOfReportDate)) {
                    _tmpReport_date = null;
                } else {
                    _tmpReport_date = _cursor.getString(_cursorIndexOfReportDate);
                }
                final String _tmpFinancePurpose;
                if (_cursor.isNull(_cursorIndexOfFinancePurpose)) {
                    _tmpFinancePurpose = null;
                } else {
                    _tmpFinancePurpose = _cursor.getString(_cursorIndexOfFinancePurpose);
                }
                // Built from five values; the id is set separately just below, as for payment
                // history rows.
                _item = new CRCreditEnquiry(_tmpProduct_id,_tmpSubscriber_name,_tmpDate_of_request,_tmpReport_date,_tmpFinancePurpose);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts every credit_enquiry row of the product, with no date condition in the SQL. count(*)
     * makes the result 0 rather than null when the product has none.
     */
    @Override
    public Integer getTotalInquiryLast(int productId) {
        final String _sql = "SELECT count(*) from credit_enquiry where product_id = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the product's score_history rows. The SQL has no ORDER BY, so the order is whatever
     * SQLite yields, not necessarily by report_date.
     */
    @Override
    public List<CRScoreHistory> getScoreHistory(int productId) {
        final String _sql = "SELECT *  from score_history where product_id =  ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfBureauScore = CursorUtil.getColumnIndexOrThrow(_cursor, "bureau_score");
            final int _cursorIndexOfReportDate = CursorUtil.getColumnIndexOrThrow(_cursor, "report_date");
            final List<CRScoreHistory> _result = new ArrayList<CRScoreHistory>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CRScoreHistory _item;
                final int _tmpProduct_id;
                _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
                final int _tmpBureau_score;
                _tmpBureau_score = _cursor.getInt(_cursorIndexOfBureauScore);
                final String _tmpReport_date;
                if (_cursor.isNull(_cursorIndexOfReportDate)) {
                    _tmpReport_date = null;
                } else {
                    _tmpReport_date = _cursor.getString(_cursorIndexOfReportDate);
                }
                // Constructed from product_id, bureau_score and report_date; the id is assigned
                // afterwards from the id column.
                _item = new CRScoreHistory(_tmpProduct_id,_tmpBureau_score,_tmpReport_date);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Matches the argument against account_number_c with LIKE, across all products, even though
     * the parameter is named subscriber_name. The argument is the whole pattern, so a partial
     * match needs % or _ wildcards, and SQLite's default LIKE ignores ASCII case. Example: '%1234'
     * returns every row whose account_number_c ends in 1234.
     */
    @Override
    public List<CRAccountDetails> getMatchAccountName(String subscriber_name) {
        final String _sql = "SELECT * from account_details where account_number_c like ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument gives LIKE NULL, which matches no row, so the result is an empty list.
        if (subscriber_name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, subscriber_name);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number");
            final int _cursorIndexOfAccountNumberC = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number_c");
            final int _cursorIndexOfSubscriberName = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriber_name");
            final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
            final int _cursorIndexOfOpenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "open_date");
            final int _cursorIndexOfDateReported = CursorUtil.getColumnIndexOrThrow(_cursor, "date_reported");
            final int _cursorIndexOfReportDate = CursorUtil.getColumnIndexOrThrow(_cursor, "report_date");
            final int _cursorIndexOfDateClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_closed");
            final int _cursorIndexOfDateOfLastPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_last_payment");
            final int _cursorIndexOfCreditLimitAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_limit_amount");
            final int _cursorIndexOfHighestCreditOrOriginalLoanAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "highest_credit_or_original_loan_amount");
            final int _cursorIndexOfAgeAccountsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "age_accounts_check");
            final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "account_status");
            final int _cursorIndexOfCurrentBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "current_balance");
            final int _cursorIndexOfAmountPastDue = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_past_due");
            final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_verified");
            final int _cursorIndexOfEmiDateReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_date_reminder");
            final int _cursorIndexOfDayBeforeReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "day_before_reminder");
            final int _cursorIndexOfEmiAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_amount");
            final int _cursorIndexOfHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_name");
            final int _cursorIndexOfHolderMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_mobile");
            final int _cursorIndexOfHolderAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_address");
            final int _cursorIndexOfMissedPayLast6M = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_pay_last6M");
            final int _cursorIndexOfRepaymentTenure = CursorUtil.getColumnIndexOrThrow(_cursor, "repayment_tenure");
            final int _cursorIndexOfMonthName = CursorUtil.getColumnIndexOrThrow(_cursor, "month_name");
            final int _cursorIndexOfRId = CursorUtil.getColumnIndexOrThrow(_cursor, "r_id");
            final int _cursorIndexOfIsReminderActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reminder_active");
            final int _cursorIndexOfRecentPaidAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_paid_amount");
            final int _cursorIndexOfIsUserAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_added");
            final List<CRAccountDetails> _result = new ArrayList<CRAccountDetails>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CRAccountDetails _item;
                final int _tmpProduct_id;
                _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
                final String _tmpAccount_number;
                if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
                    _tmpAccount_number = null;
                } else {
                    _tmpAccount_number = _cursor.getString(_cursorIndexOfAccountNumber);
                }
                final String _tmpAccount_number_c;
                if (_cursor.isNull(_cursorIndexOfAccountNumberC)) {
                    _tmpAccount_number_c = null;
                } else {
                    _tmpAccount_number_c = _cursor.getString(_cursorIndexOfAccountNumberC);
                }
                final String _tmpSubscriber_name;
                if (_cursor.isNull(_cursorIndexOfSubscriberName)) {
                    _tmpSubscriber_name = null;
                } else {
                    _tmpSubscriber_name = _cursor.getString(_cursorIndexOfSubscriberName);
                }
                final String _tmpAccount_type;
                if (_cursor.isNull(_cursorIndexOfAccountType)) {
                    _tmpAccount_type = null;
                } else {
                    _tmpAccount_type = _cursor.getString(_cursorIndexOfAccountType);
                }
                final String _tmpOpen_date;
                if (_cursor.isNull(_cursorIndexOfOpenDate)) {
                    _tmpOpen_date = null;
                } else {
                    _tmpOpen_date = _cursor.getString(_cursorIndexOfOpenDate);
                }
                final String _tmpDate_reported;
                if (_cursor.isNull(_cursorIndexOfDateReported)) {
                    _tmpDate_reported = null;
                } else {
                    _tmpDate_reported = _cursor.getString(_cursorIndexOfDateReported);
                }
                final String _tmpReport_date;
                if (_cursor.isNull(_cursorIndexOfReportDate)) {
                    _tmpReport_date = null;
                } else {
                    _tmpReport_date = _cursor.getString(_cursorIndexOfReportDate);
                }
                final String _tmpDate_closed;
                if (_cursor.isNull(_cursorIndexOfDateClosed)) {
                    _tmpDate_closed = null;
                } else {
                    _tmpDate_closed = _cursor.getString(_cursorIndexOfDateClosed);
                }
                final String _tmpDate_of_last_payment;
                if (_cursor.isNull(_cursorIndexOfDateOfLastPayment)) {
                    _tmpDate_of_last_payment = null;
                } else {
                    _tmpDate_of_last_payment = _cursor.getString(_cursorIndexOfDateOfLastPayment);
                }
                final long _tmpCredit_limit_amount;
                _tmpCredit_limit_amount = _cursor.getLong(_cursorIndexOfCreditLimitAmount);
                final long _tmpHighest_credit_or_original_loan_amount;
                _tmpHighest_credit_or_original_loan_amount = _cursor.getLong(_cursorIndexOfHighestCreditOrOriginalLoanAmount);
                final int _tmpAge_accounts_check;
                _tmpAge_accounts_check = _cursor.getInt(_cursorIndexOfAgeAccountsCheck);
                final String _tmpAccount_status;
                if (_cursor.isNull(_cursorIndexOfAccountStatus)) {
                    _tmpAccount_status = null;
                } else {
                    _tmpAccount_status = _cursor.getString(_cursorIndexOfAccountStatus);
                }
                final long _tmpCurrent_balance;
                _tmpCurrent_balance = _cursor.getLong(_cursorIndexOfCurrentBalance);
                final int _tmpAmount_past_due;
                _tmpAmount_past_due = _cursor.getInt(_cursorIndexOfAmountPastDue);
                final int _tmpIs_verified;
                _tmpIs_verified = _cursor.getInt(_cursorIndexOfIsVerified);
                final int _tmpEmi_date_reminder;
                _tmpEmi_date_reminder = _cursor.getInt(_cursorIndexOfEmiDateReminder);
                final int _tmpDay_before_reminder;
                _tmpDay_before_reminder = _cursor.getInt(_cursorIndexOfDayBeforeReminder);
                final int _tmpEmi_amount;
                _tmpEmi_amount = _cursor.getInt(_cursorIndexOfEmiAmount);
                final String _tmpHolder_name;
                if (_cursor.isNull(_cursorIndexOfHolderName)) {
                    _tmpHolder_name = null;
                } else {
                    _tmpHolder_name = _cursor.getString(_cursorIndexOfHolderName);
                }
                final String _tmpHolder_mobile;
                if (_cursor.isNull(_cursorIndexOfHolderMobile)) {
                    _tmpHolder_mobile = null;
                } else {
                    _tmpHolder_mobile = _cursor.getString(_cursorIndexOfHolderMobile);
                }
                final String _tmpHolder_address;
                if (_cursor.isNull(_cursorIndexOfHolderAddress)) {
                    _tmpHolder_address = null;
                } else {
                    _tmpHolder_address = _cursor.getString(_cursorIndexOfHolderAddress);
                }
                final int _tmpMissed_pay_last6M;
                _tmpMissed_pay_last6M = _cursor.getInt(_cursorIndexOfMissedPayLast6M);
                final String _tmpRepayment_tenure;
                if (_cursor.isNull(_cursorIndexOfRepaymentTenure)) {
                    _tmpRepayment_tenure = null;
                } else {
                    _tmpRepayment_tenure = _cursor.getString(_cursorIndexOfRepaymentTenure);
                }
                final String _tmpMonth_name;
                if (_cursor.isNull(_cursorIndexOfMonthName)) {
                    _tmpMonth_name = null;
                } else {
                    _tmpMonth_name = _cursor.getString(_cursorIndexOfMonthName);
                }
                final String _tmpR_id;
                if (_cursor.isNull(_cursorIndexOfRId)) {
                    _tmpR_id = null;
                } else {
                    _tmpR_id = _cursor.getString(_cursorIndexOfRId);
                }
                final String _tmpIs_reminder_active;
                if (_cursor.isNull(_cursorIndexOfIsReminderActive)) {
                    _tmpIs_reminder_active = null;
                } else {
                    _tmpIs_reminder_active = _cursor.getString(_cursorIndexOfIsReminderActive);
                }
                final String _tmpRecent_paid_amount;
                if (_cursor.isNull(_cursorIndexOfRecentPaidAmount)) {
                    _tmpRecent_paid_amount = null;
                } else {
                    _tmpRecent_paid_amount = _cursor.getString(_cursorIndexOfRecentPaidAmount);
                }
                final int _tmpIs_user_added;
                _tmpIs_user_added = _cursor.getInt(_cursorIndexOfIsUserAdded);
                _item = new CRAccountDetails(_tmpAccount_number,_tmpAccount_number_c,_tmpSubscriber_name,_tmpAccount_type,_tmpOpen_date,_tmpDate_reported,_tmpReport_date,_tmpDate_closed,_tmpDate_of_last_payment,_tmpCredit_limit_amount,_tmpHighest_credit_or_original_loan_amount,_tmpAge_accounts_check,_tmpAccount_status,_tmpCurrent_balance,_tmpAmount_past_due,_tmpIs_verified,_tmpEmi_date_reminder,_tmpDay_before_reminder,_tmpEmi_amount,_tmpProduct_id,_tmpHolder_name,_tmpHolder_mobile,_tmpHolder_address,_tmpMissed_pay_last6M,_tmpRepayment_tenure,_tmpMonth_name,_tmpR_id,_tmpIs_reminder_active,_tmpRecent_paid_amount,_tmpIs_user_added);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows whose account_number_c matches the LIKE pattern and whose account_type is the
     * text '10', with no product_id filter. Returns 0 when none match.
     */
    @Override
    public Integer getMatchCreditCard(String account_number) {
        // The parameter named account_number is used only as a LIKE pattern on account_number_c,
        // never compared with account_number.
        final String _sql = "SELECT count(*) from account_details where account_number_c like ? AND account_type='10'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (account_number == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, account_number);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same filter as getMatchCreditCard, but returns the matching rows rather than their count;
     * the parameter is again a LIKE pattern on account_number_c, across all products.
     */
    @Override
    public List<CRAccountDetails> getMatchCreditCardAccountName(String subscriber_name) {
        final String _sql = "SELECT * from account_details where account_number_c like ? AND account_type='10'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (subscriber_name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, subscriber_name);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number");
            final int _cursorIndexOfAccountNumberC = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number_c");
            final int _cursorIndexOfSubscriberName = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriber_name");
            final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
            final int _cursorIndexOfOpenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "open_date");
            final int _cursorIndexOfDateReported = CursorUtil.getColumnIndexOrThrow(_cursor, "date_reported");
            final int _cursorIndexOfReportDate = CursorUtil.getColumnIndexOrThrow(_cursor, "report_date");
            final int _cursorIndexOfDateClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_closed");
            final int _cursorIndexOfDateOfLastPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_last_payment");
            final int _cursorIndexOfCreditLimitAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_limit_amount");
            final int _cursorIndexOfHighestCreditOrOriginalLoanAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "highest_credit_or_original_loan_amount");
            final int _cursorIndexOfAgeAccountsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "age_accounts_check");
            final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "account_status");
            final int _cursorIndexOfCurrentBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "current_balance");
            final int _cursorIndexOfAmountPastDue = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_past_due");
            final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_verified");
            final int _cursorIndexOfEmiDateReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_date_reminder");
            final int _cursorIndexOfDayBeforeReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "day_before_reminder");
            final int _cursorIndexOfEmiAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_amount");
            final int _cursorIndexOfHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_name");
            final int _cursorIndexOfHolderMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_mobile");
            final int _cursorIndexOfHolderAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_address");
            final int _cursorIndexOfMissedPayLast6M = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_pay_last6M");
            final int _cursorIndexOfRepaymentTenure = CursorUtil.getColumnIndexOrThrow(_cursor, "repayment_tenure");
            final int _cursorIndexOfMonthName = CursorUtil.getColumnIndexOrThrow(_cursor, "month_name");
            final int _cursorIndexOfRId = CursorUtil.getColumnIndexOrThrow(_cursor, "r_id");
            final int _cursorIndexOfIsReminderActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reminder_active");
            final int _cursorIndexOfRecentPaidAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_paid_amount");
            final int _cursorIndexOfIsUserAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_added");
            final List<CRAccountDetails> _result = new ArrayList<CRAccountDetails>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CRAccountDetails _item;
                final int _tmpProduct_id;
                _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
                final String _tmpAccount_number;
                if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
                    _tmpAccount_number = null;
                } else {
                    _tmpAccount_number = _cursor.getString(_cursorIndexOfAccountNumber);
                }
                final String _tmpAccount_number_c;
                if (_cursor.isNull(_cursorIndexOfAccountNumberC)) {
                    _tmpAccount_number_c = null;
                } else {
                    _tmpAccount_number_c = _cursor.getString(_cursorIndexOfAccountNumberC);
                }
                final String _tmpSubscriber_name;
                if (_cursor.isNull(_cursorIndexOfSubscriberName)) {
                    _tmpSubscriber_name = null;
                } else {
                    _tmpSubscriber_name = _cursor.getString(_cursorIndexOfSubscriberName);
                }
                final String _tmpAccount_type;
                if (_cursor.isNull(_cursorIndexOfAccountType)) {
                    _tmpAccount_type = null;
                } else {
                    _tmpAccount_type = _cursor.getString(_cursorIndexOfAccountType);
                }
                final String _tmpOpen_date;
                if (_cursor.isNull(_cursorIndexOfOpenDate)) {
                    _tmpOpen_date = null;
                } else {
                    _tmpOpen_date = _cursor.getString(_cursorIndexOfOpenDate);
                }
                final String _tmpDate_reported;
                if (_cursor.isNull(_cursorIndexOfDateReported)) {
                    _tmpDate_reported = null;
                } else {
                    _tmpDate_reported = _cursor.getString(_cursorIndexOfDateReported);
                }
                final String _tmpReport_date;
                if (_cursor.isNull(_cursorIndexOfReportDate)) {
                    _tmpReport_date = null;
                } else {
                    _tmpReport_date = _cursor.getString(_cursorIndexOfReportDate);
                }
                final String _tmpDate_closed;
                if (_cursor.isNull(_cursorIndexOfDateClosed)) {
                    _tmpDate_closed = null;
                } else {
                    _tmpDate_closed = _cursor.getString(_cursorIndexOfDateClosed);
                }
                final String _tmpDate_of_last_payment;
                if (_cursor.isNull(_cursorIndexOfDateOfLastPayment)) {
                    _tmpDate_of_last_payment = null;
                } else {
                    _tmpDate_of_last_payment = _cursor.getString(_cursorIndexOfDateOfLastPayment);
                }
                final long _tmpCredit_limit_amount;
                _tmpCredit_limit_amount = _cursor.getLong(_cursorIndexOfCreditLimitAmount);
                final long _tmpHighest_credit_or_original_loan_amount;
                _tmpHighest_credit_or_original_loan_amount = _cursor.getLong(_cursorIndexOfHighestCreditOrOriginalLoanAmount);
                final int _tmpAge_accounts_check;
                _tmpAge_accounts_check = _cursor.getInt(_cursorIndexOfAgeAccountsCheck);
                final String _tmpAccount_status;
                if (_cursor.isNull(_cursorIndexOfAccountStatus)) {
                    _tmpAccount_status = null;
                } else {
                    _tmpAccount_status = _cursor.getString(_cursorIndexOfAccountStatus);
                }
                final long _tmpCurrent_balance;
                _tmpCurrent_balance = _cursor.getLong(_cursorIndexOfCurrentBalance);
                final int _tmpAmount_past_due;
                _tmpAmount_past_due = _cursor.getInt(_cursorIndexOfAmountPastDue);
                final int _tmpIs_verified;
                _tmpIs_verified = _cursor.getInt(_cursorIndexOfIsVerified);
                final int _tmpEmi_date_reminder;
                _tmpEmi_date_reminder = _cursor.getInt(_cursorIndexOfEmiDateReminder);
                final int _tmpDay_before_reminder;
                _tmpDay_before_reminder = _cursor.getInt(_cursorIndexOfDayBeforeReminder);
                final int _tmpEmi_amount;
                _tmpEmi_amount = _cursor.getInt(_cursorIndexOfEmiAmount);
                final String _tmpHolder_name;
                if (_cursor.isNull(_cursorIndexOfHolderName)) {
                    _tmpHolder_name = null;
                } else {
                    _tmpHolder_name = _cursor.getString(_cursorIndexOfHolderName);
                }
                final String _tmpHolder_mobile;
                if (_cursor.isNull(_cursorIndexOfHolderMobile)) {
                    _tmpHolder_mobile = null;
                } else {
                    _tmpHolder_mobile = _cursor.getString(_cursorIndexOfHolderMobile);
                }
                final String _tmpHolder_address;
                if (_cursor.isNull(_cursorIndexOfHolderAddress)) {
                    _tmpHolder_address = null;
                } else {
                    _tmpHolder_address = _cursor.getString(_cursorIndexOfHolderAddress);
                }
                final int _tmpMissed_pay_last6M;
                _tmpMissed_pay_last6M = _cursor.getInt(_cursorIndexOfMissedPayLast6M);
                final String _tmpRepayment_tenure;
                if (_cursor.isNull(_cursorIndexOfRepaymentTenure)) {
                    _tmpRepayment_tenure = null;
                } else {
                    _tmpRepayment_tenure = _cursor.getString(_cursorIndexOfRepaymentTenure);
                }
                final String _tmpMonth_name;
                if (_cursor.isNull(_cursorIndexOfMonthName)) {
                    _tmpMonth_name = null;
                } else {
                    _tmpMonth_name = _cursor.getString(_cursorIndexOfMonthName);
                }
                final String _tmpR_id;
                if (_cursor.isNull(_cursorIndexOfRId)) {
                    _tmpR_id = null;
                } else {
                    _tmpR_id = _cursor.getString(_cursorIndexOfRId);
                }
                final String _tmpIs_reminder_active;
                if (_cursor.isNull(_cursorIndexOfIsReminderActive)) {
                    _tmpIs_reminder_active = null;
                } else {
                    _tmpIs_reminder_active = _cursor.getString(_cursorIndexOfIsReminderActive);
                }
                final String _tmpRecent_paid_amount;
                if (_cursor.isNull(_cursorIndexOfRecentPaidAmount)) {
                    _tmpRecent_paid_amount = null;
                } else {
                    _tmpRecent_paid_amount = _cursor.getString(_cursorIndexOfRecentPaidAmount);
                }
                final int _tmpIs_user_added;
                _tmpIs_user_added = _cursor.getInt(_cursorIndexOfIsUserAdded);
                _item = new CRAccountDetails(_tmpAccount_number,_tmpAccount_number_c,_tmpSubscriber_name,_tmpAccount_type,_tmpOpen_date,_tmpDate_reported,_tmpReport_date,_tmpDate_closed,_tmpDate_of_last_payment,_tmpCredit_limit_amount,_tmpHighest_credit_or_original_loan_amount,_tmpAge_accounts_check,_tmpAccount_status,_tmpCurrent_balance,_tmpAmount_past_due,_tmpIs_verified,_tmpEmi_date_reminder,_tmpDay_before_reminder,_tmpEmi_amount,_tmpProduct_id,_tmpHolder_name,_tmpHolder_mobile,_tmpHolder_address,_tmpMissed_pay_last6M,_tmpRepayment_tenure,_tmpMonth_name,_tmpR_id,_tmpIs_reminder_active,_tmpRecent_paid_amount,_tmpIs_user_added);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the product's accounts with is_user_added = 0, leaving user-added rows out. count(*)
     * always returns a row, so the result is 0, not null, for a product with no accounts.
     */
    @Override
    public Integer getAllAccountCount(int productId) {
        final String _sql = "SELECT count(*)  from account_details where product_id =  ? AND is_user_added = 0 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts all of the product's account_details rows, user-added ones included;
     * getAllAccountCount is the same count without them.
     */
    @Override
    public Integer getAllAccountCountRem(int productId) {
        final String _sql = "SELECT count(*)  from account_details where product_id =  ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the product's rows that are not user-added, plus user-added rows with is_verified = 1
     * or is_reminder_active = 1. Example: a user-added row with is_verified 0 and no active
     * reminder is left out; once is_verified is 1 it is counted.
     */
    @Override
    public Integer getAllAccountCountCC(int productId) {
        final String _sql = "SELECT count(*)  from account_details where product_id =  ? AND (is_user_added = 0 OR (is_user_added = 1 AND (is_verified = 1 OR is_reminder_active = 1)))";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the product's rows with account_type '10' whose account_status is one of the
     * thirteen listed codes, under the same user-added rule as getAllAccountCountCC. A status
     * outside the list, or NULL, drops the row, since NULL IN (...) is not true.
     */
    @Override
    public List<CRAccountDetails> getCCAccountDetails(int productId) {
        // '_' in the IN list is compared by equality, not as a LIKE wildcard, so it matches only a
        // status that is exactly an underscore.
        final String _sql = "SELECT * from account_details where product_id = ? AND account_type = '10' AND account_status IN ('11','71','78','80','82','83','84','_','21','22','23','24','25') AND (is_user_added = 0 OR (is_user_added = 1 AND (is_verified = 1 OR is_reminder_active = 1)))";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number");
            final int _cursorIndexOfAccountNumberC = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number_c");
            final int _cursorIndexOfSubscriberName = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriber_name");
            final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
            final int _cursorIndexOfOpenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "open_date");
            final int _cursorIndexOfDateReported = CursorUtil.getColumnIndexOrThrow(_cursor, "date_reported");
            final int _cursorIndexOfReportDate = CursorUtil.getColumnIndexOrThrow(_cursor, "report_date");
            final int _cursorIndexOfDateClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_closed");
            final int _cursorIndexOfDateOfLastPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_last_payment");
            final int _cursorIndexOfCreditLimitAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_limit_amount");
            final int _cursorIndexOfHighestCreditOrOriginalLoanAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "highest_credit_or_original_loan_amount");
            final int _cursorIndexOfAgeAccountsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "age_accounts_check");
            final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "account_status");
            final int _cursorIndexOfCurrentBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "current_balance");
            final int _cursorIndexOfAmountPastDue = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_past_due");
            final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_verified");
            final int _cursorIndexOfEmiDateReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_date_reminder");
            final int _cursorIndexOfDayBeforeReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "day_before_reminder");
            final int _cursorIndexOfEmiAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_amount");
            final int _cursorIndexOfHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_name");
            final int _cursorIndexOfHolderMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_mobile");
            final int _cursorIndexOfHolderAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_address");
            final int _cursorIndexOfMissedPayLast6M = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_pay_last6M");
            final int _cursorIndexOfRepaymentTenure = CursorUtil.getColumnIndexOrThrow(_cursor, "repayment_tenure");
            final int _cursorIndexOfMonthName = CursorUtil.getColumnIndexOrThrow(_cursor, "month_name");
            final int _cursorIndexOfRId = CursorUtil.getColumnIndexOrThrow(_cursor, "r_id");
            final int _cursorIndexOfIsReminderActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reminder_active");
            final int _cursorIndexOfRecentPaidAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_paid_amount");
            final int _cursorIndexOfIsUserAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_added");
            final List<CRAccountDetails> _result = new ArrayList<CRAccountDetails>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CRAccountDetails _item;
                final int _tmpProduct_id;
                _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
                final String _tmpAccount_number;
                if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
                    _tmpAccount_number = null;
                } else {
                    _tmpAccount_number = _cursor.getString(_cursorIndexOfAccountNumber);
                }
                final String _tmpAccount_number_c;
                if (_cursor.isNull(_cursorIndexOfAccountNumberC)) {
                    _tmpAccount_number_c = null;
                } else {
                    _tmpAccount_number_c = _cursor.getString(_cursorIndexOfAccountNumberC);
                }
                final String _tmpSubscriber_name;
                if (_cursor.isNull(_cursorIndexOfSubscriberName)) {
                    _tmpSubscriber_name = null;
                } else {
                    _tmpSubscriber_name = _cursor.getString(_cursorIndexOfSubscriberName);
                }
                final String _tmpAccount_type;
                if (_cursor.isNull(_cursorIndexOfAccountType)) {
                    _tmpAccount_type = null;
                } else {
                    _tmpAccount_type = _cursor.getString(_cursorIndexOfAccountType);
                }
                final String _tmpOpen_date;
                if (_cursor.isNull(_cursorIndexOfOpenDate)) {
                    _tmpOpen_date = null;
                } else {
                    _tmpOpen_date = _cursor.getString(_cursorIndexOfOpenDate);
                }
                final String _tmpDate_reported;
                if (_cursor.isNull(_cursorIndexOfDateReported)) {
                    _tmpDate_reported = null;
                } else {
                    _tmpDate_reported = _cursor.getString(_cursorIndexOfDateReported);
                }
                final String _tmpReport_date;
                if (_cursor.isNull(_cursorIndexOfReportDate)) {
                    _tmpReport_date = null;
                } else {
                    _tmpReport_date = _cursor.getString(_cursorIndexOfReportDate);
                }
                final String _tmpDate_closed;
                if (_cursor.isNull(_cursorIndexOfDateClosed)) {
                    _tmpDate_closed = null;
                } else {
                    _tmpDate_closed = _cursor.getString(_cursorIndexOfDateClosed);
                }
                final String _tmpDate_of_last_payment;
                if (_cursor.isNull(_cursorIndexOfDateOfLastPayment)) {
                    _tmpDate_of_last_payment = null;
                } else {
                    _tmpDate_of_last_payment = _cursor.getString(_cursorIndexOfDateOfLastPayment);
                }
                final long _tmpCredit_limit_amount;
                _tmpCredit_limit_amount = _cursor.getLong(_cursorIndexOfCreditLimitAmount);
                final long _tmpHighest_credit_or_original_loan_amount;
                _tmpHighest_credit_or_original_loan_amount = _cursor.getLong(_cursorIndexOfHighestCreditOrOriginalLoanAmount);
                final int _tmpAge_accounts_check;
                _tmpAge_accounts_check = _cursor.getInt(_cursorIndexOfAgeAccountsCheck);
                final String _tmpAccount_status;
                if (_cursor.isNull(_cursorIndexOfAccountStatus)) {
                    _tmpAccount_status = null;
                } else {
                    _tmpAccount_status = _cursor.getString(_cursorIndexOfAccountStatus);
                }
                final long _tmpCurrent_balance;
                _tmpCurrent_balance = _cursor.getLong(_cursorIndexOfCurrentBalance);
                final int _tmpAmount_past_due;
                _tmpAmount_past_due = _cursor.getInt(_cursorIndexOfAmountPastDue);
                final int _tmpIs_verified;
                _tmpIs_verified = _cursor.getInt(_cursorIndexOfIsVerified);
                final int _tmpEmi_date_reminder;
                _tmpEmi_date_reminder = _cursor.getInt(_cursorIndexOfEmiDateReminder);
                final int _tmpDay_before_reminder;
                _tmpDay_before_reminder = _cursor.getInt(_cursorIndexOfDayBeforeReminder);
                final int _tmpEmi_amount;
                _tmpEmi_amount = _cursor.getInt(_cursorIndexOfEmiAmount);
                final String _tmpHolder_name;
                if (_cursor.isNull(_cursorIndexOfHolderName)) {
                    _tmpHolder_name = null;
                } else {
                    _tmpHolder_name = _cursor.getString(_cursorIndexOfHolderName);
                }
                final String _tmpHolder_mobile;
                if (_cursor.isNull(_cursorIndexOfHolderMobile)) {
                    _tmpHolder_mobile = null;
                } else {
                    _tmpHolder_mobile = _cursor.getString(_cursorIndexOfHolderMobile);
                }
                final String _tmpHolder_address;
                if (_cursor.isNull(_cursorIndexOfHolderAddress)) {
                    _tmpHolder_address = null;
                } else {
                    _tmpHolder_address = _cursor.getString(_cursorIndexOfHolderAddress);
                }
                final int _tmpMissed_pay_last6M;
                _tmpMissed_pay_last6M = _cursor.getInt(_cursorIndexOfMissedPayLast6M);
                final String _tmpRepayment_tenure;
                if (_cursor.isNull(_cursorIndexOfRepaymentTenure)) {
                    _tmpRepayment_tenure = null;
                } else {
                    _tmpRepayment_tenure = _cursor.getString(_cursorIndexOfRepaymentTenure);
                }
                final String _tmpMonth_name;
                if (_cursor.isNull(_cursorIndexOfMonthName)) {
                    _tmpMonth_name = null;
                } else {
                    _tmpMonth_name = _cursor.getString(_cursorIndexOfMonthName);
                }
                final String _tmpR_id;
                if (_cursor.isNull(_cursorIndexOfRId)) {
                    _tmpR_id = null;
                } else {
                    _tmpR_id = _cursor.getString(_cursorIndexOfRId);
                }
                final String _tmpIs_reminder_active;
                if (_cursor.isNull(_cursorIndexOfIsReminderActive)) {
                    _tmpIs_reminder_active = null;
                } else {
                    _tmpIs_reminder_active = _cursor.getString(_cursorIndexOfIsReminderActive);
                }
                final String _tmpRecent_paid_amount;
                if (_cursor.isNull(_cursorIndexOfRecentPaidAmount)) {
                    _tmpRecent_paid_amount = null;
                } else {
                    _tmpRecent_paid_amount = _cursor.getString(_cursorIndexOfRecentPaidAmount);
                }
                final int _tmpIs_user_added;
                _tmpIs_user_added = _cursor.getInt(_cursorIndexOfIsUserAdded);
                _item = new CRAccountDetails(_tmpAccount_number,_tmpAccount_number_c,_tmpSubscriber_name,_tmpAccount_type,_tmpOpen_date,_tmpDate_reported,_tmpReport_date,_tmpDate_closed,_tmpDate_of_last_payment,_tmpCredit_limit_amount,_tmpHighest_credit_or_original_loan_amount,_tmpAge_accounts_check,_tmpAccount_status,_tmpCurrent_balance,_tmpAmount_past_due,_tmpIs_verified,_tmpEmi_date_reminder,_tmpDay_before_reminder,_tmpEmi_amount,_tmpProduct_id,_tmpHolder_name,_tmpHolder_mobile,_tmpHolder_address,_tmpMissed_pay_last6M,_tmpRepayment_tenure,_tmpMonth_name,_tmpR_id,_tmpIs_reminder_active,_tmpRecent_paid_amount,_tmpIs_user_added);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counterpart of getCCAccountDetails for other types: account_type <> '10', the same thirteen
     * statuses, and only rows with is_user_added = 0. A NULL account_type fails the <> test and is
     * excluded too.
     */
    @Override
    public List<CRAccountDetails> getLoanAccountDetails(int productId) {
        final String _sql = "SELECT * from account_details where product_id = ? AND account_type <> '10' AND account_status IN ('11','71','78','80','82','83','84','_','21','22','23','24','25') AND is_user_added = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number");
            final int _cursorIndexOfAccountNumberC = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number_c");
            final int _cursorIndexOfSubscriberName = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriber_name");
            final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
            final int _cursorIndexOfOpenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "open_date");
            final int _cursorIndexOfDateReported = CursorUtil.getColumnIndexOrThrow(_cursor, "date_reported");
            final int _cursorIndexOfReportDate = CursorUtil.getColumnIndexOrThrow(_cursor, "report_date");
            final int _cursorIndexOfDateClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_closed");
            final int _cursorIndexOfDateOfLastPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_last_payment");
            final int _cursorIndexOfCreditLimitAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_limit_amount");
            final int _cursorIndexOfHighestCreditOrOriginalLoanAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "highest_credit_or_original_loan_amount");
            final int _cursorIndexOfAgeAccountsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "age_accounts_check");
            final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "account_status");
            final int _cursorIndexOfCurrentBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "current_balance");
            final int _cursorIndexOfAmountPastDue = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_past_due");
            final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_verified");
            final int _cursorIndexOfEmiDateReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_date_reminder");
            final int _cursorIndexOfDayBeforeReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "day_before_reminder");
            final int _cursorIndexOfEmiAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "emi_amount");
            final int _cursorIndexOfHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_name");
            final int _cursorIndexOfHolderMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_mobile");
            final int _cursorIndexOfHolderAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "holder_address");
            final int _cursorIndexOfMissedPayLast6M = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_pay_last6M");
            final int _cursorIndexOfRepaymentTenure = CursorUtil.getColumnIndexOrThrow(_cursor, "repayment_tenure");
            final int _cursorIndexOfMonthName = CursorUtil.getColumnIndexOrThrow(_cursor, "month_name");
            final int _cursorIndexOfRId = CursorUtil.getColumnIndexOrThrow(_cursor, "r_id");
            final int _cursorIndexOfIsReminderActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reminder_active");
            final int _cursorIndexOfRecentPaidAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_paid_amount");
            final int _cursorIndexOfIsUserAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_added");
            final List<CRAccountDetails> _result = new ArrayList<CRAccountDetails>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CRAccountDetails _item;
                final int _tmpProduct_id;
                _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
                final String _tmpAccount_number;
                if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
                    _tmpAccount_number = null;
                } else {
                    _tmpAccount_number = _cursor.getString(_cursorIndexOfAccountNumber);
                }
                final String _tmpAccount_number_c;
                if (_cursor.isNull(_cursorIndexOfAccountNumberC)) {
                    _tmpAccount_number_c = null;
                } else {
                    _tmpAccount_number_c = _cursor.getString(_cursorIndexOfAccountNumberC);
                }
                final String _tmpSubscriber_name;
                if (_cursor.isNull(_cursorIndexOfSubscriberName)) {
                    _tmpSubscriber_name = null;
                } else {
                    _tmpSubscriber_name = _cursor.getString(_cursorIndexOfSubscriberName);
                }
                final String _tmpAccount_type;
                if (_cursor.isNull(_cursorIndexOfAccountType)) {
                    _tmpAccount_type = null;
                } else {
                    _tmpAccount_type = _cursor.getString(_cursorIndexOfAccountType);
                }
                final String _tmpOpen_date;
                if (_cursor.isNull(_cursorIndexOfOpenDate)) {
                    _tmpOpen_date = null;
                } else {
                    _tmpOpen_date = _cursor.getString(_cursorIndexOfOpenDate);
                }
                final String _tmpDate_reported;
                if (_cursor.isNull(_cursorIndexOfDateReported)) {
                    _tmpDate_reported = null;
                } else {
                    _tmpDate_reported = _cursor.getString(_cursorIndexOfDateReported);
                }
                final String _tmpReport_date;
                if (_cursor.isNull(_cursorIndexOfReportDate)) {
                    _tmpReport_date = null;
                } else {
                    _tmpReport_date = _cursor.getString(_cursorIndexOfReportDate);
                }
                final String _tmpDate_closed;
                if (_cursor.isNull(_cursorIndexOfDateClosed)) {
                    _tmpDate_closed = null;
                } else {
                    _tmpDate_closed = _cursor.getString(_cursorIndexOfDateClosed);
                }
                final String _tmpDate_of_last_payment;
                if (_cursor.isNull(_cursorIndexOfDateOfLastPayment)) {
                    _tmpDate_of_last_payment = null;
                } else {
                    _tmpDate_of_last_payment = _cursor.getString(_cursorIndexOfDateOfLastPayment);
                }
                final long _tmpCredit_limit_amount;
                _tmpCredit_limit_amount = _cursor.getLong(_cursorIndexOfCreditLimitAmount);
                final long _tmpHighest_credit_or_original_loan_amount;
                _tmpHighest_credit_or_original_loan_amount = _cursor.getLong(_cursorIndexOfHighestCreditOrOriginalLoanAmount);
                final int _tmpAge_accounts_check;
                _tmpAge_accounts_check = _cursor.getInt(_cursorIndexOfAgeAccountsCheck);
                final String _tmpAccount_status;
                if (_cursor.isNull(_cursorIndexOfAccountStatus)) {
                    _tmpAccount_status = null;
                } else {
                    _tmpAccount_status = _cursor.getString(_cursorIndexOfAccountStatus);
                }
                final long _tmpCurrent_balance;
                _tmpCurrent_balance = _cursor.getLong(_cursorIndexOfCurrentBalance);
                final int _tmpAmount_past_due;
                _tmpAmount_past_due = _cursor.getInt(_cursorIndexOfAmountPastDue);
                final int _tmpIs_verified;
                _tmpIs_verified = _cursor.getInt(_cursorIndexOfIsVerified);
                final int _tmpEmi_date_reminder;
                _tmpEmi_date_reminder = _cursor.getInt(_cursorIndexOfEmiDateReminder);
                final int _tmpDay_before_reminder;
                _tmpDay_before_reminder = _cursor.getInt(_cursorIndexOfDayBeforeReminder);
                final int _tmpEmi_amount;
                _tmpEmi_amount = _cursor.getInt(_cursorIndexOfEmiAmount);
                final String _tmpHolder_name;
                if (_cursor.isNull(_cursorIndexOfHolderName)) {
                    _tmpHolder_name = null;
                } else {
                    _tmpHolder_name = _cursor.getString(_cursorIndexOfHolderName);
                }
                final String _tmpHolder_mobile;
                if (_cursor.isNull(_cursorIndexOfHolderMobile)) {
                    _tmpHolder_mobile = null;
                } else {
                    _tmpHolder_mobile = _cursor.getString(_cursorIndexOfHolderMobile);
                }
                final String _tmpHolder_address;
                if (_cursor.isNull(_cursorIndexOfHolderAddress)) {
                    _tmpHolder_address = null;
                } else {
                    _tmpHolder_address = _cursor.getString(_cursorIndexOfHolderAddress);
                }
                final int _tmpMissed_pay_last6M;
                _tmpMissed_pay_last6M = _cursor.getInt(_cursorIndexOfMissedPayLast6M);
                final String _tmpRepayment_tenure;
                if (_cursor.isNull(_cursorIndexOfRepaymentTenure)) {
                    _tmpRepayment_tenure = null;
                } else {
                    _tmpRepayment_tenure = _cursor.getString(_cursorIndexOfRepaymentTenure);
                }
                final String _tmpMonth_name;
                if (_cursor.isNull(_cursorIndexOfMonthName)) {
                    _tmpMonth_name = null;
                } else {
                    _tmpMonth_name = _cursor.getString(_cursorIndexOfMonthName);
                }
                final String _tmpR_id;
                if (_cursor.isNull(_cursorIndexOfRId)) {
                    _tmpR_id = null;
                } else {
                    _tmpR_id = _cursor.getString(_cursorIndexOfRId);
                }
                final String _tmpIs_reminder_active;
                if (_cursor.isNull(_cursorIndexOfIsReminderActive)) {
                    _tmpIs_reminder_active = null;
                } else {
                    _tmpIs_reminder_active = _cursor.getString(_cursorIndexOfIsReminderActive);
                }
                final String _tmpRecent_paid_amount;
                if (_cursor.isNull(_cursorIndexOfRecentPaidAmount)) {
                    _tmpRecent_paid_amount = null;
                } else {
                    _tmpRecent_paid_amount = _cursor.getString(_cursorIndexOfRecentPaidAmount);
                }
                final int _tmpIs_user_added;
                _tmpIs_user_added = _cursor.getInt(_cursorIndexOfIsUserAdded);
                _item = new CRAccountDetails(_tmpAccount_number,_tmpAccount_number_c,_tmpSubscriber_name,_tmpAccount_type,_tmpOpen_date,_tmpDate_reported,_tmpReport_date,_tmpDate_closed,_tmpDate_of_last_payment,_tmpCredit_limit_amount,_tmpHighest_credit_or_original_loan_amount,_tmpAge_accounts_check,_tmpAccount_status,_tmpCurrent_balance,_tmpAmount_past_due,_tmpIs_verified,_tmpEmi_date_reminder,_tmpDay_before_reminder,_tmpEmi_amount,_tmpProduct_id,_tmpHolder_name,_tmpHolder_mobile,_tmpHolder_address,_tmpMissed_pay_last6M,_tmpRepayment_tenure,_tmpMonth_name,_tmpR_id,_tmpIs_reminder_active,_tmpRecent_paid_amount,_tmpIs_user_added);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the product's non-user-added accounts whose account_type is the text '10', '31' or
     * '35'. Types are compared as exact strings, so a differently spelled code such as '010' would
     * not match.
     */
    @Override
    public Integer getCCCount(int productId) {
        final String _sql = "SELECT count(*)  from account_details where product_id =  ?  AND account_type in ('10','31','35') AND is_user_added = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sums current_balance over the product's accounts of type '10', '31' or '35' that are open,
     * meaning date_closed NULL or '0', and have a positive highest_credit_or_original_loan_amount.
     * User-added rows are not excluded. Returns null when no row qualifies. Example: balances 5000
     * and 12000 on two qualifying rows give 17000.
     */
    @Override
    public Integer getCCCurrentBalance(int productId) {
        final String _sql = "SELECT sum(current_balance)  from account_details where product_id =  ?   AND (date_closed is null or date_closed = '0') AND highest_credit_or_original_loan_amount > 0 AND account_type in ('10','31','35')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                // NULL here means the sum ran over no qualifying row, because sum of nothing is
                // NULL in SQLite.
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sums, over every open account of the product whatever its type, the credit limit when it is
     * positive and otherwise highest_credit_or_original_loan_amount. Example: one row with limit 0
     * and highest 50000 plus one with limit 20000 gives 70000. Returns null when the product has
     * no open account.
     */
    @Override
    public Integer getCCHighestCredit(int productId) {
        final String _sql = "SELECT sum(case when credit_limit_amount <= 0 then highest_credit_or_original_loan_amount else credit_limit_amount end)  from account_details where product_id =  ?  AND (date_closed is null or date_closed = '0')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same per-row choice as getCCHighestCredit, limited to account types '10', '31' and '35'. A
     * negative limit also falls back to the highest amount, because the test is <= 0, so a row
     * with limit -1 and highest 8000 adds 8000.
     */
    @Override
    public Integer getCCMaxLimit(int productId) {
        final String _sql = "SELECT sum(case when credit_limit_amount <= 0 then highest_credit_or_original_loan_amount else credit_limit_amount end)  from account_details where product_id =  ?  AND account_type in ('10','31','35') AND (date_closed is null or date_closed = '0')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs exactly the same SQL as getCCMaxLimit, so the two methods return the same value for the
     * same product.
     */
    @Override
    public Integer getHighestCreditSum(int productId) {
        final String _sql = "SELECT sum(case when credit_limit_amount <= 0 then highest_credit_or_original_loan_amount else credit_limit_amount end)  from account_details where product_id =  ?  AND account_type in ('10','31','35') AND (date_closed is null or date_closed = '0')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the product's accounts whose type is any of the four listed texts. Each code is
     * listed in a two-digit and a one-digit spelling, so either form is counted. Open and closed,
     * user-added or not, all count.
     */
    @Override
    public Integer getHLCount(int productId) {
        final String _sql = "SELECT count(*)  from account_details where product_id =  ?  AND account_type in ('02','2','03','3')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the product's accounts typed '05' or '5', with no open, status or user-added filter.
     */
    @Override
    public Integer getPLCount(int productId) {
        final String _sql = "SELECT count(*)  from account_details where product_id =  ?  AND account_type in ('05','5')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the product's accounts whose type is '01', '1', '13' or '32', again without any open
     * or user-added filter.
     */
    @Override
    public Integer getCarLoanCount(int productId) {
        final String _sql = "SELECT count(*)  from account_details where product_id =  ?  AND account_type in ('01','1','13','32')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns totalcapslast30days from the first user_details row of the product, or null when the
     * product has no row. A stored NULL also gives null, because column 0 is checked before it is
     * read.
     */
    @Override
    public Integer getCreditInquirySearch(int productId) {
        final String _sql = "SELECT totalcapslast30days from user_details where product_id = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists, for one product, the payment rows inside a due_date_long window, each paired with its
     * account's account_number_c and subscriber_name. If either bound is null its comparison is
     * NULL and the result is empty. Example: with from 100 and to 200, rows at 150 and 200 appear,
     * the 200 row first.
     */
    @Override
    public List<CRMissedPaymentAccounts> getMissedEmiAccountYear(int productId, Long fromDueDate, Long toDueDate) {
        // The join has no ON clause, so the WHERE clause pairs rows by account_number alone. Only
        // ph.product_id is filtered, so an account number stored under more than one product in
        // account_details yields one output row per match. The due_date_long window excludes its
        // lower bound and includes its upper one. Only rows with days_past_due above 0 are
        // selected, and results come back with the latest due date first.
        final String _sql = "SELECT ph.account_number, ad.account_number_c, ad.subscriber_name, ph.month_name from payment_history ph join account_details ad  where ad.account_number = ph.account_number AND ph.product_id = ? AND ph.days_past_due > 0 AND (ph.due_date_long > ? AND ph.due_date_long <= ?) order by ph.due_date_long DESC";
        // Three arguments: product_id, then the lower and upper due_date_long bounds, each bound
        // as a long or NULL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        _argIndex = 2;
        // A null fromDueDate binds NULL; due_date_long > NULL is never true, so nothing is
        // returned.
        if (fromDueDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, fromDueDate);
        }
        _argIndex = 3;
        if (toDueDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, toDueDate);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are read by position: account_number, account_number_c, subscriber_name, month_name
            final List<CRMissedPaymentAccounts> _result = new ArrayList<CRMissedPaymentAccounts>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CRMissedPaymentAccounts _item;
                final String _tmpAccount_number;
                if (_cursor.isNull(0)) {
                    _tmpAccount_number = null;
                } else {
                    _tmpAccount_number = _cursor.getString(0);
                }
                final String _tmpMonth_name;
                if (_cursor.isNull(3)) {
                    _tmpMonth_name = null;
                } else {
                    _tmpMonth_name = _cursor.getString(3);
                }
                // The constructor takes only account_number and month_name; the two
                // account_details columns are assigned to public fields afterwards.
                _item = new CRMissedPaymentAccounts(_tmpAccount_number,_tmpMonth_name);
                if (_cursor.isNull(1)) {
                    _item.account_number_c = null;
                } else {
                    _item.account_number_c = _cursor.getString(1);
                }
                if (_cursor.isNull(2)) {
                    _item.subscriber_name = null;
                } else {
                    _item.subscriber_name = _cursor.getString(2);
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
     * Counts the account's payment rows in the product whose paymentStatus compares equal to '2'.
     * count(*) makes the result 0, not null, when none match.
     */
    @Override
    public Integer getMissedEmiCount(String account_number, int productId) {
        final String _sql = "SELECT count(*) from payment_history where product_id = ? and account_number = ? and paymentStatus  = '2'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // product_id binds first, then account_number, matching placeholder order.
        _statement.bindLong(_argIndex, productId);
        _argIndex = 2;
        if (account_number == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, account_number);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the account's payment rows with days_past_due above 0 and due_date_long at or after
     * fromDueDate, with no upper bound. The window's length is set entirely by the fromDueDate the
     * caller passes, and a row with NULL due_date_long is never counted.
     */
    @Override
    public Integer getMissedEmiCountLast36Months(String account_number, int productId, long fromDueDate) {
        final String _sql = "SELECT count(*) from payment_history where product_id = ? and account_number = ? and due_date_long >= ? and days_past_due>0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        _argIndex = 2;
        if (account_number == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, account_number);
        }
        _argIndex = 3;
        // fromDueDate is a primitive long, so unlike the window query this bound can never be
        // NULL.
        _statement.bindLong(_argIndex, fromDueDate);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the account's payment rows whose paymentStatus is neither 0 nor 2. Example: rows with
     * statuses 0, 1, 2 and 3 give 2.
     */
    @Override
    public Integer getPaidEmiCount(String account_number, int productId) {
        final String _sql = "SELECT count(*) from payment_history where product_id = ? and account_number = ? and paymentStatus NOT IN (0,2)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        _argIndex = 2;
        if (account_number == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, account_number);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same status rule as getPaidEmiCount, limited to rows with due_date_long at or after
     * fromDueDate. Example: statuses 1 and 3 at or after the bound, plus a 1 before it, give 2.
     */
    @Override
    public Integer getPaidEmiCountLast36Months(String account_number, int productId, long fromDueDate) {
        final String _sql = "SELECT count(*) from payment_history where product_id = ? and account_number = ? and due_date_long >= ? and paymentStatus NOT IN (0,2)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        _argIndex = 2;
        if (account_number == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, account_number);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, fromDueDate);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns report_number of the first user_details row for the product. It is null both when
     * the product has no row and when the stored value is NULL, so the caller cannot tell those
     * two apart.
     */
    @Override
    public String getReportNumber(int productId) {
        final String _sql = "SELECT  report_number from user_details where product_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Single-product form of getUserDetails: reads only the first matching row, with the same
     * column mapping as the list version, and returns null when the product has none.
     */
    @Override
    public CRUserDetails getUserDetails(int productId) {
        final String _sql = "SELECT * from user_details where product_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfReportNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "report_number");
            final int _cursorIndexOfBureauScore = CursorUtil.getColumnIndexOrThrow(_cursor, "bureau_score");
            final int _cursorIndexOfNextReportDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_report_date");
            final int _cursorIndexOfReportDate = CursorUtil.getColumnIndexOrThrow(_cursor, "report_date");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
            final int _cursorIndexOfTotalcapslast30days = CursorUtil.getColumnIndexOrThrow(_cursor, "totalcapslast30days");
            final int _cursorIndexOfNextRefreshDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_refresh_date");
            final CRUserDetails _result;
            // Only this first row is turned into an object; any later rows for the same product
            // are not read.
            if(_cursor.moveToFirst()) {
                final int _tmpProduct_id;
                _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
                final String _tmpReport_number;
                if (_cursor.isNull(_cursorIndexOfReportNumber)) {
                    _tmpReport_number = null;
                } else {
                    _tmpReport_number = _cursor.getString(_cursorIndexOfReportNumber);
                }
                final int _tmpBureau_score;
                _tmpBureau_score = _cursor.getInt(_cursorIndexOfBureauScore);
                final String _tmpNext_report_date;
                if (_cursor.isNull(_cursorIndexOfNextReportDate)) {
                    _tmpNext_report_date = null;
                } else {
                    _tmpNext_report_date = _cursor.getString(_cursorIndexOfNextReportDate);
                }
                final String _tmpReport_date;
                if (_cursor.isNull(_cursorIndexOfReportDate)) {
                    _tmpReport_date = null;
                } else {
                    _tmpReport_date = _cursor.getString(_cursorIndexOfReportDate);
                }
                final String _tmpFirst_name;
                if (_cursor.isNull(_cursorIndexOfFirstName)) {
                    _tmpFirst_name = null;
                } else {
                    _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
                }
                final String _tmpLast_name;
                if (_cursor.isNull(_cursorIndexOfLastName)) {
                    _tmpLast_name = null;
                } else {
                    _tmpLast_name = _cursor.getString(_cursorIndexOfLastName);
                }
                final String _tmpIncome;
                if (_cursor.isNull(_cursorIndexOfIncome)) {
                    _tmpIncome = null;
                } else {
                    _tmpIncome = _cursor.getString(_cursorIndexOfIncome);
                }
                final int _tmpTotalcapslast30days;
                _tmpTotalcapslast30days = _cursor.getInt(_cursorIndexOfTotalcapslast30days);
                final long _tmpNext_refresh_date;
                _tmpNext_refresh_date = _cursor.getLong(_cursorIndexOfNextRefreshDate);
                _result = new CRUserDetails(_tmpProduct_id,_tmpReport_number,_tmpBureau_score,_tmpNext_report_date,_tmpReport_date,_tmpFirst_name,_tmpLast_name,_tmpIncome,_tmpTotalcapslast30days,_tmpNext_refresh_date);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reports an empty list of required type converters, since every column here maps directly to
     * a primitive, a boxed Long or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
