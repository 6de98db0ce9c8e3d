/*
 * Runs the security-question step of a credit report flow: it fetches the current state or
 * question, turns the question text into one or two answer groups, submits the chosen answers and
 * passes the final response to the host activity. Control starts in onActivityCreated with
 * getCRStatusOrQuestion, moves to hitCRValidateAnswer when Done is tapped, and goes to hitRetryApi
 * for a fresh question when the server allows it. All three network callbacks handle results the
 * same way: 401 ends the session, 500 shows an alert, and a response that carries a question
 * rebuilds the request through setData and the views through makeQuestionOptionView. Any other
 * response is forwarded with code 316, except that after a submission status 102 with canRetry
 * first triggers a retry. The response, questionRequestData and questionObjList fields are shared
 * state, and each rebuild replaces them.
 */
package com.fenlanix.android.ccStepper.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider

import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.viewmodels.CCExperianQuestionnaireViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCViewModel
import com.fenlanix.android.components.TVInterSemiBold
import com.fenlanix.android.creditReport.BaseFragmentCR
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponseData
import com.fenlanix.android.model.creditscoreapplication.Questionnaire
import com.fenlanix.android.model.creditscoreapplication.QuestionnaireRequest
import com.fenlanix.android.model.creditscoreapplication.QuestionnaireResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector

import java.util.ArrayList

import javax.inject.Inject

import unnamed.Analytics
import dagger.android.support.AndroidSupportInjection
import unnamed.AppUtils
import dagger.android.HasAndroidInjector
import unnamed.QuestionView
import androidx.lifecycle.Observer
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.PrefsUtil
import unnamed.ViewModelFactory

/**
 * Shows the credit report security questions, sends the chosen answers, and reports the outcome to
 * the host activity. The host activity must implement FragCallBackInterface, or the casts before
 * onFormComplete throw.
 */
class CCExperianQuestionnaireFragment: BaseFragmentCR(), HasAndroidInjector {

    /**
     * One progress bar at a time; every network call dismisses the previous one before creating
     * and showing a new one, so two bars never stack.
     */
    private var fenlaNixProgressBarV2: FenlaNixProgressBarV2? = null


    @Inject
    lateinit var prefsUtil: PrefsUtil

    /**
     * Builds both view models in onActivityCreated, so injection in onCreateView must have run
     * before that point.
     */
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    private lateinit var rootView: View


    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Rebuilt by setData for each received question; until then it is uninitialized, and tapping
     * Done sends nothing.
     */
    private lateinit var questionRequestData: QuestionnaireRequest
    /**
     * Holds one QuestionView per rendered answer group; isValid checks these views and
     * validateAnswerCr receives them with the request. It is created in initialization, and later
     * code dereferences it with !!.
     */
    private var questionObjList: ArrayList<QuestionView>? = null
    private lateinit var llQuestionSection: LinearLayout
    private lateinit var btDone: TVInterSemiBold
    /**
     * Holds the latest server response; it is handed to the host in onFormComplete.
     */
    private var response:CRDetailsResponse?=null
    private lateinit var viewModel: CCExperianQuestionnaireViewModel
    private lateinit var ccViewModel: CCViewModel

    companion object{

        /**
         * Sets no arguments, yet getCRStatusOrQuestion calls requireArguments, so the caller must
         * attach a Bundle before the fragment's activity is created, or that call throws.
         */
        fun newInstance(): CCExperianQuestionnaireFragment {


            return CCExperianQuestionnaireFragment()
        }
    }

