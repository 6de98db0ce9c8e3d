/*
 * Response that wraps one HelpDesk payload holding three lists: categories, content types and
 * help-desk entries. Each list is read and replaced whole through its getter and setter. getData
 * returns null until the payload is set, and each list stays null until assigned.
 */
package com.fenlanix.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HelpDeskModel extends BaseResponse {
    HelpDesk data;

    public HelpDesk getData() {
        return this.data;
    }

    /**
     * A non-static inner class, so each HelpDesk instance belongs to an enclosing HelpDeskModel
     * and cannot be created without one.
     */
    public class HelpDesk implements Serializable {
        ArrayList<HelpDeskCategory> categortyType;
        ArrayList<HelpDeskContentType> contentType;
        ArrayList<HelpDeskData> helpdeskData;

        public ArrayList<HelpDeskCategory> getCategortyType() {
            return this.categortyType;
        }

        public ArrayList<HelpDeskContentType> getContentType() {
            return this.contentType;
        }

        public ArrayList<HelpDeskData> getHelpdeskData() {
            return this.helpdeskData;
        }

        public void setCategortyType(ArrayList<HelpDeskCategory> arrayList) {
            this.categortyType = arrayList;
        }

        public void setContentType(ArrayList<HelpDeskContentType> arrayList) {
            this.contentType = arrayList;
        }

        public void setHelpdeskData(ArrayList<HelpDeskData> arrayList) {
            this.helpdeskData = arrayList;
        }
    }
}
