package unnamed

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONObject

/**
 * The app's event tracking, sent to Firebase Analytics.
 *
 * Screens call it under many names with the same few shapes of arguments, so every call goes
 * through one of a few recorders:
 * - record: the first text is the event name; Bundles, maps and JSON objects become its
 *   parameters; further texts and numbers are stored as action, label, value, detail and extra
 *   (category / action / label calls thus give an event named after the category); a session
 *   (PrefsUtil) adds the user's GUserId; a Context only selects the Firebase instance.
 * - screen: a screen_view event for the given screen name.
 * - offer: an offer event with offer_name, cc_identifier, offer_type and offer_mode.
 * - user properties and the user id.
 * Names and keys are reduced to what Firebase accepts (letters, digits, underscores, at most 40
 * characters). Without a context seen yet (no PrefsUtil and no Context argument) the event is
 * only logged.
 */
object Analytics {

    private const val TAG = "Analytics"
    private const val MAX_NAME = 40
    private val LABELS = arrayOf("action", "label", "value", "detail", "extra")
    private val OFFER_LABELS = arrayOf("offer_name", "cc_identifier", "offer_type", "offer_mode")

    private var appContext: Context? = null

    /** The screen now shown; screen views logged later carry it as their screen class. */
    private var currentScreen: String? = null

    private fun firebase(args: Array<out Any?>): FirebaseAnalytics? {
        args.firstOrNull { it is Context }?.let { appContext = (it as Context).applicationContext }
        val context = appContext ?: PrefsUtil.appContext?.applicationContext ?: return null
        appContext = context
        return try {
            FirebaseAnalytics.getInstance(context)
        } catch (e: RuntimeException) {
            Logger3.logError(TAG, "Firebase Analytics unavailable: " + e.message)
            null
        }
    }

    /** Letters, digits and underscores only, starting with a letter, at most 40 characters. */
    private fun sanitize(name: String): String {
        var clean = name.trim().replace(Regex("[^A-Za-z0-9_]+"), "_")
        if (clean.isEmpty() || !clean[0].isLetter()) clean = "e_$clean"
        return clean.take(MAX_NAME)
    }

    private fun put(bundle: Bundle, key: String, value: Any?) {
        val k = sanitize(key)
        when (value) {
            null -> return
            is Int -> bundle.putLong(k, value.toLong())
            is Long -> bundle.putLong(k, value)
            is Float -> bundle.putDouble(k, value.toDouble())
            is Double -> bundle.putDouble(k, value)
            else -> bundle.putString(k, value.toString())
        }
    }

    private fun merge(bundle: Bundle, value: Any) {
        when (value) {
            is Bundle -> for (key in value.keySet()) put(bundle, key, value.get(key))
            is Map<*, *> -> for ((key, v) in value) if (key != null) put(bundle, key.toString(), v)
            is JSONObject -> for (key in value.keys()) put(bundle, key, value.opt(key))
        }
    }

    private fun send(args: Array<out Any?>, name: String, params: Bundle) {
        val event = sanitize(name)
        Logger3.debug(TAG, "$event $params")
        firebase(args)?.logEvent(event, params)
    }

    private fun record(vararg args: Any?) {
        var name: String? = null
        val params = Bundle()
        var label = 0
        for (arg in args) {
            when (arg) {
                null, is Context -> Unit
                is Bundle, is Map<*, *>, is JSONObject -> merge(params, arg)
                is PrefsUtil -> put(params, "GUserId", arg.userGid)
                else -> if (name == null && arg is CharSequence) {
                    name = arg.toString()
                } else if (label < LABELS.size) {
                    put(params, LABELS[label++], arg)
                }
            }
        }
        if (!name.isNullOrBlank()) send(args, name!!, params)
    }

