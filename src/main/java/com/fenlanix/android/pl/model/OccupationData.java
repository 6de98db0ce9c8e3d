/*
 * Builds a fresh occupation dropdown of five KeyValueModel entries on each call, pairing a
 * two-letter code key with the sector label shown.
 */
package com.fenlanix.android.pl.model;

import com.fenlanix.android.uicomponent.responseModel.KeyValueModel;

import java.util.ArrayList;

public abstract class OccupationData{

        /**
         * The keys are codes, not labels or positions: choosing "Private Sector" yields "NN". The
         * list order does not follow the codes, so lookups must go by key.
         */
        public static ArrayList<KeyValueModel> getOccupationDropDownList() {
            ArrayList<KeyValueModel> modelArrayList = new ArrayList<>();
            KeyValueModel keyValueModel = new KeyValueModel();

            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("MC");
            keyValueModel.setValue("Public Sector");
            modelArrayList.add(keyValueModel);

            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("NN");
            keyValueModel.setValue("Private Sector");
            modelArrayList.add(keyValueModel);

            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("BC");
            keyValueModel.setValue("Government Sector");
            modelArrayList.add(keyValueModel);

            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("PP");
            keyValueModel.setValue("Professional");
            modelArrayList.add(keyValueModel);

            keyValueModel = new KeyValueModel();
            keyValueModel.setKey("UI");
            keyValueModel.setValue("Self Employed");
            modelArrayList.add(keyValueModel);
            return modelArrayList;
        }
    }
