/*
 * One bank entry with a code, a name and an int image field; the getters and setters cover only
 * the code and name.
 */
package com.fenlanix.android.creditVidya.model;

import java.io.Serializable;

public class BankModel implements Serializable {
    public String BankCode;
    public String BankName;
    public int bankImage;

    public String getBankCode() {
        return BankCode;
    }

    public void setBankCode(String bankCode) {
        BankCode = bankCode;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }
}
