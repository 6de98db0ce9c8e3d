/*
 * Shows the payment-history credit factor: it turns the report's on-time and delayed payment
 * counts into percentages, shows them in a header widget, then adds a summary, an account selector
 * and an FAQ list to the same container. The report comes from the loader's cached crDatabase2
 * when it is set. Otherwise loadCrDataById builds it on an IO thread with RxJava and renders it on
 * the main thread. refreshContent empties the container first, and the header is built before the
 * coroutine that adds the other widgets. The Rx subscription is kept in crDisposable and disposed
 * in onDestroyView.
 */
package com.fenlanix.android.NewCR.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.repo.CrEvaluationLogic
import com.fenlanix.android.NewCR.DataClass.AccountDetails
import com.fenlanix.android.NewCR.DataClass.CRDataBase
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.rezervcash.models.FAQsModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import unnamed.AccountsSelectorView
import unnamed.CreditReportLoader
import unnamed.CrFactorsHeadWidget
import unnamed.FaqWidget
import unnamed.FragPaymentHistoryBinding
import unnamed.Logger2
import unnamed.PrefsUtil
import unnamed.RoundingUtil
import unnamed.SummaryWidget

class FragPaymentHistory : BaseFragment() {
    /**
     * Header widget for the factor; it stays null until renderPaymentHistory builds it, and each
     * render replaces it.
     */
    var crView: CrFactorsHeadWidget? = null
    private var sectionView: SummaryWidget? = null
    /**
     * Read once when the fragment is constructed, then used as the factor key for the header
     * widget, the evaluation and the analytics event.
     */
    private val timelyPayment = CrEvaluationLogic.getTimely_Payment()
    /**
     * Picks both the FAQ array under "faqs" and the summary section for this screen, so it must
     * match a key in the report JSON or the FAQ lookup throws.
     */
    private val faqKey = "payment_history"
    private lateinit var binding: FragPaymentHistoryBinding
    /**
     * Held only so onDestroyView can cancel a report build that is still running.
     */
    private var crDisposable: Disposable? = null

    /**
     * Handles a tap in the account selector: the chosen account goes to the detail screen as Gson
     * JSON under "accounts", then the host activity is told with code 18. The host activity must
     * implement FormCompleteListener, or the cast throws ClassCastException.
     */
    private inner class AccountClickListener(private val history: FragPaymentHistory) :
        AccountsSelectorView.AccountSelectListener {
        override fun onAccountSelected(account: AccountDetails?) {
            val bundle = Bundle()
            bundle.putString("accounts", Gson().toJson(account))
            history.findNavController().navigate(R.id.fragAccountDetailedInfo, bundle)
            (history.requireActivity() as BaseFragment.FormCompleteListener).onFormComplete(18, "", null)
        }
    }

