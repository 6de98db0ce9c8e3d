/*
 * Builds the RBL alternate-contact step of the card application, where the user picks office or
 * residence and enters a landline for it. initialization builds the header, the office/residence
 * choice, a hidden landline input, the consent block and the Finish button, each against
 * mainLayout and in that order. onCreateView then calls prefillData, which caches the stored
 * profile in `data`; the choice listener reads it later to fill the landline. Finish leads to
 * isValid, which validates, runs saveData, then sends the encrypted request with bank type "2".
 * onRequestSuccess reports the response to the hosting activity as form 7.
 */
package com.fenlanix.android.newCC.additionaldetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.ApiConstants;
import unnamed.Analytics;
import unnamed.BaseApiActivity;
import unnamed.CreditCardActivity;
import unnamed.EventInterface;
import unnamed.HeaderWidget;
import unnamed.Logger3;
import unnamed.NetworkUtils2;
import unnamed.PhoneWidget;
import unnamed.SubmitButtonWidget;
import unnamed.TncWidget2;
import unnamed.AppUtils;
import unnamed.YesNoWidget;

public class FragAdditionalInfoRBL extends BaseFragment implements EventInterface {

    public NestedScrollView scrollView;

    public LinearLayout bottomLayout, mainLayout;

    /**
     * Assigned after contactOptions is built, but the choice listener reads it only when the user
     * selects an option, which happens after initialization has returned.
     */
    public PhoneWidget landlineInput;
    public TncWidget2 consentView;
    public SubmitButtonWidget finishButton;
    public YesNoWidget contactOptions;

    @Override
    public String getScreenName() {

        // The same screen name is used in the layout tag and in the response log line.
        return "CCAddnl";
    }

    /**
     * Widget error events are not tracked on this screen.
     */
    @Override
    public void trackComponentErrorEvent(String componentName, Throwable throwable, Bundle bundle) {
    }

    /**
     * Widget events are not tracked on this screen.
     */
    @Override
    public void trackComponentEvent(final String componentName, final Bundle bundle) {
    }

