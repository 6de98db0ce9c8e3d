/*
 * Shows a bottom-sheet dialog that reports the outcome of a document upload, with its title,
 * description, icon and button labels chosen by the document status. A Builder collects the
 * document type, status, OCR summary and callback, checks that all four are set, fills in
 * status-specific text, and only then constructs the dialog. The dialog's init inflates the layout
 * and binds the views from the builder's values. Each button passes the same status, type and OCR
 * data to the callback, then dismisses the sheet.
 */
package com.fenlanix.android.docupload.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenlanix.android.docupload.components.TvOpenSansRegular
import com.fenlanix.android.docupload.components.TvOpenSansSemiBold
import com.fenlanix.android.docupload.responseModel.OCRSummarized

import unnamed.DocStatus
import unnamed.DocType
import com.fenlanix.android.R
import unnamed.ResourceLoader
import unnamed.SubmitCallBack

class DocUploadStatusDialog private constructor(val builder: Builder) {
	private val context: Context = builder.context
	private lateinit var dialog: BottomSheetDialog
	private lateinit var tvTitle: TvOpenSansSemiBold
	private lateinit var tvDesc: TvOpenSansRegular
	private lateinit var tvSubmit: TvOpenSansSemiBold
	private lateinit var tvNoSubmit: TvOpenSansSemiBold

	/**
	 * createDialog must run first, because bindViews looks up its views inside the dialog's
	 * content; reversing the calls would read the uninitialized lateinit dialog and throw.
	 */
	init {
		createDialog()
		bindViews()
	}

	/**
	 * The secondary button always reports onContinue, whatever the status. It is shown only when
	 * noSubmitLabel is non-empty, which among the defaults happens only for PARSING_ISSUE, where
	 * "Yes" accepts the uploaded doc.
	 */
	private fun handleNoSubmitClick(view: View?) {
		builder.submitCallBack.onContinue(builder.statusType, builder.documentType, builder.ocrSummarized)
		dialog.dismiss()
	}

	/**
	 * Statuses that need a new file go to onReupload, positive outcomes go to onContinue, and
	 * every other status goes to onRetry. For example, PARSING_ISSUE shows "No, Reupload" on this
	 * button and calls onReupload. The dismiss runs after whichever callback fires.
	 */
	private fun handleSubmitClick(view: View?) {
		when {
			builder.statusType == DocStatus.NOT_CLEAR || builder.statusType == DocStatus.INVALID_DOC || builder.statusType == DocStatus.PARSING_ISSUE -> builder.submitCallBack.onReupload(
				builder.statusType,
				builder.documentType,
				builder.ocrSummarized
			)
			builder.statusType == DocStatus.VERIFIED || builder.statusType == DocStatus.DOC_UNDER_REVIEW || builder.statusType == DocStatus.UPDATE_SUCCESSFUL -> builder.submitCallBack.onContinue(
				builder.statusType,
				builder.documentType,
				builder.ocrSummarized
			)
			else -> builder.submitCallBack.onRetry(builder.statusType, builder.documentType, builder.ocrSummarized)
		}
		dialog.dismiss()
	}


	private fun createDialog() {
		dialog = BottomSheetDialog(context, R.style.BottomSheetStyle)
		dialog.setContentView(R.layout.dialog_upload_status)
		// Back presses and outside taps do not close the sheet, so within this class it closes
		// only through a button handler, and each handler calls the callback first.
		dialog.setCancelable(false)
	}

	private fun bindViews() {
		// The !! throws NullPointerException if the inflated layout lacks any of these four ids.
		tvTitle = dialog.findViewById(R.id.tvTitle)!!
		tvDesc = dialog.findViewById(R.id.tvDesc)!!
		tvSubmit = dialog.findViewById(R.id.tvSubmit)!!
		tvNoSubmit = dialog.findViewById(R.id.tvNoSubmit)!!

		tvTitle.text = builder.title
		tvDesc.text = builder.description
		tvSubmit.text = builder.submitLabel
		tvNoSubmit.text = builder.noSubmitLabel

		// A null icon leaves the description without a start drawable; PARSING_ISSUE and
		// DOC_UNDER_REVIEW set no icon.
		tvDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(builder.icon, null, null, null)

		// TextUtils.isEmpty treats both null and "" as empty, so either value hides the button.
		if (TextUtils.isEmpty(builder.noSubmitLabel))
			tvNoSubmit.visibility = View.GONE else tvNoSubmit.visibility = View.VISIBLE

		tvNoSubmit.setOnClickListener { handleNoSubmitClick(it) }
		tvSubmit.setOnClickListener { handleSubmitClick(it) }
	}

	fun show() {
		// The dialog is assigned in init, so this check passes for every built instance.
		if (this::dialog.isInitialized) {
			dialog.show()
		}
	}

