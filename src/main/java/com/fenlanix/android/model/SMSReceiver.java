/*
 * Broadcast receiver that acts only when PrefsUtil reports a logged-in user. It turns each PDU in
 * the incoming intent into an SmsMessage and logs that message's sender address. Any exception
 * while reading the PDUs is caught and logged instead of propagating.
 */
package com.fenlanix.android.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.telephony.SmsMessage;

import unnamed.Logger3;
import unnamed.PrefsUtil;

public class SMSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // When no user is logged in, all parsing and logging is skipped.
        if (PrefsUtil.getInstance(context).isLoggedIn()) {
            BaseBundle extras = intent.getExtras();
            if (extras != null) {
                try {
                    // A missing "pdus" extra makes this loop throw NullPointerException, which the
                    // catch below handles.
                    for (Object pdu : (Object[]) extras.get("pdus")) {
                        SmsMessage createFromPdu = SmsMessage.createFromPdu((byte[]) pdu);
                        String displayOriginatingAddress = createFromPdu.getDisplayOriginatingAddress();
                        // The message body may carry one-time passwords, so it is not logged
                        Logger3.log("SMS Receiver", "Received SMS, Sender: " + displayOriginatingAddress);
                    }
                } catch (Exception e) {
                    // Only the exception message is logged, and that message may be null.
                    Logger3.log("SMSReceiver", "Exception: " + e.getMessage());
                }
            }
        }
    }
}
