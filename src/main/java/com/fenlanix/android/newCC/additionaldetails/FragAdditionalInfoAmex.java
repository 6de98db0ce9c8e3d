/*
 * Collects the extra details an Amex card application needs: an alternate contact number, either
 * an office landline or another mobile, and the name of one parent. onCreateView inflates the
 * form, builds the widgets in initialization, and then calls prefillData, which loads the
 * activity's profile and seeds the alternate mobile field. Tapping Finish calls isValid, which
 * checks the widgets and has saveData write the answers into the activity's profile object and
 * request map. It then marks the request as form stage "3" and sends it encrypted. On success the
 * response goes back to the activity as form step 7.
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

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.HeaderWidget;
import unnamed.Analytics;
import unnamed.PhoneWidget;
import unnamed.BaseApiActivity;
import unnamed.AppUtils;
import unnamed.YesNoWidget;
import unnamed.EventInterface;
import unnamed.NameWidget;
import unnamed.AddressWidget4;
import unnamed.CreditCardActivity;
import unnamed.NetworkUtils2;
import unnamed.ApiConstants;
import unnamed.SubmitButtonWidget;
import unnamed.Logger3;

/**
 * Fragment implementation for Amex Additional details
 */
public class FragAdditionalInfoAmex extends BaseFragment implements EventInterface {


    /**
     * Two-option selectors whose listeners show the input field for the picked option and hide the
     * other one.
     */
    public YesNoWidget contactNumberSelector, relationSelector;
    public PhoneWidget landlineField;
    public AddressWidget4 alternateMobileField;
    public NameWidget motherNameField, fatherNameField;

    public NestedScrollView scrollView;
    public LinearLayout mainLayout, bottomLayout;
    public HeaderWidget amexNotice, crossSellNotice;
    public SubmitButtonWidget finishButton;


    public FragAdditionalInfoAmex() {
        // Required empty public constructor
    }

