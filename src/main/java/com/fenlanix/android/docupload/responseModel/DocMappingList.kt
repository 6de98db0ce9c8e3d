/*
 * A parent document entry with its ChildList options. Besides the parsed list, it has two fields
 * that hold a current child selection.
 */
package com.fenlanix.android.docupload.responseModel

import java.util.ArrayList

public class DocMappingList {
    var prntDcMpNme: String? = null
    var prntDesc: String? = null
    var prntMpId: String? = null
    var chdMpMstrLst: ArrayList<ChildList>? = null
    var currentSelectedChild: ChildList? = null
    var currentSelectedChildList: ArrayList<ChildList>? = null
}
