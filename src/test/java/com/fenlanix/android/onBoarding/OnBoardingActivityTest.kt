package com.fenlanix.android.onBoarding

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.ccStepper.CardJourney
import com.fenlanix.android.ccStepper.ui.CCCardListFormFrag
import com.fenlanix.android.ccStepper.CardJourney.answer
import com.fenlanix.android.ccStepper.CardJourney.current
import com.fenlanix.android.ccStepper.CardJourney.started
import com.fenlanix.android.ccStepper.CardJourney.tap
import com.fenlanix.android.ccStepper.CardJourney.type
import com.fenlanix.android.ccStepper.CardJourney.views
import com.fenlanix.android.dev.clearSession
import com.fenlanix.android.dev.defaultRemoteConfig
import com.fenlanix.android.activity.MyProfileActivity
import com.fenlanix.android.activity.PersonalInfoActivity
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.nextStarted
import com.fenlanix.android.dev.openMore
import com.fenlanix.android.dev.openMoreRow
import com.fenlanix.android.dev.remoteConfig
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
import com.fenlanix.android.dev.waitFor
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.fenlanix.android.model.newcc.CCNewShortFormResponse
import com.fenlanix.android.plRevamp.PLActivity
import com.fenlanix.android.plRevamp.page
import com.fenlanix.android.plRevamp.passPersonalInformation
import com.fenlanix.android.plRevamp.tapText
import com.fenlanix.android.plRevamp.ui.PLGeneralInfoFragment
import unnamed.ApiConstants
import unnamed.OnboardingFlowUtils
import unnamed.UserSessionManager

/**
 * A4: a first-login user with no saved onboarding data lands on the assistance screen; picking the
 * personal loan product stores the PL flow and moves on to the basic details form. The card questionnaire
 * is run from home to the card offers.
 */
