/*
 * Builds the credit enquiries page in one pass during onCreateView, using the cached credit
 * report. The page holds a header with an evaluation of the last-12-month enquiry count plus the
 * PL and CC counts, a summary widget, the inquiry detail list and an FAQ section, and each widget
 * is given binding.crContainer in that order. If no database is cached, the counts stay at 0 and
 * the list stays empty. The FAQ entries come from the "faqs" object of the loader's report JSON,
 * or from the bundled default when that JSON is absent or empty.
 */
package com.fenlanix.android.NewCR.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenlanix.android.HomeRevamp.repo.CrEvaluationLogic
import com.fenlanix.android.NewCR.DataClass.CreditInquiries
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.rezervcash.models.FAQsModel
import org.json.JSONException
import org.json.JSONObject
import unnamed.CreditReportLoader
import unnamed.CrFactorsHeadWidget
import unnamed.SummaryWidget
import unnamed.FaqWidget
import unnamed.FragCreditEnquiriesBinding
import unnamed.InquiryDetailsWidget

class FragCreditEnquiries : BaseFragment() {
    private lateinit var crSummaryView: CrFactorsHeadWidget
    private lateinit var crHistoryView: SummaryWidget
    private lateinit var binding: FragCreditEnquiriesBinding
    /**
     * Read once per instance; the same code drives the header widget, the evaluation and the
     * logged event.
     */
    private val creditInquiryType = CrEvaluationLogic.getCredit_Inquiry()
    /**
     * Names both this page's summary section and its FAQ array inside "faqs".
     */
    private val jsonKey = "enquiries"

    override fun getScreenName(): String {
        return "FragCreditEnquiries"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragCreditEnquiriesBinding.inflate(inflater, container, false)

        // Runs before the view is returned, so the content is built again each time the view is
        // created.
        populateScreen()

        return binding.root
    }

