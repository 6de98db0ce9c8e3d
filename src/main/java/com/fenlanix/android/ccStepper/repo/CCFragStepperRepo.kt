/*
 * Repository for the CC stepper fragment; it only stores its service, application and session
 * arguments in BaseRepository's fields and adds no methods.
 */
package com.fenlanix.android.ccStepper.repo

import android.app.Application
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import unnamed.ApiService
import unnamed.UserSessionManager

class CCFragStepperRepo(
    ilServices: ApiService,
    application: Application,
    prefsUtil: UserSessionManager
) : BaseRepository() {
    init {
        this.ilServices = ilServices
        this.application = application
        this.prefsUtil = prefsUtil
    }
}
