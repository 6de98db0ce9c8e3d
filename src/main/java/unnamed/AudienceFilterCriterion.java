package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.measurement.zzeq;
import com.google.android.gms.internal.measurement.zzex;
import com.google.android.gms.measurement.internal.zzeo;
import com.google.android.gms.measurement.internal.zzlb;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Base for audience filter criteria, with static helpers that compare values against string and
 * numeric filters. The helpers return null rather than false when a filter is incomplete or
 * malformed, so "no match" and "no answer" stay distinct.
 */
public abstract class AudienceFilterCriterion {
    public final String filterName;

    public final int filterType;

    public  Boolean cachedResult;

    public  Boolean cachedNegatedResult;

    public  Long minValue;
    public  Long maxValue;

    public AudienceFilterCriterion(String filterName, int filterType) {
        this.filterName = filterName;
        this.filterType = filterType;
    }

    public abstract boolean requiresValue();

    public abstract boolean isNegated();


    /**
     * Compares a string value using the given match type.
     *
     * @param value         The string value to compare.
     * @param matchType     The match type of the filter.
     * @param caseSensitive True if the comparison is case sensitive, false otherwise.
     * @param matchValue    The string to match with.
     * @param entireValues  The list of strings to match with for a list match.
     * @param substringList The regular expression to match with for a regex match.
     * @param logger        A logger for an invalid regular expression, may be null.
     * @return Returns true if the values match, false if they don't, or null if there's an error when
     *     comparing.
     */
    public static Boolean matchString(
            String value,
            int matchType,
            boolean caseSensitive,
            String matchValue,
            List<String> entireValues,
            String substringList,
            zzeo logger) {
        // Type 7 needs a non-empty list. Every other type needs matchValue, including the regex
        // type, which actually reads substringList.
        if (matchType == 7) {
            if (entireValues == null || entireValues.isEmpty()) {
                return null;
            }
        } else {
            if (matchValue == null) {
                return null;
            }
        }
        // Case-insensitive checks upper-case the value with the English locale to match the filter
        // strings upper-cased by the caller. The regex type 2 keeps its case and relies on the
        // CASE_INSENSITIVE flag instead.
        if (!caseSensitive && matchType != 2) {
            value = value.toUpperCase(Locale.ENGLISH);
        }

        // Labels are the match type minus one: case 1 is regex type 2, case 2 is type 3, and so
        // on. Unknown types fall through to null.
        switch (matchType - 1) {
            case 2:
                return value.startsWith(matchValue);
            case 3:
                return value.endsWith(matchValue);
            case 4:
                return value.contains(matchValue);
            case 5:
                return value.equals(matchValue);
            case 6:
                if (entireValues == null) {
                    return null;
                }
                return entireValues.contains(value);
            case 1:
                if (substringList == null) {
                    return null;
                }
                try {
                    // UNICODE_CASE extends case-insensitive matching to non-ASCII letters.
                    int flags = caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
                    // matches() requires the whole value to match, not just a substring.
                    return Pattern.compile(substringList, flags).matcher(value).matches();
                } catch (PatternSyntaxException e) {
                    if (logger != null) {
                        logger
                                .zzk()
                                .zzb("Invalid regular expression in REGEXP audience filter. expression", substringList);
                    }
                    // An invalid expression gives null, not false, after an optional log entry.
                    return null;
                }
        }

        return null;
    }

