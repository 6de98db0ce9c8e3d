package unnamed

/**
 * Hears the progress (0 to 100) of a document upload, by parent mapping id.
 */
interface UploadProgressListener {
    fun onUploadProgress(progress: Double, parentId: String)
}
