/*
 * Builds a form header entirely in code and attaches it to the parent view given to the builder.
 * The header is a vertical LinearLayout with two rows: a title row holding a weighted title text
 * and an optional product image, and a subtitle row below it. Builder collects the settings and
 * checks the title. The widget's init then creates the views, fills text, typeface, colour and
 * image, and derives the widget key from where the root landed in the parent. HeaderWidgetBuilder
 * wraps Builder with chained setters and, after construction, applies visibility, enabled state, a
 * back arrow and a separator. The view fields are lateinit and only usable once createView has run
 * inside init.
 */
package unnamed

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import androidx.appcompat.content.res.AppCompatResources

/**
 * Constructing the widget has side effects: init builds the view tree and adds it to the builder's
 * parent, so every construction puts another header into that parent.
 */
class HeaderWidget(private val headerWidgetBuilder: Builder) : BaseFormWidget(headerWidgetBuilder.parentView.context) {
    init {
        parentView = headerWidgetBuilder.parentView
        val context = parentView.context
        setWidgetContext(context)
        setWidgetTag(headerWidgetBuilder.tag)
        setEventInterface(headerWidgetBuilder.eventInterface)
        // createView has to run before the calls below, because they write into tvTitle,
        // tvSubtitle and ivProduct, which are lateinit and would throw if touched before it
        // assigns them.
        createView(parentView)
        setWidgetView(rootView)
        // setTitles replaces the title text that createView may already have set to the details
        // text, so the showDetails check right after applies the spannable text again; that second
        // application is the one that remains.
        setTitles(headerWidgetBuilder.title, headerWidgetBuilder.subTitle)
        if (headerWidgetBuilder.showDetails) {
            applyDetailsText()
        }
        applyTypeface(headerWidgetBuilder.typeface)
        // With showDetails the whole title is covered by ForegroundColorSpan ranges, and spans
        // take priority over the TextView colour, so a builder colour only shows on a plain title.
        applyTitleColor(headerWidgetBuilder.textColor)
        if (!TextUtils.isEmpty(headerWidgetBuilder.imageUrl)) {
            loadProductImage(headerWidgetBuilder.imageUrl)
        } else {
            // With no URL the image leaves the layout entirely, so the zero-width, weight-1 title
            // gets the full row width minus its 10dp end margin.
            ivProduct.visibility = View.GONE
        }
        // The key is the string form of what getViewIndex returns for the root inside the
        // builder's parent, so two headers in one parent get different keys only if those results
        // differ.
        setWidgetKey("" + getViewIndex(headerWidgetBuilder.parentView, rootView))
    }

