/*
 * Shows a mode-of-salary field as three fixed options (Bank, Cash, Cheque) and reports which one
 * is chosen. The constructor sets the label and options, inflates and attaches the layout, binds
 * the text and listeners, then loads the colours, in that order. A tap on an option layout checks
 * the RadioGroup, and its listener marks the chosen layout as selected, recolours the texts, shows
 * the matching tick icon and clears any error. getValue and isValid read the layouts' selected
 * flags rather than the RadioGroup, and hasError links isValid, setViewError and the listener.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.fenlanix.android.R
import androidx.core.content.ContextCompat

class SalaryModeField(
    parentView: ViewGroup,
    label: String?
) : BaseWidget() {

    private val tag = "MODE_OF_SALARY"

    private lateinit var widgetBinding: ModeOfSalaryBinding

    private val labelFormatter = SpanTextFormatter()

    /**
     * Falls back to the R.string.mode_of_salary resource when the constructor gets a null label.
     */
    private val label: String
    private val options: ArrayList<String>

    private var selectedTextColor: Int? = null
    private var unselectedTextColor: Int? = null

    private var errorBackground: Drawable? = null
    private var defaultBackground: Drawable? = null

    /**
     * Set by setViewError and cleared by unsetViewError or by a change of selection; while set,
     * isValid fails even if an option is selected.
     */
    private var hasError = false

    init {
        this.label = label ?: parentView.context.getString(R.string.mode_of_salary)
        this.options = createOptions()

        // addCustomView must run first because it assigns the lateinit widgetBinding that the next
        // two calls read.
        addCustomView(parentView)
        initialization(widgetBinding.root)
        // The colours must be loaded before any selection change, since updateSelection and
        // clearSelection dereference them with !!.
        loadStyles()
    }

    override fun addCustomView(group: ViewGroup?) {
        // Inflated without a parent and then added, so a null group throws here.
        widgetBinding = ModeOfSalaryBinding.inflate(LayoutInflater.from(group!!.context))
        group.addView(widgetBinding.root)
    }

    override fun initialization(view: View?) {

        val context = widgetBinding.root.context

        widgetBinding.hint.text = labelFormatter.highlightAsterisk(label, context)

        bindOptionLabels(options)

        setupListeners()

        widgetBinding.apply {

            // Taps go through radioGroup.check so that every selection path ends in
            // onCheckedChanged.
            rbOpt1Layout.setOnClickListener { onOpt1Click(this, it) }
            rbOpt2Layout.setOnClickListener { onOpt2Click(this, it) }
            rbOpt3Layout.setOnClickListener { onOpt3Click(this, it) }
        }
    }

    override fun getValue(): String {

        // The first selected layout wins; with none selected the value is an empty string.
        return when {

            widgetBinding.rbOpt1Layout.isSelected ->
                widgetBinding.opt1Text.text.toString().trim()

            widgetBinding.rbOpt2Layout.isSelected ->
                widgetBinding.opt2Text.text.toString().trim()

            widgetBinding.rbOpt3Layout.isSelected ->
                widgetBinding.opt3Text.text.toString().trim()

            else -> ""
        }
    }

    override fun isValid(): Boolean {

        // An earlier error keeps the field invalid until the user changes the selection, even if
        // an option is already selected.
        if (hasError) {

            setViewError(null, null)
            return false
        }

        if (
            widgetBinding.rbOpt1Layout.isSelected ||
            widgetBinding.rbOpt2Layout.isSelected ||
            widgetBinding.rbOpt3Layout.isSelected
        ) {

            unsetViewError(null)
            return true
        }

        setViewError(null, null)
        return false
    }

    fun createOptions(): ArrayList<String> {

        return arrayListOf("Bank", "Cash", "Cheque")
    }

    fun bindOptionLabels(options: ArrayList<String>) {

        // With any other number of options the texts from the layout are left as they are.
        if (options.size == 3) {

            widgetBinding.opt1Text.text = options[0]
            widgetBinding.opt2Text.text = options[1]
            widgetBinding.opt3Text.text = options[2]
        }
    }

    fun setupListeners() {

        widgetBinding.radioGroup.setOnCheckedChangeListener(
            this::onCheckedChanged
        )
    }

    private fun onCheckedChanged(
        group: RadioGroup,
        checkedId: Int
    ) {

        updateSelection(checkedId)

        if (hasError) unsetViewError(null)
    }

    private fun onOpt1Click(vt: ModeOfSalaryBinding, v: View) {
        vt.radioGroup.check(vt.rbOpt1Layout.id)
    }

    private fun onOpt2Click(vt: ModeOfSalaryBinding, v: View) {
        vt.radioGroup.check(vt.rbOpt2Layout.id)
    }

    private fun onOpt3Click(vt: ModeOfSalaryBinding, v: View) {
        vt.radioGroup.check(vt.rbOpt3Layout.id)
    }

    /**
     * An id that matches none of the three layouts, such as -1 from clearCheck, leaves the flags
     * and colours unchanged but still refreshes the icons and the log.
     */
    fun updateSelection(checkedId: Int) {

        when (checkedId) {

            widgetBinding.rbOpt1Layout.id -> {

                widgetBinding.rbOpt1Layout.isSelected = true
                widgetBinding.rbOpt2Layout.isSelected = false
                widgetBinding.rbOpt3Layout.isSelected = false

                widgetBinding.opt1Text.setTextColor(selectedTextColor!!)
                widgetBinding.opt2Text.setTextColor(unselectedTextColor!!)
                widgetBinding.opt3Text.setTextColor(unselectedTextColor!!)
            }

            widgetBinding.rbOpt2Layout.id -> {

                widgetBinding.rbOpt1Layout.isSelected = false
                widgetBinding.rbOpt2Layout.isSelected = true
                widgetBinding.rbOpt3Layout.isSelected = false

                widgetBinding.opt1Text.setTextColor(unselectedTextColor!!)
                widgetBinding.opt2Text.setTextColor(selectedTextColor!!)
                widgetBinding.opt3Text.setTextColor(unselectedTextColor!!)
            }

            widgetBinding.rbOpt3Layout.id -> {

                widgetBinding.rbOpt1Layout.isSelected = false
                widgetBinding.rbOpt2Layout.isSelected = false
                widgetBinding.rbOpt3Layout.isSelected = true

                widgetBinding.opt1Text.setTextColor(unselectedTextColor!!)
                widgetBinding.opt2Text.setTextColor(unselectedTextColor!!)
                widgetBinding.opt3Text.setTextColor(selectedTextColor!!)
            }
        }

        logSelectionState()
    }

    // Syncs the tick icons with the selected options and logs the state
    fun logSelectionState() {

        updateIconVisibility(
            widgetBinding.rbOpt1Layout,
            widgetBinding.imgOpt1
        )

        updateIconVisibility(
            widgetBinding.rbOpt2Layout,
            widgetBinding.imgOpt2
        )

        updateIconVisibility(
            widgetBinding.rbOpt3Layout,
            widgetBinding.imgOpt3
        )

        AppLogger.log(
            tag,
            "tick current state is ${widgetBinding.rbOpt1Layout.isSelected}, " +
                "${widgetBinding.rbOpt2Layout.isSelected} and ${widgetBinding.rbOpt3Layout.isSelected}"
        )
    }

    fun updateIconVisibility(
        layout: LinearLayout,
        icon: ImageView
    ) {

        // Only the icon of a selected layout is shown; the others are set to GONE, so they take up
        // no space.
        if (layout.isSelected) {

            icon.visibility = View.VISIBLE
            icon.isSelected = true

        } else {

            icon.visibility = View.GONE
            icon.isSelected = false
        }
    }

    fun selectByValue(value: String) {

        // contains is case-sensitive while the checks below ignore case, so " Cash " selects Cash
        // but "cash" selects nothing.
        if (
            options.size == 3 &&
            options.contains(value.trim())
        ) {

            when {

                // performClick runs the click listener, which goes through the same
                // radioGroup.check path as a user's tap.
                value.trim().equals(options[0], true) ->
                    widgetBinding.rbOpt1Layout.performClick()

                value.trim().equals(options[1], true) ->
                    widgetBinding.rbOpt2Layout.performClick()

                value.trim().equals(options[2], true) ->
                    widgetBinding.rbOpt3Layout.performClick()
            }
        }
    }

    fun clearSelection() {

        widgetBinding.radioGroup.clearCheck()

        // The flags are reset here as well, because updateSelection does not handle the -1 that
        // clearCheck reports.
        widgetBinding.rbOpt1Layout.isSelected = false
        widgetBinding.rbOpt2Layout.isSelected = false
        widgetBinding.rbOpt3Layout.isSelected = false

        widgetBinding.opt1Text.setTextColor(unselectedTextColor!!)
        widgetBinding.opt2Text.setTextColor(unselectedTextColor!!)
        widgetBinding.opt3Text.setTextColor(unselectedTextColor!!)

        logSelectionState()
    }

    fun loadStyles() {

        selectedTextColor =
            ContextCompat.getColor(
                widgetBinding.root.context,
                R.color.radio_btn_text_color
            )

        unselectedTextColor =
            ContextCompat.getColor(
                widgetBinding.root.context,
                R.color.grey_60_op
            )

        errorBackground =
            ContextCompat.getDrawable(
                widgetBinding.root.context,
                R.drawable.radio_button_background_rectangular_error_new
            )

        defaultBackground =
            ContextCompat.getDrawable(
                widgetBinding.root.context,
                R.drawable.liqui_loan_rb_state
            )
    }

    override fun unsetViewError(view: View?) {

        hasError = false
        hideError()
    }

    override fun setViewError(view: View?, message: String?) {

        hasError = true

        // Without a message, the text is built from the hint: for a hint "Pay Mode*" it reads
        // "Select pay mode".
        widgetBinding.errorMessage.text =
            message ?: run {

                "Select ${widgetBinding.hint.text
                    .toString().trim().replace("*", "").lowercase()}"
            }

        widgetBinding.errorMessage.visibility = View.VISIBLE
    }

    fun hideError() {

        widgetBinding.errorMessage.visibility = View.GONE
    }

    fun isViewVisible(): Boolean {

        return widgetBinding.container.visibility == View.VISIBLE
    }

    fun setLayoutVisible(visible: Boolean) {

        if (visible) {
            widgetBinding.container.visibility = View.VISIBLE
        } else {
            // The selection is cleared before hiding, so a hidden field reports an empty value and
            // fails isValid.
            clearSelection()
            widgetBinding.container.visibility = View.GONE
        }
    }
}
