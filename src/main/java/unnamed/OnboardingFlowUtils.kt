/*
 * Guides a user through onboarding: it picks the next screen from the saved form state, records
 * which product the user chose, and turns the saved form answers into flat JSON payloads for leads
 * and a profile. Every method reads or writes the same OnboardingData through UserSessionManager.
 * handleRedirect must save a flow type before navigateToOnboardingStep can resume into a form, and
 * buildLeadPayload and buildProfileJson expect the forms they read to be filled. Product titles
 * connect the assistance models from buildAssistanceSteps to handleRedirect and resolveFlowType.
 * Leaving onboarding always goes through openHomeActivity, which marks onboarding as skipped and
 * finishes the hosting activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.navigation.NavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.onBoarding.OnBoardingActivity
import com.fenlanix.android.onBoarding.models.AssistanceStepsModel
import com.fenlanix.android.onBoarding.models.OnboardingData
import com.fenlanix.android.onBoarding.models.TxtImgTxtModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Helpers for the onboarding flow: navigation between steps, product selection,
 * lead payloads and leaving onboarding for the home screen.
 */
object OnboardingFlowUtils {

    /** Product display names — used as `when` cases in [handleRedirect] / [resolveFlowType]. */
    @JvmField val personalLoanTitle = "Personal Loan"
    /**
     * Matching in handleRedirect and resolveFlowType is exact and case-sensitive, so a title
     * coming from the assistance model must equal one of these strings character for character, or
     * no branch runs.
     */
    @JvmField val creditCardTitle   = "Credit Card"
    @JvmField val creditReportTitle = "Credit Report"
    @JvmField val digitalGoldTitle   = "Save In Digital Gold"

    /** Option codes accepted by [buildLeadPayload]. */
    val personalLoanStep1Code = "PL_1"
    /**
     * buildLeadPayload compares the option with ==, so an unknown code adds no product fields and
     * the payload holds only the SEO and utm_source entries.
     */
    val personalLoanStep2Code = "PL_2"
    val creditCardStep1Code  = "CC_1"
    val creditCardStep2Code  = "CC_2"
    val creditReportCode     = "CR"
    @JvmField val digitalGoldCode = "IL_DG"

    /** Flow-type codes for each product. */
    val flowTypes: FlowTypes = FlowTypes()

    /**
     * Land the user on the furthest onboarding step they've completed, or on the
     * assistance screen if no flow has been started yet.
     */
    fun navigateToOnboardingStep(
        navController: NavController,
        prefUtils: UserSessionManager,
        intent: Intent?,
        mainViewModel: MainViewModel
    ) {
        // A null result or a null flowType means no product has been chosen yet, so the user goes
        // to the assistance screen; any intent extras are passed on as navigation arguments.
        val onboardingData = prefUtils.getOnboardingData()
        if (onboardingData?.flowType == null) {
            navController.navigate(R.id.assistanceScreen, intent?.extras)
            return
        }
        // The view model gets the flow type before navigating, so the destination form can read it
        // when it opens.
        mainViewModel.setFlowType(onboardingData.flowType!!)
        // Checks run from the latest form back to the earliest, so the most advanced saved form
        // wins. For example, saved form1 and form2 data leads to the know-user-better form. If
        // form1 exists but isApiSubmitted is false, the user goes back to the basic form.
        if (onboardingData.form3Data != null) {
            navController.navigate(R.id.onboardingFewIncomeDetailsForm)
        } else if (onboardingData.form2Data != null) {
            navController.navigate(R.id.onboardingKnowUserBetterForm)
        } else if (onboardingData.form1Data != null && onboardingData.form1Data!!.isApiSubmitted) {
            navController.navigate(R.id.onboardingEditDetailsForm)
        } else {
            navController.navigate(R.id.onboardingBasicForm)
        }
    }

