/*
 * Mutable holder pairing a show-existing-card flag with a hint string.
 */
package com.fenlanix.android.ccStepper.Model;

public class ExistingCardSelectionChangeModel {
    public boolean showExisting;
    public String hint;
}
