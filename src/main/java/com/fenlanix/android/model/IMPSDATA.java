/*
 * Serializable record of a branch, IFSC code, MICR and error message, all held as public strings.
 */
package com.fenlanix.android.model;

import java.io.Serializable;

public class IMPSDATA implements Serializable {
    public String branch;
    public String ifscCode;
    public String micr;
    public String errorMessage;
}
