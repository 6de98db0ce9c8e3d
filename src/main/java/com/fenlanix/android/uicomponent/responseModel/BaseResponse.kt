/*
 * Base for the response models: each carries a BaseInfo status block and an optional tag, and is
 * Serializable.
 */
package com.fenlanix.android.uicomponent.responseModel

import java.io.Serializable

open class BaseResponse : Serializable {

    /**
     * Reading info before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var info: BaseInfo
    var tag: String? = null
}
