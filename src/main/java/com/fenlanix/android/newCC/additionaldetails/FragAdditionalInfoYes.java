/*
 * Builds and submits the alternate-contact and residence step of a card application, shown as step
 * 4 of the host activity's stepper. onCreateView builds the widgets in initialization, then
 * prefillData seeds the residence type; both read the profile held by the hosting BaseApiActivity.
 * The finish button goes through onClick to isValid. isValid validates the widgets, calls saveData
 * to copy their values into the activity's profile and request map, and posts that map as JSON to
 * the URL passed in the fragment arguments. A successful response is passed to the activity as
 * form completion code 7. Which widgets exist depends on the profile's official employment status:
 * "0" gets a direct landline entry, any other value gets an office/residence choice first.
 */
package com.fenlanix.android.newCC.additionaldetails;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.newCC.model.ResidentialType;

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
import unnamed.DropDownWidget4;
import unnamed.ApiConstants;
import unnamed.SubmitButtonWidget;
import unnamed.Logger3;

/**
 * Also serves as the event interface for its widgets, but both tracking callbacks have empty
 * bodies, so component events reported here are dropped.
 */
public class FragAdditionalInfoYes extends BaseFragment implements EventInterface {

    public LinearLayout mainLayout,bottomLayout;
    public PhoneWidget phoneInput;
    /**
     * Kept as fields because saveData and isValid read them after initialization. The selector
     * stays null when the employment status is "0", and each read of it sits behind a status
     * check.
     */
    public YesNoWidget contactNumberSelector;
    public DropDownWidget4 residenceTypeSelector;
    public TncWidget2 termsConsent;
    public SubmitButtonWidget finishButton;
    public NestedScrollView scrollView;

    @Override
    public String getScreenName() {
        return "CCAddnl";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_cc_form_new, container, false);
        // Widgets must exist before prefillData runs, since it selects into residenceTypeSelector.
        // The casts that follow require the host to be a CreditCardActivity; they show its action
        // bar and tabs and move its stepper to 4.
        initialization(v);
        prefillData();
        ((CreditCardActivity)getActivity()).setActionBarVisible(true);
        ((CreditCardActivity) getActivity()).tabLayout.setVisibility(View.VISIBLE);
        ((CreditCardActivity) getActivity()).updateStepper(4);

