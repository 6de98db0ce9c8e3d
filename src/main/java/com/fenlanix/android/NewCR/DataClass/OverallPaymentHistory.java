/*
 * Holds payment-history totals: on-time and delayed payment counts, two month ages, and an
 * AllAccountDetails reference set by the constructor. getMissedPercent is the only derived value.
 */
package com.fenlanix.android.NewCR.DataClass;

public class OverallPaymentHistory {

  private AllAccountDetails allAccountDetails;

  public AllAccountDetails getAllAccountDetails() {
    return allAccountDetails;
  }

  public int getMaxAgeOfAccountMonths() {
    return maxAgeOfAccountMonths;
  }

  private int paidOnDelayCount;

  public int getMaxAgeOfCreditMonths() {
    return maxAgeOfCreditMonths;
  }

  /**
   * Casting one operand to double keeps the sum and the division out of int arithmetic. For
   * example, 3 delayed and 7 on time give 100*3/10 = 30, and 1 and 2 give 33.33, which rounds to
   * 33. When both counts are 0 the result is NaN, which Math.round turns into 0.
   */
  public int getMissedPercent() {
    return (int) Math.round(100.0 * getPaidOnDelayCount() / ((double) getPaidOnDelayCount()
        + getPaidOnTimeCount()));
  }

  public int getPaidOnDelayCount() {
    return paidOnDelayCount;
  }

  public int getPaidOnTimeCount() {
    return paidOnTimeCount;
  }

  public void setAllAccountDetails(AllAccountDetails allAccountDetails) {
    this.allAccountDetails = allAccountDetails;
  }

  public void setMaxAgeOfAccountMonths(int maxAgeOfAccountMonths) {
    this.maxAgeOfAccountMonths = maxAgeOfAccountMonths;
  }

  public void setMaxAgeOfCreditMonths(int maxAgeOfCreditMonths) {
    this.maxAgeOfCreditMonths = maxAgeOfCreditMonths;
  }

  public void setPaidOnDelayCount(int paidOnDelayCount) {
    this.paidOnDelayCount = paidOnDelayCount;
  }

  public void setPaidOnTimeCount(int paidOnTimeCount) {
    this.paidOnTimeCount = paidOnTimeCount;
  }

  private int paidOnTimeCount;

  public OverallPaymentHistory(AllAccountDetails allAccountDetails) {
    this.allAccountDetails = allAccountDetails;
  }

  private int maxAgeOfCreditMonths;
  private int maxAgeOfAccountMonths;

}
