/*
 * Builds and runs a two-choice form row. It shows a title, two option chips that each wrap a
 * RadioButton and a label, and an error line, all added to a caller-supplied ViewGroup.
 * YesNoWidget.Builder collects the title, the two Options, the listener and the display settings,
 * then build() checks them and calls the private constructor. The init block builds the views and
 * then binds them, in that order. User taps, selectById and selectOption all mark one option as
 * chosen, tint its label, notify the OptionListener and push values to the single observer stored
 * by observeSelection.
 */
package unnamed

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import com.fenlanix.android.components.TvOpenSansRegular
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import androidx.appcompat.content.res.AppCompatResources
import com.fenlanix.android.R

/**
 * The constructor is private, so instances only come from Builder.build(), which has already
 * rejected a missing title or option. Every option-related method below treats option1 as the
 * yesRadio/option1Layout side and option2 as the noRadio/option2Layout side.
 */
class YesNoWidget private constructor(private val builder: Builder) : BaseFormWidget(builder.parentView.context), CompoundButton.OnCheckedChangeListener {

    companion object

    /**
     * value is the label shown on screen and returned by getSelectedValue; id is what
     * getSelectedId returns and what selectById matches against.
     */
    class Option(val value: String, val id: String)

    enum class Visibility {
        VISIBLE, GONE
    }

    interface OptionListener {
        fun optionSelected(option: YesNoWidget.Option)
    }

    /**
     * This initializer sits above the init block, and Kotlin runs initializers and init blocks in
     * declaration order. The listener is therefore already set when bindView attaches the click
     * handlers that call it.
     */
    private val listener = builder.getListener()
    /**
     * Holds only the latest subscriber from observeSelection. It stays null until something
     * subscribes, so every emission site uses a null-safe call or a null check.
     */
    private var observer: Observer<in Boolean>? = null
    /**
     * Every lateinit view below is assigned in buildView, and the option and error fields are
     * assigned in bindView. Reading any of them before the init block finishes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View
    private lateinit var radioGroup: RadioGroup
    private lateinit var titleText: TvOpenSansRegular
    private lateinit var errorText: TvOpenSansRegular
    private lateinit var option1Text: TvOpenSansRegular
    private lateinit var option2Text: TvOpenSansRegular
    private lateinit var yesRadio: RadioButton
    private lateinit var noRadio: RadioButton
    private lateinit var option1Layout: LinearLayout
    private lateinit var option2Layout: LinearLayout
    private lateinit var errorMessage: String
    private lateinit var option1: Option
    private lateinit var option2: Option


    /**
     * Each setter stores a value. Most return the Builder for chaining, but setOption1, setOption2
     * and assignTitle return Unit, so they cannot be chained. The values are only read back by the
     * widget during its init block.
     */
    class Builder(val parentView: ViewGroup) {
        private var title: String? = null
        private var option1: Option? = null
        private var listener: OptionListener? = null
        private var option2: Option? = null
        private var scrollView: View? = null
        /**
         * This is the default text that showError displays when validate finds neither option
         * selected, unless setErrorMessage replaces it.
         */
        private var errorMessage: String = "Please select"
        private var visibility: Visibility = Visibility.VISIBLE
        /**
         * Stored by setWidgetName but never read by the widget code shown.
         */
        private var widgetName : String = "YES_NO_WIDGET"

        fun setTitle(title: String): Builder {
            assignTitle(title)
            return this
        }

        fun assignTitle(title: String) {
            this.title = title
        }

        /**
         * Throws the same exception type a lateinit read would if setTitle or assignTitle was
         * never called. validate() normally catches that case earlier with
         * IllegalArgumentException.
         */
        fun getTitle() = title ?: throw UninitializedPropertyAccessException("lateinit property title has not been initialized")

        fun setErrorMessage(errorMsg: String): Builder {
            this.errorMessage = errorMsg
            return this
        }

        fun getErrorMessage() = errorMessage

        fun setOption1(option: Option) {
            option1 = option
        }

        fun getOption1() = option1 ?: throw UninitializedPropertyAccessException("lateinit property option1 has not been initialized")

        fun setOption2(option: Option) {
            option2 = option
        }

        fun getOption2() = option2 ?: throw UninitializedPropertyAccessException("lateinit property option2 has not been initialized")

