/*
 * Holds the industry options as a list of BusinessOption entries.
 */
package com.fenlanix.android.pqJourney.Model;

import java.util.ArrayList;

import unnamed.BusinessOption;

public class IndustryResponseData {
    public ArrayList<BusinessOption> industry;
}
