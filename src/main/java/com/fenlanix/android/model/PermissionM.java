/*
 * Describes one permission with a request code, a permission string, a title, a description and a
 * note, all as public fields.
 */
package com.fenlanix.android.model;

public class PermissionM {
    public String permission;
    public String title;
    public String desc, note;
    public int code;

    /**
     * Takes code first, unlike the field order, so callers pass the int before the strings.
     */
    public PermissionM(int code, String permission, String title, String desc, String note) {
        this.permission = permission;
        this.code = code;
        this.title = title;
        this.desc = desc;
        this.note = note;
    }

}
