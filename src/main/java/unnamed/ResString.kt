package unnamed

import com.fenlanix.android.R

/** The messages that the form widgets and the response parser show. Each member is the resource id under the member's name. */
object ResString {
    @JvmField val dontHaveEmail = R.string.dont_have_email
    @JvmField val emailInvalid = R.string.email_invalid
    @JvmField val emailInvalidLength = R.string.email_invalid_length
    @JvmField val emailValidation = R.string.email_validation
    @JvmField val generic_error = R.string.generic_error
    @JvmField val panEmpty = R.string.pan_empty
    @JvmField val panInvalid = R.string.pan_invalid
    @JvmField val pincodeInvalid = R.string.pincode_invalid
    @JvmField val pincodeValidation = R.string.pincode_validation
}
