/*
 * Shows the credit-report questions returned through CreditReportViewModel and sends the user's
 * answers back, repeating until a response arrives that carries no question. onCreateView injects
 * and inflates, then onActivityCreated obtains the view models, binds the views and makes the
 * first request. Each of the three request methods observes the returned LiveData and handles it
 * the same way: status 401 shows an auth failure, 500 shows a dialog, a response with a question
 * redraws the question views, and any other response goes to the host activity through
 * onFormComplete. The redraw path fills questionRequestData and questionViews, and the Done button
 * submits both.
 */
package com.fenlanix.android.plRevamp.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.components.TVRobotoMediam
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditReport.BaseFragmentCR
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponseData
import com.fenlanix.android.model.creditscoreapplication.Questionnaire
import com.fenlanix.android.model.creditscoreapplication.QuestionnaireRequest
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection
import unnamed.Analytics
import unnamed.AppUtils
import unnamed.CreditReportViewModel
import com.fenlanix.android.base.FragCallBackInterface
import androidx.lifecycle.Observer
import unnamed.PLViewModel
import unnamed.PlConstants
import unnamed.PrefsUtil
import unnamed.QuestionView
import unnamed.ViewModelFactory

/**
 * Also acts as the dagger-android injector holder, so objects that look up this fragment as their
 * HasAndroidInjector are injected from the dispatching injector below.
 */
class ExperianQuestionnaireFragment : BaseFragmentCR(), HasAndroidInjector{
    companion object

    private lateinit var viewModel: CreditReportViewModel
    private lateinit var plViewModel: PLViewModel
    private lateinit var rootView: View
    private lateinit var llQuestionSection: LinearLayout
    private lateinit var btDone: Button
    /**
     * Latest response from any of the three requests. Each observer overwrites it before deciding
     * whether to redraw or finish.
     */
    private var crResponse: CRDetailsResponse? = null
    /**
     * One QuestionView per option set of the current question. initialization creates the list,
     * and it is cleared before each redraw, so isValid and submission only ever see the views of
     * the question on screen.
     */
    private var questionViews: ArrayList<QuestionView>? = null
    /**
     * Rebuilt by setData on every redraw and sent unchanged, apart from the answers, by
     * hitCRValidateAnswer.
     */
    private lateinit var questionRequestData: QuestionnaireRequest
    /**
     * Only one progress bar is kept: each request dismisses the previous one before creating and
     * showing a new one, and each observer dismisses it when data arrives.
     */
    private var progressBar: FenlaNixProgressBarV2? = null
    private var userSession: PrefsUtil? = null

    @Inject
    lateinit var plConstants: PlConstants

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    /**
     * This value is also passed as the screen key to getCRStatusOrQuestion and getScreenDetails,
     * so changing it changes those requests too.
     */
    override fun getScreenName(): String {
        return "FragExperianQuestionnaire"
    }

    /**
     * The result is true only if every QuestionView reports a selected answer, and the loop stops
     * at the first view that does not. An empty list yields true. A null list throws, which is
     * only possible before initialization has run.
     */
    override fun isValid(): Boolean {
        var isValid = true
        for (questionOptionView in questionViews!!) {
            isValid = questionOptionView.isAnswerSelected()
            if (!isValid) {
                break
            }
        }
        return isValid
    }

    /**
     * This must run before any response is handled, because the observers use llQuestionSection
     * and questionViews with non-null assertions.
     */
    override fun initialization(rootView: View) {
        questionViews = ArrayList()
        llQuestionSection = rootView.findViewById(R.id.llQuestionSection)
        rootView.findViewById<TVRobotoMediam>(R.id.tvUserName).setText(PrefsUtil.getInstance(context).getDisplayName())
        btDone = rootView.findViewById(R.id.btDone)
        sendRefreshMessage()
    }


    /**
     * The order matters: view models are created first, then views are bound, and only then is the
     * first request made, since its observer touches those views. The click listener is attached
     * last.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            viewModelProvidersFactory
        )[CreditReportViewModel::class.java]
        plViewModel = ViewModelProvider(this, viewModelProvidersFactory)[PLViewModel::class.java]
        initialization(rootView)
        plViewModel.setCurrentStepPosition(1)
        getCRStatusOrQuestion()

        btDone.setOnClickListener { view -> onDoneClicked(view) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AndroidSupportInjection.inject(this)
        rootView = inflater.inflate(R.layout.experian_questionnaire_fragment, container, false)
        return rootView
    }

    /**
     * Nothing is sent while any option set is unanswered. When all sets are answered, the button
     * label is logged as the analytics event's third argument before submitting.
     */
    private fun onDoneClicked(view: View) {
        if (isValid()) {
            Analytics.trackEvent("AddQue", "Main", btDone.text.toString(), null)
            hitCRValidateAnswer()
        }
    }

