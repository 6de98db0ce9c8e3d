/*
 * Shows a list of authentication questions (text, otp or radio types) in a RecyclerView, gathers
 * the user's answers through adapter callbacks, checks them and submits them through the view
 * model. The questions come either from a JSON "response_data" argument or from a status fetch
 * when the view is created. A response with status 100 and exp_status 103 rebuilds the list and
 * clears the answers. Any other status-100 result is handed to the hosting activity's
 * onFormComplete, 401 shows a session-expired notice, and other statuses show a dialog. The
 * validation, submit and analytics steps all read the shared crQuestionResponse.
 */
package com.fenlanix.android.mobilenumberCr.viewFragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditReport.BaseFragmentCR
import com.fenlanix.android.creditReport.responseModel.AnswerChoice
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse
import com.fenlanix.android.mobilenumberCr.Model.CRQuestionnaireCibilViewModel
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import unnamed.Analytics
import unnamed.AppUtils
import unnamed.FormCompleteListener
import com.fenlanix.android.base.FragCallBackInterface
import dagger.android.support.AndroidSupportInjection
import unnamed.QuestionAdapter
import unnamed.QuestionnaireCallback
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

/**
 * Acts as the QuestionnaireCallback for QuestionAdapter, which receives this fragment in
 * resetAdapter and reports answer entry and OTP resend requests back to it.
 */
class FragQuestionnaireCibil : BaseFragmentCR() , FormCompleteListener, QuestionnaireCallback
{
    private lateinit var rvQuestion: RecyclerView
    // Holds the question set now on screen. setData and every status fetch replace it. A validate
    // response replaces it only when that response carries new questions.
    private var crQuestionResponse: CRDetailsResponse? = null
    private var progressBar: FenlaNixProgressBarV2? = null
    // Parsed only from the "response_data" argument, then copied into crQuestionResponse through
    // setData.
    private var responseData : CRDetailsResponse? = null
    private var userSessionManager: UserSessionManager? = null
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory
    private lateinit var crMobileViewModel: CRQuestionnaireCibilViewModel
    // Maps a question key to the answer entered for it. The AnswerChoice.key field carries the
    // typed text, the OTP or the selection. resetAdapter empties the map whenever a new question
    // set is shown.
    private val answerHashMap: HashMap<String, AnswerChoice> = HashMap()
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    // Chooses the analytics event from the type of the first question only. A null data field or
    // an empty list throws, and the catch block prints that exception.
    fun clevertapEvent(){
        try {
            if (crQuestionResponse?.data!!.authQuestions.question.get(0).type.equals("text",true)){
                val body: MutableMap<String, Any> = HashMap()
                body["Product"] = "CR"
                Analytics.logEvent("CIBIL_Alternate_OTP_Screen_Landed",body)
            }else if (crQuestionResponse?.data!!.authQuestions.question.get(0).type.equals("otp",true)){
                val body: MutableMap<String, Any> = HashMap()
                body["Product"] = "CR"
                Analytics.logEvent("CIBIL_OTP_screen_Landed",body)
            }else if (crQuestionResponse?.data!!.authQuestions.question.get(0).type.equals("radio",true)){
                val body: MutableMap<String, Any> = HashMap()
                body["Product"] = "CR"
                Analytics.logEvent("Cibil_Authquestion_Screen_Landed",body)
            }
        }catch (ex : Exception){
            ex.printStackTrace()
        }
    }
    fun getCRStatusOrQuestion() {
        // Dismisses any progress bar that is still showing before creating a new one, so that
        // repeated calls do not stack spinners.
        progressBar?.dismiss()
        progressBar = FenlaNixProgressBarV2(activity,false)
        progressBar!!.show()
        crMobileViewModel.getCRStatusOrQuestion(
            arguments, screenName
        ).observe(
            this.viewLifecycleOwner,

            { response: CRDetailsResponse ->
                progressBar!!.dismiss()
                crQuestionResponse = response
                // When status is 100, exp_status 103 means there are further questions to show.
                // Any other exp_status ends the flow with a success callback.
                if (response.info!!.status == 100) {
                    if (response?.data!!.exp_status === 103 ) {
                        resetAdapter(response)
                    } else {
                        sendRefreshMessage()
                        // Casts the activity to FragCallBackInterface, so a host activity that
                        // does not implement it fails with a ClassCastException.
                        if (activity != null) (activity as FragCallBackInterface).onFormComplete(
                            response!!.data?.exp_status!!,
                            "success",
                            response, arguments
                        )
                    }
                }
                else if (response.info!!.status == 401) {
                    AppUtils.showAuthFailure(
                        activity,
                        "Your session has been expired."
                    )
                }
                else {
                    // On an unexpected status, RetryDialogListener chooses between completing with
                    // code 7 and fetching the status again.
                    AlertDialogHelper.showTwoButtonDialog(activity,
                        "Alert",
                        response!!.info.message,"Close","Retry",
                        RetryDialogListener(this,response)
                    )
                }
            }
        )
    }



