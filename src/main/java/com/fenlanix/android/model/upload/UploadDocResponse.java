/*
 * Wraps an upload result whose data entry holds the stored file_name; both the wrapper and data
 * extend BaseResponse.
 */
package com.fenlanix.android.model.upload;

import com.fenlanix.android.model.BaseResponse;

import java.io.Serializable;

public class UploadDocResponse extends BaseResponse {

    public UploadDocobj data;

    public class UploadDocobj extends BaseResponse implements Serializable {

        public String file_name;
    }
}
