/*
 * Holds one answer option for a feedback question: an id, a display name and a selection flag. The
 * flag starts false and changes only through setSelected.
 */
package com.fenlanix.android.model.inappfeedback;

import java.io.Serializable;

public class AnsItem implements Serializable {


    public String ansId;
    public String ansName;
    /**
     * Package-private, so classes in this package can also read or flip it directly, bypassing
     * setSelected.
     */
    boolean isSelected =false;






    public String getAnsId(){
        return ansId;
    }

    public String getAnsName(){
        return ansName;
    }
    public boolean isSelected() {
        return isSelected;
    }

    public void setAnsName(String ansName) {
        this.ansName = ansName;
    }
    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
    public void setAnsId(String ansId) {
        this.ansId = ansId;
    }

}
