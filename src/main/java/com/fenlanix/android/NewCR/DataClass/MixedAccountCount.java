/*
 * Mutable holder for counts of credit cards and of housing, car, personal and other loans, plus an
 * int impact type. No constructor is declared, so the component and factory in this package get an
 * object whose six fields are all 0 and must be filled through setters.
 */
package com.fenlanix.android.NewCR.DataClass;

public class MixedAccountCount {

  private int creditCards,housingLoan,carLoan,personalLoan,othersLoan,impactType;

  public int getCarLoan() {
    return carLoan;
  }

  public int getCreditCards() {
    return creditCards;
  }

  public int getHousingLoan() {
    return housingLoan;
  }

  public int getImpactType() {
    return impactType;
  }

  public int getOthersLoan() {
    return othersLoan;
  }

  public int getPersonalLoan() {
    return personalLoan;
  }

  public void setCarLoan(int carLoan) {
    this.carLoan = carLoan;
  }

  public void setCreditCards(int creditCards) {
    this.creditCards = creditCards;
  }

  public void setHousingLoan(int housingLoan) {
    this.housingLoan = housingLoan;
  }

  public void setImpactType(int impactType) {
    this.impactType = impactType;
  }

  public void setOthersLoan(int othersLoan) {
    this.othersLoan = othersLoan;
  }

  public void setPersonalLoan(int personalLoan) {
    this.personalLoan = personalLoan;
  }
}
