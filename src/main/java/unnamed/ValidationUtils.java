/*
 * Regex checks for a PAN string, whose pattern can come from remote config, and for a six-digit
 * pincode.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {
    public static boolean isValidPan(String pan) {
        String panRegex = RemoteConfigManager.getInstance().getPanRegex();
        // The built-in pattern is used when the remote value is null or empty. CASE_INSENSITIVE
        // lets "abcpd1234e" pass the default pattern.
        Pattern patternPan = Pattern.compile(TextUtils.isEmpty(panRegex) ? "^[A-Z]{3}[P][A-Z]\\d{4}[A-Z]$" : panRegex, Pattern.CASE_INSENSITIVE);
        Matcher matcherPan = patternPan.matcher(pan);
        // find() accepts a match anywhere in the string, so only anchors in the pattern force a
        // whole-string match.
        return matcherPan.find();
    }

    public static boolean isValidPincode(String pincode) {
        Pattern patternPincode = Pattern.compile("^[1-9]\\d{5}$", Pattern.CASE_INSENSITIVE);
        Matcher matcherPincode = patternPincode.matcher(pincode);

        // Rejects codes ending in 000: "110000" fails, "110001" passes. A leading zero already
        // fails the first pattern.
        Pattern patternPincode000End = Pattern.compile(".000$", Pattern.CASE_INSENSITIVE);
        Matcher matcherPincode000End = patternPincode000End.matcher(pincode);
        return matcherPincode.find() && !matcherPincode000End.find();
    }
}
