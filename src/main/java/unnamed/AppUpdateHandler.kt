package unnamed

import com.fenlanix.android.application.ZSBaseApplication

/** Handles a package-replaced broadcast received while the home screen is open. */
object AppUpdateHandler {

    /**
     * The once-a-day limit on the update popup counted for the version that was installed before,
     * so it is cleared: the next home load asks about updates afresh.
     */
    fun onAppUpdated() {
        Logger3.log("AppUpdateHandler", "package replaced")
        PrefsUtil.getInstance(ZSBaseApplication.getInstance()).setLastUpdatePopup(0)
    }
}
