/*
 * Common base for server responses: a tag, a BaseInfo and an isUpdating flag. Subclasses extend it
 * with their own data field.
 */
package com.fenlanix.android.model;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    private String tag;

    private BaseInfo info;

    /**
     * Public and false by default, unlike tag and info, which go through accessors.
     */
    public boolean isUpdating;

    public BaseInfo getInfo() {
        return info;
    }

    public String getTag() {
        return tag;
    }

    public void setInfo(BaseInfo info) {
        this.info = info;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
