/*
 * A two-choice question widget: it inflates a layout into the given parent, shows a title above
 * two labelled options, and keeps each option's container, its radio button and its label colour
 * in step whenever the user taps. Taps report the chosen label to the optional StatusListener and
 * send a timing event, and an observable tells a subscriber whether an answer is currently
 * present. isValid checks the selected state of the option containers, while getValue and
 * getSelectedLabel read the radio buttons' checked state. An info icon can open a dialog that
 * shows the stored title and subtitle.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansRegular

import java.util.concurrent.TimeUnit
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import io.reactivex.Observable
import androidx.appcompat.content.res.AppCompatResources

class YesNoOptionView(
    parentView: ViewGroup,
    title: String,
    option1: Option,
    option2: Option,
    listener: StatusListener?
) : BaseWidget(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Pairs the text shown to the user (label) with the string returned by getValue and matched by
     * selectByValue.
     */
    class Option(val label: String, val value: String)

    private val context: Context = parentView.context

    private lateinit var root: View
    private lateinit var tvTitle: TvOpenSansRegular
    private lateinit var mainText: TvOpenSansRegular
    private lateinit var footerText: TvOpenSansRegular
    private lateinit var rbYes: RadioButton
    private lateinit var rbNo: RadioButton
    private lateinit var optionOneLayout: LinearLayout
    private lateinit var optionTwoLayout: LinearLayout
    private lateinit var radioGroup: RadioGroup
    private lateinit var llRbTwo: LinearLayout
    private lateinit var ivInfoLogo: ImageView
    private lateinit var errorText: TvOpenSansRegular
    /**
     * Being lateinit, this must be set through setErrorMsg before isValid reaches its error
     * branch, or reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var errorMsg: String

    /**
     * These defaults are shown by the info dialog until updateInfo is called with showInfo true.
     */
    private var title: String = "Title"
    private var subtitle: String = "Subtitle"
    private var scrollView: NestedScrollView? = null
    private var alertDialog: AlertDialog? = null
    /**
     * Holds only the most recent subscriber from observeSelection, so a later subscription
     * replaces an earlier one.
     */
    private var observerRb: Observer<in Boolean>? = null

    private val option1 = option1
    private val option2 = option2
    private val listener = listener

    interface StatusListener {
        fun empStatus(status: String?)
    }

    /**
     * The order matters: root must be inflated before initialization looks up child views, and the
     * views must exist before text and listeners are set on them.
     */
    init {
        this.parentView = parentView
        setScreenameandcat(parentView)

        (parentView.parent as? NestedScrollView)?.let {
            scrollView = it
        }

        addCustomView(parentView)
        initialization(root)
        setViewText(title)
        bindCheckListeners()
        bindClickListeners()
    }

    override fun setErrorMsg(errorMsg: String) {
        this.errorMsg = errorMsg
    }

    override fun addCustomView(parentView: ViewGroup) {
        // Because the layout is inflated with a null parent, the layout parameters of its root
        // element are not applied until addView attaches it.
        root = View.inflate(context, R.layout.rb_yes_no_pq_new, null)
        parentView.addView(root)
    }

    override fun initialization(rootView: View) {
        // Children are looked up from the root field, not from the rootView argument.
        radioGroup = root.findViewById(R.id.rgYesNo)
        optionOneLayout = root.findViewById(R.id.LlYes)
        optionTwoLayout = root.findViewById(R.id.LlNo)
        rbYes = root.findViewById(R.id.rbYes)
        rbNo = root.findViewById(R.id.rbNo)
        mainText = root.findViewById(R.id.tvYes)
        footerText = root.findViewById(R.id.tvNo)
        tvTitle = root.findViewById(R.id.tvHint)
        llRbTwo = root.findViewById(R.id.llRbTwo)
        errorText = root.findViewById(R.id.tvErrorMessage)
        ivInfoLogo = root.findViewById(R.id.ivInfoLogo)
    }

    private fun bindClickListeners() {
        optionOneLayout.setOnClickListener(this)
        optionTwoLayout.setOnClickListener(this)
        rbYes.setOnClickListener(this)
        rbNo.setOnClickListener(this)
        ivInfoLogo.setOnClickListener(this)
    }

    private fun bindCheckListeners() {
        rbYes.setOnCheckedChangeListener(this)
        rbNo.setOnCheckedChangeListener(this)
    }

    /**
     * Validity depends on the containers' isSelected flags, which are set by onClick and
     * selectByValue. A hidden widget always counts as valid, and a visible one with nothing
     * selected shows the error and returns false.
     */
    override fun isValid(): Boolean {
        if (isViewVisible()) {
            if (!optionOneLayout.isSelected && !optionTwoLayout.isSelected) {
                setViewError(null, errorMsg)
                return false
            } else {
                unsetViewError(null)
                return true
            }
        }
        return true
    }

    override fun setViewText(title: String) {
        tvTitle.text = title
        mainText.text = option1.label
        footerText.text = option2.label
    }

    /**
     * Each subscription immediately receives false. After that, any change to the checked state of
     * either radio button pushes true, including changes made in code.
     */
    fun observeSelection(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerRb = observer
                observerRb!!.onNext(false)
            }
        }
    }

    fun setScrollView(scrollView: NestedScrollView?) {
        this.scrollView = scrollView
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // This runs for both buttons and for unchecking as well as checking. One tap can therefore
        // emit true twice, once for each button whose state flips.
        observerRb?.onNext(true)
    }

    fun isViewVisible(): Boolean {
        return llRbTwo.visibility == View.VISIBLE
    }

    /**
     * Unlike setViewVisibility, this changes visibility at once with no animation and emits
     * nothing to the observer.
     */
    fun setRbTwoVisible(isVisible: Boolean) {
        if (isVisible) {
            llRbTwo.visibility = View.VISIBLE
        } else {
            llRbTwo.visibility = View.GONE
        }
    }

    fun setViewVisibility(isVisible: Boolean) {
        if (isVisible) {
            ViewAnimationUtil.show(llRbTwo)
        } else {
            ViewAnimationUtil.hide(llRbTwo)
        }

        // A visible widget reports true only when one of the buttons is checked. Hiding it always
        // reports false, whatever the selection.
        observerRb?.let {
            if (isVisible) {
                if (rbYes.isChecked || rbNo.isChecked) {
                    it.onNext(true)
                } else {
                    it.onNext(false)
                }
            } else {
                it.onNext(false)
            }
        }
    }

    /**
     * Returns an empty string when neither button is checked, for example after resetSelection.
     */
    override fun getValue(): String {
        return when {
            rbYes.isChecked -> option1.value
            rbNo.isChecked -> option2.value
            else -> ""
        }
    }

    fun getSelectedLabel(): String {
        return when {
            rbYes.isChecked -> option1.label
            rbNo.isChecked -> option2.label
            else -> ""
        }
    }

    /**
     * When showInfo is false, only the icon is hidden; the title and subtitle from an earlier call
     * are kept.
     */
    fun updateInfo(showInfo: Boolean, title: String, subtitle: String) {
        if (showInfo) {
            ivInfoLogo.visibility = View.VISIBLE
            this.subtitle = subtitle
            this.title = title
        } else {
            ivInfoLogo.visibility = View.GONE
        }
    }

    /**
     * A new dialog is built on every call, and alertDialog is overwritten, so the cancel button
     * dismisses the most recently created dialog.
     */
    fun showInfoPopup() {
        val inflater = LayoutInflater.from(context)
        val popView = inflater.inflate(R.layout.loc_popup_dialog_new, null)
        val dialogBuilder = AlertDialog.Builder(context)

        dialogBuilder.setView(popView)
        dialogBuilder.setCancelable(true)

        val cancelButton = popView.findViewById<TextView>(R.id.btnCancel)
        val tvTitle = popView.findViewById<TextView>(com.facebook.core.R.id.title)
        val tvSubTitle = popView.findViewById<TextView>(R.id.tvSubtitle)

        tvTitle.text = title
        tvSubTitle.text = subtitle

        cancelButton.setOnClickListener { onCancelClicked(it) }

        alertDialog = dialogBuilder.create()
        alertDialog!!.show()
    }

    private fun onCancelClicked(v: View) {
        alertDialog!!.dismiss()
    }

    /**
     * Setting isChecked to false here also triggers onCheckedChanged, so a subscribed observer
     * receives true even though the selection has been cleared.
     */
    fun resetSelection() {
        optionOneLayout.isSelected = false
        optionTwoLayout.isSelected = false
        mainText.setTextColor(AppCompatResources.getColorStateList(context, R.color.loc_heading))
        footerText.setTextColor(AppCompatResources.getColorStateList(context, R.color.loc_heading))
        rbYes.isChecked = false
        rbNo.isChecked = false
    }

    /**
     * The match ignores case, so with option1.value "Y" a call with "y" selects the first option.
     * A value that matches neither option leaves the current state unchanged.
     */
    fun selectByValue(value: String?) {
        if (option1.value.equals(value, ignoreCase = true)) {
            optionOneLayout.isSelected = true
            optionTwoLayout.isSelected = false
            rbYes.isChecked = true
            rbNo.isChecked = false
            mainText.setTextColor(AppCompatResources.getColorStateList(context, R.color.new_cc_blue))
            footerText.setTextColor(AppCompatResources.getColorStateList(context, R.color.loc_heading))
        } else if (option2.value.equals(value, ignoreCase = true)) {
            optionOneLayout.isSelected = false
            optionTwoLayout.isSelected = true
            rbYes.isChecked = false
            rbNo.isChecked = true
            mainText.setTextColor(AppCompatResources.getColorStateList(context, R.color.loc_heading))
            footerText.setTextColor(AppCompatResources.getColorStateList(context, R.color.new_cc_blue))
        }
    }

    /**
     * Both option backgrounds switch to the error drawable, and the scroll view is asked to bring
     * the title into view.
     */
    override fun setViewError(view: View?, errorMsg: String) {
        optionOneLayout.background = AppCompatResources.getDrawable(context, R.drawable.radio_button_background_rounded_pq_error)
        optionTwoLayout.background = AppCompatResources.getDrawable(context, R.drawable.radio_button_background_rounded_pq_error)

        errorText.text = errorMsg

        errorText.visibility = View.VISIBLE

        scrollViewToTop(scrollView, tvTitle)
    }

    override fun unsetViewError(view: View?) {
        optionOneLayout.background = AppCompatResources.getDrawable(context, R.drawable.radio_button_background_rounded_pq)
        optionTwoLayout.background = AppCompatResources.getDrawable(context, R.drawable.radio_button_background_rounded_pq)

        errorText.text = ""
        errorText.visibility = View.GONE
    }

    /**
     * The layout containers and the radio buttons share this handler, so tapping either part of an
     * option has the same effect.
     */
    override fun onClick(view: View) {
        scrollViewToTop(scrollView, llRbTwo)

        var btnname = ""
        when (view.id) {
            R.id.LlYes -> {
                btnname = option1.label
                listener?.empStatus(option1.label)
                optionOneLayout.isSelected = true
                optionTwoLayout.isSelected = false
                mainText.setTextColor(AppCompatResources.getColorStateList(context, R.color.new_cc_blue))
                footerText.setTextColor(AppCompatResources.getColorStateList(context, R.color.loc_heading))
                rbYes.isChecked = true
                rbNo.isChecked = false
            }
            // This branch does the same as the LlYes branch above.
            R.id.rbYes -> {
                btnname = option1.label
                listener?.empStatus(option1.label)
                optionOneLayout.isSelected = true
                optionTwoLayout.isSelected = false
                mainText.setTextColor(AppCompatResources.getColorStateList(context, R.color.new_cc_blue))
                footerText.setTextColor(AppCompatResources.getColorStateList(context, R.color.loc_heading))
                rbYes.isChecked = true
                rbNo.isChecked = false
            }
            // For the second option, the listener is called after the view state is updated rather
            // than before.
            R.id.LlNo, R.id.rbNo -> {
                optionOneLayout.isSelected = false
                optionTwoLayout.isSelected = true
                mainText.setTextColor(AppCompatResources.getColorStateList(context, R.color.loc_heading))
                footerText.setTextColor(AppCompatResources.getColorStateList(context, R.color.new_cc_blue))
                rbYes.isChecked = false
                rbNo.isChecked = true
                btnname = option2.label
                listener?.empStatus(option2.label)
            }
            // A tap on the info icon changes no selection, so btnname stays empty, yet the error
            // is still cleared and an event is still sent.
            R.id.ivInfoLogo -> {
                showInfoPopup()
            }
        }
        // Any tap, including one on the info icon, clears a visible validation error.
        unsetViewError(null)

        // Reports the tapped option with its view position
        starttime=System.currentTimeMillis()
        var endtime=System.currentTimeMillis()
        var timespend=endtime-starttime
        // Converting to seconds truncates, so 1999 ms becomes 1.
        var totalseconds=TimeUnit.MILLISECONDS.toSeconds(timespend)
        // With a widget name "W" and label "Yes" this gives "W_Yes"; an info-icon tap gives "W_".
        var btnname_=getWidgetName() +"_"+btnname
         endtime=System.currentTimeMillis()


        sendSpendTime(
            btnname_,starttime,endtime,totalseconds,""+getviewpos(parentView,radioGroup)
        )

        AppUtils.animatePress(view) { }
    }

    /**
     * Only the label colours are reset here; the selection flags and checked state are left as
     * they are.
     */
    fun resetTextColors() {
        mainText.setTextColor(AppCompatResources.getColorStateList(context, R.color.loc_heading))
        footerText.setTextColor(AppCompatResources.getColorStateList(context, R.color.loc_heading))
    }
    
    fun highlightTitle() {
        tvTitle.setTextColor(AppCompatResources.getColorStateList(context, R.color.secondary_color_new))
    }
}
