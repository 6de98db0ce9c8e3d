package unnamed

/*
 * Analytics events of the install-referrer and auth-failure paths of AppUtils, sent through
 * Analytics.
 */

fun trackEvent(eventName: String) = Analytics.logEvent(eventName)

/** An exception while handling something: event name, where it happened and the input. */
fun trackException(eventName: String, category: String, detail: String?) =
    Analytics.logEvent(eventName, category, detail)

/** A value that could not be handled (e.g. an unreadable referrer), with where and why. */
fun trackFailure(value: String?, category: String, reason: String?) =
    Analytics.logEvent(category + "_FAILURE", value, reason)
