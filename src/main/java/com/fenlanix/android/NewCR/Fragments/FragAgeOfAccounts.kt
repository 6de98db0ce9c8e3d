/*
 * Renders the age-of-accounts credit factor screen into binding.crContainer. The screen holds a
 * header comparing the oldest account age with the oldest credit age, a selectable list of the
 * user's accounts, a summary block and age-of-account FAQs. onViewCreated calls renderAgeSummary,
 * which reads the credit report database from the CreditReportLoader singleton, binds the header,
 * sends an analytics event and hands off to loadAccounts. loadAccounts fetches accounts on the IO
 * dispatcher and builds the remaining widgets only when that list is non-empty. FAQ text comes
 * from the report JSON, or from an embedded default JSON when none is loaded.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.AccountsSelectorView
import unnamed.SummaryWidget
import unnamed.CrFactorsHeadWidget
import unnamed.CreditReportLoader
import unnamed.FaqWidget
import unnamed.FragAgeOfAccountsBinding

/**
 * The host activity must implement BaseFragment.FormCompleteListener, because selecting an account
 * casts requireActivity() to it.
 */
class FragAgeOfAccounts : BaseFragment() {


    /**
     * Assigned in onCreateView and replaced on each inflation; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragAgeOfAccountsBinding


    /**
     * Computed once at construction and reused for the header widget, the evaluation lookup and
     * the analytics event; loadAccounts calls getOldest_Account() again for the selector's
     * adapterType.
     */
    val EVALUATION_INDEX_AOA = CrEvaluationLogic.getOldest_Account()
    /**
     * Used both as the key into the "faqs" JSON object and as the SummaryWidget key, so the
     * FAQ data must use this exact name.
     */
    val ageAccountKey = "age_account"
    /**
     * These hold the most recently built header and summary widgets, and each render overwrites
     * them. The header stays null when the loader has no database, and the summary stays null when
     * the account list is empty.
     */
    var crEvaluationView: CrFactorsHeadWidget? = null
    var crContainerHelper: SummaryWidget? = null

