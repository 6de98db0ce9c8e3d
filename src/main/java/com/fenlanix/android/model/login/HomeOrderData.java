/*
 * Holds a single public homeOrder String with no accessors.
 */
package com.fenlanix.android.model.login;

public class HomeOrderData {

    public String homeOrder;

}
