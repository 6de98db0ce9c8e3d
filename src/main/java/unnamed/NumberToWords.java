/*
 * Spells out a non-negative int in English words, grouped in the Indian way. toDigitString turns
 * the number into digits, and toWords takes groups off the right end: two digits for units, one
 * for hundreds, then two each for thousand and lakh. Whatever remains at crore is spelled by a
 * recursive call. Each group goes through convertChunk, and its words are put in front of the text
 * built so far. Zero gives an empty string.
 */
package unnamed;

import android.text.TextUtils;

/* Spells out a number in English words using the Indian numbering system (thousand, lakh, crore). */
public class NumberToWords {
    public static final String[] ONES = {"", " One", " Two", " Three", " Four", " Five", " Six", " Seven", " Eight", " Nine"};
    /**
     * Indexed by tens digit minus 2, so 4 gives Forty.
     */
    public static final String[] TENS = {" Twenty", " Thirty", " Forty", " Fifty", " Sixty", " Seventy", " Eighty", " Ninety"};
    public static final String[] TEENS = {" Ten", " Eleven", " Twelve", " Thirteen", " Fourteen", " Fifteen", " Sixteen", " Seventeen", " Eighteen", " Nineteen"};
    /**
     * Indexed by the loop's place counter: 2 is hundreds, 3 thousand, 4 lakh and 5 crore. Places 0
     * and 1 add no scale word.
     */
    public static final String[] SCALE_NAMES = {"", "", " Hundred", " Thousand", " Lakh", " Crore"};

    // Converts a chunk of one or two digits into words.
    public static String convertChunk(String digits) {
        String words = "";
        for (int index = digits.length() - 1; index >= 0; index--) {
            int digit = digits.charAt(index) - '0';
            // Digits are read right to left, so the ones word is already there when the tens digit
            // is reached.
            if (index == 0 && digit > 1 && digits.length() > 1) {
                words = TENS[digit - 2] + words;
            } else if (index == 0 && digit == 1 && digits.length() == 2) {
                int value = 0;
                for (int position = 0; position < 2; position++) {
                    value = (value * 10) + (digits.charAt(position) - '0');
                }
                return TEENS[value - 10];
            } else if (digit > 0) {
                words = ONES[digit] + words;
            }
        }
        return words;
    }

    public static String toWords(int number) {
        String digits = toDigitString(number);
        String words = "";
        boolean hundredsDone = false;
        // Example 1005: place 1 takes "05" and gives Five; place 2 takes "0", which gives no words
        // and so no Hundred; place 3 takes "1". The result is "One Thousand Five".
        for (int place = 1; digits.length() > 0; place++) {
            if (place != 1) {
                if (place == 2) {
                    String chunk = digits.substring(digits.length() - 1);
                    digits = digits.substring(0, digits.length() - 1);
                    // The == test compares against the literal, and convertChunk returns that same
                    // literal when no digit added a word.
                    if (words.length() <= 0 || convertChunk(chunk) == "") {
                        if (convertChunk(chunk) != "") {
                            words = convertChunk(chunk) + SCALE_NAMES[place] + words;
                        }
                    } else {
                        words = convertChunk(chunk) + SCALE_NAMES[place] + " and" + words;
                    }
                    hundredsDone = true;
                } else if (place > 2) {
                    // Example 2147483647: after 47, 6, 83 and 74 are taken, "214" is left, so the
                    // result starts "Two Hundred and Fourteen Crore".
                    if (place == SCALE_NAMES.length - 1 && digits.length() > 2) {
                        words = " " + toWords(Integer.parseInt(digits)) + SCALE_NAMES[place] + words;
                        digits = "";
                    } else if (digits.length() >= 2) {
                        String chunk = digits.substring(digits.length() - 2);
                        digits = digits.substring(0, digits.length() - 2);
                        if (!hundredsDone && words.length() > 0) {
                            words = convertChunk(chunk) + SCALE_NAMES[place] + " and" + words;
                        } else if (convertChunk(chunk) != "") {
                            words = convertChunk(chunk) + SCALE_NAMES[place] + words;
                        }
                    } else if (digits.length() == 1) {
                        if (!hundredsDone && words.length() > 0) {
                            words = convertChunk(digits) + SCALE_NAMES[place] + " and" + words;
                        } else {
                            if (convertChunk(digits) != "") {
                                words = convertChunk(digits) + SCALE_NAMES[place] + words;
                            }
                            digits = "";
                        }
                    }
                }
            } else if (digits.length() >= 2) {
                String chunk = digits.substring(digits.length() - 2);
                digits = digits.substring(0, digits.length() - 2);
                words = convertChunk(chunk) + words;
            } else if (digits.length() == 1) {
                words = convertChunk(digits) + words;
                digits = "";
            }
        }
        return !TextUtils.isEmpty(words) ? words.trim() : words;
    }

    // Builds the decimal digits of the number; zero gives an empty string.
    public static String toDigitString(int number) {
        String digits = "";
        for (; number != 0; number /= 10) {
            digits = (char) (number % 10 + 48) + digits;
        }
        return digits;
    }
}
