package unnamed;

/**
 * One saved EMI result: a row of table emi_cal_history (columns id, loanAmount, year, month, roi,
 * emi). totalPayment and totalInterest are not stored; they follow from the EMI and the tenure.
 */
public class EmiHistoryEntry {

    public long id;

    public float principalAmount;

    public float tenureYear;

    public float tenureMonth;

    public float interestRate;

    public float emiAmount;

    public float totalPayment;

    public float totalInterest;

    public EmiHistoryEntry(long id, float principalAmount, float tenureYear, float tenureMonth, float interestRate, float emiAmount) {
        this(principalAmount, tenureYear, tenureMonth, interestRate, emiAmount);
        this.id = id;
    }

    /**
     * Leaves id at 0, so the insert assigns the next one.
     */
    public EmiHistoryEntry(float principalAmount, float tenureYear, float tenureMonth, float interestRate, float emiAmount) {
        this.principalAmount = principalAmount;
        this.tenureYear = tenureYear;
        this.tenureMonth = tenureMonth;
        this.interestRate = interestRate;
        this.emiAmount = emiAmount;
        this.totalPayment = emiAmount * getTenureMonths();
        this.totalInterest = totalPayment - principalAmount;
    }

    public int getTenureMonths() {
        return Math.round(tenureYear * 12 + tenureMonth);
    }
}
