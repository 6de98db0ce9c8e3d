/*
 * Holds one selectable reason; toString returns only reason_text, so displays show the text and
 * never the id.
 */
package com.fenlanix.android.model.reportissue;

public class Reason {

    public String reason_id;

    public String reason_text;

    public Reason(String reason_id, String reason_text) {
        this.reason_id = reason_id;
        this.reason_text = reason_text;
    }

    @Override
    public String toString() {
        return reason_text;
    }
}