	class Builder internal constructor(val context: Context) {
		var title: String? = null
		var description: String? = null
		var submitLabel: String? = null
		var icon: Drawable? = null
		lateinit var statusType: DocStatus
		lateinit var submitCallBack: SubmitCallBack
		lateinit var ocrSummarized: OCRSummarized
		lateinit var documentType: DocType
		/**
		 * This defaults to "" rather than null, so the secondary button stays hidden unless a
		 * status default or the caller sets a label.
		 */
		var noSubmitLabel: String? = ""

		/**
		 * Sets the Document Type
		 *
		 * @return This Builder object
		 */
		fun withDocumentType(documentType: DocType): Builder {
			this.documentType = documentType
			return this
		}

		/**
		 * Sets the Document status
		 *
		 * @param documentStatus Document status.
		 * @return This Builder object
		 */
		fun withStatus(documentStatus: DocStatus): Builder {
			this.statusType = documentStatus
			return this
		}

		/**
		 * Sets the Summarized OCR data
		 *
		 * @param ocrSummarized OcrSummarized object for operation
		 * @return This Builder object
		 */
		fun withOcrSummarized(ocrSummarized: OCRSummarized): Builder {
			this.ocrSummarized = ocrSummarized
			return this
		}

		/**
		 * Sets the call back
		 *
		 * @param submitCallBack SubmitCallBack Object
		 * @return This Builder object
		 */
		fun withCallback(submitCallBack: SubmitCallBack): Builder {
			this.submitCallBack = submitCallBack
			return this
		}

		@Throws(IllegalArgumentException::class)
		private fun validate() {
			// Fields are checked in this order, and only the first missing one is reported. If
			// both the type and the callback are missing, the message is "Document Type not set".
			when {
				!this::documentType.isInitialized -> {
					throw IllegalArgumentException("Document Type not set")
				}
				!this::statusType.isInitialized -> {
					throw IllegalArgumentException("Document status not set")
				}
				!this::submitCallBack.isInitialized -> {
					throw IllegalArgumentException("Call Back not set")
				}
				!this::ocrSummarized.isInitialized -> {
					throw IllegalArgumentException("OCR summarized data not set")
				}
			}
		}

		/**
		 * Builds the dialog instance using the set data values.
		 *
		 * @return DocUploadStatusDialog instance
		 */
		fun build(): DocUploadStatusDialog {
			// validate must come before the defaults, because applyStatusDefaults reads statusType
			// and documentName reads documentType. Without it, a missing field would throw
			// UninitializedPropertyAccessException instead of the clearer
			// IllegalArgumentException. Title, description and submitLabel are overwritten for
			// every status, so earlier values set on the builder are lost.
			validate()
			applyStatusDefaults()
			return DocUploadStatusDialog(this)
		}

		private fun applyStatusDefaults() {
			when (statusType) {
				DocStatus.PARSING_ISSUE -> {
					title = "Please Confirm"
					description =
						"There seems to be an issue with the doc uploaded. Are you sure you have uploaded the correct Doc?"
					submitLabel = "No, Reupload"
					noSubmitLabel = "Yes"
				}
				DocStatus.INVALID_DOC -> {
					title = "Upload Failed"
					icon = ResourceLoader.getDrawable(context, R.drawable.ic_error_yellow)
					description = "Document uploaded is invalid. Please upload your valid $documentName"
					submitLabel = "Upload Again"
				}
				DocStatus.NOT_CLEAR -> {
					title = "Upload Failed"
					icon = ResourceLoader.getDrawable(context, R.drawable.ic_error_yellow)
					description = "Document uploaded is not clear. Please upload your valid $documentName again."
					submitLabel = "Upload Again"
				}

				DocStatus.UPDATE_SUCCESSFUL -> {
					title = "Successful!"
					icon = ResourceLoader.getDrawable(context, R.drawable.ic_tick_green)
					description = "Your details have been updated successfully."
					submitLabel = "Continue"
				}
				DocStatus.VERIFIED -> {
					title = "Verification Successful!"
					icon = ResourceLoader.getDrawable(context, R.drawable.ic_tick_green)
					description = "Your documents have been verified successfully!"
					submitLabel = "Continue"
				}
				DocStatus.DOC_UNDER_REVIEW -> {
					title = "Document Under Review"
					description =
						"Your document is under review. Meanwhile, please upload other documents."
					submitLabel = "Continue"
				}
				else -> {
					title = "Verification Error!"
					icon = ResourceLoader.getDrawable(context, R.drawable.ic_error_yellow)
					description =
						"An unknown error occurred while verifying your document. Please try again"
					submitLabel = "Try Again"
				}
			}
		}

		/**
		 * Used only by the INVALID_DOC and NOT_CLEAR descriptions. VOTER_ID gives "Please upload
		 * your valid Voter Id", and any type not listed gives "document".
		 */
		val documentName: String
			get() = when (documentType) {
				DocType.PAN_CARD -> {
					"PAN Card"
				}
				DocType.AADHAAR_CARD -> {
					"Aadhaar Card"
				}
				DocType.VOTER_ID -> {
					"Voter Id"
				}
				else -> {
					"document"
				}
			}

	}

	companion object {

	}
}
