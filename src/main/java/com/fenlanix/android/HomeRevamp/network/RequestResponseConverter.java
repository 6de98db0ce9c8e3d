/*
 * Turns raw server JSON into typed response objects, and builds request parameter maps selected by
 * a numeric API id. decryptJsonResponse and decryptJsonResponseLoc parse a body and decrypt it
 * when it carries an encrypted payload. A top-level payload goes through getDecryptResponse, and
 * one nested under "data" goes through CryptoUtils. The result is then mapped with Gson onto the
 * caller's BaseResponse subclass. If parsing or decryption throws, an error response with a
 * localized retry message is returned instead. getParams and getLoginUnencrypedParams work in the
 * other direction: they fill a HashMap from UserSessionManager data, then add common version and
 * app-type fields before returning it.
 */
package com.fenlanix.android.HomeRevamp.network;

import android.app.Application;

import com.google.gson.Gson;
import com.fenlanix.android.R;
import com.fenlanix.android.model.BaseEncryptedData;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ApiConstants;
import unnamed.CleverTapHelper;
import unnamed.CryptoUtils;
import unnamed.Decryptor;
import unnamed.Logger3;
import unnamed.UserSessionManager;

/**
 * Only static helpers, with no fields, so calls share no state and need no set-up order.
 */
public abstract class RequestResponseConverter
{
    /**
     * Returns an instance of t in every path. On a decryption or parse exception, that instance is
     * an error object with status 500. When Gson fails, the mapping is retried once on an
     * unescaped copy of the JSON.
     */
    public static <T extends BaseResponse> T decryptJsonResponse(String TAG,String jsonResponseString,Class<T> t, Application application)
    {
        BaseResponse baseResponse = new BaseResponse();
        // Starts as an empty object so that responsejson is never null when it is logged and
        // mapped after the first try block.
        JSONObject responsejson = new JSONObject();
        try
        {
            responsejson = new JSONObject(jsonResponseString);
            // The top-level "Encrypt_Data" case is checked first, so the nested "data" case is
            // only tried when that key is absent.
            if(responsejson.has("Encrypt_Data"))
            {
                JSONObject decryptResponse = getDecryptResponse(responsejson,application);
                if(decryptResponse != null)
                {
                    // When getDecryptResponse returns null, the still-encrypted wrapper is kept
                    // and mapped as it is, rather than being treated as an error.
                    responsejson = decryptResponse;
                }
            }
            else if(responsejson.optJSONObject("data") != null && responsejson.getJSONObject("data").has(ApiConstants.KEY_ENCRYPTED))
            {
                // Gson reads the whole wrapper only to get the encrypted string stored under
                // "data".
                BaseEncryptedData baseEncryptedData = new Gson().fromJson(responsejson.toString(),BaseEncryptedData.class);
                responsejson = CryptoUtils.decryptToJson(baseEncryptedData.getData());
            }
        }
        catch (Exception e)
        {
            // on failure an error response is returned
            Logger3.logException(e);
            // Gson builds an empty instance of t from "{}". This lets the caller receive the
            // requested type even on failure, with its info set to the retry message and status
            // 500.
            T errorResponse = new Gson().fromJson("{}", t);
            BaseInfo errorInfo = new BaseInfo();
            errorInfo.setMessage(application.getResources().getString(R.string.msg_error_try_again));
            errorInfo.setStatus(500);
            errorResponse.setInfo(errorInfo);
            return errorResponse;
        }

        // Logs the decrypted JSON, which may be plain text at this point.
        Logger3.error(TAG,"Response: "+responsejson);
        try
        {
            // The result is cast up to BaseResponse here and cast back to T unchecked on return.
            baseResponse = (BaseResponse) new Gson().fromJson(responsejson.toString(),t);
        }
        catch (Exception e)
        {
            Logger3.logException(e);
            try
            {
                // The fallback turns string-encoded nested JSON into real objects. It removes
                // literal backslash-t pairs, then all backslashes, then quotes next to braces. For
                // example, {"a":"{\"b\":1}"} becomes {"a":"{"b":1}"} and then {"a":{"b":1}}.
                jsonResponseString = responsejson.toString().replace("\\t","")
                        .replace("\\","")
                        .replace("\"{","{")
                        .replace("}\"","}");
                baseResponse = (BaseResponse) new Gson().fromJson(jsonResponseString,t);
            }
            catch (Exception ex)
            {
                Logger3.logException(ex);
                // Used when even the unescaped copy fails to map. The result is the same error
                // shape as the decryption failure above.
                baseResponse = new Gson().fromJson("{}", t);
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setMessage(application.getResources().getString(R.string.msg_error_try_again));
                baseInfo.setStatus(500);
                baseResponse.setInfo(baseInfo);
            }

        }
        return (T) baseResponse;
    }

