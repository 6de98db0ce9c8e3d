/*
 * Buckets AccountDetails into ten lists: an active and a closed list for each of the prefixes pl,
 * car, cc, hl and other. Each list is created with the object and held in a final field, so a
 * getter hands out the same live list every time and no list is ever null. There are no setters or
 * add methods, so callers sort accounts into buckets and fill or clear the returned lists in
 * place.
 */
package com.fenlanix.android.NewCR.DataClass;

import java.util.ArrayList;

public class AllAccountDetails {
    private final ArrayList<AccountDetails> plActiveAccount =new ArrayList<>();
    private final ArrayList<AccountDetails> plClosedAccount =new ArrayList<>();

    private final ArrayList<AccountDetails> carActiveAccount =new ArrayList<>();
    private final ArrayList<AccountDetails> carClosedAccount =new ArrayList<>();

    private final ArrayList<AccountDetails> ccActiveAccount =new ArrayList<>();
    private final ArrayList<AccountDetails> ccClosedAccount =new ArrayList<>();

    private final ArrayList<AccountDetails> hlActiveAccount =new ArrayList<>();
    private final ArrayList<AccountDetails> hlClosedAccount =new ArrayList<>();

    private final ArrayList<AccountDetails> otherActiveAccount =new ArrayList<>();
    private final ArrayList<AccountDetails> otherClosedAccount =new ArrayList<>();

    /**
     * AllAccountDetails_Factory calls this empty constructor. Field initialisers run before its
     * body, so all ten lists exist once it returns.
     */
    public AllAccountDetails() {
    }

    public ArrayList<AccountDetails> getCarActiveAccount() {
        return carActiveAccount;
    }

    public ArrayList<AccountDetails> getCarClosedAccount() {
        return carClosedAccount;
    }

    public ArrayList<AccountDetails> getCcActiveAccount() {
        return ccActiveAccount;
    }

    public ArrayList<AccountDetails> getCcClosedAccount() {
        return ccClosedAccount;
    }

    public ArrayList<AccountDetails> getHlActiveAccount() {
        return hlActiveAccount;
    }

    public ArrayList<AccountDetails> getHlClosedAccount() {
        return hlClosedAccount;
    }

    public ArrayList<AccountDetails> getOtherActiveAccount() {
        return otherActiveAccount;
    }

    public ArrayList<AccountDetails> getOtherClosedAccount() {
        return otherClosedAccount;
    }

    public ArrayList<AccountDetails> getPlActiveAccount() {
        return plActiveAccount;
    }

    public ArrayList<AccountDetails> getPlClosedAccount() {
        return plClosedAccount;
    }
}
