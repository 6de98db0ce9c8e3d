/*
 * Shows a bottom sheet listing the child documents of one parent document mapping and passes the
 * user's picks to a caller-supplied callback. A Builder collects the context, mapping, callback
 * and the product, NBFC and event-group strings. build() validates them, and the private
 * constructor then creates the dialog and binds the list, so the sheet is ready but not yet
 * visible. showAndLogEvent displays it and sends analytics. The adapter calls back into this class
 * as its ChildClickListener, and each call is forwarded to the Builder's ChildSelectionCallback.
 */
package com.fenlanix.android.docupload.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenlanix.android.docupload.R
import com.fenlanix.android.docupload.components.TvOpenSansBold
import com.fenlanix.android.docupload.responseModel.ChildList
import com.fenlanix.android.docupload.responseModel.DocMappingList
import unnamed.AnalyticsManager
import unnamed.ChildClickListener
import unnamed.UploadDocAdapter

class DocChildListSheet private constructor(builder: Builder) : ChildClickListener {

    private lateinit var dialog: Dialog
    private val context: Context = builder.mContext
    private lateinit var tvSheetTitle: TvOpenSansBold
    private lateinit var rvDocChildList: RecyclerView
    private lateinit var docSectionAdapter: UploadDocAdapter
    private lateinit var docSectionAdapterAadhar: UploadDocAdapter
    private val builder: Builder = builder

    /**
     * createDialog must run before bindViews, because bindViews looks up its views inside the
     * dialog's content layout.
     */
    init {
        createDialog(context)
        bindViews()
    }

    /**
     * Dismisses the sheet before forwarding, so a multi-child selection both closes the sheet and
     * reaches the caller.
     */
    override fun onChildrenSelected(item: java.util.ArrayList<ChildList>) {
        dialog.dismiss()
        builder.childItemCallback.onChildrenSelected(item)
    }

    /**
     * A single-child selection is forwarded without dismissing, so the sheet stays open.
     */
    override fun onChildSelected(item: ChildList) {
        builder.childItemCallback.onChildSelected(item)
    }

    fun createDialog(mContext: Context) {
        dialog = BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme)
        dialog.setContentView(R.layout.sheet_doc_child_list)
        dialog.setCancelable(true)
    }

    private fun bindViews() {
        // The !! throws NullPointerException if sheet_doc_child_list lacks either id.
        tvSheetTitle = dialog.findViewById(R.id.tvSheetTitle)!!
        rvDocChildList = dialog.findViewById(R.id.rvDocChildList)!!
        rvDocChildList.layoutManager = LinearLayoutManager(context)
        tvSheetTitle.text = builder.docMappingList.prntDcMpNme
        // The title line above accepts a null name, but this !! throws if prntDcMpNme is null, so
        // the mapping must carry a parent name.
        var parentTitle = builder.docMappingList.prntDcMpNme!!

        // Products 27 and 45 use the Aadhar upload adapter
        if (!builder.productId.equals("27", true) && !builder.productId.equals("45", true)) {
            // The adapter gets the child list, parent title, parent mapping id, product, NBFC id,
            // this sheet as its click listener and the event group with "DL" appended, so "Loan"
            // becomes "LoanDL". chdMpMstrLst and prntMpId must be non-null or the !! throws.
            docSectionAdapter =
                UploadDocAdapter(
                    builder.docMappingList.chdMpMstrLst!!,
                    parentTitle,
                    builder.docMappingList.prntMpId!!,
                    builder.productId,
                    builder.nbfcId,
                    "${builder.eventGroup}DL",
                    this
                )
            rvDocChildList.adapter = docSectionAdapter

        } else {
            docSectionAdapterAadhar =
                UploadDocAdapter(
                    builder.docMappingList.chdMpMstrLst!!,
                    parentTitle,
                    builder.docMappingList.prntMpId!!,
                    builder.productId,
                    builder.nbfcId,
                    "${builder.eventGroup}DL",
                    this
                )
            rvDocChildList.adapter = docSectionAdapterAadhar
        }

    }

    /**
     * bindViews initializes exactly one of the two adapters, depending on productId. The
     * isInitialized check picks that adapter, and notifyDataSetChanged redraws it.
     */
    fun refreshAdapters(docMappingList: DocMappingList) {
        if (::docSectionAdapterAadhar.isInitialized) {
            docSectionAdapterAadhar.notifyDataSetChanged()
        } else {
            docSectionAdapter.notifyDataSetChanged()
        }
    }

    /**
     * After construction the dialog is always initialized, so this guard only protects calls made
     * during init.
     */
    fun showAndLogEvent() {
        if (::dialog.isInitialized) {
            dialog.show()
            // Event name uses only the first word of the parent title
            var parentTitle = builder.docMappingList.prntDcMpNme!!
            // For example, a title of "Address Proof" becomes "Address", while a title with no
            // space is used whole. With eventGroup "Loan", the event name is
            // "Loan_Address_DoclistScreen".
            if (parentTitle.contains(" ")) {
                val index = parentTitle.indexOf(" ")
                parentTitle = parentTitle.substring(0, index)
            }
            val extras = Bundle()
            extras.putString("skipBundle", "skipBundle")
            extras.putString("Category", builder.eventGroup)
            extras.putString("action", parentTitle)
            extras.putString("label", "DoclistScreen")
            // The same name and bundle are sent as both an event and a screen event. If the
            // tracker is null, the safe call sends nothing.
            AnalyticsManager.getInstance().tracker?.sendEvent("${builder.eventGroup}_${parentTitle}_DoclistScreen", extras)
            AnalyticsManager.getInstance().tracker?.sendScreenEvent("${builder.eventGroup}_${parentTitle}_DoclistScreen", extras)
        }
    }

    /**
     * eventGroup, productId and nbfcId are not checked by validate, but the constructor reads them
     * in bindViews, so leaving any unset throws when build() runs.
     */
    class Builder(val mContext: Context) {
        lateinit var childItemCallback: ChildSelectionCallback
        lateinit var docMappingList: DocMappingList
        lateinit var eventGroup: String
        lateinit var productId: String
        lateinit var nbfcId: String

        fun build(): DocChildListSheet {
            validate()
            return DocChildListSheet(this)
        }

        fun withCallback(childItemCallback: ChildSelectionCallback): Builder {
            this.childItemCallback = childItemCallback
            return this
        }

        fun withDocMappingList(docMappingList: DocMappingList): Builder {
            this.docMappingList = docMappingList
            return this
        }

        fun withEventGroup(eventGroup: String): Builder {
            this.eventGroup = eventGroup
            return this
        }

        fun withNbfcId(nbfcId: String): Builder {
            this.nbfcId = nbfcId
            return this
        }

        fun withProductId(productId: String): Builder {
            this.productId = productId
            return this
        }

        /**
         * docMappingList is checked before the callback, so when both are missing the error names
         * the list. The method either throws or returns true, and never returns false.
         */
        fun validate(): Boolean {
            if (!::docMappingList.isInitialized) {
                throw IllegalArgumentException("Child Doc list not initialized")
            } else if (!::childItemCallback.isInitialized) {
                throw IllegalArgumentException("callback not initialized")
            }
            return true
        }
    }

    interface ChildSelectionCallback {
        fun onChildSelected(it: ChildList)
        fun onChildrenSelected(it: ArrayList<ChildList>)
    }

    companion object {
    }
}