    /**
     * Order matters here: the view models must exist before any call, initialization needs the
     * rootView inflated in onCreateView, and the Done listener depends on the views found by
     * initialization.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelProvidersFactory).get(
            CCExperianQuestionnaireViewModel::class.java
        )
        ccViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(
            CCViewModel::class.java
        )

        initialization(rootView)
        getCRStatusOrQuestion()
        // Submits only when every QuestionView has an answer; otherwise the tap does nothing
        // beyond what isValid triggers in the views.
        btDone.setOnClickListener {
            if (isValid()) {
                Analytics.trackEvent("AddQue","Main",btDone.text.toString(),null)
                hitCRValidateAnswer()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injects before anything else so that the factory and prefs fields are set by the time
        // onActivityCreated uses them.
        AndroidSupportInjection.inject(this)

        rootView=inflater.inflate(R.layout.experian_questionnaire_fragment,container,false)
        return rootView
    }

    override fun onDestroyView() {
        // Observers are bound to viewLifecycleOwner and stop once the view is gone, so a bar still
        // showing from a pending call would never be dismissed without this line.
        fenlaNixProgressBarV2?.dismiss()
        super.onDestroyView()
    }

    override fun initialization(view: View) {
        questionObjList = ArrayList()
        llQuestionSection=view.findViewById(R.id.llQuestionSection)
        val tvUserName: TVInterSemiBold = view.findViewById(R.id.tvUserName)
        // Reads the user name through the PrefsUtil singleton for the current context, not through
        // the injected prefsUtil field.
        tvUserName.text= PrefsUtil.getInstance(context).getUserName()
        btDone=view.findViewById(R.id.btDone)
    }

    private fun getCRStatusOrQuestion(){
        fenlaNixProgressBarV2?.dismiss()
        fenlaNixProgressBarV2 = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBarV2!!.show()
        // Scoped to viewLifecycleOwner, so a result that arrives after the view is destroyed is
        // not delivered.
        viewModel.getCRStatusOrQuestion(requireArguments(),screenName)
            .observe(viewLifecycleOwner, object : Observer<CRDetailsResponse> {
                override fun onChanged(crDetailsResponse: CRDetailsResponse) {
                    fenlaNixProgressBarV2?.dismiss()
                    // Skips all handling when the fragment is detached, because every branch needs
                    // the activity or its context.
                    if(activity!=null) {
                        if (crDetailsResponse.info.status == 401) {
                            AppUtils.handleSessionExpired(activity, crDetailsResponse.info.message)
                        } else if (crDetailsResponse.info.status == 500) {
                            AlertDialogHelper.showMessageDialog(context,
                                "Alert",
                                crDetailsResponse.info.message,
                                "Ok")
                        } else {
                            response = crDetailsResponse
                            // The question is usable only when data, payload and
                            // questionToCustomer are all non-null; any missing level routes the
                            // response to the host instead.
                            if (response!!.data != null && response!!.data.payload != null && response!!.data.payload.questionToCustomer != null) {
                                // Clears the old question views and their objects before
                                // rebuilding, so isValid and the next submit see only the new
                                // question's answers.
                                if (llQuestionSection.childCount > 0)
                                    llQuestionSection.removeAllViews()
                                questionObjList!!.clear()
                                response!!.data.cr_source
                                setData(response!!.getData())
                                makeQuestionOptionView(response!!.getData().payload.getQuestionToCustomer())

                            } else {


                                // Falls back to an empty Bundle so the host always receives a
                                // non-null bundle.
                                val bundle = arguments ?: Bundle()
                                (activity as FragCallBackInterface).onFormComplete(
                                    316,
                                    "Success", response, bundle
                                )

                            }

                        }
                    }
                }
            })
    }
    private fun hitCRValidateAnswer(){
        // The request exists only after setData has run for a received question, so a submit
        // before that is ignored.
        if(::questionRequestData.isInitialized) {
            fenlaNixProgressBarV2?.dismiss()
            fenlaNixProgressBarV2 = FenlaNixProgressBarV2(activity, false)
            fenlaNixProgressBarV2!!.show()
            // Sends the request ids together with the QuestionView list, from which the view model
            // reads the chosen answers.
            viewModel.validateAnswerCr(questionRequestData, questionObjList)
                .observe(viewLifecycleOwner, object : Observer<CRDetailsResponse> {
                    override fun onChanged(crDetailsResponse: CRDetailsResponse) {
                        fenlaNixProgressBarV2?.dismiss()
                        if(activity!=null) {
                            if(crDetailsResponse.info.status==401){
                                AppUtils.handleSessionExpired(activity
                                    ,crDetailsResponse.info.message
                                )
                            }else if(crDetailsResponse.info.status==500){
                                AlertDialogHelper.showMessageDialog(
                                    context,
                                    "Alert",
                                    crDetailsResponse.info.message,
                                    "Ok"
                                )
                            }else {
                                response = crDetailsResponse
                            if (response!!.data != null && response!!.data.payload != null && response!!.data.payload.questionToCustomer != null) {
                                if (llQuestionSection.childCount > 0)
                                    llQuestionSection.removeAllViews()
                                questionObjList!!.clear()
                                setData(response!!.getData())
                                makeQuestionOptionView(response!!.getData().payload.getQuestionToCustomer())

                            } else {
                                // Asks for a new question only when the server reports status 102
                                // and the response allows a retry; otherwise the step ends and the
                                // response goes to the host.
                                if (response!!.info.status == 102 && response!!.info.canRetry()) {
                                    hitRetryApi()
                                } else {
                                    val bundle = arguments ?: Bundle()
                                    (activity as FragCallBackInterface).onFormComplete(
                                        316,
                                        "Success", response, bundle
                                    )
                                }
                            }
                        }
                        }
                    }
                })
        }
    }


    private fun hitRetryApi() {
        fenlaNixProgressBarV2?.dismiss()
        fenlaNixProgressBarV2 = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBarV2!!.show()
        // Unlike the first fetch, this call needs no fragment arguments, only the screen name.
        viewModel.getCRQuestion(screenName)
            .observe(viewLifecycleOwner, object : Observer<CRDetailsResponse> {
                override fun onChanged(crDetailsResponse: CRDetailsResponse) {
                    fenlaNixProgressBarV2?.dismiss()
                    if(activity!=null) {
                        if (crDetailsResponse.info.status == 401) {
                            AppUtils.handleSessionExpired(activity, crDetailsResponse.info.message)
                        } else if (crDetailsResponse.info.status == 500) {
                            AlertDialogHelper.showMessageDialog(context,
                                "Alert",
                                crDetailsResponse.info.message,
                                "Ok")
                        } else {
                            response = crDetailsResponse
                            if (response!!.data != null && response!!.data.payload != null && response!!.data.payload.questionToCustomer != null) {
                                if (llQuestionSection.childCount > 0)
                                    llQuestionSection.removeAllViews()
                                questionObjList!!.clear()
                                setData(response!!.getData())
                                makeQuestionOptionView(response!!.getData().payload.getQuestionToCustomer())

                            } else {


                                val bundle = arguments ?: Bundle()
                                (activity as FragCallBackInterface).onFormComplete(
                                    316,
                                    "Success", response, bundle
                                )

                            }

                        }
                    }
                }
            })
    }

    // Splits the question text into one question per option set, first on '?' and then on '.'
    private fun makeQuestionOptionView(questionnaire: Questionnaire) {
        val question: String = questionnaire.question
        var questionListApp: Array<String?>
        // Trailing empty pieces are dropped, so "Which bank? Which city?" gives ["Which bank", "
        // Which city"].
        questionListApp = question.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // The text is split into two questions only when a second option set exists; otherwise the
        // '?' split is kept as it is.
        if (questionnaire.optionSet2 != null && questionnaire.optionSet2.size > 0) {
            // The second piece must keep more than one character after trimming spaces and control
            // characters to count as a real question; in the example, " Which city" passes, and
            // each piece gets its '?' back.
            if (questionListApp.size > 1 && questionListApp[1]!!.trim { it <= ' ' }.length > 1) {
                questionListApp[0] = questionListApp[0]!!.replace("\\?", "") + "?"
                questionListApp[1] = questionListApp[1]!!.replace("\\?", "") + "?"
            } else {
                // Falls back to sentence splitting: "Pick a bank. Pick a city" becomes "Pick a
                // bank?" and " Pick a city?".
                questionListApp = questionnaire.question.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (questionListApp.size > 1 && questionListApp[1]!!.trim { it <= ' ' }.length > 1) {
                    questionListApp[0] = questionListApp[0] + "?"
                    questionListApp[1] = questionListApp[1]!!.replace("\\?".toRegex(), "") + "?"
                } else {
                    // If neither split gives two questions, both groups show the full question
                    // text.
                    questionListApp = arrayOf(questionnaire.question, questionnaire.question)
                }
            }
        }
        // Pairs the pieces by index with the option sets: index 0 uses optionSet1, and every later
        // index uses optionSet2.
        for (it in questionListApp.indices) {
            val optionSet: ArrayList<String?> =
                if (it == 0) questionnaire.optionSet1 else questionnaire.optionSet2
            val questionViewObj = QuestionView(
                llQuestionSection,
                questionListApp[it], optionSet, "R"
            )
            // The message numbers groups from 1, so the second group reads "set-2".
            questionViewObj.setValidationMessage("Please select your answer of set-" + (it + 1))
            questionObjList!!.add(questionViewObj)
        }
    }

    /**
     * Shows a full-width dialog; Proceed reports code 317 to the host with the current response,
     * and Close only dismisses it.
     */
    private fun showDialogAskUploadDoc() {
        if (activity != null) {
            val dialog = Dialog(requireActivity())
            dialog.setContentView(R.layout.dialog_cr_security_question_form)
            dialog.setCanceledOnTouchOutside(false)
            val layoutParams = WindowManager.LayoutParams()
            val window: Window? = dialog.window
            if (window != null) {
                // Copies the window's current attributes first so that only the width and height
                // below change.
                layoutParams.copyFrom(window.attributes)
            }
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            if (window != null) {
                window.attributes = layoutParams
            }
            val proceedButton = dialog.findViewById<Button>(R.id.proceedButton)
            val closeButton = dialog.findViewById<Button>(R.id.closeButton)
            dialog.show()
            proceedButton.setOnClickListener {
                dialog.dismiss()
                val bundle = arguments ?: Bundle()
                (activity as FragCallBackInterface).onFormComplete(
                    317,
                    "Success", response, bundle
                )
            }
            closeButton.setOnClickListener {
                dialog.dismiss()
            }
        }
    }

