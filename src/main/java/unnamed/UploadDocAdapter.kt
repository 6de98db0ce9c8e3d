/*
 * Shows document groups as an accordion list in which at most one row is expanded. Binding an
 * expanded row shows its nested two-column grid of sub documents, rendered by
 * ChildDocumentAdapter. The upload action appears only once every sub document has a front image.
 * Tapping a row's name or icon expands it and rebinds all rows. The upload action logs analytics
 * events, validates the sub documents and passes them to childClickCallback.onChildrenSelected.
 */
package unnamed

import com.fenlanix.android.R

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.docupload.responseModel.ChildList
import java.util.ArrayList
import androidx.appcompat.content.res.AppCompatResources

class UploadDocAdapter(
    var docList: ArrayList<ChildList>,
    var parentName: String,
    var parentId: String,
    var productId: String,
    var nbfcId: String,
    var eventGroup: String,
    var childClickCallback: ChildClickListener
) :
    RecyclerView.Adapter<DocUploadViewHolder>() {
    /**
     * Index of the expanded row; -1 means no row is expanded, which is the starting state.
     */
    private var selectedPosition = -1
    /**
     * Set only when a nested adapter's callback fires; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uploadCompleteCallback: ChildDocumentListener
    override fun onBindViewHolder(holder: DocUploadViewHolder, position: Int) {
        holder.setupScrollTouch()
        holder.childDocName.text = docList[position].chdDocMpgNme
        // Expanded rows get the expanded icon and show the sub-document section; every other row
        // hides all optional sections and gets the collapsed icon.
        if (position == selectedPosition) {
            holder.docImage.setImageDrawable(
                AppCompatResources.getDrawable(
                    holder.itemView.context,
                    R.drawable.ic_expanded
                )
            )
            holder.frontBackSection.visibility = View.VISIBLE
            // The upload action is offered only once every sub document has a front image
            if (docList[position].subChildList!!.any { it.chdDocFrontUri == null }) {
                holder.passwordLayout.visibility = View.GONE
                holder.uploadText.visibility = View.GONE
                holder.tnCSection.visibility = View.GONE
            }
            else{
                holder.uploadText.visibility = View.VISIBLE

                // Product ids 27 and 45, compared ignoring case, also need a share code and the
                // terms section.
                if(productId.equals("27", true) || productId.equals("45",true) ){
                    holder.passwordEditText.hint = "share code"
                    holder.passwordLayout.visibility = View.VISIBLE
                    holder.tnCSection.visibility = View.VISIBLE
                }else{
                    holder.passwordLayout.visibility = View.GONE
                    holder.tnCSection.visibility = View.GONE
                }
            }
        } else {
            holder.frontBackSection.visibility = View.GONE
            holder.passwordLayout.visibility = View.GONE
            holder.uploadText.visibility = View.GONE
            holder.tnCSection.visibility = View.GONE
            holder.docImage.setImageDrawable(
                AppCompatResources.getDrawable(
                    holder.itemView.context,
                    R.drawable.ic_collapsed
                )
            )
        }
        // A fresh two-column vertical grid and a nested adapter are created on every bind,
        // replacing whatever the recycled holder had. subChildList must be non-null for every
        // item, or the !! throws.
        val gridlayoutmanager = GridLayoutManager(holder.itemView.context, 2, GridLayoutManager.VERTICAL, false)
        holder.multiDocRecyclerView.layoutManager = gridlayoutmanager
        holder.multiDocRecyclerView.isFocusable = false
        // The nested callback keeps the listener it receives in uploadCompleteCallback, then
        // reports the tapped child through onChildSelected.
        val childDocumentAdapter = ChildDocumentAdapter(
            docList[position].subChildList!!, parentName, parentId, productId,eventGroup,
            subSectionAdapterCallBack = { childList, docComment, uploadStartCompleteCallback: ChildDocumentListener ->
                uploadCompleteCallback = uploadStartCompleteCallback
                childClickCallback.onChildSelected(childList)
            }
        )
        holder.multiDocRecyclerView.adapter = childDocumentAdapter
        // Tapping an already expanded row does nothing, so a row collapses only when another row
        // is expanded; notifyDataSetChanged rebinds all rows so the old one collapses.
        holder.childDocName.setOnClickListener{
            if(selectedPosition != position){
                selectedPosition = position
                notifyDataSetChanged()
            }
        }
        holder.docImage.setOnClickListener{
            if(selectedPosition != position){
                selectedPosition = position
                notifyDataSetChanged()
            }
        }
        holder.uploadText.setOnClickListener {
            // Whitespace is stripped from the label, so "Upload Now" becomes "UploadNow".
            val btnLabel = holder.uploadText.text.toString().replace("\\s".toRegex(), "")
            val eventBundle = Bundle()
            eventBundle.putString("skipBundle", "skipBundle")
            eventBundle.putString("Category", eventGroup)
            eventBundle.putString("action", parentName)
            eventBundle.putString("label", btnLabel)
            val docUploadBundle = Bundle()
            docUploadBundle.putString("Category",parentName)
            docUploadBundle.putString("Subcategory",docList[position].chdDocMpgNme)
            docUploadBundle.putString("Lender",nbfcId)
            docUploadBundle.putString("label",btnLabel)
            docUploadBundle.putString("ProductId",productId)
            docUploadBundle.putString("Is_Eligible","1")
            // Keeps only the first word of parentName. For example, "Bank Statement" with group
            // "G" and label "UploadNow" gives the event name "G_Bank_UploadNow". Both tracker
            // calls are skipped if the tracker is null.
            var parentNamewithoutdesc = parentName
            if(parentNamewithoutdesc.contains(" "))
                parentNamewithoutdesc = parentNamewithoutdesc.substring(0,parentNamewithoutdesc.indexOf(" "))
            AnalyticsManager.getInstance().tracker?.trackEvent(eventGroup + "_" + parentNamewithoutdesc +"_"+ btnLabel,eventBundle)
            AnalyticsManager.getInstance().tracker?.trackCustomEvent(eventGroup + "_" + parentNamewithoutdesc +"_"+ btnLabel,eventBundle)

            // Shadows the adapter's docList, which is why the loop reaches the property through
            // this@UploadDocAdapter.
            val docList = ArrayList<ChildList>()
            // Checks run for each sub document in this order: front image, share code, terms. The
            // first failure shows its message and ends the click without calling back, so nothing
            // is reported unless all checks pass.
            for (doc in this@UploadDocAdapter.docList[position].subChildList!!){
                if (doc.chdDocFrontUri == null) {
                    Toast.makeText(holder.itemView.context, "Please select document", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                else if ((productId.equals("27", true) || productId.equals("45",true)) &&
                        TextUtils.isEmpty(holder.passwordEditText.text)
                ) {
                    holder.passwordLayout.isErrorEnabled = true
                    holder.passwordLayout.error = "Please provide share code"
                    return@setOnClickListener
                }
                else if ( (productId.equals("27", true) || productId.equals("45",true)) &&
                        !holder.aadharTermCheckBox.isChecked
                ) {
                    DialogHelper.showAlert(holder.itemView.context, "Alert",
                        "Please accept Terms & Conditions", "OK")
                    return@setOnClickListener
                }
                // Every collected document gets the current field text as its password, which is
                // an empty string when the field is empty.
                doc.password = holder.passwordEditText.text.toString()
                docList.add(doc)
            }

            // Reached only when every check passed; clears any share-code error before reporting
            // the documents.
            holder.passwordLayout.error = ""
            holder.passwordLayout.isErrorEnabled = false
            childClickCallback.onChildrenSelected(docList)
        }
    }

    override fun getItemCount(): Int {
        return docList.size
    }

    /**
     * Inflates item_doc_upload without attaching it, because RecyclerView attaches the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocUploadViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_doc_upload,
            parent, false
        )
        return DocUploadViewHolder(v)
    }


}
