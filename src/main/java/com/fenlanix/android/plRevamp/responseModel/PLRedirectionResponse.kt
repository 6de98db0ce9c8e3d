/*
 * Gson model of a redirection reply: BaseResponse fields plus an optional list of
 * PLRedirectionData entries. Each entry gives an application's type, display status, lender id,
 * app status, target URL and a CTA flag.
 */
package com.fenlanix.android.plRevamp.responseModel

import com.google.gson.annotations.SerializedName
import com.fenlanix.android.model.BaseResponse

class PLRedirectionResponse : BaseResponse() {
   @SerializedName("data")
   val data: ArrayList<PLRedirectionData>? = null

   class PLRedirectionData {
      @SerializedName("application_type")
      val application_type: String? = null

      @SerializedName("display_status")
      val display_status: String? = null

      @SerializedName("nbfc_id")
      val nbfc_id: String? = null

      @SerializedName("app_status")
      val app_status: String? = null

      @SerializedName("redirection_url")
      val redirection_url: String? = null

      /**
       * Stays false when the key is absent from the JSON.
       */
      @SerializedName("cta_flag")
      val cta_flag = false
   }
}