        /**
         * The only chainable way to supply both options. The first argument becomes the
         * yes/option1 side.
         */
        fun setOptions(option1: Option, option2: Option): Builder {
            setOption1(option1)
            setOption2(option2)
            return this
        }

        fun setListener(rbOptionInterface: OptionListener): Builder {
            this.listener = rbOptionInterface
            return this
        }

        fun getListener(): OptionListener? {
            return listener
        }

        fun setScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }

        fun getScrollView(): View? {
            return scrollView
        }

        fun setVisibility(visibilityType: Visibility): Builder {
            this.visibility = visibilityType
            return this
        }

        fun getVisibility(): Visibility {
            return this.visibility
        }

        fun setWidgetName(widgetName : String) : Builder{
            this.widgetName = widgetName
            return this
        }

        /**
         * validate() throws rather than returning false, so a Builder missing its title or either
         * option never reaches the constructor.
         */
        fun build(): YesNoWidget {
            validate()
            return YesNoWidget(this)
        }

        /**
         * Only a null title is rejected. An empty string passes despite the message text. Both
         * options must be set, or the method throws with "Options not initialized".
         */
        fun validate(): Boolean {
            title ?: throw IllegalArgumentException("Title can not be null or empty")
            if (option1 == null || option2 == null) throw IllegalArgumentException("Options not initialized")
            return true
        }
    }

    /**
     * The order matters. initLayout reads parentView, which is used right after attachParentView
     * is called. buildView must create the views before bindView writes text into them and
     * attaches listeners, or the lateinit view fields would throw.
     */
    init {
        attachParentView(builder.parentView)
        initLayout(parentView.context)
        attachScrollView(builder.getScrollView())
        buildView(parentView)
        bindView(rootView)
    }

    /**
     * Reads the RadioButtons, not the chip selection flags. With option1 = Option("Yes","Y") and
     * yesRadio checked, this returns "Yes". With neither button checked, it returns "".
     */
    fun getSelectedValue(): String {
        return when {
            yesRadio.isChecked -> {
                option1.value
            }
            noRadio.isChecked -> {
                option2.value
            }
            else -> ""
        }
    }

    /**
     * Works like getSelectedValue but returns ids. For example, it returns "Y" for the option
     * above, and "" when nothing is checked.
     */
    fun getSelectedId(): String {
        return when {
            yesRadio.isChecked -> {
                option1.id
            }
            noRadio.isChecked -> {
                option2.id
            }
            else -> ""
        }
    }

    /**
     * Each call makes a new Observable. Subscribing stores the observer in the shared field,
     * replacing any earlier subscriber, and immediately emits false. After that, true is pushed on
     * selections and check changes, and setRootVisibility pushes true or false. The Disposable
     * handed over is Disposables.empty(), so disposing it leaves the field set.
     */
    fun observeSelection() = object : Observable<Boolean>() {
        override fun subscribeActual(observer: Observer<in Boolean>) {
            observer.onSubscribe(Disposables.empty())
            this@YesNoWidget.observer = observer
            observer.onNext(false)
        }
    }


    /**
     * A hidden root always passes. When the root is visible, the method checks the chips'
     * isSelected flags rather than the radios. It clears the error and returns true if either chip
     * is selected, and otherwise shows errorMessage and returns false.
     */
    fun validate(): Boolean {
        if (isRootVisible()) {
            return when {
                option1Layout.isSelected || option2Layout.isSelected -> {
                    resetError()
                    true
                }
                else -> {
                    showError(errorMessage)
                    false
                }
            }
        }
        return true
    }

    fun isRootVisible(): Boolean {
        return rootView.visibility == View.VISIBLE
    }

    /**
     * Matches ignoring case, so "y" selects an option whose id is "Y". option1 is tested first and
     * wins if both ids match. An unknown id changes nothing. Unlike a tap, this path does not
     * clear a shown error or send an event.
     */
    fun selectById(id: String) {
        when {
            option1.id.equals(id, true) -> {
                // The observer and listener are told before the views change. Setting isChecked
                // below also fires onCheckedChanged, so the observer receives true more than once.
                observer?.onNext(true)
                listener?.optionSelected(option1)
                option1Layout.isSelected = true
                option2Layout.isSelected = false
                // RadioGroup only enforces single choice among its direct RadioButton children.
                // These buttons sit inside the option LinearLayouts, so the other button has to be
                // unchecked by hand.
                yesRadio.isChecked = true
                noRadio.isChecked = false

                option1Text.setTextColor(
                    AppCompatResources.getColorStateList(
                        context, R.color.green_color
                    )
                )
                option2Text.setTextColor(
                    AppCompatResources.getColorStateList(
                        context, R.color.black_94
                    )
                )
            }
            option2.id.equals(id, true) -> {
                observer?.onNext(true)
                listener?.optionSelected(option2)
                option1Layout.isSelected = false
                option2Layout.isSelected = true
                yesRadio.isChecked = false
                noRadio.isChecked = true

                option1Text.setTextColor(
                    AppCompatResources.getColorStateList(
                        context, R.color.black_94
                    )
                )
                option2Text.setTextColor(
                    AppCompatResources.getColorStateList(
                        context, R.color.green_color
                    )
                )
            }
        }
    }

    /**
     * Accepts either an option's value or its id, ignoring case. With option1 = Option("Yes","Y"),
     * both "YES" and "y" select it. option1 is checked first, so input matching both options picks
     * option1. Input that matches neither option changes nothing.
     */
    fun selectOption(value: String) {
        when {
            option1.value.equals(value, true) ||
                    option1.id.equals(value, true) -> {
                observer?.onNext(true)

                listener?.optionSelected(option1)
                option1Layout.isSelected = true
                option2Layout.isSelected = false
                yesRadio.isChecked = true
                noRadio.isChecked = false

                option1Text.setTextColor(
                    AppCompatResources.getColorStateList(
                        context, R.color.green_color
                    )
                )
                option2Text.setTextColor(
                    AppCompatResources.getColorStateList(
                        context, R.color.black_94
                    )
                )
            }
            option2.value.equals(value, true) ||
                    option2.id.equals(value, true) -> {
                observer?.onNext(true)
                listener?.optionSelected(option2)
                option1Layout.isSelected = false
                option2Layout.isSelected = true
                yesRadio.isChecked = false
                noRadio.isChecked = true

                option1Text.setTextColor(
                    AppCompatResources.getColorStateList(
                        context, R.color.black_94
                    )
                )
                option2Text.setTextColor(
                    AppCompatResources.getColorStateList(
                        context, R.color.green_color
                    )
                )
            }
        }
    }

    /**
     * Animates the root in or out through ViewAnimations, then reports the new state to the
     * observer if there is one. While visible, it emits true only if a radio is already checked,
     * and false otherwise. Hiding the root always emits false.
     */
    fun setRootVisibility(visible: Boolean) {
        if (visible) {
            ViewAnimations.expand(rootView)
        } else {
            ViewAnimations.collapse(rootView)
        }

        if (observer != null) {
            if (visible) {
                if (yesRadio.isChecked || noRadio.isChecked) {
                    observer!!.onNext(true)
                } else {
                    observer!!.onNext(false)
                }
            } else {
                observer!!.onNext(false)
            }
        }
    }

    /**
     * Restores the normal chip backgrounds and hides the error line. Every tap handler calls this,
     * so picking an option clears a previous validation error.
     */
    fun resetError() {
        option1Layout.background = AppCompatResources.getDrawable(context, R.drawable.option_widget_background)
        option2Layout.background = AppCompatResources.getDrawable(context, R.drawable.option_widget_background)
        errorText.text = ""
        errorText.visibility = View.GONE
    }

    /**
     * Tints both chips with the error background, shows the message, then calls scrollToView with
     * the title, so the title is the view passed in rather than the chips.
     */
    override fun showError(errorMsg: String) {
        option1Layout.background = AppCompatResources.getDrawable(context, R.drawable.option_widget_error_background)
        option2Layout.background = AppCompatResources.getDrawable(context, R.drawable.option_widget_error_background)
        errorText.text = errorMsg
        errorText.visibility = View.VISIBLE
        scrollToView(parentView, titleText)
    }

    /**
     * Builds the whole view tree in code as a vertical root holding the title, then a horizontal
     * RadioGroup of two chips, then the error line, and adds it to parentView. It assigns every
     * view field that bindView and the other methods rely on.
     */
    fun buildView(parentView: ViewGroup) {
        val dimenHelper = DimensionUtils

        rootView = LinearLayout(parentView.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL

            // The padding order is start, top, end, bottom, all read from dimension resources and
            // truncated to whole pixels by toInt().
            setPadding(
                context.resources.getDimension(R.dimen.widget_padding_start).toInt(),
                context.resources.getDimension(R.dimen.dp_12).toInt(),
                context.resources.getDimension(R.dimen.dp_16).toInt(),
                context.resources.getDimension(R.dimen.dp_10).toInt()
            )

            titleText = TvOpenSansRegular(parentView.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                setTextColor(
                    AppCompatResources.getColorStateList(
                        parentView.context, R.color.black_94
                    )
                )
                setPadding(
                    0,
                    0,
                    context.resources.getDimension(R.dimen.dp_16).toInt(),
                    context.resources.getDimension(R.dimen.dp_8).toInt()
                )
            }
            addView(titleText)

            radioGroup = RadioGroup(parentView.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                orientation = RadioGroup.HORIZONTAL

                // Each chip has a fixed height from dp_35, a minimum width of
                // DimensionUtils.toPx(110, context), and gravity that centres the button and label
                // vertically. Its start padding of 7 is passed as a raw pixel count, while its end
                // padding goes through toPx.
                option1Layout = LinearLayout(parentView.context).apply {
                    layoutParams = RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        height = context.resources.getDimension(R.dimen.dp_35).toInt()
                        marginEnd = context.resources.getDimension(R.dimen.dp_8).toInt()
                    }
                    orientation = LinearLayout.HORIZONTAL
                    minimumWidth = dimenHelper.toPx(110, context)
                    setPadding(7, 0, dimenHelper.toPx(20, parentView.context), 0)
                    background = AppCompatResources.getDrawable(context, R.drawable.option_widget_background)
                    gravity = Gravity.CENTER_VERTICAL
                    // The button tint comes from the check_color state list, and the
                    // option_buttons_selector drawable is set as the button's background.
                    yesRadio = RadioButton(parentView.context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )

                        background = AppCompatResources.getDrawable(parentView.context, R.drawable.option_buttons_selector)
                        buttonTintList = AppCompatResources.getColorStateList(context, R.color.check_color)
                    }
                    addView(yesRadio)

                    option1Text = TvOpenSansRegular(parentView.context).apply {
                        // these params are set on the option text view
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )

                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        setTextColor(
                            AppCompatResources.getColorStateList(
                                parentView.context, R.color.black_94
                            )
                        )
                    }
                    addView(option1Text)
                }
                addView(option1Layout)

                // Built exactly like option1Layout, so both chips keep the same size and look. A
                // layout change made to one chip has to be repeated here.
                option2Layout = LinearLayout(parentView.context).apply {
                    layoutParams = RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        height = context.resources.getDimension(R.dimen.dp_35).toInt()
                        marginEnd = context.resources.getDimension(R.dimen.dp_8).toInt()
                    }
                    orientation = LinearLayout.HORIZONTAL
                    minimumWidth = dimenHelper.toPx(110, context)
                    setPadding(7, 0, dimenHelper.toPx(20, parentView.context), 0)
                    background = AppCompatResources.getDrawable(context, R.drawable.option_widget_background)
                    gravity = Gravity.CENTER_VERTICAL
                    noRadio = RadioButton(parentView.context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )

                        background = AppCompatResources.getDrawable(parentView.context, R.drawable.option_buttons_selector)
                        buttonTintList = AppCompatResources.getColorStateList(context, R.color.check_color)
                    }
                    addView(noRadio)

                    option2Text = TvOpenSansRegular(parentView.context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )

                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        setTextColor(
                            AppCompatResources.getColorStateList(
                                parentView.context, R.color.black_94
                            )
                        )
                    }
                    addView(option2Text)
                }
                addView(option2Layout)
            }
            addView(radioGroup)

            // The error line starts GONE and only showError makes it VISIBLE, so validation
            // failures add height to the row rather than reserving space.
            errorText = TvOpenSansRegular(parentView.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = context.resources.getDimension(R.dimen.dp_2).toInt()
                }
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                setTextColor(
                    AppCompatResources.getColorStateList(
                        parentView.context, R.color.orange_color
                    )
                )
                setPadding(dimenHelper.toPx(5, parentView.context), 0, dimenHelper.toPx(5, parentView.context), 0)
                visibility = View.GONE
            }
            addView(errorText)
        }

        // Applied before the root is added to the parent, so a Builder set to Visibility.GONE
        // never appears until setRootVisibility(true) expands it.
        if (builder.getVisibility() == Visibility.GONE) {
            rootView.visibility = View.GONE
        }
        parentView.addView(rootView)
    }

    /**
     * Copies the Builder's title, option labels and error message into the views and fields, then
     * attaches four click handlers. All four follow the same pattern: markClickStart,
     * scrollToView, update selection and colours, resetError, markClickEnd, then sendEvent with
     * buildEventMessage.
     */
    override fun bindView(rootView: View) {

        option1 = builder.getOption1()
        option2 = builder.getOption2()

        titleText.text = builder.getTitle()
        option1Text.text = option1.value
        option2Text.text = option2.value
        errorMessage = builder.getErrorMessage()

        // Both radios report to onCheckedChanged, so any programmatic or user change to isChecked
        // reaches the observer.
        yesRadio.setOnCheckedChangeListener(this)
        noRadio.setOnCheckedChangeListener(this)
        // A tap on the chip area outside the button. Here the listener is notified before the
        // views change, and the observer gets an explicit true on top of the onCheckedChanged
        // emissions.
        option1Layout.setOnClickListener {
            markClickStart(System.currentTimeMillis())
            scrollToView(parentView, rootView)
            listener?.optionSelected(option1)
            option1Layout.isSelected = true
            option2Layout.isSelected = false
            option1Text.setTextColor(
                AppCompatResources.getColorStateList(
                    context, R.color.green_color
                )
            )
            option2Text.setTextColor(
                AppCompatResources.getColorStateList(
                    context, R.color.black_94
                )
            )
            yesRadio.isChecked = true
            noRadio.isChecked = false
            observer?.onNext(true)
            resetError()
            markClickEnd(System.currentTimeMillis())
            sendEvent("" + buildEventMessage(parentView, rootView))
        }
        // Mirrors the option1 chip handler, except the listener is called after the radios change
        // rather than before.
        option2Layout.setOnClickListener {
            markClickStart(System.currentTimeMillis())
            scrollToView(parentView, rootView)
            option1Layout.isSelected = false
            option2Layout.isSelected = true
            option1Text.setTextColor(
                AppCompatResources.getColorStateList(
                    context, R.color.black_94
                )
            )
            option2Text.setTextColor(
                AppCompatResources.getColorStateList(
                    context, R.color.green_color
                )
            )
            yesRadio.isChecked = false
            noRadio.isChecked = true
            listener?.optionSelected(option2)
            observer?.onNext(true)
            resetError()
            markClickEnd(System.currentTimeMillis())
            sendEvent("" + buildEventMessage(parentView, rootView))
        }

        // By the time onClick runs, Android has already checked the tapped RadioButton. The
        // observer is reached through onCheckedChanged here, not by a direct onNext call.
        yesRadio.setOnClickListener {
            markClickStart(System.currentTimeMillis())
            scrollToView(parentView, rootView)
            listener?.optionSelected(option1)
            option1Layout.isSelected = true
            option2Layout.isSelected = false
            option1Text.setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.green_color
                )
            )
            option2Text.setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.black_94
                )
            )
            yesRadio.isChecked = true
            noRadio.isChecked = false
            resetError()
            markClickEnd(System.currentTimeMillis())
            sendEvent("" + buildEventMessage(parentView, rootView))
        }
        // The no-side counterpart of the yes handler. It unchecks yesRadio by hand because the two
        // buttons are not direct children of the RadioGroup.
        noRadio.setOnClickListener {
            markClickStart(System.currentTimeMillis())
            scrollToView(parentView, rootView)
            option1Layout.isSelected = false
            option2Layout.isSelected = true
            option1Text.setTextColor(
                AppCompatResources.getColorStateList(
                    context, R.color.black_94
                )
            )
            option2Text.setTextColor(
                AppCompatResources.getColorStateList(
                    context, R.color.green_color
                )
            )
            yesRadio.isChecked = false
            noRadio.isChecked = true
            listener?.optionSelected(option2)
            resetError()
            markClickEnd(System.currentTimeMillis())
            sendEvent("" + buildEventMessage(parentView, rootView))
        }
    }

    /**
     * Fires on both checking and unchecking, and the isChecked argument is ignored. Switching from
     * one option to the other therefore emits true twice, once per button.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        observer?.onNext(true)
    }


}
