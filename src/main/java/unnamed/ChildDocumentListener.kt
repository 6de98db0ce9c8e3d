package unnamed

/**
 * A list of a document's sides (front, back) that can be redrawn once a side's file is picked.
 */
interface ChildDocumentListener {
    fun notifyDataSetChanged()
}
