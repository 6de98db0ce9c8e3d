package com.fenlanix.android.model;

/**
 * One employer suggestion of the company search.
 */
public class CompanyName {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
