/*
 * Shows a bottom sheet of file-source rows (camera, gallery and more) and reports the tapped row
 * as a PickerSource through a FilePickerCallback. The Builder supplies the callback and an
 * optional PickerSource. The constructor creates the dialog and wires the row clicks, and show()
 * only displays it.
 */
package com.fenlanix.android.docupload.ui

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenlanix.android.docupload.R
import unnamed.PickerSource

/**
 * Can only be built through Builder, which requires a callback. Each row tap reports one
 * PickerSource and then dismisses the sheet.
 */
class FilePickerSheet private constructor(builder: Builder) {

    private lateinit var dialog: BottomSheetDialog
    private val context: Context = builder.mContext
    private val builder: Builder = builder

    init {
        createDialog()
        setupViews()
    }

    private fun createDialog() {
        dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        dialog.setContentView(R.layout.sheet_file_picker)
        // Tapping outside the sheet closes it without calling the callback.
        dialog.setCanceledOnTouchOutside(true)
    }

    private fun setupViews() {
        // Each !! throws NullPointerException if sheet_file_picker lacks that row id.
        val camPick = dialog.findViewById<RelativeLayout>(R.id.rlCameraPick)!!
        val galPick = dialog.findViewById<RelativeLayout>(R.id.rlGalleryPick)!!
        val morePick = dialog.findViewById<RelativeLayout>(R.id.rlMorePick)!!

        // The private handlers are passed as function references, and each serves as the row's
        // View.OnClickListener.
        camPick.setOnClickListener(::onCameraClick)
        galPick.setOnClickListener(::onGalleryClick)
        morePick.setOnClickListener(::onMoreClick)

        // Only CAMERA_GALLERY_PDF hides the More row. Any other option, including null, keeps all
        // three rows visible.
        when (builder.option) {
            PickerSource.CAMERA_GALLERY_PDF -> {
                morePick.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    private fun onCameraClick(view: View) {
        builder.fileOptionCallback.onOptionSelected(PickerSource.CAMERA)
        dialog.dismiss()
    }

    // Gallery button reports the configured option, falling back to plain gallery
    private fun onGalleryClick(view: View) {
        // For example, with option CAMERA_GALLERY_PDF a gallery tap reports CAMERA_GALLERY_PDF,
        // while with no option set it reports GALLERY. The callback runs before the dismiss.
        builder.option?.let {
            builder.fileOptionCallback.onOptionSelected(it)
        } ?: builder.fileOptionCallback.onOptionSelected(PickerSource.GALLERY)
        dialog.dismiss()
    }

    private fun onMoreClick(view: View) {
        builder.fileOptionCallback.onOptionSelected(PickerSource.MORE)
        dialog.dismiss()
    }

    fun show() {
        if (::dialog.isInitialized) {
            dialog.show()
        }
    }

    class Builder(val mContext: Context) {

        lateinit var fileOptionCallback: FilePickerCallback
        /**
         * The option stays null unless withOption is called. It controls both the visibility of
         * the More row and the value that a gallery tap reports.
         */
        var option: PickerSource? = null

        fun build(): FilePickerSheet {
            validate()
            return FilePickerSheet(this)
        }

        fun withCallback(fileOptionCallback: FilePickerCallback): Builder {
            this.fileOptionCallback = fileOptionCallback
            return this
        }

        fun withOption(filePickerOption: PickerSource): Builder {
            this.option = filePickerOption
            return this
        }

        fun validate() {
            if (!::fileOptionCallback.isInitialized) {
                throw IllegalArgumentException("Callback not initialized")
            }
        }
    }

    interface FilePickerCallback {
        fun onOptionSelected(option: PickerSource)
    }

    companion object {
    }
}
