package unnamed

import com.fenlanix.android.docupload.responseModel.OCRSummarized

/**
 * Answers of the document status dialog: keep the document, upload it again, or check it again.
 */
interface SubmitCallBack {
    fun onContinue(statusType: DocStatus, docType: DocType, ocrSummarizedData: OCRSummarized)
    fun onReupload(statusType: DocStatus, docType: DocType, ocrSummarizedData: OCRSummarized)
    fun onRetry(statusType: DocStatus, docType: DocType, ocrSummarizedData: OCRSummarized)
}
