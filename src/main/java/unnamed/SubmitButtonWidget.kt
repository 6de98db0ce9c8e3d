/*
 * Builds a form submit button. A nested builder collects the parent container, label, click
 * listener and style, and checks that a label is present before it creates the widget. Creating
 * the widget registers the container, context, tag and event interface with the base widget. It
 * then builds a centred vertical wrapper around a fixed-height label view, adds the wrapper to the
 * parent and attaches the optional click listener. Afterwards callers can swap the background
 * between the active and inactive drawables.
 */
package unnamed

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenlanix.android.components.TvOpenSansSemiBold
import androidx.core.content.ContextCompat

class SubmitButtonWidget private constructor(private val builder: SubmitButtonBuilder) : BaseFormWidget(builder.getParentView().context), View.OnFocusChangeListener {
    private var widgetView: View? = null
    private lateinit var llComponent: LinearLayout
    private lateinit var tvSubmit: TvOpenSansSemiBold

    /**
     * Order matters here: the widget context must be set before createView reads resources from
     * it. createView must run before onViewCreated and setClickListener, because until then
     * widgetView is null and tvSubmit is uninitialised, so either call would throw.
     */
    init {
        setContainer(builder.getParentView())
        val themedContext = getContainer().context
        setWidgetContext(themedContext)
        attachScrollView(builder.getView())
        setWidgetTag(builder.getTag())
        attachEventInterface(builder.getEventInterface())
        createView(getContainer())
        onViewCreated(widgetView!!)
        if (builder.getClickListener() != null) {
            setClickListener(builder.getClickListener()!!)
        }
    }

    /**
     * Each call adds another wrapper to the parent and repoints tvSubmit at the new label. Calling
     * it again after construction therefore produces a second button.
     */
    fun createView(parentView: ViewGroup) {
        llComponent = LinearLayout(parentView.context)
        val parentlayoutParam = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        llComponent.orientation = LinearLayout.VERTICAL
        llComponent.layoutParams = parentlayoutParam
        llComponent.gravity = Gravity.CENTER
        llComponent.setPadding(
            getWidgetContext().resources.getDimension(DimenRes.component_padding_left).toInt(),
            getWidgetContext().resources.getDimension(DimenRes.component_padding_top).toInt(),
            getWidgetContext().resources.getDimension(DimenRes.component_padding_right).toInt(),
            getWidgetContext().resources.getDimension(DimenRes.component_padding_bottom).toInt()
        )
        tvSubmit = TvOpenSansSemiBold(parentView.context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Replaces the wrap-content height with a fixed dimension. The width still wraps the text
        // but is never narrower than button_min_width.
        layoutParams.height = getWidgetContext().resources.getDimension(DimenRes.button_height).toInt()
        tvSubmit.layoutParams = layoutParams
        tvSubmit.minWidth = getWidgetContext().resources.getDimension(DimenRes.button_min_width).toInt()
        tvSubmit.setTextColor(
            ContextCompat.getColorStateList(parentView.context, ColorRes.button_text)
        )
        tvSubmit.gravity = Gravity.CENTER
        tvSubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tvSubmit.text = builder.getButtonText()
        tvSubmit.setPadding(
            getWidgetContext().resources.getDimension(DimenRes.button_padding_horizontal).toInt(),
            0,
            getWidgetContext().resources.getDimension(DimenRes.button_padding_horizontal).toInt(), 0
        )
        // ACTIVE and INACTIVE set only a background drawable. TRANSPARENT sets no background and
        // instead overrides the text colour applied above.
        when (builder.getType()) {
            ButtonState.ACTIVE -> tvSubmit.background =
                ContextCompat.getDrawable(getWidgetContext(), DrawableRes.bg_button_active)
            ButtonState.INACTIVE -> tvSubmit.background =
                ContextCompat.getDrawable(getWidgetContext(), DrawableRes.bg_button_inactive)
            ButtonState.TRANSPARENT -> tvSubmit.setTextColor(
                ContextCompat.getColorStateList(parentView.context, ColorRes.button_text_transparent)
            )
        }
        llComponent.addView(tvSubmit)
        widgetView = llComponent
        parentView.addView(llComponent)
    }

    override fun onViewCreated(rootView: View) {}
    override fun onFocusChange(v: View?, hasFocus: Boolean) {}

    /**
     * Read from the view rather than the builder, so it shows whatever the label currently
     * displays.
     */
    val text: String
        get() = tvSubmit.text.toString()

    fun setClickListener(clickListener: View.OnClickListener) {
        tvSubmit.setOnClickListener(clickListener)
    }

    /**
     * Also applies to a TRANSPARENT button, which then gets a drawable it did not have.
     */
    fun setActiveBackground() {
        tvSubmit.background = ContextCompat.getDrawable(getWidgetContext(), DrawableRes.bg_button_active)
    }

    fun setInactiveBackground() {
        tvSubmit.background = ContextCompat.getDrawable(getWidgetContext(), DrawableRes.bg_button_inactive)
    }

    companion object Defaults
    enum class ButtonState {
        ACTIVE, INACTIVE,
        TRANSPARENT
    }

    /**
     * Defaults: the tag is "SUBMIT_WIDGET" and the style is ACTIVE unless setType is called. The
     * label is the only value build requires.
     */
    class SubmitButtonBuilder(private val parentView: ViewGroup) {
        private var view: View? = null
        private var eventInterface: EventInterface? = null
        private var buttonText: String? = null
        private var clickListener: View.OnClickListener? = null
        private var tag = "SUBMIT_WIDGET"
        private var buttonType = ButtonState.ACTIVE
        fun setEventInterface(eventInterface: EventInterface): SubmitButtonBuilder {
            this.eventInterface = eventInterface
            return this
        }

        fun setButtonText(buttonText: String): SubmitButtonBuilder {
            this.buttonText = buttonText
            return this
        }

        fun setClickListener(clickListener: View.OnClickListener): SubmitButtonBuilder {
            this.clickListener = clickListener
            return this
        }

        /**
         * Throws IllegalArgumentException when no non-empty label was set. Otherwise it returns a
         * widget that is already attached to the parent view.
         */
        fun build(): SubmitButtonWidget {
            validate()
            return SubmitButtonWidget(this)
        }

        fun getParentView(): ViewGroup {
            return parentView
        }

        fun getView(): View? {
            return view
        }

        fun getEventInterface(): EventInterface? {
            return eventInterface
        }

        fun getButtonText(): String? {
            return buttonText
        }

        fun getClickListener(): View.OnClickListener? {
            return clickListener
        }

        fun getTag(): String {
            return tag
        }

        fun getType(): ButtonState {
            return buttonType
        }

        fun setType(type: ButtonState): SubmitButtonBuilder {
            buttonType = type
            return this
        }

        /**
         * Either returns true or throws. TextUtils.isEmpty rejects both null and "", but a label
         * made only of spaces passes.
         */
        fun validate(): Boolean {
            if (TextUtils.isEmpty(buttonText)) {
                throw IllegalArgumentException("Button text not initialized")
            }
            return true
        }
    }
}
