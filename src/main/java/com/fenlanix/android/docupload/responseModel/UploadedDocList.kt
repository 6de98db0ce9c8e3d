/*
 * A parent document mapping holding its id, name, description, status and child document list, all
 * nullable.
 */
package com.fenlanix.android.docupload.responseModel

import java.util.ArrayList

class UploadedDocList {
    var prntMpId: String ?= null
    var prntDcMpNme: String ?= null
    var prntDesc: String ?= null
    var prntDocStatus: String ?= null
    var chdDocLst: ArrayList<ChildDocList> ?= null
}