    /**
     * Assigned near the end of createView. setRootVisibility and HeaderWidgetBuilder.build rely on
     * it, and build also casts it to LinearLayout.
     */
    lateinit var rootView: View
    fun createView(parentView: ViewGroup) {
        val mainLayout = LinearLayout(parentView.getContext())
        val mainLayoutParams: ViewGroup.MarginLayoutParams
        mainLayoutParams = LinearLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        mainLayout.orientation = LinearLayout.VERTICAL
        // getDimension returns pixels as a float; toInt truncates, so 23.7px becomes a 23px bottom
        // margin.
        mainLayoutParams.setMargins(0, 0, 0, getWidgetContext().resources.getDimension(DimenRes.headerMarginBottom).toInt())
        mainLayout.layoutParams = mainLayoutParams
        mainLayout.setPadding(
            getWidgetContext().resources.getDimension(DimenRes.headerPaddingStart).toInt(),
            getWidgetContext().resources.getDimension(DimenRes.headerPaddingTop).toInt(),
            getWidgetContext().resources.getDimension(DimenRes.headerPaddingEnd).toInt(),
            getWidgetContext().resources.getDimension(DimenRes.headerPaddingBottom).toInt()
        )
        //titles layout start
        val layoutTitle = LinearLayout(mainLayout.context)
        val layoutTitleParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutTitle.orientation = LinearLayout.HORIZONTAL
        layoutTitle.layoutParams = layoutTitleParam
        layoutTitle.gravity = Gravity.CENTER_VERTICAL

        tvTitle = TvOpenSansSemiBold(layoutTitle.context)
        // Width 0 with weight 1 makes the title take whatever is left of the row after the
        // fixed-size product image and the 10dp margin.
        val tvTitleParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        tvTitleParams.weight = 1f
        tvTitleParams.setMargins(0, 0, AmountUtils.dpToPx(10, getWidgetContext()), 0)
        tvTitle.layoutParams = tvTitleParams
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
        tvTitle.setTextColor(AppCompatResources.getColorStateList(getWidgetContext(), ColorRes.titleText))
        layoutTitle.addView(tvTitle)

        //Image layout
        ivProduct = ImageView(layoutTitle.context)
        val layoutParamsProduct = LinearLayout.LayoutParams(
            getWidgetContext().resources.getDimension(DimenRes.productImageWidth).toInt(),
            getWidgetContext().resources.getDimension(DimenRes.productImageHeight).toInt()
        )
        ivProduct.layoutParams = layoutParamsProduct
        layoutTitle.addView(ivProduct)

        val layoutSubtitle = LinearLayout(mainLayout.context)
        val layoutSubtitleParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Children's weights are shared against this sum of 3. A subtitle weight of 3 fills the
        // row. A weight of 2.6 takes 2.6/3 of it, for example 312px of a 360px row, leaving the
        // rest empty.
        layoutSubtitle.weightSum = 3f
        layoutSubtitle.orientation = LinearLayout.HORIZONTAL
        layoutSubtitle.layoutParams = layoutSubtitleParam


        //tv Subtitle
        tvSubtitle = TvOpenSansRegular(layoutTitle.context)
        val tvSubtitleParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        if (TextUtils.isEmpty(headerWidgetBuilder.imageUrl)) {
            tvSubtitleParams.weight = 3f
        } else {
            tvSubtitleParams.weight = 2.6f
        }

        tvSubtitle.layoutParams = tvSubtitleParams
        tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        tvSubtitle.setTextColor(AppCompatResources.getColorStateList(getWidgetContext(), ColorRes.subtitleText))
        layoutSubtitle.addView(tvSubtitle)
        // The same empty check is repeated in setTitles, so the subtitle is hidden whether the
        // builder or a later setTitles call supplies no subtitle.
        if (TextUtils.isEmpty(headerWidgetBuilder.subTitle)) {
            tvSubtitle.visibility = View.GONE
        }
        mainLayout.addView(layoutTitle)
        mainLayout.addView(layoutSubtitle)

        rootView = mainLayout
        // The default of -1 appends the header after the parent's existing children; a
        // non-negative position inserts it at that index and shifts later children down.
        if (headerWidgetBuilder.position < 0) {
            parentView.addView(rootView)
        } else {
            parentView.addView(rootView, headerWidgetBuilder.position)
        }
        if (headerWidgetBuilder.showDetails) {
            applyDetailsText()
        }
    }
    lateinit var tvTitle: TvOpenSansSemiBold
    /**
     * Builds a fixed two-line title from five segments, each with a ForegroundColorSpan over
     * exactly its own length: the first segment in highlightText, the rest in titleText. The
     * newline in the third segment starts the second line. The result replaces any title text.
     */
    fun applyDetailsText() {
        val spannable = SpannableStringBuilder()
        val title0 = SpannableString("Acme Bank ")
        title0.setSpan(ForegroundColorSpan(rootView.getResources().getColor(ColorRes.highlightText)), 0, title0.length, 0)
        spannable.append(title0)

        val title01 = SpannableString("Requires You to")
        title01.setSpan(ForegroundColorSpan(rootView.getResources().getColor(ColorRes.titleText)), 0, title01.length, 0)
        spannable.append(title01)

        val title02 = SpannableString("\nFill in Some ")
        title02.setSpan(ForegroundColorSpan(rootView.getResources().getColor(ColorRes.titleText)), 0, title02.length, 0)
        spannable.append(title02)

        val title03 = SpannableString("Additionals ")
        title03.setSpan(ForegroundColorSpan(rootView.getResources().getColor(ColorRes.titleText)), 0, title03.length, 0)
        spannable.append(title03)

        val title04 = SpannableString("Details")
        title04.setSpan(ForegroundColorSpan(rootView.getResources().getColor(ColorRes.titleText)), 0, title04.length, 0)
        spannable.append(title04)

        // BufferType.SPANNABLE keeps the spans attached, so the per-segment colours are drawn.
        tvTitle.setText(spannable, TextView.BufferType.SPANNABLE)
    }


