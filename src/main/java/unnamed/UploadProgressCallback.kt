/*
 * Converts one file's byte progress into an overall percentage for a multi-file upload. Each file
 * gets an equal share of 100, and earlier files count as complete; for example, with 3 files and
 * the 2nd file half sent, the result is 33.33 + 16.67 = 50.0. A totalBytes of 0 gives NaN or
 * Infinity rather than an exception, and a missing DocumentTypeId key throws.
 */
package unnamed

class UploadProgressCallback(private val totalCount: Int, private val currentFileCount: Int, private val callBack: UploadProgressListener, private val reqPar: HashMap<String, String>) : ProgressRequestBody.ProgressListener {

    override fun onProgress(uploadedBytes: Long, totalBytes: Long) {

        val average = 100 / totalCount.toDouble()
        val fraction = average * uploadedBytes / totalBytes
        val completedAverage = average * (currentFileCount - 1)

        val progress: Double = fraction + completedAverage
        AppLogger.log("Progress", "" + progress)

        callBack.onUploadProgress(progress,reqPar["DocumentTypeId"]!!)
    }
}
