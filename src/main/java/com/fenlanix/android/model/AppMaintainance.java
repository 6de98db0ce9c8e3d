/*
 * Serializable holder of a maintenance flag, false by default, and a login subscription key
 * string, both as public fields.
 */
package com.fenlanix.android.model;

import java.io.Serializable;

public class AppMaintainance implements Serializable {

    public boolean isUnderMaintainance;
    public String loginSubscriptionKey;

}
