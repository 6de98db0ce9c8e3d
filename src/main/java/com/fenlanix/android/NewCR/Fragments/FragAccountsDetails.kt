package com.fenlanix.android.NewCR.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.repo.CrEvaluationLogic
import com.fenlanix.android.NewCR.DataClass.AccountDetails
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.rezervcash.models.FAQsModel
import org.json.JSONException
import unnamed.AccountsSelectorView
import unnamed.CrFactorsHeadWidget
import unnamed.CreditReportLoader
import unnamed.FaqWidget
import unnamed.SummaryWidget

/**
 * The accounts factor tab: active and inactive account counts rated by CrEvaluationLogic, the
 * "accounts" insights, the list of all accounts (a tap opens the account detail) and the FAQs.
 */
class FragAccountsDetails : BaseFragment() {
    private val activeAccountsType = CrEvaluationLogic.getActive_Accounts()
    private val sectionKey = "accounts"
    lateinit var crContainer: LinearLayout

    override fun getScreenName(): String {
        return "FragAccountsDetails"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val scrollView = NestedScrollView(inflater.context)
        crContainer = LinearLayout(inflater.context)
        crContainer.orientation = LinearLayout.VERTICAL
        scrollView.addView(crContainer)
        populateContent()
        return scrollView
    }

    private fun populateContent() {
        val database = CreditReportLoader.getInstance().getCrDatabase2() ?: return
        val active = CrEvaluationLogic.getActiveAccounts(database).size
        val inactive = CrEvaluationLogic.getInactiveAccounts(database).size
        val evaluation = CrEvaluationLogic.getEvaluation(activeAccountsType, active)
        CrFactorsHeadWidget(crContainer, activeAccountsType).bindValues(evaluation, active.toString(), inactive.toString())
        if (!FragCRFactors.isTabFromArguments()) {
            CrEvaluationLogic.cleverTapEvent(crContainer.context, activeAccountsType, evaluation, active.toString())
        } else {
            FragCRFactors.setTabFromArguments(false)
        }

        SummaryWidget(crContainer, sectionKey)

        val accounts = CrEvaluationLogic.getAllAccount(database)
        if (accounts.isNotEmpty()) {
            AccountsSelectorView(crContainer, accounts, activeAccountsType, object : AccountsSelectorView.AccountSelectListener {
                override fun onAccountSelected(accountDetails: AccountDetails?) {
                    val args = Bundle()
                    args.putString("accounts", Gson().toJson(accountDetails))
                    findNavController().navigate(R.id.fragAccountDetailedInfo, args)
                    (requireActivity() as BaseFragment.FormCompleteListener).onFormComplete(18, "", null)
                }
            })
        }

        try {
            val faqs = CreditReportLoader.getInstance().getReportJson()?.optJSONObject("faqs")?.optJSONArray(sectionKey)
            if (faqs != null && faqs.length() > 0) {
                val faqList = ArrayList<FAQsModel>()
                for (i in 0 until faqs.length()) {
                    val item = faqs.getJSONObject(i)
                    faqList.add(FAQsModel(i, item.getString("title"), item.getString("message")))
                }
                val configs = HashMap<String, String>()
                configs["title_text_size"] = "14"
                configs["subtitle_text_size"] = "12"
                FaqWidget(crContainer, null, true, false, R.color.color_f2f7fa)
                    .populateFaqs(faqList, R.drawable.rect_rounded_cur_10_white_bg, configs)
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }
}
