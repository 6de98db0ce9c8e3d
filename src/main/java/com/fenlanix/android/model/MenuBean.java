package com.fenlanix.android.model;

/**
 * One entry of the side menu: its id, title and icon; a header entry has no icon and only groups
 * the entries below it.
 */
public class MenuBean {

    private final int id;
    private final String title;
    private final int icon;
    private final boolean header;

    public MenuBean(int id, String title, int icon, boolean header) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.header = header;
    }
}