    /**
     * The request is replaced on every call. When payload is null, the new request keeps its
     * defaults and none of the ids, cookie or decrypt data are copied. Otherwise it takes the
     * question ids and hit ids from the payload, the cookie and decryptData from the response, and
     * a fixed device_type.
     */
    fun setData(questionnaire: CRDetailsResponseData) {
        val crScreenPayload = questionnaire.payload
        questionRequestData = QuestionnaireRequest()
        if (crScreenPayload != null) {
            questionRequestData.f1Dt = crScreenPayload.questionToCustomer.f1Dt
            questionRequestData.f2Dt = crScreenPayload.questionToCustomer.f2Dt
            questionRequestData.qid = crScreenPayload.questionToCustomer.qid
            questionRequestData.responseJson = crScreenPayload.responseJson
            questionRequestData.stg2Id = crScreenPayload.stg2Id
            questionRequestData.stgOneHitId = crScreenPayload.stgOneHitId
            questionRequestData.stgTwoHitId = crScreenPayload.stgTwoHitId
            questionRequestData.cookievalue = questionnaire.cookie
            questionRequestData.DecryptKey = questionnaire.decryptData
            questionRequestData.device_type = "A"
        }
    }

    //*****Experian API starts here*****************
    private fun getCRStatusOrQuestion() {
        progressBar?.dismiss()
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        viewModel.getCRStatusOrQuestion(requireArguments(), getScreenName())
            .observe(viewLifecycleOwner, object : Observer<CRDetailsResponse> {
                override fun onChanged(crDetailsResponse: CRDetailsResponse) {
                    progressBar?.dismiss()
                    // A detached fragment has no activity, so in that case the response is dropped
                    // without any UI work.
                    if (activity != null) {
                        if (crDetailsResponse.info.status == 401) {
                            AppUtils.showAuthFailure(activity, crDetailsResponse.info.message)
                        } else if (crDetailsResponse.info.status == 500) {
                            AlertDialogHelper.showMessageDialog(
                                context,
                                "Alert",
                                crDetailsResponse.info.message,
                                "Ok"
                            )
                        } else {
                            crResponse = crDetailsResponse
                            // Any missing link in data, payload or questionToCustomer counts as
                            // there being no further question, which leads to onFormComplete.
                            if (crResponse != null && crResponse!!.data != null && crResponse!!.data.payload != null && crResponse!!.data.payload.questionToCustomer != null) {
                                // Old views are removed and the list is cleared before redrawing,
                                // so answers from the previous question are not validated or
                                // submitted again.
                                if (llQuestionSection.childCount > 0) {
                                    llQuestionSection.removeAllViews()
                                }
                                questionViews!!.clear()
                                crResponse!!.data.cr_source
                                setData(crResponse!!.data)
                                makeQuestionOptionView(crResponse!!.data.payload.questionToCustomer)
                            } else {
                                (activity as FragCallBackInterface).onFormComplete(
                                    plConstants.getFormId(),
                                    "Success",
                                    crResponse,
                                    arguments ?: Bundle()
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * Sends the current questionRequestData together with the answer views. Unlike the first
     * request, this passes arguments as it is, which may be null.
     */
    private fun hitCRValidateAnswer() {
        progressBar?.dismiss()
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar?.show()
        viewModel.submitQuestionnaire(questionRequestData, questionViews, arguments)
            .observe(
                viewLifecycleOwner,
                object : Observer<CRDetailsResponse> {
                    override fun onChanged(crDetailsResponse: CRDetailsResponse) {
                        progressBar?.dismiss()
                        if (activity != null) {
                            if (crDetailsResponse.info.status == 401) {
                                AppUtils.showAuthFailure(activity, crDetailsResponse.info.message)
                            } else if (crDetailsResponse.info.status == 500) {
                                AlertDialogHelper.showMessageDialog(
                                    context,
                                    "Alert",
                                    crDetailsResponse.info.message,
                                    "Ok"
                                )
                            } else {
                                crResponse = crDetailsResponse
                                if (crResponse != null && crResponse!!.data != null && crResponse!!.data.payload != null && crResponse!!.data.payload.questionToCustomer != null) {
                                    if (llQuestionSection.childCount > 0) {
                                        llQuestionSection.removeAllViews()
                                    }
                                    questionViews!!.clear()
                                    setData(crResponse!!.data)
                                    makeQuestionOptionView(crResponse!!.data.payload.questionToCustomer)
                                } else {
                                    // A 102 status that canRetry allows triggers a fresh screen
                                    // fetch, and the early return skips onFormComplete. A 102
                                    // status without retry falls through and completes like any
                                    // other status.
                                    if (crResponse!!.info.status == 102) {
                                        if (crResponse!!.info.canRetry()) {
                                            hitRetryApi()
                                            return
                                        }
                                    }
                                    (activity as FragCallBackInterface).onFormComplete(
                                        plConstants.getFormId(),
                                        "Success",
                                        crResponse,
                                        arguments ?: Bundle()
                                    )
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Refetches screen details after a retryable 102. The handling matches getCRStatusOrQuestion,
     * with no further retry branch, so a 102 here goes straight to onFormComplete.
     */
    private fun hitRetryApi() {
        progressBar?.dismiss()
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar?.show()
        viewModel.getScreenDetails(getScreenName(), arguments)
            .observe(viewLifecycleOwner, object : Observer<CRDetailsResponse> {
                override fun onChanged(crDetailsResponse: CRDetailsResponse) {
                    progressBar?.dismiss()
                    if (activity != null) {
                        if (crDetailsResponse.info.status == 401) {
                            AppUtils.showAuthFailure(activity, crDetailsResponse.info.message)
                        } else if (crDetailsResponse.info.status == 500) {
                            AlertDialogHelper.showMessageDialog(
                                context,
                                "Alert",
                                crDetailsResponse.info.message,
                                "Ok"
                            )
                        } else {
                            crResponse = crDetailsResponse
                            if (crResponse != null && crResponse!!.data != null && crResponse!!.data.payload != null && crResponse!!.data.payload.questionToCustomer != null) {
                                if (llQuestionSection.childCount > 0) {
                                    llQuestionSection.removeAllViews()
                                }
                                questionViews!!.clear()
                                setData(crResponse!!.data)
                                makeQuestionOptionView(crResponse!!.data.payload.questionToCustomer)
                            } else {
                                (activity as FragCallBackInterface).onFormComplete(
                                    plConstants.getFormId(),
                                    "Success",
                                    crResponse,
                                    arguments ?: Bundle()
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * Splits the question text into one label per option set. The split into two labels happens
     * only when optionSet2 is non-empty. For example, "Which bank? Which city?" becomes "Which
     * bank?" and " Which city?". With optionSet2 empty, "Which bank?" stays as the single label
     * "Which bank", without a question mark.
     */
    private fun makeQuestionOptionView(questionToCustomer: Questionnaire) {
        val question = questionToCustomer.question
        // Kotlin's split keeps trailing empty strings, so they are dropped here. For example,
        // "Which bank? Which city?" gives "Which bank", " Which city".
        var questions: Array<String?> = question.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (questionToCustomer.optionSet2 != null && questionToCustomer.optionSet2.size > 0) {
            // The second part must be longer than one character after trimming to count as a real
            // question. Otherwise the text is tried again, split on periods.
            if (questions.size > 1 && questions[1]!!.trim { it <= ' ' }.length > 1) {

                // the string holds two questions,
                // so split it into two
                questions[0] = questions[0]!!.replace(
                    "\\?",
                    ""
                )
                questions[0] = questions[0] + "?"
                questions[1] = questions[1]!!.replace(
                    "\\?",
                    ""
                )
                questions[1] = questions[1] + "?"
            } else {
                val question = questionToCustomer.question

                // For example, "Select bank. Select city" becomes "Select bank?" and " Select
                // city?". When no usable second part exists, both sets get the whole question text
                // as their label.
                questions = question.split("\\.".toRegex()).toTypedArray()
                if (questions.size > 1 && questions[1]!!.trim { it <= ' ' }.length > 1) {
                    questions[0] = questions[0] + "?"
                    questions[1] = questions[1]!!.replace("\\?".toRegex(), "")
                    questions[1] = questions[1] + "?"
                } else {
                    questions = arrayOf(
                        questionToCustomer.question, questionToCustomer.question
                    )
                }
            }
        }
        // Index 0 uses optionSet1 and every later index uses optionSet2. The error texts number
        // the sets from 1, giving "set-1" and "set-2".
        for (i in questions.indices) {
            val optionSet =
                if (i == 0) questionToCustomer.optionSet1 else questionToCustomer.optionSet2
            val questionOptionView = QuestionView(
                llQuestionSection, questions[i], optionSet, "R"
            )
            questionOptionView.setErrorMessage("Please select your answer of set-" + (i + 1))
            questionViews!!.add(questionOptionView)
        }
    }

}
