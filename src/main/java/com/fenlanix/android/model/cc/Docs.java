/*
 * Serializable Gson model whose data object holds one integer, doc_set; a missing key leaves it at
 * the int default of 0.
 */
package com.fenlanix.android.model.cc;

import com.fenlanix.android.model.BaseResponse;

import java.io.Serializable;

public class Docs extends BaseResponse implements Serializable {

    public DocsData data;

    public DocsData getData() {
        return data;
    }

    public void setData(DocsData data) {
        this.data = data;
    }

    public class DocsData implements Serializable {
        public int doc_set;
    }
}
