/*
 * Builds and submits the Kotak card's additional-details step: a header, an office-or-residence
 * contact choice, a landline input, a consent checkbox and a finish button, stacked into
 * mainLayout of the shared form layout. onCreateView builds the widgets and then prefillData loads
 * the host's profile, so the contact listener can fill the landline with saved numbers. A finish
 * tap runs isValid, which validates and saves the landline into the host's profile and request map
 * through saveData. It then adds bank id 6 and sends an encrypted request, and a successful reply
 * is handed to the host as a completed form.
 */
package com.fenlanix.android.newCC.additionaldetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.HeaderWidget;
import unnamed.Analytics;
import unnamed.PhoneWidget;
import unnamed.BaseApiActivity;
import unnamed.AppUtils;
import unnamed.YesNoWidget;
import unnamed.EventInterface;
import unnamed.TncWidget2;
import unnamed.CreditCardActivity;
import unnamed.NetworkUtils2;
import unnamed.ApiConstants;
import unnamed.SubmitButtonWidget;
import unnamed.Logger3;

/**
 * Acts as EventInterface for its widgets and as the finish button's click listener.
 */
public class FragAdditionalInfoKotak extends BaseFragment  implements EventInterface {

    /**
     * Widgets attach to mainLayout; bottomLayout is only looked up.
     */
    public LinearLayout mainLayout, bottomLayout;
    public NestedScrollView scrollView;
    /**
     * Shared landline input whose meaning, office or residence, follows contactOptionField.
     */
    public PhoneWidget landlinePhoneInput;
    /**
     * Reports "1" for office and "0" for residence.
     */
    public YesNoWidget contactOptionField;
    public TncWidget2 consentCheckbox;
    public SubmitButtonWidget finishButton;

    @Override
    public String getScreenName() {
        // Same screen name as the ICICI form; it feeds the mainLayout tag and the debug log.
        return "CCAddnl";
    }

    /**
     * Left empty, so component events produce no tracking in this fragment.
     */
    @Override
    public void trackComponentEvent(String screen, Bundle info) {


    }

    @Override
    public void trackComponentErrorEvent(String screen, Throwable throwable, Bundle info) {


    }


