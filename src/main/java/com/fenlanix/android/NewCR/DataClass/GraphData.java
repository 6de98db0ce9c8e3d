/*
 * Plain holder for one score-graph entry: an old score and report date, a key, an int flag and a
 * list of GraphMessage items. No constructor is declared, so a new instance starts with 0 and null
 * fields until the setters run.
 */
package com.fenlanix.android.NewCR.DataClass;

import java.util.ArrayList;

public class GraphData {

  private int oldScore;
  private String oldReportDate;
  private String key;
  private int hasPositiveMsg;

  public void GraphData() {
  }

  public ArrayList<GraphMessage> getGraphMessages() {
    return graphMessages;
  }

  private ArrayList<GraphMessage> graphMessages;

  public String getKey() {
    return key;
  }

  public String getOldReportDate() {
    return oldReportDate;
  }

  public int getOldScore() {
    return oldScore;
  }

  /**
   * Returns the raw int flag; nothing here maps it to a boolean.
   */
  public int isHasPositiveMsg() {
    return hasPositiveMsg;
  }

  public void setGraphMessages(ArrayList<GraphMessage> graphMessages) {
    this.graphMessages = graphMessages;
  }

  public void setHasPositiveMsg(int hasPositiveMsg) {
    this.hasPositiveMsg = hasPositiveMsg;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setOldReportDate(String oldReportDate) {
    this.oldReportDate = oldReportDate;
  }

  public void setOldScore(int oldScore) {
    this.oldScore = oldScore;
  }

}