    /**
     * Resolve the product the user tapped on the Assistance screen, persist their session
     * state for it, then move into [R.id.onboardingBasicForm] once a flow type is set.
     * The digital gold option opens [HomeActivityNew].
     */
    fun handleRedirect(
        context: Activity,
        navController: NavController,
        redirectTxtCode: String,
        prefUtils: UserSessionManager
    ) {
        // With no saved data, a blank OnboardingData is used, so the later save always writes an
        // object.
        var dataOnboard = prefUtils.getOnboardingData() ?: OnboardingData()
        when (redirectTxtCode) {
            // If the user picks a product other than the saved one (compared ignoring case), the
            // saved object is replaced with a blank one and all earlier form answers are dropped.
            // For example, saved credit-card data is cleared when the user taps Personal Loan.
            // Picking the same product again keeps the answers.
            personalLoanTitle -> {
                if (dataOnboard.flowType != null
                    && !dataOnboard.flowType.equals(flowTypes.personalLoan, ignoreCase = true)
                ) {
                    dataOnboard = OnboardingData()
                }
                dataOnboard.flowType = flowTypes.personalLoan
            }
            creditCardTitle -> {
                if (dataOnboard.flowType != null
                    && !dataOnboard.flowType.equals(flowTypes.creditCard, ignoreCase = true)
                ) {
                    dataOnboard = OnboardingData()
                }
                dataOnboard.flowType = flowTypes.creditCard
            }
            creditReportTitle -> {
                if (dataOnboard.flowType != null
                    && !dataOnboard.flowType.equals(flowTypes.creditReport, ignoreCase = true)
                ) {
                    dataOnboard = OnboardingData()
                }
                dataOnboard.flowType = flowTypes.creditReport
            }
            // This branch sets no flow type. openHomeActivity finishes the onboarding activity,
            // and the session data is saved unchanged below.
            digitalGoldTitle -> {
                Analytics.trackEvent("DigitalGoldClicked")
                openHomeActivity(context, null, "DG")
            }
        }
        // The save runs for every code, including titles that match no branch, in which case the
        // data is written back as it was.
        prefUtils.saveOnboardingData(dataOnboard)
        // The basic form is opened only when a flow type is present, which covers the resume case
        // where the product was already chosen.
        if (dataOnboard.flowType != null) {
            navController.navigate(R.id.onboardingBasicForm)
        }
    }