    /**
     * The isInitialized guard makes a call made before createView a no-op instead of an exception.
     * Picasso loads the image asynchronously, so the image appears in ivProduct after this
     * returns.
     */
    fun loadProductImage(productImage: String?) {
        if (::ivProduct.isInitialized && !TextUtils.isEmpty(productImage)) {
            val requestCreator: RequestCreator = Picasso.get().load(productImage!!)
            requestCreator.into(ivProduct)
        }
    }

    /**
     * Zero is treated as "no colour", matching Builder's default. As a result, a colour value of 0
     * (fully transparent) can never be applied through this method.
     */
    fun applyTitleColor(textColor: Int?) {
        if (textColor != null && textColor != 0) {
            tvTitle.setTextColor(textColor!!)
        }
    }

    lateinit var ivProduct: ImageView
    /**
     * A null typeface leaves the fonts that the custom title and subtitle views set for
     * themselves.
     */
    fun applyTypeface(typeface: Typeface?) {
        if (typeface != null) {
            tvTitle.setTypeface(typeface)
            tvSubtitle.setTypeface(typeface)
        }
    }

    /**
     * An empty or null subtitle only hides the view and leaves any old subtitle text in place; a
     * non-empty one sets the text without making a hidden view visible again.
     */
    fun setTitles(title: String, subTitle: String?) {
        tvTitle.setText(title)
        if (!TextUtils.isEmpty(subTitle)) {
            tvSubtitle.setText(subTitle)
        } else {
            tvSubtitle.visibility = View.GONE
        }
    }

    lateinit var tvSubtitle: TvOpenSansRegular
    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and applies it to the whole header block, both rows
     * together.
     */
    fun setRootVisibility(visibility: Int) {
        rootView.visibility = visibility
    }

    companion object

    /**
     * HeaderWidget reads these fields once, inside its init, so changing them after build has no
     * effect on an existing widget.
     */
    class Builder(parentView: ViewGroup) {
        /**
         * If title is never set, the isEmpty check in validateTitle reads an uninitialized
         * lateinit and throws UninitializedPropertyAccessException before reaching the
         * IllegalArgumentException.
         */
        lateinit var title: String
        var subTitle: String? = null
        var eventInterface: EventInterface? = null
        var imageUrl: String? = null
        /**
         * Zero means "keep the colour from ColorRes.titleText"; see applyTitleColor.
         */
        var textColor = 0
        var typeface: Typeface? = null
        var tag = "HEADER_WIDGET"
        var parentView: ViewGroup

        var showDetails = false
        /**
         * -1 means append to the parent; any non-negative value is an insertion index.
         */
        var position = -1

        fun showDetails(showDetails: Boolean): Builder {
            this.showDetails = showDetails
            return this
        }

        fun eventInterface(eventInterface: EventInterface): Builder {
            this.eventInterface = eventInterface
            return this
        }

        fun imageUrl(imageUrl: String?): Builder {
            this.imageUrl = imageUrl
            return this
        }

        fun subTitle(subTitle: String): Builder {
            this.subTitle = subTitle
            return this
        }

        fun title(title: String): Builder {
            this.title = title
            return this
        }

        //Build
        fun build(): HeaderWidget {
            // Validation happens before the HeaderWidget constructor runs, so a bad title throws
            // before any view is added to the parent.
            validateTitle()
            return HeaderWidget(this)
        }

