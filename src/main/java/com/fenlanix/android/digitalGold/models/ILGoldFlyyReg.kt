/*
 * BaseResponse subclass that exposes its payload as a read-only data property.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class ILGoldFlyyReg:BaseResponse() {
    val data: ILGoldFlyyRegResponse? = null
}
