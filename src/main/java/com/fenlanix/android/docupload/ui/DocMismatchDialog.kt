/*
 * Shows a dialog that cannot be cancelled, with values read from an uploaded document beside the
 * matching values from the application, and makes the user pick one side before confirming. The
 * nested Builder collects a callback, the OCRSummarized data and a MismatchType, validates them,
 * and fills the title, hint, image URLs and field values from the type. It then hands itself to
 * the private constructor. The constructor's init inflates the dialog, binds the views, puts a
 * placeholder on PDF sides, and loads image sides through Picasso. Clicks flip between the front
 * and back cards, zoom the visible image, pass a view intent to the host, and switch the selected
 * row, while touches pan the visible image within bounds. Submit passes "Document" or
 * "Application" to onConfirm and dismisses the dialog.
 */
package com.fenlanix.android.docupload.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.textfield.TextInputEditText
import com.fenlanix.android.docupload.R
import com.fenlanix.android.docupload.components.TvOpenSansRegular
import com.fenlanix.android.docupload.components.TvOpenSansSemiBold
import com.fenlanix.android.docupload.responseModel.OCRSummarized

import unnamed.DocTypeCodes
import com.squareup.picasso.Picasso
import androidx.core.content.ContextCompat

/**
 * The class implements both listener interfaces itself, so one onClick and one onTouch serve every
 * bound view, and both handlers share the state held in the fields below.
 */
class DocMismatchDialog private constructor(private val builder: Builder) : View.OnClickListener, View.OnTouchListener {
    private lateinit var context: Context
    private lateinit var dialog: Dialog
    /**
     * Message shown by validateSelection when submit is pressed with no row selected; it is copied
     * from the builder's errorText, and a fixed fallback is used when that is null.
     */
    private var selectionHint: String? = null
    /**
     * Zoom factors for the front and back images, kept apart so each side keeps its own zoom when
     * the user switches; init sets both to 1, and the zoom buttons move them in whole steps
     * between 1 and 10.
     */
    private var frontScale = 0f
    private var backScale = 0f
    /**
     * True while the front card is showing; zoom, pan and download all act on the side this flag
     * selects.
     */
    private var isFrontSide = false
    /**
     * Pointer position from the previous touch event, used to turn each move into a scroll step.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Scroll step for the current move, clamped in onTouch before it is applied.
     */
    private var deltaX = 0
    private var deltaY = 0
    /**
     * Half-extent of the allowed scroll range on each axis; scroll positions stay strictly between
     * minus and plus these values.
     */
    private var pivotX = 0
    private var pivotY = 0
    /**
     * Set by updatePreview when a side's URL ends in .pdf; such a side gets a placeholder instead
     * of a loaded image and shows the download button instead of the zoom buttons.
     */
    private var isFrontPdf = false
    private var isBackPdf = false
    private lateinit var rvParent: RelativeLayout
    private lateinit var tvMismatchTitle: TvOpenSansRegular
    private lateinit var ivMismatchFront: ImageView
    private lateinit var ivMismatchBack: ImageView
    private lateinit var clFront: ConstraintLayout
    private lateinit var clBack: ConstraintLayout
    private lateinit var ivNext: ImageView
    private lateinit var ivPrevious: ImageView
    private lateinit var ivZoomIn: ImageView
    private lateinit var ivZoomOut: ImageView
    private lateinit var ivDownload: ImageView
    private lateinit var etDocValue1: TextInputEditText
    private lateinit var etDocValue2: TextInputEditText
    private lateinit var etApplicationValue1: TextInputEditText
    private lateinit var etApplicationValue2: TextInputEditText
    private lateinit var rlDocValue: RelativeLayout
    private lateinit var rlApplicationValue: RelativeLayout
    private lateinit var tvSubmit: TvOpenSansSemiBold
    private lateinit var tvErrorMessage: TvOpenSansRegular
    /**
     * Copied from the builder in init and used for onConfirm; onViewDocument is reached through
     * builder.callback, which holds the same object.
     */
    private var callback: MismatchCallback? = null

