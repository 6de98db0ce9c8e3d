/*
 * Serializable help-desk category with an id, name, order and code. The accessors use snake_case
 * names such as getCat_order that differ from the fields they read.
 */
package com.fenlanix.android.model;

import java.io.Serializable;

public class HelpDeskCategory implements Serializable {
    public int getId() {
        return this.categoryId;
    }

    public String getName() {
        return this.categoryName;
    }

    public int getCat_order() {
        return this.categoryOrder;
    }

    public String getCat_code_name() {
        return this.categoryCode;
    }

    public void setId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCat_order(int categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    public void setCat_code_name(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * Package-private, so code in this package can set these fields directly without the setters;
     * the int fields default to 0.
     */
    int categoryId;
    String categoryName;
    int categoryOrder;
    String categoryCode;
}
