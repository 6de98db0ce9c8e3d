/*
 * Groups one parent-child mapping with its nested SubChildList entries. All fields are nullable.
 */
package com.fenlanix.android.docupload.responseModel

import java.util.ArrayList

public class DocChildMappingList {
    var prntChdDocMpgid: String? = null
    var prntChdDocMpgNme: String? = null
    var subChdMpMstrLst: ArrayList<SubChildList>? = null
}
