package com.fenlanix.android.baseutils.model;

/**
 * Content of one home product tile, read from the home content JSON: type, image, title,
 * subtitle, the deep link it opens and its id.
 */
public class ProductsBean {

    private String type;
    private String imageurl;
    private String title;
    private String subtitle;
    private String deeplink;
    private int id;

    public void settype(String type) {
        this.type = type;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setId(int id) {
        this.id = id;
    }
}
