/*
 * Holds the reference relation options as a list of BusinessOption entries.
 */
package com.fenlanix.android.pqJourney.Model;

import java.util.ArrayList;

import unnamed.BusinessOption;

public class ReferenceRelationResponseData {
    public ArrayList<BusinessOption> Reference;
}