    /**
     * Follows decryptJsonResponse with three differences. The nested payload is decrypted with
     * CryptoUtils.decryptLocToJson. Errors carry status 20 instead of 500. A Gson failure falls
     * straight to the error object, with no unescape retry.
     */
    public static <T extends BaseResponse> T decryptJsonResponseLoc(String TAG,String jsonResponseString,Class<T> t, Application application)
    {
        BaseResponse baseResponse = new BaseResponse();
        JSONObject responsejson = new JSONObject();
        try
        {
            responsejson = new JSONObject(jsonResponseString);
            if(responsejson.has("Encrypt_Data"))
            {
                JSONObject decryptResponse = getDecryptResponse(responsejson,application);
                if(decryptResponse != null)
                {
                    responsejson = decryptResponse;
                }
            }
            else if(responsejson.optJSONObject("data") != null && responsejson.getJSONObject("data").has(ApiConstants.KEY_ENCRYPTED))
            {
                BaseEncryptedData baseEncryptedData = new Gson().fromJson(responsejson.toString(),BaseEncryptedData.class);
                responsejson = CryptoUtils.decryptLocToJson(baseEncryptedData.getData());
            }
        }
        catch (Exception e)
        {
            // on failure an error response is returned
            Logger3.logException(e);
            T errorResponse = new Gson().fromJson("{}", t);
            BaseInfo errorInfo = new BaseInfo();
            errorInfo.setMessage(application.getResources().getString(R.string.msg_error_try_again));
            // Status 20, not 500, is what callers of this variant receive on failure.
            errorInfo.setStatus(20);
            errorResponse.setInfo(errorInfo);
            return errorResponse;
        }

        Logger3.error(TAG,"Response: "+responsejson);
        try
        {
            baseResponse = (BaseResponse) new Gson().fromJson(responsejson.toString(),t);
        }
        catch (Exception e)
        {
            Logger3.logException(e);
            // Without a retry, any Gson mapping error ends here.
            baseResponse = new Gson().fromJson("{}", t);
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setMessage(application.getResources().getString(R.string.msg_error_try_again));
            baseInfo.setStatus(20);
            baseResponse.setInfo(baseInfo);
        }
        return (T) baseResponse;
    }

    /**
     * Returns the decrypted body as JSON. Returns null on any failure, including a missing key, a
     * decryption error, or decrypted text that is not a JSON object; those errors are logged and
     * not rethrown.
     */
    private static JSONObject getDecryptResponse(JSONObject responseJson, Application application)
    {
        JSONObject dataObject = null;
        try
        {
            String encData = responseJson.getString("Encrypt_Data");
            // The current user's GID from the session singleton is the decryption key. It is
            // passed as both of the last two arguments to Decryptor.decrypt.
            String sKey = UserSessionManager.getInstance(application).getUserGid();
            try
            {
                String decData = new Decryptor().decrypt(encData,sKey,sKey);
                // Only the length of the decrypted text is logged, not its content.
                Logger3.debug("","decryptdata length"+" "+decData.length());
                dataObject = new JSONObject(decData);
            }
            catch (Exception e)
            {
                Logger3.logException(e);
            }

        }
        catch (Exception e)
        {
            Logger3.logException(e);
        }
        return dataObject;
    }

