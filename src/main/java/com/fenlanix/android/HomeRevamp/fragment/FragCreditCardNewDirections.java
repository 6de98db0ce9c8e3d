package com.fenlanix.android.HomeRevamp.fragment;

import com.fenlanix.android.R;

import unnamed.ActionOnly;
import unnamed.NavigationAction;

/**
 * Navigation actions between card selection and the PAN form, one for each direction.
 */
public class FragCreditCardNewDirections {
    private FragCreditCardNewDirections() {
    }

    public static NavigationAction actionCardSelectionToCCPanFormFrag() {
        return new ActionOnly(R.id.action_cardSelection_to_CCPanFormFrag);
    }

    public static NavigationAction actionCcPanFormToCcCardSelection() {
        return new ActionOnly(R.id.action_ccPanForm_to_ccCardSelection);
    }
}