    @Override
    public void initialization(View view) {
        super.initialization(view);

        scrollView = view.findViewById(R.id.scrollView);
        mainLayout = view.findViewById(R.id.mainLayout);
        bottomLayout = view.findViewById(R.id.bottomLayout);

        // The tag joins category, screen name and subcatorder with commas.
        mainLayout.setTag(category + "," + getScreenName() + "," + subcatorder);

        HeaderWidget.HeaderWidgetBuilder headerBuilder = new HeaderWidget.HeaderWidgetBuilder(mainLayout);

        headerBuilder.setTitle("Alternate Details");
        headerBuilder.setSubTitle(getString(R.string.cc_additional_sub));

        // Only the presence of the "crossSell" key matters, and its value is never read; when
        // present, it replaces the "Alternate Details" title set above.
        if (getArguments() != null && getArguments().containsKey("crossSell"))
            headerBuilder.setTitle("RBL " + getString(R.string.additional_details));

        headerBuilder.setEventInterface(this);
        headerBuilder.setVisible(true);
        headerBuilder.build();

        // Option ids are "1" for office and "0" for residence; saveData treats "1" as office and
        // any other id as residence.
        contactOptions = new YesNoWidget.Builder(mainLayout)
                .setTitle(getString(R.string.contact_Notoptional))
                .setOptions(
                        new YesNoWidget.Option(getString(R.string.office_newcc), "1"),
                        new YesNoWidget.Option(getString(R.string.residence_newcc), "0"))
                .setScrollView(scrollView)
                .setListener(new YesNoWidget.OptionListener() {
                    @Override
                    public void optionSelected(YesNoWidget.Option option) {
                        // Each branch shows the landline widget, retitles it and, if a profile is
                        // cached, copies in the STD code and number from the office or residential
                        // section.
                        String selectedOption = option.getValue();

                        if (selectedOption.equalsIgnoreCase(getString(R.string.office_newcc))) {
                            landlineInput.setWidgetVisibility(View.VISIBLE);
                            landlineInput.setTitle(getString(R.string.off_land));
                            // `data` is set by prefillData, which onCreateView calls after
                            // initialization, so it is null until that call has run.
                            if (data != null) {
                                landlineInput.setStdCodeEditable(data.official_info.off_ph_code);
                                landlineInput.setPhoneNumber(data.official_info.off_phone);
                            }
                        } else if (selectedOption.equalsIgnoreCase(getString(R.string.residence_newcc))) {
                            landlineInput.setWidgetVisibility(View.VISIBLE);
                            landlineInput.setTitle(getString(R.string.res_land));
                            if (data != null) {
                                landlineInput.setStdCodeEditable(data.residential_info.res_ph_code);
                                landlineInput.setPhoneNumber(data.residential_info.res_phone);
                            }
                        }
                    }
                }).setErrorMessage("Please select alternate contact number")
                .build();



        // The input starts as GONE, and only the choice listener makes it visible.
        landlineInput = new PhoneWidget.Builder(mainLayout)
                .setTitles("Std code", "Phone Number", "Enter landline number")
                .setVisibilityType(PhoneWidget.Visibility.GONE)
                .build();


        // The "2" suffix on the terms URL is the same value that isValid sends as BANK_TYPE.
        final String consentUrl = ApiConstants.TNC_URL + "2";
        final String consentText = "By clicking on Continue, you consent to receiving communications including, but not limited to SMS, e-mails, phone calls from us with respect to your transaction on the website or for any other purpose.This consent will override any registration for DNC / NDNC. I have read customer declaration of RBL Card and understood all its terms and conditions.";

        (consentView = new TncWidget2.Builder(mainLayout)
                .setTitleAndUrl(consentText, consentUrl)
                .setScrollView(scrollView)
                .setEventInterface(this)
                .setErrorMessage("Please accept terms and conditions")
                .build())
                .setInfoText(consentText);

        // The click listener is this fragment, so a tap reaches onClick and from there isValid.
        finishButton = new SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
                .setButtonText(getString(R.string.btn_finish))
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this)
                .setClickListener(this)
                .build();

    }

    /**
     * The checks run in order (contact choice, then landline, then consent) and stop at the first
     * failure. Once all of them pass, the method returns true, even when there is no network or
     * building the request throws.
     */
    @Override
    public boolean isValid() {
        AppUtils.hideKeyboard(getActivity());

        if (getActivity() == null)
            return false;

        // Validating the choice first means landline errors are reported only after a choice has
        // been made.
        if (!contactOptions.validate())
            return false;
        if (!landlineInput.validateAll() || !consentView.validate())
            return false;

        Analytics.trackButtonClick("AddnlDetails", "Main", finishButton.getText(), null);
        // saveData runs before the JSON is fetched, so the activity's request map already holds
        // the new landline values.
        saveData();
        Analytics.trackEvent("Credit Card", "C_BUTTON_CC_AD_RBL_FINISH", "");
        try {
            JSONObject jsonObject = ((BaseApiActivity) getActivity()).getApiRequestDataJson();
            jsonObject.put(ApiConstants.BANK_TYPE, "2");

            // The endpoint id comes from the arguments' URL key; if the arguments are missing, the
            // resulting exception is caught below.
            String id = getArguments().getString(BaseApiActivity.URL);
            if (NetworkUtils2.isNetworkAvailable(getContext()))
                hitApiRequestEncrypt("CCAdditionalDetailsRBL", jsonObject, id, CCAdditionalResponse.class, true);
            else
                AppUtils.showNoNetworkAlert(getContext());

        } catch (Exception e) {
            // A failure is logged locally and reported to Crashlytics, and no request is sent.
            Logger3.logException(e);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The base click handling runs first, then the full validate-save-submit flow.
        isValid();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cc_form_new, container, false);
        initialization(view);
        // This must follow initialization, because the choice listener built there relies on the
        // `data` loaded here.
        prefillData();
        ((CreditCardActivity) getActivity()).setActionBarVisible(true);
        ((CreditCardActivity) getActivity()).tabLayout.setVisibility(View.VISIBLE);
        ((CreditCardActivity) getActivity()).updateStepper(4);
        return view;
    }

    /**
     * Any successful response is treated as completion of form 7 with status "Success".
     */
    @Override
    public void onRequestSuccess(BaseResponse response) {
        if (getActivity() != null) {
            Logger3.error(getScreenName(), "Response:: " + response);
            ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(7, "Success", response);
        }
    }

    @Override
    public void prefillData() {
        // This only caches the profile; no widget is filled here.
        data = ((BaseApiActivity) getActivity()).getProfileData();
    }

    /**
     * Writes the landline into both the profile object and the request map, then stores both back
     * on the activity. For example, with id "1", the office phone and its STD code are updated
     * under OFF_PHONE and OFF_PH_CODE.
     */
    @Override
    public void saveData() {
        super.saveData();
        if (getActivity() != null) {
            ProfileInfoData infoData = ((BaseApiActivity) getActivity()).getProfileData();
            HashMap<String, String> map = ((BaseApiActivity) getActivity()).apiRequestData;
            // This relies on a choice having been made; isValid calls it only after
            // contactOptions.validate() has passed.
            if (contactOptions.getSelectedId().equalsIgnoreCase("1")) {
                infoData.official_info.off_phone = landlineInput.getPhoneNumber();
                map.put(ApiConstants.OFF_PHONE, infoData.official_info.off_phone);
                infoData.official_info.off_ph_code = landlineInput.getStdCode();
                map.put(ApiConstants.OFF_PH_CODE, infoData.official_info.off_ph_code);
            } else {
                infoData.residential_info.res_phone = landlineInput.getPhoneNumber();
                map.put(ApiConstants.RES_PHONE, infoData.residential_info.res_phone);
                infoData.residential_info.res_ph_code = landlineInput.getStdCode();
                map.put(ApiConstants.RES_PH_CODE, infoData.residential_info.res_ph_code);
            }

            ((BaseApiActivity) getActivity()).setApiRequestData(map);
            ((BaseApiActivity) getActivity()).setProfileData(infoData);
        }
    }

    /**
     * Only delegates to the base implementation.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