    /**
     * Picks fields by apiId. Each case has its own try, so a failing getter leaves the fields put
     * so far and still reaches the common block. An id with no case gets only the common fields.
     */
    public static HashMap<String, Object> getParams(String TAG, int apiId, UserSessionManager userSession, Application application)
    {
        HashMap<String, Object> params = new HashMap<>();
        switch (apiId)
        {
            case 359:
                 try
                 {
                     // This case and several others read from the passed userSession, while cases
                     // 364 to 367 call UserSessionManager.getInstance(application) instead.
                     params.put(ApiConstants.KEY_USER_GID, userSession.getUserGid());
                     params.put("offer_version",ApiConstants.OFFER_VERSION);
                     params.put(ApiConstants.KEY_PLATFORM,"A");
                 }
                 catch (Exception e)
                 {
                      Logger3.logException(e);
                 }
                 break;

            case 353:
                 try
                 {
                     params.put(ApiConstants.KEY_GID,userSession.getUserGid());
                     params.put(ApiConstants.KEY_APP_TYPE,"3");
                 }
                 catch (Exception e)
                 {
                     Logger3.logException(e);
                 }
                 break;

            case 363:
                 try
                 {
                     JSONObject requestJson = new JSONObject();
                     requestJson.put(ApiConstants.KEY_GID,userSession.getUserGid());
                     requestJson.put(ApiConstants.KEY_CR_SOURCE,userSession.getCrSource());
                     requestJson.put(ApiConstants.KEY_VERSION_NAME,"7.5.0");
                     requestJson.put(ApiConstants.KEY_VERSION_CODE,489);
                     requestJson.put("D","A");
                     requestJson.put(ApiConstants.KEY_APP_TYPE,"3");
                     Logger3.debug(TAG,"Request:- "+requestJson);
                     // The whole map is replaced by the encrypted form of requestJson. The common
                     // fields added after the switch are therefore put next to the encrypted data,
                     // outside it.
                     params = CryptoUtils.encryptParams(requestJson, application);
                 }
                 catch (Exception e)
                 {
                     Logger3.logException(e);
                 }
                 break;

            case 364:
                 try
                 {
                     params.put(ApiConstants.KEY_APP_TYPE,"3");
                     params.put(ApiConstants.KEY_ACCESS_TOKEN,UserSessionManager.getInstance(application).getAccessToken());
                     Logger3.debug(TAG,"Request:- "+params);
                 }
                 catch (Exception e)
                 {
                     Logger3.logException(e);
                 }
                 break;

            case 365:
                 try
                 {
                     // Version, device and app-type keys set here are set again with the same
                     // values by the common block; HashMap.put replaces the earlier entries.
                     params.put(ApiConstants.KEY_USER_GID,(UserSessionManager.getInstance(application).getUserGid()));
                     params.put(ApiConstants.KEY_VERSION_NAME,"7.5.0");
                     params.put(ApiConstants.KEY_VERSION_CODE,489);
                     params.put("D","A");
                     params.put(ApiConstants.KEY_APP_TYPE,"3");
                     params.put(ApiConstants.KEY_MOBILE,UserSessionManager.getInstance(application).getUserMobile());
                     Logger3.debug(TAG,"Request:- "+params);
                 }
                 catch (Exception e)
                 {
                     Logger3.logException(e);
                 }
                 break;

            case 366:
                 try
                 {
                     params.put(ApiConstants.KEY_USER_GID,(UserSessionManager.getInstance(application).getUserGid()));
                     params.put(ApiConstants.KEY_VERSION_NAME,"7.5.0");
                     params.put(ApiConstants.KEY_VERSION_CODE,489);
                     params.put("D","A");
                     params.put(ApiConstants.KEY_APP_TYPE,"3");
                     params.put(ApiConstants.KEY_MOBILE,UserSessionManager.getInstance(application).getUserMobile());
                     params.put(ApiConstants.KEY_USER_ID,UserSessionManager.getInstance(application).getUserId());
                     Logger3.debug(TAG,"Request:- "+params);
                 }
                 catch (Exception e)
                 {
                     Logger3.logException(e);
                 }
                 break;

            case 367:
                 try
                 {
                     params.put(ApiConstants.KEY_USER_GID,(UserSessionManager.getInstance(application).getUserGid()));
                     // The score is skipped only when it equals the empty string.
                     if(!"".equals(UserSessionManager.getInstance(application).getCreditScore())) {
                         params.put(ApiConstants.KEY_CREDIT_SCORE, UserSessionManager.getInstance(application).getCreditScore());
                     }
                     String userId = UserSessionManager.getInstance(application).getUserId();
                     // A missing user id is sent as "" so that the key is always present.
                     if(userId==null)
                     {
                         userId = "";
                     }
                     params.put(ApiConstants.KEY_USER_ID,userId);
                     params.put(ApiConstants.KEY_MOBILE,UserSessionManager.getInstance(application).getUserMobile());
                 }
                 catch (Exception e)
                 {
                     Logger3.logException(e);
                 }
                 break;

            case 118:
                 try
                 {
                     params.put(ApiConstants.KEY_USER_GID,(userSession.getUserGid()));
                     params.put(ApiConstants.KEY_FLAG,"1");
                 }
                 catch (Exception e)
                 {
                     Logger3.logException(e);
                 }
                 break;

            case 101:
            {
                 try
                 {
                     JSONObject requestJson = new JSONObject();
                     requestJson.put("device_id",userSession.getGcmRegId());
                     requestJson.put("gcm_regid",userSession.getGcmRegId());
                     requestJson.put("device_type","A");
                     requestJson.put(ApiConstants.KEY_DEVICE_UNIQUE_ID, AppUtils.getDeviceId(application));
                     requestJson.put(ApiConstants.KEY_USER_GID,userSession.getUserGid());
                     requestJson.put("login_type","examplebrand");
                     requestJson.put(ApiConstants.KEY_FLAG,"0");
                     requestJson.put(ApiConstants.KEY_PLATFORM,"A");
                     requestJson.put(ApiConstants.KEY_GA_TRACK_ID,userSession.getGaTrackId());
                     requestJson.put(ApiConstants.KEY_ADVERTISEMENT_ID,userSession.getAdvertisementId());
                     requestJson.put(ApiConstants.KEY_CLEVERTAP_ID, CleverTapHelper.getInstance().getCleverTapId());
                     requestJson.put(ApiConstants.KEY_APP_TYPE,"3");
                     requestJson.put(ApiConstants.KEY_VERSION_CODE,489);
                     requestJson.put("v","7.5.0");
                     requestJson.put("D","A");
                     Logger3.debug(TAG,"Request:- "+requestJson);
                     // Same fields as the unencrypted login map, but encrypted the same way as
                     // case 363.
                     params = CryptoUtils.encryptParams(requestJson, application);
                 }
                 catch (Exception e)
                 {
                     Logger3.logException(e);
                 }
                 break;
            }

            case 3:
                 try
                 {
                     params.put(ApiConstants.KEY_USER_GID,userSession.getUserGid());
                 }
                 catch (Exception e)
                 {
                     Logger3.logException(e);
                 }
                 break;

            case 253:
                 try
                 {
                     params.put(ApiConstants.KEY_USER_GID,userSession.getUserGid());
                     params.put(ApiConstants.KEY_REFERENCE,userSession.getReference());
                     params.put(ApiConstants.KEY_REFERENCE_EXTRA,"");
                 }
                 catch (Exception e)
                 {
                     Logger3.logException(e);
                 }
                 break;

            case 257:
                 try
                 {
                     params.put(ApiConstants.KEY_USER_GID,userSession.getUserGid());
                 }
                 catch (Exception e)
                 {
                     Logger3.logException(e);
                 }
                 break;

            default:
                 break;
        }

        // Runs after every case, including default, so every returned map carries these four keys.
        try
        {
            params.put(ApiConstants.KEY_VERSION_NAME,"7.5.0");
            params.put(ApiConstants.KEY_VERSION_CODE,489);
            params.put("D","A");
            params.put(ApiConstants.KEY_APP_TYPE,"3");
        }
        catch (Exception e) {
            Logger3.logException(e);
        }

        Logger3.debug(TAG,"Request:- "+params);

        return params;
    }