    /**
     * Shows the dialog created in init; the check only guards the lateinit field against access
     * before it is assigned.
     */
    fun show() {
        if (::dialog.isInitialized) {
            dialog.show()
        }
    }

    /**
     * Host-side hooks: onConfirm receives the chosen side, the original OCR data and the mismatch
     * type; onViewDocument receives an ACTION_VIEW intent for the visible side, which the dialog
     * itself never starts.
     */
    interface MismatchCallback {
        fun onConfirm(selected: String, ocrSummarized: OCRSummarized, mismatchType: MismatchType)

        fun onViewDocument(intent: Intent)
    }

    /**
     * Selects which fields Builder.applyTypeDefaults fills: NAME_PIN_MISMATCH and
     * NAME_PAN_MISMATCH fill two value rows, the other named types fill one, and NONE fills only
     * the front URL.
     */
    enum class MismatchType {
        PAN_MISMATCH,
        NAME_MISMATCH,
        PIN_MISMATCH,
        NAME_PIN_MISMATCH,
        NAME_PAN_MISMATCH,
        NONE,
    }

    /**
     * Creates the themed dialog and adjusts its window before setting the content view, so the
     * width fills the screen, the height wraps the content and the given animation style plays.
     * This must run before bindViews, which looks views up in this dialog.
     */
    private fun initDialog(viewGroup: ViewGroup?) {
        dialog = Dialog(context, R.style.MismatchDialogTheme)

        val window = dialog.window
        if (window != null) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            )
            // Copying the current attributes first keeps everything the theme set and changes only
            // the size and the animation.
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(window.attributes)
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.windowAnimations = R.style.MismatchDialogAnimation
            window.attributes = layoutParams
        }
        dialog.setContentView(R.layout.dialog_doc_mismatch)
        // Back presses and outside touches do not close the dialog; in this class it is dismissed
        // only after a valid submit.
        dialog.setCancelable(false)
    }

    /**
     * Order matters here: the dialog must exist before bindViews, views must be bound before
     * updatePreview touches them, and updatePreview must set the PDF flags before the image loads
     * below check them.
     */
    init {
        context = builder.context
        frontScale = 1f
        backScale = 1f
        isFrontSide = true
        this.callback = builder.callback
        initDialog(null)
        bindViews(null)
        // The dialog opens on the front card, so the previous arrow and the back card start
        // hidden.
        ivPrevious.visibility = View.GONE
        clBack.visibility = View.GONE
        updatePreview()
        if (!isFrontPdf) {
            loadImage(builder.frontUrl, ivMismatchFront)
        }
        if (!isBackPdf) {
            loadImage(builder.backUrl, ivMismatchBack)
        }

        tvMismatchTitle.text = builder.title

        selectionHint = builder.errorText
        etDocValue1.setText(builder.docValue1)
        etApplicationValue1.setText(builder.applicationValue1)
        // The second row and the next arrow appear only when both second values are non-empty, and
        // ivNext is the only control shown here that reveals the back card. Example: PIN_MISMATCH
        // never sets docValue2, so only the pincode row shows and ivNext stays hidden.
        if (TextUtils.isEmpty(builder.docValue2) || TextUtils.isEmpty(builder.applicationValue2)) {
            etDocValue2.visibility = View.GONE
            etApplicationValue2.visibility = View.GONE
            ivNext.visibility = View.GONE
        } else {
            etDocValue2.setText(builder.docValue2)
            etApplicationValue2.setText(builder.applicationValue2)
            ivNext.visibility = View.VISIBLE
        }
    }

    /**
     * Decides for each side whether its URL names a PDF by a case-insensitive .pdf suffix, so
     * "front.PDF" counts. A PDF front swaps the zoom buttons for the download button right away
     * because the front shows first; for the back, that switch happens when ivNext is pressed.
     */
    private fun updatePreview() {
        if (!TextUtils.isEmpty(builder.frontUrl) && builder.frontUrl.endsWith(
                ".pdf",
                ignoreCase = true,
            )
        ) {
            isFrontPdf = true
            ivMismatchFront.setImageDrawable(
                ContextCompat.getDrawable(
                    builder.context,
                    R.drawable.ic_pdf_placeholder,
                ),
            )
            ivZoomIn.visibility = View.GONE
            ivZoomOut.visibility = View.GONE
            ivDownload.visibility = View.VISIBLE
        } else {
            isFrontPdf = false
        }
        // The !! comes after the emptiness check, and TextUtils.isEmpty also returns true for
        // null, so backUrl is non-null at this point.
        isBackPdf = if (!TextUtils.isEmpty(builder.backUrl) && builder.backUrl!!.endsWith(
                ".pdf",
                ignoreCase = true,
            )
        ) {
            ivMismatchBack.setImageDrawable(
                ContextCompat.getDrawable(
                    builder.context,
                    R.drawable.ic_pdf_placeholder,
                ),
            )
            true
        } else {
            false
        }
    }

    /**
     * Label passed to onConfirm. Submit reads it only after validateSelection succeeds, so "-1"
     * comes back only if it is read while neither row is selected.
     */
    private val selectedType: String get() = when {
        rlDocValue.isSelected -> {
            "Document"
        }
        rlApplicationValue.isSelected -> {
            "Application"
        }
        else -> {
            "-1"
        }
    }

    /**
     * Looks up every view with a non-null assertion, so a layout missing any of these ids throws
     * here. All clickable views share this object's onClick, and both images share onTouch.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindViews(view: View?) {
        rvParent = dialog.findViewById<RelativeLayout>(R.id.rvParent)!!
        tvMismatchTitle = dialog.findViewById<TvOpenSansRegular>(R.id.tvMismatchTitle)!!
        ivMismatchFront = dialog.findViewById<ImageView>(R.id.ivMismatchFront)!!
        ivMismatchBack = dialog.findViewById<ImageView>(R.id.ivMismatchBack)!!
        clFront = dialog.findViewById<ConstraintLayout>(R.id.clFront)!!
        clBack = dialog.findViewById<ConstraintLayout>(R.id.clBack)!!
        ivNext = dialog.findViewById<ImageView>(R.id.ivNext)!!
        ivPrevious = dialog.findViewById<ImageView>(R.id.ivPrevious)!!
        ivZoomIn = dialog.findViewById<ImageView>(R.id.ivZoomIn)!!
        ivZoomOut = dialog.findViewById<ImageView>(R.id.ivZoomOut)!!
        ivDownload = dialog.findViewById<ImageView>(R.id.ivDownload)!!
        etDocValue1 = dialog.findViewById<TextInputEditText>(R.id.etDocValue1)!!
        etDocValue2 = dialog.findViewById<TextInputEditText>(R.id.etDocValue2)!!
        etApplicationValue1 = dialog.findViewById<TextInputEditText>(R.id.etApplicationValue1)!!
        etApplicationValue2 = dialog.findViewById<TextInputEditText>(R.id.etApplicationValue2)!!
        rlDocValue = dialog.findViewById<RelativeLayout>(R.id.rlDocValue)!!
        rlApplicationValue = dialog.findViewById<RelativeLayout>(R.id.rlApplicationValue)!!
        tvSubmit = dialog.findViewById<TvOpenSansSemiBold>(R.id.tvSubmit)!!
        tvErrorMessage = dialog.findViewById<TvOpenSansRegular>(R.id.tvErrorMessage)!!

        etApplicationValue2.setOnClickListener(this)
        etDocValue2.setOnClickListener(this)

        tvSubmit.setOnClickListener(this)
        rlDocValue.setOnClickListener(this)
        rlApplicationValue.setOnClickListener(this)
        etApplicationValue1.setOnClickListener(this)
        etDocValue1.setOnClickListener(this)
        ivNext.setOnClickListener(this)
        ivPrevious.setOnClickListener(this)
        ivZoomIn.setOnClickListener(this)
        ivZoomOut.setOnClickListener(this)
        ivDownload.setOnClickListener(this)
        // These sizes are read before the dialog is laid out, so they may be zero; onTouch
        // replaces zero pivots with half the front image's size on the first touch.
        pivotX = clFront.width
        pivotY = clFront.height
        ivMismatchFront.setOnTouchListener(this)
        ivMismatchBack.setOnTouchListener(this)
    }

    /**
     * Fails when neither row is selected, outlining both rows as errors and showing the hint; on
     * success, clearError restores the default or selected backgrounds.
     */
    private fun validateSelection(): Boolean {
        if (!rlDocValue.isSelected && !rlApplicationValue.isSelected) {
            showError(null, selectionHint ?: "Please select an option")
            return false
        }
        clearError(null)
        return true
    }

    /**
     * A null or empty URL leaves the view as it is; otherwise Picasso loads the image
     * asynchronously, resized to 470 by 1020 pixels and center-cropped.
     */
    private fun loadImage(url: String?, view: ImageView) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        Picasso.get().load(url).resize(470, 1020).centerCrop().into(view)
    }

    /**
     * Marks both rows with the error background whatever the current selection, then shows the
     * message; clearError undoes both changes.
     */
    fun showError(view: View?, errorMsg: String) {
        rlDocValue.background =
            ContextCompat.getDrawable(context, com.fenlanix.android.docupload.R.drawable.bg_error)
        rlApplicationValue.background =
            ContextCompat.getDrawable(context, com.fenlanix.android.docupload.R.drawable.bg_error)
        tvErrorMessage.text = errorMsg
        tvErrorMessage.visibility = View.VISIBLE
    }

    /**
     * Loads the animation resource and starts it on the view; the listener lets callers hide a
     * card only after its animation ends.
     */
    fun animateView(view: View, id: Int, listener: AnimationListener) {
        val animation = AnimationUtils.loadAnimation(context, id)
        animation.setAnimationListener(listener)
        view.startAnimation(animation)
    }

    /**
     * Resets both rows to the default background, then re-highlights whichever row is selected, so
     * the choice stays visible after an error is cleared.
     */
    private fun clearError(view: View?) {
        rlDocValue.background =
            ContextCompat.getDrawable(context, com.fenlanix.android.docupload.R.drawable.bg_default)
        rlApplicationValue.background =
            ContextCompat.getDrawable(context, com.fenlanix.android.docupload.R.drawable.bg_default)
        if (rlDocValue.isSelected) {
            rlDocValue.background =
                ContextCompat.getDrawable(context, com.fenlanix.android.docupload.R.drawable.bg_selected)
        } else if (rlApplicationValue.isSelected) {
            rlApplicationValue.background =
                ContextCompat.getDrawable(context, com.fenlanix.android.docupload.R.drawable.bg_selected)
        }
        tvErrorMessage.text = ""
        tvErrorMessage.visibility = View.GONE
    }

    /**
     * Routes every bound view's click by id; a null view or an unlisted id does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivNext -> {
                // The back card becomes visible before its show animation starts, and the front
                // card is set GONE only when an animation ends, so both cards are drawn during the
                // flip.
                clBack.visibility = View.VISIBLE
                animateView(
                    clFront,
                    R.anim.front_hide,
                    object : AnimationListener {
                        override fun onAnimationStart(animation: Animation) = Unit
                        override fun onAnimationEnd(animation: Animation) {
                            clFront.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animation) = Unit
                    },
                )
                animateView(
                    clBack,
                    R.anim.back_show,
                    object : AnimationListener {
                        override fun onAnimationStart(animation: Animation) = Unit
                        override fun onAnimationEnd(animation: Animation) {
                            clFront.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animation) = Unit
                    },
                )
                // The arrows, the side flag and the toolbar switch to the back side: a PDF back
                // gets the download button, and an image back gets the zoom buttons.
                ivPrevious.visibility = View.VISIBLE
                ivNext.visibility = View.GONE
                isFrontSide = false
                if (isBackPdf) {
                    ivDownload.visibility = View.VISIBLE
                    ivZoomIn.visibility = View.GONE
                    ivZoomOut.visibility = View.GONE
                } else {
                    ivDownload.visibility = View.GONE
                    ivZoomIn.visibility = View.VISIBLE
                    ivZoomOut.visibility = View.VISIBLE
                }
            }
            R.id.ivPrevious -> {
                // Mirror of ivNext: the front becomes visible, the back is hidden when the
                // animations end, and the toolbar follows whether the front is a PDF.
                clFront.visibility = View.VISIBLE
                animateView(
                    clBack,
                    R.anim.back_hide,
                    object : AnimationListener {
                        override fun onAnimationStart(animation: Animation) = Unit
                        override fun onAnimationEnd(animation: Animation) {
                            clBack.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animation) = Unit
                    },
                )
                animateView(
                    clFront,
                    R.anim.front_show,
                    object : AnimationListener {
                        override fun onAnimationStart(animation: Animation) = Unit
                        override fun onAnimationEnd(animation: Animation) {
                            clBack.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animation) = Unit
                    },
                )
                ivPrevious.visibility = View.GONE
                ivNext.visibility = View.VISIBLE
                isFrontSide = true
                if (isFrontPdf) {
                    ivDownload.visibility = View.VISIBLE
                    ivZoomIn.visibility = View.GONE
                    ivZoomOut.visibility = View.GONE
                } else {
                    ivDownload.visibility = View.GONE
                    ivZoomIn.visibility = View.VISIBLE
                    ivZoomOut.visibility = View.VISIBLE
                }
            }
            // Zooms the visible side in by one step, up to 10. Example: at frontScale 10 on the
            // front, neither branch runs, because the second branch requires the back side.
            R.id.ivZoomIn -> if (isFrontSide && frontScale < 10) {
                frontScale += 1f
                ivMismatchFront.scaleX = frontScale
                ivMismatchFront.scaleY = frontScale
            } else if (!isFrontSide && backScale < 10) {
                backScale += 1f
                ivMismatchBack.scaleX = backScale
                ivMismatchBack.scaleY = backScale
            }
            // Zooms out by one step and never goes below 1, which is the unscaled size.
            R.id.ivZoomOut -> if (isFrontSide && frontScale > 1) {
                frontScale -= 1f
                ivMismatchFront.scaleX = frontScale
                ivMismatchFront.scaleY = frontScale
            } else if (!isFrontSide && backScale > 1) {
                backScale -= 1f
                ivMismatchBack.scaleX = backScale
                ivMismatchBack.scaleY = backScale
            }
            // Builds an ACTION_VIEW intent for the visible side's URL and hands it to the host,
            // which decides how to open it.
            R.id.ivDownload -> {
                val intent = Intent(Intent.ACTION_VIEW)
                if (isFrontSide) {
                    intent.data = Uri.parse(builder.frontUrl)
                } else {
                    intent.data = Uri.parse(builder.backUrl)
                }
                builder.callback?.onViewDocument(intent)
            }
            // Tapping either document field or its row selects the document side and clears any
            // error; the submit button's text and background then reflect that choice.
            R.id.etDocValue1, R.id.etDocValue2, R.id.rlDocValue -> {
                rlApplicationValue.isSelected = false
                rlDocValue.isSelected = true
                clearError(null)
                rlDocValue.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_selected)
                rlApplicationValue.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_default)
                tvSubmit.text = context.resources.getString(R.string.submit_document)
                tvSubmit.background = ContextCompat.getDrawable(context, R.drawable.bg_submit)
            }
            // Mirror of the branch above, for the application side.
            R.id.etApplicationValue1, R.id.etApplicationValue2, R.id.rlApplicationValue -> {
                rlApplicationValue.isSelected = true
                rlDocValue.isSelected = false
                clearError(null)
                rlDocValue.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_default)
                rlApplicationValue.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_selected)
                tvSubmit.text = context.resources.getString(R.string.submit_application)
                tvSubmit.background = ContextCompat.getDrawable(context, R.drawable.bg_submit)
            }
            // Confirms only when a row is selected; otherwise validateSelection shows the error
            // and the dialog stays open.
            R.id.tvSubmit -> {
                if (validateSelection()) {
                    callback?.onConfirm(selectedType, builder.ocrSummarized, builder.type)
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Pans the visible image by scrolling its content while a finger drags on it. Returning true
     * consumes every event, so this view keeps receiving the gesture's move and up events.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // When either pivot is zero, both are set from the front image's half width and height; a
        // 400 by 600 view gives pivots of 200 and 300, and the back image uses the same bounds.
        if(pivotX == 0 || pivotY == 0) {
            pivotX = ivMismatchFront.width / 2
            pivotY = ivMismatchFront.height / 2
        }
        // Stops the parent from intercepting the drag until the finger lifts, which allows
        // interception again.
        rvParent.requestDisallowInterceptTouchEvent(true)
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y
            }
            MotionEvent.ACTION_UP -> rvParent.requestDisallowInterceptTouchEvent(false)
            MotionEvent.ACTION_MOVE -> {
                val touchX = event.x
                val touchY = event.y
                // The delta is the previous position minus the current one, so dragging right by
                // 30 px gives a deltaX of -30 and scrolls the content right along with the finger.
                deltaX = (lastTouchX - touchX).toInt()
                deltaY = (lastTouchY - touchY).toInt()
                // drop the movement on an axis once the scroll would leave the range (-pivot, pivot)
                if (isFrontSide) {
                    // Example with pivotX 200: a scrollX of 150 plus a deltaX of 60 gives 210,
                    // which is not below 200, so deltaX becomes 0; -150 plus -60 gives -210, which
                    // is at or below -200, so it also becomes 0; 0 plus 60 keeps 60.
                    if (ivMismatchFront.scrollX + deltaX < pivotX) {
                        if (ivMismatchFront.scrollX + deltaX <= pivotX * -1) {
                            deltaX = 0
                        }
                    } else {
                        deltaX = 0
                    }
                    if (ivMismatchFront.scrollY + deltaY < pivotY) {
                        if (ivMismatchFront.scrollY + deltaY <= pivotY * -1) {
                            deltaY = 0
                        }
                    } else {
                        deltaY = 0
                    }
                } else {
                    // The same bounds as the front branch, applied to the back image.
                    deltaX = if (ivMismatchBack.scrollX + deltaX < pivotX) {
                        if (ivMismatchBack.scrollX + deltaX <= pivotX * -1) {
                            0
                        } else {
                            deltaX
                        }
                    } else {
                        0
                    }
                    deltaY = if (ivMismatchBack.scrollY + deltaY < pivotY) {
                        if (ivMismatchBack.scrollY + deltaY <= pivotY * -1) {
                            0
                        } else {
                            deltaY
                        }
                    } else {
                        0
                    }
                }
                if (isFrontSide) {
                    ivMismatchFront.scrollBy(deltaX, deltaY)
                } else {
                    ivMismatchBack.scrollBy(deltaX, deltaY)
                }
                // Remembers this position so the next move scrolls only by the new distance.
                lastTouchX = touchX
                lastTouchY = touchY
            }
        }
        return true
    }

    /**
     * Collects the three required inputs through the with calls; title, values, URLs and error
     * text are derived from them in build.
     */
    class Builder(context: Context) {
        internal var context: Context
        internal var title: String? = null
        internal var docValue1: String? = null
        internal var docValue2: String? = null
        internal var applicationValue1: String? = null
        internal var applicationValue2: String? = null
        /**
         * This is lateinit because applyTypeDefaults assigns it for every type before the dialog
         * reads it.
         */
        internal lateinit var frontUrl: String
        internal var backUrl: String? = null
        internal var errorText: String? = null
        internal var callback: MismatchCallback? = null
        internal lateinit var ocrSummarized: OCRSummarized
        internal lateinit var type: MismatchType

        init {
            this.context = context
        }

        fun withCallback(callback: MismatchCallback): Builder {
            this.callback = callback
            return this
        }

        fun withOcrSummarized(ocrSummarized: OCRSummarized): Builder {
            this.ocrSummarized = ocrSummarized
            return this
        }

        fun withType(type: MismatchType): Builder {
            this.type = type
            return this
        }

        /**
         * Fills the display fields from ocrSummarized according to type. The application-side name
         * joins fName and lName with one space, so "A" and "B" give "A B".
         */
        private fun applyTypeDefaults() {
            when (type) {
                MismatchType.NAME_PIN_MISMATCH -> {
                    title = "Please confirm the correct Name and Pincode"
                    errorText = "Please select either Doc value or Application value"
                    // Throws NullPointerException if docUrlFront is null. Every type assigns
                    // frontUrl here, and NONE takes an empty string when docUrlFront is null.
                    frontUrl = ocrSummarized.docUrlFront!!
                    backUrl = ocrSummarized.docUrlBack
                    applicationValue1 = ocrSummarized.ocrApplicationData.fName + " " + ocrSummarized.ocrApplicationData.lName
                    applicationValue2 = ocrSummarized.ocrApplicationData.perPincode
                    docValue1 = ocrSummarized.ocrDocumentData.name
                    docValue2 = ocrSummarized.ocrDocumentData.pincode
                }
                MismatchType.NAME_PAN_MISMATCH -> {
                    title = "Please confirm the correct Name and PAN number"
                    errorText = "Please select either Doc value or Application value"
                    frontUrl = ocrSummarized.docUrlFront!!
                    applicationValue1 = ocrSummarized.ocrApplicationData.fName + " " + ocrSummarized.ocrApplicationData.lName
                    applicationValue2 = ocrSummarized.ocrApplicationData.pancardId
                    docValue1 = ocrSummarized.ocrDocumentData.name
                    docValue2 = ocrSummarized.ocrDocumentData.panNumber
                }
                MismatchType.NAME_MISMATCH -> {
                    title = "Please confirm the correct Name"
                    errorText = "Please select either Doc value or Application value"
                    frontUrl = ocrSummarized.docUrlFront!!
                    // For a PAN document only the front URL is kept; for other document types the
                    // back URL is set as well.
                    if (!ocrSummarized.docType.equals(DocTypeCodes.PAN, true)) {
                        backUrl = ocrSummarized.docUrlBack
                    }
                    applicationValue1 = ocrSummarized.ocrApplicationData.fName + " " + ocrSummarized.ocrApplicationData.lName
                    docValue1 = ocrSummarized.ocrDocumentData.name
                }
                MismatchType.PIN_MISMATCH -> {
                    title = "Please confirm the correct Pincode"
                    errorText = "Please select either Doc value or Application value"
                    frontUrl = ocrSummarized.docUrlFront!!
                    backUrl = ocrSummarized.docUrlBack
                    applicationValue1 = ocrSummarized.ocrApplicationData.perPincode
                    docValue1 = ocrSummarized.ocrDocumentData.pincode
                }
                MismatchType.PAN_MISMATCH -> {
                    title = "Please confirm the correct PAN number"
                    errorText = "Please select either Doc value or Application value"
                    frontUrl = ocrSummarized.docUrlFront!!
                    applicationValue1 = ocrSummarized.ocrApplicationData.pancardId
                    docValue1 = ocrSummarized.ocrDocumentData.panNumber
                }
                else -> {
                    // NONE sets only the front URL, so with no second values set here, init hides
                    // the second row and the next arrow.
                    frontUrl = ocrSummarized.docUrlFront ?: ""
                }
            }
        }

        /**
         * Turns missing inputs into an IllegalArgumentException with a readable message, before
         * applyTypeDefaults reads the lateinit fields.
         */
        private fun validate() {
            require(this::type.isInitialized) { "Please specify mismatch type" }
            require(this::ocrSummarized.isInitialized) { "Please set Document data" }
            requireNotNull(callback) { "Please set callback" }
        }

        /**
         * validate must run before applyTypeDefaults, which reads type and ocrSummarized; the
         * constructor's init then reads the derived fields.
         */
        fun build(): DocMismatchDialog {
            validate()
            applyTypeDefaults()
            return DocMismatchDialog(this)
        }
    }

    companion object
}
