/*
 * View model for the thanks-form step, scoped to CCThanksScope. It builds its own CCThanksFormRepo
 * from the injected services and forwards both of its operations to that repo: deleting a cached
 * file by name and exposing profile data as LiveData.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.ccStepper.di.ccThanks.CCThanksScope;
import com.fenlanix.android.ccStepper.repo.CCThanksFormRepo;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import unnamed.ApiService;
import unnamed.ApplicationViewModel;
import unnamed.UserSessionManager;

@CCThanksScope
public class CCThanksFormViewModel extends ApplicationViewModel{

    private final UserSessionManager prefsUtil;
    private final Application application;
    private final CCThanksFormRepo ccThanksFormRepo;
    public CCThanksFormViewModel(ApiService ilServices, UserSessionManager mPrefsUtil, Application application) {
        super(application);
        this.application = application;
        this.prefsUtil = mPrefsUtil;
        // The repo is created once per view model rather than injected, so its lifetime matches
        // this object.
        ccThanksFormRepo = new CCThanksFormRepo(ilServices, application, mPrefsUtil);
    }

    public void deleteCacheFile(String fileName)
    {
        ccThanksFormRepo.deleteFile(fileName);
    }

    public LiveData<ProfileInfoResponse> getProfileData()
    {
        return ccThanksFormRepo.getProfileLiveData();
    }

}
