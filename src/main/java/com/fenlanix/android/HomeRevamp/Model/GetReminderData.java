/*
 * Reminder record whose fields are all strings, and which can be serialized. Its natural ordering
 * sorts by days remaining, so sorting a list puts the nearest reminder first.
 */
package com.fenlanix.android.HomeRevamp.Model;

import java.io.Serializable;

import unnamed.AppUtils;

public class GetReminderData implements Serializable, Comparable<GetReminderData> {

    public String accountType;
    public String reminderType;
    public String emiamount;

    public String recentPaidAmt;

    public String emiDate;

    public String emiDateMonth;

    public String tvDayToGo;

    public String lenderName;

    public String accountNumber;

    public String isReminderActive;

    public String reminderId;

    public String isVerified;

    public String notifyBeforeDays;

    public String emiPaid;

    public String beneficiaryId;

    /**
     * Both tvDayToGo values pass through parseIntSafeAlt and are compared as ints. So "3" sorts
     * before "12", whereas plain string comparison would put "12" first.
     */
    @Override
    public int compareTo(GetReminderData getReminderData) {
        int daysLeft = AppUtils.parseIntSafeAlt(tvDayToGo);
        int daysLeft1 = AppUtils.parseIntSafeAlt(getReminderData.tvDayToGo);

        return ((Integer) (daysLeft)).compareTo(daysLeft1);
    }
}
