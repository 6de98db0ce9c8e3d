package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenlanix.android.model.BaseEncryptedResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encryption of the API's request bodies and decryption of its encrypted answers.
 * A request body goes out as {encryptedS, encryptedM, g_user_id, D, v}: the JSON (with the device's
 * public key added) under a fresh AES key, and that key under the server's RSA key
 * (EncryptionUtils). An answer's "data" {encryptedM, encryptedS} carries its AES key under the
 * device's public key; the device key pair is made once and kept in KeyStoreHolder.
 * The many names are the ones the callers use; each group does the same thing.
 */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    /** Attaches the key store to the device preferences. */
    public static void initialize(Context context) {
        KeyStoreHolder.keyStore.attach(context);
    }

    /** Makes the device key pair when there is none yet. */
    public static void prepare(Context context) {
        initialize(context);
        KeyStoreHolder.Store store = KeyStoreHolder.keyStore.getStore();
        if (TextUtils.isEmpty(store.getPublicKey()) || TextUtils.isEmpty(store.getPrivateKey())) {
            EncryptionUtils.generateAndStoreRsaKeys(PrefsUtil.getInstance(context).getUserGid(), null);
        }
    }

    public static void setUp(Context context) {
        initialize(context);
    }

    public static void preload(Context context) {
        prepare(context);
    }

    public static HashMap<String, Object> encryptParams(JSONObject json, Context context) {
        prepare(context);
        try {
            return EncryptionUtils.buildEncryptedPayload(json, PrefsUtil.getInstance(context).getUserGid(), null);
        } catch (JSONException e) {
            Log.e("CryptoUtils", "encryption", e);
            return new HashMap<>();
        }
    }

    public static HashMap<String, Object> encryptRequest(JSONObject json, Context context) {
        return encryptParams(json, context);
    }

    public static HashMap<String, Object> encryptJson(JSONObject json, Context context) {
        return encryptParams(json, context);
    }

    public static HashMap<String, Object> encrypt(JSONObject json, Context context) {
        return encryptParams(json, context);
    }

    public static HashMap<String, Object> encryptToMap(JSONObject json, Context context) {
        return encryptParams(json, context);
    }

    public static HashMap<String, Object> buildParams(JSONObject json, Context context) {
        return encryptParams(json, context);
    }

    public static HashMap<String, Object> buildRequestMap(JSONObject json, Context context) {
        return encryptParams(json, context);
    }

    public static HashMap<String, Object> toEncryptedMap(JSONObject json, Context context) {
        return encryptParams(json, context);
    }

    public static HashMap<String, Object> toMap(JSONObject json, Context context) {
        return encryptParams(json, context);
    }

    public static HashMap<String, Object> toParamMap(JSONObject json, Context context) {
        return encryptParams(json, context);
    }

    public static HashMap<String, Object> toRequestMap(JSONObject json, Context context) {
        return encryptParams(json, context);
    }

    public static HashMap<String, Object> toRequestParams(JSONObject json, Context context) {
        return encryptParams(json, context);
    }

    /** The encrypted body as a JSON object, for callers that post JSON rather than a map. */
    public static JSONObject getEncryptedJson(JSONObject json, Context context) {
        return new JSONObject(encryptParams(json, context));
    }

    /** The decrypted answer, or null when it cannot be decrypted. */
    public static JSONObject decryptToJson(BaseEncryptedResponse data) {
        if (data == null) {
            return null;
        }
        try {
            String key = EncryptionUtils.decryptRsa(null, data.getEncryptedM(), null);
            return new JSONObject(new AesCipher().decrypt(data.getEncryptedS(), key, key));
        } catch (Exception e) {
            Log.e("CryptoUtils", "encryption", e);
            return null;
        }
    }

    public static JSONObject decryptLocToJson(BaseEncryptedResponse data) {
        return decryptToJson(data);
    }

    public static JSONObject decrypt(BaseEncryptedResponse data) {
        return decryptToJson(data);
    }

    public static JSONObject decryptData(BaseEncryptedResponse data) {
        return decryptToJson(data);
    }

    public static JSONObject decryptPayload(BaseEncryptedResponse data) {
        return decryptToJson(data);
    }

    public static JSONObject decryptPayloadAlt(BaseEncryptedResponse data) {
        return decryptToJson(data);
    }

    public static JSONObject decryptSpendData(BaseEncryptedResponse data) {
        return decryptToJson(data);
    }

    public static JSONObject decodeData(BaseEncryptedResponse data) {
        return decryptToJson(data);
    }

    public static JSONObject decodeDataAlt(BaseEncryptedResponse data) {
        return decryptToJson(data);
    }

    public static JSONObject getServerDecryptedData(BaseEncryptedResponse data) {
        return decryptToJson(data);
    }
}
