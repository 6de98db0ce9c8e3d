/*
 * Wrapper whose single nullable field holds the offer UI data.
 */
package com.fenlanix.android.flyy.model

class FlyyUiResponse {
    var flyyofferdata: FlyyUiData? = null
}
