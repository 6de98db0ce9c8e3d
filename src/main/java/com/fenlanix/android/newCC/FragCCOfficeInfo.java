/*
 * Collects the office address for the credit card flow: house number and street, area locality,
 * then state and city. These widgets are stacked into mainLayout under a header and above a
 * proceed button. onCreateView builds the widgets, prefills them from the activity's profile data,
 * and starts a timer. A valid proceed click copies the fields into both the cached request map and
 * the profile. It then posts them to the office-info endpoint, reports step 5 complete to the
 * activity, and logs the seconds spent on the screen.
 */
package com.fenlanix.android.newCC;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddressWidget;
import unnamed.AddressWidget3;
import unnamed.Analytics;
import unnamed.ApiConstants;
import unnamed.BaseApiActivity;
import unnamed.ClickAction;
import unnamed.CityStateWidget2;
import unnamed.CreditCardActivity;
import unnamed.DropDownData;
import unnamed.EventInterface;
import unnamed.HeaderWidget;
import unnamed.Logger3;
import unnamed.RemoteConfigManager;
import unnamed.SubmitButtonWidget;

public class FragCCOfficeInfo extends BaseFragment implements EventInterface {

    public AddressWidget addressForm;
    public AddressWidget3 areaLocalityForm;
    public CityStateWidget2 stateCityForm;
    public SubmitButtonWidget proceedButton;
    public LinearLayout mainLayout, bottomLayout;
    public NestedScrollView scrollView;
    public RemoteConfigManager sharedInstance;
    /**
     * Set in onCreateView; the proceed click subtracts it to get the time spent on the screen.
     */
    private long screenStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return "CCOff";
    }

    @Override
    public void initialization(View view) {
        sharedInstance = RemoteConfigManager.getInstance();
        scrollView = view.findViewById(R.id.scrollView);
        mainLayout = view.findViewById(R.id.mainLayout);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        // Joins category, screen name and sub-category order with commas; for example, category
        // "CC" and order 2 give "CC,CCOff,2".
        mainLayout.setTag(category + "," + getScreenName() + "," + subcatorder);

        // Widgets are appended to mainLayout in build order, so this order is also their on-screen
        // order.
        new HeaderWidget.HeaderWidgetBuilder(mainLayout)
                .setTitle("Office Details")
                .setSubtitle("To dispatch the card at your doorstep")
                .setEventListener(this)
                .build();

        addressForm = new AddressWidget.Builder(mainLayout)
                .setTitles("eg: HN 402", "eg: Madhur Apartments", "Office address")
                .setErrorMessages("Please enter building no.", "Please enter street")
                .setScrollView(scrollView)
                .setEventListener(this)
                .build();

        areaLocalityForm = new AddressWidget3.Builder(mainLayout)
                .setTitle("Area locality")
                .setHint("eg: Saket")
                .setErrorMessage("Please enter your area locality")
                .setScrollView(scrollView)
                .setEventListener(this)
                .build();

        stateCityForm = new CityStateWidget2.Builder(mainLayout)
                .withDropDownList(DropDownData.getStateList())
                .withScrollView(scrollView)
                .withEventListener(this)
                .build();

        // This fragment is both the event interface and the click listener, so button taps reach
        // onClick.
        proceedButton = new SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
                .setButtonText(getString(R.string.proceed))
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this)
                .setClickListener(this)
                .build();

    }

    @Override
    public void onRequestSuccess(BaseResponse response) {

    }

    @Override
    public boolean isValid() {
        // Short-circuits: once an earlier widget fails, the later ones are not validated at all.
        return addressForm.validateAll()
                && areaLocalityForm.validateWithError()
                && stateCityForm.validate();
    }

    @Override
    public void saveData() {
        if (getActivity() != null) {
            // Falls back to a new profile when the activity has none. The writes below go through
            // official_info, so it must be non-null.
            ProfileInfoData profileData = ((BaseApiActivity) getActivity()).profileData != null ? ((BaseApiActivity) getActivity()).profileData : new ProfileInfoData();
            HashMap<String, String> apiData = ((BaseApiActivity) getActivity()).getApiRequestDataFromCache();


            // The office pin is copied unchanged from the profile, since this screen has no pin
            // field.
            apiData.put(ApiConstants.KEY_OFFICE_PIN, profileData.official_info.off_pin);


            // Stored as "house,street", e.g. "HN 402" and "Madhur Apartments" give "HN 402,Madhur
            // Apartments". prefillData later splits this value at the first comma.
            profileData.official_info.off_address = addressForm.trimmedHouseNumber() + "," +
                    addressForm.trimmedStreetName();
            apiData.put(ApiConstants.KEY_OFFICE_HOUSE_NUMBER, addressForm.trimmedHouseNumber());
            apiData.put(ApiConstants.KEY_OFFICE_STREET, addressForm.trimmedStreetName());

            profileData.official_info.off_address2 = areaLocalityForm.getTrimmedAddress();
            apiData.put(ApiConstants.KEY_OFFICE_AREA, profileData.official_info.off_address2);

            profileData.official_info.off_state = stateCityForm.getStateText();
            apiData.put(ApiConstants.KEY_OFFICE_STATE, profileData.official_info.off_state);

            profileData.official_info.off_city = stateCityForm.getCityText();
            apiData.put(ApiConstants.KEY_OFFICE_CITY, profileData.official_info.off_city);

            ((BaseApiActivity) getActivity()).setApiRequestDataToCache(apiData);
            ((BaseApiActivity) getActivity()).setProfileData(profileData);

        }
    }

    @Override
    public void prefillData() {
        if (getActivity() != null) {
            ProfileInfoData profileData = ((BaseApiActivity) getActivity()).getProfileData();

            if (profileData != null) {

                // Empty profile fields leave their widgets untouched.
                if (!TextUtils.isEmpty(profileData.official_info.off_address)) {
                    // Stored as "house number,street"
                    if (profileData.official_info.off_address.contains(",")) {
                        // Example: "HN 402,Block A,Sector 5" prefills house "HN 402" and street
                        // "Block A,Sector 5".
                        String houseNumber = profileData.official_info.off_address.substring(0, profileData.official_info.off_address.indexOf(","));
                        String street = "";
                        try {
                            // Street is everything after the first comma. If this fails, the raw
                            // address is logged and street stays empty.
                            street = profileData.official_info.off_address.substring(profileData.official_info.off_address.indexOf(",") + 1);
                        } catch (Throwable e) {
                            FirebaseCrashlytics.getInstance().log(profileData.official_info.off_address);
                        }
                        addressForm.prefillFields(houseNumber, street);
                    } else {
                        // With no comma, the whole value goes into the street field and the house
                        // number stays empty.
                        addressForm.prefillFields("", profileData.official_info.off_address);
                    }
                }
                if (!TextUtils.isEmpty(profileData.official_info.off_address2)) {
                    areaLocalityForm.setAddress(profileData.official_info.off_address2);
                }
                // A prefilled state or city is locked against editing; only an empty one stays
                // editable.
                if (!TextUtils.isEmpty(profileData.official_info.off_state)) {
                    stateCityForm.setStateText(profileData.official_info.off_state);
                    stateCityForm.setStateEnabled(false);
                } else {
                    stateCityForm.setStateEnabled(true);
                }
                if (!TextUtils.isEmpty(profileData.official_info.off_city)) {
                    stateCityForm.setCityText(profileData.official_info.off_city);
                    stateCityForm.setCityEnabled(false);
                } else {
                    stateCityForm.setCityEnabled(true);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cc_form_new, container, false);

        // The widgets must exist before prefillData can fill them.
        initialization(view);
        ((CreditCardActivity) getActivity()).setActionBarVisible(true);
        ((CreditCardActivity) getActivity()).tabLayout.setVisibility(View.VISIBLE);
        ((CreditCardActivity) getActivity()).updateStepper(3);
        prefillData();
        // The timer restarts each time the view is created.
        screenStartTime = System.currentTimeMillis();
        return view;
    }

    @Override
    public void onClick(View view) {
        if (getActivity() != null) {
            performclick(view, new ClickAction() {
                @Override
                public void onAction(View view) {
                    // Nothing is saved, sent or reported unless all three validations pass.
                    if (isValid()) {
                        Analytics.trackWidgetEvent("CCoffInfo", "Main", proceedButton.getText(), null);
                        // The event label is the "groupName" argument followed by " Credit Card".
                        Analytics.trackButtonEvent("Credit Card", "C_BUTTON_CC_OFFICE_INFO_NEXT", getArguments().getString("groupName") + " Credit Card");

                        // The fields are saved before the request is built and before the step
                        // changes, so the activity holds the new address when step 5 starts.
                        saveData();

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put(ApiConstants.KEY_APP_VERSION, "7.5.0");
                            jsonObject.put(ApiConstants.KEY_LEAD_UNIQUE_ID, ((BaseApiActivity) getActivity()).getApiRequestData().get(ApiConstants.KEY_LEAD_UNIQUE_ID));
                            jsonObject.put(ApiConstants.KEY_API_DATA, ((BaseApiActivity) getActivity()).getApiData().toString());
                            jsonObject.put("v", 489);
                            jsonObject.put("d", false);

                        } catch (JSONException e) {
                            Logger3.logException(e);
                            FirebaseCrashlytics.getInstance().recordException(e);

                        }

                        // The reply goes to onRequestSuccess, which does nothing. The activity
                        // moves on right away without waiting for it.
                        hitApiRequestEncrypt(getScreenName(), jsonObject, ApiConstants.URL_OFFICE_INFO, BaseResponse.class);

                        ((BaseApiActivity) getActivity()).onFormComplete(5, "Success", null);

                        // Measured from when the view was created; conversion truncates (999 ms
                        // becomes 0 s).
                        long sStartTime = screenStartTime;
                        long sEndTime = System.currentTimeMillis() - sStartTime;
                        long sUsedSeconds = TimeUnit.MILLISECONDS.toSeconds(sEndTime);

                        // Example: a view created 65,400 ms before the click sends 65 seconds.
                        sendSpendTime("C_BUTTON_CC_OFFICE_INFO_NEXT", sStartTime, System.currentTimeMillis(), sUsedSeconds, "0");
                    }
                }
            });

        }
    }

    @Override
    public void trackComponentEvent(String label, Bundle bundle) {

    }

    @Override
    public void trackComponentErrorEvent(String data, Throwable throwable, Bundle data2) {

    }
}
