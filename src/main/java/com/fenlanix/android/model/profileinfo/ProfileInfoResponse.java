/*
 * Adds a profile payload to the base response; getData returns null until setData or another
 * assignment supplies one.
 */
package com.fenlanix.android.model.profileinfo;

import com.fenlanix.android.model.BaseResponse;

public class ProfileInfoResponse extends BaseResponse {

    private ProfileInfoData data;

    public ProfileInfoData getData() {
        return data;
    }

    public void setData(ProfileInfoData data) {
        this.data = data;
    }
}
