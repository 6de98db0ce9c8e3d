package com.fenlanix.android.base;

import android.os.Bundle;

import com.fenlanix.android.model.BaseResponse;

/**
 * Implemented by the activities that host the step fragments: a fragment reports the step it
 * finished (its form id), the outcome, the response it got and any extra data for the next step.
 */
public interface FragCallBackInterface {
    void onFormComplete(int formId, String status, BaseResponse response, Bundle data);
}
