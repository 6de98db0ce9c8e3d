/*
 * Serializable holder for a list of LoanBreakDownData EMI breakdown rows.
 */
package com.fenlanix.android.pqJourney.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class EmiBreakDownData implements Serializable {
    public ArrayList<LoanBreakDownData> listEmiBreakdown;
}
