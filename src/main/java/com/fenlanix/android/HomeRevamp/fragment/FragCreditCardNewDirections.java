/*
 * Non-instantiable holder of two argument-free navigation direction factories, one for each way
 * between the card selection destination and the CC PAN form.
 */
package com.fenlanix.android.HomeRevamp.fragment;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class FragCreditCardNewDirections {
    private FragCreditCardNewDirections() {
    }

    public static NavDirections actionCardSelectionToCCPanFormFrag() {
        return new ActionOnlyNavDirections(R.id.action_cardSelection_to_CCPanFormFrag);
    }

    public static NavDirections actionCcPanFormToCcCardSelection() {
        return new ActionOnlyNavDirections(R.id.action_ccPanForm_to_ccCardSelection);
    }
}
