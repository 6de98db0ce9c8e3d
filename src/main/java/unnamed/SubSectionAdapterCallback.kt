package unnamed

import com.fenlanix.android.docupload.responseModel.ChildList

/**
 * A tap on a document side to upload: the child document, its parent mapping id, and the side
 * list to redraw afterwards.
 */
fun interface SubSectionAdapterCallback {
    fun onChildSelected(childList: ChildList, parentId: String, listener: ChildDocumentListener)
}
