/*
 * Holds one API process log entry; LogDesc is a boolean, while every other field is a String.
 */
package com.fenlanix.android.plStepper.responseModel;

import java.io.Serializable;

public class CVApiProcesslDataModel implements Serializable {
    public String ApiName;
    public String LogOperationId;
    public boolean LogDesc;
    public String UpdatedDate;
    public String APIresult;
}
