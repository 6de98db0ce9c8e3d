/*
 * Plain holder for the credit score banner: user name, score and score type as strings, an int
 * colour code, update dates as strings, a missed payment count and source fields. Each setter
 * stores its argument unchanged, with no checks.
 */
package com.fenlanix.android.NewCR.DataClass;

public class CRScoreBannerData {

    private String userName;
    private int colorCode;
    /**
     * score is a String, so callers parse it before comparing it or placing it in a range.
     */
    private String score;
    private String scoreType;
    /**
     * ScoreTypeNote starts with a capital letter, so its setter assigns it without this, while the
     * accessors are still getScoreTypeNote and setScoreTypeNote.
     */
    private String ScoreTypeNote;
    private String nextUpdateDate;
    private String lastUpdateDate;
    private int missedPayment;
    /**
     * Unlike source, sourceImage is public with no getter or setter, so callers reach it directly
     * and it stays null until assigned.
     */
    public String sourceImage;
    private String source;

    public int getColorCode() {
        return colorCode;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public int getMissedPayment() {
        return missedPayment;
    }

    public String getNextUpdateDate() {
        return nextUpdateDate;
    }

    public String getScore() {
        return score;
    }

    public String getScoreType() {
        return scoreType;
    }

    public String getScoreTypeNote() {
        return ScoreTypeNote;
    }

    public String getSource() {
        return source;
    }

    public String getUserName() {
        return userName;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setMissedPayment(int missedPayment) {
        this.missedPayment = missedPayment;
    }

    public void setNextUpdateDate(String nextUpdateDate) {
        this.nextUpdateDate = nextUpdateDate;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public void setScoreTypeNote(String scoreTypeNote) {
        ScoreTypeNote = scoreTypeNote;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
