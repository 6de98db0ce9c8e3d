/*
 * Exposes the stored notification list as LiveData through NotificationRepo. getInstance(context)
 * must be called before getAllNotification, because the repository field starts out null.
 */
package com.fenlanix.android.HomeRevamp.viewModel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.Model.NotificationTable;
import com.fenlanix.android.HomeRevamp.repo.NotificationRepo;

import java.util.List;

import androidx.lifecycle.ViewModel;

public class NotificationViewModel extends ViewModel {

    private NotificationRepo notificationRepo;

    public LiveData<List<NotificationTable>> getAllNotification(){
        return notificationRepo.getAllNotification();
    }

    public void getInstance(Context context){
        notificationRepo = NotificationRepo.getInstance(context);
    }
}
