package unnamed;

/**
 * One month of the EMI schedule on FragEmiDetailPage: principal and interest paid that month and
 * the balance left after it.
 */
public class EmiDetailRow {
    public int month;
    public float principal;
    public float interest;
    public float balance;

    @Override
    public String toString() {
        return "EmiDetailRow{month=" + month + ", principal=" + principal + ", interest=" + interest + ", balance=" + balance + "}";
    }
}
