/*
 * Keeps one shared Room database file, "fenlanix_database", and hands out its three DAOs through
 * abstract getters that Room implements. getInstance builds it lazily. A separate migration object
 * turns schema version 10 into 11 by adding columns to account_details.
 */
package com.fenlanix.android.database;

import android.content.Context;

import com.fenlanix.android.HomeRevamp.databaseDao.CreditReportDAO;
import com.fenlanix.android.HomeRevamp.databaseDao.NotificationDAO;

import androidx.room.Room;
import unnamed.EmiCalDao;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class FenlanixRoomDatabase extends RoomDatabase {
    public static volatile FenlanixRoomDatabase instance;

    /**
     * This is double-checked locking. The outer check skips the lock once the database is built,
     * and the inner check stops two threads that both saw null from each building one. The
     * application context is passed so the singleton does not keep an Activity context.
     */
    public static FenlanixRoomDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (FenlanixRoomDatabase.class) {
                if (instance == null) {
                    // fallbackToDestructiveMigration lets Room drop and recreate the tables,
                    // losing their data, when it has no migration for a version change.
                    instance = Room
                            .databaseBuilder(context.getApplicationContext(), FenlanixRoomDatabase.class, "fenlanix_database")
                            .fallbackToDestructiveMigration().build();
                }
            }
        }
        return instance;
    }

    public abstract EmiCalDao getAccountDetailsDAO();
    public abstract NotificationDAO getNotificationDAO();
    public abstract CreditReportDAO getCreditReportDAO();


    /**
     * Each ALTER adds one column. On existing rows, is_reminder_active starts as the text '0' and
     * is_user_added as the integer 0.
     */
    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE account_details  ADD COLUMN month_name TEXT");
            database.execSQL("ALTER TABLE account_details  ADD COLUMN r_id TEXT");
            database.execSQL("ALTER TABLE account_details  ADD COLUMN is_reminder_active TEXT default '0'");
            database.execSQL("ALTER TABLE account_details  ADD COLUMN recent_paid_amount TEXT");
            database.execSQL("ALTER TABLE account_details  ADD COLUMN is_user_added INTEGER default 0");
        }
    };
}
