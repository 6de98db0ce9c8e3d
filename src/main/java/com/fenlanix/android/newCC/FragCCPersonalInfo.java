/*
 * Runs the credit card form step that collects the residential address, locality, state and city,
 * marital status and education level. onCreateView builds the widgets in initialization, fills
 * them from the activity's cached profile in prefillData, and starts a timer. On proceed, isValid
 * gates the flow. saveData then copies the widget values into both the profile and the activity's
 * request map, and the submit request is sent. The widgets are shared fields, so initialization
 * must run before prefillData, isValid or saveData touch them.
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
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddressWidget;
import unnamed.AddressWidget3;
import unnamed.Analytics;
import unnamed.BaseApiActivity;
import unnamed.CcSelectedCardWidget;
import unnamed.CityStateWidget2;
import unnamed.ClickAction;
import unnamed.CreditCardActivity;
import unnamed.DropDownData;
import unnamed.DropDownWidget4;
import unnamed.EventInterface;
import unnamed.HeaderWidget;
import unnamed.ApiConstants;
import unnamed.Logger3;
import unnamed.RemoteConfigManager;
import unnamed.SubmitButtonWidget;
import unnamed.YesNoWidget;

//EVENT LISTENERS IMPLEMENTED
/* CC PERSONAL INFO FRAGMENT
 * ======================================================================
 * activity implements *BaseApiActivity*
 * back visible
 * ======================================================================
 */
public class FragCCPersonalInfo extends BaseFragment implements EventInterface {

    /**
     * Holds the RemoteConfigManager singleton, assigned in initialization.
     */
    public RemoteConfigManager sessionManager;

    //XML ELEMENTS
    public LinearLayout mainLayout, bottomLayout;
    public LinearLayout selectedCardLayout;
    public NestedScrollView scrollView;

    //WIDGET ELEMENTS
    public AddressWidget addressWidget;
    /**
     * Each widget is created in initialization in on-screen order, and prefillData, isValid and
     * saveData read these fields afterwards.
     */
    public AddressWidget3 localityWidget;
    public CityStateWidget2 stateCityWidget;
    public YesNoWidget maritalStatusWidget;
    public DropDownWidget4 educationQualWidget;
    public SubmitButtonWidget proceedButton;

    /**
     * Wall-clock milliseconds taken at the end of onCreateView, used on proceed to compute how
     * long the user spent on the form.
     */
    private long screenStartTime;

    @Override
    public String getScreenName() {
        // Also used as the middle part of mainLayout's tag and as the first argument of the submit
        // request.
        return "CCPersonal";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_cc_form_new, container, false);
        // Widgets must exist before prefillData runs below, and the casts that follow require the
        // host activity to be a CreditCardActivity, or they throw ClassCastException.
        initialization(view);
        ((CreditCardActivity) getActivity()).updateStepper(3);
        ((CreditCardActivity) getActivity()).backButton.setVisibility(View.VISIBLE);
        ((CreditCardActivity) getActivity()).setActionBarVisible(true);
        prefillData();
        setApiData();
        // Taken after prefill, so time spent filling saved data is not counted.
        screenStartTime = System.currentTimeMillis();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initialization(View view) {

        // Copies the offer_id argument into the offer_id field, which decides below whether a
        // selected-card view is shown.
        if (getArguments() != null && getArguments().containsKey("offer_id")) {

            offer_id = getArguments().getString("offer_id");

        }

        selectedCardLayout = (LinearLayout) view.findViewById(R.id.llSelectedCard);

        String from = "";
        if (getArguments() != null && getArguments().containsKey("from")) {

            from = getArguments().getString("from");
        }

        // The card widget is added only when an offer id exists; it gets mode 1 when a "from"
        // argument is present and mode 2 otherwise.
        if (!TextUtils.isEmpty(offer_id)) {

            if (!TextUtils.isEmpty(from)) {
                //set layout selected card

                CcSelectedCardWidget ccSelectedCardWidget =
                        new CcSelectedCardWidget(
                                getActivity(),
                                offer_id,
                                1,
                                null,
                                null);

                selectedCardLayout.addView(ccSelectedCardWidget.getView(selectedCardLayout));

            } else {

                CcSelectedCardWidget ccSelectedCardWidget =
                        new CcSelectedCardWidget(
                                getActivity(),
                                offer_id,
                                2,
                                null,
                                null);

                selectedCardLayout.addView(ccSelectedCardWidget.getView(selectedCardLayout));

            }

        }

        sessionManager = RemoteConfigManager.getInstance();

        //XML ELEMENTS
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);

