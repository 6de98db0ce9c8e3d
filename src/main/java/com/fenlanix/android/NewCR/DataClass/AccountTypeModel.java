/*
 * Describes one account-type group: its name and type key, an active flag, three int values for
 * textColor, image and backgrount, and two lists that split that type's AccountDetails into active
 * and closed. Every accessor stores and returns references as given, so the lists are shared with
 * whoever set them.
 */
package com.fenlanix.android.NewCR.DataClass;

import java.util.ArrayList;

public class AccountTypeModel {
    private String accountTypeName;
    private boolean active;
    private String accountType;
    /**
     * textColor, image and backgrount are plain ints with no range check and default to 0 when
     * unset.
     */
    private int textColor;
    private int image;
    private int backgrount;

    /**
     * Unlike in AllAccountDetails, these lists are not created here, so getActiveAccount and
     * getClosedAccount return null until their setters run.
     */
    private ArrayList<AccountDetails> activeAccount;
    private ArrayList<AccountDetails> closedAccount;

    public String getAccountType() {
        return accountType;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public ArrayList<AccountDetails> getActiveAccount() {
        return activeAccount;
    }

    public int getBackgrount() {
        return backgrount;
    }

    public ArrayList<AccountDetails> getClosedAccount() {
        return closedAccount;
    }

    public int getImage() {
        return image;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isActive() {
        return active;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAccountTypeName(String accountTypeName) {
        this.accountTypeName = accountTypeName;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setActiveAccount(ArrayList<AccountDetails> activeAccount) {
        this.activeAccount = activeAccount;
    }

    public void setBackgrount(int backgrount) {
        this.backgrount = backgrount;
    }

    public void setClosedAccount(ArrayList<AccountDetails> closedAccount) {
        this.closedAccount = closedAccount;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
