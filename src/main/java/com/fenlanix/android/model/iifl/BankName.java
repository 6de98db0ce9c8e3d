/*
 * Holds one bank name, read and written as getBankname and setBankname while the field itself is
 * named Bank_name.
 */
package com.fenlanix.android.model.iifl;

public class BankName {
    private String Bank_name;

    public String getBankname() {
        return Bank_name;
    }

    public void setBankname(String bankName) {
        this.Bank_name = bankName;
    }
}