@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    /** The next test starts logged out, from the app's own remote-config defaults. */
    @After
    fun loggedOut() {
        defaultRemoteConfig()
        clearSession(app)
    }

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

    /** The form on screen, laid out as the window would lay it out. */
    private fun form(host: NavHostFragment): View = form(host.childFragmentManager.primaryNavigationFragment!!.requireView())

    private fun form(view: View): View = view.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun input(root: View, hint: Int): EditText =
        views(root).filterIsInstance<EditText>().first { it.hint?.toString() == app.getString(hint) && it.isShown }

    private fun shown(root: View, text: Int) = views(root).any { it is TextView && it.text.toString() == app.getString(text) && it.isShown }

    /** A first login with onboarding on (remote config): home opens the onboarding, where the user picks the product at [position]. */
    private fun onboarding(mobile: String, position: Int): OnBoardingActivity {
        logIn(app, mobile)
        assertTrue(remoteConfig("onboardingenabled_android" to true))
        Robolectric.buildActivity(HomeActivityNew::class.java, Intent(app, HomeActivityNew::class.java)).also { process.homes += it }.setup().visible()
        settle()
        val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, started(process.homes[0].get(), OnBoardingActivity::class.java)).setup().visible().get()
        settle()
        val host = onboarding.supportFragmentManager.findFragmentById(R.id.onboarding_nav_host) as NavHostFragment
        assertEquals(R.id.assistanceScreen, host.navController.currentDestination?.id)
        form(host).findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
        return onboarding
    }

    /** The first form (name, e-mail, gender) filled in; the form is returned. */
    private fun basicDetails(host: NavHostFragment, name: String, email: String, gender: Int): View {
        val root = form(host)
        val basic = views(root).filterIsInstance<EditText>().filter { it.id == R.id.ll_itvInputTextField }
        basic[0].setText(name)
        type(root, app.getString(R.string.your_email_addr), email)
        tap(root, app.getString(gender))
        return root
    }

    /** The company picked from the search sheet of the income form [root] after its first letter (each letter searches): Infosys Ltd. */
    private fun company(root: View) {
        root.findViewById<View>(R.id.itvInputTextField).performClick() // the company name
        settle()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        sheet.findViewById<EditText>(R.id.etCompanyName).setText("I")
        settle()
        form(sheet.findViewById<RecyclerView>(R.id.recyclerView))
        tap(sheet, "Infosys Ltd")
    }

    /**
     * A4, the credit-card questionnaire: a first login with onboarding on (remote config) takes home to the
     * onboarding; the user picks the card, gives name, e-mail and gender, then a PAN with a letter missing
     * (refused with its message), the right PAN, date of birth and pincode; as a salaried user with no card
     * (a "Yes" shows the card's bank and limit, "No" hides them again) and then company and salary (one below the
     * minimum refused with its limit), and reaches the card offers the backend computed for them: the card stepper goes on
     * from that answer to its card list. My Profile then shows the date of birth, employment status, company, salary and residence given.
     */
    @Test
    fun salariedUserAnswersTheCardQuestionnaireAndReachesTheOffers() {
        val onboarding = onboarding("9833000004", 1) // the credit card
        val host = onboarding.supportFragmentManager.findFragmentById(R.id.onboarding_nav_host) as NavHostFragment

        var root = basicDetails(host, "Rohan Sharma", "rohan.sharma04@example.com", R.string.male)
        tap(root, "Proceed")
        assertEquals(R.id.onboardingEditDetailsForm, host.navController.currentDestination?.id)

        root = form(host)
        val pan = root.findViewById<EditText>(R.id.ll_itvInputTextField) // the PAN, first on the form
        pan.setText("BQRP5678K")
        type(root, app.getString(R.string.ll_dob), "02111987")
        type(root, app.getString(R.string.residential_pincode), "400001")
        tap(root, "Proceed")
        assertEquals(app.getString(R.string.invalid_pan), root.findViewById<TextInputLayout>(R.id.ll_outlinedTextField).error?.toString())
        assertEquals(R.id.onboardingEditDetailsForm, host.navController.currentDestination?.id)
        pan.setText("BQRPS5678K")
        settle()
        tap(root, "Proceed")
        assertEquals(R.id.onboardingKnowUserBetterForm, host.navController.currentDestination?.id)

        root = form(host)
        input(root, R.string.employment_type).performClick()
        settle()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "Salaried")
        assertFalse(shown(root, R.string.file_itr))
        answer(root, app.getString(R.string.existing_cc_others), app.getString(R.string.yes))
        assertTrue(input(root, R.string.existing_ccbank).isShown && shown(root, R.string.high_cc_limit))
        answer(root, app.getString(R.string.existing_cc_others), app.getString(R.string.no))
        assertFalse(shown(root, R.string.existing_ccbank) || shown(root, R.string.high_cc_limit))
        tap(root, "Proceed")
        assertEquals(R.id.onboardingFewIncomeDetailsForm, host.navController.currentDestination?.id)

        root = form(host)
        company(root)
        type(root, app.getString(R.string.ll_monthly_salary), "9000")
        tap(root, "View Offers")
        assertTrue(views(root).any { it is TextInputLayout && it.error?.toString() == "Monthly salary should be at least ₹15,000" })
        type(root, app.getString(R.string.ll_monthly_salary), "85000")
        tap(root, "View Offers")

        // The card offers the backend computed for the salaried user go to the card stepper; onboarding is done.
        val offers = started(onboarding, CCStepperActivity::class.java)
        val answer = offers.getSerializableExtra(ApiConstants.SHORT_FORM_RESPONSE) as CCNewShortFormResponse
        val names = answer.getData().offer_list.map { it.ofName }
        assertTrue(names.isNotEmpty())
        assertTrue(onboarding.isFinishing)
        assertFalse(UserSessionManager.getPrefs(app).isFirstLogin)
        // The stepper goes on from that answer to the card list (not its own short form), listing those offers.
        val stepper = Robolectric.buildActivity(CCStepperActivity::class.java, offers).setup().visible().get()
        waitFor("the card list's offers") {
            val list = current(stepper)
            list is CCCardListFormFrag && list.view?.let { texts(form(it)).containsAll(names) } == true
        }
        // The profile is kept as the short form keeps it: no alert over the list, and Apply Now on the first card goes on.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && texts(it.window!!.decorView).contains(app.getString(R.string.str_some_error_occurred)) })
        tap(form(current(stepper)!!.requireView()), "Apply Now")
        waitFor("the card's next step") { current(stepper) !is CCCardListFormFrag }

        // My Profile shows what the questionnaire gave: the date of birth, the employment status, the company and salary, and the residence's pincode, its city and state.
        remoteConfig("home_config" to """{"moreSectionList": [{"id": 1, "title": "My Profile", "custom_image": "", "redirection": ""}]}""")
        openMoreRow(openMore(app, process.homes), "My Profile")
        val profile = Robolectric.buildActivity(MyProfileActivity::class.java, nextStarted(app)).setup().visible().get()
        waitFor("the profile's answer") { unnamed.CacheStore.get<Any>(app, "IL_CACHE_USER_PROFILE__MYPROFILE") != null }
        fun page(row: Int): PersonalInfoActivity = profile.findViewById<View>(row).performClick().let {
            Robolectric.buildActivity(PersonalInfoActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get() }
        val personal = page(R.id.lay_personal)
        assertEquals("02-Nov-1987", personal.findViewById<TextView>(R.id.tvDOB).text.toString())
        assertEquals(app.getString(R.string.salaried), personal.findViewById<TextView>(R.id.tvEmploymentStatus).text.toString())
        val work = page(R.id.lay_professional)
        assertEquals(listOf("Infosys Ltd", "85000"), listOf(R.id.tvCompanyName, R.id.tvMonthlyTakeHomeSalary).map { work.findViewById<TextView>(it).text.toString() })
        val residence = page(R.id.lay_resident)
        assertEquals(listOf("400001", "Mumbai", "Maharashtra"), listOf(R.id.tvAreaPin, R.id.tvCity, R.id.tvState).map { residence.findViewById<TextView>(it).text.toString() })
    }

    /** A4, the credit report: My Profile then shows the date of birth that this path's form gave (as gl_dob). */
    @Test
    fun salariedUserAnswersTheReportQuestionnaireAndSeesTheirDateOfBirth() {
        val onboarding = onboarding("9833000024", 2) // the credit report (gold not offered)
        val host = onboarding.supportFragmentManager.findFragmentById(R.id.onboarding_nav_host) as NavHostFragment
        var root = basicDetails(host, "Priya Kapoor", "priya.kapoor24@example.com", R.string.female)
        tap(root, "Proceed")
        root = form(host)
        type(root, app.getString(R.string.ll_pan_num), "ABCPK1234F")
        type(root, app.getString(R.string.ll_dob), "19031993")
        type(root, app.getString(R.string.residential_pincode), "110001")
        tap(root, "Proceed")
        root = form(host)
        input(root, R.string.employment_type).performClick()
        settle()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "Salaried")
        tap(root, "Proceed")
        root = form(host)
        company(root)
        type(root, app.getString(R.string.ll_monthly_salary), "62500")
        tap(root, "View Report")
        waitFor("the report form's answer") { !UserSessionManager.getPrefs(app).isFirstLogin }

        remoteConfig("home_config" to """{"moreSectionList": [{"id": 1, "title": "My Profile", "custom_image": "", "redirection": ""}]}""")
        openMoreRow(openMore(app, process.homes), "My Profile")
        val profile = Robolectric.buildActivity(MyProfileActivity::class.java, nextStarted(app)).setup().visible().get()
        waitFor("the profile's answer") { unnamed.CacheStore.get<Any>(app, "IL_CACHE_USER_PROFILE__MYPROFILE") != null }
        profile.findViewById<View>(R.id.lay_personal).performClick()
        val personal = Robolectric.buildActivity(PersonalInfoActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        assertEquals("19-Mar-1993", personal.findViewById<TextView>(R.id.tvDOB).text.toString())
    }

    /** A4, the credit report: back from the PAN form, the basic details form stays on screen. */
    @Test
    fun backFromThePanFormStaysOnTheBasicForm() {
        val onboarding = onboarding("9833000034", 2) // the credit report (gold not offered)
        val host = onboarding.supportFragmentManager.findFragmentById(R.id.onboarding_nav_host) as NavHostFragment
        tap(basicDetails(host, "Priya Kapoor", "priya.kapoor34@example.com", R.string.female), "Proceed")
        assertEquals(R.id.onboardingEditDetailsForm, host.navController.currentDestination?.id)
        onboarding.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals(R.id.onboardingBasicForm, host.navController.currentDestination?.id)
    }

    /** A4, the credit report: the smart match knows PAN, pincode and date of birth; the pincode's city and state are kept. */
    @Test
    fun smartMatchedPincodeKeepsItsCityAndState() {
        val onboarding = onboarding("9833000044", 2) // the credit report (gold not offered)
        val host = onboarding.supportFragmentManager.findFragmentById(R.id.onboarding_nav_host) as NavHostFragment
        CardJourney.givenAtBackend("9833000044", mapOf("pan_number" to "ABCPK1234F", "pincode" to "110001", "dob" to "19-Mar-1993"))
        tap(basicDetails(host, "Priya Kapoor", "priya.kapoor44@example.com", R.string.female), "Proceed")
        val form2 = UserSessionManager.getPrefs(app).onboardingData.form2Data!!
        assertEquals(listOf("110001", "New Delhi", "Delhi"), listOf(form2.pincode, form2.city, form2.state))
    }

    /**
     * A4, the personal loan: the user gives the name on their PAN, e-mail, gender and amount, goes on without SMS access,
     * gives PAN, date of birth and pincode, salaried, then company, salary mode and salary; the lead's answer (the name
     * validated against the PAN's holder) takes them on to the PL journey, on their lead, whose personal information
     * goes on from the details given.
     */
    @Test
    fun salariedUserAnswersTheLoanQuestionnaireAndReachesTheLoanJourney() {
        val onboarding = onboarding("9833000014", 0) // the personal loan
        val host = onboarding.supportFragmentManager.findFragmentById(R.id.onboarding_nav_host) as NavHostFragment
        var root = basicDetails(host, "Priya Kapoor", "priya.kapoor14@example.com", R.string.female)
        type(root, "Required Loan Amount*", "200000")
        tap(root, "Proceed")
        waitFor("the SMS-access prompt") { shadowOf(app).latestPopupWindow?.isShowing == true }
        views(shadowOf(app).latestPopupWindow.contentView).filterIsInstance<Button>().first { it.text.toString() == "Not now" }.performClick()
        waitFor("the PAN form") { host.navController.currentDestination?.id == R.id.onboardingEditDetailsForm }

        root = form(host)
        type(root, app.getString(R.string.ll_pan_num), "ABCPK1234F")
        type(root, app.getString(R.string.ll_dob), "15081990")
        type(root, app.getString(R.string.residential_pincode), "110001")
        tap(root, "Proceed")
        root = form(host)
        input(root, R.string.employment_type).performClick()
        settle()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "Salaried")
        tap(root, "Proceed")
        assertEquals(R.id.onboardingFewIncomeDetailsForm, host.navController.currentDestination?.id)

        root = form(host)
        company(root)
        tap(form(root), "Bank")
        type(root, app.getString(R.string.ll_monthly_salary), "85000")
        tap(root, "View Offers")

        waitFor("the lead's answer") { onboarding.isFinishing }
        // The journey goes on from that answer (an eligible lead) as after its own short form, to the personal information.
        val journey = Robolectric.buildActivity(PLActivity::class.java, started(onboarding, PLActivity::class.java)).setup().visible().get()
        waitFor("the personal information page") { page(journey) is PLGeneralInfoFragment }
        // Its Next goes on with the date of birth and gender that the onboarding gave (the profile's answer).
        passPersonalInformation(journey)
        waitFor("the page after the personal information") { page(journey) !is PLGeneralInfoFragment }
    }
}
