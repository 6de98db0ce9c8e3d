/*
 * Link-generation payload of nullable strings: start and callback URLs, a tracking id, and an
 * error flag and message.
 */
package com.fenlanix.android.ccStepper.responseModel

class VKycLinkGenerationData {
    var startURL: String? = null
    var callbackURL: String? = null
    var isError: String? = null
    var errorMessage: String? = null
    var trackingId: String? = null
}
