/*
 * Document-list reply. Gson fills data from either a data key or an Output_data key. The payload
 * holds the parent document mappings and the sub-child mappings, and each list stays null when
 * absent.
 */
package com.fenlanix.android.docupload.responseModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class DocumentListResponse : BaseResponse() {
    @SerializedName(value = "data", alternate = ["Output_data"])
    var data: DocumentListData? = null

    public inner class DocumentListData : Serializable {
        var docMappingList: ArrayList<DocMappingList>? = null
        var subChildDocList: ArrayList<DocChildMappingList>? = null
    }
}
