package unnamed

/**
 * One server check of an email address: the widget that asks, the address sent, and the answer
 * (success, or the message to show). EmailWidget3.verifyEmail fills in the answer.
 */
class EmailCheckRequest {
    var emailWidget: EmailWidget3? = null
    var email: String? = null
    var isSuccess: Boolean = false
    var message: String? = null
}
