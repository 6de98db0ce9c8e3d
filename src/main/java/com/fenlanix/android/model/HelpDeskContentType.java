/*
 * Serializable pair of a content type id and name. HelpDeskData keeps a field with the same name,
 * helpDeskTypeId, and returns it from getLevel_type.
 */
package com.fenlanix.android.model;

import java.io.Serializable;

public class HelpDeskContentType implements Serializable {
    public int getId() {
        return this.helpDeskTypeId;
    }

    public String getName() {
        return this.helpdeskTypeName;
    }

    public void setId(int helpDeskTypeId) {
        this.helpDeskTypeId = helpDeskTypeId;
    }

    public void setName(String helpdeskTypeName) {
        this.helpdeskTypeName = helpdeskTypeName;
    }

    int helpDeskTypeId;
    String helpdeskTypeName;
}
