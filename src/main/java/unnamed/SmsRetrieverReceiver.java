package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS User Consent broadcast (SMS_RETRIEVED) while the OTP screen waits: when an
 * SMS with the OTP has arrived, the listener gets the consent intent, which the screen launches
 * to ask the user to share that one message. A timeout or any other status is ignored.
 */
public class SmsRetrieverReceiver extends BroadcastReceiver {

    /** Gets the consent intent of a received SMS. */
    public interface Listener {
        void onSmsIntent(Intent consentIntent);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) {
            return;
        }
        Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
        if (consentIntent != null && listener != null) {
            listener.onSmsIntent(consentIntent);
        }
    }
}
