/*
 * Fetches a set of authentication questions from the server, shows them in a list, collects the
 * user's answers, checks them and submits them, then passes the outcome to the host activity. The
 * question set arrives either through setData before the view exists or from
 * getCRStatusOrQuestion, and is kept in crQuestionResponse. The list adapter reports each answer
 * back through the QuestionnaireCallback methods, which fill answerHashMap. Tapping Done runs
 * isValid and then hitCRValidateAnswer, which sends the held response and the map. A response with
 * exp_status 103 replaces the list with new questions; any other successful response ends the flow
 * through FragCallBackInterface.onFormComplete.
 */
package com.fenlanix.android.ccStepper.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.viewmodels.CCCibilQuestionnaireViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCViewModel
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditReport.BaseFragmentCR
import com.fenlanix.android.creditReport.responseModel.AnswerChoice
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection
import unnamed.Analytics
import unnamed.AppUtils
import com.fenlanix.android.base.FragCallBackInterface
import dagger.android.HasAndroidInjector
import androidx.lifecycle.Observer
import unnamed.PrefsUtil
import unnamed.QuestionAdapter
import unnamed.QuestionnaireCallback
import unnamed.ViewModelFactory

/**
 * Implements QuestionnaireCallback so the adapter built in resetAdapter can send answers and
 * resend requests here; HasAndroidInjector exposes the injected androidInjector to child
 * components.
 */
