/*
 * Static factories that build dropdown option lists of identity and address documents as
 * KeyValueModel pairs. In each pair the key is a numeric string and the value is the label shown.
 * Each call allocates a new ArrayList with new entries, so a caller may sort or edit its copy
 * without changing what the next caller gets. The class is abstract and has only static methods,
 * so it is used through the class name and holds no state.
 */
package com.fenlanix.android.pl.model;

import com.fenlanix.android.uicomponent.responseModel.KeyValueModel;

import java.util.ArrayList;

public abstract class AddressProofData{

        /**
         * Returns five address-proof documents keyed "1" to "5" in insertion order. The key, not
         * the position, identifies the choice: Passport is key "1" at index 0.
         */
        public static ArrayList<KeyValueModel> getDesignation() {
            ArrayList<KeyValueModel> list = new ArrayList<>();
            KeyValueModel keyValueModel = new KeyValueModel();
            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("1");
            keyValueModel.setValue("Passport");
            list.add(keyValueModel);
            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("2");
            keyValueModel.setValue("Driving License");
            list.add(keyValueModel);
            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("3");
            keyValueModel.setValue("Voter Identity Card");
            list.add(keyValueModel);
            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("4");
            keyValueModel.setValue("Aadhaar");
            list.add(keyValueModel);
            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("5");
            keyValueModel.setValue("NREGA Job Card");
            list.add(keyValueModel);
            return list;
        }

        /**
         * Builds the ID-proof options keyed "1" to "5". Key "5" carries "None of the above", so a
         * caller looking for an actual document has to treat that key as no document.
         */
        public static ArrayList<KeyValueModel> getIDProofDropDownList(){
        ArrayList<KeyValueModel> modelList = new ArrayList<>();
            KeyValueModel keyValueModel = new KeyValueModel();
            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("1");
            keyValueModel.setValue("PAN Card");
            modelList.add(keyValueModel);
            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("2");
            keyValueModel.setValue("Aadhaar Card");
            modelList.add(keyValueModel);
            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("3");
            keyValueModel.setValue("Driving License");
            modelList.add(keyValueModel);
            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("4");
            keyValueModel.setValue("Passport");
            modelList.add(keyValueModel);
            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("5");
            keyValueModel.setValue("None of the above");
            modelList.add(keyValueModel);
        return modelList;
    }

        /**
         * A shorter three-entry ID-proof list that reuses keys "1" to "3" for different documents
         * than getIDProofDropDownList. For example, key "1" is Aadhaar Card here but PAN Card
         * there, so a key only has meaning together with the list it came from.
         */
        public static ArrayList<KeyValueModel> getIDProofDropDownList2(){
        ArrayList<KeyValueModel> modelList = new ArrayList<>();
            KeyValueModel keyValueModel = new KeyValueModel();
            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("1");
            keyValueModel.setValue("Aadhaar Card");
            modelList.add(keyValueModel);
            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("2");
            keyValueModel.setValue("Voter ID");
            modelList.add(keyValueModel);
            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("3");
            keyValueModel.setValue("Driving License");
            modelList.add(keyValueModel);
        return modelList;
    }
    }
