/*
 * Data access contract for notification rows: an insert that returns a Long id, an update, two
 * delete overloads, and a LiveData list that can be observed.
 */
package com.fenlanix.android.HomeRevamp.databaseDao;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.Model.NotificationTable;

import java.util.List;

public interface NotificationDAO {

    Long insert(NotificationTable notificationTable);

    void update(NotificationTable notificationTable);

    int delete();

    LiveData<List<NotificationTable>> getAllNotification();

    int delete(long id);
}
