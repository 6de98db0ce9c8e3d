package unnamed

import android.app.DatePickerDialog
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A date field filled from a calendar, not typed: the dates offered run from today to daysAhead
 * days later. The chosen date (dd-MM-yyyy) is the value and is emitted to observeDate.
 */
class DatePickerWidget(parentView: ViewGroup, hint: String) {
    private val rootView: View = View.inflate(parentView.context, R.layout.rezervcash_name_widget, null)
    private val dateLayout: TextInputLayout = rootView.findViewById(R.id.ll_outlinedTextField)
    private val dateInput: TextInputEditText = rootView.findViewById(R.id.ll_itvInputTextField)
    private val dates = BehaviorSubject.create<String>()
    private var daysAhead = 0
    private var scrollView: NestedScrollView? = null
    private var errorMsg = "Please select a date"

    init {
        parentView.addView(rootView)
        dateLayout.hint = hint
        dateInput.isFocusable = false
        dateInput.isLongClickable = false
        dateInput.setOnClickListener { showPicker() }
    }

    fun setDaysAhead(days: Int) {
        daysAhead = days
    }

    fun setScrollView(scrollView: NestedScrollView?) {
        this.scrollView = scrollView
    }

    fun setErrorMsg(errorMsg: String) {
        this.errorMsg = errorMsg
    }

    fun observeDate(): Observable<String> = dates

    fun getValue(): String = dateInput.text?.toString() ?: ""

    /** A date must be chosen; otherwise the error shows and the form scrolls to the field. */
    fun isValid(): Boolean {
        if (TextUtils.isEmpty(getValue())) {
            dateLayout.error = errorMsg
            scrollView?.post { scrollView?.smoothScrollTo(0, rootView.top) }
            return false
        }
        dateLayout.error = null
        return true
    }

    private fun showPicker() {
        val today = Calendar.getInstance()
        val dialog = DatePickerDialog(
            rootView.context,
            { _, year, month, day ->
                val chosen = Calendar.getInstance()
                chosen.set(year, month, day)
                val text = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(chosen.time)
                dateInput.setText(text)
                dateLayout.error = null
                dates.onNext(text)
            },
            today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)
        )
        dialog.datePicker.minDate = today.timeInMillis
        val last = today.clone() as Calendar
        last.add(Calendar.DAY_OF_YEAR, daysAhead)
        dialog.datePicker.maxDate = last.timeInMillis
        dialog.show()
    }
}
