/*
 * Fetches a CRDetailsResponse through CRMobileViewModel and shows its question list in a
 * RecyclerView via QuestionAdapter. The adapter reports each answer back through the
 * QuestionnaireCallback methods, which store it in answerHashMap. The Done button runs isValid and
 * then hitCRValidateAnswer, which sends the reply together with the answers. A reply with
 * exp_status 103 replaces the questions and clears the answers; any other successful reply hands
 * control to the host activity through onFormComplete. crQuestionResponse is the shared state that
 * both network paths write and that isValid and logScreenLanded read.
 */
package com.fenlanix.android.plRevamp.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditReport.BaseFragmentCR
import com.fenlanix.android.creditReport.responseModel.AnswerChoice
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse
import com.fenlanix.android.creditReport.responseModel.QuestionData
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import unnamed.Analytics
import unnamed.AppUtils
import com.fenlanix.android.mobilenumberCr.Model.CRMobileViewModel
import com.fenlanix.android.base.FragCallBackInterface
import dagger.android.support.AndroidSupportInjection
import dagger.android.HasAndroidInjector
import androidx.lifecycle.Observer
import unnamed.PLViewModel
import unnamed.PlConstants
import unnamed.PrefsUtil
import unnamed.QuestionAdapter
import unnamed.QuestionnaireCallback
import unnamed.ViewModelFactory

/**
 * QuestionnaireCallback lets QuestionAdapter report answers back to this fragment;
 * HasAndroidInjector lets Dagger inject child fragments from androidInjector.
 */
