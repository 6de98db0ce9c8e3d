/*
 * Serializable holder for one blog entry's text, image and web view fields, all kept as plain
 * strings.
 */
package com.fenlanix.android.model.blogs;

import java.io.Serializable;

public class BlogData implements Serializable {
    public String blog_id;
    public String title;
    public String thumbImg;
    public String desc;
    public String webviewUrl;
    public String timeOld;
}
