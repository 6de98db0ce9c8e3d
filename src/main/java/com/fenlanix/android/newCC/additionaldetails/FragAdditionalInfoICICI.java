/*
 * Builds and submits the ICICI card's additional-details step inside a CreditCardActivity.
 * onCreateView inflates the shared form layout, and initialization stacks these widgets into
 * mainLayout: header, contact choice, landline, bank relation, salary slip, address proof, ID
 * proof, consent and finish button. prefillData then restores earlier answers from the host's
 * profile data. A finish tap runs isValid, which validates the widgets in order and copies their
 * values into the host's ProfileInfoData and request map through saveData. It then adds bank id 7
 * and sends an encrypted request, and on success the host, cast to FormCompleteListener, is told
 * the form is complete.
 */
package com.fenlanix.android.newCC.additionaldetails;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.fenlanix.android.pl.model.AddressProofData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.HeaderWidget;
import unnamed.Analytics;
import unnamed.PhoneWidget;
import unnamed.BaseApiActivity;
import unnamed.AppUtils;
import unnamed.YesNoWidget;
import unnamed.EventInterface;
import unnamed.AccountRelationWidget;
import unnamed.TncWidget2;
import unnamed.CreditCardActivity;
import unnamed.NetworkUtils2;
import unnamed.DropDownWidget4;
import unnamed.ApiConstants;
import unnamed.SubmitButtonWidget;
import unnamed.Logger3;

/**
 * Registers itself as the EventInterface for the header, dropdowns, consent and button, and as the
 * finish button's click listener, so a finish tap lands in onClick.
 */
public class FragAdditionalInfoICICI extends BaseFragment implements EventInterface {

    /**
     * Every widget built in initialization attaches to mainLayout; bottomLayout is looked up but
     * nothing is added to it here.
     */
    public LinearLayout mainLayout, bottomLayout;
    /**
     * Passed to most widgets so each can reach the scroll container of the form.
     */
    public NestedScrollView scrollView;
    /**
     * One shared landline input: contactOptionField switches its title and prefill between office
     * and residence, and saveData stores it under office or residence keys by the selected id.
     */
    public PhoneWidget landlinePhoneInput;
    /**
     * contactOptionField reports "1" for office and "0" for residence; salarySlipField reports "1"
     * for yes and "0" for no.
     */
    public YesNoWidget contactOptionField, salarySlipField;
    public TncWidget2 consentCheckbox;
    public SubmitButtonWidget finishButton;
    /**
     * Holds the bank relation choice; saveData reads its matching relation code.
     */
    public AccountRelationWidget relationBankField;
    /**
     * Both dropdowns are prefilled by matching display text and saved by their selected value.
     */
    public DropDownWidget4 addressProofField,idProofField;


    @Override
    public String getScreenName() {
        // Also used as the middle part of the mainLayout tag and as the log tag in
        // onRequestSuccess.
        return "CCAddnl";
    }

    /**
     * Left empty, so component events reported through EventInterface produce no tracking in this
     * fragment.
     */
    @Override
    public void trackComponentEvent(String screen, Bundle info) {


    }

    /**
     * Left empty as well: component errors reported here are neither logged nor tracked.
     */
    @Override
    public void trackComponentErrorEvent(String screen, Throwable throwable, Bundle info) {


    }