    override fun getScreenName(): String {
        return "FragQuestionnaireCibil"
    }
    // Returns without doing anything when there is no question data. The snapshot in
    // crQuestionResponseTmp fixes which question set is submitted with the current answers.
    fun hitCRValidateAnswer() {
        if (crQuestionResponse == null || crQuestionResponse!!.data == null) return
        progressBar?.dismiss()
        progressBar = FenlaNixProgressBarV2(activity,false)
        progressBar!!.show()
        val crQuestionResponseTmp = crQuestionResponse
        crMobileViewModel.validateAnswerCr(crQuestionResponseTmp!!, answerHashMap)
            .observe(this.viewLifecycleOwner,
                { response: CRDetailsResponse ->
                    progressBar?.dismiss()
                    if (response!!.info!!.status == 100) {
                        // A new question set is taken only when authQuestions is present.
                        // Otherwise the old set stays in crQuestionResponse while the flow
                        // completes.
                        if (response!!.data?.exp_status === 103 && response!!.data?.authQuestions != null) {
                            crQuestionResponse = response
                            resetAdapter(response)
                        } else {
                            sendRefreshMessage()
                            if (activity != null) (activity as FragCallBackInterface).onFormComplete(
                                response!!.data?.exp_status!!,
                                "success",
                                response, arguments
                            )
                        }
                    } else if (response!!.info!!.status == 401) {
                        AppUtils.showAuthFailure(
                            activity,
                            "Your session has been expired."
                        )
                    } else {
                        // Unlike the fetch path, this error offers no retry button. The user can
                        // press Done again to resubmit the same answers.
                        AlertDialogHelper.showMessageDialog(
                            activity,
                            "Alert", response!!.info.message, "Ok"
                        )
                    }
                })
    }

    override fun initialization(rootView: View) {
        rvQuestion = rootView.findViewById(R.id.rvQuestion)
        val llm = LinearLayoutManager(context)
        rvQuestion.layoutManager = llm
        rvQuestion.isNestedScrollingEnabled = false
        rvQuestion.isFocusable = false
        // 0 is the touch input type
        rvQuestion.hasNestedScrollingParent(0)
        val tvUserName: TvOpenSansSemiBold = rootView.findViewById(R.id.tvUserName)
        tvUserName.text = UserSessionManager.getInstance(context).displayName
        val btDone: TvOpenSansSemiBold = rootView.findViewById(R.id.btDone)
        // Submits only after isValid passes. isValid shows its own dialog for the first problem it
        // finds.
        btDone.setOnClickListener(View.OnClickListener {
            if (isValid()) {
                Analytics.trackEvent("AddQue", "Main", btDone.text.toString(),null)
                hitCRValidateAnswer()
            }
        })
    }

    // Returns true when there is nothing to check, meaning no response, data, authQuestions or
    // question list. It stops at the first failing question. For example, with one otp question
    // "q1" and no entry in answerHashMap, it shows "Please enter OTP" and returns false. With
    // "12345" stored for q1, isValidOTP rejects the length.
    override fun isValid(): Boolean {
        if (crQuestionResponse == null) return true
        if (crQuestionResponse!!.data == null) return true
        if (crQuestionResponse!!.data.authQuestions == null) return true
        if (crQuestionResponse!!.data.authQuestions.question == null) return true
        val lstQuestion = crQuestionResponse!!.data.authQuestions.question
        for (obj in lstQuestion) {

            if (!answerHashMap.containsKey(obj.key)) {
                if (obj.type.equals("text", true)
                ) {
                    AlertDialogHelper.showMessageDialog(
                        context,
                        "Alert",
                        "Please enter alternative mobile number", "Ok"
                    )
                } else if (obj.type.equals("otp", true)
                ) {
                    AlertDialogHelper.showMessageDialog(
                        context,
                        "Alert",
                        "Please enter OTP", "Ok"
                    )
                } else {
                    AlertDialogHelper.showMessageDialog(
                        context,
                        "Alert",
                        "Please select the answer of above question(s)", "Ok"
                    )
                }
                return false
            } else {
                // An answered radio question passes without further checks. Only text and otp
                // answers are checked for format.
                if (obj.type.equals("text", true)
                ) {
                    val mobile: String =
                        answerHashMap.get(obj.key)!!.key
                    if (!isValidMobile(mobile)) {
                        return false
                    }
                } else if (obj.type.equals("otp", true)
                ) {
                    val otp: String =
                        answerHashMap.get(obj.key)!!.key
                    if (!isValidOTP(otp)) {
                        return false
                    }
                }
            }
        }
        return true
    }