        /**
         * Never returns false: it either returns true or throws, so callers can ignore the result.
         */
        fun validateTitle(): Boolean {
            if (TextUtils.isEmpty(title)) {
                throw IllegalArgumentException("Title not initialized")
            }
            return true
        }

        init {
            this.parentView = parentView
        }
    }

    /**
     * The chained form of Builder that the Java screens use: every setter returns this builder,
     * and build() makes the widget through Builder, then applies visibility, enabled state and
     * the optional separator line under the header.
     */
    class HeaderWidgetBuilder(parentView: ViewGroup) {
        /**
         * Title, subtitle and event interface go straight into this Builder. The four flags below
         * exist only here and are applied in build after the widget exists.
         */
        private val builder = Builder(parentView)
        private var visible = true
        private var enabled = true
        private var showSeparator = false
        private var backButtonVisible = false

        /**
         * The title is not checked here; an empty string passes and only build rejects it.
         */
        fun setTitle(title: String): HeaderWidgetBuilder = apply { builder.title = title }

        fun setSubtitle(subTitle: String?): HeaderWidgetBuilder = apply { builder.subTitle = subTitle }

        /**
         * Alias of setSubtitle with different capitalisation; both write the same builder field.
         */
        fun setSubTitle(subTitle: String?): HeaderWidgetBuilder = setSubtitle(subTitle)

        fun setEventInterface(eventInterface: EventInterface?): HeaderWidgetBuilder =
            apply { builder.eventInterface = eventInterface }

        /**
         * Alias of setEventInterface; a null value leaves the widget with no event interface.
         */
        fun setEventListener(eventInterface: EventInterface?): HeaderWidgetBuilder = setEventInterface(eventInterface)

        fun setVisible(visible: Boolean): HeaderWidgetBuilder = apply { this.visible = visible }

        fun setEnabled(enabled: Boolean): HeaderWidgetBuilder = apply { this.enabled = enabled }

        fun setShowSeparator(showSeparator: Boolean): HeaderWidgetBuilder = apply { this.showSeparator = showSeparator }

        fun setBackButtonVisible(backButtonVisible: Boolean): HeaderWidgetBuilder =
            apply { this.backButtonVisible = backButtonVisible }

        /**
         * Runs the inner Builder first, so the header is already attached to its parent when
         * visibility, enabled state and the extra views are applied.
         */
        fun build(): HeaderWidget {
            val widget = builder.build()
            widget.setRootVisibility(if (visible) View.VISIBLE else View.GONE)
            // ViewGroup.setEnabled does not cascade to child views, so only the root's flag
            // changes here, not the flag of the title, subtitle or image.
            widget.rootView.isEnabled = enabled
            if (backButtonVisible) {
                // A back arrow before the title; a tap goes back as the system back key does.
                val back = ImageView(widget.rootView.context)
                // The arrow is a fixed 24dp square, with a 10dp gap before the title that matches
                // the title's own end margin.
                val size = AmountUtils.dpToPx(24, widget.getWidgetContext())
                val params = LinearLayout.LayoutParams(size, size)
                params.setMargins(0, 0, AmountUtils.dpToPx(10, widget.getWidgetContext()), 0)
                back.layoutParams = params
                back.setImageDrawable(AppCompatResources.getDrawable(back.context, androidx.appcompat.R.drawable.abc_ic_ab_back_material))
                // The as? cast yields null when the view's context is not an Activity, and a tap
                // then does nothing.
                back.setOnClickListener { (it.context as? android.app.Activity)?.onBackPressed() }
                (widget.tvTitle.parent as ViewGroup).addView(back, 0)
            }
            if (showSeparator) {
                // A 1dp line in the subtitle colour closes the header block.
                val separator = View(widget.rootView.context)
                separator.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, AmountUtils.dpToPx(1, widget.getWidgetContext())
                )
                // Added after the subtitle row, so the separator is always the last child of the
                // header's root layout.
                separator.setBackgroundColor(widget.rootView.resources.getColor(ColorRes.subtitleText))
                (widget.rootView as LinearLayout).addView(separator)
            }
            return widget
        }
    }

}
