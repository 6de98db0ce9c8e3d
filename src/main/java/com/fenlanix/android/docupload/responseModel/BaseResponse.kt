/*
 * Shared reply base with a nullable info block and a tag. It is Serializable so it can travel in
 * bundles.
 */
package com.fenlanix.android.docupload.responseModel

import java.io.Serializable

open class BaseResponse : Serializable {

    var info: BaseInfo? = null

    var tag: String? = null

}
