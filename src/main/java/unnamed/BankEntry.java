/*
 * Maps free-text bank names to drawable ids through a static table of BankEntry rows sorted by
 * name. findBankId builds the table through loadBanks on first use. It then scans the rows in
 * case-insensitive name order and returns the id of the first row whose name contains the query,
 * or whose code occurs inside the query, falling back to DrawableRes.defaultBank. Calling
 * loadBanks again replaces the shared list. Since the first match wins, the sort order decides
 * between rows that could both match.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BankEntry implements Comparable
{
    /**
     * Orders entries by their upper-cased names, so case is ignored; a null name throws
     * NullPointerException. For example, "CITI BANK" sorts before "CITIBANK" because the space
     * (code 32) is compared against "B" (code 66) at the fifth character.
     */
    public static Comparator<BankEntry> nameComparator = new Comparator<BankEntry>()
    {
        @Override
        public int compare(BankEntry o1, BankEntry o2)
        {
            return o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase());
        }
    };
    /**
     * bankName must not be null, since it is lower-cased before any comparison. Matching works in
     * two directions: the query may be part of a row's name, as "kotak" is part of "kotak mahindra
     * bank", or a row's code may be part of the query, as "hdfc" is part of "paid via hdfc". For
     * "paid via hdfc" no earlier row in name order matches either way, so HDFC Bank's drawable is
     * returned.
     */
    public static int findBankId(String bankName)
    {
        // The table is built on the first call only; later calls scan the same list, including any
        // changes made to it through loadBanks's return value.
        if(allBanks== null)
            loadBanks();

        int id = 0;
        for (BankEntry b : allBanks)
        {
            // The code test is a plain substring search, so a short code counts as found even when
            // its letters sit inside a longer word of the query.
            if( b.getName().toLowerCase().contains(bankName.toLowerCase())
                    || bankName.toLowerCase().contains(b.getCode().toLowerCase()))
            {
                id = b.getId();
                // Stopping here keeps the first match in sort order rather than the last.
                break;
            }
        }

        // Zero stands for no match, so a row whose id were 0 would also end up with the default
        // drawable.
        if(id == 0)
        {
            id = DrawableRes.defaultBank; // default drawable
        }
        return id;
    }
    /**
     * Shared by every caller; it is null until loadBanks runs and is replaced by a new list on
     * each loadBanks call.
     */
    public static ArrayList<BankEntry> allBanks;
    public String name;
    public String code;
    /**
     * Holds a DrawableRes value, which findBankId returns directly.
     */
    public int id;

    /**
     * Stores the values as given; findBankId later lower-cases name and code, so neither may be
     * null for rows in the table.
     */
    public BankEntry(String name, String code, int id)
    {
        this.name = name;
        this.code = code;
        this.id = id;
    }

    /**
     * Rebuilds the whole table from scratch, discarding the previous list. It returns the same
     * list object that findBankId scans, so callers who modify it change later lookups.
     */
    public static ArrayList<BankEntry> loadBanks()
    {
        allBanks = new ArrayList<>();
        // Several entries share a code or a drawable, for example RBL. Since the scan runs
        // in name order, the first of such entries by name wins.
        allBanks.add(new BankEntry("American Express Bank", "AMEX", DrawableRes.amex));
        allBanks.add(new BankEntry("American Express Banking Corporate", "American Express Banking Corp", DrawableRes.amex));
        allBanks.add(new BankEntry("Allahabad Bank", "ALLAHABAD", DrawableRes.allahabad));
        allBanks.add(new BankEntry("Andhra Bank", "ANDHRA", DrawableRes.andhra));
        allBanks.add(new BankEntry("Axis Bank", "AXIS", DrawableRes.axis));
        allBanks.add(new BankEntry("Bank of Punjab", "Bank of Punjab", DrawableRes.bankOfPunjab));
        // Rows with no drawable of their own use defaultBank, so matching them yields the same id
        // as matching nothing.
        allBanks.add(new BankEntry("Bandhan Bank", "BANDHAN", DrawableRes.defaultBank));
        allBanks.add(new BankEntry("Bank of Baroda", "BANK OF BARODA", DrawableRes.bankOfBaroda));
        allBanks.add(new BankEntry("Central Bank of India", "Central Bank of India", DrawableRes.centralBankOfIndia));
        allBanks.add(new BankEntry("Canara Bank", "CANARA BANK", DrawableRes.canara));
        allBanks.add(new BankEntry("Catholic Syrian Bank", "CATHOLIC SYRIAN", DrawableRes.catholicSyrian));
        allBanks.add(new BankEntry("HDFC Bank", "HDFC", DrawableRes.hdfc));
        allBanks.add(new BankEntry("ICICI Bank", "ICICI", DrawableRes.icici));
        allBanks.add(new BankEntry("IDFC Bank", "IDFC", DrawableRes.idfc));
        allBanks.add(new BankEntry("IDBI Bank", "IDBI", DrawableRes.idbi));
        allBanks.add(new BankEntry("Jammu and kashmir Bank", "JAMMU", DrawableRes.jammuKashmir));
        allBanks.add(new BankEntry("Karnataka Bank", "KARNATAKA", DrawableRes.karnataka));
        allBanks.add(new BankEntry("Karur Vysya Bank", "KARUR", DrawableRes.karurVysya));
        allBanks.add(new BankEntry("Kotak Mahindra Bank", "KOTAK", DrawableRes.kotak));
        allBanks.add(new BankEntry("Lakshmi Vilas Bank", "LAKSHMI VIL", DrawableRes.lakshmiVilas));
        allBanks.add(new BankEntry("Oriental Bank of Commerce", "Oriental Bank", DrawableRes.orientalBank));
        allBanks.add(new BankEntry("Punjab and Sind Bank", "Punjab and Sind Bank", DrawableRes.punjabSind));
        allBanks.add(new BankEntry("Punjab National Bank", "PNB", DrawableRes.pnb));
        allBanks.add(new BankEntry("Ratnakar Bank Limited", "RBL", DrawableRes.rbl));
        allBanks.add(new BankEntry("Ratnakar Bank Ltd.", "RBL", DrawableRes.rbl));
        allBanks.add(new BankEntry("Royal Bank of Scotland", "RBS", DrawableRes.rbs));
        allBanks.add(new BankEntry("Nainital Bank", "NAINITAL", DrawableRes.defaultBank));
        allBanks.add(new BankEntry("South Indian Bank", "SOUTH INDIAN", DrawableRes.southIndian));
        allBanks.add(new BankEntry("Tamilnad Mercantile Bank", "TAMIL", DrawableRes.tamilnadMercantile));
        allBanks.add(new BankEntry("UCO Bank", "UCO", DrawableRes.uco));
        allBanks.add(new BankEntry("Union Bank of India", "UNION BANK", DrawableRes.unionBank));
        allBanks.add(new BankEntry("YES Bank", "YES", DrawableRes.yesBank));
        allBanks.add(new BankEntry("AB Bank", "AB Bank", DrawableRes.abBank));
        allBanks.add(new BankEntry("Commercial bank", "Commercial bank", DrawableRes.defaultBank));
        allBanks.add(new BankEntry("Diamond Bank", "Diamond", DrawableRes.defaultBank));
        allBanks.add(new BankEntry("International Indonesia Bank", "international indonesia", DrawableRes.defaultBank));
        allBanks.add(new BankEntry("Bank of America", "boa", DrawableRes.bankOfAmerica));
        allBanks.add(new BankEntry("Bank of Bahrain and Kuwait", "bank of bahrain and kuwait", DrawableRes.bankOfBahrainKuwait));
        allBanks.add(new BankEntry("Bank of Nova Scotia", "bank of nova scotia", DrawableRes.defaultBank));
        allBanks.add(new BankEntry("Tokyo Mitsubishi Bank", "tokyo mitsubishi", DrawableRes.defaultBank));
        allBanks.add(new BankEntry("Barclays Bank", "barclays", DrawableRes.barclays));
        allBanks.add(new BankEntry("Paribas Bank", "paribas", DrawableRes.defaultBank));
        allBanks.add(new BankEntry("Chinatrust Commercial Bank", "chinatrust", DrawableRes.defaultBank));
        allBanks.add(new BankEntry("Citibank", "citibank", DrawableRes.citibank));
        allBanks.add(new BankEntry("Commonwealth Bank of Australia", "commonwealth bank of australia", DrawableRes.commonwealth));
        allBanks.add(new BankEntry("Abu Dhabi Commercial Bank", "abu dhabi commercial", DrawableRes.defaultBank));
        allBanks.add(new BankEntry("Credit Agricole Bank", "credit agricole", DrawableRes.creditAgricole));
        allBanks.add(new BankEntry("Credit Suisse Bank", "credit suisse", DrawableRes.creditSuisse));
        allBanks.add(new BankEntry("DBS Bank", "dbs", DrawableRes.dbs));
        allBanks.add(new BankEntry("DCD Bank", "dcd", DrawableRes.dcd));
        allBanks.add(new BankEntry("Dena Bank", "Dena", DrawableRes.dena));
        allBanks.add(new BankEntry("Deutsche Bank", "deutsche", DrawableRes.deutsche));
        allBanks.add(new BankEntry("Doha Bank", "doha", DrawableRes.doha));
        allBanks.add(new BankEntry("FirstRand Bank", "firstrand", DrawableRes.firstRand));
        allBanks.add(new BankEntry("HSBC Bank", "hsbc", DrawableRes.hsbc));
        allBanks.add(new BankEntry("JPMorgan Chase Bank", "morgan", DrawableRes.jpMorgan));
        allBanks.add(new BankEntry("Mizuho Corporate Bank", "mizuho", DrawableRes.mizuho));
        allBanks.add(new BankEntry("National Australia Bank", "national australia", DrawableRes.nationalAustralia));
        allBanks.add(new BankEntry("Rabo Bank", "rabo", DrawableRes.defaultBank));
        allBanks.add(new BankEntry("The Royal Bank of Scotland", "royal bank of scotland", DrawableRes.rbs));
        allBanks.add(new BankEntry("Sberbank of Russia", "sber", DrawableRes.sberbank));
        allBanks.add(new BankEntry("Shinhan Bank", "shinhan", DrawableRes.shinhan));
        allBanks.add(new BankEntry("Societe Generale Bank", "societe generale", DrawableRes.societeGenerale));
        allBanks.add(new BankEntry("Sonali Bank", "sonali", DrawableRes.sonali));
        allBanks.add(new BankEntry("Standard Chartered Bank", "standard chartered", DrawableRes.standardChartered));
        allBanks.add(new BankEntry("State Bank of Mauritius", "state bank of mauritius", DrawableRes.stateBankMauritius));
        allBanks.add(new BankEntry("Sumitomo Mitsui Banking Corporation", "sumitomo", DrawableRes.defaultBank));
        allBanks.add(new BankEntry("UBS Bank", "ubs", DrawableRes.ubs));
        allBanks.add(new BankEntry("United Overseas Bank", "united overseas", DrawableRes.unitedOverseas));
        allBanks.add(new BankEntry("Indian Overseas Bank", "indian overseas", DrawableRes.indianOverseas));
        allBanks.add(new BankEntry("VTB Bank", "vtb", DrawableRes.vtb));
        allBanks.add(new BankEntry("Westpac Banking Corporation", "westpac", DrawableRes.westpac));
        allBanks.add(new BankEntry("Woori Bank", "woori", DrawableRes.defaultBank));
        allBanks.add(new BankEntry("SBI Bank", "SBI", DrawableRes.sbi));
        allBanks.add(new BankEntry("State Bank of India", "State Bank of India", DrawableRes.sbi));
        // Payment modes sit in the same table, so a query such as "By Cash" gets the cash
        // drawable.
        allBanks.add(new BankEntry("By Cash", "By Cash", DrawableRes.cash));
        allBanks.add(new BankEntry("By Cheque", "By Cheque", DrawableRes.cheque));
        allBanks.add(new BankEntry("Citi Bank", "Citi Bank", DrawableRes.citibank));
        allBanks.add(new BankEntry("Indusind Bank", "Indusind Bank", DrawableRes.indusind));

        // Sorting fixes the scan order that findBankId relies on; Collections.sort is stable, so
        // names that are equal ignoring case would keep their insertion order.
        Collections.sort(allBanks, nameComparator);

        return allBanks;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public int compareTo(Object o) {
        return 0;
    }
    public String getCode(){return code;}
}
