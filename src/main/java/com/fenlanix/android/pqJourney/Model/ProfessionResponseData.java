/*
 * Holds the profession options as a list of BusinessOption entries.
 */
package com.fenlanix.android.pqJourney.Model;

import java.util.ArrayList;

import unnamed.BusinessOption;

public class ProfessionResponseData {
    public ArrayList<BusinessOption> Profession;
}
