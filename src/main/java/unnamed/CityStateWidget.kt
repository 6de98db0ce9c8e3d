/*
 * Builds a city and state entry block, inflated from a layout and appended to the given parent,
 * where the state is picked from an alphabetical single-choice dialog of the supplied map's values
 * and the city is typed or prefilled. The init block must call inflateLayout before bindViews,
 * since binding searches root and the lateinit view fields stay unset until then. Callers read
 * input through the getters or the Observable text streams. validate() checks state first, then
 * city, and only while the outer layout is visible. Each pick from the dialog is reported through
 * trackWidgetEvent with the seconds spent.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansSemiBold
import java.util.concurrent.TimeUnit
import androidx.core.content.ContextCompat
import io.reactivex.Observable

class CityStateWidget(parentView: ViewGroup, stateList: HashMap<String,String>) : WidgetTrackingBase() {

    /**
     * Only the values are used, as the dialog entries; the keys are never read here.
     */
    private val stateMap:HashMap<String,String>
    private var scrollView: NestedScrollView? = null
    private val context: Context


    lateinit var root: View
    lateinit var llOuterLayoutCityState: LinearLayout
    lateinit var tilCity: TextInputLayout
    lateinit var tilState: TextInputLayout
    lateinit var etCity: TextInputEditText
    lateinit var etState: TextInputEditText
    lateinit var tvHintCity: TvOpenSansSemiBold
    lateinit var tvHintState: TvOpenSansSemiBold

    /**
     * Order matters: context and container are set before inflation, and bindViews needs the root
     * created by inflateLayout.
     */
    init {
        context = parentView.context
        container = parentView
        parseWidgetTags(parentView)
        stateMap = stateList;
        inflateLayout(parentView)
        bindViews(parentView)


        // The state picker only opens while no state has been filled in yet
        etState.setOnClickListener {
            if(etState.text==null || TextUtils.isEmpty(etState.text.toString())){
                showStateDialog()
            }

        }
        applyRegularFont(context, etCity, tilCity)
        applyRegularFont(context, etState, tilState)

    }

    fun setScrollView(view: NestedScrollView?) {
        scrollView = view
    }

    /**
     * The view is cast to TextInputLayout, so any other view type throws ClassCastException; the
     * font is applied to the layout before the error text is set.
     */
    @SuppressLint("RestrictedApi")
    fun showError(view: View, errorMsg: String) {
        (view as TextInputLayout).apply {
            isErrorEnabled = true
            applyRegularFontToLayout(this@CityStateWidget.context, this)
            error = errorMsg
        }
    }

    fun setCityStateVisible(cityStateVisible: Boolean) {
        if (cityStateVisible) {
            llOuterLayoutCityState.visibility = View.VISIBLE
        } else llOuterLayoutCityState.visibility = View.GONE
    }

    @SuppressLint("CheckResult")
    fun showStateDialog() {
        // Stamped when the dialog opens so the item callback can measure the time spent choosing.
        startTime = System.currentTimeMillis()
        val builderSingle = AlertDialog.Builder(context)
        builderSingle.setTitle("Select state")

        // The values are copied and sorted in natural String order, so the dialog is alphabetical
        // whatever the HashMap order; an empty map gives an empty dialog.
        val list: MutableList<String> = ArrayList(stateMap.values)
        list.sort()
        val arrayAdapter = ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice, list)

        builderSingle.setAdapter(arrayAdapter) { dialog, which ->

            val strName = arrayAdapter.getItem(which)
            // A pick is written only into an empty field, so an already filled state is not
            // overwritten from here.
            if (etState.text == null || TextUtils.isEmpty(etState.text.toString()))
                etState.setText(strName)

            val endTime = System.currentTimeMillis() - startTime
            // Truncated to whole seconds, so a pick after 2,900 ms reports 2.
            val timeSpent = TimeUnit.MILLISECONDS.toSeconds(endTime)
            trackWidgetEvent(getScreenId(),startTime,System.currentTimeMillis(),timeSpent,"${indexOfChild(container, root)}")
            dialog.dismiss()
        }
        builderSingle.show()
    }


    override fun getScreenId(): String {
        return "STATE_CITY_WIDGET"
    }


    /**
     * Same cast requirement as showError; the message is blanked, then error display is switched
     * off.
     */
    fun clearError(view: View) {
        (view as TextInputLayout).apply {
            error = ""
            isErrorEnabled = false
        }
    }

    fun inflateLayout(parentView: ViewGroup) {
        // Inflated with no parent and then added explicitly, so root is appended as the last child
        // of parentView.
        root = View.inflate(context, R.layout.pq_city_state_layout, null)
        parentView.addView(root)
    }

    fun getCityText(): String {
        return if (etCity.text != null) etCity.text.toString() else ""
    }


    fun cityTextChanges(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(etCity)
    }


    fun stateTextChanges(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(etState)
    }

    fun getStateText(): String {
        return if (etState.text != null) etState.text.toString() else ""
    }


    /**
     * Every lookup goes through root, so inflateLayout must already have run.
     */
    fun bindViews(parentView: ViewGroup) {
        llOuterLayoutCityState = root.findViewById(R.id.llOuterLayoutCityState)
        tilCity = root.findViewById(R.id.TILCity)
        tilState = root.findViewById(R.id.TILState)
        etCity = root.findViewById(R.id.etCity)
        etState = root.findViewById(R.id.etState)
        tvHintCity=root.findViewById(R.id.tvHintCity)
        tvHintState=root.findViewById(R.id.tvHintState)

        tvHintCity.setTextColor(ContextCompat.getColor(context, R.color.loc_grey_heading))

        tvHintState.setTextColor(ContextCompat.getColor(context, R.color.loc_grey_heading))

        tilState.hint = "State"
        tilCity.hint = "City"



        // Both fields start with the same trailing arrow, which validate and the setters swap for
        // the check icon.
        etState.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(etState.context, R.drawable.ic_arrow_down_transparent),null)
        etCity.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(etState.context, R.drawable.ic_arrow_down_transparent),null)

    }

    /**
     * State is checked before city, so with both empty only the state error shows and etState gets
     * focus; whitespace-only text counts as empty. When the block is hidden this returns true
     * without checking anything.
     */
    fun validate(): Boolean {
        if (isCityStateVisible()) {
            if (etState.text!=null && etState.text.toString().trim() !="") {
                clearError(tilState)
                etState.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),null)
                if (etCity.text!=null && etCity.text.toString().trim()!="") {
                    clearError(tilCity)
                    etCity.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),null)
                } else {
                    showError(tilCity, context.getString(R.string.bad_city))
                    focusField(true, etCity)
                    return false
                }
            } else {
                showError(tilState, context.getString(R.string.bad_state))
                focusField(true, etState)

                return false
            }
        }
        return true
    }

    fun isCityStateVisible(): Boolean {
        return llOuterLayoutCityState.visibility == View.VISIBLE
    }

    fun setCityText(city: String?) {

        // A prefilled city is locked; an empty one stays editable
        if(TextUtils.isEmpty(city)){
            etCity.isFocusable=true
            etCity.isFocusableInTouchMode=true
            etCity.isClickable=true

        }else{
            etCity.isFocusable=false
            etCity.isFocusableInTouchMode=false
            etCity.isClickable=false

        }
        // The check icon is applied whatever value was passed, empty included.
        etCity.setText(city)
        etCity.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),null)

    }

    /**
     * Unlike setCityText, the focus and click flags of the state field are left as they are.
     */
    fun setStateText(state: String?) {
        etState.setText(state)
        etState.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),null)
    }

    fun setCityEnabled(isEnabled: Boolean) {
        etCity.isEnabled = isEnabled
    }

    fun setStateEnabled(isEnabled: Boolean) {
        etState.isEnabled = isEnabled
    }

    /**
     * et must not be null; validate passes true, keeping the field focusable after it takes focus.
     */
    fun focusField(focus: Boolean, et: TextInputEditText?) {
        et!!.requestFocus()
        et.isFocusable = focus
    }


}
