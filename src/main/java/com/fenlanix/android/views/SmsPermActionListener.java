package com.fenlanix.android.views;

import com.fenlanix.android.model.SmsData;

import java.util.ArrayList;

/**
 * Answers of the SMS-access prompt: the user allows or declines reading the inbox, and the
 * messages once they were read.
 */
public interface SmsPermActionListener {

    void onSmsFetched(ArrayList<SmsData> smsDataList);

    void onAccept();

    void onDecline();
}