    @Override
    public void initialization(View mView) {

        super.initialization(mView);

        // Views are looked up only after the base initialization has run.
        scrollView = mView.findViewById(R.id.scrollView);
        mainLayout = mView.findViewById(R.id.mainLayout);
        bottomLayout = mView.findViewById(R.id.bottomLayout);
        // Comma-joined tag, for example "cc,CCAddnl,2" for category "cc" and subcatorder 2.
        mainLayout.setTag(category+","+getScreenName()+","+subcatorder);

        HeaderWidget.HeaderWidgetBuilder headerWidgetBuilder= new HeaderWidget.HeaderWidgetBuilder(mainLayout);
        headerWidgetBuilder.setTitle("Alternate Details");
        headerWidgetBuilder.setSubtitle(getString(R.string.cc_additional_sub));

        // The key only has to be present; its value is not read.
        if(getArguments()!=null && getArguments().containsKey("crossSell")){

            headerWidgetBuilder.setTitle("Kotak "+getString(R.string.additional_details));
        }

        headerWidgetBuilder.setEventInterface(this);
        headerWidgetBuilder.setShowSeparator(true);
        headerWidgetBuilder.build();


        // saveData tests the selected id against "1" to pick office or residence storage.
        contactOptionField = new YesNoWidget.Builder(mainLayout)
                .setTitle(getString(R.string.contact_Notoptional))
                .setOptions(
                        new YesNoWidget.Option(getString(R.string.office), "1"),
                        new YesNoWidget.Option(getString(R.string.residence), "0")
                )
                .setScrollView(scrollView)
                .setListener(new YesNoWidget.OptionListener() {
                    @Override
                    public void optionSelected(YesNoWidget.Option option) {
                        String optionselectid = option.getValue();
                        if (optionselectid.equalsIgnoreCase(getString(R.string.office))) {
                            landlinePhoneInput.setWidgetVisibility(View.VISIBLE);
                            landlinePhoneInput.setTitle(getString(R.string.off_land));

                            // data comes from prefillData, which runs right after initialization;
                            // when it is null the fields stay empty.
                            if (data != null) {
                                landlinePhoneInput.setStdCodeEditable(data.official_info.off_ph_code);
                                landlinePhoneInput.setPhoneNumber(data.official_info.off_phone);
                            }

                        } else if (optionselectid.equalsIgnoreCase(getString(R.string.residence))) {

                            landlinePhoneInput.setWidgetVisibility(View.VISIBLE);
                            landlinePhoneInput.setTitle(getString(R.string.res_land));
                            if (data != null) {

                                landlinePhoneInput.setStdCodeEditable(data.residential_info.res_ph_code);
                                landlinePhoneInput.setPhoneNumber(data.residential_info.res_phone);
                            }
                        }

                    }
                })
                .setErrorMessage("Please select alternate contact number").build();

        // Hidden until the contact listener shows it; the listener reads this field when it fires,
        // so assigning it after the contact widget works.
        landlinePhoneInput = new PhoneWidget.Builder(mainLayout)
                .setTitles("Std code", "Phone Number", "Enter landline number")
                .setVisibilityType(PhoneWidget.Visibility.GONE)
                .build();


        // The terms URL ends in the Kotak bank code "6", the same value isValid puts under
        // BANK_ID.
        String url = ApiConstants.CC_TNC_URL+ "6";
        String text = "By clicking on Continue, you consent to receiving communications including, but not limited to SMS, e-mails, phone calls from us with respect to your transaction on the website or for any other purpose.This consent will override any registration for DNC / NDNC. I have read customer declaration of kotak Card and understood all its terms and conditions.";

        consentCheckbox = new TncWidget2.Builder(mainLayout)
                .setTitleAndUrl(text, url)
                .setScrollView(scrollView)
                .setEventInterface(this)
                .setErrorMessage("Please accept terms and conditions")
                .build();
        // The consent text serves as both title and info text.
        consentCheckbox.setInfoText(text);

        // Starts active, and its clicks are routed to onClick.
        finishButton = new SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
                .setButtonText(getString(R.string.btn_finish))
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this)
                .setClickListener(this)
                .build();


    }


    /**
     * Only the contact choice, the landline input and the consent are checked here. Returns true
     * once they pass, regardless of network state or request errors.
     */
    @Override
    public boolean isValid() {
        // Hides the keyboard before any validation error is shown.
        AppUtils.hideKeyboard(getActivity());
        // The && chain stops at the first failing validator, so later fields are not checked on
        // that tap.
        if (getActivity() != null &&
                contactOptionField.validate() &&
                landlinePhoneInput.validateAll() &&
                consentCheckbox.validate()) {

            Analytics.trackEvent("AddnlDetails","Main", finishButton.getText(), null);
            // Must precede getApiRequestDataJson so the JSON includes the landline just saved.
            saveData();

            // Records a click event for this finish button in addition to the event tracked above.
            Analytics.trackClick("Credit Card","C_BUTTON_CC_AD_KOTAK_FINISH","");

            try {
                JSONObject jsonObject = ((BaseApiActivity) getActivity()).getApiRequestDataJson();
                // Only the JSON carries the bank code; the host's map is not changed by this.
                jsonObject.put(ApiConstants.BANK_ID, "6");
                // The target URL is read from the fragment arguments under BaseApiActivity.URL.
                String url = getArguments().getString(BaseApiActivity.URL);
                // Offline, the user sees an alert and no request is sent, though the data is
                // already saved.
                if (NetworkUtils2.isConnected(getContext()))
                    hitApiRequestEncrypt("FragAdditionalInfoKotak", jsonObject, url, CCAdditionalResponse.class, true);
                else
                    AppUtils.showNoNetworkAlert(getContext());
            }catch (Exception e){
                // Errors here are logged only, so the method still returns true.
                Logger3.logError(e);
            }
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The validation result is not used.
        isValid();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Uses the same layout as the ICICI form.
        View mView = inflater.inflate(R.layout.frag_cc_form_new, container, false);
        initialization(mView);
        // Loads the profile after the widgets exist. The host is then cast to CreditCardActivity
        // to show its action bar and tabs and move the stepper to step 4.
        prefillData();

        ((CreditCardActivity) getActivity()).setActionBarVisible(true);
        ((CreditCardActivity) getActivity()).tabLayout.setVisibility(View.VISIBLE);
        ((CreditCardActivity) getActivity()).updateStepper(4);


        return mView;
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        // Logs the response before checking that the fragment is still attached.
        Logger3.logDebug(getScreenName(), "Response:: " + response);
        // Only an attached host is notified, with form id 7, "Success" and the response.
        if (getActivity() != null) {
            ((FormCompleteListener) getActivity()).onFormComplete(7, "Success", response);
        }
    }

    @Override
    public void prefillData() {
        // Only loads the profile into data; no widget is prefilled here, and the landline is
        // filled only when a contact option is picked.
        data = ((BaseApiActivity) getActivity()).getProfileData();
    }

    @Override
    public void saveData() {
        // Base save step runs first.
        super.saveData();
        if (getActivity() != null) {
            ProfileInfoData profileInfoData = ((BaseApiActivity) getActivity()).getProfileData();
            // The host's live request map, updated in place and then passed back.
            HashMap<String, String> hashMap = ((BaseApiActivity) getActivity()).apiRequestData;

            // "1" means office; any other selection stores the number as residential.
            if (contactOptionField.getSelectedId().equalsIgnoreCase("1")) {
                profileInfoData.official_info.off_phone = landlinePhoneInput.getPhoneNumber();
                hashMap.put(ApiConstants.OFF_PHONE, profileInfoData.official_info.off_phone);

                profileInfoData.official_info.off_ph_code = landlinePhoneInput.getStdCode();
                hashMap.put(ApiConstants.OFF_PH_CODE, profileInfoData.official_info.off_ph_code);

            } else {
                profileInfoData.residential_info.res_phone = landlinePhoneInput.getPhoneNumber();
                hashMap.put(ApiConstants.RES_PHONE, profileInfoData.residential_info.res_phone);

                profileInfoData.residential_info.res_ph_code = landlinePhoneInput.getStdCode();
                hashMap.put(ApiConstants.RES_PH_CODE, profileInfoData.residential_info.res_ph_code);
            }


            ((BaseApiActivity) getActivity()).setApiRequestData(hashMap);
            ((BaseApiActivity) getActivity()).setProfileData(profileInfoData);
        }
    }


    /**
     * Only delegates to the base class.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
