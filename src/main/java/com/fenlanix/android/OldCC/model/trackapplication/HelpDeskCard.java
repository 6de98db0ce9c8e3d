/*
 * Wraps a response whose data payload is a list of help desk cards, each with a name and a type.
 */
package com.fenlanix.android.OldCC.model.trackapplication;

import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

public class HelpDeskCard extends BaseResponse {
    public HelpDeskData data;

    public HelpDeskData getData() {
        return data;
    }

    public void setData(HelpDeskData data) {
        this.data = data;
    }

    public class  HelpDeskData{
        public ArrayList<HelpDeskCards> cards;
    }
}
