/*
 * Response wrapper whose nullable Boolean data starts as false before any assignment.
 */
package com.fenlanix.android.rezervcash.models

import com.fenlanix.android.model.BaseResponse

class EmailValidationApiResponse:BaseResponse(){
    var data: Boolean?=false
}
