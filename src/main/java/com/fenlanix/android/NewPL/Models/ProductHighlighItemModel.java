/*
 * Mutable pair of an image URL and description text for one highlight item. Both fields are
 * private and are set and read only through the getters and setters.
 */
package com.fenlanix.android.NewPL.Models;

public class ProductHighlighItemModel {

    private String itemImageUrl;
    private String itemDescText;

    public String getItemDescText() {
        return itemDescText;
    }

    public String getItemImageUrl() {
        return itemImageUrl;
    }

    public void setItemDescText(String itemDescText) {
        this.itemDescText = itemDescText;
    }

    public void setItemImageUrl(String itemImageUrl) {
        this.itemImageUrl = itemImageUrl;
    }
}