    @Override
    public void initialization(View mView) {

        // The base class runs first, before any views are looked up in the inflated layout.
        super.initialization(mView);
        scrollView = mView.findViewById(R.id.scrollView);
        mainLayout = mView.findViewById(R.id.mainLayout);
        bottomLayout = mView.findViewById(R.id.bottomLayout);
        // The tag joins three values with commas; with category "cc" and subcatorder 2 it would
        // read "cc,CCAddnl,2".
        mainLayout.setTag(category + "," + getScreenName() + "," + subcatorder);

        HeaderWidget.HeaderWidgetBuilder headerWidgetBuilder = new HeaderWidget.HeaderWidgetBuilder(mainLayout);
        headerWidgetBuilder.setTitle("Alternate Details");
        headerWidgetBuilder.setSubtitle(getString(R.string.cc_additional_sub));


        // Only the presence of the "crossSell" key matters, not its value; when present the
        // default "Alternate Details" title is replaced.
        if (getArguments() != null && getArguments().containsKey("crossSell")) {

            headerWidgetBuilder.setTitle("ICICI " + getString(R.string.additional_details));

        }
        headerWidgetBuilder.setEventInterface(this);
        headerWidgetBuilder.setShowSeparator(true);
        headerWidgetBuilder.build();


        // The options carry values "1" and "0"; saveData later checks the selected id against "1"
        // to decide between office and residence storage.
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

                            // data is loaded in prefillData, which onCreateView calls right after
                            // initialization; if it is null the landline stays blank.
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

        // Starts hidden and is only revealed by the contact listener. It is assigned after the
        // contact widget, which works because the listener reads this field when it fires, not
        // when it is built.
        landlinePhoneInput = new PhoneWidget.Builder(mainLayout)
                .setTitles("Std code", "Phone Number", "Enter landline number")
                .setScrollView(scrollView)
                .setVisibilityType(PhoneWidget.Visibility.GONE)
                .build();


        // Relation codes sent to the API, keyed to their display labels
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("7", "Salary");
        stringHashMap.put("1", "Savings Account");
        stringHashMap.put("5", "LOAN");
        stringHashMap.put("6", "Credit Card");
        stringHashMap.put("0", "NO RelationShip");
        // Display labels in the order the relation list shows them, matching the labels in the
        // code map above.
        ArrayList<String> productsAtBank = new ArrayList<>();
        productsAtBank.add("Salary");
        productsAtBank.add("Savings Account");
        productsAtBank.add("LOAN");
        productsAtBank.add("Credit Card");
        productsAtBank.add("NO RelationShip");

        relationBankField = new AccountRelationWidget.Builder(mainLayout)
                .setTitles(getString(R.string.rltn_bank), "cbfbf")
                .setScrollView(scrollView)
                .setBankRelationList(stringHashMap)
                .setStateList(productsAtBank)
                .build();
        // Fills the widget's list from the map and labels passed to the builder, so it must follow
        // build().
        relationBankField.buildRelationList();
        // Uses the relation title as the hint shown before any choice is made.
        relationBankField.showHintMessage(getString(R.string.rltn_bank));


        // Its selected id ("1" or "0") is stored as lastthreemonthsalary by saveData.
        salarySlipField = new YesNoWidget.Builder(mainLayout)
                .setTitle("Do you have last 3 months salary slips*")
                .setOptions(
                        new YesNoWidget.Option(getString(R.string.yes), "1"),
                        new YesNoWidget.Option(getString(R.string.no), "0")
                )
                .setScrollView(scrollView)
                .setErrorMessage("Please select have you last 3 months salary slips").build();


        // Options come from AddressProofData.getDesignation(); the selection is saved to
        // residential_info.proofAddDoc.
        addressProofField = new DropDownWidget4.Builder(mainLayout)
                .withTitle(getString(R.string.select_address))
                .withErrorMessage("Please select present address Proof")
                .withDropDownList(AddressProofData.getDesignation())
                .withEventInterface(this)
                .withEventInterface(this)
                .withScrollView(scrollView)
                .withPopupTitle("Select Address Proof")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .build();

        // Options come from AddressProofData.getIDProofDropDownList(); the selection is saved to
        // residential_info.idProof.
        idProofField = new DropDownWidget4.Builder(mainLayout)
                .withTitle(getString(R.string.select_id))
                .withErrorMessage("Please select ID Proof")
                .withDropDownList(AddressProofData.getIDProofDropDownList())
                .withPopupTitle("Select ID Proof")
                .withEventInterface(this)
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withScrollView(scrollView)
                .build();

         // The terms URL ends in the same bank code, "7", that isValid puts under BANK_ID.
         String url = ApiConstants.CC_TNC_URL+ "7";
         String text = "By clicking on Continue, you consent to receiving communications including, but not limited to SMS, e-mails, phone calls from us with respect to your transaction on the website or for any other purpose.This consent will override any registration for DNC / NDNC. I have read customer declaration of ICICI Card and understood all its terms and conditions.";

        consentCheckbox = new TncWidget2.Builder(mainLayout)
                .setTitleAndUrl(text,url)
                .setScrollView(scrollView)
                .setEventInterface(this)
                .setErrorMessage("Please accept terms and conditions")
                .build();
        // The consent text is used both as the checkbox title and as its info text.
        consentCheckbox.setInfoText(text);


        // The button starts active; its clicks reach onClick through setClickListener(this).
        finishButton = new SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
                .setButtonText(getString(R.string.btn_finish))
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this)
                .setClickListener(this)
                .build();
    }


    @Override
    public boolean isValid() {


        // Hides the keyboard before validation so any field errors shown next are not covered.
        AppUtils.hideKeyboard(getActivity());
        // The && chain runs validators in on-screen order and stops at the first false one, so
        // fields after a failing one are not validated on that tap.
        if (getActivity() != null &&
                contactOptionField.validate() &&
                landlinePhoneInput.validateAll() &&
                relationBankField.validateRelation() &&
                salarySlipField.validate() &&
                addressProofField.validate() &&
                idProofField.validate() &&
                consentCheckbox.validate()) {

            Analytics.trackEvent("AddnlDetails","Main", finishButton.getText(), null);
            // Must run before the JSON is built, because getApiRequestDataJson reads the request
            // map that saveData has just filled.
            saveData();
            Analytics.trackScreen("FragAdditionalInfoICICI");

            try {
                JSONObject jsonObject = ((BaseApiActivity) getActivity()).getApiRequestDataJson();
                // Adds the bank code to the JSON after it is built from the map; the map itself
                // gets no BANK_ID entry.
                jsonObject.put(ApiConstants.BANK_ID, "7");
                // The endpoint comes from the fragment arguments under BaseApiActivity.URL.
                String url = getArguments().getString(BaseApiActivity.URL);
                // When offline, an alert is shown and no request is sent, yet the data saved above
                // stays in the host.
                if (NetworkUtils2.isConnected(getContext()))
                    hitApiRequestEncrypt("FragAdditionalInfoICICI", jsonObject, url, CCAdditionalResponse.class, true);
                else
                    AppUtils.showNoNetworkAlert(getContext());
            }catch (Exception e){
                // Any exception while building or sending the request is only logged, and the
                // method still returns true below.
                Logger3.logError(e);
            }
            return true;
        }

        // Reached when the activity is gone or any validator fails; nothing is saved in that case.
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The boolean result of isValid is not used here.
        isValid();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // All widgets go into the shared frag_cc_form_new layout.
        View mView = inflater.inflate(R.layout.frag_cc_form_new, container, false);
        // initialization must come before prefillData, since prefill writes into widgets created
        // there.
        initialization(mView);
        prefillData();

        ((CreditCardActivity) getActivity()).setActionBarVisible(true);
        ((CreditCardActivity) getActivity()).tabLayout.setVisibility(View.VISIBLE);
        ((CreditCardActivity) getActivity()).updateStepper(4);


        // Before returning, the host is cast to CreditCardActivity, its action bar and tabs are
        // made visible, and the stepper is moved to step 4.
        return mView;
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        // Skips the callback if the fragment is detached when the reply arrives.
        if (getActivity() != null) {
            Logger3.logDebug(getScreenName(), "Response:: " + response);
            ((FormCompleteListener) getActivity()).onFormComplete(7, "Success", response);
        }
    }

    @Override
    public void prefillData() {
        // Stores the host's profile in data, which the contact listener also reads later.
        data = ((BaseApiActivity) getActivity()).getProfileData();

        if (data != null) {
            // The relation is restored only when a relation type was saved, together with the
            // saved account number.
            if (!TextUtils.isEmpty(data.official_info.relation_type)) {
                relationBankField.prefillValues(data.official_info.account_number,data.official_info.relation_type);
            }
            // Dropdowns are matched by display text, and only when a saved value exists.
            if (!TextUtils.isEmpty(data.residential_info.idProof)) {
                idProofField.selectByText(data.residential_info.idProof);
            }
            if (!TextUtils.isEmpty(data.residential_info.proofAddDoc)) {
                addressProofField.selectByText(data.residential_info.proofAddDoc);
            }
        }
    }

    @Override
    public void saveData() {
        // Runs the base save step first, then writes this form's fields.
        super.saveData();
        if (getActivity() != null) {
            ProfileInfoData profileInfoData = ((BaseApiActivity) getActivity()).getProfileData();
            // This is the host's live map: the entries below are put into it directly, and it is
            // then passed back through setApiRequestData.
            HashMap<String, String> hashMap = ((BaseApiActivity) getActivity()).apiRequestData;

            // An id of "1" means office; any other id, including "0", stores the number as
            // residential.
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

            // Stores the relation code rather than the label, for example "1" for "Savings
            // Account" in the map built in initialization.
            profileInfoData.official_info.relation_type = relationBankField.findMatchingRelationKey();
            hashMap.put(ApiConstants.RELATION_TYPE, relationBankField.findMatchingRelationKey());

            profileInfoData.official_info.lastthreemonthsalary = salarySlipField.getSelectedId();
            hashMap.put(ApiConstants.LAST_THREE_MONTH_SALARY, profileInfoData.official_info.lastthreemonthsalary);

            profileInfoData.residential_info.proofAddDoc = addressProofField.getSelectedValue();
            hashMap.put(ApiConstants.PROOF_ADD_DOC, profileInfoData.residential_info.proofAddDoc);

            profileInfoData.residential_info.idProof = idProofField.getSelectedValue();
            hashMap.put(ApiConstants.ID_PROOF, profileInfoData.residential_info.idProof);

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
