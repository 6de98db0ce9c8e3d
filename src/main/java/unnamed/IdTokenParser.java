/*
 * Decodes the payload of a dot-separated ID token into nested Java collections. decodeIdToken
 * takes the second component, Base64url-decodes it without padding, reads it as UTF-8 and hands
 * the JSON to parseMap, which converts the object through toMap. toMap and toList call each other,
 * so nested objects become maps and nested arrays become lists.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.common.util.Base64Utils;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth_api.zzab;
import com.google.android.gms.internal.firebase_auth_api.zzj;
import com.google.android.gms.internal.firebase_auth_api.zzvz;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IdTokenParser {
  public static final Logger LOGGER = new Logger("JSONParser");

  @VisibleForTesting 
  public static List toList(JSONArray array) throws JSONException {
    ArrayList list = new ArrayList();

    for(int i = 0; i < array.length(); ++i) {
      Object obj = array.get(i);
      if (obj instanceof JSONArray) {
        obj = toList((JSONArray)obj);
      } else if (obj instanceof JSONObject) {
        obj = toMap((JSONObject)obj);
      }

      list.add(obj);
    }

    return list;
  }

  public static Map decodeIdToken(String idTokenString) {
    // Empty input fails this check instead of reaching the empty-map returns below.
    Preconditions.checkNotEmpty(idTokenString);
    // Example: "h.p.s" yields three components and only "p" is decoded; a string with no '.'
    // yields one, fails the size check and gets an empty map.
    List components = zzab.zzb(zzj.zzb('.')).zzd(idTokenString);
    if (components.size() < 2) {
      // the token itself is not logged
      LOGGER.e("Invalid idToken");
      return new HashMap();
    } else {
      String value = (String)components.get(1);
      try {
        Map map = parseMap(new String(Base64Utils.decodeUrlSafeNoPadding(value), "UTF-8"));
        if (map == null) return new HashMap();
        return map;
      } catch (UnsupportedEncodingException e) {
        LOGGER.e("Unable to decode token", e);
        return new HashMap();
      }
    }
  }

  public static Map parseMap(String jsonString) {
    // Empty text gives null, which decodeIdToken turns into an empty map.
    if (TextUtils.isEmpty(jsonString)) return null;
    try {
      JSONObject json = new JSONObject(jsonString);
      if (json != JSONObject.NULL) {
        return toMap(json);
      }
      return null;
    } catch (Exception e) {
      // JSON errors leave wrapped in the unchecked zzvz. decodeIdToken catches only
      // UnsupportedEncodingException, so a malformed payload reaches its caller as an exception.
      throw new zzvz(e);
    }
  }

  @VisibleForTesting
  public static Map toMap(JSONObject json) throws JSONException {
    Map result = new qm<>();
    Iterator keys = json.keys();

    while(keys.hasNext()) {
      String key = (String)keys.next();
      Object obj = json.get(key);
      if (obj instanceof JSONArray) {
        obj = toList((JSONArray)obj);
      } else if (obj instanceof JSONObject) {
        obj = toMap((JSONObject)obj);
      }

      result.put(key, obj);
    }

    return result;
  }
}