        // The tag joins three values with commas, for example category "X" and subcatorder "Y"
        // give "X,CCPersonal,Y".
        mainLayout.setTag(category + "," + getScreenName() + "," + subcatorder);

        //HEADER WIDGET
        new HeaderWidget.HeaderWidgetBuilder(mainLayout)
                .setTitle("Address Details")
                .setSubtitle("To dispatch the card at your doorstep")
                .setEventListener(this)
                .build();

        //PRESENT ADDRESS
        addressWidget = new AddressWidget.Builder(mainLayout)
                .setTitles("eg: HN 402",
                        "eg: Madhur Apartments",
                        "Present residential address")
                .setErrorMessages("Please enter house no.",
                        "Please enter street name")
                .setScrollView(scrollView)
                .setEventListener(this)
                .build();

        //LANDMARK OR LOCALITY ADDRESS
        localityWidget = new AddressWidget3.Builder(mainLayout)
                .setTitle("Area locality")
                .setHint("eg: Saket")
                .setErrorMessage(getString(R.string.empty_address))
                .setScrollView(scrollView)
                .setEventListener(this)
                .build();

        //STATE AND CITY
        stateCityWidget = new CityStateWidget2.Builder(mainLayout)
                .withDropDownList(DropDownData.getStateList())
                .withScrollView(scrollView)
                .withEventListener(this)
                .build();

        //MARITAL STATUS
        maritalStatusWidget = new YesNoWidget.Builder(mainLayout)
                .setTitle(getString(R.string.marital_status_pl_new))
                .setOptions(
                        new YesNoWidget.Option(getString(R.string.single), "0"),
                        new YesNoWidget.Option(getString(R.string.married), "1")
                )
                .setWidgetName("MARITAL_STATUS")
                .setScrollView(scrollView)
                .setErrorMessage(getString(R.string.marital_status_empty))
                .build();

        //EDUCATIONAL QUALIFICATION
        educationQualWidget = new DropDownWidget4.Builder(mainLayout)
                .withTitle("Highest educational qualification")
                .withErrorMessage(getString(R.string.invalid_edu_qual))
                .withHint("Educational Qualification")
                .withEventInterface(this)
                .withWidgetName("EDUCATIONAL_QUALIFICATION_WIDGET")
                .withEventInterface(this)
                .withScrollView(scrollView)
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withDropDownList(DropDownData.getEducationTypes())
                .build();