    /**
     * Adds the account-related widgets from the loader's cached report; if that cache is null,
     * nothing is added and no coroutine starts. Only getAllAccount runs on Dispatchers.IO; the
     * widgets are built back on the main dispatcher of lifecycleScope.
     */
    private fun loadAccountsAsync() {
        val crData = CreditReportLoader.getInstance().crDatabase2
        var active = 0
        var inactive = 0
        if (crData != null) {
            lifecycleScope.launch {
                val returnData = withContext(Dispatchers.IO) {
                    CrEvaluationLogic.getAllAccount(crData)
                }

                // With no accounts, the summary, account selector and FAQ widgets are all left
                // out.
                if (returnData.isNotEmpty()) {
                    active = CrEvaluationLogic.getActiveAccounts(crData).size
                    inactive = CrEvaluationLogic.getInactiveAccounts(crData).size

                    sectionView = SummaryWidget(
                        binding.crContainer,
                        faqKey
                    )
                    AccountsSelectorView(
                        binding.crContainer,
                        returnData, CrEvaluationLogic.getTimely_Payment(),
                        AccountClickListener(this@FragPaymentHistory)
                    )

                    // Only JSONException is caught: a missing "faqs" object, a missing faqKey
                    // array or an item without "title" or "message" makes org.json throw. The
                    // stack trace is printed, and widgets built before the failure stay on screen.
                    try {
                        val faqWidget = FaqWidget(
                            binding.crContainer,
                            null,
                            true,
                            false,
                            R.color.color_f2f7fa
                        )
                        // The report JSON is used only when it is non-null and has at least one
                        // key, since JSONObject.length() counts keys; otherwise the built-in
                        // configuration below is parsed.
                        val crReportFile = CreditReportLoader.getInstance().reportJson
                        // Built-in configuration used when no report JSON is available
                        val replyJson = if (crReportFile == null || crReportFile.length() == 0) JSONObject("{\n" +
                                "\t\"CrHome\": [\n" +
                                "\t\t1,\n" +
                                "\t\t2,\n" +
                                "\t\t3,\n" +
                                "\t\t4\n" +
                                "\t],\n" +
                                "\t\"SummaryOrder\": [\n" +
                                "\t\t1,\n" +
                                "\t\t2,\n" +
                                "\t\t3,\n" +
                                "\t\t4,\n" +
                                "\t\t5\n" +
                                "\t],\n" +
                                "\t\"insights\": {\n" +
                                "\t\t\"summary\": [{\n" +
                                "\t\t\t\t\"title\": \"Pay your bills on time.\",\n" +
                                "\t\t\t\t\"message\": \"Late or missed payments can negatively impact your credit score.\"\n" +
                                "\t\t\t},\n" +
                                "\t\t\t{\n" +
                                "\t\t\t\t\"title\": \"Maintain a low credit utilization ratio\",\n" +
                                "\t\t\t\t\"message\": \"Keeping your ratio low, ideally below 30%, demonstrates responsible credit management.\"\n" +
                                "\t\t\t},\n" +
                                "\t\t\t{\n" +
                                "\t\t\t\t\"title\": \"Add a new credit product\",\n" +
                                "\t\t\t\t\"message\": \"Maintain a good credit mix.  Apply for a PL/Credit card.\"\n" +
                                "\t\t\t},\n" +
                                "\t\t\t{\n" +
                                "\t\t\t\t\"title\": \"Limit new credit applications.\",\n" +
                                "\t\t\t\t\"message\": \"Avoid applying for multiple new credit accounts within a short period.\"\n" +
                                "\t\t\t}\n" +
                                "\t\t],\n" +
                                "\t\t\"accounts\": [{\n" +
                                "\t\t\t\"title\": \"Acme Insight\",\n" +
                                "\t\t\t\"message\": \"Lenders prefer credit profiles with a balanced mix of secured and unsecured loans.\"\n" +
                                "\t\t}],\n" +
                                "\t\t\"payment_history\": [{\n" +
                                "\t\t\t\"title\": \"Acme Insight\",\n" +
                                "\t\t\t\"message\": \"The timely payment shows your reliability in meeting financial obligations.\"\n" +
                                "\t\t}],\n" +
                                "\t\t\"utilisation\": [{\n" +
                                "\t\t\t\"title\": \"Acme Insight\",\n" +
                                "\t\t\t\"message\": \"Your ideal credit utilisation should be less than 30%.\"\n" +
                                "\t\t}],\n" +
                                "\t\t\"age_account\": [{\n" +
                                "\t\t\t\"title\": \"Acme Insight\",\n" +
                                "\t\t\t\"message\": \"You should avoid closing your older accounts as it shows stability.\"\n" +
                                "\t\t}],\n" +
                                "\t\t\"enquiries\": [{\n" +
                                "\t\t\t\"title\": \"Acme Insight\",\n" +
                                "\t\t\t\"message\": \"It's advisable to be selective when applying for new credit.\"\n" +
                                "\t\t}]\n" +
                                "\t},\n" +
                                "\t\"faqs\": {\n" +
                                "\t\t\"accounts\": [{\n" +
                                "\t\t\t\t\"title\": \"What are total accounts?\",\n" +
                                "\t\t\t\t\"message\": \"Total accounts are the number of accounts of credit accounts (e.g., credit cards, loans) that you have open or closed.\"\n" +
                                "\t\t\t},\n" +
                                "\t\t\t{\n" +
                                "\t\t\t\t\"title\": \"How does it impact?\",\n" +
                                "\t\t\t\t\"message\": \"It demonstrates your ability to manage multiple credit obligations responsibly and has a LOW IMPACT on your credit score.\"\n" +
                                "\t\t\t}\n" +
                                "\t\t],\n" +
                                "\t\t\"payment_history\": [{\n" +
                                "\t\t\t\t\"title\": \"What are timely payments?\",\n" +
                                "\t\t\t\t\"message\": \"Timely payments refer to consistently paying your bills and credit obligations on or before the due date.\"\n" +
                                "\t\t\t},\n" +
                                "\t\t\t{\n" +
                                "\t\t\t\t\"title\": \"How does it impact?\",\n" +
                                "\t\t\t\t\"message\": \"It shows that you\u2019re reliable & have responsible financial behavior. It has a HIGH IMPACT on your credit score.\"\n" +
                                "\t\t\t}\n" +
                                "\t\t],\n" +
                                "\t\t\"utilisation\": [{\n" +
                                "\t\t\t\t\"title\": \"What is credit utilisation?\",\n" +
                                "\t\t\t\t\"message\": \"It is the percentage of your available credit you are currently using and a measure of how much your credit limits are being utilised.\"\n" +
                                "\t\t\t},\n" +
                                "\t\t\t{\n" +
                                "\t\t\t\t\"title\": \"How does it impact?\",\n" +
                                "\t\t\t\t\"message\": \"Higher utilisation ratios can indicate that you\u2019re relying more on credit. It has a HIGH IMPACT on your credit score. \"\n" +
                                "\t\t\t}\n" +
                                "\t\t],\n" +
                                "\t\t\"age_account\": [{\n" +
                                "\t\t\t\t\"title\": \"What is the age of account?\",\n" +
                                "\t\t\t\t\"message\": \"Account age represents the length of time your credit accounts have been established. The older the account, the better it is. \"\n" +
                                "\t\t\t},\n" +
                                "\t\t\t{\n" +
                                "\t\t\t\t\"title\": \"How does it impact?\",\n" +
                                "\t\t\t\t\"message\": \"Longer-standing accounts demonstrate stability and can positively contribute to your creditworthiness. \"\n" +
                                "\t\t\t}\n" +
                                "\t\t],\n" +
                                "\t\t\"enquiries\": [{\n" +
                                "\t\t\t\t\"title\": \"What are credit enquiries?\",\n" +
                                "\t\t\t\t\"message\": \"Credit enquiries refer to when a lender or creditor accesses your credit report to assess your creditworthiness when you apply for new credit.\"\n" +
                                "\t\t\t},\n" +
                                "\t\t\t{\n" +
                                "\t\t\t\t\"title\": \"How does it impact?\",\n" +
                                "\t\t\t\t\"message\": \"Too many hard enquiries on your credit profile lower the score & show that you're applying for more credit than you should.\"\n" +
                                "\t\t\t}\n" +
                                "\t\t]\n" +
                                "\t},\n" +
                                "\t\"preQualified\": [\n" +
                                "\t\t1,\n" +
                                "\t\t2,\n" +
                                "\t\t3,\n" +
                                "\t\t4,\n" +
                                "\t\t5\n" +
                                "\t],\n" +
                                "\t\"emailSuggestions\": [\"gmail\", \"yahoo\", \"outlook\", \"live\", \"hotmail\"]\n" +
                                "}") else crReportFile

                        // With the built-in configuration, faqs.payment_history has two entries,
                        // so the list gets items with ids 0 and 1.
                        val faqJson: JSONObject = replyJson.getJSONObject("faqs")
                        val list: MutableList<FAQsModel> = java.util.ArrayList()
                        val secFaqArr: JSONArray = faqJson.getJSONArray(faqKey)
                        val secFaqArrObjsCount = secFaqArr.length()
                        // An empty array leaves the FaqWidget constructed but never populated.
                        if (secFaqArrObjsCount > 0) {
                            for (k in 0 until secFaqArrObjsCount) {
                                val faqJsonObjItem: JSONObject = secFaqArr.getJSONObject(k)
                                val title = faqJsonObjItem.getString("title")
                                val subTitle = faqJsonObjItem.getString("message")
                                // The array index becomes the FAQ id, so ids follow JSON order
                                // starting at 0.
                                list.add(FAQsModel(k, title, subTitle))
                            }
                            // Text sizes are passed as strings keyed by name, so the widget must
                            // parse them.
                            val map = HashMap<String, String>()
                            map["title_text_size"] = "14"
                            map["subtitle_text_size"] = "12"
                            faqWidget.populateFaqs(
                                ArrayList(list),
                                R.drawable.rect_rounded_cur_10_white_bg,
                                map
                            )
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Example: 7 on-time and 3 delayed payments give a total of 10, so loanPayment is
     * RoundingUtil.round(700.0 / 10) = 70 and overdue is 300 / 10 = 30. The overdue figure uses
     * integer division and truncates, so 1 delay out of 3 gives 33. The two values are rounded
     * differently and need not add up to 100.
     */
    fun renderPaymentHistory(it: CRDataBase) {
        var loanPayment = 0
        var overdue = 0
        var totalPayment =
            it.overallPaymentHistory.paidOnDelayCount + it.overallPaymentHistory.paidOnTimeCount
        // With no payments on record, both percentages stay 0 and the division by zero is avoided.
        if (totalPayment != 0) {
            loanPayment = RoundingUtil.round(it.overallPaymentHistory.paidOnTimeCount.toDouble() * 100 / totalPayment)
            overdue = it.overallPaymentHistory.paidOnDelayCount * 100 / totalPayment
        }

        crView = CrFactorsHeadWidget(
            binding.crContainer,
            timelyPayment
        )
        // The evaluation is derived from the on-time percentage; both percentages are shown as
        // plain integer strings.
        crView!!.bindValues(
            CrEvaluationLogic.getEvaluation(timelyPayment, loanPayment),
            loanPayment.toString(),
            overdue.toString()
        )

        // The account section reads the loader's cached crDatabase2 again instead of using the
        // `it` argument. When rendering came from loadCrDataById, accounts appear only if that
        // cache is set by then.
        loadAccountsAsync()

        // A set flag suppresses this one event and is reset.
        if (!FragCRFactors.isTabFromArguments()) CrEvaluationLogic.cleverTapEvent(
            binding.root.context,
            timelyPayment,
            CrEvaluationLogic.getEvaluation(timelyPayment, loanPayment),
            loanPayment.toString()
        ) else FragCRFactors.setTabFromArguments(false)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so every use before this point throws
        // UninitializedPropertyAccessException.
        binding = FragPaymentHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view renders again from the current cache or
        // a fresh build.
        refreshContent()
    }

    override fun getScreenName(): String {
        return "FragPaymentHistory"
    }

    override fun onDestroyView() {
        // Disposing stops onNext from reaching a destroyed view's binding; setting null avoids
        // disposing a stale handle twice.
        crDisposable?.dispose()
        crDisposable = null
        super.onDestroyView()
    }

    /**
     * Uses the cached report when present; otherwise it builds the report for the source id saved
     * in preferences.
     */
    private fun refreshContent() {
        binding.crContainer.removeAllViews()
        val crData = CreditReportLoader.getInstance().crDatabase2
        if (crData != null) renderPaymentHistory(crData) else loadCrDataById(PrefsUtil.getInstance(
            requireContext()).crSource
        )
    }

    /**
     * subscribeOn(Schedulers.io()) applies upstream wherever it is placed, so buildCreditReport
     * runs on an IO thread, and observeOn moves the callbacks to the main thread. requireContext()
     * inside map throws IllegalStateException if the fragment is detached, and that ends in
     * onError.
     */
    fun loadCrDataById(crSource: Int) {
        Observable.just(crSource)
            .map { sourceId: Int? ->
                CreditReportLoader.getInstance()
                    .buildCreditReport(requireContext(), sourceId!!)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<CRDataBase> {
                override fun onSubscribe(d: Disposable) {
                    // Stored so onDestroyView can dispose it.
                    crDisposable = d
                }
                override fun onNext(crDataBase: CRDataBase) {
                    // A built report without user details is ignored, and the container stays
                    // empty.
                    if (crDataBase.crUserDetails != null) {
                        renderPaymentHistory(crDataBase)
                    }
                }

                override fun onError(e: Throwable) {
                    // Failures are only logged under this tag; the screen stays blank.
                    Logger2.logError("loadCacheCRData", "" + e.stackTrace.contentToString())
                }

                // Observable.just emits a single item, so completion needs no handling.
                override fun onComplete() {}
            })
    }
}
