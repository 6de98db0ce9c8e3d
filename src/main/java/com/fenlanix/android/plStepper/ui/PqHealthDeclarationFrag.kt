/*
 * Shows a list of health-declaration questions fetched through a view model, collects the user's
 * answers and submits them. onViewCreated obtains the view model, loads the fragment arguments,
 * builds the header, list, footer and submit button, and then fetches the questions. The fetched
 * sets are split on isCovidQuestion and merged back into questionSets, the one list shared by the
 * adapter, validation and submission. The adapter reports each answer change to onAnswerChanged,
 * which swaps the button background, and a click runs isValid before submitting. Both the fetch
 * and the submit pass their outcomes to the hosting activity through
 * FragCallBackInterface.onFormComplete.
 */
package com.fenlanix.android.plStepper.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.plStepper.responseModel.HealthDeclarationResponse
import com.fenlanix.android.plStepper.responseModel.HealthDeclarationResponseData
import com.fenlanix.android.plStepper.responseModel.PQHealthDecResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import androidx.core.content.ContextCompat
import unnamed.PrimaryButton
import unnamed.HeaderWidget
import unnamed.HealthDeclarationAdapter
import unnamed.HealthDeclarationViewModel
import dagger.android.support.AndroidSupportInjection
import dagger.android.HasAndroidInjector
import androidx.lifecycle.Observer
import unnamed.PrivacyTextView
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

/**
 * Acts as the Dagger injector host for its children and as the adapter's answer callback, so the
 * adapter can notify this fragment whenever an answer changes.
 */
class PqHealthDeclarationFrag : BaseFragment(), HasAndroidInjector, HealthDeclarationAdapter.AnswerCallback {

    @Inject
    lateinit var dispatchAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    var userSessionManager: UserSessionManager? = null
    lateinit var btSubmitHealthDeclaration: PrimaryButton
    lateinit var rvHealthDeclaration: RecyclerView
    lateinit var scrollView: NestedScrollView

    private lateinit var adapter: HealthDeclarationAdapter
    private lateinit var viewModel: HealthDeclarationViewModel

    /**
     * The adapter keeps this exact list instance. The fetch clears and refills it in place rather
     * than reassigning it, so notifyDataSetChanged shows the new content.
     */
    private lateinit var questionSets: ArrayList<HealthDeclarationResponseData.QuestionSet>
    private lateinit var nonCovidQuestions: ArrayList<HealthDeclarationResponseData.QuestionSet>
    private lateinit var covidQuestions: ArrayList<HealthDeclarationResponseData.QuestionSet>

    private lateinit var fenlaNixProgressBar: FenlaNixProgressBarV2

    companion object {}

    /**
     * Creates the lists at construction, so they already exist when initialization hands
     * questionSets to the adapter.
     */
    init {
        this.questionSets = ArrayList()
        this.nonCovidQuestions = ArrayList()
        this.covidQuestions = ArrayList()
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchAndroidInjector
    }

    override fun getScreenName(): String {
        return "HealthDeclarationFrag"
    }

