/*
 * Plain holder for one payment-history entry: a date, a classification, an int payment type and a
 * days-past-due value. The date and days-past-due are kept as strings that nothing here parses or
 * checks, and all fields start as null or 0 until set.
 */
package com.fenlanix.android.NewCR.DataClass;

public class PaymentHistory {

  private String date;
  private String classification;
  private int typeOfPayment;
  private String daysPastDue;

  public String getClassification() {
    return classification;
  }

  public String getDate() {
    return date;
  }

  public String getDaysPastDue() {
    return daysPastDue;
  }

  public int getTypeOfPayment() {
    return typeOfPayment;
  }

  public void setClassification(String classification) {
    this.classification = classification;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setDaysPastDue(String daysPastDue) {
    this.daysPastDue = daysPastDue;
  }

  public void setTypeOfPayment(int typeOfPayment) {
    this.typeOfPayment = typeOfPayment;
  }
}
