/*
 * Sub-child mapping entry whose back id is non-null and starts empty, unlike the id and name.
 */
package com.fenlanix.android.docupload.responseModel

class SubChildList {

    var subChdDocMpgid : String ?= null

    var subChdDocBackId : String =""

    var subChdDocMpgNme : String ?= null

}
