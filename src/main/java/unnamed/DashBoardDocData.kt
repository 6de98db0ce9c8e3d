package unnamed

import com.fenlanix.android.docupload.responseModel.DocMappingList
import com.fenlanix.android.docupload.responseModel.UploadedDocList
import java.io.Serializable

/**
 * One document section of the upload dashboard: the parent mapping with its children, the texts
 * shown, the section status ("0" to upload, "6" uploading, "1"/"2" uploaded) and the upload progress.
 */
class DashBoardDocData : Serializable {
    var docMappingList: DocMappingList? = null
    var parentDocName: String? = null
    var parentMapId: String? = null
    var description: String? = null
    var docStatus: String? = "0"
    var statusText: String? = null
    var statusMessage: String? = null
    var uploadedDoc: UploadedDocList? = null
    var docTypeCode: String? = null
    var progress = 0
    var progressLabel: String? = null
}
