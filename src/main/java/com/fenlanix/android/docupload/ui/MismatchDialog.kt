/*
 * Shows a non-cancelable dialog that asks the user to confirm whether values read from a document
 * image (a PAN number, or a name and optional pincode) match the picture, then reports the
 * outcome. Builder collects the OCR data, document type, upload count and callback, checks them
 * and derives the labels and image URLs; the dialog's init then inflates the layout, binds views,
 * marks PDF sides and loads images. Clicks flip between front and back, zoom, open PDFs or record
 * yes/no answers. Touches pan the image. Submit validates the answers, maps them to a SubmitAction
 * for the callback and dismisses the dialog.
 */
package com.fenlanix.android.docupload.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.docupload.R
import com.fenlanix.android.docupload.components.TvOpenSansRegular
import com.fenlanix.android.docupload.components.TvOpenSansSemiBold
import com.fenlanix.android.docupload.responseModel.OCRSummarized
import com.squareup.picasso.Picasso

/**
 * Only Builder.build can create an instance, so the builder's checks and derived fields are always
 * in place before init reads them. The same object listens for every click and for touches on both
 * images.
 */
class MismatchDialog private constructor(private val builder: Builder) : View.OnClickListener,
    View.OnTouchListener {
    /**
     * Picks which fields and questions the dialog shows; NONE sets no labels, so only the first,
     * unlabeled row and the front image remain.
     */
    enum class DocType {
        PAN_CARD,
        AADHAR_CARD,
        VOTER_ID,
        NONE,
    }

    private val context = builder.context
    /**
     * Text shown by validateInputs when the first question is unanswered; the second field below
     * plays the same role for the second question.
     */
    private var value1Error:String? = builder.error1
    private var value2Error:String? = builder.question2
    private var callback: SubmitCallback? = builder.callback
    /**
     * Number of uploads so far; from 2 upward, a negative answer maps to COUNT_EXCEED instead of
     * UPLOAD_AGAIN.
     */
    private var uploadCount = builder.uploadCount
    /**
     * Zoom factor of each side, kept separately so flipping sides does not reset it; the zoom
     * buttons keep it between 1 and 10 in steps of 1.
     */
    private var frontScale = 1f
    private var backScale = 1f
    /**
     * True while the front layout is shown; zoom, download and panning act on the side it names.
     */
    private var isFrontSide = true
    private var isFrontPdf = false
    private var isBackPdf = false
    /**
     * Pan limits in pixels, taken from the front image size on the first touch, because the view
     * has no size before layout.
     */
    private var halfWidth = 0
    private var halfHeight = 0
    /**
     * Per-move scroll step, clamped to 0 in onTouch when it would pass a limit.
     */
    private var dx = 0
    private var dy = 0
    /**
     * Pointer position at the previous DOWN or MOVE event, used to compute the next step.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    /**
     * Lets the caller act on the outcome; the dialog itself starts no activity and saves no data.
     */
    interface SubmitCallback {

        enum class SubmitAction {
            SUBMIT,
            UPLOAD_AGAIN,
            COUNT_EXCEED,
            NONE,
        }

        /**
         * Called once, on a valid submit, just before the dialog is dismissed.
         */
        fun onSubmit(submitAction: SubmitAction, ocrData: OCRSummarized, type: DocType)

        /**
         * Receives an ACTION_VIEW intent for the visible side's URL so that the caller can launch
         * it.
         */
        fun onOpenDocument(intent:Intent)
    }

    /**
     * Collects the inputs through chained with* calls; the label and URL fields are filled only by
     * populateFields during build.
     */
    class Builder(val context: Context) {
        internal var hint1: String? = null
        internal var question1: String? = null
        internal var value1: String? = null
        internal var error1: String? = null
        internal var hint2: String? = null
        internal var error2: String? = null
        internal var value2: String? = null
        internal var question2: String? = null
        internal var uploadCount = 0
        internal lateinit var frontUrl: String
        internal var backUrl: String? = null
        internal lateinit var docType: DocType
        internal lateinit var ocrData: OCRSummarized
        internal var callback: SubmitCallback? = null

        fun withCallback(submitCallBack: SubmitCallback) = apply { this.callback = submitCallBack }

        fun withOcrData(ocrSummarized: OCRSummarized) = apply { this.ocrData = ocrSummarized }

        fun withDocType(docType: DocType) = apply {
            this.docType = docType
        }

        fun withUploadCount(uploadCount: Int) = apply {
            this.uploadCount = uploadCount
        }

        /**
         * validate has to run first, because populateFields reads docType and ocrData, and reading
         * an unset lateinit property would throw.
         */
        fun build(): MismatchDialog {
            validate()
            populateFields()
            return MismatchDialog(this)
        }

        private fun populateFields() {
            // Only PAN_CARD, AADHAR_CARD and VOTER_ID set the texts. NONE leaves them unset but
            // still sets frontUrl, which the dialog's init reads.
            when (this.docType) {
                DocType.PAN_CARD -> {
                    hint1 = "PAN Number"
                    value1 = ocrData.ocrDocumentData.panNumber
                    question1 = "Is the given PAN number same as in the given image?"
                    error1 = "Please select PAN number is same as in the given image or not"
                    // The !! throws NullPointerException from build when the front URL is null for
                    // this type.
                    frontUrl = ocrData.docUrlFront!!
                }
                DocType.AADHAR_CARD, DocType.VOTER_ID -> {
                    hint1 = "Name"
                    // The second row is labeled only when a pincode exists; init hides that row
                    // and the next button when hint2 stays unset.
                    if (ocrData.ocrDocumentData.pincode.isNullOrEmpty().not()) {
                        hint2 = "Pincode"
                    }
                    value1 = ocrData.ocrDocumentData.name
                    value2 = ocrData.ocrDocumentData.pincode
                    question1 = "Please verify Name"
                    error2 = "Please verify Pincode"
                    error1 = "Is the given Name same as in the given image?"
                    question2 = "Is the given Pincode same as in the given image?"
                    frontUrl = ocrData.docUrlFront!!
                    backUrl = ocrData.docUrlBack
                }
                else -> {
                    frontUrl = ocrData.docUrlFront ?: ""
                }
            }
        }

        /**
         * Fails fast with IllegalArgumentException if docType, ocrData or callback was never
         * given, so the dialog cannot be built half-configured.
         */
        private fun validate() {
            if (this::docType.isInitialized.not()) {
                throw IllegalArgumentException("Please specify mismatch type")
            }
            if (this::ocrData.isInitialized.not()) {
                throw IllegalArgumentException("Please set Document data")
            }
            if (this.callback == null) {
                throw IllegalArgumentException("Please set callback")
            }
        }
    }

    /**
     * Views are filled by bindViews in init, after setContentView; they are reused for the whole
     * life of the dialog.
     */
    private lateinit var dialog: Dialog
    private lateinit var parentLayout: RelativeLayout
    private lateinit var secondValueLayout: LinearLayout

    private lateinit var inputLayout1: TextInputLayout
    private lateinit var inputLayout2: TextInputLayout

    private lateinit var hintLabel1: TvOpenSansRegular
    private lateinit var hintLabel2: TvOpenSansRegular

    private lateinit var downloadButton: ImageView
    private lateinit var nextButton: ImageView
    private lateinit var previousButton: ImageView
    private lateinit var frontImage: ImageView
    private lateinit var backImage: ImageView
    private lateinit var frontLayout: ConstraintLayout
    private lateinit var backLayout: ConstraintLayout

    private lateinit var inputEdit1: TextInputEditText

    private lateinit var yesLayout1: LinearLayout
    private lateinit var noLayout1: LinearLayout

    private lateinit var yesRadio1: RadioButton
    private lateinit var noRadio1: RadioButton

    private lateinit var yesLabel1: TvOpenSansRegular
    private lateinit var noLabel1: TvOpenSansRegular

    private lateinit var errorLabel1: TvOpenSansRegular

    private lateinit var zoomInButton: ImageView
    private lateinit var zoomOutButton: ImageView
    private lateinit var inputEdit2: TextInputEditText

    private lateinit var yesLayout2: LinearLayout
    private lateinit var noLayout2: LinearLayout

    private lateinit var yesRadio2: RadioButton
    private lateinit var noRadio2: RadioButton

    private lateinit var yesLabel2: TvOpenSansRegular
    private lateinit var noLabel2: TvOpenSansRegular

    private lateinit var errorLabel2: TvOpenSansRegular

    private lateinit var submitButton: TvOpenSansSemiBold

    /**
     * Order matters: the dialog and its content must exist before bindViews, and applyPdfState
     * must set the PDF flags before the image loads so that a PDF side keeps its icon.
     */
    init {
        initDialog()
        bindViews(null)
        this.previousButton.visibility = View.GONE
        this.backLayout.visibility = View.GONE
        applyPdfState()
        // A PDF side keeps the icon that applyPdfState set; only image URLs go through Picasso.
        if (!isFrontPdf) {
            loadImage(builder.frontUrl, this.frontImage)
        }
        if (!isBackPdf) {
            loadImage(builder.backUrl, this.backImage)
        }
        this@MismatchDialog.inputLayout1.hint = builder.hint1
        this@MismatchDialog.hintLabel1.text = builder.question1
        this@MismatchDialog.inputEdit1.setText(builder.value1)
        // Without a second value (PAN, NONE, or no pincode) the second row is hidden, and so is
        // the next button, so the user can never flip to the back side.
        if (builder.hint2.isNullOrEmpty().not()) {
            this@MismatchDialog.inputLayout2.hint = builder.hint2
            this@MismatchDialog.hintLabel2.text = builder.error2
            this@MismatchDialog.inputEdit2.setText(builder.value2)
        } else {
            this@MismatchDialog.secondValueLayout.visibility = View.GONE
            this@MismatchDialog.nextButton.visibility = View.GONE
        }
    }

    /**
     * Copies the window's current attributes, then overrides only the width, height and animation
     * style. setCancelable(false) keeps back presses from closing it, so in the shown code the
     * dialog closes only through submit.
     */
    private fun initDialog() {
        dialog = Dialog(context, R.style.MismatchDialog)
        dialog.window?.run {
            // setFlags changes only the bits in the mask. Here it sets FLAG_LAYOUT_IN_SCREEN.
            this.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )

            val layout = WindowManager.LayoutParams()
            layout.copyFrom(this.attributes)
            layout.width = WindowManager.LayoutParams.MATCH_PARENT
            layout.height = WindowManager.LayoutParams.WRAP_CONTENT
            layout.windowAnimations = R.style.MismatchDialogAnimation
            this.attributes = layout
        }
        dialog.setContentView(R.layout.dialog_mismatch)
        dialog.setCancelable(false)
    }

    /**
     * Called after every yes/no click. The button looks enabled once the first question is
     * answered and the second is answered or hidden. Example: yes on the first and a hidden second
     * row gives an enabled "Submit"; no on the first gives "Upload Again".
     */
    private fun updateSubmitLabel() {
        val enable =
            ((yesRadio1.isChecked || noRadio1.isChecked) && (yesRadio2.isChecked || noRadio2.isChecked || secondValueLayout.visibility == View.GONE))
        submitButton.background =
            ContextCompat.getDrawable(
                context,
                if (enable)R.drawable.btnEnabled else R.drawable.btnDisabled
            )
        when {
            yesRadio1.isChecked && (yesRadio2.isChecked || secondValueLayout.visibility == View.GONE) -> {
                submitButton.text = "Submit"
            }
            uploadCount >= 2 -> {
                submitButton.text = "Upload Again"
            }
            else -> {
                submitButton.text = "Upload Again"
            }
        }
    }

    /**
     * A URL counts as PDF when it ends in ".pdf" ignoring case, so "scan.PDF" matches. For the
     * front, the zoom buttons are hidden and download is shown now; the buttons for the back are
     * set when the user flips to it.
     */
    private fun applyPdfState() {
        if (builder.frontUrl.isNullOrEmpty().not() && builder.frontUrl.endsWith(".pdf", true)) {
            isFrontPdf = true
            frontImage.setImageDrawable(ContextCompat.getDrawable(builder.context, R.drawable.icPdf))
            zoomInButton.visibility = View.GONE
            zoomOutButton.visibility = View.GONE
            downloadButton.visibility = View.VISIBLE
        } else {
            isFrontPdf = false
        }

        // isNullOrEmpty guards this check, so the !! never sees null here.
        if (builder.backUrl.isNullOrEmpty().not() && builder.backUrl?.endsWith(".pdf", true)!!) {
            isBackPdf = true
            backImage.setImageDrawable(ContextCompat.getDrawable(builder.context, R.drawable.icPdf))
        } else {
            isBackPdf = false
        }
    }

    /**
     * Reads the checked state of the radios, not the selected state of the layouts. Both yes (or
     * yes with a hidden second row) gives SUBMIT. Any other answer gives UPLOAD_AGAIN below 2
     * uploads and COUNT_EXCEED from 2 on; for example, uploadCount 2 and no on the name gives
     * COUNT_EXCEED.
     */
    private fun resolveAction() : SubmitCallback.SubmitAction {
        when {
            yesRadio1.isChecked -> {
                when {
                    yesRadio2.isChecked -> return SubmitCallback.SubmitAction.SUBMIT
                    secondValueLayout.visibility == View.GONE -> return SubmitCallback.SubmitAction.SUBMIT
                    else -> {
                        return if(uploadCount >= 2){
                            SubmitCallback.SubmitAction.COUNT_EXCEED
                        }else{
                            SubmitCallback.SubmitAction.UPLOAD_AGAIN
                        }
                    }
                }
            }
            else -> {
                return if(uploadCount >= 2){
                    SubmitCallback.SubmitAction.COUNT_EXCEED
                }else{
                    SubmitCallback.SubmitAction.UPLOAD_AGAIN
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindViews(view: View?) {
        parentLayout = dialog.findViewById(R.id.rvParent)!!
        secondValueLayout = dialog.findViewById(R.id.llSecondValue)!!
        inputLayout1 = dialog.findViewById(R.id.txtILValue1)!!
        inputLayout2 = dialog.findViewById(R.id.txtILValue2)!!
        hintLabel1 = dialog.findViewById(R.id.tvHintValue1)!!
        hintLabel2 = dialog.findViewById(R.id.tvHintValue2)!!

        downloadButton = dialog.findViewById(R.id.ivDownload)!!
        nextButton = dialog.findViewById(R.id.ivNext)!!
        previousButton = dialog.findViewById(R.id.ivPrevious)!!
        frontImage = dialog.findViewById(R.id.ivVerifyFront)!!
        backImage = dialog.findViewById(R.id.ivVerifyBack)!!
        frontLayout = dialog.findViewById(R.id.clFront)!!
        backLayout = dialog.findViewById(R.id.clBack)!!

        inputEdit1 = dialog.findViewById(R.id.etValue1)!!

        yesLayout1 = dialog.findViewById(R.id.llYesValue1)!!
        noLayout1 = dialog.findViewById(R.id.llNoValue1)!!

        yesRadio1 = dialog.findViewById(R.id.rbYesValue1)!!
        noRadio1 = dialog.findViewById(R.id.rbNoValue1)!!

        yesLabel1 = dialog.findViewById(R.id.tvYesValue1)!!
        noLabel1 = dialog.findViewById(R.id.tvNoValue1)!!

        errorLabel1 = dialog.findViewById(R.id.tvErrorMessageValue1)!!

        zoomInButton = dialog.findViewById(R.id.ivZoomIn)!!
        zoomOutButton = dialog.findViewById(R.id.ivZoomOut)!!

        inputEdit2 = dialog.findViewById(R.id.etValue2)!!

        yesLayout2 = dialog.findViewById(R.id.llYesValue2)!!
        noLayout2 = dialog.findViewById(R.id.llNoValue2)!!

        yesRadio2 = dialog.findViewById(R.id.rbYesValue2)!!
        noRadio2 = dialog.findViewById(R.id.rbNoValue2)!!

        yesLabel2 = dialog.findViewById(R.id.tvYesValue2)!!
        noLabel2 = dialog.findViewById(R.id.tvNoValue2)!!

        errorLabel2 = dialog.findViewById(R.id.tvErrorMessageValue2)!!

        submitButton = dialog.findViewById(R.id.tvSubmit)!!

        submitButton.setOnClickListener(this)

        yesRadio1.setOnClickListener(this)
        noRadio1.setOnClickListener(this)
        yesLayout1.setOnClickListener(this)
        noLayout1.setOnClickListener(this)

        yesRadio2.setOnClickListener(this)
        noRadio2.setOnClickListener(this)
        yesLayout2.setOnClickListener(this)
        noLayout2.setOnClickListener(this)

        nextButton.setOnClickListener(this)
        previousButton.setOnClickListener(this)
        zoomInButton.setOnClickListener(this)
        zoomOutButton.setOnClickListener(this)
        downloadButton.setOnClickListener(this)
        frontImage.setOnTouchListener(this)
        backImage.setOnTouchListener(this)
    }

    /**
     * Checks the selected state of the option layouts, which the click handlers set together with
     * the radios. The second question counts only while its row is visible.
     */
    private fun validateInputs(): Boolean {
        return if (!yesLayout1.isSelected && !noLayout1.isSelected) {
            showError1(null, value1Error!!)
            false
        } else if (secondValueLayout.visibility == View.VISIBLE && !yesLayout2.isSelected && !noLayout2.isSelected) {
            showError2(value2Error!!)
            false
        } else {
            clearError1(null)
            true
        }
    }

    /**
     * Null or empty URLs are skipped and the view keeps its current drawable. Picasso loads the
     * rest asynchronously at 470 by 1020 with center crop.
     */
    fun loadImage(url: String?, imageView: ImageView) {
        if (url.isNullOrEmpty().not()) {
            Picasso.get().load(url)
                .resize(470, 1020).centerCrop().into(imageView)
        }
    }

    /**
     * Marks both options of the first question with the error background and shows the message;
     * clearError1 undoes it.
     */
    fun showError1(view: View?, errorMsg:String) {
        yesLayout1.background = ContextCompat.getDrawable(context, R.drawable.bgError)
        noLayout1.background = ContextCompat.getDrawable(context, R.drawable.bgError)
        errorLabel1.text = errorMsg
        errorLabel1.visibility = View.VISIBLE
        return
    }

    private fun showError2(errorMsg:String) {
        yesLayout2.background = ContextCompat.getDrawable(context, R.drawable.bgError)
        noLayout2.background = ContextCompat.getDrawable(context, R.drawable.bgError)
        errorLabel2.text = errorMsg
        errorLabel2.visibility = View.VISIBLE
    }

    /**
     * Does nothing if the dialog was never created, although init always creates it.
     */
    fun show() {
        if (this::dialog.isInitialized) {
            dialog.show()
        }
    }

    /**
     * Loads the animation resource and starts it on the view; the listener may be null.
     */
    fun runAnimation(view: View, animRes: Int, listener: Animation.AnimationListener?) {
        AnimationUtils.loadAnimation(context, animRes).also {
            it.setAnimationListener(listener)
            view.startAnimation(it)
        }
    }

    private fun clearError1(view: View?) {
        yesLayout1.background = ContextCompat.getDrawable(context, R.drawable.bgNormal)
        noLayout1.background = ContextCompat.getDrawable(context, R.drawable.bgNormal)
        errorLabel1.text = ""
        errorLabel1.visibility = View.GONE
        return
    }

    private fun clearError2() {
        yesLayout2.background = ContextCompat.getDrawable(context, R.drawable.bgNormal)
        noLayout2.background = ContextCompat.getDrawable(context, R.drawable.bgNormal)
        errorLabel2.text = ""
        errorLabel2.visibility = View.GONE
    }

    /**
     * All click handling for the dialog is routed here by view id; ids not matched are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Flips back to the front. The front is made visible before the animations so that
            // both sides show while flipping, and the back is hidden only when an animation ends.
            R.id.ivPrevious -> {
                frontLayout.visibility = View.VISIBLE
                runAnimation(backLayout, R.anim.flipOutBack, object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        backLayout.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                }
                )
                runAnimation(frontLayout, R.anim.flipToFront, object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        backLayout.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                }
                )
                previousButton.visibility = View.GONE
                nextButton.visibility = View.VISIBLE
                isFrontSide = true
                // Restores the controls for the front side: download for a PDF, zoom buttons for
                // an image.
                if (isFrontPdf) {
                    downloadButton.visibility = View.VISIBLE
                    zoomInButton.visibility = View.GONE
                    zoomOutButton.visibility = View.GONE
                } else {
                    downloadButton.visibility = View.GONE
                    zoomInButton.visibility = View.VISIBLE
                    zoomOutButton.visibility = View.VISIBLE
                }
            }
            // Mirror of the previous branch: shows the back, flips the front out and hides it when
            // the animation ends.
            R.id.ivNext -> {
                backLayout.visibility = View.VISIBLE
                runAnimation(frontLayout, R.anim.flipOutFront, object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        frontLayout.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                }
                )
                runAnimation(backLayout, R.anim.flipToBack, object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        frontLayout.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                }
                )
                previousButton.visibility = View.VISIBLE
                nextButton.visibility = View.GONE
                isFrontSide = false
                if (isBackPdf) {
                    downloadButton.visibility = View.VISIBLE
                    zoomInButton.visibility = View.GONE
                    zoomOutButton.visibility = View.GONE
                } else {
                    downloadButton.visibility = View.GONE
                    zoomInButton.visibility = View.VISIBLE
                    zoomOutButton.visibility = View.VISIBLE
                }
            }
            // Adds 1 to the scale of the visible side until 10; for example, from 9 it goes to 10
            // and further taps do nothing.
            R.id.ivZoomIn -> {
                if (isFrontSide && frontScale < 10f) {
                    frontScale += 1f
                    frontImage.scaleX = frontScale
                    frontImage.scaleY = frontScale
                    return
                }
                if (!isFrontSide && backScale < 10f) {
                    backScale += 1f
                    backImage.scaleX = backScale
                    backImage.scaleY = backScale
                    return
                }
            }
            // Takes 1 from the scale of the visible side, but never below 1, the size the image
            // was loaded at.
            R.id.ivZoomOut -> {
                if (isFrontSide && frontScale > 1f) {
                    frontScale -= 1f
                    frontImage.scaleX = frontScale
                    frontImage.scaleY = frontScale
                    return
                }
                if (!isFrontSide && backScale > 1f) {
                    backScale -= 1f
                    backImage.scaleX = backScale
                    backImage.scaleY = backScale
                    return
                }
            }
            // Passes the URL of the visible side as an ACTION_VIEW intent to the callback instead
            // of starting it here.
            R.id.ivDownload -> {
                var intent = Intent(Intent.ACTION_VIEW)
                if (isFrontSide) {
                    intent.data = Uri.parse(builder.frontUrl)
                } else {
                    intent.data = Uri.parse(builder.backUrl)
                }
                builder.callback?.onOpenDocument(intent)
            }
            // Selecting yes clears any error and keeps the layout's selected state, the label
            // colors and both radios in step, since validateInputs reads the layouts and
            // resolveAction reads the radios. The three branches below do the same for the other
            // options.
            R.id.rbYesValue1,R.id.llYesValue1 -> {
                this.clearError1(null)
                this.yesLayout1.isSelected = true
                this.noLayout1.isSelected = false
                this.yesLabel1.setTextColor(ContextCompat.getColorStateList(context,R.color.textActive))
                this.noLabel1.setTextColor(ContextCompat.getColorStateList(context,R.color.textInactive))
                this.yesRadio1.isChecked = true
                this.noRadio1.isChecked = false
                this.updateSubmitLabel()
            }
            R.id.rbNoValue1,R.id.llNoValue1 -> {
                this.clearError1(null)
                this.yesLayout1.isSelected = false
                this.noLayout1.isSelected = true
                this.yesLabel1.setTextColor(ContextCompat.getColorStateList(context,R.color.textInactive))
                this.noLabel1.setTextColor(ContextCompat.getColorStateList(context,R.color.textActive))
                this.yesRadio1.isChecked = false
                this.noRadio1.isChecked = true
                this.updateSubmitLabel()
            }
            R.id.rbYesValue2,R.id.llYesValue2 -> {
                this.clearError2()
                this.yesLayout2.isSelected = true
                this.noLayout2.isSelected = false
                this.yesLabel2.setTextColor(ContextCompat.getColorStateList(context,R.color.textActive))
                this.noLabel2.setTextColor(ContextCompat.getColorStateList(context,R.color.textInactive))
                this.yesRadio2.isChecked = true
                this.noRadio2.isChecked = false
                this.updateSubmitLabel()
            }
            R.id.rbNoValue2,R.id.llNoValue2 -> {
                this.clearError2()
                this.yesLayout2.isSelected = false
                this.noLayout2.isSelected = true
                this.yesLabel2.setTextColor(ContextCompat.getColorStateList(context,R.color.textInactive))
                this.noLabel2.setTextColor(ContextCompat.getColorStateList(context,R.color.textActive))
                this.yesRadio2.isChecked = false
                this.noRadio2.isChecked = true
                this.updateSubmitLabel()
            }
            // An invalid submit shows an error and keeps the dialog open; otherwise the callback
            // runs first and the dialog is dismissed after.
            R.id.tvSubmit -> {
                if (validateInputs().not()) {
                    return
                }
                callback?.onSubmit(resolveAction(), builder.ocrData, builder.docType)
                dialog.dismiss()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Both sides use limits taken from the front image.
        if (halfWidth == 0 || halfHeight == 0) {
            halfWidth = frontImage.width / 2
            halfHeight = frontImage.height / 2
        }
        // Stops the parent from taking over the gesture while it lasts; ACTION_UP releases this
        // again.
        parentLayout.requestDisallowInterceptTouchEvent(true)
        event?.let { event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = event.x
                    lastTouchY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    parentLayout.requestDisallowInterceptTouchEvent(false)
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.x
                    val y = event.y

                    // The step is the reverse of the finger's movement, so dragging right scrolls
                    // the content left to follow the finger.
                    dx = (lastTouchX - x).toInt()
                    dy = (lastTouchY - y).toInt()

                    if (isFrontSide) {
                        // A step that would leave the open range from -halfWidth to halfWidth is
                        // dropped entirely, not shortened. Example: halfWidth 200, scrollX 190, dx
                        // 15 gives 205, so dx becomes 0 and the image stays at 190.
                        dx = if (frontImage.scrollX + dx < halfWidth) {
                            if (frontImage.scrollX + dx > halfWidth * -1) {
                                dx
                            } else {
                                0
                            }
                        } else {
                            0
                        }
                        dy = if (frontImage.scrollY + dy < halfHeight) {
                            if (frontImage.scrollY + dy > halfHeight * -1) {
                                dy
                            } else {
                                0
                            }
                        } else {
                            0
                        }
                        frontImage.scrollBy(dx, dy)
                    } else {
                        dx = if (backImage.scrollX + dx < halfWidth) {
                            if (backImage.scrollX + dx > halfWidth * -1) {
                                dx
                            } else {
                                0
                            }
                        } else {
                            0
                        }
                        dy = if (backImage.scrollY + dy < halfHeight) {
                            if (backImage.scrollY + dy > halfHeight * -1) {
                                dy
                            } else {
                                0
                            }
                        } else {
                            0
                        }
                        backImage.scrollBy(dx, dy)
                    }

                    // Updated even when a step was dropped, so the next move is measured from the
                    // current pointer position.
                    lastTouchX = x
                    lastTouchY = y
                }
            }
        }
        return true
    }

    companion object
}
