/*
 * Builds the SBI alternate-details step: an existing-relationship question, a relation type and
 * account number, a designation lookup, consent, and Finish. onCreate runs Dagger injection before
 * super.onCreate, so application and viewModelFactory are set when initialization passes them to
 * the designation widget. onCreateView builds the widgets, then prefillData copies stored profile
 * values into them. Finish goes through performclick to isValid, which checks the four input
 * widgets, saves into the activity's profile and request map, and sends the encrypted request with
 * bank type "1". onRequestSuccess handles designation-list responses separately from the final
 * response, which completes form 7.
 */
package com.fenlanix.android.newCC.additionaldetails;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.fenlanix.android.model.cc.SBIDesignationResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.HashMap;

import org.json.JSONObject;

import dagger.android.support.AndroidSupportInjection;
import unnamed.AccountRelationWidget;
import unnamed.ApiConstants;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.BaseApiActivity;
import unnamed.BusinessOption;
import unnamed.ClickAction;
import unnamed.ComponentServices;
import unnamed.CreditCardActivity;
import unnamed.DesignationWidget;
import unnamed.EventInterface;
import dagger.android.HasAndroidInjector;
import unnamed.HeaderWidget;
import unnamed.Logger3;
import unnamed.NetworkClient;
import unnamed.NetworkUtils2;
import unnamed.SubmitButtonWidget;
import unnamed.TncWidget2;
import unnamed.YesNoWidget;

public class FragAdditionalInfoSBI extends BaseFragment implements HasAndroidInjector, EventInterface {

    public NestedScrollView scrollView;

    public AccountRelationWidget accountNumberView;
    public TncWidget2 consentView;
    public YesNoWidget relationOptions;
    public SubmitButtonWidget finishButton;
    public DesignationWidget designationView;

    /**
     * Returned by androidInjector, so injection requests from children resolve through this
     * fragment.
     */
    public DispatchingAndroidInjector<Object> dispatchingInjector;

    /**
     * Passed, together with application, to the designation widget's configure call.
     */
    public ComponentServices viewModelFactory;
    public NetworkClient formHelper;
    public Application application;

    @Override
    public AndroidInjector<Object> androidInjector() {
        return dispatchingInjector;
    }

