/*
 * End-icon delegate for a TextInputLayout that passes 0 to its parent; clearing removes the end
 * icon's click listener, drawable and content description.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public class ClearEndIconDelegate extends EndIconModeDelegate {
    public ClearEndIconDelegate(TextInputLayout textInputLayout) {
        super(textInputLayout, 0);
    }

    @Override
    public void clearEndIcon() {
        textInputLayout.setEndIconOnClickListener(null);
        textInputLayout.setEndIconDrawable(null);
        textInputLayout.setEndIconContentDescription(null);
    }
}
