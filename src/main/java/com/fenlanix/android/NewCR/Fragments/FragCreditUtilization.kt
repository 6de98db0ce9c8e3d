/*
 * Builds the credit utilisation screen from the cached credit report. It computes a utilisation
 * percentage, shows it in a factor header widget, and then adds a summary section, a selector of
 * active card accounts and a FAQ list, all built on one container. All of this runs once, from
 * onCreateView through populateContent, which reads the report from the CreditReportLoader
 * singleton. For FAQs it falls back to built-in JSON when no report JSON is present. Selecting an
 * account opens the detail screen and notifies the host activity, which must implement
 * BaseFragment.FormCompleteListener.
 */
package com.fenlanix.android.NewCR.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.repo.CrEvaluationLogic
import com.fenlanix.android.NewCR.DataClass.AccountDetails
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.rezervcash.models.FAQsModel
import org.json.JSONException
import org.json.JSONObject
import unnamed.AccountsSelectorView
import unnamed.CreditReportLoader
import unnamed.CrFactorsHeadWidget
import unnamed.FaqWidget
import unnamed.FragCreditUtilizationBinding
import unnamed.SummaryWidget

class FragCreditUtilization : BaseFragment() {
    /**
     * Assigned in onCreateView before populateContent runs, so every widget below is built on an
     * inflated layout.
     */
    lateinit var viewBinding: FragCreditUtilizationBinding
    private var utilizationView: CrFactorsHeadWidget? = null
    var faqView: SummaryWidget? = null

