package com.fenlanix.android.HomeRevamp.repo;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.Model.NotificationTable;
import com.fenlanix.android.HomeRevamp.databaseDao.NotificationDAO;
import com.fenlanix.android.database.FenlanixRoomDatabase;

import java.util.List;

import unnamed.Disposable;
import unnamed.MainThreadScheduler;
import unnamed.Observable3;
import unnamed.Observer;
import unnamed.SchedulerProvider;

/**
 * Process-wide single instance over NotificationDAO.
 */
public class NotificationRepo {

    private static NotificationRepo repo;
    private final LiveData<List<NotificationTable>> mAllNotification;
    public NotificationDAO mNotificationDAO;

    private NotificationRepo(Context context) {
        FenlanixRoomDatabase fenlanixRoomDatabase = FenlanixRoomDatabase.getInstance(context);
        mNotificationDAO = fenlanixRoomDatabase.getNotificationDAO();
        // The LiveData is fetched once, and the same object goes to every caller.
        mAllNotification = mNotificationDAO.getAllNotification();
    }

    private void deleteAllData() {
        // The delete runs on the io scheduler. The main-thread callbacks are empty, so the deleted
        // count and any error are dropped.
        Observable3.just(new Object())
                .map(o1 -> mNotificationDAO.delete())
                .subscribeOn(SchedulerProvider.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer isDeleted) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Created on the first call. That first call's context selects the database, and later
     * contexts are ignored.
     */
    public static NotificationRepo getInstance(Context context) {
        if (repo == null) {
            repo = new NotificationRepo(context);
        }
        return repo;
    }

    /**
     * Returns before the rows are removed.
     */
    public void delete() {
        deleteAllData();
    }

    public LiveData<List<NotificationTable>> getAllNotification() {
        return mAllNotification;
    }

    public void insert(NotificationTable notificationTable) {
    }

    /**
     * Runs on the calling thread, unlike delete.
     */
    public void update(NotificationTable notificationTable) {
        mNotificationDAO.update(notificationTable);
    }

}
