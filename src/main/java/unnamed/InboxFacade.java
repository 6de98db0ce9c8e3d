/*
 * Static entry points that forward network calls to one shared ApiRepository, building it on first
 * use from the Application, its UserSessionManager and the service from ApiClientHolder. Each
 * method repeats the same null check on the shared field before delegating, so any of them may be
 * called first. Several methods choose between two repository calls by whether the JSON payload is
 * null. The rest differ only in which repository method they reach and how they reorder or fill
 * its arguments.
 */
package unnamed;

import android.app.Application;

import org.json.JSONObject;

/**
 * Every method here shares one lazily built ApiRepository. The first call's Application fixes
 * the preferences and service used by all later calls.
 */
public class InboxFacade {
    /**
     * Shared repository, null until the first call; being public and non-final, outside code can
     * read or replace it, which changes the target of every later call.
     */
    public static ApiRepository instance;

    /**
     * Delegates unchanged to postWithHeaders; the Application argument only matters if the
     * repository has not been built yet.
     */
    public static void sendPayload(Application application, String path, JSONObject payload, String encryptionLevel, ApiCallback callback) {
        if (instance == null) {
            instance = new ApiRepository(application, UserSessionManager.getInstance(application), ApiClientHolder.getInstance(application).getService());
        }
        instance.postWithHeaders(path, payload, encryptionLevel, callback);
    }

    /**
     * The tag goes in the first position of postPlain, the same slot updateOrDelete fills with its
     * path, so both reach one repository method.
     */
    public static void postRequest(Application application, String tag, JSONObject payload, String url, ApiCallback callback) {
        if (instance == null) {
            instance = new ApiRepository(application, UserSessionManager.getInstance(application), ApiClientHolder.getInstance(application).getService());
        }
        instance.postPlain(tag, payload, url, callback);
    }

    /**
     * Same arguments as sendPayload but routed to postCancelable instead.
     */
    public static void sendPayloadAsync(Application application, String path, JSONObject payload, String encryptionLevel, ApiCallback callback) {
        if (instance == null) {
            instance = new ApiRepository(application, UserSessionManager.getInstance(application), ApiClientHolder.getInstance(application).getService());
        }
        instance.postCancelable(path, payload, encryptionLevel, callback);
    }

    /**
     * No JSON body here; the token string is handed to fetchByCode after path and baseUrl.
     */
    public static void sendTokenRequest(Application application, String path, String baseUrl, String token, ApiCallback callback) {
        if (instance == null) {
            instance = new ApiRepository(application, UserSessionManager.getInstance(application), ApiClientHolder.getInstance(application).getService());
        }
        instance.fetchByCode(path, baseUrl, token, callback);
    }

    public static void sendWithTag(Application application, String path, JSONObject payload, String tag, String token, ApiCallback callback) {
        if (instance == null) {
            instance = new ApiRepository(application, UserSessionManager.getInstance(application), ApiClientHolder.getInstance(application).getService());
        }
        instance.postMicroToken(path, payload, tag, token, callback);
    }

    public static void sendEvent(Application application, String path, JSONObject payload, String encryptionLevel, ApiCallback callback) {
        if (instance == null) {
            instance = new ApiRepository(application, UserSessionManager.getInstance(application), ApiClientHolder.getInstance(application).getService());
        }
        instance.postJwt(path, payload, encryptionLevel, callback);
    }

    /**
     * Passes null as the final argument of postEncrypted; sendNamedEvent reaches the same method
     * with its key in that slot instead.
     */
    public static void sendEventNoExtras(Application application, String path, JSONObject payload, String encryptionLevel, ApiCallback callback) {
        if (instance == null) {
            instance = new ApiRepository(application, UserSessionManager.getInstance(application), ApiClientHolder.getInstance(application).getService());
        }
        instance.postEncrypted(path, payload, encryptionLevel, callback, null);
    }

