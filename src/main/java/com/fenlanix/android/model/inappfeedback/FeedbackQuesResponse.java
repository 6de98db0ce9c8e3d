/*
 * Adds a list of feedback questions to BaseResponse; data is public, so it is reachable without
 * the accessors.
 */
package com.fenlanix.android.model.inappfeedback;

import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

public class FeedbackQuesResponse extends BaseResponse {
    public ArrayList <QuesList>data;
    public ArrayList<QuesList> getData() {
        return data;
    }

    public void setData(ArrayList<QuesList> data) {
        this.data = data;
    }
}
