/*
 * Static factories that build business-profile dropdown options as BusinessOption objects. Each
 * option carries display text through setOption and a submitted value through setKey. Every call
 * creates fresh objects and a new list, so each caller owns what it receives.
 */
package com.fenlanix.android.pl.model;

import java.util.ArrayList;

import unnamed.BusinessOption;

public abstract class BusinessModel{

       /**
        * Business-age choices whose key is the upper end of the range in months: "Below 3 Months"
        * sends "3" and "6 - 12 Months" sends "12". The open-ended "More than 24 Months" sends
        * "36", a value above 24 rather than an actual bound.
        */
       public static ArrayList<BusinessOption> getBusinessAgeList() {
            // The capacity of 4 is only a starting size. Adding the fifth option grows the list,
            // so the returned size is 5.
            ArrayList<BusinessOption> businessOptionArrayList = new ArrayList<>(4);

            BusinessOption businessOption1 = new BusinessOption();
            businessOption1.setOption("Below 3 Months");
            businessOption1.setKey("3");
            businessOptionArrayList.add(businessOption1);

            BusinessOption businessOption2 = new BusinessOption();
            businessOption2.setOption("3 - 6 Months");
            businessOption2.setKey("6");
            businessOptionArrayList.add(businessOption2);

            BusinessOption businessOption3 = new BusinessOption();
            businessOption3.setOption("6 - 12 Months");
            businessOption3.setKey("12");
            businessOptionArrayList.add(businessOption3);

            BusinessOption businessOption4 = new BusinessOption();
            businessOption4.setOption("12 - 24 Months");
            businessOption4.setKey("24");
            businessOptionArrayList.add(businessOption4);

            BusinessOption businessOption5 = new BusinessOption();
            businessOption5.setOption("More than 24 Months");
            businessOption5.setKey("36");
            businessOptionArrayList.add(businessOption5);

            return businessOptionArrayList;
        }

        /**
         * Business constitution choices in which key and label are the same text. The value a
         * caller stores is therefore the visible label, for example "Pvt. LTD." with its
         * punctuation, and changing a label here also changes the key sent onward.
         */
        public static ArrayList<BusinessOption> getBusinessAsPL() {
            ArrayList<BusinessOption> businessOptionArrayList = new ArrayList<>(7);

            BusinessOption businessOption1 = new BusinessOption();
            businessOption1.setOption("Proprietorship");
            businessOption1.setKey("Proprietorship");
            businessOptionArrayList.add(businessOption1);

            BusinessOption businessOption2 = new BusinessOption();
            businessOption2.setOption("Partnership");
            businessOption2.setKey("Partnership");
            businessOptionArrayList.add(businessOption2);

            BusinessOption businessOption3 = new BusinessOption();
            businessOption3.setOption("Pvt. LTD.");
            businessOption3.setKey("Pvt. LTD.");
            businessOptionArrayList.add(businessOption3);

            BusinessOption businessOption4 = new BusinessOption();
            businessOption4.setOption("LLP");
            businessOption4.setKey("LLP");
            businessOptionArrayList.add(businessOption4);

            BusinessOption businessOption5 = new BusinessOption();
            businessOption5.setOption("Limited Company");
            businessOption5.setKey("Limited Company");
            businessOptionArrayList.add(businessOption5);

            BusinessOption businessOption6 = new BusinessOption();
            businessOption6.setOption("One Person Company");
            businessOption6.setKey("One Person Company");
            businessOptionArrayList.add(businessOption6);

            BusinessOption businessOption7 = new BusinessOption();
            businessOption7.setOption("Not Registered");
            businessOption7.setKey("Not Registered");
            businessOptionArrayList.add(businessOption7);

            return businessOptionArrayList;
        }

    }