    @Override
    public String getScreenName() {

        // The same screen name appears in the layout tag and the response log line.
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

        // Unlike scrollView, the main layout is kept only as a local variable; every widget is
        // built against it.
        LinearLayout layout = view.findViewById(R.id.mainLayout);

        layout.setTag(category + "," + getScreenName() + "," + subcatorder);

        scrollView = view.findViewById(R.id.scrollView);

        HeaderWidget.HeaderWidgetBuilder headerBuilder = new HeaderWidget.HeaderWidgetBuilder(layout);

        headerBuilder.setTitle("Alternate Details");
        headerBuilder.setSubTitle(getString(R.string.cc_additional_sub));

        // Only the presence of the "crossSell" key matters; its value is never read.
        if (getArguments() != null && getArguments().containsKey("crossSell"))
            headerBuilder.setTitle("SBI " + getString(R.string.additional_details));

        headerBuilder.setEventInterface(this);
        headerBuilder.setVisible(true);
        headerBuilder.build();

        // Option ids are "1" for yes and "0" for no. saveData stores the selected id as
        // hdn_relation, and prefillData reselects by that same id.
        relationOptions = new YesNoWidget.Builder(layout)
                .setTitle("Do you have any Existing Relationship with " + "SBI" + " or its Associate Banks?")
                .setOptions(
                        new YesNoWidget.Option(getString(R.string.yes), "1"),
                        new YesNoWidget.Option(getString(R.string.no), "0"))
                .setScrollView(scrollView)
                .setListener(new YesNoWidget.OptionListener() {
                    @Override
                    public void optionSelected(YesNoWidget.Option option) {
                        String selectedOption = option.getValue();
                        // The account widget is shown only when the selected value equals "Yes",
                        // ignoring case, and hidden otherwise.
                        accountNumberView.setLayoutVisible(selectedOption.equalsIgnoreCase("Yes"));
                    }
                })
                .setErrorMessage("Please select have you any existing relationship with " + "SBI")
                .build();

        // Ids "1" to "5" map to display labels; saveData stores the key returned by
        // findMatchingRelationKey as relation_type.
        HashMap<String, String> relationList = new HashMap<>();
        relationList.put("1", "Savings Account no.");
        relationList.put("2", "Debit Card no.");
        relationList.put("3", "Fixed Deposit");
        relationList.put("4", "PPF");
        relationList.put("5", "Any Loan Account no(car/home/PL etc)");

        accountNumberView = new AccountRelationWidget.Builder(layout)
                .setTitles(getString(R.string.account_number_optional), getString(R.string.acnt_type_iifl))
                .setScrollView(scrollView)
                .setBankRelationList(relationList)
                .build();
        // The relation list is built from the map after the widget exists, and the widget then
        // stays hidden until the relationship listener shows it.
        accountNumberView.buildRelationListFromMap();
        accountNumberView.setLayoutVisible(false);


        // This needs the view lifecycle owner and the injected application and factory, which is
        // why injection happens in onCreate, before this view is built.
        designationView = new DesignationWidget.Builder(layout)
                .configure(ApiConstants.DESIGNATION_URL, getViewLifecycleOwner(), application, viewModelFactory)
                .setScrollView(scrollView)
                .setWidgetType(DesignationWidget.WidgetType.SBI)
                .setTitle("Please enter the designation")
                .setPopupTitle("Please enter the designation")
                .setErrorText("Please enter your designation")
                .build();

        // The "1" suffix on the terms URL is the same value that isValid sends as BANK_TYPE.
        final String consentUrl = ApiConstants.TNC_URL + "1";
        final String consentText = "I have read customer declaration of SBI Card and understood all its terms and conditions. I also authorize SBI to share the information of my account required by SBI Card solely for the purpose of issuance of SBI Card in my name.";

        (consentView = new TncWidget2.Builder(layout)
                .setTitleAndUrl(consentText, consentUrl)
                .setScrollView(scrollView)
                .setEventInterface(this)
                .setErrorMessage("Please accept terms and conditions")
                .build())
                .setInfoText(consentText);

        // Taps reach onClick through this fragment, which is set as the click listener.
        finishButton = new SubmitButtonWidget.SubmitButtonBuilder(layout)
                .setButtonText(getString(R.string.btn_finish))
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this)
                .setClickListener(this)
                .build();
    }


    @Override
    public boolean isValid() {
        if (getActivity() == null)
            return false;

        // Short-circuit evaluation means only the first failing widget (relationship, account,
        // designation, then consent) runs its validation and shows its error.
        if (!relationOptions.validate() || !accountNumberView.validateAll() || !designationView.validate() || !consentView.validate())
            return false;

        Analytics.trackButtonClick("AddnlDetails", "Main", finishButton.getText(), null);
        // saveData runs before the JSON is fetched, so the activity's request map already holds
        // this screen's values.
        saveData();
        Analytics.trackEvent("Credit Card", "C_BUTTON_CC_AD_SBI_FINISH", "");
        try {
            JSONObject jsonObject = ((BaseApiActivity) getActivity()).getApiRequestDataJson();
            jsonObject.put(ApiConstants.BANK_TYPE, "1");

            // The endpoint id comes from the arguments' URL key; any exception here, including
            // missing arguments, is caught below.
            String id = getArguments().getString(BaseApiActivity.URL);
            if (NetworkUtils2.isNetworkAvailable(getContext()))
                hitApiRequestEncrypt("AdditionalDetailsSBI", jsonObject, id, CCAdditionalResponse.class, true);
            else
                AppUtils.showNoNetworkAlert(getContext());

        } catch (Exception e) {
            Logger3.logException(e);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        // Returns true once validation has passed, whatever happened with the network or the
        // request.
        return true;
    }

    @Override
    public void onClick(View view) {
        // isValid runs inside the base class's performclick wrapper rather than being called
        // directly.
        performclick(view, new ClickAction() {
            @Override
            public void onAction(View view) {
                isValid();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the injected fields are set before the base
        // class's creation code and before onCreateView runs.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cc_form_new, container, false);
        initialization(view);
        prefillData();
        ((CreditCardActivity) getActivity()).setActionBarVisible(true);
        ((CreditCardActivity) getActivity()).tabLayout.setVisibility(View.VISIBLE);
        ((CreditCardActivity) getActivity()).updateStepper(4);
        return view;
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        if (getActivity() != null) {
            // Designation-list responses also arrive here; such a response is only edited and
            // never completes the form.
            if (response instanceof SBIDesignationResponse) {
                SBIDesignationResponse designationResponse = (SBIDesignationResponse) response;

                // Placeholder entry shown first in the designation list
                BusinessOption option = new BusinessOption();
                option.setId("0");
                option.setName("Select your designation");
                // The placeholder with id "0" is inserted at index 0 of the response's own
                // designation list, so the list is changed in place.
                designationResponse.getData().getDesignation().add(0, option);
            } else {
                Logger3.error(getScreenName(), "Response:: " + response);
                ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(7, "Success", response);
            }
        }
    }

    /**
     * Runs after initialization, so all widgets exist. Only non-empty stored values are pushed
     * into them, and the account number is restored only when a relation type was saved.
     */
    @Override
    public void prefillData() {
        if (getActivity() != null) {
            data = ((BaseApiActivity) getActivity()).getProfileData();
            if (data != null) {
                if (!TextUtils.isEmpty(data.official_info.hdn_relation))
                    relationOptions.selectById(data.official_info.hdn_relation);
                if (!TextUtils.isEmpty(data.official_info.designation))
                    designationView.setSelectedText(data.official_info.designation);
                if (!TextUtils.isEmpty(data.official_info.relation_type))
                    accountNumberView.prefillValues(data.official_info.account_number, data.official_info.relation_type);
            }

        }
    }

    /**
     * Copies designation text, relationship id, relation key and account number into both the
     * profile's official section and the request map, then stores both back on the activity.
     */
    @Override
    public void saveData() {
        if (getActivity() != null) {
            ProfileInfoData infoData = ((BaseApiActivity) getActivity()).getProfileData();
            HashMap<String, String> map = ((BaseApiActivity) getActivity()).apiRequestData;

            infoData.official_info.designation = designationView.getSearchText();
            map.put(ApiConstants.DESIGNATION, infoData.official_info.designation);

            infoData.official_info.hdn_relation = relationOptions.getSelectedId();
            map.put(ApiConstants.HDN_RELATION, infoData.official_info.hdn_relation);

            infoData.official_info.relation_type = accountNumberView.findMatchingRelationKey();
            // findMatchingRelationKey is called a second time here rather than reusing the value
            // just stored in the profile.
            map.put(ApiConstants.RELATION_TYPE, accountNumberView.findMatchingRelationKey());

            infoData.official_info.account_number = accountNumberView.getAccountNumber();
            map.put(ApiConstants.ACCOUNT_NUMBER, infoData.official_info.account_number);

            ((BaseApiActivity) getActivity()).setApiRequestData(map);
            ((BaseApiActivity) getActivity()).setProfileData(infoData);
        }
    }
}
