/*
 * Adds a list of BlogData to the fields inherited from BaseResponse. The list is read and replaced
 * through a getter and a setter.
 */
package com.fenlanix.android.HomeRevamp;

import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.blogs.BlogData;

import java.util.ArrayList;

public class BlogsResponse extends BaseResponse {
    public ArrayList<BlogData> getData() {
        return data;
    }

    public void setData(ArrayList<BlogData> data) {
        this.data = data;
    }

    public BlogsResponse() {
    }

    private ArrayList<BlogData> data;
}
