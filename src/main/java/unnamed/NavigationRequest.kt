package unnamed

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.fenlanix.android.R

/**
 * A request, made after a finished sub-flow (result 201), to show the credit report afresh: the
 * report details destination replaces the current one. navigate returns the fragment then shown
 * in the host's fragment container.
 */
class NavigationRequest(private val activity: Activity) {

    fun navigate(navController: NavController): Fragment? {
        val options = NavOptions.Builder()
            .setPopUpTo(R.id.fragCreditReportDetails, true)
            .build()
        navController.navigate(R.id.fragCreditReportDetails, null, options)
        val host = (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.fragmentContainer)
        host?.childFragmentManager?.executePendingTransactions()
        return host?.childFragmentManager?.primaryNavigationFragment
    }
}
