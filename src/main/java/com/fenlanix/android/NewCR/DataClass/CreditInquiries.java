/*
 * Holds a credit-inquiry summary made of five int counters and a list of nested
 * CreditInquiryDetails records, each a bank name, a date string and an int type code. It is filled
 * either through setters or through the list constructor, which the factory and component in this
 * package use. The counters are never derived from the list and stay 0 until they are set.
 */
package com.fenlanix.android.NewCR.DataClass;

import java.util.ArrayList;

public class CreditInquiries {

  private int lastOneMonthInquires;
  /**
   * Backs getLast12MonthInquires and setLast12MonthInquires.
   */
  private int lastCreditInquiries;
  /**
   * Read by getTotalInquiries and written by setTotlaInquiries.
   */
  private int totlaInquiries;
  private int ccInquiries;
  private int plInquiries;
  private ArrayList<CreditInquiryDetails> inquiryDetailsArrayList;

  public CreditInquiries() {
  }

  public int getCcInquiries() {
    return ccInquiries;
  }

  /**
   * Returns the stored list itself, so a caller's changes show up here; it is null if no list was
   * ever supplied.
   */
  public ArrayList<CreditInquiryDetails> getInquiryDetailsArrayList() {
    return inquiryDetailsArrayList;
  }

  public int getLast12MonthInquires() {
    return lastCreditInquiries;
  }

  public int getLastOneMonthInquires() {
    return lastOneMonthInquires;
  }

  public int getPlInquiries() {
    return plInquiries;
  }

  public int getTotalInquiries() {
    return totlaInquiries;
  }

  public void setCcInquiries(int ccInquiries) {
    this.ccInquiries = ccInquiries;
  }

  public void setInquiryDetailsArrayList(
      ArrayList<CreditInquiryDetails> inquiryDetailsArrayList) {
    this.inquiryDetailsArrayList = inquiryDetailsArrayList;
  }

  public void setLast12MonthInquires(int last12MonthInquires) {
    this.lastCreditInquiries = last12MonthInquires;
  }

  public void setLastOneMonthInquires(int lastOneMonthInquires) {
    this.lastOneMonthInquires = lastOneMonthInquires;
  }

  public void setPlInquiries(int plInquiries) {
    this.plInquiries = plInquiries;
  }

  public void setTotlaInquiries(int totlaInquiries) {
    this.totlaInquiries = totlaInquiries;
  }

  public CreditInquiries(
      ArrayList<CreditInquiryDetails> inquiryDetailsArrayList) {
    // Stores the caller's list reference as is; the counters keep their default 0.
    this.inquiryDetailsArrayList = inquiryDetailsArrayList;
  }

  public static class CreditInquiryDetails {

    private String bankName;
    private String dateOfInquiry;
    private int typeOfInquiry;

    public String getBankName() {
      return bankName;
    }

    public String getDateOfInquiry() {
      return dateOfInquiry;
    }

    public int getTypeOfInquiry() {
      return typeOfInquiry;
    }

    public void setBankName(String bankName) {
      this.bankName = bankName;
    }

    public void setDateOfInquiry(String dateOfInquiry) {
      this.dateOfInquiry = dateOfInquiry;
    }

    public void setTypeOfInquiry(int typeOfInquiry) {
      this.typeOfInquiry = typeOfInquiry;
    }
  }
}