    /**
     * Read once when the fragment is constructed; the same value keys the header widget, the
     * evaluation and the analytics event.
     */
    private val totalUtilisation = CrEvaluationLogic.getTotal_Utilisation()
    /**
     * Selects both the SummaryWidget section and the array inside the "faqs" JSON object, so both
     * show the same topic.
     */
    private val sectionKey = "utilisation"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding= FragCreditUtilizationBinding.inflate(inflater,container,false)
        populateContent()
        return viewBinding.root
    }

    private fun populateContent() {
        // Both stay 0 when no report is loaded, so the header then shows 0 for the value and for
        // the percentage.
        var valueActual = 0
        var percentage = 0
        val baseData = CreditReportLoader.getInstance().getCrDatabase2()
        baseData?.apply {
            percentage = Math.abs(this.cardUtilization.creditDebts)
            valueActual = Math.abs(this.cardUtilization.highestCredit)
            // Integer division truncates: debts of 30000 against a highest credit of 100000 give
            // 3000000 / 100000 = 30.
            percentage =
                if (valueActual == 0) Math.abs(percentage * 100) else Math.abs(percentage * 100 / valueActual)
        }

        utilizationView=CrFactorsHeadWidget(
            viewBinding.crContainer,
            totalUtilisation
        ).apply {
            bindValues(
                evaluation = CrEvaluationLogic.getEvaluation(
                    totalUtilisation,
                    percentage
                ), result1Value = valueActual.toString(), result2 = percentage.toString()
            )
            // The analytics event is sent unless the tab was opened from arguments; in that case
            // the flag is cleared instead, so only this one render skips the event.
            if (!FragCRFactors.isTabFromArguments()) {

                CrEvaluationLogic.cleverTapEvent(
                    viewBinding.root.context,
                    totalUtilisation,
                    CrEvaluationLogic.getEvaluation(
                        totalUtilisation,
                        percentage
                    ),percentage.toString()
                )
            } else {
                FragCRFactors.setTabFromArguments(false)
            }
        }

        faqView = SummaryWidget(viewBinding.crContainer, sectionKey)

        // Stays empty when no report is loaded, and the account selector below is then not built
        // at all.
        val accounts = arrayListOf<AccountDetails>()
        baseData?.apply {
            accounts.addAll(
                CrEvaluationLogic.getCCActiveAccounts(this)
            )
            // Passes the chosen account as Gson JSON under "accounts" to the detail destination,
            // then reports step 18 to the host activity; the cast throws ClassCastException if the
            // activity does not implement FormCompleteListener.
            val selectListener = object : AccountsSelectorView.AccountSelectListener {
                override fun onAccountSelected(account: AccountDetails?) {
                    val args = Bundle()
                    args.putString("accounts", Gson().toJson(account))
                    findNavController().navigate(R.id.fragAccountDetailedInfo, args)
                    (requireActivity() as BaseFragment.FormCompleteListener).onFormComplete(
                        18,
                        "",
                        null
                    )
                }
            }

            // Built only when a report exists; it receives the utilisation total from a fresh call
            // rather than from the field.
            AccountsSelectorView(
                viewBinding.crContainer,
                accounts,
                CrEvaluationLogic.getTotal_Utilisation(),
                selectListener,
                viewBinding.root.context.getString(
                    R.string.your_accounts
                )
            )
        }
        try {
            // Constructed before any JSON is read, so it exists even when parsing later fails and
            // no FAQs are filled in.
            val faqWidget = FaqWidget(
                viewBinding.crContainer, null,
                hasCustomBackground = true, showTitle = false, bgColor = R.color.color_f2f7fa
            )
            val reportJson = CreditReportLoader.getInstance().getReportJson()
            // Built-in fallback configuration used when no report JSON is available
            val faqJson =
                if (reportJson == null || reportJson.length() == 0) JSONObject(
                    "{\n\t\"CrHome\": [\n\t\t1,\n\t\t2,\n\t\t3,\n\t\t4\n\t],\n\t\"SummaryOrder\": [\n\t\t1,\n\t\t2,\n\t\t3,\n\t\t4,\n\t\t5\n\t],\n\t\"insights\": {\n\t\t\"summary\": [{\n\t\t\t\t\"title\": \"Pay your bills on time.\",\n\t\t\t\t\"message\": \"Late or missed payments can negatively impact your credit score.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"Maintain a low credit utilization ratio\",\n\t\t\t\t\"message\": \"Keeping your ratio low, ideally below 30%, demonstrates responsible credit management.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"Add a new credit product\",\n\t\t\t\t\"message\": \"Maintain a good credit mix.  Apply for a PL/Credit card.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"Limit new credit applications.\",\n\t\t\t\t\"message\": \"Avoid applying for multiple new credit accounts within a short period.\"\n\t\t\t}\n\t\t],\n\t\t\"accounts\": [{\n\t\t\t\"title\": \"Acme Insight\",\n\t\t\t\"message\": \"Lenders prefer credit profiles with a balanced mix of secured and unsecured loans.\"\n\t\t}],\n\t\t\"payment_history\": [{\n\t\t\t\"title\": \"Acme Insight\",\n\t\t\t\"message\": \"The timely payment shows your reliability in meeting financial obligations.\"\n\t\t}],\n\t\t\"utilisation\": [{\n\t\t\t\"title\": \"Acme Insight\",\n\t\t\t\"message\": \"Your ideal credit utilisation should be less than 30%.\"\n\t\t}],\n\t\t\"age_account\": [{\n\t\t\t\"title\": \"Acme Insight\",\n\t\t\t\"message\": \"You should avoid closing your older accounts as it shows stability.\"\n\t\t}],\n\t\t\"enquiries\": [{\n\t\t\t\"title\": \"Acme Insight\",\n\t\t\t\"message\": \"It's advisable to be selective when applying for new credit.\"\n\t\t}]\n\t},\n\t\"faqs\": {\n\t\t\"accounts\": [{\n\t\t\t\t\"title\": \"What are total accounts?\",\n\t\t\t\t\"message\": \"Total accounts are the number of accounts of credit accounts (e.g., credit cards, loans) that you have open or closed.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"How does it impact?\",\n\t\t\t\t\"message\": \"It demonstrates your ability to manage multiple credit obligations responsibly and has a LOW IMPACT on your credit score.\"\n\t\t\t}\n\t\t],\n\t\t\"payment_history\": [{\n\t\t\t\t\"title\": \"What are timely payments?\",\n\t\t\t\t\"message\": \"Timely payments refer to consistently paying your bills and credit obligations on or before the due date.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"How does it impact?\",\n\t\t\t\t\"message\": \"It shows that you\u2019re reliable & have responsible financial behavior. It has a HIGH IMPACT on your credit score.\"\n\t\t\t}\n\t\t],\n\t\t\"utilisation\": [{\n\t\t\t\t\"title\": \"What is credit utilisation?\",\n\t\t\t\t\"message\": \"It is the percentage of your available credit you are currently using and a measure of how much your credit limits are being utilised.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"How does it impact?\",\n\t\t\t\t\"message\": \"Higher utilisation ratios can indicate that you\u2019re relying more on credit. It has a HIGH IMPACT on your credit score. \"\n\t\t\t}\n\t\t],\n\t\t\"age_account\": [{\n\t\t\t\t\"title\": \"What is the age of account?\",\n\t\t\t\t\"message\": \"Account age represents the length of time your credit accounts have been established. The older the account, the better it is. \"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"How does it impact?\",\n\t\t\t\t\"message\": \"Longer-standing accounts demonstrate stability and can positively contribute to your creditworthiness. \"\n\t\t\t}\n\t\t],\n\t\t\"enquiries\": [{\n\t\t\t\t\"title\": \"What are credit enquiries?\",\n\t\t\t\t\"message\": \"Credit enquiries refer to when a lender or creditor accesses your credit report to assess your creditworthiness when you apply for new credit.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"How does it impact?\",\n\t\t\t\t\"message\": \"Too many hard enquiries on your credit profile lower the score & show that you're applying for more credit than you should.\"\n\t\t\t}\n\t\t]\n\t},\n\t\"preQualified\": [\n\t\t1,\n\t\t2,\n\t\t3,\n\t\t4,\n\t\t5\n\t],\n\t\"emailSuggestions\": [\"gmail\", \"yahoo\", \"outlook\", \"live\", \"hotmail\"]\n}"
                ) else reportJson

            // getJSONObject and getJSONArray throw JSONException when their key is missing, which
            // jumps to the catch below with no FAQs shown.
            faqJson.getJSONObject("faqs").apply {

                if (this != null) {
                    val faqList: ArrayList<FAQsModel> = arrayListOf()
                    val faqArray = this.getJSONArray(sectionKey)
                    // An empty array means populateFaqs is never called, leaving the widget
                    // without entries.
                    if (faqArray.length() > 0) {
                        // Each entry needs both "title" and "message"; one missing string aborts
                        // the whole list. The array index becomes the FAQ id, so ids run 0, 1, 2
                        // in order.
                        for (i in 0 until faqArray.length()) {
                            val item = faqArray.getJSONObject(i)
                            val question = item.getString(
                                "title"
                            )
                            val ans = item.getString("message")

                            faqList.add(FAQsModel(i, question, ans))
                        }
                        // Text sizes are passed to populateFaqs as strings keyed by name.
                        val configs = HashMap<String, String>().apply {
                            put("title_text_size", "14")
                            put("subtitle_text_size", "12")
                        }
                        faqWidget.populateFaqs(
                            faqList, R.drawable.rect_rounded_cur_10_white_bg, configs
                        )
                    }
                }
            }
        } catch (ex: JSONException) {
            // Only JSON errors are caught here; the stack trace is printed and the widgets already
            // built stay on screen.
            ex.printStackTrace()
        }
    }

    /**
     * Fixed screen name returned for this fragment.
     */
    override fun getScreenName(): String {
        return "FragCreditUtilization"
    }
}
