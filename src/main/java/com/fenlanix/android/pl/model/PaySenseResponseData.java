/*
 * Data object for one PaySense check result, filled by Gson. Five fields are private with
 * accessors, except perfios_url, which has none. Three are public and read directly: max_limit,
 * message and the is_declined flag.
 */
package com.fenlanix.android.pl.model;

public class PaySenseResponseData {

    private String surrogate;
    private String uuid;
    private String providerid;
    private String credit_limit;
    private String perfios_url;
    public String max_limit;
    public String message;
    /**
     * A primitive boolean, so it stays false when the key is absent from the JSON.
     */
    public boolean is_declined;

    public String getCredit_limit() {
        return credit_limit;
    }

    public void setCredit_limit(String credit_limit) {
        this.credit_limit = credit_limit;
    }

    public String getProviderid() {
        return providerid;
    }

    public void setProviderid(String providerid) {
        this.providerid = providerid;
    }

    public String getSurrogate() {
        return surrogate;
    }

    public void setSurrogate(String surrogate) {
        this.surrogate = surrogate;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
