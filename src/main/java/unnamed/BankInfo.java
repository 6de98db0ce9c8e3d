/*
 * Looks up a drawable resource id for a free-text bank name in one of two static tables, one of
 * full-size icons and one of small icons. Each table is built on the first lookup that needs it
 * and then sorted by upper-cased name. findIcon and findSmallIcon scan their table in that sorted
 * order and return the icon of the first entry that matches, by name or by code, with both sides
 * compared in lower case. When nothing matches they return a default drawable. The tables are
 * shared by all callers, and each build call replaces its list. The two tables hold partly
 * different entries, so the full and small lookups can resolve the same input to different rows or
 * to a default.
 */
package unnamed;

import com.fenlanix.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * One table row holding a display name, a code used as a match token, and a drawable resource id;
 * the two build methods here create the instances.
 */
public class BankInfo implements Comparable {
    /**
     * Drawable resource id handed back by the lookups, which treat the value 0 as no match.
     */
    public int iconRes;
    /**
     * Lower-cased before matching, so its letter case does not matter; it matches when it occurs
     * anywhere inside the looked-up text.
     */
    public String code;
    /**
     * Serves as the display name, the sort key, and the text the input must be contained in.
     */
    public String name;
   /**
    * Null until buildBanks first runs; findIcon tests for null rather than keeping a separate
    * built flag.
    */
   public static  ArrayList<BankInfo> allBanks;
    /**
     * Same lifecycle as allBanks: filled by buildSmallBanks and read by findSmallIcon.
     */
    public static  ArrayList<BankInfo> allSmallBanks;

    /**
     * Compares names after upper-casing both, so "abc" and "ABD" compare as "ABC" against "ABD"
     * and give a negative result; the build methods sort with it, which fixes which entry the
     * first-match scans reach first.
     */
    public static Comparator<BankInfo> NAME_COMPARATOR = new Comparator<BankInfo>() {
        @Override
        public int compare(BankInfo lhs, BankInfo rhs) {
            return lhs.getName().toUpperCase().compareTo(rhs.getName().toUpperCase());
        }
    };

    /**
     * Stores the values as given with no null checks, so a row with a null name or code would
     * throw inside the lookups when the scan reaches it.
     */
    public BankInfo(String name, String code, int icon) {
        this.name = name;
        this.code = code;
        this.iconRes = icon;
    }

    /**
     * Matches in two directions: an entry wins if its name contains the input, or if the input
     * contains its code. With a made-up entry named "Foo Bank" and coded "FOO", the input "foo"
     * matches by name and "FOO PAY CARD" matches by code. An empty input is contained in every
     * name, so it returns the icon of the first entry in sort order. A null input throws
     * NullPointerException at toLowerCase.
     */
    public static int findIcon(String bankName) {
        // Lazy build on the first call; later calls reuse the sorted list until buildBanks is
        // called again.
        if (allBanks == null)
            buildBanks();
        int found = 0;
        for (BankInfo info : allBanks) {
            // Lower-cases all three strings on every iteration. Both tests are needed: a long
            // descriptive text rarely fits inside a name but often contains a short code, and a
            // short input is caught by the name test.
            if (info.getName().toLowerCase().contains(bankName.toLowerCase()) || bankName.toLowerCase().contains(info.getCode().toLowerCase())) {
                found = info.getIcon();
                // Stops at the first hit, so when several entries match, for example rows sharing
                // a code or a short input found in many names, the row earliest in name order
                // decides the icon.
                break;
            }
        }

        // Because 0 is the no-match sentinel, the generic icon is returned here instead of an
        // invalid id.
        if (found == 0) {
            return R.drawable.ic_default_bank;
        }

        return found;
    }