        //SUBMIT BUTTON
        proceedButton = new SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
                .setButtonText(getString(R.string.proceed))
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setClickListener(this)
                .setEventInterface(this)
                .build();

    }

    //EVENT FROM XML AND UI FOR BUTTON AND LINK VIEW
    @Override
    public void onClick(View v) {

        // The click path casts and reads the activity, so a detached fragment does nothing.
        if (getActivity() == null) {
            return;
        }

        performclick(v, new ClickAction() {
            @Override
            public void onAction(View v) {

                // Nothing is tracked, saved or sent unless every widget validates.
                if (isValid()) {

                    Analytics.trackEvent("CCPersInfo","Main",proceedButton.getText(),null);

                    Analytics.trackButtonClick("Credit Card",
                            "C_BUTTON_CC_PI_NEXT",
                            getArguments().getString("groupName")+" "+"Credit Card");

                    // Runs before the payload is built, so the activity's request map and cached
                    // profile already hold the current form values.
                    saveData();

                    String url = getScreenName();
                    JSONObject jsonObject = new JSONObject();
                    // If a put throws, the exception is logged and reported, and the request is
                    // still sent with whatever keys were added before the failure.
                    try {
                        jsonObject.put(ApiConstants.APP_VERSION, "7.5.0");
                        jsonObject.put(ApiConstants.REQUEST_DATA_ID, ((BaseApiActivity) getActivity()).getApiRequestData().get(ApiConstants.REQUEST_DATA_ID));
                        jsonObject.put(ApiConstants.API_DATA, ((BaseApiActivity) getActivity()).getApiData().toString());
                        jsonObject.put("v",489);
                        jsonObject.put("d",false);
                    } catch (JSONException e) {
                        Logger3.logException(e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    // The request is fired without waiting for a reply; the timing and completion
                    // calls below run right after it is sent.
                    hitApiRequestEncrypt(url, jsonObject, ApiConstants.CC_FORM_SUBMIT_URL, BaseResponse.class);

                    long startTime = screenStartTime;
                    // Despite its name this is a duration, for example a start of 10,000 ms and a
                    // current time of 75,500 ms give 65,500 ms, which toSeconds truncates to 65.
                    long endTime = System.currentTimeMillis() - startTime;
                    long timeSpentInSeconds = TimeUnit.MILLISECONDS.toSeconds(endTime);

                    // The end time passed here is read again from the clock, so it can be a few
                    // milliseconds later than the one used for the duration.
                    sendSpendTime("C_BUTTON_CC_PI_NEXT", startTime, System.currentTimeMillis(), timeSpentInSeconds, "0");
                    ((BaseApiActivity) getActivity()).onFormComplete(4,"Sucess",null);
                }

            }
        });
    }

    //SETTING VALUES FROM SAVED PROFILE DATA
    @Override
    public void prefillData() {
        // The profile comes from the activity, so without one there is nothing to prefill.
        if (getActivity() == null) {
            return;
        }
        // Get personal info from the activity's profile data and set them in respective fields
        ProfileInfoData data = ((BaseApiActivity) getActivity()).getProfileData();
        // With no saved profile every field stays empty, and the state and city enabled flags are
        // left as the widget set them.
        if (data != null) {
            if (!TextUtils.isEmpty(data.personal_info.married)) {
                maritalStatusWidget.selectById(data.personal_info.married);
            }
            if (!TextUtils.isEmpty(data.proffessional_info.edu_qualification)) {
                educationQualWidget.selectByText(data.proffessional_info.edu_qualification);
            }
            if (!TextUtils.isEmpty(data.residential_info.res_address)) {
                // A saved address is split at its first comma into house number and street, the
                // inverse of how saveData joins them. For example "402,Madhur Apartments" gives
                // indexOf 3, hno "402" and street "Madhur Apartments", while "12,Main Rd, Block B"
                // gives hno "12" and street "Main Rd, Block B".
                if (data.residential_info.res_address.contains(",")) {
                    String hno = data.residential_info.res_address.substring(0, data.residential_info.res_address.indexOf(","));
                    String street = "";
                    try {
                        // house number is matched literally, not as a regex
                        street = data.residential_info.res_address.replaceFirst(Pattern.quote(hno + ","), "");
                    } catch (Throwable e) {
                        // If the replacement fails, street stays empty and only the house number
                        // is prefilled below.
                        FirebaseCrashlytics.getInstance().log(data.official_info.off_address);
                    }
                    addressWidget.prefillFields(hno, street);
                } else {
                    // Without a comma the whole address goes into the street field and the house
                    // number stays blank.
                    addressWidget.prefillFields("", data.residential_info.res_address);
                }
            }
            if (!TextUtils.isEmpty(data.residential_info.res_address2)) {
                localityWidget.setAddress(data.residential_info.res_address2);
            }
            // A state that is already known is shown but locked; an empty one leaves the field
            // editable. City follows the same rule below.
            if (!TextUtils.isEmpty(data.residential_info.res_state)) {
                stateCityWidget.setStateText(data.residential_info.res_state);
                stateCityWidget.setStateEnabled(false);
            } else {
                stateCityWidget.setStateEnabled(true);
            }
            if (!TextUtils.isEmpty(data.residential_info.res_city)) {
                stateCityWidget.setCityText(data.residential_info.res_city);
                stateCityWidget.setCityEnabled(false);
            } else {
                stateCityWidget.setCityEnabled(true);
            }
        }
    }

    //CHECK ALL VALIDATION FIELDS
    @Override
    public boolean isValid() {

        // The && chain stops at the first failing widget, so later widgets are not validated, and
        // do not show errors, until the earlier ones pass.
        return addressWidget.validateAll()
                && localityWidget.validateWithError()
                && stateCityWidget.validate()
                && maritalStatusWidget.validate()
                && educationQualWidget.validate();
    }

    //SAVE BEFORE SUBMIT
    @Override
    public void saveData() {
        // Both the profile and the request map live on the activity, so nothing can be saved
        // without it.
        if (getActivity() == null) {
            return;
        }
        ProfileInfoData data = ((BaseApiActivity) getActivity()).getProfileData();

        // A fresh profile is used when none is cached, so the values are still stored through
        // setProfileData below.
        if (data == null) {
            data = new ProfileInfoData();
        }
        // This is the activity's own map, changed in place, not a copy built here.
        HashMap<String, String> apiData = ((BaseApiActivity) getActivity()).apiRequestData;
        data.proffessional_info.edu_qualification = educationQualWidget.getSelectedKey();
        apiData.put(ApiConstants.EDU_QUALIFICATION, data.proffessional_info.edu_qualification);

        data.personal_info.married = maritalStatusWidget.getSelectedId();
        apiData.put(ApiConstants.MARITAL_STATUS, data.personal_info.married);

        // Joined with a single comma, the form prefillData splits apart again, for example "402"
        // and "Madhur Apartments" become "402,Madhur Apartments", while the server gets the two
        // parts as separate keys.
        data.residential_info.res_address = addressWidget.trimmedHouseNumber() + "," + addressWidget.trimmedStreetName();
        apiData.put(ApiConstants.RES_HOUSE_NO, addressWidget.trimmedHouseNumber());
        apiData.put(ApiConstants.RES_STREET, addressWidget.trimmedStreetName());
        data.residential_info.res_address2 = localityWidget.getTrimmedAddress();
        apiData.put(ApiConstants.RES_LOCALITY, data.residential_info.res_address2);
        data.residential_info.res_state = stateCityWidget.getStateText();
        apiData.put(ApiConstants.RES_STATE, data.residential_info.res_state);
        data.residential_info.res_city = stateCityWidget.getCityText();
        apiData.put(ApiConstants.RES_CITY, data.residential_info.res_city);

        ((BaseApiActivity) getActivity()).setApiRequestDataToCache(apiData);
        ((BaseApiActivity) getActivity()).setProfileData(data);

    }

    //ON SUCCESS RESPONSE
    @Override
    public void onRequestSuccess(BaseResponse response) {
        // Only profile responses are handled here; any other response type, such as the plain
        // BaseResponse expected from the form submit, is ignored by this method.
        if (response instanceof ProfileInfoResponse) {
            profileResponse(response);
            setApiData();
        }
    }

    /**
     * Component events are ignored on this screen.
     */
    @Override
    public void trackComponentEvent(String str, Bundle bundle) {

    }

    /**
     * Component error events are ignored on this screen.
     */
    @Override
    public void trackComponentErrorEvent(String str, Throwable th, Bundle bundle) {

    }
}
