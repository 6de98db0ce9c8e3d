package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import com.fenlanix.android.model.ReturnCompanyList

/**
 * Employer name entry of the credit report renew form: the typed name is completed from the
 * company list service (CompanyAutoCompleteAdapter), which also marks whether the chosen company is
 * a listed one (companyListingStatus). When required it must not be empty while shown.
 */
class AppState(parent: ViewGroup, drawableLeft: Int, companyUrl: String, private val required: Boolean) : BaseWidget() {
    private val layout = TextInputLayout(parent.context)
    private val input = AutoCompleteTextView(layout.context)
    private var errorMessage: String = parent.context.getString(R.string.current_company_name)

    init {
        this.parentView = parent
        addCustomView(parent)
        initialization(layout)
        input.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0)
        input.threshold = 3
        input.setAdapter(
            CompanyAutoCompleteAdapter(parent.context, android.R.layout.simple_dropdown_item_1line, companyUrl,
                ReturnCompanyList { })
        )
    }

    override fun addCustomView(containerView: ViewGroup) {
        layout.addView(input)
        containerView.addView(layout)
    }

    override fun initialization(containerView: View) {
        layout.hint = containerView.context.getString(R.string.current_company_name)
    }

    fun getCompanyName(): String = input.text.toString().trim()

    fun isShown(): Boolean = layout.visibility == View.VISIBLE

    fun setShown(shown: Boolean) {
        layout.visibility = if (shown) View.VISIBLE else View.GONE
    }

    override fun getValue(): String = getCompanyName()

    override fun isValid(): Boolean = !isShown() || !required || getCompanyName().isNotEmpty()

    fun validate(): Boolean {
        if (isValid()) {
            unsetViewError(layout)
            return true
        }
        setViewError(layout, "Please enter $errorMessage")
        return false
    }

    override fun setViewError(view: View, msg: String) {
        layout.error = msg
    }

    override fun unsetViewError(view: View) {
        layout.error = null
    }

    companion object {
        /** "Listed" once the entered name matches a company of the list service. */
        @JvmField
        var companyListingStatus = "UnListed"
    }
}
