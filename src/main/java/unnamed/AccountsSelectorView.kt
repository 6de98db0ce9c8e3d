/*
 * Builds an account picker inside a given parent. The constructor inflates a layout into the
 * parent, then looks up its list, title and report-issue views. The accounts are shown in a
 * vertical list through an AccountsAdapter, and each item click is passed straight to the caller's
 * AccountSelectListener. The report-issue view opens a contact bottom sheet filled with values
 * read from PrefsUtil.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.NewCR.DataClass.AccountDetails
import com.fenlanix.android.R
import com.fenlanix.android.components.TVInterBold
import com.fenlanix.android.components.TVInterSemiBold
import java.util.ArrayList

class AccountsSelectorView(
    parentView: ViewGroup,
    private val activeAccounts: ArrayList<AccountDetails>,
    private val adapterType: Int,
    private val onAccountsSelect: AccountSelectListener,
    private val title: String? = null
) :
    BaseApiRequest() {
    private val context: Context
    private lateinit var rootView: View
    private lateinit var accountsRv: RecyclerView
    private lateinit var tvTitle: TVInterBold
    private lateinit var reportError: TVInterSemiBold

    interface AccountSelectListener {
        fun onAccountSelected(accountDetails: AccountDetails?)
    }

    /**
     * Order matters here: bindViews reads rootView, which is lateinit and only assigned by
     * inflateLayout, so swapping these two calls would throw.
     */
    init {
        context = parentView.context
        inflateLayout(parentView)
        bindViews(rootView)
    }

    private fun reportIssue() {
        AppUtils.showContactBottomSheet(
            rootView.context, PrefsUtil.getInstance(rootView.context).getCrSource(),
            PrefsUtil.getInstance(rootView.context).getCrReportMail()
        )
    }

    fun inflateLayout(parentView: ViewGroup?) {
        // The layout is inflated with no root, so it is attached by the addView below. A null
        // parentView throws at the !! here.
        rootView = View.inflate(parentView!!.context, R.layout.layout_all_accounts, null)
        parentView.addView(rootView)
    }

    fun bindViews(view: View?) {
        accountsRv = rootView.findViewById(R.id.account_rv)
        tvTitle = rootView.findViewById(R.id.tvTitle)
        reportError = rootView.findViewById(R.id.report_issue)
        reportError.setOnClickListener { reportIssue() }
        // With a null or empty title, the layout's own title text stays.
        if (title != null && title.isNotEmpty()) tvTitle.setText(title)
        accountsRv.setLayoutManager(LinearLayoutManager(rootView.context, RecyclerView.VERTICAL, false))
        accountsRv.setAdapter(
            AccountsAdapter(rootView.context, activeAccounts, adapterType, object : AccountsAdapter.ItemClickListener {
                override fun onItemClick(account: AccountDetails) {
                    onAccountsSelect.onAccountSelected(account)
                }
            })
        )
    }
}
