/*
 * Read-only holder for a link, a callback and a transaction id, plus a public status string. It
 * has no setters, so the private values can only be filled from outside by reflection-based code.
 */
package com.fenlanix.android.model.idfc.perfios;

public class PerfiosLink {
    private String perfios_link,
            perfios_callback,
            trans_id;
    /**
     * Public with no accessor, unlike the three private fields above.
     */
    public String perfiosStatus;

    /**
     * Getter names differ from the field names, so a mapper that works by field name matches
     * perfios_link, not perfiosLink.
     */
    public String getPerfiosLink() {
        return perfios_link;
    }

    public String getPerfiosCallback() {
        return perfios_callback;
    }

    public String getPerfiosTransId() {
        return trans_id;
    }
}
