/*
 * Android input filter that lets an edit through only when the text it would produce parses as an
 * int no greater than maxValue.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxValueInputFilter implements InputFilter{

    public int maxValue;

    public MaxValueInputFilter(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {

            // Remove the string out of destination that is to be replaced
            String newVal = dest.toString().substring(0, dstart)
                    + dest.toString().substring(dend, dest.toString().length());

            // Add the new string in
            newVal = newVal.substring(0, dstart) + source.subSequence(start, end)
                    + newVal.substring(dstart, newVal.length());


            // Non-numeric or empty resulting text, such as after deleting everything, lands in the
            // catch; returning "" drops the edit, while null keeps it.
            int input = Integer.parseInt(newVal);
            if (input <= maxValue)
                return null;

        } catch (NumberFormatException nfe) { }

        return "";
    }
}