    private fun populateScreen() {

        // These defaults apply when no database is cached, which gives an evaluation of a count of
        // 0 and an empty detail list.
        var number12MEnquiries = 0
        var numberPLEnquiries = 0
        var numberCCEnquiries = 0
        var detailsList = ArrayList<CreditInquiries.CreditInquiryDetails>()
        val database = CreditReportLoader.getInstance().crDatabase2

        if (database != null) {
            number12MEnquiries = database.creditInquiries.last12MonthInquires
            numberPLEnquiries = database.creditInquiries.plInquiries
            numberCCEnquiries = database.creditInquiries.ccInquiries
            detailsList = database.creditInquiries.inquiryDetailsArrayList
        }

        // The header gets the evaluation for the 12-month count, while the PL and CC counts go in
        // as text; for example, 2 and 1 become "2" and "1".
        crSummaryView = CrFactorsHeadWidget(binding.crContainer, creditInquiryType).apply {
            bindValues(
                CrEvaluationLogic.getEvaluation(creditInquiryType, number12MEnquiries),
                numberPLEnquiries.toString(), numberCCEnquiries.toString()
            )
        }

        // The evaluation event is sent unless the parent was opened with a "tab" argument. In that
        // case it is skipped once and the shared flag is cleared, so a later creation of this page
        // sends it.
        if (!FragCRFactors.isTabFromArguments()) {
            CrEvaluationLogic.cleverTapEvent(
                binding.root.context,
                creditInquiryType,
                CrEvaluationLogic.getEvaluation(creditInquiryType, number12MEnquiries),
                number12MEnquiries.toString()
            )
        } else {
            FragCRFactors.setTabFromArguments(false)
        }

        crHistoryView = SummaryWidget(binding.crContainer, jsonKey)

        val listTitle = binding.root.context.getString(R.string.enquiries_details)

        InquiryDetailsWidget(binding.crContainer, detailsList, listTitle)

        try {

            // The widget is built before any parsing, so a JSONException below leaves it in the
            // container without FAQs.
            val faqWidget = FaqWidget(
                binding.crContainer, navController = null,
                hasCustomBackground = true, showTitle = false, bgColor = R.color.color_f2f7fa
            )
            // length() counts keys, so a report JSON object with no keys also takes the default
            // below.
            val reportJson = CreditReportLoader.getInstance().reportJson
            // Falls back to the bundled default configuration when no report JSON is available
            val jsonObject = (if (reportJson == null || reportJson.length() == 0)
                JSONObject("{\n\t\"CrHome\": [\n\t\t1,\n\t\t2,\n\t\t3,\n\t\t4\n\t],\n\t\"SummaryOrder\": [\n\t\t1,\n\t\t2,\n\t\t3,\n\t\t4,\n\t\t5\n\t],\n\t\"insights\": {\n\t\t\"summary\": [{\n\t\t\t\t\"title\": \"Pay your bills on time.\",\n\t\t\t\t\"message\": \"Late or missed payments can negatively impact your credit score.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"Maintain a low credit utilization ratio\",\n\t\t\t\t\"message\": \"Keeping your ratio low, ideally below 30%, demonstrates responsible credit management.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"Add a new credit product\",\n\t\t\t\t\"message\": \"Maintain a good credit mix.  Apply for a PL/Credit card.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"Limit new credit applications.\",\n\t\t\t\t\"message\": \"Avoid applying for multiple new credit accounts within a short period.\"\n\t\t\t}\n\t\t],\n\t\t\"accounts\": [{\n\t\t\t\"title\": \"Brightpath Insight\",\n\t\t\t\"message\": \"Lenders prefer credit profiles with a balanced mix of secured and unsecured loans.\"\n\t\t}],\n\t\t\"payment_history\": [{\n\t\t\t\"title\": \"Brightpath Insight\",\n\t\t\t\"message\": \"The timely payment shows your reliability in meeting financial obligations.\"\n\t\t}],\n\t\t\"utilisation\": [{\n\t\t\t\"title\": \"Brightpath Insight\",\n\t\t\t\"message\": \"Your ideal credit utilisation should be less than 30%.\"\n\t\t}],\n\t\t\"age_account\": [{\n\t\t\t\"title\": \"Brightpath Insight\",\n\t\t\t\"message\": \"You should avoid closing your older accounts as it shows stability.\"\n\t\t}],\n\t\t\"enquiries\": [{\n\t\t\t\"title\": \"Brightpath Insight\",\n\t\t\t\"message\": \"It's advisable to be selective when applying for new credit.\"\n\t\t}]\n\t},\n\t\"faqs\": {\n\t\t\"accounts\": [{\n\t\t\t\t\"title\": \"What are total accounts?\",\n\t\t\t\t\"message\": \"Total accounts are the number of accounts of credit accounts (e.g., credit cards, loans) that you have open or closed.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"How does it impact?\",\n\t\t\t\t\"message\": \"It demonstrates your ability to manage multiple credit obligations responsibly and has a LOW IMPACT on your credit score.\"\n\t\t\t}\n\t\t],\n\t\t\"payment_history\": [{\n\t\t\t\t\"title\": \"What are timely payments?\",\n\t\t\t\t\"message\": \"Timely payments refer to consistently paying your bills and credit obligations on or before the due date.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"How does it impact?\",\n\t\t\t\t\"message\": \"It shows that you\u2019re reliable & have responsible financial behavior. It has a HIGH IMPACT on your credit score.\"\n\t\t\t}\n\t\t],\n\t\t\"utilisation\": [{\n\t\t\t\t\"title\": \"What is credit utilisation?\",\n\t\t\t\t\"message\": \"It is the percentage of your available credit you are currently using and a measure of how much your credit limits are being utilised.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"How does it impact?\",\n\t\t\t\t\"message\": \"Higher utilisation ratios can indicate that you\u2019re relying more on credit. It has a HIGH IMPACT on your credit score. \"\n\t\t\t}\n\t\t],\n\t\t\"age_account\": [{\n\t\t\t\t\"title\": \"What is the age of account?\",\n\t\t\t\t\"message\": \"Account age represents the length of time your credit accounts have been established. The older the account, the better it is. \"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"How does it impact?\",\n\t\t\t\t\"message\": \"Longer-standing accounts demonstrate stability and can positively contribute to your creditworthiness. \"\n\t\t\t}\n\t\t],\n\t\t\"enquiries\": [{\n\t\t\t\t\"title\": \"What are credit enquiries?\",\n\t\t\t\t\"message\": \"Credit enquiries refer to when a lender or creditor accesses your credit report to assess your creditworthiness when you apply for new credit.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"How does it impact?\",\n\t\t\t\t\"message\": \"Too many hard enquiries on your credit profile lower the score & show that you're applying for more credit than you should.\"\n\t\t\t}\n\t\t]\n\t},\n\t\"preQualified\": [\n\t\t1,\n\t\t2,\n\t\t3,\n\t\t4,\n\t\t5\n\t],\n\t\"emailSuggestions\": [\"gmail\", \"yahoo\", \"outlook\", \"live\", \"hotmail\"]\n}")
            else reportJson).getJSONObject("faqs")
            // getJSONObject throws instead of returning null when "faqs" is missing, so that case
            // ends in the catch below.
            if (jsonObject != null) {
                val faqsList = ArrayList<FAQsModel>()

                // Throws if "enquiries" is missing or is not an array, which skips the FAQ
                // section.
                val array = jsonObject.getJSONArray(jsonKey)

                // With an empty array, populateFaqs is never called.
                if (array.length() > 0) {
                    // Each entry's index becomes its FAQsModel id; the default JSON holds two
                    // enquiry entries, which gives ids 0 and 1. A missing "title" or "message" in
                    // any entry throws and drops the whole list.
                    for (k in 0 until array.length()) {
                        val j = array.getJSONObject(k)

                        val faqsTitle = j.getString("title")
                        val faqsMessage = j.getString("message")

                        faqsList.add(FAQsModel(k, faqsTitle, faqsMessage))
                    }

                    val configParams = HashMap<String, String>()

                    // Text sizes go to the widget as strings: 14 for titles and 12 for subtitles.
                    configParams["title_text_size"] = "14"
                    configParams["subtitle_text_size"] = "12"

                    faqWidget.populateFaqs(
                        faqsList,
                        R.drawable.rect_rounded_cur_10_white_bg, configParams
                    )
                }
            }

        } catch (ex: JSONException) {
            // Only JSON errors are caught here, and the widgets added before the failure stay on
            // the page.
            ex.printStackTrace()
        }

    }
}