    @Override
    public void initialization(View view) {
        super.initialization(view);

        scrollView = view.findViewById(R.id.scrollView);
        mainLayout = view.findViewById(R.id.mainLayout);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        // Tags the container with the category, the screen name and subcatorder, joined by commas.
        mainLayout.setTag(category + "," + getScreenName() + "," + subcatorder);

        amexNotice = new HeaderWidget.HeaderWidgetBuilder(mainLayout)
                .setTitle("American express requires you to")
                .setEventListener(this)
                .setEnabled(true).build();

        amexNotice.setRootVisibility(View.VISIBLE);

        // When the arguments carry a "crossSell" key, a second header titled with the
        // additional-details string is built and the Amex notice is hidden, so only one header
        // shows.
        if (getArguments() != null && getArguments().containsKey("crossSell")) {

            crossSellNotice = new HeaderWidget.HeaderWidgetBuilder(mainLayout)
                    .setTitle("Amex " + getString(R.string.additional_details))
                    .setEventListener(this)
                    .setEnabled(true)
                    .build();

            amexNotice.setRootVisibility(View.GONE);

        }

        // The option ids "1" (office) and "0" (alternate number) are what saveData reads back
        // through getSelectedId. An id of "1" saves the landline as the office phone, and any
        // other id saves the residence phone.
        contactNumberSelector = new YesNoWidget.Builder(mainLayout)
                .setTitle("Choose alternate contact number")
                .setOptions(new YesNoWidget.Option(getString(R.string.office_newcc), "1"),
                        new YesNoWidget.Option(getString(R.string.alternate_num_cc), "0"))
                .setWidgetName("GENDER_WIDGET")
                .setScrollView(scrollView)
                .setErrorMessage("Please select alternate contact number")
                .setListener(new YesNoWidget.OptionListener() {
                    @Override
                    public void optionSelected(YesNoWidget.Option option) {
                        // The picked option's value is compared case-insensitively with the office
                        // and alternate-number labels to decide which phone field to show.
                        String selected = option.getValue();
                        if (selected.equalsIgnoreCase(getString(R.string.office_newcc))) {
                            landlineField.setWidgetVisibility(View.VISIBLE);
                            alternateMobileField.setVisibilityState(View.GONE);
                            landlineField.setTitle(getString(R.string.off_land));

                            // data is the profile stored by prefillData. When it is present, the
                            // saved office STD code and number are copied into the landline widget
                            // so the user can edit them.
                            if (data != null) {
                                landlineField.setStdCodeEditable(data.official_info.off_ph_code);
                                landlineField.setPhoneNumber(data.official_info.off_phone);
                            }


                        } else if (selected.equalsIgnoreCase(getString(R.string.alternate_num_cc))) {

                            landlineField.setWidgetVisibility(View.GONE);
                            landlineField.setTitle(getString(R.string.alternate_mobile_num));
                            alternateMobileField.setVisibilityState(View.VISIBLE);
                        }
                    }
                }).build();

        // The selector listener above refers to this field and to alternateMobileField. That works
        // because both are assigned here, before the user can pick any option. Both fields start
        // hidden.
        landlineField = new PhoneWidget.Builder(mainLayout)
                .setTitles("Std code",
                        "Phone Number",
                        "Enter landline number")
                .setVisibilityType(PhoneWidget.Visibility.GONE).setScrollView(scrollView).build();

        alternateMobileField = new AddressWidget4.Builder(mainLayout)
                .setTitle("Enter Alternate Mobile Number")
                .setVisibility(AddressWidget4.Visibility.GONE).setScrollView(scrollView).build();


        // Ids are "1" for Father and "0" for Mother. saveData treats "1" as father and any other
        // id as mother.
        relationSelector = new YesNoWidget.Builder(mainLayout)
                .setTitle("Choose relation")
                .setOptions(new YesNoWidget.Option("Father", "1"), new YesNoWidget.Option("Mother", "0"))
                .setWidgetName("GENDER_WIDGET")
                .setScrollView(scrollView)
                .setListener(new YesNoWidget.OptionListener() {
                    @Override
                    public void optionSelected(YesNoWidget.Option option) {
                        String selected = option.getValue();

                        if (selected.equalsIgnoreCase("Father")) {
                            fatherNameField.setVisibility(View.VISIBLE);
                            motherNameField.setVisibility(View.GONE);
                            // Choosing Father fills both name widgets from the profile, including
                            // the hidden mother field.
                            if (data != null) {
                                fatherNameField.setName(data.personal_info.father_name);
                                motherNameField.setName(data.personal_info.mother_name);
                            }

                        } else if (selected.equalsIgnoreCase("Mother")) {
                            fatherNameField.setVisibility(View.GONE);
                            motherNameField.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .setErrorMessage("Please select father's or mother's name")
                .build();

        // Both name fields start hidden and become visible only through the relation selector's
        // listener.
        fatherNameField = new NameWidget.Builder(mainLayout).setTitle(getResources().getString(R.string.father_name)).setEventInterface(this)
                .setScrollView(scrollView).setVisibility(NameWidget.Visibility.GONE).setType(NameWidget.NameType.FULL_NAME).build();
        motherNameField = new NameWidget.Builder(mainLayout).setTitle(getResources().getString(R.string.mother_name)).setEventInterface(this)
                .setScrollView(scrollView).setVisibility(NameWidget.Visibility.GONE).setType(NameWidget.NameType.FULL_NAME).build();

        // The button's click listener is this fragment, so a tap reaches onClick, which runs
        // isValid.
        finishButton = new SubmitButtonWidget.SubmitButtonBuilder(mainLayout).setButtonText(getString(R.string.btn_finish)).setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setClickListener(this).setEventInterface(this).build();

    }


    /**
     * Returns false without checking anything when no activity is attached. The checks are chained
     * with &&, so evaluation stops at the first widget that fails. The last clause passes only
     * when a visible parent-name field holds a valid name, so it fails while neither field is
     * visible.
     */
    @Override
    public boolean isValid() {
        AppUtils.hideKeyboard(getActivity());

        boolean isValid = false;
        if (getActivity() != null) {

            isValid = contactNumberSelector.validate() && landlineField.validateAll()
                    && alternateMobileField.isValidInput()
                    && relationSelector.validate()
                    && ((fatherNameField.isVisible() && fatherNameField.isValidName()) || (motherNameField.isVisible() && motherNameField.isValidName()));

            if (isValid) {

                Analytics.trackEvent("AddnlDetails", "Main", finishButton.getText(), null);

                // saveData runs first so the answers are stored in the activity's request map and
                // profile before the request data is read back as JSON.
                saveData();

                Analytics.logEvent("Credit Card", "C_BUTTON_CC_AD_AMEX_FINISH", "");
                try {
                    JSONObject data = ((BaseApiActivity) getActivity()).getApiRequestDataJson();
                    // Marks the outgoing request with form stage "3".
                    data.put(ApiConstants.FORM_STAGE, "3");

                    // The endpoint comes from the fragment arguments under the BaseApiActivity.URL
                    // key.
                    String url = getArguments().getString(BaseApiActivity.URL);

                    if (NetworkUtils2.isNetworkAvailable(getContext())) {
                        // The response is parsed as CCAdditionalResponse and handed to
                        // onRequestSuccess. Without a network connection only an alert is shown
                        // and nothing is sent.
                        hitApiRequestEncrypt("FragAdditionalInfoAmex", data, url, CCAdditionalResponse.class, true);
                    } else {
                        AppUtils.showNoNetworkAlert(getContext());
                    }
                } catch (Exception e) {
                    // Any exception while building or sending the request is logged and swallowed.
                    // isValid still returns true because validation itself passed.
                    Logger3.logException(e);
                }
            }
        }

        return isValid;
    }

    /**
     * The result of isValid is ignored here, since isValid already sends the request and shows
     * errors itself.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        isValid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initialization must run before prefillData, because prefillData writes into
        // alternateMobileField, which initialization creates.
        View mainView = inflater.inflate(R.layout.frag_cc_form_new, container, false);
        initialization(mainView);
        prefillData();

        ((CreditCardActivity) getActivity()).setActionBarVisible(true);
        ((CreditCardActivity) getActivity()).tabLayout.setVisibility(View.VISIBLE);
        ((CreditCardActivity) getActivity()).updateStepper(4);
        return mainView;
    }

    @Override
    public void onRequestSuccess(BaseResponse data) {
        // Skipped if the fragment has been detached by the time the response arrives. Otherwise
        // the activity is told that form step 7 completed, along with the response.
        if (getActivity() != null) {
            Logger3.logError(getScreenName(), "Response:: " + data);

            ((BaseFragment.FormCompleteListener) getActivity())
                    .onFormComplete(7, "Success", data);
        }
    }


    @Override
    public void prefillData() {
        // Stores the profile in the inherited data field, which the selector listeners read later.
        data = ((BaseApiActivity) getActivity()).getProfileData();

        // Only a non-empty residential phone is copied into the alternate mobile field.
        if (data != null && !TextUtils.isEmpty(data.residential_info.res_phone))
            alternateMobileField.setPhoneText(data.residential_info.res_phone);

    }

    @Override
    public void saveData() {
        super.saveData();
        if (getActivity() != null) {
            // This local variable shadows the data field. A new ProfileInfoData is used when the
            // activity holds none.
            ProfileInfoData data = ((BaseApiActivity) getActivity()).getProfileData();
            if (data == null)
                data = new ProfileInfoData();

            // The activity's own request map is edited in place and then handed back through
            // setApiRequestData.
            HashMap<String, String> map = ((BaseApiActivity) getActivity()).apiRequestData;

            // An id of "1" means the office option was chosen: the landline number and STD code
            // are saved as office phone fields.
            if (contactNumberSelector.getSelectedId().equalsIgnoreCase("1")) {
                data.official_info.off_phone = landlineField.getPhoneNumber();
                map.put(ApiConstants.OFFICE_PHONE, data.official_info.off_phone);

                data.official_info.off_ph_code = landlineField.getStdCode();
                map.put(ApiConstants.OFFICE_PHONE_STD_CODE, data.official_info.off_ph_code);
            } else {
                // An empty alternate mobile sets the residence phone and its flag to empty strings
                // instead of leaving earlier values in the map.
                if (!TextUtils.isEmpty(alternateMobileField.getPhoneText())) {
                    data.residential_info.res_phone = alternateMobileField.getPhoneText();
                    map.put(ApiConstants.RESIDENCE_PHONE, data.residential_info.res_phone);
                    map.put(ApiConstants.RESIDENCE_PHONE_FLAG, "0");

                } else {
                    data.residential_info.res_phone = "";
                    map.put(ApiConstants.RESIDENCE_PHONE, "");
                    map.put(ApiConstants.RESIDENCE_PHONE_FLAG, "");
                }
            }

            // Only the chosen parent's name is saved, and only if it passes isValidName. Otherwise
            // the map keeps whatever it already held.
            if (relationSelector.getSelectedId().equalsIgnoreCase("1")) {

                if (fatherNameField.isValidName()) {

                    data.personal_info.father_name = fatherNameField.getTrimmedName();
                    // The first element of the split name is sent as the first name and the
                    // second, when present, as the last name.
                    String[] name = fatherNameField.getSplitName();
                    map.put(ApiConstants.FATHER_FIRST_NAME, name[0]);
                    // A single-part name removes any last-name entry already in the map under
                    // that key.
                    if (name.length > 1)
                        map.put(ApiConstants.FATHER_LAST_NAME, name[1]);
                    else
                        map.remove(ApiConstants.FATHER_LAST_NAME);


                }
            } else {

                if (motherNameField.isValidName()) {
                    data.personal_info.mother_name = motherNameField.getTrimmedName();
                    String[] name = motherNameField.getSplitName();
                    map.put(ApiConstants.MOTHER_FIRST_NAME, name[0]);
                    // Same rule as for the father: a single-part name removes any existing
                    // last-name entry.
                    if (name.length > 1)
                        map.put(ApiConstants.MOTHER_LAST_NAME, name[1]);
                    else
                        map.remove(ApiConstants.MOTHER_LAST_NAME);

                }
            }


            ((BaseApiActivity) getActivity()).setApiRequestData(map);
            ((BaseApiActivity) getActivity()).setProfileData(data);

        }

    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

    }

    /**
     * Component tracking callbacks from the widgets are accepted but ignored.
     */
    @Override
    public void trackComponentEvent(String eventName, Bundle data) {

    }

    @Override
    public void trackComponentErrorEvent(String componentTag, Throwable throwable, Bundle eventData) {

    }

    @Override
    public String getScreenName() {
        // The same value appears in the mainLayout tag and as the log tag in onRequestSuccess.
        return "CCAddnl";
    }
}