class CibilQuestionnaireFragment : BaseFragmentCR(), HasAndroidInjector,
    QuestionnaireCallback {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    @Inject
    lateinit var userSession: PrefsUtil;

    @Inject
    lateinit var plConstants: PlConstants;

    private lateinit var crMobileViewModel: CRMobileViewModel
    lateinit var questionRecycler: RecyclerView
    /**
     * Each network call dismisses the current progress bar before creating a new one, so only one
     * is kept.
     */
    private var progressBar: FenlaNixProgressBarV2? = null
    /**
     * Holds the last reply from either network call. Because it is public, a caller can set it
     * before the view exists, and onViewCreated then renders it instead of fetching.
     */
    var crQuestionResponse: CRDetailsResponse? = null
    /**
     * Maps each answered question's key to one AnswerChoice. isValid treats a missing key as
     * unanswered, and resetAdapter clears the map whenever a new question set is shown.
     */
    private val answerHashMap = java.util.HashMap<String, AnswerChoice>()

    lateinit var plViewModel: PLViewModel
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun getScreenName(): String {
        return "FragQuestionnaireCibil"
    }

    /**
     * Called from onViewCreated after both view models exist. Sets up a vertical list without
     * nested scrolling, and a Done button that calls the server only when isValid passes.
     */
    override fun initialization(rootView: View) {
        questionRecycler = rootView.findViewById(R.id.rvQuestion)
        val layoutManager = LinearLayoutManager(context)
        questionRecycler.layoutManager = layoutManager
        questionRecycler.isNestedScrollingEnabled = false
        questionRecycler.isFocusable = false
        questionRecycler.hasNestedScrollingParent(0)
        var tvUserName: TvOpenSansSemiBold = rootView.findViewById(R.id.tvUserName)
        tvUserName.text = PrefsUtil.getInstance(context).getDisplayName()
        val btDone: TvOpenSansSemiBold = rootView.findViewById(R.id.btDone)
        btDone.setOnClickListener {
            if (isValid()) {
                Analytics.trackEvent("AddQue", "Main", btDone.text.toString(), null)
                hitCRValidateAnswer()
            }
        }
    }

    /**
     * Walks the questions in order, stops at the first problem and shows one dialog for it. A
     * missing answer gets a message chosen by question type. Text answers must pass isValidMobile
     * and otp answers must pass isValidOTP, both reading the typed value from AnswerChoice.key.
     * Other types only need an answer to be present. With no question data at all, it returns
     * true.
     */
    override fun isValid(): Boolean {

        if (crQuestionResponse == null || crQuestionResponse!!.data == null || crQuestionResponse!!.data.authQuestions == null || crQuestionResponse!!.data.authQuestions.question == null)
            return true

        for (question: QuestionData in crQuestionResponse!!.data.authQuestions.question) {
            if (!answerHashMap.containsKey(question.key)) {
                if (question.type.equals("text", true)) {
                    AlertDialogHelper.showMessageDialog(
                        context,
                        "Alert",
                        "Please enter alternative mobile number",
                        "Ok"
                    )
                } else if (question.type.equals("otp", true)) {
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
            }
            if (question.type.equals("text", true)) {
                val enterValue = answerHashMap[question.key]!!.key
                if (!isValidMobile(enterValue)) return false
            } else if (question.type.equals("otp", true)) {
                val enterValue = answerHashMap[question.key]!!.key
                if (!isValidOTP(enterValue)) return false
            }
        }
        return true
    }

    /**
     * Empty input and a number rejected by AppUtils.isValidPhone each get their own dialog; the
     * result is true only when both checks pass.
     */
    private fun isValidMobile(number: String): Boolean {
        return if (TextUtils.isEmpty(number)) {
            AlertDialogHelper.showMessageDialog(
                context,
                "Alert",
                "Please enter alternative mobile number",
                "Ok"
            )
            false
        } else if (!AppUtils.isValidPhone(number)) {
            AlertDialogHelper.showMessageDialog(
                context,
                "Alert",
                getString(R.string.invalid_number),
                "Ok"
            )
            false
        } else {
            true
        }
    }

    /**
     * After the emptiness check only the length is tested: "12345" shows the six-digit message and
     * returns false, while "123456" returns true.
     */
    private fun isValidOTP(number: String): Boolean {
        return if (TextUtils.isEmpty(number)) {
            AlertDialogHelper.showMessageDialog(context, "Alert", "Please enter OTP", "Ok")
            false
        } else if (number.length != 6) {
            AlertDialogHelper.showMessageDialog(
                context,
                "Alert",
                "Please enter the 6 digit OTP code sent to your alternative number",
                "Ok"
            )
            false
        } else {
            true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection runs here, before onViewCreated reads viewModelProvidersFactory and
        // plConstants.
        AndroidSupportInjection.inject(this)
        return inflater.inflate(R.layout.cibil_questionnaire_fragment, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        Analytics.trackScreen(activity, screenName)
        // Both view models are scoped to this fragment, not shared with the host activity or with
        // sibling fragments.
        crMobileViewModel =
            ViewModelProvider(this, viewModelProvidersFactory).get(CRMobileViewModel::class.java)

        plViewModel =
            ViewModelProvider(this, viewModelProvidersFactory).get(PLViewModel::class.java)

        initialization(rootView)

        plViewModel.setCurrentStepPosition(1);

        // A stored reply with at least one question is rendered as it is; a null reply or empty
        // question data triggers a fresh fetch.
        if (crQuestionResponse == null || crQuestionResponse!!.data == null || crQuestionResponse!!.data.authQuestions == null || crQuestionResponse!!.data.authQuestions.question == null || crQuestionResponse!!.data.authQuestions.question.size == 0) {
            getCRStatusOrQuestion()
        } else {
            resetAdapter(crQuestionResponse!!)
        }


    }

    /**
     * An empty answer removes the entry, so isValid reports that question as unanswered again.
     * Otherwise a copy of the choice is stored with key set to the user's value. For example, a
     * typed mobile number is saved in key and later checked by isValidMobile.
     */
    override fun questionAnswerSelection(
        questionKey: String,
        userAnswer: String,
        ans: AnswerChoice
    ) {
        if (TextUtils.isEmpty(userAnswer)) {
            if (answerHashMap.containsKey(questionKey)) {
                answerHashMap.remove(questionKey)
            }
        } else {
            val answer = AnswerChoice()
            answer.answerChoiceText = ans.answerChoiceText
            answer.answerChoiceId = ans.answerChoiceId
            answer.key = userAnswer
            answerHashMap[questionKey] = answer
        }
    }

    /**
     * Stores a copy of the choice flagged resendEligibleSpecified and validates at once, skipping
     * isValid. A resend request therefore reaches the server even when other questions are still
     * unanswered.
     */
    override fun otpResend(questionKey: String, ans: AnswerChoice) {
        val answer = AnswerChoice()
        answer.answerChoiceText = ans.answerChoiceText
        answer.answerChoiceId = ans.answerChoiceId
        answer.key = ans.key
        answer.resendEligibleSpecified = true
        answerHashMap[questionKey] = answer
        hitCRValidateAnswer()
    }

    /**
     * Clears the answers because keys from the previous question set would otherwise count toward
     * the new one. logScreenLanded reads crQuestionResponse, so callers set that field before
     * calling here.
     */
    private fun resetAdapter(response: CRDetailsResponse) {
        logScreenLanded()
        answerHashMap.clear()
        val questionAdapter = QuestionAdapter(response.data.authQuestions.question, "PL", this)
        questionRecycler.adapter = questionAdapter
    }

    /**
     * Shows a progress bar, then observes the view model's reply on the view's lifecycle. Status
     * 100 with exp_status 103 renders the returned questions, and status 100 with any other
     * exp_status completes the step through the host activity. Status 401 shows the
     * session-expired screen. Any other status shows a Close/Retry dialog whose results go to
     * AlertResultListener.
     */
    private fun getCRStatusOrQuestion() {
        progressBar?.dismiss()
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar?.show()
        crMobileViewModel.getCRStatusOrQuestion(arguments, screenName)
            .observe(viewLifecycleOwner, object : Observer<CRDetailsResponse> {
                override fun onChanged(crDetailsResponse: CRDetailsResponse) {
                    progressBar!!.dismiss()
                    // Stored before branching so that resetAdapter and logScreenLanded see this
                    // reply.
                    crQuestionResponse = crDetailsResponse
                    if (crQuestionResponse!!.info.status == 100) {
                        if (crQuestionResponse!!.data.exp_status == 103) {
                            resetAdapter(crQuestionResponse!!)
                        } else {
                            // Skips the hand-off when the fragment is no longer attached to an
                            // activity; the cast expects the host to implement
                            // FragCallBackInterface.
                            if (activity != null) {
                                (activity as FragCallBackInterface).onFormComplete(
                                    plConstants.getFormPageName(),
                                    "success",
                                    crQuestionResponse,
                                    arguments
                                )
                            }
                        }
                    } else if (crQuestionResponse!!.info.status == 401) {
                        AppUtils.showAuthFailure(activity, "Your session has been expired.")
                    } else {
                        AlertDialogHelper.showTwoButtonDialog(
                            activity,
                            "Alert",
                            crQuestionResponse!!.info.message,
                            "Close",
                            "Retry",
                            AlertResultListener(this@CibilQuestionnaireFragment)
                        )
                    }
                }
            })
    }

    /**
     * Sends the current reply and answerHashMap for checking, and applies the same status rules as
     * getCRStatusOrQuestion with three differences. Only a 103 reply replaces crQuestionResponse.
     * A completed step first calls sendRefreshMessage. Other errors show a one-button message with
     * no retry.
     */
    private fun hitCRValidateAnswer() {
        progressBar?.dismiss()
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar?.show()
        if (crQuestionResponse == null)
            return
        if (crQuestionResponse!!.data == null)
            return
        crMobileViewModel.validateAnswer(crQuestionResponse!!, answerHashMap, arguments)
            .observe(viewLifecycleOwner, object : Observer<CRDetailsResponse> {
                override fun onChanged(crDetailsResponse: CRDetailsResponse) {
                    progressBar?.dismiss()
                    if (crDetailsResponse.info.status == 100) {
                        if (crDetailsResponse.data.exp_status == 103) {
                            crQuestionResponse = crDetailsResponse
                            resetAdapter(crDetailsResponse)
                        } else {
                            sendRefreshMessage()
                            if (activity != null) {
                                (activity as FragCallBackInterface).onFormComplete(
                                    plConstants.getFormPageName(),
                                    "success",
                                    crDetailsResponse,
                                    arguments
                                )
                            }
                        }
                    } else if (crDetailsResponse.info.status == 401) {
                        AppUtils.showAuthFailure(activity, "Your session has been expired.")
                    } else {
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

    /**
     * Fires one landing event chosen only by the first question's type (text, otp or radio); any
     * other type sends nothing. The catch absorbs a null reply or an empty question list, either
     * of which throws when index 0 is read.
     */
    fun logScreenLanded() {
        try {
            if (crQuestionResponse!!.data.authQuestions.question[0].type.equals(
                    "text",
                    true
                )
            ) {
                val properties = HashMap<String, Any>()
                properties.put("Product", "PL")
                Analytics.pushEvent("CIBIL_Alternate_OTP_Screen_Landed", properties)
            } else if (crQuestionResponse!!.data.authQuestions.question[0].type.equals(
                    "otp",
                    true
                )
            ) {
                val properties = HashMap<String, Any>()
                properties.put("Product", "PL")
                Analytics.pushEvent("CIBIL_OTP_screen_Landed", properties)
            } else if (crQuestionResponse!!.data.authQuestions.question[0].type.equals(
                    "radio",
                    true
                )
            ) {
                val properties = HashMap<String, Any>()
                properties.put("Product", "PL")
                Analytics.pushEvent("Cibil_Authquestion_Screen_Landed", properties)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gives AlertResultListener, which holds only the fragment instance, a way to rerun the
     * private getCRStatusOrQuestion.
     */
    companion object {
        @JvmStatic
        fun retryCRStatus(cibilQuestionnaireFragment: CibilQuestionnaireFragment) {
            cibilQuestionnaireFragment.getCRStatusOrQuestion()
        }
    }
}
