/*
 * Mutable holder for a card tile: two int images, a title, option text and a card number.
 */
package com.fenlanix.android.HomeRevamp.Model;

public class CardModel {
    int bankImage;
    int image2;
    String title, option, cardno;

    public String getCardno() {
        return cardno;
    }
    /**
     * getImage and setImage work on the field bankImage, so the accessor name does not match the
     * field name.
     */
    public int getImage() {
        return bankImage;
    }

    public int getImage2() {
        return image2;
    }

    public String getOption() {
        return option;
    }

    public String getTitle() {
        return title;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }
    public void setImage(int image) {
        bankImage = image;
    }

    public void setImage2(int image2) { this.image2 = image2;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
