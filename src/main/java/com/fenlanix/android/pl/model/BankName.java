/*
 * Plain holder of a bank id and bank name, exposed through getters only.
 */
package com.fenlanix.android.pl.model;

public class BankName {
    String bank_id;
    String bank_name;

    public String getBank_id() {
        return bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

}
