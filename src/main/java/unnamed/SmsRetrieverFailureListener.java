/*
 * Logs an SMS retriever start failure as an error; String.valueOf turns a null exception message
 * into the text "null" instead of throwing.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

public final class SmsRetrieverFailureListener
        implements OnFailureListener
{
    public SmsRetrieverFailureListener(final SmsRetrieverHelper helper) {

    }

    @Override
    public final void onFailure(Exception exc) {
        SmsRetrieverHelper.getLogger().e("SmsRetrieverClient failed to start: ".concat(String.valueOf(exc.getMessage())));
    }
}