    /**
     * Reports the simple class name, "FragAgeOfAccounts", as the screen name.
     */
    override fun getScreenName(): String {
        return FragAgeOfAccounts::class.java.getSimpleName()



    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // Inflated without attaching, because the fragment framework attaches the returned root to
        // container itself.
        binding = FragAgeOfAccountsBinding.inflate(inflater, container, false)
        return binding.root


    }
    /**
     * When the loader returns no database, the method only clears the container, so the screen
     * stays blank.
     */
    private fun renderAgeSummary() {
        // Starts the container empty before any widget is built against it.
        binding.crContainer.removeAllViews()

        val crDatabase = CreditReportLoader.getInstance().getCrDatabase2()

        if (crDatabase != null) {

            // Oldest Age of Accounts
            val oldestMonths = crDatabase.overallPaymentHistory.maxAgeOfAccountMonths

            // Integer division splits the total months into years and months. For example, 27
            // months gives 2 years and 3 left over, shown as "2Y 3M", while 24 months gives "2Y"
            // because a zero remainder adds no month part.
            var oldestYears = oldestMonths / 12
            var oldestRemainMonths = oldestMonths % 12

            var oldestAccount = "${oldestYears}Y"
            if (oldestRemainMonths > 1) {
                oldestAccount += " ${oldestRemainMonths}M"
            } else if (oldestRemainMonths > 0) {
                oldestAccount += " ${oldestRemainMonths}M"
            }


            // Oldest Age of Credits
            val oldestCreditMonths = crDatabase.overallPaymentHistory.maxAgeOfCreditMonths

            // Applies the same years-and-months formatting as the account age, here to the oldest
            // credit line.
            var oldestCreditYears = oldestCreditMonths / 12
            var oldestCreditRemainMonths = oldestCreditMonths % 12

            var oldestCredit = "${oldestCreditYears}Y"
            if (oldestCreditRemainMonths > 1) {
                oldestCredit += " ${oldestCreditRemainMonths}M"
            } else if (oldestCreditRemainMonths > 0) {
                oldestCredit += " ${oldestCreditRemainMonths}M"
            }

            // The header is constructed with crContainer as its parent and the age-of-accounts
            // factor type.
            crEvaluationView = binding.crContainer.let {
                CrFactorsHeadWidget(
                    parent = it,
                    factorType = EVALUATION_INDEX_AOA
                )
            }
            // Recombining years and remainder yields oldestCreditMonths again. The evaluation is
            // therefore graded on the oldest credit age in months, not on a count of accounts.
            val totalAccounts = (oldestCreditYears * 12) + oldestCreditRemainMonths;
            // The evaluation is passed first, then the oldest credit string, then the oldest
            // account string.
            crEvaluationView?.bindValues(
                CrEvaluationLogic.getEvaluation(EVALUATION_INDEX_AOA, totalAccounts),
                oldestCredit, oldestAccount
            )
            // Account loading runs in a coroutine that suspends at its IO call, so the analytics
            // step below runs before the accounts render.
            loadAccounts(crDatabase)


            // The event is sent only when the tab was not opened from arguments. Otherwise the
            // shared flag on FragCRFactors is reset instead, so the next render of this screen
            // does send it.
            if (!FragCRFactors.isTabFromArguments()) {
                CrEvaluationLogic.cleverTapEvent(binding.root.context,EVALUATION_INDEX_AOA,CrEvaluationLogic.getEvaluation(EVALUATION_INDEX_AOA, totalAccounts), oldestAccount)
            } else {
                FragCRFactors.setTabFromArguments(false)
            }

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rendering repeats on every view creation, for example when the view is recreated after
        // returning to this fragment.
        renderAgeSummary()
    }


    /**
     * Expects an already loaded database. The work runs in the fragment's lifecycleScope, so it is
     * cancelled when the fragment is destroyed.
     */
    fun loadAccounts(crDataBase: CRDataBase) {

        lifecycleScope.launch {

            // getAllAccount runs off the main thread, and the coroutine resumes on the main
            // dispatcher before any view is touched.
            val accountList = withContext(Dispatchers.IO) {
                CrEvaluationLogic.getAllAccount(crDataBase)
            }
            // An empty account list leaves only the header: no selector, summary or FAQs are
            // built.
            if (accountList.isNotEmpty()) {

                AccountsSelectorView(
                    parentView = binding.crContainer,
                    activeAccounts = accountList,
                    adapterType = CrEvaluationLogic.getOldest_Account(),
                    onAccountsSelect = object : AccountsSelectorView.AccountSelectListener {
                        override fun onAccountSelected(account: AccountDetails?) {
                            val bundle = Bundle()
                            // The selected account, which may be null, is serialised to JSON under
                            // the "accounts" argument for the detail screen. Gson writes a null
                            // account as the string "null".
                            bundle.putString("accounts", Gson().toJson(account))

                            // Navigation happens before the activity callback, and the cast throws
                            // ClassCastException if the host activity lacks FormCompleteListener.
                            this@FragAgeOfAccounts.findNavController().navigate(R.id.fragAccountDetailedInfo, bundle)
                            (requireActivity() as BaseFragment.FormCompleteListener).onFormComplete(
                                18, "", null
                            )
                        }
                    },
                )
                // Uses the same key as the FAQ lookup below, so the summary and the FAQs describe
                // the same factor.
                crContainerHelper = SummaryWidget(binding.crContainer, ageAccountKey)
                // Any JSONException while reading the FAQs is printed and skips populating the FAQ
                // widget, which has already been constructed by then. Causes include a missing
                // "faqs" object, a missing age_account array or an entry without title or message.
                try {
                    val faqWidget = FaqWidget(
                        binding.crContainer,
                        null,
                        hasCustomBackground = true,
                        showTitle = false,
                        bgColor = R.color.color_f2f7fa
                    )
                    val reportJson = CreditReportLoader.getInstance().getReportJson()
                    val cRHomeObj: JSONObject

                    // Fall back to the bundled defaults when no report JSON is available
                    if (reportJson == null || reportJson.length() == 0) {
                        val jsonString =
                            "{\n" + "\t\"CrHome\": [\n" + "\t\t1,\n" + "\t\t2,\n" + "\t\t3,\n" + "\t\t4\n" + "\t],\n" + "\t\"SummaryOrder\": [\n" + "\t\t1,\n" + "\t\t2,\n" + "\t\t3,\n" + "\t\t4,\n" + "\t\t5\n" + "\t],\n" + "\t\"insights\": {\n" + "\t\t\"summary\": [{\n" + "\t\t\t\t\"title\": \"Pay your bills on time.\",\n" + "\t\t\t\t\"message\": \"Late or missed payments can negatively impact your credit score.\"\n" + "\t\t\t},\n" + "\t\t\t{\n" + "\t\t\t\t\"title\": \"Maintain a low credit utilization ratio\",\n" + "\t\t\t\t\"message\": \"Keeping your ratio low, ideally below 30%, demonstrates responsible credit management.\"\n" + "\t\t\t},\n" + "\t\t\t{\n" + "\t\t\t\t\"title\": \"Add a new credit product\",\n" + "\t\t\t\t\"message\": \"Maintain a good credit mix.  Apply for a PL/Credit card.\"\n" + "\t\t\t},\n" + "\t\t\t{\n" + "\t\t\t\t\"title\": \"Limit new credit applications.\",\n" + "\t\t\t\t\"message\": \"Avoid applying for multiple new credit accounts within a short period.\"\n" + "\t\t\t}\n" + "\t\t],\n" + "\t\t\"accounts\": [{\n" + "\t\t\t\"title\": \"LoanHarbor Insight\",\n" + "\t\t\t\"message\": \"Lenders prefer credit profiles with a balanced mix of secured and unsecured loans.\"\n" + "\t\t}],\n" + "\t\t\"payment_history\": [{\n" + "\t\t\t\"title\": \"LoanHarbor Insight\",\n" + "\t\t\t\"message\": \"The timely payment shows your reliability in meeting financial obligations.\"\n" + "\t\t}],\n" + "\t\t\"utilisation\": [{\n" + "\t\t\t\"title\": \"LoanHarbor Insight\",\n" + "\t\t\t\"message\": \"Your ideal credit utilisation should be less than 30%.\"\n" + "\t\t}],\n" + "\t\t\"age_account\": [{\n" + "\t\t\t\"title\": \"LoanHarbor Insight\",\n" + "\t\t\t\"message\": \"You should avoid closing your older accounts as it shows stability.\"\n" + "\t\t}],\n" + "\t\t\"enquiries\": [{\n" + "\t\t\t\"title\": \"LoanHarbor Insight\",\n" + "\t\t\t\"message\": \"It's advisable to be selective when applying for new credit.\"\n" + "\t\t}]\n" + "\t},\n" + "\t\"faqs\": {\n" + "\t\t\"accounts\": [{\n" + "\t\t\t\t\"title\": \"What are total accounts?\",\n" + "\t\t\t\t\"message\": \"Total accounts are the number of accounts of credit accounts (e.g., credit cards, loans) that you have open or closed.\"\n" + "\t\t\t},\n" + "\t\t\t{\n" + "\t\t\t\t\"title\": \"How does it impact?\",\n" + "\t\t\t\t\"message\": \"It demonstrates your ability to manage multiple credit obligations responsibly and has a LOW IMPACT on your credit score.\"\n" + "\t\t\t}\n" + "\t\t],\n" + "\t\t\"payment_history\": [{\n" + "\t\t\t\t\"title\": \"What are timely payments?\",\n" + "\t\t\t\t\"message\": \"Timely payments refer to consistently paying your bills and credit obligations on or before the due date.\"\n" + "\t\t\t},\n" + "\t\t\t{\n" + "\t\t\t\t\"title\": \"How does it impact?\",\n" + "\t\t\t\t\"message\": \"It shows that you’re reliable & have responsible financial behavior. It has a HIGH IMPACT on your credit score.\"\n" + "\t\t\t}\n" + "\t\t],\n" + "\t\t\"utilisation\": [{\n" + "\t\t\t\t\"title\": \"What is credit utilisation?\",\n" + "\t\t\t\t\"message\": \"It is the percentage of your available credit you are currently using and a measure of how much your credit limits are being utilised.\"\n" + "\t\t\t},\n" + "\t\t\t{\n" + "\t\t\t\t\"title\": \"How does it impact?\",\n" + "\t\t\t\t\"message\": \"Higher utilisation ratios can indicate that you’re relying more on credit. It has a HIGH IMPACT on your credit score. \"\n" + "\t\t\t}\n" + "\t\t],\n" + "\t\t\"age_account\": [{\n" + "\t\t\t\t\"title\": \"What is the age of account?\",\n" + "\t\t\t\t\"message\": \"Account age represents the length of time your credit accounts have been established. The older the account, the better it is. \"\n" + "\t\t\t},\n" + "\t\t\t{\n" + "\t\t\t\t\"title\": \"How does it impact?\",\n" + "\t\t\t\t\"message\": \"Longer-standing accounts demonstrate stability and can positively contribute to your creditworthiness. \"\n" + "\t\t\t}\n" + "\t\t],\n" + "\t\t\"enquiries\": [{\n" + "\t\t\t\t\"title\": \"What are credit enquiries?\",\n" + "\t\t\t\t\"message\": \"Credit enquiries refer to when a lender or creditor accesses your credit report to assess your creditworthiness when you apply for new credit.\"\n" + "\t\t\t},\n" + "\t\t\t{\n" + "\t\t\t\t\"title\": \"How does it impact?\",\n" + "\t\t\t\t\"message\": \"Too many hard enquiries on your credit profile lower the score & show that you're applying for more credit than you should.\"\n" + "\t\t\t}\n" + "\t\t]\n" + "\t},\n" + "\t\"preQualified\": [\n" + "\t\t1,\n" + "\t\t2,\n" + "\t\t3,\n" + "\t\t4,\n" + "\t\t5\n" + "\t],\n" + "\t\"emailSuggestions\": [\"gmail\", \"yahoo\", \"outlook\", \"live\", \"hotmail\"]\n" + "}"

                        // Only the "faqs" object of the embedded default is used here; its
                        // age_account array holds two entries.
                        cRHomeObj = JSONObject(jsonString).getJSONObject("faqs")
                    } else {
                        cRHomeObj = reportJson.getJSONObject("faqs")
                    }
                    val faqList = ArrayList<FAQsModel>()
                    // getJSONArray throws if the key is absent, which lands in the catch block.
                    val accountsArray: JSONArray = cRHomeObj.getJSONArray(ageAccountKey)

                    // An empty array leaves the FAQ widget unpopulated.
                    if (accountsArray.length() > 0) {
                        for (i in 0 until accountsArray.length()) {
                            val faqObj: JSONObject = accountsArray.getJSONObject(i)
                            // Each FAQ gets its array position as its id, so ids run 0, 1 and
                            // onward in JSON order.
                            faqList.add(
                                FAQsModel(
                                    i,
                                    faqObj.getString("title"),
                                    faqObj.getString("message")
                                )
                            )
                        }
                        // The text sizes go through the analyticsParams argument as strings under
                        // these two keys.
                        val customisedTextViewSize = HashMap<String, String>()
                        customisedTextViewSize["title_text_size"] = "14"
                        customisedTextViewSize["subtitle_text_size"] = "12"
                        faqWidget.populateFaqs(
                            faqList = faqList,
                            text_color = R.drawable.rect_rounded_cur_10_white_bg,
                            analyticsParams = customisedTextViewSize
                        )
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }


            }

        }
    }
}
