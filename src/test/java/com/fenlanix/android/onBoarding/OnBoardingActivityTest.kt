package com.fenlanix.android.onBoarding

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.OnboardingFlowUtils
import unnamed.UserSessionManager

/**
 * A4: a first-login user with no saved onboarding data lands on the assistance screen; picking the
 * personal loan product stores the PL flow and moves on to the basic details form.
 */
@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {

    @Test
    fun productPickedOnAssistanceScreenOpensBasicForm() {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.onboarding_nav_host) as NavHostFragment
        val navController = host.navController
        assertEquals(R.id.assistanceScreen, navController.currentDestination?.id)

        val list = host.childFragmentManager.primaryNavigationFragment!!.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Position 0 is the personal loan card.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.onboardingBasicForm, navController.currentDestination?.id)
        assertEquals(
            OnboardingFlowUtils.flowTypes.personalLoan,
            UserSessionManager.getPrefs(activity).onboardingData.flowType
        )
        assertEquals(OnboardingFlowUtils.flowTypes.personalLoan, activity.mainViewModel.getFlowType())
    }
}
