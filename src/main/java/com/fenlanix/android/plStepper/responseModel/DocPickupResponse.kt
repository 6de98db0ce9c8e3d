/*
 * Extends BaseResponse with a document pickup payload: the address, its type, the date, the time
 * slot and a list of documents. Every field is nullable and starts null.
 */
package com.fenlanix.android.plStepper.responseModel

import com.fenlanix.android.model.BaseResponse
import java.io.Serializable

class DocPickupResponse: BaseResponse(){

    var data: DocPickupData? = null

    /**
     * Declared as an inner class, so each instance is tied to an enclosing DocPickupResponse.
     */
    inner class DocPickupData: Serializable{
        var address: String? = null
        var addressType : String?= null
        var pickupDate: String?= null
        var pickupTimeSlot: String?= null
        var pickupDocList: ArrayList<PickupDocListModel>?= null
    }

}
