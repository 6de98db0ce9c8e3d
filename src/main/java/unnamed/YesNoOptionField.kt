/*
 * Builds a two-choice form field (a title, two side-by-side option pills each holding a radio
 * button and a label, and a hidden error line) and appends it to the given parent view. The
 * constructor runs view creation, click wiring, text setup and radio listeners in that order,
 * because each later step uses the views the first one creates. The chosen option is stored in the
 * two option layouts' selected flags, which getValue and isValid read. Each click also recolours
 * the labels, clears any shown error and reports a timing event. Radio checked-state changes are
 * pushed to the latest subscriber of createObservable.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.widget.NestedScrollView
import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansRegular
import java.util.concurrent.TimeUnit
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import androidx.core.content.ContextCompat
import io.reactivex.Observable

/**
 * The two OptionItem arguments supply the label shown on each pill and the value getValue returns
 * for it.
 */
class YesNoOptionField(
    parentView: ViewGroup,
    title: String,
    private val option1: OptionItem,
    private val option2: OptionItem,
    optionCallback: OptionCallback?
) : BaseWidget(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Stays null unless the parent's own parent is a NestedScrollView or setScrollView is called;
     * it is passed to scrollViewToTop on every click and on error.
     */
    private var scrollView: NestedScrollView? = null
    private lateinit var root: View
    private lateinit var option1Layout: LinearLayout
    private lateinit var option2Layout: LinearLayout
    private lateinit var errorText: TvOpenSansRegular
    private lateinit var titleText: TvOpenSansRegular
    private lateinit var option1Label: TvOpenSansRegular
    private lateinit var option2Label: TvOpenSansRegular

    /**
     * Only set through setErrorMsg, and read by isValid when nothing is chosen, so setErrorMsg
     * must run before a failing isValid call or the lateinit read throws.
     */
    private lateinit var errorMessage: String
    private lateinit var yesRadio: RadioButton
    private lateinit var noRadio: RadioButton
    private lateinit var optionGroup: RadioGroup
    /**
     * Holds only the most recent subscriber from createObservable; each new subscription replaces
     * it.
     */
    private var observer: Observer<in Boolean>? = null

    private val context: Context = parentView.context

    private val callback: OptionCallback?
        get() = null

    /**
     * The order matters: addCustomView creates every lateinit view, and initialization,
     * setViewText and setRadioListeners would throw if they ran before it.
     */
    init {
        this.parentView = parentView
        setScreenameandcat(parentView)
        // Lets the field find an enclosing scroll container by itself when the parent is a direct
        // child of a NestedScrollView.
        if (parentView.parent is NestedScrollView) {
            val parent = parentView.parent
            this.scrollView = parent as NestedScrollView
        }
        addCustomView(parentView)
        initialization(root)
        setViewText(title)
        setRadioListeners()
    }

    /**
     * Registers this object for both radios, so every checked-state change on either one reaches
     * onCheckedChanged.
     */
    private fun setRadioListeners() {
        yesRadio.setOnCheckedChangeListener(this)
        noRadio.setOnCheckedChangeListener(this)
    }


    /**
     * Builds the whole view tree top to bottom: title, a horizontal RadioGroup holding the two
     * option pills, then the error line, and finally adds the root to the parent.
     */
    override fun addCustomView(parentView: ViewGroup) {
        root = LinearLayout(parentView.context).also {
            it.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            it.orientation = LinearLayout.VERTICAL

            // The four padding dimensions are collected into a Rect only to pass them to
            // setPadding as left, top, right and bottom.
            val padding = context.resources.run {
                Rect(
                    getDimension(R.dimen.root_padding_start).toInt(),
                    getDimension(R.dimen.root_padding_top).toInt(),
                    getDimension(R.dimen.root_padding_end).toInt(),
                    getDimension(R.dimen.root_padding_bottom).toInt()
                )
            }
            it.setPadding(padding.left, padding.top, padding.right, padding.bottom)

            titleText = TvOpenSansRegular(parentView.context).also { textView ->
                textView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                textView.setTextColor(
                    ContextCompat.getColorStateList(
                        parentView.context, R.color.hint_color
                    )
                )
                val padBottom = context.resources.getDimension(R.dimen.padding_ten).toInt()
                val padEnd = context.resources.getDimension(R.dimen.root_padding_end).toInt()

                textView.setPadding(0, 0, padEnd, padBottom)
                it.addView(textView)
            }

            // The radios sit inside the option LinearLayouts rather than directly in the
            // RadioGroup, so RadioGroup does not make them exclusive by itself; the click handlers
            // check one and uncheck the other by hand.
            optionGroup = RadioGroup(parentView.context).also { group ->
                group.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                group.orientation = LinearLayout.HORIZONTAL

                // First pill: fixed height from et_height, a gap after it, and the rounded
                // background that setViewError and unsetViewError swap.
                option1Layout = LinearLayout(parentView.context).also { optionLayout ->
                    optionLayout.layoutParams = RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                    ).also { lparams ->
                        lparams.height = context.resources.getDimension(R.dimen.et_height).toInt()
                        lparams.marginEnd =
                            context.resources.getDimension(R.dimen.padding_ten).toInt()
                    }
                    optionLayout.orientation = LinearLayout.HORIZONTAL
                    // Keeps both pills at least 110 dp wide so short labels still give evenly
                    // sized targets.
                    optionLayout.minimumWidth = DimensionUtils.toDP(110, context)

                    optionLayout.setPadding(7, 0, DimensionUtils.toDP(20, parentView.context), 0)
                    optionLayout.background = ContextCompat.getDrawable(
                        context, R.drawable.radio_button_background_rounded_pq
                    )
                    optionLayout.gravity = Gravity.CENTER_VERTICAL

                    // The button tint is transparent, so the custom background drawable is what
                    // shows as the radio indicator.
                    yesRadio = RadioButton(parentView.context).also { rb ->
                        rb.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        rb.background = ContextCompat.getDrawable(
                            parentView.context, R.drawable.custom_radio_button_drawable
                        )
                        rb.buttonTintList =
                            ContextCompat.getColorStateList(context, R.color.transparent)

                        optionLayout.addView(rb)
                    }

                    option1Label = TvOpenSansRegular(parentView.context).also { textView ->
                        textView.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        textView.setTextColor(
                            ContextCompat.getColorStateList(
                                parentView.context, R.color.primary_text_color
                            )
                        )
                        optionLayout.addView(textView)
                    }

                    group.addView(optionLayout)
                }

                // Second pill, built the same way as the first so both have the same size, padding
                // and background.
                option2Layout = LinearLayout(parentView.context).also { optionLayout ->
                    optionLayout.layoutParams = RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                    ).also { lparams ->
                        lparams.height = context.resources.getDimension(R.dimen.et_height).toInt()
                        lparams.marginEnd =
                            context.resources.getDimension(R.dimen.padding_ten).toInt()
                    }

                    optionLayout.orientation = LinearLayout.HORIZONTAL

                    optionLayout.minimumWidth = DimensionUtils.toDP(110, context)

                    optionLayout.setPadding(7, 0, DimensionUtils.toDP(20, parentView.context), 0)
                    optionLayout.background = ContextCompat.getDrawable(
                        context, R.drawable.radio_button_background_rounded_pq
                    )
                    optionLayout.gravity = Gravity.CENTER_VERTICAL

                    noRadio = RadioButton(parentView.context).also { rb ->
                        rb.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        rb.background = ContextCompat.getDrawable(
                            parentView.context, R.drawable.custom_radio_button_drawable
                        )
                        rb.buttonTintList =
                            ContextCompat.getColorStateList(context, R.color.transparent)
                        optionLayout.addView(rb)
                    }

                    option2Label = TvOpenSansRegular(parentView.context).also { textView ->
                        textView.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        textView.setTextColor(
                            ContextCompat.getColorStateList(
                                parentView.context, R.color.primary_text_color
                            )
                        )
                        optionLayout.addView(textView)
                    }

                    group.addView(optionLayout)
                }

                it.addView(group)
            }

            // Starts as GONE and takes no space until setViewError makes it visible;
            // unsetViewError hides it again.
            errorText = TvOpenSansRegular(parentView.context).also { textView ->
                textView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).also { params ->
                    params.topMargin = context.resources.getDimension(R.dimen.margin_two).toInt()
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                textView.setTextColor(
                    ContextCompat.getColorStateList(
                        parentView.context, R.color.red
                    )
                )
                textView.setPadding(
                    DimensionUtils.toDP(5, parentView.context),
                    0,
                    DimensionUtils.toDP(5, parentView.context),
                    0
                )
                textView.visibility = View.GONE
                it.addView(textView)
            }
        }
        parentView.addView(root)
    }

    /**
     * The first option wins when its layout is selected; with neither selected the result is an
     * empty string, which isValid treats as no answer.
     */
    override fun getValue(): String {
        return when {
            option1Layout.isSelected -> option1.value
            option2Layout.isSelected -> option2.value
            else -> ""
        }
    }


    /**
     * Wires four click handlers: the first pill and the yes radio select option1, the second pill
     * and the no radio select option2, so a tap on either the pill or its radio gives the same
     * result.
     */
    override fun initialization(rootView: View) {
        // Scrolls the field into view, marks option1 as chosen, highlights its label, syncs the
        // radios, clears any error and reports the event.
        option1Layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                scrollViewToTop(scrollView, root)
                starttime = System.currentTimeMillis()
                callback?.run { }
                // These two flags are the stored answer; getValue and isValid read them, not the
                // radios.
                option1Layout.isSelected = true
                option2Layout.isSelected = false
                option1Label.setTextColor(
                    ContextCompat.getColorStateList(
                        context, R.color.new_cc_blue
                    )
                )
                option2Label.setTextColor(
                    ContextCompat.getColorStateList(
                        context,
                        R.color.loc_heading
                    )
                )

                // Setting both radios explicitly keeps exactly one checked, because the RadioGroup
                // cannot do it for radios nested in pills; each radio whose state changes fires
                // onCheckedChanged.
                yesRadio.isChecked = true
                noRadio.isChecked = false

                // A choice satisfies the field, so any error shown by a previous failed isValid is
                // removed right away.
                unsetViewError(null)

                // report the time spent on this selection
                starttime = System.currentTimeMillis()
                val elapsed = System.currentTimeMillis() - starttime
                // toSeconds truncates, so 1999 ms gives 1 and anything under 1000 ms gives 0.
                val seconds = TimeUnit.MILLISECONDS.toSeconds(elapsed)
                // The event key joins the widget name and the option label with an underscore, so
                // a label "Yes" gives getWidgetName() + "_Yes"; the position value is turned into
                // a string by concatenating it onto an empty string.
                sendSpendTime(
                    getWidgetName() + "_" + option1.label,
                    starttime,
                    System.currentTimeMillis(),
                    seconds,
                    "" + getviewpos(parentView, optionGroup)
                )
            }
        })
        // Mirror of the first pill's handler for option2: its flag is set, its label highlighted,
        // and the no radio checked.
        option2Layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                scrollViewToTop(scrollView, root)
                starttime = System.currentTimeMillis()

                option1Layout.isSelected = false
                option2Layout.isSelected = true

                option1Label.setTextColor(
                    ContextCompat.getColorStateList(
                        context,
                        R.color.loc_heading
                    )
                )
                option2Label.setTextColor(
                    ContextCompat.getColorStateList(
                        context, R.color.new_cc_blue
                    )
                )

                yesRadio.isChecked = false
                noRadio.isChecked = true

                callback?.run { }
                unsetViewError(null)

                // report the time spent on this selection
                starttime = System.currentTimeMillis()
                val elapsed = System.currentTimeMillis() - starttime
                val seconds = TimeUnit.MILLISECONDS.toSeconds(elapsed)
                sendSpendTime(
                    getWidgetName() + "_" + option2.label,
                    starttime,
                    System.currentTimeMillis(),
                    seconds,
                    "" + getviewpos(parentView, optionGroup)
                )
            }
        })

        // Repeats the first pill's handler so a tap that lands on the radio itself, not the pill
        // around it, selects option1 the same way.
        yesRadio.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                scrollViewToTop(scrollView, root)
                starttime = System.currentTimeMillis()
                callback?.run { }
                option1Layout.isSelected = true
                option2Layout.isSelected = false
                option1Label.setTextColor(
                    ContextCompat.getColorStateList(
                        context, R.color.new_cc_blue
                    )
                )
                option2Label.setTextColor(
                    ContextCompat.getColorStateList(
                        context,
                        R.color.loc_heading
                    )
                )

                yesRadio.isChecked = true
                noRadio.isChecked = false

                unsetViewError(null)

                // report the time spent on this selection
                starttime = System.currentTimeMillis()
                val elapsed = System.currentTimeMillis() - starttime
                val seconds = TimeUnit.MILLISECONDS.toSeconds(elapsed)
                sendSpendTime(
                    getWidgetName() + "_" + option1.label,
                    starttime,
                    System.currentTimeMillis(),
                    seconds,
                    "" + getviewpos(parentView, optionGroup)
                )
            }
        })
        // Repeats the second pill's handler for taps on the no radio.
        noRadio.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                scrollViewToTop(scrollView, root)
                starttime = System.currentTimeMillis()

                option1Layout.isSelected = false
                option2Layout.isSelected = true

                option1Label.setTextColor(
                    ContextCompat.getColorStateList(
                        context,
                        R.color.loc_heading
                    )
                )
                option2Label.setTextColor(
                    ContextCompat.getColorStateList(
                        context, R.color.new_cc_blue
                    )
                )

                yesRadio.isChecked = false
                noRadio.isChecked = true

                callback?.run { }
                unsetViewError(null)

                // report the time spent on this selection
                starttime = System.currentTimeMillis()
                val elapsed = System.currentTimeMillis() - starttime
                val seconds = TimeUnit.MILLISECONDS.toSeconds(elapsed)
                sendSpendTime(
                    getWidgetName() + "_" + option2.label,
                    starttime,
                    System.currentTimeMillis(),
                    seconds,
                    "" + getviewpos(parentView, optionGroup)
                )
            }
        })
    }


    /**
     * A hidden field always passes; a visible one fails only when neither option layout is
     * selected, and passing clears any shown error.
     */
    override fun isValid(): Boolean {
        if (isViewVisible()) {
            if (!option1Layout.isSelected && !option2Layout.isSelected) {
                // Shows the message stored by setErrorMsg and turns both pills to the error
                // background.
                setViewError(null, errorMessage)
                return false
            }
            unsetViewError(null)
        }
        return true
    }

    /**
     * Only the root's own visibility is checked, so a root that is VISIBLE inside a hidden parent
     * still counts as visible here.
     */
    fun isViewVisible() = root.visibility == View.VISIBLE

    /**
     * Sends true on any checked-state change of either radio, whichever way it went; a switch from
     * one option to the other can send two events, one per radio that changes.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        observer?.onNext(true)
    }

    override fun onClick(view: View) {
    }

    /**
     * Each subscription hands the subscriber an empty disposable, stores it as the field's
     * observer, and emits false at once as the starting value before any change.
     */
    fun createObservable(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                // Overwrites any earlier subscriber, so only the last one gets later onNext calls
                // from onCheckedChanged.
                this@YesNoOptionField.observer = observer
                this@YesNoOptionField.observer?.onNext(false)
            }
        }
    }


    override fun setErrorMsg(errorMsg: String) {
        errorMessage = errorMsg
    }

    /**
     * The view argument is not used; both pills get the error background, the message is shown
     * below them, and the field scrolls so the title is in view.
     */
    override fun setViewError(view: View?, errorMsg: String) {
        option1Layout.background =
            ContextCompat.getDrawable(context, R.drawable.radio_button_background_rounded_pq_error)
        option2Layout.background =
            ContextCompat.getDrawable(context, R.drawable.radio_button_background_rounded_pq_error)
        errorText.text = errorMsg
        errorText.visibility = View.VISIBLE

        //scroll to topLogics
        scrollViewToTop(scrollView, titleText)
    }


    /**
     * Also fills both option labels from the OptionItems, so the labels always match the values
     * getValue returns.
     */
    override fun setViewText(title: String) {
        titleText.text = title
        option1Label.text = option1.label
        option2Label.text = option2.label
    }

    /**
     * Replaces the scroll container found in init, or clears it when given null.
     */
    fun setScrollView(scrollView: NestedScrollView?) {
        this.scrollView = scrollView
    }

    /**
     * Undoes setViewError: restores both pill backgrounds, empties the message and hides the error
     * line so it takes no space.
     */
    override fun unsetViewError(view: View?) {
        option1Layout.background =
            ContextCompat.getDrawable(
                context, R.drawable.radio_button_background_rounded_pq
            )
        option2Layout.background =
            ContextCompat.getDrawable(
                context, R.drawable.radio_button_background_rounded_pq
            )
        errorText.text = ""
        errorText.visibility = View.GONE
    }

    /**
     * Only the title's colour changes; the option labels keep the colours set by the click
     * handlers.
     */
    fun applyTitleColor() {
        titleText.setTextColor(
            ContextCompat.getColorStateList(
                context, R.color.secondary_color_new
            )
        )

    }

    /**
     * label is the shown text and is also used in the timing event key; value is what getValue
     * returns when this option is chosen.
     */
    class OptionItem(val label: String, val value: String)

    interface OptionCallback
}
