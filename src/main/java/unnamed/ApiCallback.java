package unnamed;

import com.fenlanix.android.model.BaseInfo;

import org.json.JSONObject;

/**
 * Result of a request sent through InboxFacade / ApiService: the decrypted JSON body on success,
 * the error info otherwise.
 */
public interface ApiCallback {
    void success(JSONObject response);

    void fail(BaseInfo errorInfo);
}
