/*
 * Holds one graph message: an account type, a description and a positive flag, which start as null
 * and false until set.
 */
package com.fenlanix.android.NewCR.DataClass;

public class GraphMessage {

  private boolean isPosivite;
  private String accountType,desc;

  public String getAccountType() {
    return accountType;
  }

  public String getDesc() {
    return desc;
  }

  public boolean isPosivite() {
    return isPosivite;
  }

  public void setAccountType(String accountType) {
    this.accountType = accountType;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setPosivite(boolean posivite) {
    isPosivite = posivite;
  }
}
