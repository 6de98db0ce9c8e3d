package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The form widgets' own session store: the user's GID and access token, handed over by the home
 * screen after login. The GID is the user id the widgets send and the key of their encrypted
 * answers.
 */
class NetworkClient private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun setGUserId(gUserId: String?) {
        preferences.edit().putString(KEY_G_USER_ID, gUserId).apply()
    }

    fun setAccessToken(accessToken: String?) {
        preferences.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply()
    }

    fun getUserId(): String? = preferences.getString(KEY_G_USER_ID, null)

    fun getAccessToken(): String? = preferences.getString(KEY_ACCESS_TOKEN, null)

    /** The key of the widgets' encrypted answers: the user's GID. */
    fun getKey(): String? = getUserId()

    companion object Factory {
        private const val PREFS_NAME = "component_prefs"
        private const val KEY_G_USER_ID = "gUserId"
        private const val KEY_ACCESS_TOKEN = "accessToken"

        @Volatile
        private var instance: NetworkClient? = null

        @JvmStatic
        fun getInstance(context: Context): NetworkClient =
            instance ?: synchronized(this) {
                instance ?: NetworkClient(context).also { instance = it }
            }
    }
}