class CCCibilQuestionnaireFragment : BaseFragmentCR(), HasAndroidInjector,
    QuestionnaireCallback {
    @Inject
    lateinit var prefsUtil: PrefsUtil
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    private lateinit var ccViewModel: CCViewModel
    private lateinit var crMobileViewModel: CCCibilQuestionnaireViewModel
    private lateinit var rvQuestion: RecyclerView
    /**
     * Current question set, read by isValid, hitCRValidateAnswer and clevertapEvent; it is
     * replaced by setData, by every fetch response and by a submit response that carries follow-up
     * questions.
     */
    private var crQuestionResponse: CRDetailsResponse? = null
    /**
     * One answer per question key: a repeated answer overwrites the old one, a cleared input
     * removes it, and resetAdapter empties the whole map whenever a new question set is shown.
     */
    private val answerHashMap = HashMap<String, AnswerChoice>()
    /**
     * Nullable so onDestroyView and each new request can dismiss whatever dialog is showing before
     * it is replaced.
     */
    private var fenlaNixProgressBarV2: FenlaNixProgressBarV2? = null

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory
    override fun getScreenName(): String {
        return "FragQuestionnaireCibil"
    }

    /**
     * Called from onViewCreated after both view models exist. Done submits only when isValid
     * passes, so an incomplete form shows an alert and sends no request.
     */
    override fun initialization(rootView: View) {
        rvQuestion = rootView.findViewById(R.id.rvQuestion)
        val llm = LinearLayoutManager(context)
        rvQuestion.layoutManager = llm
        rvQuestion.isNestedScrollingEnabled = false
        rvQuestion.isFocusable = false
        rvQuestion.hasNestedScrollingParent(0)

        val tvUserName= rootView.findViewById<TvOpenSansSemiBold>(R.id.tvUserName)
        // Reads the display name from the shared PrefsUtil instance rather than from the injected
        // prefsUtil field.
        tvUserName.text = PrefsUtil.getInstance(
                        context
                    ).displayName
        val btDone = rootView.findViewById<TvOpenSansSemiBold>(R.id.btDone)
        btDone.setOnClickListener {
            if (isValid()) {
                Analytics.trackAction(
                    "AddQue",
                    "Main", btDone.text.toString(), null
                )
                hitCRValidateAnswer()
            }
        }
    }

    /**
     * Checks the questions in order and returns at the first problem, so each tap shows at most
     * one alert. A missing or empty question list returns false with no dialog. An unanswered
     * question gets a message that depends on its type. Answered questions get a second check only
     * for type text (as a phone number) and otp; any other type, such as radio, passes once an
     * answer exists.
     */
    override fun isValid(): Boolean {
        val questionData = crQuestionResponse?.data?.authQuestions?.question
        if (questionData == null || questionData.size <= 0) {
            return false
        }
        for (questions in questionData) {
            if (!answerHashMap.containsKey(questions.key)) {
                if (questions.type.equals("text", true)) {
                    AlertDialogHelper.showMessageDialog(
                        context,
                        "Alert", "Please enter alternative mobile number", "Ok"
                    )
                } else if (questions.type.equals(
                        "otp",
                        true
                    )
                ) {
                    AlertDialogHelper.showMessageDialog(context, "Alert", "Please enter OTP", "Ok")
                } else {
                    AlertDialogHelper.showMessageDialog(
                        context,
                        "Alert",
                        "Please select the answer of above question(s)",
                        "Ok"
                    )
                }
                return false
            } else {
                if (questions.type.equals("text", true)) {
                    // For text and otp questions the typed value is held in the answer's key
                    // field, where questionAnswerSelection puts it.
                    val alternativeNumber = answerHashMap[questions.key]!!.key
                    val isValid = isValidMobile(alternativeNumber)
                    if (!isValid) {
                        return false
                    }
                } else if (questions.type.equals("otp", true)) {
                    val alternativeNumber = answerHashMap[questions.key]!!.key
                    val isValid = isValidOTP(alternativeNumber!!)
                    if (!isValid) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * An empty value and a value that AppUtils.isValidPhone rejects each get their own alert; the
     * result is true only when both checks pass.
     */
    private fun isValidMobile(phone: String): Boolean {
        if (TextUtils.isEmpty(phone)) {
            AlertDialogHelper.showMessageDialog(
                context,
                "Alert", "Please enter alternative mobile number", "Ok"
            )
            return false
        } else if (!AppUtils.isValidPhone(phone)) {
            AlertDialogHelper.showMessageDialog(
                context,
                "Alert",
                resources.getString(R.string.invalid_number),
                "Ok"
            )
            return false
        }
        return true
    }

    /**
     * Only emptiness and length are checked: "12345" fails with the six-digit message, while any
     * six-character string passes.
     */
    private fun isValidOTP(otp: String): Boolean {
        if (TextUtils.isEmpty(otp)) {
            AlertDialogHelper.showMessageDialog(context, "Alert", "Please enter OTP", "Ok")
            return false
        } else if (otp.length != 6) {
            AlertDialogHelper.showMessageDialog(
                context,
                "Alert",
                "Please enter the 6 digit OTP code sent to your alternative number",
                "Ok"
            )
            return false
        }
        return true
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    /**
     * An empty userAnswer removes the stored answer, so isValid will report the question as
     * unanswered again. Otherwise a new AnswerChoice is stored that copies the choice text and id
     * from userAns and puts userAnswer in key, replacing any earlier answer for that question.
     */
    override fun questionAnswerSelection(
        questionKey: String,
        userAnswer: String,
        userAns: AnswerChoice
    ) {

        if (TextUtils.isEmpty(userAnswer)) {
            if (answerHashMap.containsKey(questionKey)) {
                answerHashMap.remove(questionKey)
            }
        } else {
            val answer = AnswerChoice()
            answer.answerChoiceText = userAns.answerChoiceText
            answer.answerChoiceId = userAns.answerChoiceId
            answer.key = userAnswer
            answerHashMap[questionKey] = answer
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection runs before inflation, so the @Inject fields are set by the time onViewCreated
        // builds the view models.
        AndroidSupportInjection.inject(this)
        return inflater.inflate(R.layout.cibil_questionnaire_fragment, container, false)
    }

    override fun onDestroyView() {
        // Dismisses the dialog of any request still in flight so it does not outlive the view.
        fenlaNixProgressBarV2?.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        Analytics.trackScreen(activity, screenName)
        // Both view models are scoped to this fragment rather than to the activity.
        crMobileViewModel = ViewModelProvider(
            this,
            viewModelProvidersFactory
        ).get(CCCibilQuestionnaireViewModel::class.java)
        ccViewModel = ViewModelProvider(
            this,
            viewModelProvidersFactory
        ).get(CCViewModel::class.java)
        initialization(rootView)
        // A non-empty question list supplied through setData is shown at once; otherwise the
        // status or the questions are fetched using the fragment arguments.
        if (crQuestionResponse?.data?.authQuestions?.question == null || crQuestionResponse?.data?.authQuestions?.question?.size == 0) {
            getCRStatusOrQuestion()
        } else {
            resetAdapter(crQuestionResponse!!)
        }
    }

    /**
     * get Cibil status or question
     */
    private fun getCRStatusOrQuestion() {
        // Any earlier progress dialog is dismissed before a new one is created, so a retry does
        // not stack dialogs.
        fenlaNixProgressBarV2?.dismiss()
        fenlaNixProgressBarV2 =
            FenlaNixProgressBarV2(
                activity, false
            )
        fenlaNixProgressBarV2!!.show()
        // Each call adds a new observer to the returned LiveData for the lifetime of the view.
        crMobileViewModel.getCRStatusOrQuestion(
            arguments,
            screenName!!
        )
            .observe(
                viewLifecycleOwner,
                object : Observer<CRDetailsResponse> {
                    override fun onChanged(crDetailsResponse: CRDetailsResponse) {
                        fenlaNixProgressBarV2!!.dismiss()
                        // The response is stored before the branch, so later submits and isValid
                        // use it even when it is not shown as a list.
                        crQuestionResponse = crDetailsResponse
                        // Status 100 with exp_status 103 is shown as questions, and status 100
                        // with any other exp_status goes to the host with code 316. Status 401
                        // shows the session-expiry message, and every other status shows the
                        // server message with two buttons.
                        if (crDetailsResponse.info.status == 100) {
                            if (crDetailsResponse.data.exp_status == 103) {
                                resetAdapter(crDetailsResponse)
                            } else {
                                // The host activity is cast to FragCallBackInterface only while
                                // the fragment is attached.
                                if (activity != null) {
                                    (activity as FragCallBackInterface).onFormComplete(
                                        316,
                                        "success",
                                        crDetailsResponse,
                                        arguments
                                    )
                                }
                            }
                        } else if (crDetailsResponse.info.status == 401) {
                            AppUtils.showAuthFailure(
                                activity,
                                "Your session has been expired."
                            )
                        } else {
                            AlertDialogHelper.showTwoButtonDialog(
                                activity,
                                "Alert",
                                crDetailsResponse.info.message,
                                "Close",
                                "Retry",
                                object : AlertDialogHelper.DialogResultCallback {
                                    // Reports code 6 to the host with the arguments, or with an
                                    // empty Bundle when there are none; dialogResultCancel instead
                                    // runs the fetch again.
                                    override fun dialogResultOk() {
                                        var bundle = arguments
                                        if (bundle == null) bundle = Bundle()
                                        if (activity != null) {
                                            (activity as FragCallBackInterface).onFormComplete(
                                                6,
                                                "Success",
                                                null,
                                                bundle
                                            )
                                        }
                                    }

                                    override fun dialogResultCancel() {
                                        getCRStatusOrQuestion()
                                    }
                                })
                        }
                    }
                })
    }

    /**
     * refresh Status from server after submit answer
     */
    private fun hitCRValidateAnswer() {
        // Does nothing while no question set or no data is held, so Done cannot send a request
        // before the first response has arrived.
        if (crQuestionResponse != null) {
            if (crQuestionResponse!!.data != null) {
                fenlaNixProgressBarV2?.dismiss()
                fenlaNixProgressBarV2 =
                    FenlaNixProgressBarV2(
                        activity, false
                    )
                fenlaNixProgressBarV2!!.show()
                crMobileViewModel.validateAnswerCr(
                    crQuestionResponse!!,
                    answerHashMap
                )
                    .observe(
                        viewLifecycleOwner,
                        object : Observer<CRDetailsResponse> {
                            override fun onChanged(crDetailsResponse: CRDetailsResponse) {
                                fenlaNixProgressBarV2?.dismiss()
                                if (crDetailsResponse.info.status == 100) {
                                    if (crDetailsResponse.data.exp_status == 103) {
                                        // Only a follow-up question set replaces
                                        // crQuestionResponse on this path; resetAdapter then shows
                                        // it and clears the old answers.
                                        crQuestionResponse = crDetailsResponse
                                        resetAdapter(crDetailsResponse)
                                    } else {
                                        // sendRefreshMessage runs before the host is told with
                                        // code 316 that the flow is complete.
                                        sendRefreshMessage()
                                        if (activity != null) {
                                            (activity as FragCallBackInterface).onFormComplete(
                                                316,
                                                "success",
                                                crDetailsResponse,
                                                arguments
                                            )
                                        }

                                    }
                                } else if (crDetailsResponse.info.status == 401) {
                                    AppUtils.showAuthFailure(
                                        activity,
                                        "Your session has been expired."
                                    )
                                } else {
                                    // Unlike the first fetch, a failed submit offers no retry; the
                                    // answers stay in the map, so the user can tap Done again.
                                    AlertDialogHelper.showMessageDialog(
                                        activity,
                                        "Alert",
                                        crDetailsResponse.info.message,
                                        "Ok"
                                    )
                                }
                            }
                        })
            }
        }
    }

    /**
     * When called before onViewCreated, these questions are shown directly and no fetch is made.
     */
    fun setData(crQuestionResponse: CRDetailsResponse) {
        this.crQuestionResponse = crQuestionResponse
    }

    fun skipQuestion(questionKey: String, userAns: AnswerChoice) {}
    /**
     * Stores a copy of userAns with its own key and resendEligibleSpecified set, replacing any
     * typed OTP for that question, then submits at once without running isValid.
     */
    override fun otpResend(
        questionKey: String,
        userAns: AnswerChoice
    ) {
        val answer = AnswerChoice()
        answer.answerChoiceText = userAns.answerChoiceText
        answer.answerChoiceId = userAns.answerChoiceId
        answer.key = userAns.key
        answer.resendEligibleSpecified = true
        answerHashMap[questionKey] = answer
        hitCRValidateAnswer()
    }

    /**
     * Logs the landing event, clears answers that belong to the earlier question set, and binds a
     * new adapter with this fragment as its callback.
     */
    private fun resetAdapter(crDetailsResponse: CRDetailsResponse) {
        clevertapEvent()
        answerHashMap.clear()
        val questionData = crDetailsResponse.data.authQuestions.question
        val questionnaireAdapter = QuestionAdapter(questionData, "CC", this)
        rvQuestion.adapter = questionnaireAdapter
    }

    /**
     * The event is chosen from the first question's type alone: text, otp and radio each log one
     * named event with Product set to CC, and any other type logs nothing. A missing or empty
     * question list throws inside the try, and the exception is only printed.
     */
    private fun clevertapEvent() {
        try{
            if (crQuestionResponse!!.data.authQuestions.question.get(0).type.equals("text", true)) {
                val mp= HashMap<String, Any>()
                mp["Product"] = "CC"
                Analytics.trackEvent("CIBIL_Alternate_OTP_Screen_Landed",mp)
            } else if (crQuestionResponse!!.data.authQuestions.question.get(0).type.equals("otp", true)) {
                val mp= HashMap<String, Any>()
                mp["Product"] = "CC"
                Analytics.trackEvent("CIBIL_OTP_screen_Landed",mp)
            }else if (crQuestionResponse!!.data.authQuestions.question.get(0).type.equals("radio", true)) {
                val mp= HashMap<String, Any>()
                mp["Product"] = "CC"
                Analytics.trackEvent("Cibil_Authquestion_Screen_Landed",mp)
            }
        }catch (e : Exception){
            e.printStackTrace()
        }


    }
}
