/*
 * Wraps one FeedbackEntity as the data payload of a BaseResponse, read and replaced through a
 * plain getter and setter.
 */
package com.fenlanix.android.model.feedbackNew;

import com.fenlanix.android.model.BaseResponse;

public class FeedbackResponse extends BaseResponse {
    /**
     * Stays null until setData runs or something fills the field directly.
     */
    private FeedbackEntity data;

    public FeedbackEntity getData() {
        return data;
    }

    public void setData(FeedbackEntity data) {
        this.data = data;
    }
}
