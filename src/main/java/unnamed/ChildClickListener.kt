package unnamed

import com.fenlanix.android.docupload.responseModel.ChildList

/**
 * Taps in the document child list: one child to pick a file for, or the chosen children to upload.
 */
interface ChildClickListener {
    fun onChildSelected(item: ChildList)
    fun onChildrenSelected(item: ArrayList<ChildList>)
}
