/*
 * Builds a read-only label/value row from a string map. parseConfig reads into fields the label,
 * the value and any rate, GST or symbol settings; the value is formatted as a weight or an amount
 * depending on the widget type. addCustomView then inflates the binding, attaches it to the parent
 * and calls initialization to fill the texts. When GST applies, the shown value is computed by
 * FormatUtils.calculateGst from the GST percent; otherwise it is the formatted value between its
 * prefix and postfix symbols. The shown value is kept in currentValue, which backs getValue and
 * isValid.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import java.text.DecimalFormat
import java.util.HashMap

class LabelValueWidget(widgetName: String, parentView: ViewGroup,hashMap: HashMap<String, String>): BaseWidget() {
    private lateinit var widgetBinding: LabelValueBinding
    private var labelText = ""
    private var valueText = ""
    private var prefixSymbol = ""
    private var postfixSymbol = ""
    private var gstApplicable = false
    private var gstPercent: Double ?= null
    private var widgetType: String? = null
     /**
      * Set only in initialization, and only when a value was configured. It stays null otherwise,
      * so getValue returns an empty string and isValid returns false.
      */
     var currentValue: String ?= null
    /**
     * Amounts get at most two fraction digits and weights at most four, with no trailing zeros.
     * For example, 1234.5678 formats as 1234.57 and 1234.5678 respectively, and 5.0 formats as 5.
     * Separators come from DigitalGoldActivity.decimalSymbols.
     */
    private val amountFormat = DecimalFormat("#######.##", DigitalGoldActivity.decimalSymbols)
    private val weightFormat = DecimalFormat("#######.####", DigitalGoldActivity.decimalSymbols)
    private var parentView: ViewGroup
    private val context: Context
    init {
        this.widgetName = widgetName
        this.parentView = parentView
        this.context = parentView.context
        setupFromMap(hashMap)
    }

    /**
     * Calling this again re-parses into the existing fields, which are not reset first, and adds
     * another inflated view to the same parent.
     */
    fun setupFromMap(map: HashMap<String, String>){
        parseConfig(map)
        addCustomView(parentView)
    }
    private fun parseConfig(map: HashMap<String, String>){
        // The widget type is read first because the value formatting below depends on it.
        if(map.containsKey(WidgetLabelKey.LABEL_WIDGET_TYPE.value)){
            widgetType = map[WidgetLabelKey.LABEL_WIDGET_TYPE.value]
        }
        if(map.containsKey(WidgetLabelKey.LABEL_KEY.value)){
            labelText = map[WidgetLabelKey.LABEL_KEY.value]!!
        }
        if(map.containsKey(WidgetLabelKey.LABEL_VALUE.value)){
            if(widgetType!! == WidgetValueType.WEIGHT_IN_GRAMS.text){
                valueText = weightFormat.format(map[WidgetLabelKey.LABEL_VALUE.value]!!.toDouble())
            }else{
                valueText = amountFormat.format(map[WidgetLabelKey.LABEL_VALUE.value]!!.toDouble())
            }
        }
        // Only the presence of the rate key matters, not its value. Rate symbols and GST settings
        // are exclusive, and rate takes precedence.
        if(map.containsKey(WidgetLabelKey.LABEL_IS_RATE.value)){
            if(map.containsKey(WidgetLabelKey.LABEL_RATE_SYM_PREFIX.value)){
                prefixSymbol = map[WidgetLabelKey.LABEL_RATE_SYM_PREFIX.value]!!
            }
            if(map.containsKey(WidgetLabelKey.LABEL_RATE_SYM_POSTFIX.value)){
                postfixSymbol = map[WidgetLabelKey.LABEL_RATE_SYM_POSTFIX.value]!!
            }
        }else if(map.containsKey(WidgetLabelKey.LABEL_IS_GST.value) && map.containsKey(WidgetLabelKey.LABEL_GST_PERCENT.value)){
            // toBoolean yields true only for the text true, ignoring case; any other text gives
            // false.
            gstApplicable = map[WidgetLabelKey.LABEL_IS_GST.value].toBoolean()
            gstPercent = map[WidgetLabelKey.LABEL_GST_PERCENT.value]!!.toDouble()
        }

        // Runs after the rate branch, so a generic symbol overwrites a rate prefix or postfix. It
        // becomes the prefix only when the is-prefix entry is the text true, and the postfix
        // otherwise.
        if(map.containsKey(WidgetLabelKey.LABEL_SYM.value)){
            if(map.containsKey(WidgetLabelKey.LABEL_SYM_IS_PREFIX.value) && map[WidgetLabelKey.LABEL_SYM_IS_PREFIX.value].toBoolean()){
                prefixSymbol = map[WidgetLabelKey.LABEL_SYM.value]!!
            }else{
                postfixSymbol = map[WidgetLabelKey.LABEL_SYM.value]!!
            }
        }
    }

    override fun addCustomView(parentView: ViewGroup?) {
        // The view is inflated without a parent and then added explicitly. parentView must be
        // non-null, or the !! below throws.
        this.widgetBinding = LabelValueBinding.inflate(LayoutInflater.from(parentView?.context))
        parentView!!.addView(widgetBinding.root)
        initialization(widgetBinding.root)
    }

    override fun getValue(): String {
        return currentValue ?: ""
    }

    override fun initialization(view: View?) {
        widgetBinding.also {
            // The container is shown only for the NONE type. A null widgetType compares unequal,
            // so a missing type hides the container.
            if(widgetType.equals(WidgetValueType.NONE.text)){
                it.container.visibility=View.VISIBLE
            }else{
                it.container.visibility=View.GONE
            }
            if(gstApplicable && gstPercent != null){
                if(labelText.isNotEmpty()){
                    // The percent uses the amount format, so a label GST with a percent of 3.0
                    // shows as GST (3%).
                    it.labelView.text = "$labelText (${amountFormat.format(gstPercent)}%)"
                }
                if(valueText.isNotEmpty()){
                    // In the GST case the postfix symbol is not appended. currentValue holds the
                    // computed figure rather than the configured value.
                    currentValue = FormatUtils().calculateGst(gstPercent!!,valueText.toDouble()).toString()
                    it.valueView.text = "$prefixSymbol$currentValue"
                }
            }else{
                if(labelText.isNotEmpty()){
                    it.labelView.text = labelText
                }
                if(valueText.isNotEmpty()){
                    currentValue = valueText
                    // trim strips whitespace at both ends of the combined text, such as spaces
                    // carried in the symbols.
                    it.valueView.text = "$prefixSymbol$valueText$postfixSymbol".trim()
                }
            }
        }
    }

    override fun unsetViewError(view: View?) {
        //No Errors in this view
    }

    override fun setViewError(view: View?, error: String?) {
        //No Errors in this view
    }

    /**
     * True once initialization has shown a non-empty value.
     */
    override fun isValid(): Boolean {
        return !currentValue.isNullOrEmpty()
    }
}
