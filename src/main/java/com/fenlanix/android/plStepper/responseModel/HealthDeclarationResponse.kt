/*
 * Wraps health declaration data in a BaseResponse; data stays null until it is assigned.
 */
package com.fenlanix.android.plStepper.responseModel

import com.fenlanix.android.model.BaseResponse

class HealthDeclarationResponse: BaseResponse(){

    var data: HealthDeclarationResponseData? = null
}
