package unnamed

import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Optional Aadhaar number field of the bank forms. Empty passes validation; a value must be the
 * 12 digits of an Aadhaar number.
 */
class AadhaarWidget private constructor(private val builder: Builder) {

    private val rootView = LinearLayout(builder.parentView.context)
    private val titleText = TextView(builder.parentView.context)
    private val input = EditText(builder.parentView.context)
    private val errorText = TextView(builder.parentView.context)

    class Builder(val parentView: ViewGroup) {
        var title: String = ""
            private set
        var tag: String = "AADHAR_WIDGET"
            private set
        var scrollView: View? = null
            private set

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setTag(tag: String): Builder {
            this.tag = tag
            return this
        }

        fun setScrollView(scrollView: View?): Builder {
            this.scrollView = scrollView
            return this
        }

        fun build(): AadhaarWidget = AadhaarWidget(this)
    }

    init {
        rootView.orientation = LinearLayout.VERTICAL
        rootView.tag = builder.tag
        titleText.text = builder.title
        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.filters = arrayOf(InputFilter.LengthFilter(12))
        errorText.visibility = View.GONE
        rootView.addView(titleText)
        rootView.addView(input)
        rootView.addView(errorText)
        builder.parentView.addView(rootView)
    }

    fun getAadhaarNumber(): String = input.text.toString().trim()

    /** Prefills the number when the profile says an Aadhaar is available ("1"). */
    fun setValues(isAvailable: String?, number: String?) {
        if (isAvailable == "1" && !number.isNullOrEmpty()) {
            input.setText(number)
        }
    }

    fun validate(): Boolean {
        val number = getAadhaarNumber()
        if (number.isEmpty() || Regex("^[2-9][0-9]{11}$").matches(number)) {
            errorText.visibility = View.GONE
            return true
        }
        errorText.text = "Please enter a valid Aadhaar number"
        errorText.visibility = View.VISIBLE
        builder.scrollView?.let { sv -> sv.post { sv.scrollTo(0, rootView.top) } }
        input.requestFocus()
        return false
    }
}