    /**
     * Build the lead-submission payload for the given product option by reading every
     * field out of [UserSessionManager.getOnboardingData].
     */
    fun buildLeadPayload(prefsUtil: UserSessionManager, option: String): JSONObject {
        // Fields collect in a HashMap and are copied into a JSONObject at the end, so key order in
        // the result does not follow insertion order.
        val htUserInfo = HashMap<String, Any?>()
        // Each branch reads this data with !!, so a missing object, form or required field throws
        // a NullPointerException instead of giving a partial payload.
        val dataOnboard = prefsUtil.getOnboardingData()
        val lenderCode = option

        // The first name is the text before the first space, and the last name is everything after
        // it. For example, "Ann Mary Lee" gives "Ann" and "Mary Lee". A one-word name is sent as
        // both first and last name.
        if (lenderCode == personalLoanStep1Code) {
            val name = dataOnboard.form1Data!!.name!!.split(" ").toTypedArray()
            if (name.size > 1) {
                htUserInfo[ApiConstants.fName] = name[0]
                htUserInfo[ApiConstants.lName] =
                    dataOnboard.form1Data!!.name!!.substring(name[0].length + 1)
            } else {
                htUserInfo[ApiConstants.fName] = name[0]
                htUserInfo[ApiConstants.lName] = name[0]
            }
            htUserInfo[ApiConstants.gen]  = dataOnboard.form1Data!!.gender!!
            // A missing loan amount is sent as an empty string, not left out.
            htUserInfo[ApiConstants.Loanamount] = dataOnboard.form1Data!!.loanAmt ?: ""
            htUserInfo[ApiConstants.mode] = "1"
            htUserInfo[ApiConstants.userDevice] = "3"
            htUserInfo["emailId"] = dataOnboard.form1Data!!.email!!
            htUserInfo[ApiConstants.LOC_MOBILE] = prefsUtil.mobile
        } else if (lenderCode == personalLoanStep2Code) {
            // When form1 is missing, this option returns an empty object at once, without the SEO
            // and utm_source fields the other paths add.
            if (dataOnboard?.form1Data == null) return JSONObject()
            val name = dataOnboard.form1Data!!.name!!.split(" ").toTypedArray()
            if (name.size > 1) {
                htUserInfo[ApiConstants.fName] = name[0]
                htUserInfo[ApiConstants.lName] =
                    dataOnboard.form1Data!!.name!!.substring(name[0].length + 1)
            } else {
                htUserInfo[ApiConstants.fName] = name[0]
                htUserInfo[ApiConstants.lName] = name[0]
            }
            htUserInfo[ApiConstants.gen]  = dataOnboard.form1Data!!.gender!!
            htUserInfo[ApiConstants.mode] = "1"
            htUserInfo[ApiConstants.userDevice] = "3"
            htUserInfo["emailId"] = dataOnboard.form1Data!!.email!!
            htUserInfo[ApiConstants.LOC_MOBILE] = prefsUtil.mobile
            // The month defaults to 0 and the day and year to empty strings, so a failed parse
            // still produces all three date keys.
            val cal = Calendar.getInstance()
            var day = ""
            var year = ""
            var month = 0
            // The date of birth is stored as day-month name-year.
            try {
                // For "05-Mar-1990", the parts give day "05" and year "1990", and "Mar" parsed
                // with MMM in Locale.US gives Calendar.MONTH 2, so the month is 3. If the month or
                // year part fails, the month stays 0 and the year stays empty. If the dob itself
                // is null, the day is reset to empty.
                val dobParts = Regex("-").split(dataOnboard.form2Data!!.dob!!.trim()).toTypedArray()
                day = dobParts[0]
                try {
                    val monthName = dobParts[1]
                    year = dobParts[2]
                    cal.time = SimpleDateFormat("MMM", Locale.US).parse(monthName)
                    month = cal.get(Calendar.MONTH) + 1
                } catch (e: Exception) { e.printStackTrace() }
            } catch (e: Exception) { day = ""; e.printStackTrace() }
            // The month is zero-padded to two digits: 3 becomes "03", 12 stays "12", and the
            // failure value 0 becomes "00".
            var monthStr = "$month"
            if (month < 10) monthStr = "0$monthStr"
            htUserInfo[ApiConstants.dobDate] = day
            htUserInfo[ApiConstants.dobMon] = monthStr
            htUserInfo[ApiConstants.dobYear] = year
            htUserInfo[ApiConstants.mode] = "1"
            htUserInfo[ApiConstants.userDevice] = "3"
            htUserInfo[ApiConstants.pincode] = dataOnboard.form2Data!!.pincode!!
            var city = dataOnboard.form2Data!!.city ?: ""
            // A blank city is sent as "NA" for this option. The credit-card and credit-report
            // options use "Delhi" instead.
            if (city.isEmpty()) city = "NA"
            htUserInfo[ApiConstants.city] = city
            htUserInfo[ApiConstants.companyName] = dataOnboard.form4Data!!.companyName ?: ""
            // Employment is sent only when empType is non-empty. The branches below still
            // dereference empType, so a null value fails there.
            if (dataOnboard.form3Data!!.empType != null && !dataOnboard.form3Data!!.empType!!.isEmpty()) {
                htUserInfo[ApiConstants.employment] = dataOnboard.form3Data!!.empType!!
            }
            var edT = dataOnboard.form4Data!!.educationType ?: ""
            if (edT.isEmpty()) edT = "0"
            htUserInfo[ApiConstants.education] = edT
            var itr = dataOnboard.form4Data!!.itrOption ?: ""
            if (itr.isEmpty()) itr = "0"
            htUserInfo[ApiConstants.itr] = itr

            // For empType "5" or "6", the salary field holds a yearly figure. It is sent unchanged
            // as annual turnover, and the monthly income is that figure divided by 12. For
            // example, 600000 gives 50000.
            if (dataOnboard.form3Data!!.empType == "5" || dataOnboard.form3Data!!.empType == "6") {
                // The employment class is also saved in the session as a side effect of building
                // the payload.
                prefsUtil.empType = "self-employed"
                htUserInfo[ApiConstants.monthlyIncome] = "" + AppUtils.parseIntSafeAlt(dataOnboard.form4Data!!.monthlySalary!!) / 12
                htUserInfo[ApiConstants.annualTurnover] = dataOnboard.form4Data!!.monthlySalary!!
                htUserInfo[ApiConstants.PL_GST_REGISTER] = dataOnboard.form4Data!!.gstRegistered ?: ""
                if (!dataOnboard.form4Data!!.businessAge.isNullOrEmpty()) {
                    htUserInfo[ApiConstants.PL_BUSINESS_AGE] = dataOnboard.form4Data!!.businessAge!!
                }
                if (!dataOnboard.form4Data!!.currentAccount.isNullOrEmpty()) {
                    htUserInfo[ApiConstants.PL_CURRENT_ACCOUNT] = dataOnboard.form4Data!!.currentAccount!!
                }
                if (!dataOnboard.form4Data!!.gstRegistered.isNullOrEmpty()) {
                    // gstRegistered must be numeric, because toInt throws on anything else. A
                    // value of 0 sends the business proof; any other number sends an empty
                    // document field.
                    if (dataOnboard.form4Data!!.gstRegistered!!.toInt() == 0) {
                        htUserInfo[ApiConstants.PL_BUSINESS_DOC] = dataOnboard.form4Data!!.bussinessProof ?: ""
                    } else {
                        htUserInfo[ApiConstants.PL_BUSINESS_DOC] = ""
                    }
                } else {
                    htUserInfo[ApiConstants.PL_BUSINESS_DOC] = ""
                }
            } else if (dataOnboard.form3Data!!.empType!! == "3") {
                htUserInfo[ApiConstants.monthlyIncome] = "0"
            } else {
                // Every other employment type counts as salaried. The salary is sent as entered,
                // or as "0" when it is null, and the salary mode is added only when it is
                // non-empty.
                prefsUtil.empType = "salaried"
                htUserInfo[ApiConstants.monthlyIncome] = dataOnboard.form4Data!!.monthlySalary ?: "0"
                if (!dataOnboard.form4Data!!.salaryMode.isNullOrEmpty()) {
                    htUserInfo["salaryMode"] = dataOnboard.form4Data!!.salaryMode!!
                }
            }

            // PAN, user id and basicId are required here, so a null value throws
            // NullPointerException.
            htUserInfo[ApiConstants.panNo] = dataOnboard.form2Data!!.pan!!
            htUserInfo[ApiConstants.GUserId] = prefsUtil.guserId
            htUserInfo["BasicId"] = dataOnboard.basicId!!
        } else if (lenderCode == creditCardStep1Code) {
            // The trimmed name is split on single spaces. With three or more words, the second
            // word is the middle name and the last name starts after the first two words plus two
            // spaces. For example, "Ann Mary Jo Lee" gives first "Ann", middle "Mary" and last "Jo
            // Lee". With two words the middle name is empty.
            val userName = dataOnboard.form1Data!!.name!!.trim().split(" ").toTypedArray()
            if (userName.size > 2) {
                htUserInfo[ApiConstants.PARAMS_GL_FNAME] = userName[0]
                htUserInfo[ApiConstants.fName] = userName[0]
                htUserInfo[ApiConstants.PARAMS_GL_Middle_Name] = userName[1]
                htUserInfo[ApiConstants.PARAMS_GL_LNAME] = dataOnboard.form1Data!!.name!!.trim().substring(userName[0].length + userName[1].length + 2)
                htUserInfo[ApiConstants.lName] = dataOnboard.form1Data!!.name!!.trim().substring(userName[0].length + userName[1].length + 2)
            } else if (userName.size > 1) {
                htUserInfo[ApiConstants.PARAMS_GL_FNAME] = userName[0]
                htUserInfo[ApiConstants.fName] = userName[0]
                htUserInfo[ApiConstants.PARAMS_GL_LNAME] = dataOnboard.form1Data!!.name!!.trim().substring(userName[0].length + 1)
                htUserInfo[ApiConstants.PARAMS_GL_Middle_Name] = ""
                htUserInfo[ApiConstants.lName] = dataOnboard.form1Data!!.name!!.trim().substring(userName[0].length + 1)
            } else {
                htUserInfo[ApiConstants.PARAMS_GL_FNAME] = userName[0]
                htUserInfo[ApiConstants.PARAMS_GL_LNAME] = userName[0]
                htUserInfo[ApiConstants.lName] = userName[0]
                htUserInfo[ApiConstants.fName] = userName[0]
                htUserInfo[ApiConstants.PARAMS_GL_Middle_Name] = ""
            }
            // The trimmed full name is saved as the session display name whenever a credit-card
            // payload is built.
            prefsUtil.displayName = dataOnboard.form1Data!!.name!!.trim()
            htUserInfo[ApiConstants.PARAMS_GL_EMAIL] = dataOnboard.form1Data!!.email!!
            htUserInfo[ApiConstants.PARAMS_GL_GENDER] = dataOnboard.form1Data!!.gender!!
            htUserInfo[ApiConstants.PARAMS_CC_DEVICE] = "3"
        } else if (lenderCode == creditCardStep2Code) {
            // The name is split into first, middle and last exactly as for the first credit-card
            // option.
            val names = dataOnboard.form1Data!!.name!!.trim().split(" ").toTypedArray()
            if (names.size > 2) {
                htUserInfo[ApiConstants.PARAMS_GL_FNAME] = names[0]
                htUserInfo[ApiConstants.fName] = names[0]
                htUserInfo[ApiConstants.PARAMS_GL_Middle_Name] = names[1]
                htUserInfo[ApiConstants.PARAMS_GL_LNAME] = dataOnboard.form1Data!!.name!!.trim().substring(names[0].length + names[1].length + 2)
                htUserInfo[ApiConstants.lName] = dataOnboard.form1Data!!.name!!.trim().substring(names[0].length + names[1].length + 2)
            } else if (names.size > 1) {
                htUserInfo[ApiConstants.PARAMS_GL_FNAME] = names[0]
                htUserInfo[ApiConstants.fName] = names[0]
                htUserInfo[ApiConstants.PARAMS_GL_LNAME] = dataOnboard.form1Data!!.name!!.trim().substring(names[0].length + 1)
                htUserInfo[ApiConstants.PARAMS_GL_Middle_Name] = ""
                htUserInfo[ApiConstants.lName] = dataOnboard.form1Data!!.name!!.trim().substring(names[0].length + 1)
            } else {
                htUserInfo[ApiConstants.PARAMS_GL_FNAME] = names[0]
                htUserInfo[ApiConstants.PARAMS_GL_LNAME] = names[0]
                htUserInfo[ApiConstants.lName] = names[0]
                htUserInfo[ApiConstants.fName] = names[0]
                htUserInfo[ApiConstants.PARAMS_GL_Middle_Name] = ""
            }
            prefsUtil.displayName = dataOnboard.form1Data!!.name!!.trim()
            htUserInfo[ApiConstants.PARAMS_GL_EMAIL] = dataOnboard.form1Data!!.email!!
            htUserInfo[ApiConstants.PARAMS_GL_GENDER] = dataOnboard.form1Data!!.gender!!
            htUserInfo[ApiConstants.mode] = "1"
            htUserInfo[ApiConstants.PARAMS_CC_DOB] = AppUtils.reformatDate(dataOnboard.form2Data!!.dob!!)
            htUserInfo[ApiConstants.PARAMS_GL_PAN] = dataOnboard.form2Data!!.pan!!
            htUserInfo[ApiConstants.userDevice] = "3"
            htUserInfo[ApiConstants.PARAMS_X_SELL] = "0"
            // Blank education, highest limit, years-with-card and ITR values are sent as "0", and
            // a blank city is sent as "Delhi", so these keys are never empty.
            var edu = dataOnboard.form4Data!!.educationType ?: ""
            if (edu.isEmpty()) edu = "0"
            htUserInfo[ApiConstants.education] = edu
            htUserInfo[ApiConstants.PARAMS_CC_EXISTING_CARD] = dataOnboard.form3Data!!.existingCC!!
            var limit = dataOnboard.form3Data!!.highestCCLimit ?: ""
            if (limit.isEmpty()) limit = "0"
            htUserInfo[ApiConstants.PARAMS_CC_HIGHEST_LIMIT] = limit
            var years = dataOnboard.form3Data!!.ccWith ?: ""
            if (years.isEmpty()) years = "0"
            htUserInfo[ApiConstants.PARAMS_CC_WITH] = years
            htUserInfo[ApiConstants.PARAMS_GL_RES_PIN] = dataOnboard.form2Data!!.pincode!!
            var city = dataOnboard.form2Data!!.city ?: ""
            if (city.isEmpty()) city = "Delhi"
            htUserInfo[ApiConstants.city] = city
            htUserInfo[ApiConstants.PARAMS_GL_EMPLOYER] = dataOnboard.form4Data!!.companyName ?: ""
            var itrOption = dataOnboard.form4Data!!.itrOption ?: ""
            if (itrOption.isEmpty()) itrOption = "0"
            htUserInfo[ApiConstants.PARAMS_GL_ITR] = itrOption
            htUserInfo[ApiConstants.PARAMS_GL_EMP_TYPE] = dataOnboard.form3Data!!.empType!!

            // empType "3" sends an income of "0". Other types apart from "5" and "6" are salaried
            // and send the entered salary, with "0" when it is blank. Types "5" and "6" send the
            // yearly figure divided by 12 and an empty annual turnover.
            if (dataOnboard.form3Data!!.empType != "5" && dataOnboard.form3Data!!.empType != "6") {
                if (dataOnboard.form3Data!!.empType == "3") {
                    htUserInfo[ApiConstants.PARAMS_GL_INCOME] = "0"
                } else {
                    prefsUtil.empType = "salaried"
                    var sal = dataOnboard.form4Data!!.monthlySalary ?: "0"
                    if (sal.isEmpty()) sal = "0"
                    htUserInfo[ApiConstants.PARAMS_GL_INCOME] = sal
                }
            } else {
                prefsUtil.empType = "self-employed"
                htUserInfo[ApiConstants.PARAMS_GL_INCOME] =
                    "" + AppUtils.parseIntSafeAlt(dataOnboard.form4Data!!.monthlySalary) / 12
                htUserInfo[ApiConstants.annualTurnover] = ""
            }

            // Identity and source fields follow, with fixed values for the device, option, code
            // and app version. The user id is sent under two separate keys.
            htUserInfo[ApiConstants.PARAMS_GL_MOBILE] = prefsUtil.mobile
            htUserInfo[ApiConstants.PARAMS_CC_USER_ID] = prefsUtil.guserId
            htUserInfo[ApiConstants.PARAMS_CC_SOURCE] = ApiConstants.CC_SOURCE
            htUserInfo[ApiConstants.PARAMS_APP_VERSION] = "7.5.0"
            htUserInfo[ApiConstants.PARAMS_CC_DEVICE] = "3"
            htUserInfo[ApiConstants.PARAMS_CC_OPTION] = "0"
            htUserInfo[ApiConstants.PARAMS_CC_PLATFORM] = ApiConstants.CC_PLATFORM
            htUserInfo[ApiConstants.PARAMS_CC_CODE] = "489"
            htUserInfo[ApiConstants.PARAMS_CC_GUSER_ID] = prefsUtil.guserId
        } else if (lenderCode == digitalGoldCode) {
            // Digital gold adds no product fields.
        } else if (lenderCode == creditReportCode) {
            // The credit-report name is split into first, middle and last in the same way as for
            // the credit-card options.
            val name = dataOnboard.form1Data!!.name!!.trim().split(" ").toTypedArray()
            htUserInfo[ApiConstants.PARAMS_CR_GENDER] = dataOnboard.form1Data!!.gender!!
            htUserInfo[ApiConstants.PARAMS_GL_PAN] = dataOnboard.form2Data!!.pan!!
            htUserInfo[ApiConstants.PARAMS_GL_EMAIL] = dataOnboard.form1Data!!.email!!
            htUserInfo[ApiConstants.userDevice] = "3"
            htUserInfo[ApiConstants.PARAMS_GL_EMPLOYER] = dataOnboard.form4Data!!.companyName ?: ""
            if (name.size > 2) {
                htUserInfo[ApiConstants.PARAMS_GL_FNAME] = name[0]
                htUserInfo[ApiConstants.PARAMS_GL_LNAME] = dataOnboard.form1Data!!.name!!.trim().substring(name[0].length + name[1].length + 2)
                htUserInfo[ApiConstants.PARAMS_GL_Middle_Name] = name[1]
                htUserInfo[ApiConstants.lName] = dataOnboard.form1Data!!.name!!.trim().substring(name[0].length + name[1].length + 2)
                htUserInfo[ApiConstants.fName] = name[0]
            } else if (name.size > 1) {
                htUserInfo[ApiConstants.PARAMS_GL_FNAME] = name[0]
                htUserInfo[ApiConstants.PARAMS_GL_LNAME] = dataOnboard.form1Data!!.name!!.trim().substring(name[0].length + 1)
                htUserInfo[ApiConstants.PARAMS_GL_Middle_Name] = ""
                htUserInfo[ApiConstants.lName] = dataOnboard.form1Data!!.name!!.trim().substring(name[0].length + 1)
                htUserInfo[ApiConstants.fName] = name[0]
            } else {
                htUserInfo[ApiConstants.PARAMS_GL_FNAME] = name[0]
                htUserInfo[ApiConstants.PARAMS_GL_LNAME] = name[0]
                htUserInfo[ApiConstants.PARAMS_GL_Middle_Name] = ""
                htUserInfo[ApiConstants.lName] = name[0]
                htUserInfo[ApiConstants.fName] = name[0]
            }
            htUserInfo[ApiConstants.PARAMS_GL_RES_PIN] = dataOnboard.form2Data!!.pincode!!.trim()
            // For "05-Mar-1990", this sends birth date "5" without padding, month "03" with
            // padding, and year "1990". Only ParseException is caught, so on a parse failure the
            // three date keys are left out while the raw dob is still sent below.
            try {
                val sdf = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
                val dob = sdf.parse(dataOnboard.form2Data!!.dob!!)
                val cal = Calendar.getInstance()
                cal.time = dob
                val month = cal.get(Calendar.MONTH) + 1
                var monthStr = "$month"
                if (month < 10) monthStr = "0$monthStr"
                htUserInfo[ApiConstants.PARAMS_GL_BIRTHDATE] = "" + cal.get(Calendar.DATE)
                htUserInfo[ApiConstants.PARAMS_GL_BIRTHMONTH] = monthStr
                htUserInfo[ApiConstants.PARAMS_GL_BIRTHYEAR] = "" + cal.get(Calendar.YEAR)
            } catch (e: ParseException) {
                Logger3.log(e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            htUserInfo[ApiConstants.PARAMS_GL_DOB] = dataOnboard.form2Data!!.dob!!
            htUserInfo[ApiConstants.PARAMS_GL_EMP_STATUS] = dataOnboard.form3Data!!.empType!!
            htUserInfo[ApiConstants.PARAMS_GL_EMP_TYPE] = dataOnboard.form3Data!!.empType!!
            htUserInfo[ApiConstants.PARAMS_GL_COMPANY_NAME] = dataOnboard.form4Data!!.companyName ?: ""
            var eduType = dataOnboard.form4Data!!.educationType ?: ""
            if (eduType.isEmpty()) eduType = "0"
            htUserInfo[ApiConstants.education] = eduType
            htUserInfo[ApiConstants.PARAMS_GL_PAN] = dataOnboard.form2Data!!.pan!!
            // Blank state and city both become "Delhi". The city is also sent as the flat-address
            // field.
            var state = dataOnboard.form2Data!!.state ?: ""
            if (state.isEmpty()) state = "Delhi"
            htUserInfo[ApiConstants.PARAMS_GL_RES_STATE] = state
            var city = dataOnboard.form2Data!!.city ?: ""
            if (city.isEmpty()) city = "Delhi"
            htUserInfo[ApiConstants.PARAMS_GL_RES_CITY] = city
            htUserInfo[ApiConstants.PARAMS_CR_ADDR_FLAT] = city
            htUserInfo["kghklkusadfasliuhadsfas"] = "0"
            htUserInfo[ApiConstants.CreditReportEligibilityModel] = "" + prefsUtil.crSource
            htUserInfo[ApiConstants.PARAMS_GL_RES_STATE_ID] = dataOnboard.form4Data!!.stateId

            val utmSource = prefsUtil.utmSource
            if (!TextUtils.isEmpty(utmSource)) htUserInfo["utm_source"] = utmSource
            else htUserInfo["utm_source"] = "native"

            // A non-empty ITR option is sent and marks the user as not salaried in the session. A
            // blank one sends "0" and marks the user as salaried.
            if (dataOnboard.form4Data!!.itrOption != null && !dataOnboard.form4Data!!.itrOption.isNullOrEmpty()) {
                htUserInfo[ApiConstants.itr] = dataOnboard.form4Data!!.itrOption!!
                prefsUtil.isCrSalaried = false
            } else {
                htUserInfo[ApiConstants.itr] = "0"
                prefsUtil.isCrSalaried = true
            }

            // Types "5" and "6" turn the yearly figure into a monthly salary by dividing by 12.
            // Every other type sends the salary as entered and needs it to be non-null.
            if (dataOnboard.form3Data!!.empType == "5" || dataOnboard.form3Data!!.empType == "6") {
                htUserInfo[ApiConstants.cr_monthly_salary] =
                    "" + AppUtils.parseIntSafeAlt(dataOnboard.form4Data!!.monthlySalary!!) / 12
                htUserInfo[ApiConstants.annualTurnover] = ""
            } else {
                htUserInfo[ApiConstants.cr_monthly_salary] = dataOnboard.form4Data!!.monthlySalary!!
            }
        }

        // The referrer URL is used as the SEO source only when it is non-empty and contains
        // neither "organic" nor "not" anywhere. These are substring checks, so a value containing
        // "not" inside a longer word also falls back to the fixed text.
        if (!TextUtils.isEmpty(prefsUtil.keyReferrerUtmUrl)
            && !prefsUtil.keyReferrerUtmUrl.contains("organic")
            && !prefsUtil.keyReferrerUtmUrl.contains("not")
        ) {
            htUserInfo[ApiConstants.PARAMS_CC_SEO] = prefsUtil.keyReferrerUtmUrl
        } else {
            htUserInfo[ApiConstants.PARAMS_CC_SEO] = "Android Application"
        }

        // utm_source is chosen in this order: the referrer source, then the saved utmSource, then
        // the fixed text. The result replaces any utm_source set in a product branch.
        if (!TextUtils.isEmpty(prefsUtil.keyReferrerUtmSource)
            && !prefsUtil.keyReferrerUtmSource.contains("organic")
            && !prefsUtil.keyReferrerUtmUrl.contains("not")
        ) {
            htUserInfo["utm_source"] = prefsUtil.keyReferrerUtmSource
        } else if (!TextUtils.isEmpty(prefsUtil.utmSource)
            && !prefsUtil.utmSource.contains("organic")
            && !prefsUtil.utmSource.contains("not")
        ) {
            htUserInfo["utm_source"] = prefsUtil.utmSource
        } else {
            htUserInfo["utm_source"] = "Android Application"
        }

        // Each entry is copied separately, so a JSONException on one key is logged and reported
        // without losing the others. A null value leaves its key out, because org.json's put with
        // null removes the name.
        val jjData = JSONObject()
        for ((key, value) in htUserInfo) {
            try {
                jjData.put(key, value)
            } catch (e: JSONException) {
                Logger3.log(e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        return jjData
    }

    /** Return the assistance-screen step details for a given product-position index (0..3). */
    fun buildAssistanceSteps(context: Context, position: Int): AssistanceStepsModel {
        // The position is an index into the assistance list: 0 is personal loan, 1 is credit card,
        // 2 is digital gold and 3 is credit report. Any other value returns a model with no title
        // or steps set.
        val model = AssistanceStepsModel()
        when (position) {
            0 -> {
                // The model titles reuse the product constants, so a tap on the assistance screen
                // passes a string that handleRedirect can match.
                model.title = personalLoanTitle
                val title = context.getString(R.string.assistance_step_1_1)
                val desc  = context.getString(R.string.assistance_step_1_1_1)
                model.stepsDetails = arrayListOf(
                    TxtImgTxtModel(title, R.drawable.onboarding_ico_customize, desc)
                )
            }
            1 -> {
                model.title = creditCardTitle
                val title = context.getString(R.string.assistance_step_2_1)
                val desc  = context.getString(R.string.assistance_step_2_1_1)
                model.stepsDetails = arrayListOf(
                    TxtImgTxtModel(title, R.drawable.onboarding_ico_fits, desc)
                )
            }
            2 -> {
                model.title = digitalGoldTitle
                // The digital gold texts are written directly in the code here, while the other
                // products read theirs from string resources.
                model.stepsDetails = arrayListOf(
                    TxtImgTxtModel(
                        "Invest in 24K, 99% pure digital gold",
                        R.drawable.ic_dg_ob_ico,
                        "Assured rewards up to ₹2000"
                    )
                )
            }
            3 -> {
                model.title = creditReportTitle
                val title = context.getString(R.string.assistance_step_3_1)
                val desc  = context.getString(R.string.assistance_step_3_1_1)
                model.stepsDetails = arrayListOf(
                    TxtImgTxtModel(title, R.drawable.onboarding_ico_free_cr, desc)
                )
            }
        }
        return model
    }

    /** Map a product title to its flow-type code. */
    fun resolveFlowType(redirectTxtCode: String): String = when (redirectTxtCode) {
        // Titles that match no product map to an empty string instead of null.
        personalLoanTitle -> flowTypes.personalLoan
        creditCardTitle   -> flowTypes.creditCard
        creditReportTitle -> flowTypes.creditReport
        digitalGoldTitle  -> flowTypes.digitalGold
        else              -> ""
    }

    /** Build the profile JSON, with a nested address object, from the saved onboarding data. */
    @Throws(JSONException::class)
    fun buildProfileJson(prefsUtil: UserSessionManager): JSONObject {
        // The data is read with !!, so a missing form1 or form2 throws instead of producing a
        // partial profile, and a failing put throws JSONException to the caller. The flow type is
        // always sent as 2.
        val lendingProfile = JSONObject()
        val mOnboardingData = prefsUtil.onboardingData
        val constant = AppConstants()
        lendingProfile.put(constant.fullNameKey, mOnboardingData.form1Data!!.name)
        lendingProfile.put(constant.emailAddressKey, mOnboardingData.form1Data!!.email)
        lendingProfile.put(constant.flowTypeKey, 2)
        val dob = try {
            // "05-Mar-1990" becomes "1990-03-05". Both formats use Locale.US, the locale the date
            // field stores its English month names in; a dob that does not parse is sent unchanged.
            val originalFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
            val targetFormat   = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            targetFormat.format(originalFormat.parse(mOnboardingData.form2Data!!.dob))
        } catch (e: Exception) {
            mOnboardingData.form2Data!!.dob
        }
        lendingProfile.put(constant.dobKey, dob)
        lendingProfile.put(constant.mobileNumberKey, prefsUtil.mobile)

        val addressInfo = JSONObject()
        // Blank state and city each default to "Delhi" before going into the nested address
        // object. The mobile number appears both in this object and at the top level.
        var state = mOnboardingData.form2Data!!.state ?: ""
        if (state.isEmpty()) state = "Delhi"
        addressInfo.put(constant.cityKey, state)
        var city = mOnboardingData.form2Data!!.city ?: ""
        if (city.isEmpty()) city = "Delhi"
        addressInfo.put(constant.cityNameKey, city)
        addressInfo.put(constant.pincodeKey, mOnboardingData.form2Data!!.pincode)
        addressInfo.put(constant.mobileNumberKey, prefsUtil.mobile)
        lendingProfile.put(constant.billingAddressKey, addressInfo)

        return lendingProfile
    }

    /**
     * Show the "skip onboarding" confirmation dialog. [bundle] is forwarded to
     * [openHomeActivity] when the user confirms.
     */
    fun showSkipOnboardingDialog(
        context: Context,
        isBasicDetailsStep: Boolean,
        bundle: Bundle? = null
    ) {
        // Only the listener's cancel callback leaves onboarding. Its ok callback just records
        // analytics and keeps the user where they are.
        AlertDialogHelper.showTwoButtonDialog(
            context,
            "Alert",
            context.getString(R.string.skip_onboarding_journey_txt),
            "No",
            "Yes",
            OnboardingSkipDialogListener(isBasicDetailsStep, context, bundle)
        )
    }

    /**
     * The skip flag is saved before the home activity starts. Only whether entryPoint is blank
     * matters, since the extras it adds have fixed values. NEW_TASK and CLEAR_TASK clear the
     * existing task so Back does not return to onboarding. The context must be an
     * OnBoardingActivity, or the final cast throws ClassCastException.
     */
    fun openHomeActivity(context: Context, bundle: Bundle?, entryPoint: String? = null) {
        UserSessionManager.getInstance(context).setSkipOnboard(true)
        val intent = Intent(context, HomeActivityNew::class.java)
        if (bundle != null) intent.putExtras(bundle)
        if (!entryPoint.isNullOrBlank()) {
            intent.putExtra("Entry_point", "OnBoarding")
            intent.putExtra("wzrk_dl", "www.lender.example/gold")
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
        (context as OnBoardingActivity).finish()
    }
}