    /**
     * Compares a number to a numeric filter.
     *
     * @param value The number to compare.
     * @param comparison The numeric filter to compare with.
     * @param epsilon The tolerance for an equality comparison, 0 for an exact one.
     * @return Returns true if the values match, false if they don't, or null if there's an error when
     *     comparing.
     */
    @VisibleForTesting
    public static Boolean matchNumber(BigDecimal value, zzeq comparison, double epsilon) {
        Preconditions.checkNotNull(comparison);

        // Filters where zzg() is false or zzm() is 1 are not evaluated and give null.
        if (comparison.zzg()
                && comparison.zzm() != 1) {

            if (comparison.zzm() == 5) {
                if (!comparison.zzk() || !comparison.zzj()) {
                    return null;
                }
            } else {
                if (!comparison.zzh()) {
                    return null;
                }
            }

            int comparisonType = comparison.zzm();

            BigDecimal bigDecimalToCompare = null;
            BigDecimal todecimalBetweenComparison = null;
            BigDecimal todecimalBetweenComparison1 = null;
            // A range comparison needs a lower and an upper bound.
            if (comparison.zzm() == 5) {
                // Bound strings must pass zzlb.zzx and parse as BigDecimal. Otherwise the result
                // is null.
                if (!zzlb.zzx(comparison.zze()) ||
                        !zzlb.zzx(comparison.zzd())) {
                    return null;
                }
                try {
                    todecimalBetweenComparison1 = new BigDecimal(comparison.zze());
                    todecimalBetweenComparison = new BigDecimal(comparison.zzd());
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                if (!zzlb.zzx(comparison.zzc())) {
                    return null;
                }
                try {
                    bigDecimalToCompare = new BigDecimal(comparison.zzc());
                } catch (NumberFormatException e) {
                    return null;
                }
            }

            if (comparisonType == 5) {
                if (todecimalBetweenComparison1 == null) {
                    return null;
                }
            } else {
                if (bigDecimalToCompare == null) {
                    return null;
                }
            }

            // Labels are zzm() minus one: 1 is less-than, 2 is greater-than, 3 is equality and 4
            // is an inclusive range.
            switch (comparisonType - 1) {
                case 1:
                    if (bigDecimalToCompare != null) {
                        return value.compareTo(bigDecimalToCompare) < 0;
                    }
                    break;
                case 2:
                    if (bigDecimalToCompare != null) {
                        return value.compareTo(bigDecimalToCompare) > 0;
                    }
                    break;
                case 3:
                    if (bigDecimalToCompare == null) {
                        return null;
                    }
                    if (epsilon != 0) {
                        BigDecimal epsilonValue = new BigDecimal(epsilon);
                        // Accepts values strictly within twice epsilon of the target, e.g. target
                        // 10 with epsilon 0.5 accepts 9 < value < 11.
                        return value.compareTo(bigDecimalToCompare.subtract(epsilonValue.multiply(new BigDecimal(2)))) > 0
                                && value.compareTo(bigDecimalToCompare.add(epsilonValue.multiply(new BigDecimal(2)))) < 0;
                    } else {
                        return value.compareTo(bigDecimalToCompare) == 0;
                    }
                case 4:
                    if (todecimalBetweenComparison1 != null) {
                        // zze() is the lower and zzd() the upper bound, both inclusive. If the
                        // lower bound exceeds the upper, nothing matches.
                        return value.compareTo(todecimalBetweenComparison1) >= 0 &&
                                value.compareTo(todecimalBetweenComparison) <= 0;
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Evaluates a string filter against a string value.
     *
     * @param stringValue The value to test against the given filter.
     * @param filter The filter containing all the parameters to evaluate the string.
     * @param logger A logger to use for error logging if needed.
     * @return Returns true if the string value and filter match, false if they don't, or null if
     *     there's an error when comparing.
     */
    @VisibleForTesting
    public static Boolean evaluateStringFilter(
            String stringValue, zzex filter, zzeo logger) {
        Preconditions.checkNotNull(filter);

        // A missing value gives null, not false.
        if (stringValue == null) {
            return null;
        }

        if (filter.zzi()
                && filter.zzj() != 1) {

            if (filter.zzj() == 7) {
                // A list match without values is incomplete
                if (filter.zza() == 0) {
                    return null;
                }
            } else {
                if (!filter.zzh()) {
                    return null;
                }
            }

            int matchType = filter.zzj();
            boolean caseSensitive = filter.zzf();
            // Upper-cased once here for case-insensitive types. The regex type 2 keeps the
            // original case, and list type 7 uses matchValues instead.
            String matchString =
                    caseSensitive || matchType == 2 || matchType == 7
                            ? filter.zzd()
                            : filter.zzd().toUpperCase(Locale.ENGLISH);

            List<String> matchValues = null;
            // Values are read only when zza() is non-zero. Case-insensitive filters get a new
            // read-only upper-cased copy.
            if(filter.zza() == 0)
                matchValues = null;
            else
            {
                matchValues = filter.zze();
                if (!caseSensitive) {
                    List<String> temp_upper_match_values;
                    temp_upper_match_values = new ArrayList<>(matchValues.size());
                    for (String matchValue : matchValues) {
                        temp_upper_match_values.add(matchValue.toUpperCase(Locale.ENGLISH));
                    }
                    matchValues = Collections.unmodifiableList(temp_upper_match_values);
                }
            }
            // Only the regex type receives a pattern, and it is the unmodified filter string.
            String substringMatch =
                    matchType == 2
                            ? matchString
                            : null;

            return matchString(
                    stringValue, matchType, caseSensitive, matchString, matchValues, substringMatch, logger);
        }
        return null;
    }

    public abstract int getFilterType();


    /**
     * Compares a double value to a numeric filter, using the value's ulp as tolerance.
     *
     * @param value The double value from a property-value filter.
     * @param comparison The numeric filter that specifies the value requirements to be met.
     * @return Returns true if the values match, false if they don't, or null if there's an error when
     *     comparing.
     */
    public static Boolean matchDouble(double value, zzeq comparison) {
        try {
            // new BigDecimal(double) keeps the exact binary value, and the ulp tolerance absorbs
            // that rounding, so 0.1 equals a filter of "0.1". NaN or infinity throws and gives
            // null.
            return matchNumber(new BigDecimal(value), comparison, Math.ulp(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Compares a long value to a numeric filter.
     *
     * @param value The long value from a property-value filter.
     * @param comparison The numeric filter that specifies the value requirements to be met.
     * @return Returns true if the values match, false if they don't, or null if there's an error when
     *     comparing.
     */
    public static Boolean matchLong(long value, zzeq comparison) {
        try {
            // Longs convert exactly, so equality is exact.
            return matchNumber(new BigDecimal(value), comparison, 0);

        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Compares a numeric string to a numeric filter.
     *
     * @param value The numeric string from a property-value filter.
     * @param comparison The numeric filter that specifies the value requirements to be met.
     * @return Returns true if the values match, false if they don't, or null if there's an error when
     *     comparing.
     */
    public static Boolean matchNumericString(String value, zzeq comparison) {
        // The string must pass zzlb.zzx before it is parsed.
        if (!zzlb.zzx(value)) {
            return null;
        }
        try {
            return matchNumber(new BigDecimal(value), comparison, 0.0D);

        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Applies the negation flag to the result boolean and returns the result.
     *
     * @param result The result of a filter to be negated. It can be null.
     * @param negation A boolean value to apply the negation flag to the given result boolean.
     * @return Returns the negated value of the result.
     */
    @VisibleForTesting
    public static Boolean applyNegation(Boolean result, boolean negation) {
        if (result == null) {
            return null;
        }
        // Null stays null, so negation never turns an unknown result into a match. For example,
        // true with negation gives false.
        return result.booleanValue() != negation;
    }

}