    /**
     * Rebuilds questionRequestData from a response; the next submission carries the question ids,
     * hit ids, cookie and decrypt data taken from here.
     */
    fun setData(questionnaire: CRDetailsResponseData) {
        val questionResponse: QuestionnaireResponse? = questionnaire.payload
        // A fresh request is assigned even when the payload is null, which leaves it initialized
        // but with unset fields, so Done can still send it.
        questionRequestData = QuestionnaireRequest()
        if (questionResponse != null) {
            questionRequestData.f1Dt = questionResponse.questionToCustomer.f1Dt
            questionRequestData.f2Dt = questionResponse.questionToCustomer.f2Dt
            questionRequestData.qid = questionResponse.questionToCustomer.qid
            questionRequestData.responseJson = questionResponse.responseJson
            questionRequestData.stg2Id = questionResponse.stg2Id
            questionRequestData.stgOneHitId = questionResponse.stgOneHitId
            questionRequestData.stgTwoHitId = questionResponse.stgTwoHitId
            questionRequestData.cookievalue = questionnaire.cookie
            questionRequestData.DecryptKey = questionnaire.decryptData
            questionRequestData.device_type = "A"

        }
    }
    override fun isValid(): Boolean {

        // Returns false at the first group with no selected answer; an empty list passes.
        for (questionViewObj in questionObjList!!) {
            if (!questionViewObj.isAnswerSelected()) {
                return false
            }
        }
        return true
    }
    /**
     * Also supplies the screenName passed to the status and question calls.
     */
    override fun getScreenName(): String {
        return "FragExperianQuestionnaire"
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

}
