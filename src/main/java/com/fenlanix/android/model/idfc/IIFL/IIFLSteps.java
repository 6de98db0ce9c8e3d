/*
 * Describes one step with six string fields (module, sts, priority, loadUrl, cibiluser_type,
 * callbackUrl), each with its own getter and setter. IIFLEligibleDetails keeps lists of these
 * objects.
 */
package com.fenlanix.android.model.idfc.IIFL;

public class IIFLSteps {
    /**
     * Every field starts as null and is returned exactly as stored, so callers must handle null
     * themselves.
     */
    private String module, sts, priority, loadUrl, cibiluser_type, callbackUrl;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    /**
     * Priority is a string, so sorting steps on it compares text unless it is parsed first: as
     * text "10" comes before "2".
     */
    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * loadUrl and callbackUrl are plain strings with no check on their format.
     */
    public String getLoadUrl() {
        return loadUrl;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public String getCibiluser_type() {
        return cibiluser_type;
    }

    public void setCibiluser_type(String cibiluser_type) {
        this.cibiluser_type = cibiluser_type;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
