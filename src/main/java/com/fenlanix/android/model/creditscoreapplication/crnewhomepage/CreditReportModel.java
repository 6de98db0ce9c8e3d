/*
 * Serializable summary of one credit report, holding account, bureau, date and status as public
 * strings.
 */
package com.fenlanix.android.model.creditscoreapplication.crnewhomepage;

import java.io.Serializable;

public class CreditReportModel implements Serializable {
    public String cc_account;
    public String bureau;
    public String report_date;
    public String report_status;
}
