/*
 * Gives app-wide access to the notification table of the Room database through one lazily created
 * instance. The list of all notifications is requested once, as LiveData, when the instance is
 * built, and that same object is handed to every caller. Deletes and inserts go to the RxJava io
 * scheduler and return at once, with results and errors dropped; update calls the DAO directly on
 * the caller's thread.
 */
package com.fenlanix.android.HomeRevamp.repo;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.Model.NotificationTable;
import com.fenlanix.android.HomeRevamp.databaseDao.NotificationDAO;
import com.fenlanix.android.database.FenlanixRoomDatabase;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

public class NotificationRepo {

    private static NotificationRepo repo;
    private final LiveData<List<NotificationTable>> mAllNotification;
    public NotificationDAO mNotificationDAO;

    private NotificationRepo(Context context) {
        FenlanixRoomDatabase fenlanixRoomDatabase = FenlanixRoomDatabase.getInstance(context);
        mNotificationDAO = fenlanixRoomDatabase.getNotificationDAO();
        mAllNotification = mNotificationDAO.getAllNotification();
    }

    private void deleteAllData() {
        // The dummy item only makes the chain emit once, so map runs the DAO delete on the io
        // thread; the returned row count reaches an observer whose callbacks do nothing.
        Observable.just(new Object())
                .map(o1 -> mNotificationDAO.delete())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
     * The context is used only on the first call; later calls return the stored instance and
     * ignore their argument.
     */
    public static NotificationRepo getInstance(Context context) {
        if (repo == null) {
            repo = new NotificationRepo(context);
        }
        return repo;
    }

    public void delete() {
        deleteAllData();
    }

    public LiveData<List<NotificationTable>> getAllNotification() {
        return mAllNotification;
    }

    /**
     * Returns before the row is written, as delete does.
     */
    public void insert(NotificationTable notificationTable) {
        Observable.just(notificationTable)
                .map(n -> mNotificationDAO.insert(n))
                .subscribeOn(Schedulers.io())
                .subscribe(id -> { }, e -> { });
    }

    public void update(NotificationTable notificationTable) {
        mNotificationDAO.update(notificationTable);
    }

}
