/*
 * Serializable record of one help-desk entry. It holds int ids for the entry itself, its category,
 * group, parent, type and action type, plus its level, order and an active flag, along with
 * content, action message and widget strings. Each getter and setter pair reads or writes one
 * public field under a different snake_case name. categoryId and helpDeskTypeId share their field
 * names with HelpDeskCategory and HelpDeskContentType.
 */
package com.fenlanix.android.model;

import java.io.Serializable;

public class HelpDeskData implements Serializable {
    public int getId() {
        return this.helpDeskId;
    }

    public int getCategory_id() {
        return this.categoryId;
    }

    public int getGroup_id() {
        return this.groupID;
    }

    /**
     * Returns helpDeskParentId; like every int field here, it reads 0 when never set.
     */
    public int getLevel_parent_id() {
        return this.helpDeskParentId;
    }

    /**
     * The names do not line up: getLevel_type returns helpDeskTypeId, while getLevel_action_type
     * returns helpDeskactionTypeId.
     */
    public int getLevel_type() {
        return this.helpDeskTypeId;
    }

    public String getLevel_content() {
        return this.helpDeskContent;
    }

    public String getLevel_action_message() {
        return this.helpDeskActionMessage;
    }

    public String getLevel_query_widgets() {
        return this.helpDeskWidgets;
    }

    public int getLevel_action_type() {
        return this.helpDeskactionTypeId;
    }

    public int getContent_level() {
        return this.helpDesklevel;
    }

    public int getLevel_content_order() {
        return this.helpDesklevelOrder;
    }

    /**
     * The active flag is an int rather than a boolean, so callers compare it against a number; it
     * reads 0 until set.
     */
    public int getIs_active() {
        return this.isActive;
    }

    public void setId(int helpDeskId) {
        this.helpDeskId = helpDeskId;
    }

    public void setCategory_id(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setGroup_id(int groupID) {
        this.groupID = groupID;
    }

    public void setLevel_parent_id(int helpDeskParentId) {
        this.helpDeskParentId = helpDeskParentId;
    }

    public void setLevel_type(int helpDeskTypeId) {
        this.helpDeskTypeId = helpDeskTypeId;
    }

    public void setLevel_content(String helpDeskContent) {
        this.helpDeskContent = helpDeskContent;
    }

    public void setLevel_action_message(String helpDeskActionMessage) {
        this.helpDeskActionMessage = helpDeskActionMessage;
    }

    public void setLevel_query_widgets(String helpDeskWidgets) {
        this.helpDeskWidgets = helpDeskWidgets;
    }

    public void setLevel_action_type(int helpDeskactionTypeId) {
        this.helpDeskactionTypeId = helpDeskactionTypeId;
    }

    public void setContent_level(int helpDesklevel) {
        this.helpDesklevel = helpDesklevel;
    }

    public void setLevel_content_order(int helpDesklevelOrder) {
        this.helpDesklevelOrder = helpDesklevelOrder;
    }

    public void setIs_active(int isActive) {
        this.isActive = isActive;
    }

    /**
     * Public fields, so code anywhere can change them without the setters; the getters add no
     * checks.
     */
    public int helpDeskId;
    public int categoryId;
    public int groupID;
    public int helpDeskParentId;
    public int helpDeskTypeId;
    public String helpDeskContent;
    public String helpDeskActionMessage;
    public String helpDeskWidgets;
    public int helpDeskactionTypeId;
    public int helpDesklevel;
    public int helpDesklevelOrder;
    public int isActive;
}