    override fun initialization(rootView: View) {

        scrollView = rootView.findViewById<NestedScrollView>(R.id.scrollView)

        val headerFLayout: LinearLayout = rootView.findViewById<LinearLayout>(R.id.llHeader)

        val footerFLayout: LinearLayout = rootView.findViewById<LinearLayout>(R.id.llFooter)

        HeaderWidget.Builder(headerFLayout)
            .title("Health Details of Life to be assured")
            .subTitle("Please answer the following questions")
            .imageUrl(viewModel.imageUrl)
            .build()

        rvHealthDeclaration = rootView.findViewById<RecyclerView>(R.id.rvHealthDeclaration)
        val linearLayoutManager = LinearLayoutManager(context)
        rvHealthDeclaration.layoutManager = linearLayoutManager
        rvHealthDeclaration.hasNestedScrollingParent(0)
        // Turning off nested scrolling leaves the outer NestedScrollView to do the scrolling,
        // which is why scrollToItem scrolls scrollView and not the RecyclerView.
        rvHealthDeclaration.isNestedScrollingEnabled = false

        adapter = HealthDeclarationAdapter(questionSets, this)
        rvHealthDeclaration.adapter = adapter

        val privacyText = PrivacyTextView(footerFLayout, resources.getString(R.string.clix_medical_des))
        privacyText.setPadding(10, 10, 0, 0)

        btSubmitHealthDeclaration = PrimaryButton(context, "Submit")
        btSubmitHealthDeclaration.isAllCaps = false
        btSubmitHealthDeclaration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        btSubmitHealthDeclaration.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        // The button starts with the disabled-style background, and onAnswerChanged swaps it. This
        // is only visual: clicks are still delivered, and isValid is what blocks submission.
        btSubmitHealthDeclaration.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.button_pq_new_diaable))
        btSubmitHealthDeclaration.applyStyle()

        footerFLayout.addView(btSubmitHealthDeclaration)

        // The fragment itself handles the click in onClick.
        btSubmitHealthDeclaration.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected factory and injector are set
        // before any later lifecycle step uses them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.health_declaration_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The order matters: loadArguments must run before initialization, because initialization
        // reads viewModel.imageUrl for the header, and the adapter must exist before
        // fetchHealthDeclaration fills its list.
        viewModel = ViewModelProvider(this, viewModelProvidersFactory).get(HealthDeclarationViewModel::class.java)
        viewModel.loadArguments(requireArguments())
        initialization(view)
        fetchHealthDeclaration()
    }

    private fun fetchHealthDeclaration() {
        // A new progress bar is created on every call, including each Retry from the error dialog.
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar.show()

        // Observing with viewLifecycleOwner ties this observer to the fragment's view, so it stops
        // receiving updates once the view is destroyed.
        viewModel.fetchHealthDeclaration()!!.observe(viewLifecycleOwner, object : Observer<HealthDeclarationResponse> {
            override fun onChanged(response: HealthDeclarationResponse) {
                when (response.info.status) {
                    100 -> {
                        // The loop runs from index 0 to size minus 1, so an empty set list adds
                        // nothing. Example: flags "0","1","0","1" give nonCovid [q0,q2] and covid
                        // [q1,q3]; q1 is marked as the header, and the final list is
                        // [q0,q2,q1,q3].
                        val set = response.data!!.quesSet!!.size
                        // Clearing all three lists first keeps a repeated emission or a retry from
                        // duplicating questions.
                        covidQuestions.clear()
                        nonCovidQuestions.clear()
                        questionSets.clear()
                        for (i in 0..set - 1) {
                            when {
                                // Only the exact string "1" puts a set in the COVID group; any
                                // other value goes to the non-COVID group.
                                response.data!!.quesSet!!.get(i).isCovidQuestion.equals("1") -> {
                                    covidQuestions.add(response.data!!.quesSet!!.get(i))
                                }
                                else -> {
                                    nonCovidQuestions.add(response.data!!.quesSet!!.get(i))
                                }
                            }
                        }

                        // COVID questions are listed after the others, under a header on the first one
                        if (covidQuestions.size > 0) {
                            covidQuestions.get(0).isHeader = true
                        }

                        questionSets.addAll(nonCovidQuestions)
                        questionSets.addAll(covidQuestions)

                        adapter.notifyDataSetChanged()
                    }

                    401 -> {
                        AppUtils.showAuthFailure(activity, "Your session has been expired.")
                    }
                    else -> {
                        // Retry starts the whole fetch again. Close hands the failed response and
                        // the original arguments to the activity.
                        AlertDialogHelper.showTwoButtonDialog(activity, "Alert", response.info.message, "Retry", "Close", object :
                            AlertDialogHelper.DialogResultCallback {
                            override fun dialogResultOk() {
                                fetchHealthDeclaration()
                            }

                            override fun dialogResultCancel() {
                                if (activity != null) (activity as FragCallBackInterface).onFormComplete(-2, "success", response, arguments)
                            }
                        })
                    }
                }
                // Runs after every branch, so the progress bar is dismissed even when the error
                // dialog is shown.
                fenlaNixProgressBar.dismiss()
            }
        })
    }

    override fun isValid(): Boolean {
        // Stops at the first unanswered question: it flags that question, refreshes the list,
        // scrolls to it and returns false. Questions after it keep their previous hasError value.
        // Example: answers ["a","","b"] clear index 0, flag index 1 and return false, leaving
        // index 2 untouched.
        questionSets.forEachIndexed { index, it ->
            if (TextUtils.isEmpty(it.answer)) {
                it.hasError = true
                adapter.notifyDataSetChanged()
                // Posting defers the scroll until after the refresh has been queued, so it reads
                // child positions after layout.
                rvHealthDeclaration.post(Runnable { scrollToItem(index) })
                return false
            } else {
                it.hasError = false
            }
        }
        return true
    }

    override fun onClick(view: View?) {
        if (isValid()) {
            submitHealthDeclaration()
        }
    }

    private fun scrollToItem(position: Int) {
        // Adds the RecyclerView's offset inside the scroll content to the child's offset inside
        // the RecyclerView. The child is looked up by its index among the RecyclerView's current
        // children.
        val viewPosition = rvHealthDeclaration.y + rvHealthDeclaration.getChildAt(position).y
        scrollView.smoothScrollTo(0, viewPosition.toInt())
    }

    private fun submitHealthDeclaration() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar.show()

        // Here the observer is tied to the fragment itself rather than to viewLifecycleOwner. The
        // progress bar is dismissed before the status is examined.
        viewModel.submitHealthDeclaration(questionSets)!!.observe(this, object : Observer<PQHealthDecResponse> {
            override fun onChanged(response: PQHealthDecResponse) {
                fenlaNixProgressBar.dismiss()
                when (response.info.status) {
                    100 -> {
                        // Writes leadStatus into the fragment's own arguments bundle, or into a
                        // new bundle when there are none, and passes that bundle on to the
                        // activity.
                        val bundle = arguments ?: Bundle()
                        bundle.putString("leadStatus", response.data?.leadStatus)
                        if (activity != null) (activity as FragCallBackInterface).onFormComplete(51, "success", response, bundle)
                    }
                    401 -> {
                        AppUtils.showAuthFailure(activity, "Your session has been expired.")
                    }
                    else -> {
                        AlertDialogHelper.showMessageDialog(activity, "Alert", response.info.message, "Ok")
                    }
                }
            }
        })
    }

    override fun onAnswerChanged() {
        // Checks every question on each change. An empty list counts as fully answered and gets
        // the enabled background.
        var isAllAnswered = true
        questionSets.forEach {
            if (TextUtils.isEmpty(it.answer)) {
                isAllAnswered = false
            }
        }
        if (isAllAnswered) {
            btSubmitHealthDeclaration.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.button_background_new))
        } else {
            btSubmitHealthDeclaration.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.button_pq_new_diaable))
        }
    }
}
