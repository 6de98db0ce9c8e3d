/*
 * One card entry, with its name and type read as public fields.
 */
package com.fenlanix.android.OldCC.model.trackapplication;

public class HelpDeskCards  {
    public String card_name;
    public String card_type;
}
