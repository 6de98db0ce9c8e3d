/*
 * Response wrapper exposing a list of pickup time slot strings through getData, while the data
 * field itself stays package-private.
 */
package com.fenlanix.android.plStepper.responseModel;

import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

public class DocScheduleTimeSlotResponse extends BaseResponse {

    TimeSlotData data;

    public TimeSlotData getData() {
        return data;
    }

    public class TimeSlotData {
        public ArrayList<String> pickupTimeSlot;
    }
}
