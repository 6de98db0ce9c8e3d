/*
 * Sorts bank logo entries by full bank name, ignoring case by upper-casing both names under US
 * locale rules.
 */
package unnamed

import java.util.Locale

class BankNameComparator : Comparator<BankLogoModel> {
    override fun compare(s1: BankLogoModel, s2: BankLogoModel): Int {
        val fmt1 = s1.getBankName()!!.uppercase(Locale.US)
        val fmt2 = s2.getBankName()!!.uppercase(Locale.US)
        return fmt1.compareTo(fmt2)
    }
}
