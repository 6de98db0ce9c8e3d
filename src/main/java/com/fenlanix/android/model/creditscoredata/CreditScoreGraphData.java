/*
 * Holds one named graph value with seven event lists of ScoreDescModel entries: cards and loans
 * started, closed or settled, and missed EMIs. Each list getter creates and stores an empty list
 * when its field is null, so callers can iterate or add without null checks, and items added
 * through a getter stay in the object. The setters store the given list reference directly.
 */
package com.fenlanix.android.model.creditscoredata;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditScoreGraphData implements Serializable {
    /**
     * value and keyName have no defaulting: value starts at 0 and keyName at null until they are
     * set.
     */
    private int value;
    private String keyName;
    private ArrayList<ScoreDescModel> creditCardStarted;
    private ArrayList<ScoreDescModel> creditCardClose;
    private ArrayList<ScoreDescModel> loanClosed;
    private ArrayList<ScoreDescModel> loanSettlement;
    private ArrayList<ScoreDescModel> creditCardSettlement;
    private ArrayList<ScoreDescModel> loanStarted;
    private ArrayList<ScoreDescModel> missedEMI;

    /**
     * Creates the list on first read, and a null passed to the setter is replaced by a fresh empty
     * list on the next read, so this getter and its six siblings never return null.
     */
    public ArrayList<ScoreDescModel> getCreditCardClose() {
        if (creditCardClose == null) {
            creditCardClose = new ArrayList<>();
        }
        return creditCardClose;
    }

    public ArrayList<ScoreDescModel> getCreditCardSettlement() {
        if (creditCardSettlement == null) {
            creditCardSettlement = new ArrayList<>();
        }
        return creditCardSettlement;
    }

    public ArrayList<ScoreDescModel> getCreditCardStarted() {
        if (creditCardStarted == null) {
            creditCardStarted = new ArrayList<>();
        }
        return creditCardStarted;
    }

    public String getKeyName() {
        return keyName;
    }

    public ArrayList<ScoreDescModel> getLoanClosed() {
        if (loanClosed == null) {
            loanClosed = new ArrayList<>();
        }
        return loanClosed;
    }

    public ArrayList<ScoreDescModel> getLoanSettlement() {
        if (loanSettlement == null) {
            loanSettlement = new ArrayList<>();
        }
        return loanSettlement;
    }

    public ArrayList<ScoreDescModel> getLoanStarted() {
        if (loanStarted == null) {
            loanStarted = new ArrayList<>();
        }
        return loanStarted;
    }

    public ArrayList<ScoreDescModel> getMissedEMI() {
        if (missedEMI == null) {
            missedEMI = new ArrayList<>();
        }
        return missedEMI;
    }

    public int getValue() {
        return value;
    }

    /**
     * Stores the caller's list itself, not a copy, so changes the caller later makes to that list
     * show up here too.
     */
    public void setCreditCardClose(ArrayList<ScoreDescModel> creditCardClose) {
        this.creditCardClose = creditCardClose;
    }

    public void setCreditCardSettlement(ArrayList<ScoreDescModel> creditCardSettlement) {
        this.creditCardSettlement = creditCardSettlement;
    }

    public void setCreditCardStarted(ArrayList<ScoreDescModel> creditCardStarted) {
        this.creditCardStarted = creditCardStarted;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setLoanClosed(ArrayList<ScoreDescModel> loanClosed) {
        this.loanClosed = loanClosed;
    }

    public void setLoanSettlement(ArrayList<ScoreDescModel> loanSettlement) {
        this.loanSettlement = loanSettlement;
    }

    public void setLoanStarted(ArrayList<ScoreDescModel> loanStarted) {
        this.loanStarted = loanStarted;
    }

    public void setMissedEMI(ArrayList<ScoreDescModel> missedEMI) {
        this.missedEMI = missedEMI;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
