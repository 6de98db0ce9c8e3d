package unnamed

import com.fenlanix.android.docupload.responseModel.BaseInfo

/**
 * The upload dashboard: every document section by parent id, the parent ids in mapping order
 * (all of them required) and the documents already uploaded, by parent id.
 */
class DashboardResponse {
    var info: BaseInfo? = null
    var allDocumentsMap: HashMap<String, DashBoardDocData>? = null
    var docKeys: ArrayList<String>? = null
    var uploadDocMap: HashMap<String, ArrayList<UploadDocInfo>>? = null
}
