/*
 * Groups personal loan feature lists under four headings, each a list of PLFeatureItem name and
 * image pairs. Gson's SerializedName lets each list be read from either a camelCase or a
 * capitalised key, while output always uses the camelCase value name. Getters and setters pass the
 * list reference straight through without copying, so changes to a returned list show up here. A
 * heading absent from the input stays null.
 */
package com.fenlanix.android.model.creditscoreapplication.plnewhomepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PLFeature implements Serializable {

    /**
     * Example: input keyed either noCollateral or NoCollateral fills this field.
     */
    @SerializedName(value = "noCollateral", alternate = {"NoCollateral"})
    public ArrayList<PLFeatureItem> noCollateral;

    @SerializedName(value = "noUsageRestriction", alternate = {"NoUsageRestriction"})
    public ArrayList<PLFeatureItem> noUsageRestriction;

    @SerializedName(value = "repaymentFlexibility", alternate = {"RepaymentFlexibility"})
    public ArrayList<PLFeatureItem> repaymentFlexibility;

    @SerializedName(value = "taxBenefits", alternate = {"TaxBenefits"})
    public ArrayList<PLFeatureItem> taxBenefits;

    public ArrayList<PLFeatureItem> getNoCollateral() {
        return noCollateral;
    }

    public ArrayList<PLFeatureItem> getNoUsageRestriction() {
        return noUsageRestriction;
    }

    public ArrayList<PLFeatureItem> getRepaymentFlexibility() {
        return repaymentFlexibility;
    }

    public ArrayList<PLFeatureItem> getTaxBenefits() {
        return taxBenefits;
    }

    public void setNoCollateral(ArrayList<PLFeatureItem> noCollateral) {
        this.noCollateral = noCollateral;
    }

    public void setNoUsageRestriction(ArrayList<PLFeatureItem> noUsageRestriction) {
        this.noUsageRestriction = noUsageRestriction;
    }

    public void setRepaymentFlexibility(ArrayList<PLFeatureItem> repaymentFlexibility) {
        this.repaymentFlexibility = repaymentFlexibility;
    }

    public void setTaxBenefits(ArrayList<PLFeatureItem> taxBenefits) {
        this.taxBenefits = taxBenefits;
    }
}