    private fun screen(vararg args: Any?) {
        val screenName = args.firstOrNull { it is CharSequence }?.toString() ?: return
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        currentScreen?.let { params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, it) }
        var label = 0
        for (arg in args) {
            if (arg is CharSequence && arg.toString() != screenName && label < LABELS.size) {
                put(params, LABELS[label++], arg)
            } else if (arg is Bundle || arg is Map<*, *> || arg is JSONObject) {
                merge(params, arg)
            }
        }
        send(args, FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }

    private fun offer(vararg args: Any?) {
        val name = args.firstOrNull()?.toString() ?: return
        val params = Bundle()
        for (i in 1 until args.size) {
            if (i - 1 < OFFER_LABELS.size) put(params, OFFER_LABELS[i - 1], args[i])
        }
        send(args, name, params)
    }

    private fun userProperty(name: Any?, value: Any?) {
        if (name == null) return
        firebase(emptyArray())?.setUserProperty(sanitize(name.toString()).take(24), value?.toString())
    }

    private fun userProperties(properties: Any?) {
        val bundle = Bundle()
        if (properties != null) merge(bundle, properties)
        for (key in bundle.keySet()) userProperty(key, bundle.get(key))
    }

    /** Ties later events and crash reports to the logged-in user's id. */
    private fun identify(userId: Any?, mobile: Any?, displayName: Any?) {
        val id = userId?.toString() ?: return
        firebase(emptyArray())?.setUserId(id)
        try {
            FirebaseCrashlytics.getInstance().setUserId(id)
        } catch (e: IllegalStateException) {
            Logger3.logError(TAG, "Crashlytics unavailable: " + e.message)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun logEvent(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventName: Any?, offerName: Any? = null, ccIdentifier: Any? = null, offerType: Any? = null, offerMode: Any? = null, extra: Any? = null) =
        if (offerMode != null && extra == null) offer(eventName, offerName, ccIdentifier, offerType, offerMode) else record(eventName, offerName, ccIdentifier, offerType, offerMode, extra)

    @JvmStatic
    @JvmOverloads
    fun trackEventWithParams(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, arg5: Any? = null) =
        record(event, arg2, arg3, arg4, arg5)

    @JvmStatic
    @JvmOverloads
    fun trackEventWithMap(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun trackEventWithContext(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun trackEventWithPrefs(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun trackCreditEvent(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    /** The account-setup event of the refer-and-earn sign-up, with its lead-source params. */
    @JvmStatic
    @JvmOverloads
    fun trackAccountSetup(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun trackScreen(event: Any?, arg2: Any? = null) =
        screen(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun trackAction(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun trackCompletionEvent(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, arg5: Any? = null, arg6: Any? = null) =
        record(event, arg2, arg3, arg4, arg5, arg6)

    @JvmStatic
    @JvmOverloads
    fun pushEvent(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun trackClick(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun trackWidgetEvent(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun logButtonClick(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun logClick(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun logButtonAction(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun logBundleEvent(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun logEventWithBundle(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun logUtmEvent(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, arg5: Any? = null) =
        record(event, arg2, arg3, arg4, arg5)

    @JvmStatic
    @JvmOverloads
    fun logScreenAction(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun trackError(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun logEventWithValue(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun trackButtonClick(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    fun setCurrentScreen(screenName: Any?) {
        currentScreen = screenName?.toString()
    }

    @JvmStatic
    @JvmOverloads
    fun trackScreenView(event: Any?, arg2: Any? = null) =
        screen(event, arg2)

    @JvmStatic
    fun setUserProperties(properties: Any?) =
        userProperties(properties)

    /** The user's attributes (a map) as user properties, tied to the user's id and mobile. */
    @JvmStatic
    fun pushUserAttributes(userId: Any?, attributes: Any?, mobile: Any?) {
        identify(userId, mobile, null)
        userProperties(attributes)
    }

    @JvmStatic
    @JvmOverloads
    fun logEventWithParams(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun logEventWithProperties(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun logErrorEvent(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun logScreenView(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        screen(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun trackBackEvent(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    fun trackSimpleEvent(event: Any?) =
        record(event)

    @JvmStatic
    @JvmOverloads
    fun sendEvent(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun sendEventWithParams(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun trackButtonEvent(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun logScreen(event: Any?, arg2: Any? = null) =
        screen(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun trackErrorEvent(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun logComponentEvent(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun trackStatus(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun logEventWithMap(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun logEventParams(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun logCustomEvent(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun logMapEvent(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun trackApplicationEvent(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, arg5: Any? = null, arg6: Any? = null) =
        record(event, arg2, arg3, arg4, arg5, arg6)

    /** The application-completed event with its product, lender, message and applicant details. */
    @JvmStatic
    fun trackApplicationCompleted(vararg args: Any?) =
        record(*args)

    /** The conversion event of a completed application, with the same details. */
    @JvmStatic
    fun trackConversionEvent(vararg args: Any?) =
        record(*args)

    /** Records the product's profile (the context only selects the Firebase instance). */
    @JvmStatic
    fun trackUserProfile(context: Any?, product: Any?, profile: Any?) =
        record(context, product, profile)

    @JvmStatic
    @JvmOverloads
    fun trackEntryPoint(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun logEligibility(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun logEventWithContext(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun identifyUser(userId: Any?, mobile: Any? = null, displayName: Any? = null) =
        identify(userId, mobile, displayName)

    @JvmStatic
    fun setUserAttribute(name: Any?, value: Any?) =
        userProperty(name, value)

    @JvmStatic
    @JvmOverloads
    fun logCategoryEvent(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun trackLoginEvent(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun logScreenEvent(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun logAction(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun logEventWithLabel(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun trackLead(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun trackCategoryEvent(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun trackBundleEvent(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun track(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null, arg5: Any? = null, arg6: Any? = null) =
        record(event, arg2, arg3, arg4, arg5, arg6)

    @JvmStatic
    @JvmOverloads
    fun trackFlowEvent(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun trackLeadEvent(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun trackEventWithProperties(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun trackEventWithBundle(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun trackContextEvent(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun trackOfferDetails(eventName: Any?, offerName: Any? = null, ccIdentifier: Any? = null, offerType: Any? = null, offerMode: Any? = null) =
        offer(eventName, offerName, ccIdentifier, offerType, offerMode)

    @JvmStatic
    @JvmOverloads
    fun trackProductEvent(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun logPageEvent(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun trackScreenEvent(event: Any?, arg2: Any? = null, arg3: Any? = null, arg4: Any? = null) =
        record(event, arg2, arg3, arg4)

    @JvmStatic
    @JvmOverloads
    fun setUserProperty(name: Any?, value: Any? = null) =
        userProperty(name, value)

    @JvmStatic
    @JvmOverloads
    fun trackKeyValue(name: Any?, value: Any? = null) =
        userProperty(name, value)

    @JvmStatic
    @JvmOverloads
    fun trackClickEvent(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun logClickEvent(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun trackApiError(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun logApiError(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun trackWithPrefs(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    @JvmStatic
    @JvmOverloads
    fun recordEvent(event: Any?, arg2: Any? = null) =
        record(event, arg2)

    @JvmStatic
    @JvmOverloads
    fun logUserEvent(event: Any?, arg2: Any? = null, arg3: Any? = null) =
        record(event, arg2, arg3)

    // The event calls below all record one event: the first text is its name, the rest its labels.

    @JvmStatic
    fun logActivityEvent(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun logApplicationEvent(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun logApplicationStatus(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun logCardApplied(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun logCategoryClick(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun logConversion(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun logEventSource(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun logEventStatus(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun logEventWithReferrer(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun logLeadEvent(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun logMessage(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun logSimpleEvent(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun logTransition(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun trackApplicationStatus(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun trackCode(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun trackOfferClick(vararg args: Any?) =
        record(*args)

    @JvmStatic
    fun trackUrlEvent(vararg args: Any?) =
        record(*args)

    /** The user's profile was read for a product journey (the text names the product). */
    @JvmStatic
    fun setUserProfile(context: Any?, product: Any?, profile: Any?) =
        record("user_profile", product)
}