    /**
     * Uses the same two-way match and first-hit rule as findIcon, against the small-icon table
     * with its own lazy build and its own default. Inputs that match only rows present in the full
     * table, such as the cash and cheque rows, fall back to the small default here.
     */
    public static int findSmallIcon(String bankName) {
        if (allSmallBanks == null)
            buildSmallBanks();
        int found = 0;
        for (BankInfo info : allSmallBanks) {
            // The test is copied from findIcon rather than shared, so the two lookups agree only
            // while both copies stay identical.
            if (info.getName().toLowerCase().contains(bankName.toLowerCase()) || bankName.toLowerCase().contains(info.getCode().toLowerCase())) {
                found = info.getIcon();
                break;
            }
        }

        // Same sentinel check as in findIcon, but it returns the small default drawable.
        if (found == 0) {
            return R.drawable.ic_default_bank_small;
        }

        return found;
    }


    /**
     * Rebuilds the small-icon table from scratch and stores it in allSmallBanks as well as
     * returning it, so calling it again discards any earlier list along with changes made to it.
     */
    public static ArrayList<BankInfo> buildSmallBanks() {
        allSmallBanks = new ArrayList<>();
        // Rows may repeat an icon under another name or code, so that different spellings of one
        // bank resolve to the same drawable; the order of the adds does not matter because the
        // list is sorted afterwards.
        allSmallBanks.add(new BankInfo("American Express Bank", "AMEX", R.drawable.ic_amercian_express_small));
        allSmallBanks.add(new BankInfo("American Express Banking Corporate", "American Express Banking Corp", R.drawable.ic_amercian_express_small));
        allSmallBanks.add(new BankInfo("Allahabad Bank", "ALLAHABAD", R.drawable.ic_allahabad_bank_small));
        allSmallBanks.add(new BankInfo("Andhra Bank", "ANDHRA", R.drawable.ic_andhra_bank_small));
        allSmallBanks.add(new BankInfo("Axis Bank", "AXIS", R.drawable.ic_axis_bank_small));
        allSmallBanks.add(new BankInfo("Bank of Punjab", "Bank of Punjab", R.drawable.ic_bank_of_punjab_small));
        allSmallBanks.add(new BankInfo("Bandhan Bank", "BANDHAN", R.drawable.default_bank_icon));
        allSmallBanks.add(new BankInfo("Bank of Baroda", "BANK OF BARODA", R.drawable.ic_bank_of_baroda_small));
        allSmallBanks.add(new BankInfo("Central Bank of India", "Central Bank of India", R.drawable.ic_central_bank_of_india_small));
        allSmallBanks.add(new BankInfo("Canara Bank", "CANARA BANK", R.drawable.ic_canara_bank_small));
        allSmallBanks.add(new BankInfo("Catholic Syrian Bank", "CATHOLIC SYRIAN", R.drawable.ic_catholic_syrian_bank_small));
        allSmallBanks.add(new BankInfo("HDFC Bank", "HDFC", R.drawable.ic_hdfc_bank_small));
        allSmallBanks.add(new BankInfo("ICICI Bank", "ICICI", R.drawable.ic_icici_bank_small));
        allSmallBanks.add(new BankInfo("IDFC Bank", "IDFC", R.drawable.ic_idfc_first_bank_small));
        allSmallBanks.add(new BankInfo("IDBI Bank", "IDBI", R.drawable.ic_idbi_bank_small));
        allSmallBanks.add(new BankInfo("IndusInd Bank", "INDUSIND", R.drawable.ic_indusind_bank));
        allSmallBanks.add(new BankInfo("Jammu and kashmir Bank", "JAMMU", R.drawable.ic_j_k_bank_small));
        allSmallBanks.add(new BankInfo("Karnataka Bank", "KARNATAKA", R.drawable.ic_karnataka_bank_small));
        allSmallBanks.add(new BankInfo("Karur Vysya Bank", "KARUR", R.drawable.ic_karur_vysya_bank));
        allSmallBanks.add(new BankInfo("ING Vysya Bank", "ING Vysya Bank", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Kotak Mahindra Bank", "KOTAK", R.drawable.ic_kotak_mahindra_bank_small));
        allSmallBanks.add(new BankInfo("Lakshmi Vilas Bank", "LAKSHMI VIL", R.drawable.ic_lakshmi_vilas_bank_small));
        allSmallBanks.add(new BankInfo("Oriental Bank of Commerce", "Oriental Bank", R.drawable.ic_oriental_bank_of_commerce_small));
        allSmallBanks.add(new BankInfo("Punjab and Sind Bank", "Punjab and Sind Bank", R.drawable.ic_punjab_sind_bank_small));
        allSmallBanks.add(new BankInfo("Punjab National Bank", "PNB", R.drawable.ic_punjab_national_bank_small));
        allSmallBanks.add(new BankInfo("Ratnakar Bank Limited", "RBL", R.drawable.ic_rbl_bank_small));
        // This row has the same code and icon as the one above, so whichever of the two matches
        // first, the result is the same drawable.
        allSmallBanks.add(new BankInfo("Ratnakar Bank Ltd.", "RBL", R.drawable.ic_rbl_bank_small));
        allSmallBanks.add(new BankInfo("Royal Bank of Scotland", "RBS", R.drawable.ic_rbs_small));
        allSmallBanks.add(new BankInfo("Nainital Bank", "NAINITAL", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("South Indian Bank", "SOUTH INDIAN", R.drawable.ic_south_indian_bank_small));
        allSmallBanks.add(new BankInfo("Tamilnad Mercantile Bank", "TAMIL", R.drawable.ic_tamilnad_mercantile_bank_small));
        allSmallBanks.add(new BankInfo("UCO Bank", "UCO", R.drawable.ic_uco_bank_small));
        allSmallBanks.add(new BankInfo("Union Bank of India", "UNION BANK", R.drawable.ic_union_bank_of_india_small));
        allSmallBanks.add(new BankInfo("YES Bank", "YES", R.drawable.ic_yes_bank_small));
        allSmallBanks.add(new BankInfo("AB Bank", "AB Bank", R.drawable.ic_ab_bank_small));
        allSmallBanks.add(new BankInfo("Commercial bank", "Commercial bank", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Diamond Bank", "Diamond", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("International Indonesia Bank", "international indonesia", R.drawable.ic_default_bank_small));

        // From here on, codes are mostly written in lower case; this changes nothing, because
        // matching lower-cases both sides.
        allSmallBanks.add(new BankInfo("Bank of America", "boa", R.drawable.ic_bank_of_america_small));
        allSmallBanks.add(new BankInfo("Bank of Bahrain and Kuwait", "bank of bahrain and kuwait", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Bank of Nova Scotia", "bank of nova scotia", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Tokyo Mitsubishi Bank", "tokyo mitsubishi", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Barclays Bank", "barclays", R.drawable.ic_barclays_small));
        allSmallBanks.add(new BankInfo("Paribas Bank", "paribas", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Chinatrust Commercial Bank", "chinatrust", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Citibank", "citibank", R.drawable.ic_citi_bank_small));
        allSmallBanks.add(new BankInfo("Commonwealth Bank of Australia", "commonwealth bank of australia", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Abu Dhabi Commercial Bank", "abu dhabi commercial", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Credit Agricole Bank", "credit agricole", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Credit Suisse Bank", "credit suisse", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("DBS Bank", "dbs", R.drawable.ic_dbs_bank_small));
        allSmallBanks.add(new BankInfo("DCD Bank", "dcd", R.drawable.ic_dcb_bank_small));
        allSmallBanks.add(new BankInfo("Dena Bank", "Dena", R.drawable.ic_dena_bank_small));
        allSmallBanks.add(new BankInfo("Deutsche Bank", "deutsche", R.drawable.ic_deustche_bank_small));
        allSmallBanks.add(new BankInfo("Doha Bank", "doha", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("FirstRand Bank", "firstrand", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("HSBC Bank", "hsbc", R.drawable.ic_hsbc_small));
        allSmallBanks.add(new BankInfo("JPMorgan Chase Bank", "morgan", R.drawable.ic_jp_morgan_chase_small));
        allSmallBanks.add(new BankInfo("Mizuho Corporate Bank", "mizuho", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("National Australia Bank", "national australia", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Rabo Bank", "rabo", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("The Royal Bank of Scotland", "royal bank of scotland", R.drawable.ic_rbs_small));
        allSmallBanks.add(new BankInfo("Sberbank of Russia", "sber", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Shinhan Bank", "shinhan", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Societe Generale Bank", "societe generale", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Sonali Bank", "sonali", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Standard Chartered Bank", "standard chartered", R.drawable.ic_standard_chartered_small));
        allSmallBanks.add(new BankInfo("State Bank of Mauritius", "state bank of mauritius", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Sumitomo Mitsui Banking Corporation", "sumitomo", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("UBS Bank", "ubs", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("United Overseas Bank", "united overseas", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Indian Overseas Bank", "indian overseas", R.drawable.ic_indian_overseas_bank_small));
        allSmallBanks.add(new BankInfo("VTB Bank", "vtb", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Westpac Banking Corporation", "westpac", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("Woori Bank", "woori", R.drawable.ic_default_bank_small));
        allSmallBanks.add(new BankInfo("SBI Bank", "SBI", R.drawable.ic_sbi_bank_small));
        allSmallBanks.add(new BankInfo("State Bank of India", "State Bank of India", R.drawable.ic_sbi_bank_small));
        allSmallBanks.add(new BankInfo("Syndicate Bank","syndicate bank",2131232195));
        // Sorting must come after all adds; a row added after this line would be scanned out of
        // name order.
        Collections.sort(allSmallBanks, NAME_COMPARATOR);

        // Returns the shared static list itself, so a caller that modifies the result also
        // modifies what findSmallIcon searches.
        return BankInfo.allSmallBanks;
    }

    /**
     * Builds the full-size table the same way buildSmallBanks builds the small one, replacing
     * allBanks. It also contains rows, such as the cash and cheque payment rows, that exist only
     * in this table.
     */
    public static ArrayList<BankInfo> buildBanks() {
        allBanks = new ArrayList<>();
        allBanks.add(new BankInfo("American Express Bank", "AMEX", R.drawable.ic_american_express));
        allBanks.add(new BankInfo("American Express Banking Corporate", "American Express Banking Corp", R.drawable.ic_american_express));
        allBanks.add(new BankInfo("Allahabad Bank", "ALLAHABAD", R.drawable.ic_allahabad_bank));
        allBanks.add(new BankInfo("Andhra Bank", "ANDHRA", R.drawable.ic_andhra_bank));
        allBanks.add(new BankInfo("Axis Bank", "AXIS", R.drawable.ic_axis_bank));
        allBanks.add(new BankInfo("Bank of Punjab", "Bank of Punjab", R.drawable.ic_bank_of_punjab));
        allBanks.add(new BankInfo("Bandhan Bank", "BANDHAN", R.drawable.ic_default_bank));
        allBanks.add(new BankInfo("Bank of Baroda", "BANK OF BARODA", R.drawable.ic_bank_of_baroda));
        allBanks.add(new BankInfo("Central Bank of India", "Central Bank of India", R.drawable.ic_central_bank_of_india));
        allBanks.add(new BankInfo("Canara Bank", "CANARA BANK", R.drawable.ic_canara_bank));
        allBanks.add(new BankInfo("Catholic Syrian Bank", "CATHOLIC SYRIAN", R.drawable.ic_catholic_syrian_bank));
        allBanks.add(new BankInfo("HDFC Bank", "HDFC", R.drawable.ic_hdfc_bank));
        allBanks.add(new BankInfo("ICICI Bank", "ICICI", R.drawable.ic_icici_bank));
        allBanks.add(new BankInfo("IDFC Bank", "IDFC", R.drawable.ic_idfc_first_bank));
        allBanks.add(new BankInfo("IDBI Bank", "IDBI", R.drawable.ic_idbi_bank));
        allBanks.add(new BankInfo("Jammu and kashmir Bank", "JAMMU", R.drawable.ic_j_k_bank));
        allBanks.add(new BankInfo("Karnataka Bank", "KARNATAKA", R.drawable.ic_karnataka_bank));
        allBanks.add(new BankInfo("Karur Vysya Bank", "KARUR", R.drawable.ic_karur_vysya_bank));
        allBanks.add(new BankInfo("Kotak Mahindra Bank", "KOTAK", R.drawable.ic_kotak_mahindra_bank));
        allBanks.add(new BankInfo("Lakshmi Vilas Bank", "LAKSHMI VIL", R.drawable.ic_lakshmi_vilas_bank));
        allBanks.add(new BankInfo("Oriental Bank of Commerce", "Oriental Bank", R.drawable.ic_oriental_bank_of_commerce));
        allBanks.add(new BankInfo("Punjab and Sind Bank", "Punjab and Sind Bank", R.drawable.ic_punjab_sind_bank));
        allBanks.add(new BankInfo("Punjab National Bank", "PNB", R.drawable.ic_punjab_national_bank));
        // As in the small table, two names share one code and one icon, so their relative order
        // has no effect on the result.
        allBanks.add(new BankInfo("Ratnakar Bank Limited", "RBL", R.drawable.ic_rbl_bank));
        allBanks.add(new BankInfo("Ratnakar Bank Ltd.", "RBL", R.drawable.ic_rbl_bank));
        allBanks.add(new BankInfo("Royal Bank of Scotland", "RBS", R.drawable.ic_royal_bank_of_scotland));
        allBanks.add(new BankInfo("Nainital Bank", "NAINITAL", R.drawable.ic_default_bank));
        allBanks.add(new BankInfo("South Indian Bank", "SOUTH INDIAN", R.drawable.ic_south_indian_bank));
        allBanks.add(new BankInfo("Tamilnad Mercantile Bank", "TAMIL", R.drawable.ic_tamilnad_mercantile_bank));
        allBanks.add(new BankInfo("UCO Bank", "UCO", R.drawable.ic_uco_bank));
        allBanks.add(new BankInfo("Union Bank of India", "UNION BANK", R.drawable.ic_union_bank_of_india));
        allBanks.add(new BankInfo("YES Bank", "YES", R.drawable.ic_yes_bank));
        allBanks.add(new BankInfo("AB Bank", "AB Bank", R.drawable.ic_ab_bank));
        allBanks.add(new BankInfo("Commercial bank", "Commercial bank", R.drawable.ic_default_bank));
        allBanks.add(new BankInfo("Diamond Bank", "Diamond", R.drawable.ic_default_bank));
        allBanks.add(new BankInfo("International Indonesia Bank", "international indonesia", R.drawable.ic_default_bank));

        allBanks.add(new BankInfo("Bank of America", "boa", R.drawable.ic_bank_of_america));
        allBanks.add(new BankInfo("Bank of Bahrain and Kuwait", "bank of bahrain and kuwait", R.drawable.ic_bank_of_bahrain_kuwait));
        allBanks.add(new BankInfo("Bank of Nova Scotia", "bank of nova scotia", R.drawable.ic_default_bank));
        allBanks.add(new BankInfo("Tokyo Mitsubishi Bank", "tokyo mitsubishi", R.drawable.ic_default_bank));
        allBanks.add(new BankInfo("Barclays Bank", "barclays", R.drawable.ic_barclays_bank_plc));
        allBanks.add(new BankInfo("Paribas Bank", "paribas", R.drawable.ic_default_bank));
        allBanks.add(new BankInfo("Chinatrust Commercial Bank", "chinatrust", R.drawable.ic_default_bank));
        allBanks.add(new BankInfo("Citibank", "citibank", R.drawable.ic_citi_bank));
        allBanks.add(new BankInfo("Commonwealth Bank of Australia", "commonwealth bank of australia", R.drawable.ic_commonwealth_bank));
        allBanks.add(new BankInfo("Abu Dhabi Commercial Bank", "abu dhabi commercial", R.drawable.ic_default_bank));
        allBanks.add(new BankInfo("Credit Agricole Bank", "credit agricole", R.drawable.ic_credit_agricole));
        allBanks.add(new BankInfo("Credit Suisse Bank", "credit suisse", R.drawable.ic_credit_suisse));
        allBanks.add(new BankInfo("DBS Bank", "dbs", R.drawable.ic_dbs_bank));
        allBanks.add(new BankInfo("DCD Bank", "dcd", R.drawable.ic_dcb_bank));
        allBanks.add(new BankInfo("Dena Bank", "Dena", R.drawable.ic_dena_bank));
        allBanks.add(new BankInfo("Deutsche Bank", "deutsche", R.drawable.ic_deustche_bank));
        allBanks.add(new BankInfo("Doha Bank", "doha", R.drawable.ic_doha_bank));
        allBanks.add(new BankInfo("FirstRand Bank", "firstrand", R.drawable.ic_firstrand));
        allBanks.add(new BankInfo("HSBC Bank", "hsbc", R.drawable.ic_hsbc));
        allBanks.add(new BankInfo("JPMorgan Chase Bank", "morgan", R.drawable.ic_jp_morgan_chase));
        allBanks.add(new BankInfo("Mizuho Corporate Bank", "mizuho", R.drawable.ic_mizuho));
        allBanks.add(new BankInfo("National Australia Bank", "national australia", R.drawable.ic_national_australia_bank));
        allBanks.add(new BankInfo("Rabo Bank", "rabo", R.drawable.ic_default_bank));
        allBanks.add(new BankInfo("The Royal Bank of Scotland", "royal bank of scotland", R.drawable.ic_royal_bank_of_scotland));
        allBanks.add(new BankInfo("Sberbank of Russia", "sber", R.drawable.ic_sber_bank));
        allBanks.add(new BankInfo("Shinhan Bank", "shinhan", R.drawable.ic_shinhan_bank));
        allBanks.add(new BankInfo("Societe Generale Bank", "societe generale", R.drawable.ic_societe_generale));
        allBanks.add(new BankInfo("Sonali Bank", "sonali", R.drawable.ic_sonali_bank));
        allBanks.add(new BankInfo("Standard Chartered Bank", "standard chartered", R.drawable.ic_standard_chartered));
        allBanks.add(new BankInfo("State Bank of Mauritius", "state bank of mauritius", R.drawable.ic_state_bank_of_mauritius));
        allBanks.add(new BankInfo("Sumitomo Mitsui Banking Corporation", "sumitomo", R.drawable.ic_default_bank));
        allBanks.add(new BankInfo("UBS Bank", "ubs", R.drawable.ic_ubs));
        allBanks.add(new BankInfo("United Overseas Bank", "united overseas", R.drawable.ic_united_overseas_bank));
        allBanks.add(new BankInfo("Indian Overseas Bank", "indian overseas", R.drawable.ic_indian_overseas_bank));
        allBanks.add(new BankInfo("VTB Bank", "vtb", R.drawable.ic_vtb_bank));
        allBanks.add(new BankInfo("Westpac Banking Corporation", "westpac", R.drawable.ic_westpac));
        allBanks.add(new BankInfo("Woori Bank", "woori", R.drawable.ic_default_bank));
        allBanks.add(new BankInfo("SBI Bank", "SBI", R.drawable.ic_state_bank_of_india));
        allBanks.add(new BankInfo("State Bank of India", "State Bank of India", R.drawable.ic_state_bank_of_india));
        // Payment-method rows rather than banks; because the name-contains-input test applies to
        // them too, an input such as "cash" resolves to the cash icon.
        allBanks.add(new BankInfo("By Cash", "By Cash", R.drawable.ic_cash_image));
        allBanks.add(new BankInfo("By Cheque", "By Cheque", R.drawable.ic_cheque_image));
        // A second spelling of a bank already in the table, with a different name and code, so
        // inputs written either way reach the same drawable.
        allBanks.add(new BankInfo("Citi Bank", "Citi Bank", R.drawable.ic_citi_bank));
        allBanks.add(new BankInfo("Indusind Bank", "Indusind Bank", R.drawable.ic_indusind_bank));
        // As in buildSmallBanks, sorting last defines the scan order that findIcon relies on.
        Collections.sort(allBanks, NAME_COMPARATOR);

        // Same list object as allBanks, so changes made through it affect findIcon.
        return allBanks;
    }


    public int getIcon() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    /**
     * The build methods sort with NAME_COMPARATOR and never call this method.
     */
    @Override
    public int compareTo(Object o) {
        return 0;
    }

    public String getCode() {
        return code;
    }
}