    // Checks the value for emptiness first, then with AppUtils.isValidPhone. Each failure shows
    // its own dialog before returning false.
    fun isValidMobile(mobile: String): Boolean {
        return if (TextUtils.isEmpty(mobile)) {
            AlertDialogHelper.showMessageDialog(
                context,
                "Alert",
                "Please enter alternative mobile number", "Ok"
            )
            false
        } else if (!AppUtils.isValidPhone(mobile)) {
            AlertDialogHelper.showMessageDialog(
                context,
                "Alert", getString(R.string.invalid_number), "Ok"
            )
            false
        } else {
            true
        }
    }

    // Only the length is checked, so "12ab56" passes because it has six characters.
    fun isValidOTP(otp: String): Boolean {
        return if (TextUtils.isEmpty(otp)) {
            AlertDialogHelper.showMessageDialog(
                context,
                "Alert", "Please enter OTP", "Ok"
            )
            false
        } else if (otp.length != 6) {
            AlertDialogHelper.showMessageDialog(
                context,
                "Alert",
                "Please enter the 6 digit OTP code sent to your alternative number", "Ok"
            )
            false
        } else {
            true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection runs before the view exists, so viewModelProvidersFactory is set by the time
        // onViewCreated reads it.
        AndroidSupportInjection.inject(this)
        return inflater.inflate(R.layout.fragment_questionnaire_cibil, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Analytics.trackScreen(activity, screenName)
        // The view model must be ready before the submit or fetch paths below run. initialization
        // must also run first, because resetAdapter needs rvQuestion.
        crMobileViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(
            CRQuestionnaireCibilViewModel::class.java
        )
        initialization(view)
        if (arguments != null && requireArguments().containsKey("response_data")
        ) {
            val response = requireArguments().getString("response_data")
            val gson = Gson()
            responseData =
                gson.fromJson(response, CRDetailsResponse::class.java)
            setData(responseData!!)
        }
        // Questions supplied through the argument, with a non-empty list, are shown directly
        // without a server call. Every other case fetches them.
        if (crQuestionResponse != null && crQuestionResponse!!.data != null && crQuestionResponse!!.data.authQuestions != null && crQuestionResponse!!.data.authQuestions.question != null && crQuestionResponse!!.data.authQuestions.question.size != 0) {
            resetAdapter(crQuestionResponse)
        } else {
           getCRStatusOrQuestion()
        }
    }

    // Copies the user's answer, marks it eligible for resend and stores it under the question key.
    // It then submits at once, bypassing isValid.
    override fun otpResend(questionKey: String, userAns: AnswerChoice) {
        val answerChoice = AnswerChoice()
        answerChoice.answerChoiceText = userAns.answerChoiceText
        answerChoice.answerChoiceId = userAns.answerChoiceId
        answerChoice.key = userAns.key
        answerChoice.resendEligibleSpecified = true
        answerHashMap[questionKey] = answerChoice
        hitCRValidateAnswer()
    }

    override fun questionAnswerSelection(questionKey: String, userAnswer: String, userAns: AnswerChoice) {
        // Clearing the input removes the entry, so isValid treats the question as unanswered
        // again.
        if (TextUtils.isEmpty(userAnswer)) {
            if (answerHashMap.containsKey(questionKey)) {
                answerHashMap.remove(questionKey)
            }
        } else {
            val answerChoice = AnswerChoice()
            answerChoice.answerChoiceText = userAns.answerChoiceText
            answerChoice.answerChoiceId = userAns.answerChoiceId
            // The typed or selected answer goes into key, rather than userAns.key. isValid and the
            // submit both read the answer from that field.
            answerChoice.key = userAnswer
            answerHashMap[questionKey] = answerChoice
        }
    }


    // Requires response, data and authQuestions to be non-null. Old answers are dropped because
    // their keys belong to the previous question set, and a new adapter is bound with this
    // fragment as its callback.
    fun resetAdapter(response: CRDetailsResponse?) {
        clevertapEvent()
        answerHashMap.clear()
        val lstQuestion = response!!.data.authQuestions.question
        val adapter = QuestionAdapter(lstQuestion, "CR", this)
        rvQuestion.adapter = adapter
    }

    // Only stores the response and does not rebuild the list. onViewCreated decides afterwards
    // whether to show it or fetch.
    fun setData(crQuestionResponse: CRDetailsResponse) {
        this.crQuestionResponse = crQuestionResponse
    }

}