    /**
     * headerKey is passed before encryptionLevel to postEncryptedLoc, the reverse of this method's
     * own parameter order.
     */
    public static void sendReversedEvent(Application application, String path, JSONObject payload, String encryptionLevel, String headerKey, ApiCallback callback) {
        if (instance == null) {
            instance = new ApiRepository(application, UserSessionManager.getInstance(application), ApiClientHolder.getInstance(application).getService());
        }
        instance.postEncryptedLoc(path, payload, headerKey, encryptionLevel, callback);
    }

    public static void sendNamedEvent(Application application, String key, String path, JSONObject payload, String encryptionLevel, ApiCallback callback) {
        if (instance == null) {
            instance = new ApiRepository(application, UserSessionManager.getInstance(application), ApiClientHolder.getInstance(application).getService());
        }
        instance.postEncrypted(path, payload, encryptionLevel, callback, key);
    }

    /**
     * A null payload selects getWithHeader and drops the body; any non-null payload, even an empty
     * JSONObject, goes to postHeader.
     */
    public static void fetchOrSend(Application application, String path, JSONObject payload, String accept, ApiCallback callback) {
        if (instance == null) {
            instance = new ApiRepository(application, UserSessionManager.getInstance(application), ApiClientHolder.getInstance(application).getService());
        }
        if (payload == null) {
            instance.getWithHeader(path, accept, callback);
        } else {
            instance.postHeader(path, payload, accept, callback);
        }
    }

    /**
     * Same null-payload switch as fetchOrSend, with the tag forwarded to both token variants.
     */
    public static void fetchOrSendWithTag(Application application, String path, JSONObject payload, String accept, String tag, ApiCallback callback) {
        if (instance == null) {
            instance = new ApiRepository(application, UserSessionManager.getInstance(application), ApiClientHolder.getInstance(application).getService());
        }
        if (payload == null) {
            instance.fetchWithToken(path, accept, tag, callback);
        } else {
            instance.postWithToken(path, payload, accept, tag, callback);
        }
    }

    /**
     * headerKey moves ahead of accept when calling postLoc.
     */
    public static void sendOrdered(Application application, String path, JSONObject payload, String accept, String headerKey, ApiCallback callback) {
        if (instance == null) {
            instance = new ApiRepository(application, UserSessionManager.getInstance(application), ApiClientHolder.getInstance(application).getService());
        }
        instance.postLoc(path, payload, headerKey, accept, callback);
    }

    /**
     * The key comes first both here and in postMicroService, followed by payload, path and baseUrl
     * in the same order.
     */
    public static void sendKeyed(Application application, String key, JSONObject payload, String path, String baseUrl, ApiCallback callback) {
        if (instance == null) {
            instance = new ApiRepository(application, UserSessionManager.getInstance(application), ApiClientHolder.getInstance(application).getService());
        }
        instance.postMicroService(key, payload, path, baseUrl, callback);
    }

    /**
     * A null payload gives getPlainUrl; otherwise postPlain, the same call postRequest makes.
     */
    public static void updateOrDelete(Application application, String path, JSONObject payload, String baseUrl, ApiCallback callback) {
        if (instance == null) {
            instance = new ApiRepository(application, UserSessionManager.getInstance(application), ApiClientHolder.getInstance(application).getService());
        }
        if (payload == null) {
            instance.getPlainUrl(path, baseUrl, callback);
        } else {
            instance.postPlain(path, payload, baseUrl, callback);
        }
    }

    /**
     * Same split as updateOrDelete but to getPlain and postUrl, so the two differ only in which
     * repository pair they use.
     */
    public static void queryOrUpdate(Application application, String path, JSONObject payload, String baseUrl, ApiCallback callback) {
        if (instance == null) {
            instance = new ApiRepository(application, UserSessionManager.getInstance(application), ApiClientHolder.getInstance(application).getService());
        }
        if (payload == null) {
            instance.getPlain(path, baseUrl, callback);
        } else {
            instance.postUrl(path, payload, baseUrl, callback);
        }
    }
}
