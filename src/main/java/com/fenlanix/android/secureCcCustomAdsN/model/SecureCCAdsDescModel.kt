/*
 * Response listing card ad descriptions: card and bank image URLs, a title and features for each
 * product id.
 */
package com.fenlanix.android.secureCcCustomAdsN.model

import com.fenlanix.android.model.BaseResponse

class SecureCCAdsDescModel : BaseResponse() {

    var data: ArrayList<DescModelDataModel>? = null

    class DescModelDataModel {
        val CCAdsProductId: String? = null
        val card_img_url: String? = null
        val bank_img_url: String? = null
        val CCAds_title: String? = null
        /**
         * Each feature is its own object that carries just one description string.
         */
        val CCAds_features: ArrayList<SecureCCAdsFeatureModel>? = null
    }

    class SecureCCAdsFeatureModel {
        val feature_description: String? = null
    }
}
