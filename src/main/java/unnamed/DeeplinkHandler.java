package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Turns a deep link (the wzrk_dl extra and its parameters, or a redirection text) into the
 * intent of the screen it names: DeepLinkBuilder under the name the home, more and base screens
 * use.
 */
public class DeeplinkHandler extends DeepLinkBuilder {

    public DeeplinkHandler(Context context, Map<String, String> params) {
        super(context, params);
    }

    public DeeplinkHandler(Context context, Map<String, String> params, Activity homeActivity) {
        super(context, params, homeActivity);
    }

    public DeeplinkHandler(Context context, String redirection, Activity homeActivity) {
        super(context, redirection, homeActivity);
    }
}