    /**
     * Handles only apiId 101. Any other id returns just the four common fields.
     */
    public static HashMap<String, Object> getLoginUnencrypedParams(String TAG, int apiId, UserSessionManager userSession, Application application)
    {
        HashMap<String, Object> params = new HashMap<>();
        switch (apiId)
        {
            case 101 :
            {
                try
                {
                    JSONObject requestJson = new JSONObject();
                    requestJson.put("device_id",userSession.getGcmRegId());
                    requestJson.put("gcm_regid",userSession.getGcmRegId());
                    requestJson.put("device_type","A");
                    requestJson.put(ApiConstants.KEY_DEVICE_UNIQUE_ID, AppUtils.getDeviceId(application));
                    requestJson.put(ApiConstants.KEY_USER_GID,userSession.getUserGid());
                    requestJson.put("login_type","examplebrand");
                    requestJson.put(ApiConstants.KEY_FLAG,"0");
                    requestJson.put(ApiConstants.KEY_PLATFORM,"A");
                    requestJson.put(ApiConstants.KEY_GA_TRACK_ID,userSession.getGaTrackId());
                    requestJson.put(ApiConstants.KEY_ADVERTISEMENT_ID,userSession.getAdvertisementId());
                    requestJson.put(ApiConstants.KEY_CLEVERTAP_ID, CleverTapHelper.getInstance().getCleverTapId());
                    requestJson.put(ApiConstants.KEY_APP_TYPE,"3");
                    requestJson.put(ApiConstants.KEY_VERSION_CODE,489);
                    requestJson.put("v","7.5.0");
                    requestJson.put("D","A");
                    Logger3.debug(TAG,"Request:- "+requestJson);
                    // The request JSON is nested as a JSONObject value under "Request" and is not
                    // encrypted, unlike case 101 of getParams.
                    params.put("Request",requestJson);
                }
                catch (Exception e)
                {
                    Logger3.logException(e);
                }
                break;
            }
        }

        try
        {
            params.put(ApiConstants.KEY_VERSION_NAME,"7.5.0");
            params.put(ApiConstants.KEY_VERSION_CODE,489);
            params.put("D","A");
            params.put(ApiConstants.KEY_APP_TYPE,"3");
        }
        catch (Exception e) {
            Logger3.logException(e);
        }

        Logger3.debug(TAG,"Request:- "+params);

        return params;
    }
}
