package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * handled starts false, and nothing in this class sets it. parseJson does nothing unless a
 * subclass overrides it.
 */
public abstract class JsonHandler {

    public boolean handled = false;

    /**
     * Handles a chunk of JSON data; does nothing by default.
     */
    public void parseJson(JSONObject jsonChunk, String label, Context ct) {

    }

}
