/*
 * Holds an error payload: transaction and document ids, an error code, and a nested last state
 * with its own code, screen, state code and message.
 */
package com.fenlanix.android.creditVidya.model;

public class DigioErrorResponse {

    public String txn_id;
    public String digio_doc_id;
    public String error_code;
    public LastStat last_state;

    public class LastStat {
        public String error_code;
        public String screen;
        public String state_code;
        public String message;
    }

}