        return v;
    }

    @Override
    public void initialization(View v) {

        super.initialization(v);
        scrollView = (NestedScrollView)v.findViewById(R.id.scrollView);
        mainLayout = (LinearLayout) v.findViewById(R.id.mainLayout);
        bottomLayout = (LinearLayout) v.findViewById(R.id.bottomLayout);

        // Packs the inherited category, this screen name and the sub-category order into one
        // comma-separated string, e.g. category "A" and order 2 give "A,CCAddnl,2".
        mainLayout.setTag(category + "," + getScreenName() + "," + subcatorder);

        // Cached in the field so isValid and the option listener can read the employment status
        // and stored numbers; prefillData fetches it again.
        data = ((BaseApiActivity) getActivity()).getProfileData();

        HeaderWidget.HeaderWidgetBuilder headerWidgetBuilder = new HeaderWidget.HeaderWidgetBuilder(mainLayout);
        headerWidgetBuilder.setTitle("Alternate Details");
        headerWidgetBuilder.setSubtitle(getString(R.string.cc_additional_sub));

        // A "crossSell" key in the arguments, whatever its value, replaces the title set above,
        // because build is only called afterwards.
        if(getArguments()!=null&&getArguments().containsKey("crossSell"))
        {
            headerWidgetBuilder.setTitle("Yes "+getString(R.string.additional_details));
        }

        headerWidgetBuilder.setEventInterface(this);
        headerWidgetBuilder.setBackButtonVisible(true);
        headerWidgetBuilder.build();


        // Status "0" shows the office landline at once, prefilled from the profile. Any other
        // status builds an office/residence choice, with the phone input hidden until an option is
        // picked.
        if(data.official_info.emp_status.equalsIgnoreCase("0")){

            phoneInput = new PhoneWidget.Builder(mainLayout)
                    .setTitles("Std code","Phone Numbe","Enter  landline number")
                    .setVisibilityType(PhoneWidget.Visibility.VISIBLE)
                    .build();
            phoneInput.setTitle(getString(R.string.off_land));

            if(data!=null){
                phoneInput.setStdCodeEditable(data.official_info.off_ph_code);
                phoneInput.setPhoneNumber(data.official_info.off_phone);
            }

        }else{

            // Options carry ids "1" for office and "0" for residence; saveData reads this id to
            // decide which profile fields receive the number.
            contactNumberSelector = new YesNoWidget.Builder(mainLayout)
                    .setTitle(getString(R.string.contact_Notoptional))
                    .setOptions(new YesNoWidget.Option(getString(R.string.office), "1"), new YesNoWidget.Option(getString(R.string.residence), "0"))
                    .setScrollView(scrollView)
                    .setListener(new YesNoWidget.OptionListener() {
                        // Within either branch the phone widget is made visible, retitled and
                        // refilled from the matching profile section, so switching choice replaces
                        // whatever the user typed.
                        @Override
                        public void optionSelected(YesNoWidget.Option selectedOption) {

                            // Show the phone input prefilled with the office or residence number
                            String selectedValue = selectedOption.getValue();
                            if (selectedValue.equalsIgnoreCase(getString(R.string.office))) {

                                phoneInput.setWidgetVisibility(View.VISIBLE);
                                phoneInput.setTitle(getString(R.string.off_land));
                                if(data!=null){
                                    phoneInput.setStdCodeEditable(data.official_info.off_ph_code);
                                    phoneInput.setPhoneNumber(data.official_info.off_phone);
                                }

                            } else if (selectedValue.equalsIgnoreCase(getString(R.string.residence))) {

                                phoneInput.setWidgetVisibility(View.VISIBLE);
                                phoneInput.setTitle(getString(R.string.res_land));
                                if(data!=null){
                                    phoneInput.setStdCodeEditable(data.residential_info.res_ph_code);
                                    phoneInput.setPhoneNumber(data.residential_info.res_phone);
                                }
                            }
                        }
                    })
                    .setErrorMessage("Please select alternate contact number")
                    .build();

            // Built after the selector, but the listener only reads phoneInput when an option is
            // picked, by which time this field is set.
            phoneInput = new PhoneWidget.Builder(mainLayout)
                    .setTitles("Std code","Phone Numbe","Enter  landline number")
                    .setVisibilityType(PhoneWidget.Visibility.GONE)
                    .build();
        }

        // Entries come from ResidentialType's five-item list with keys "1" to "5". saveData stores
        // the selected key, not the label.
        residenceTypeSelector = new DropDownWidget4.Builder(mainLayout)
                .withTitle("Residence type")
                .withErrorMessage(getString(R.string.empty_res_type))
                .withDropDownList(new ResidentialType().getResidenceTypeList())
                .withEventInterface(this)
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withPopupTitle("Select residence type")
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build();

        // Terms link for this form: the shared terms base URL with "4" appended.
        String url = ApiConstants.TNC_URL+"4";

        termsConsent = new TncWidget2.Builder(mainLayout)
                .setTitleAndUrl("By clicking on Continue, you consent to receiving communications including, but not limited to SMS, e-mails, phone calls from us with respect to your transaction on the website or for any other purpose.This consent will override any registration for DNC / NDNC. I have read customer declaration of YES Card and understood all its terms and conditions.",url)
                .setScrollView(scrollView)
                .setEventInterface(this)
                .setErrorMessage("Please accept terms and conditions")
                .build();
        termsConsent.setInfoText("By clicking on Continue, you consent to receiving communications including, but not limited to SMS, e-mails, phone calls from us with respect to your transaction on the website or for any other purpose.This consent will override any registration for DNC / NDNC. I have read customer declaration of YES Card and understood all its terms and conditions.");

        // The click listener is this fragment, so a tap runs onClick and then isValid.
        finishButton = new SubmitButtonWidget
                .SubmitButtonBuilder(mainLayout)
                .setButtonText(getString(R.string.btn_finish))
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this)
                .setClickListener(this)
                .build();

    }

    @Override
    public void saveData() {
        // Copies widget values into the activity's profile and its request map, then hands both
        // back to the activity. With no attached activity nothing is written.
        super.saveData();

        if (getActivity() != null) {
            ProfileInfoData data = ((BaseApiActivity) getActivity()).getProfileData();
            HashMap<String, String> apiRequestJsonObject = ((BaseApiActivity) getActivity()).apiRequestData;

            // Status "0", or selector id "1", fills the office phone and code. Otherwise the
            // residence pair is filled, e.g. status "2" with Residence picked writes RES_PHONE and
            // RES_PH_CODE.
            if(data.official_info.emp_status.equalsIgnoreCase("0")){

                data.official_info.off_phone = phoneInput.getPhoneNumber();
                apiRequestJsonObject.put(ApiConstants.OFF_PHONE, data.official_info.off_phone);

                data.official_info.off_ph_code = phoneInput.getStdCode();
                apiRequestJsonObject.put(ApiConstants.OFF_PH_CODE, data.official_info.off_ph_code);

            }else {

                if (contactNumberSelector.getSelectedId().equalsIgnoreCase("1")) {

                    data.official_info.off_phone = phoneInput.getPhoneNumber();
                    apiRequestJsonObject.put(ApiConstants.OFF_PHONE, data.official_info.off_phone);

                    data.official_info.off_ph_code = phoneInput.getStdCode();
                    apiRequestJsonObject.put(ApiConstants.OFF_PH_CODE, data.official_info.off_ph_code);

                } else {

                    data.residential_info.res_phone = phoneInput.getPhoneNumber();
                    apiRequestJsonObject.put(ApiConstants.RES_PHONE, data.residential_info.res_phone);

                    data.residential_info.res_ph_code = phoneInput.getStdCode();
                    apiRequestJsonObject.put(ApiConstants.RES_PH_CODE, data.residential_info.res_ph_code);
                }
            }

            // Written on every save, as the selected key, e.g. "3" for Rented.
            data.residential_info.res_type = residenceTypeSelector.getSelectedKey();
            apiRequestJsonObject.put(ApiConstants.RES_TYPE, data.residential_info.res_type);

            ((BaseApiActivity) getActivity()).setApiRequestData(apiRequestJsonObject);
            ((BaseApiActivity) getActivity()).setProfileData(data);
        }
    }

    @Override
    public boolean isValid(){

        // The keyboard is hidden before the attachment check, so this happens even when validation
        // cannot run.
        AppUtils.hideKeyboard(getActivity());

        if(getActivity()!=null){

            // Short-circuit && stops at the first failing widget, so later widgets are not
            // validated in that pass. For status "0" the order is phone, residence type, then
            // consent.
            if(data.official_info.emp_status.equalsIgnoreCase("0")&&phoneInput.validateAll()&&residenceTypeSelector.validate()&&termsConsent.validate()){

                // Only the status "0" path logs the click event with the button's text.
                Analytics.trackEvent("AddnlDetails", "Main", finishButton.getText(), null);
                saveData();
                Analytics.trackScreen("FragAdditionalInfoYes");
                try {

                    /*
                    Make a API Call
                     */
                    JSONObject jsonObject = ((BaseApiActivity) getActivity()).getApiRequestDataJson();
                    // Marks the payload as step 4 before it is sent.
                    jsonObject.put(ApiConstants.STEP, "4");

                    /*
                    Make a API Call
                     */
                    String url = getArguments().getString(BaseApiActivity.URL);
                    // Without a connection an alert is shown and no request is made, yet the
                    // method still returns true.
                    if (NetworkUtils2.isConnected(getContext())) {
                        hitApiRequestEncrypt("FragAdditionalInfoYes", jsonObject, url, CCAdditionalResponse.class, true);
                    } else {
                        AppUtils.showNoNetworkAlert(getContext());
                    }

                } catch (Exception e) {
                    Logger3.logError(e);
                }

                // True means the form passed validation, not that the request was sent or
                // succeeded.
                return true;

            }else if(!data.official_info.emp_status.equalsIgnoreCase("0")&&contactNumberSelector.validate()&&phoneInput.validateAll()&&residenceTypeSelector.validate()&&termsConsent.validate()){

                // Other statuses must also pass the office/residence choice, checked first. This
                // path tracks the screen but logs no click event.
                saveData();

                Analytics.trackScreen("FragAdditionalInfoYes");

                try {
                    /*
                    Make a API Call
                     */
                    JSONObject jsonObject = ((BaseApiActivity) getActivity()).getApiRequestDataJson();
                    jsonObject.put(ApiConstants.STEP, "4");

                    /*
                    Make a API Call
                     */
                    String url = getArguments().getString(BaseApiActivity.URL);
                    if (NetworkUtils2.isConnected(getContext())) {
                        hitApiRequestEncrypt("FragAdditionalInfoYes", jsonObject, url, CCAdditionalResponse.class, true);
                    } else {
                        AppUtils.showNoNetworkAlert(getContext());
                    }

                } catch (Exception e) {
                    Logger3.logError(e);
                }

                return true;
            }
        }

        // Reached when validation fails or no activity is attached.
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void trackComponentEvent(String tag, Bundle params) {

    }

    @Override
    public void trackComponentErrorEvent(String tag, Throwable exception, Bundle params) {

    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        // The boolean from isValid is ignored; its side effects do the work.
        isValid();
    }

    @Override
    public void onRequestSuccess(BaseResponse baseResponse) {

        // Completion is reported only while attached. The activity must implement
        // FormCompleteListener, or the cast throws.
        if (getActivity() != null) {
            Logger3.logInfo(getScreenName(), "Response:: " + baseResponse);
            (((BaseFragment.FormCompleteListener) getActivity())).onFormComplete(7, "Success",baseResponse);
        }
    }

    /**
     *  Pre-fills the residence type from the saved profile.
     */
    @Override
    public void prefillData(){

        // Re-reads the profile instead of relying on initialization, then selects the saved
        // residence type by text. A null or empty value leaves the drop-down as built.
        data = ((BaseApiActivity) getActivity()).getProfileData();
        if (data != null && !TextUtils.isEmpty(data.residential_info.res_type)) {
            residenceTypeSelector.selectByText(data.residential_info.res_type);
        }
    }

}
