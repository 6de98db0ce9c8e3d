/*
 * Builds one step of a credit card application form and sends its answers. onCreateView calls
 * initialization to build the widgets into mainLayout, then prefillData to fill them from the
 * profile held by the host BaseApiActivity. The address proof question switches between two panels
 * that start hidden: a proof dropdown, and address fields (pin code, house and street, locality,
 * city and state). A finish tap runs isValid, which checks widgets in order and then verifies the
 * office email on a background thread. Only when that check succeeds does it validate the last
 * three widgets, call saveData and send the encrypted request; onRequestSuccess then reports
 * completion to the activity.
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

import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.pl.model.AddressProofData;
import com.fenlanix.android.pl.model.SectionTitleWidget;
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONObject;

import io.reactivex.functions.Function;
import unnamed.ViewAnimationUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ClickAction;
import unnamed.HeaderWidget;
import unnamed.Analytics;
import dagger.android.support.AndroidSupportInjection;
import unnamed.AddressWidget;
import unnamed.BaseApiActivity;
import unnamed.AppUtils;
import unnamed.EmailCheckRequest;
import unnamed.YesNoWidget;
import unnamed.EventInterface;
import unnamed.FormCompleteListener;
import io.reactivex.schedulers.Schedulers;
import unnamed.AddressWidget3;
import io.reactivex.Observer;
import unnamed.TncWidget2;
import unnamed.CreditCardActivity;
import unnamed.NetworkUtils2;
import unnamed.NetworkClient;
import unnamed.DropDownData;
import unnamed.ComponentServices;
import unnamed.CityStateWidget2;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import unnamed.DropDownWidget4;
import unnamed.ApiConstants;
import unnamed.SubmitButtonWidget;
import unnamed.Logger3;
import unnamed.EmailWidget3;
import unnamed.PinCodeComponent;

/**
 * Widgets report their events here through EventInterface, and the pin code widget returns state
 * and city through PinCodeCallback into stateCityName.
 */
public class FragAdditionalInfoHdfc extends BaseFragment implements EventInterface,
        FormCompleteListener ,
        PinCodeComponent.PinCodeCallback
{


    /**
     * These injected fields are set by AndroidSupportInjection.inject in onCreate. They must be
     * ready before initialization, because the pin code widget is configured with application and
     * componentServices.
     */
    @Inject
    public DispatchingAndroidInjector<Object> androidInjector;

    @Inject
    public Application application;

    /**
     * Returns the injected dispatcher; it stays null until onCreate has run the injection.
     */
    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    @Inject
    public NetworkClient networkClient;

    @Inject
    public ComponentServices componentServices;


    /**
     * Used in the main layout tag and as the tag for response logging in onRequestSuccess.
     */
    @Override
    public String getScreenName() {
        return "CCAddnl";
    }


    /**
     * proofLayout and addressLayout are built in code rather than inflated. Their visibility
     * records which branch of the proof question the user took, and both isValid and saveData read
     * it.
     */
    public LinearLayout mainLayout,proofLayout,addressLayout,bottomLayout;
    public NestedScrollView scrollView;

    public DropDownWidget4 residenceTypeWidget,addressProofWidget;
    public YesNoWidget addressProofAvailableWidget,existingAccountWidget,
            salarySlipWidget;
    public AddressWidget houseStreetWidget;
    public AddressWidget3 localityWidget;
    public PinCodeComponent pinCodeWidget;
    public CityStateWidget2 cityStateWidget;
    public EmailWidget3 officeEmailWidget;
    public TncWidget2 termsWidget;

    public SubmitButtonWidget finishButton;
    public SectionTitleWidget sectionTitleWidget;


    @Override
    public void initialization(View view)
    {
        super.initialization(view);
        scrollView = view.findViewById(R.id.scrollView);
        mainLayout = view.findViewById(R.id.mainLayout);
        bottomLayout = view.findViewById(R.id.bottomLayout);

        // Joins category, screen name and subcatorder with commas into a single tag string.
        mainLayout.setTag(category+","+getScreenName()+","+subcatorder);

        HeaderWidget.HeaderWidgetBuilder headerWidget =  new  HeaderWidget.HeaderWidgetBuilder(mainLayout);
        headerWidget.setTitle("Alternate Details");
        headerWidget.setSubTitle(getString(R.string.cc_additional_sub));

        // Only the presence of the crossSell argument matters; its value is never read, and the
        // title set above is replaced.
        if(getArguments()!=null && getArguments().containsKey("crossSell"))
            headerWidget.setTitle("Hdfc "+getString(R.string.additional_details));

        headerWidget.setEventInterface(this);
        headerWidget.setVisible(true);
        headerWidget.build();


        new ArrayList<>();
        // Each key is the code that saveData stores through getSelectedKey, while the value is the
        // text shown to the user. List order sets display order only, so "Living with Parents"
        // appears second but carries key "5".
        ArrayList<KeyValueModel> keyValueModels = new ArrayList<>();
        KeyValueModel keyValueModel = new KeyValueModel();

        keyValueModel.setValue("Owned");
        keyValueModel.setKey("1");
        keyValueModels.add(keyValueModel);

        keyValueModel = new KeyValueModel();
        keyValueModel.setValue("Living with Parents");
        keyValueModel.setKey("5");
        keyValueModels.add(keyValueModel);

        keyValueModel = new KeyValueModel();
        keyValueModel.setValue("Rented");
        keyValueModel.setKey("2");
        keyValueModels.add(keyValueModel);

        keyValueModel = new KeyValueModel();
        keyValueModel.setValue("PG");
        keyValueModel.setKey("3");
        keyValueModels.add(keyValueModel);

        keyValueModel = new KeyValueModel();
        keyValueModel.setValue("Company Provided");
        keyValueModel.setKey("4");
        keyValueModels.add(keyValueModel);


        residenceTypeWidget = new DropDownWidget4.Builder(mainLayout)

                .withTitle("Residence type")

                .withErrorMessage(getString(R.string.empty_res_type))
                .withDropDownList(keyValueModels)
                .withEventInterface(this)
                .withWidgetName("RESIDENCE_TYPE_WIDGET")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build();


        // The options carry ids "1" and "0", and those ids are what saveData stores and
        // prefillData selects by. The listener animates one panel closed and the other open, so at
        // most one panel is expanded after a choice.
        addressProofAvailableWidget = new YesNoWidget.Builder(mainLayout)
                .setTitle("Do you have any proof for current address?")
                .setOptions(new YesNoWidget.Option(getString(R.string.yes), "1"),
                        new YesNoWidget.Option(getString(R.string.no), "0"))
                .setWidgetName("profOfCrAddress")
                .setScrollView(scrollView)
                .setErrorMessage("Please select proof of address")
                .setListener(new YesNoWidget.OptionListener() {
                    @Override
                    public void optionSelected(YesNoWidget.Option option) {

                        // "Yes" shows the proof selection, otherwise the address fields are shown
                        if(option.getValue().equalsIgnoreCase(getString(R.string.yes)))
                        {
                            ViewAnimationUtil.collapse(addressLayout);
                            ViewAnimationUtil.expand(proofLayout);
                        }
                        else {
                            ViewAnimationUtil.collapse(proofLayout);
                            ViewAnimationUtil.expand(addressLayout);

                        }

                    }
                })
                .build();

        // Adding this panel right after the question places it beneath the question in mainLayout.
        // Its margins are set through LayoutParams, in pixels. It starts GONE, so neither panel
        // shows until an option is picked.
        proofLayout = new LinearLayout(mainLayout.getContext());

        proofLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 10;
        params.topMargin = 10;
        proofLayout.setLayoutParams(params);
        mainLayout.addView(proofLayout);
        proofLayout.setVisibility(View.GONE);

        // saveData stores this widget's selected value, which is its shown text, and prefillData
        // matches the stored text with selectByText, so the two agree.
        addressProofWidget = new DropDownWidget4.Builder(proofLayout)

                .withTitle("Select an Address Proof")

                .withErrorMessage("Please select present address Proof")
                .withDropDownList(AddressProofData.getIDProofDropDownList2())
                .withEventInterface(this)
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withWidgetName("RESIDENCE_TYPE_WIDGET")
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build();


        // Built the same way as proofLayout and added after it, so it takes the next slot in
        // mainLayout and also starts GONE.
        addressLayout = new LinearLayout(mainLayout.getContext());

        addressLayout.setOrientation(LinearLayout.VERTICAL);
         params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 10;
        params.topMargin = 10;
        addressLayout.setLayoutParams(params);
        mainLayout.addView(addressLayout);
        addressLayout.setVisibility(View.GONE);

        sectionTitleWidget = new SectionTitleWidget(addressLayout, getResources().getString(R.string.proof_addr));

        // Passing this as the pin code interface means a successful lookup calls stateCityName,
        // which fills the city and state widgets below.
        pinCodeWidget = new PinCodeComponent.Builder(addressLayout)
                .setTitle("Pin code")

                .setEventInterface(this)
                .setPinCodeInterface(this)
                .setScrollView(scrollView)
                .setErrorMessage("Please enter permanent residential pincode")
                .configure(ApiConstants.PINCODE_API, getViewLifecycleOwner(),application,componentServices)
                .build();

        // In isValid, validateAll checks both the house number and street fields. The two error
        // messages go to those fields in that order.
        houseStreetWidget = new AddressWidget.Builder(addressLayout)
                .setTitles("House No."
                        , "Street Name", "Present Residential Address")
                .setErrorMessages("Please enter house no", "Please enter street/society name")
                .setScrollView(scrollView)
                .setEventListener(this)
                .build();

        localityWidget = new AddressWidget3.Builder(addressLayout)
                .setTitle("Area/locality")
                .setHint("eg: Saket")
                .setErrorMessage(getString(R.string.empty_locality))
                .setScrollView(scrollView)
                .setEventListener(this)
                .build();
        // The state list comes from DropDownData. Both texts can be overwritten later by a pin
        // code lookup.
        cityStateWidget = new CityStateWidget2.Builder(addressLayout)
                .withTitles("City", "Select State")
                .withDropDownList(DropDownData.Companion.getStateList())

                .withScrollView(scrollView)
                .withEventListener(this)
                .build();

        // Added to mainLayout rather than to either panel, so the email field shows whichever
        // proof answer is chosen.
        officeEmailWidget = new EmailWidget3.Builder(mainLayout)
                .setTitle("Office Email ID")

                .setEventListener(this)
                .build();


        // This widget is validated only after the email check succeeds, in onNext, not in the
        // synchronous part of isValid.
        existingAccountWidget = new YesNoWidget.Builder(mainLayout)
                .setTitle(getString(R.string.existingHdfcAcnt))
                .setOptions(new YesNoWidget.Option(getString(R.string.yes), "1"),
                        new YesNoWidget.Option(getString(R.string.no), "0"))
                .setWidgetName("Mailing_Address")
                .setScrollView(scrollView)
                .setErrorMessage(getString(R.string.existingHdfcAcntErr))
                .build();

        salarySlipWidget = new YesNoWidget.Builder(mainLayout)
                .setTitle("Do you have last 3 months salary slips?")
                .setOptions(new YesNoWidget.Option(getString(R.string.yes), "1"),
                        new YesNoWidget.Option(getString(R.string.no), "0"))
                .setWidgetName("Mailing_Address")
                .setScrollView(scrollView)
                .setErrorMessage("Please select have you last 3 months salary slips")
                .build();

        // TextUtils.isEmpty catches a null emp_status before equalsIgnoreCase runs. For status "5"
        // or "6" the salary slip question is hidden and the existing account question is shown.
        // This line assumes the profile and its official_info are not null.
        if(!TextUtils.isEmpty(((BaseApiActivity)getActivity()).getProfileData().official_info.emp_status ) && (((BaseApiActivity)getActivity()).getProfileData().official_info.emp_status.equalsIgnoreCase("5")
        || ((BaseApiActivity)getActivity()).getProfileData().official_info.emp_status.equalsIgnoreCase("6")))
        {
            salarySlipWidget.setRootVisibility(false);
            existingAccountWidget.setRootVisibility(true);
        }

         termsWidget = new TncWidget2.Builder(mainLayout)
                .setTitleAndUrl("vvv", "https://v1.hdfcbank.com/htdocs/common/other/CP_NB_tnc.htm?_ga=2.66379886.1382881630.1547542821-958911931.1547542821")
                .setScrollView(scrollView)
                .setEventInterface(this)
                .setErrorMessage("Please accept terms and conditions")
                .build();
        // Called after build so the widget shows its default text from the start.
        termsWidget.showDefaultText();


        // setClickListener(this) sends finish taps to onClick, which runs isValid.
        finishButton = new SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
                .setButtonText(getString(R.string.btn_finish))
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this)
                .setClickListener(this)
                .build();



    }

    /**
     * Each check returns false at the first failure, so later widgets are not checked on that
     * pass. A true result means only that the synchronous checks passed and the email verification
     * has started. The request itself is sent later from onNext, and onClick ignores the return
     * value.
     */
    @Override
    public boolean isValid() {

        AppUtils.hideKeyboard(getActivity());

        if (getActivity() == null)
            return false;


        if (!residenceTypeWidget.validate()) {
            return false;
        }

        if (!addressProofAvailableWidget.validate()) {
            return false;
        }


        // either the proof selection or the full address has to be visible and valid
        if(!(
                (proofLayout.getVisibility()==View.VISIBLE && addressProofWidget.validate()) || (addressLayout.getVisibility()==View.VISIBLE &&
                pinCodeWidget.validateAndShowError() &&
                houseStreetWidget.validateAll() &&
                localityWidget.validateWithError()
                && cityStateWidget.validate())))
        {
            // Reached when the visible panel fails its checks, or when no proof option was picked
            // and both panels are still GONE. In the address panel the && chain checks pin, house
            // and street, locality, then city and state, stopping at the first failure.
            return false;
        }

        if (!officeEmailWidget.validateEmail()) {
            return false;
        }

        // The request carries both the widget and the trimmed email. That way onNext and onError
        // can reach the widget that shows the result.
        EmailCheckRequest emailCheckRequest = new EmailCheckRequest();
        emailCheckRequest.setEmailWidget(officeEmailWidget);
        emailCheckRequest.setEmail(officeEmailWidget.getTrimmedEmail());
        // subscribeOn runs verifyEmail on an io thread, and observeOn delivers the result on the
        // main thread, where the widgets can be updated safely.
        Observable.just(emailCheckRequest)
                .map(new Function<EmailCheckRequest, EmailCheckRequest>() {
                    @Override
                    public EmailCheckRequest apply(EmailCheckRequest registerRequest) throws Exception {
                        return registerRequest.getEmailWidget().verifyEmail(registerRequest);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<EmailCheckRequest>() {
                    @Override
                    public void onSubscribe(Disposable myDisposable) {
                    }

                    @Override
                    public void onNext(EmailCheckRequest response) {



                        // The existing account, salary slip and terms widgets are checked only
                        // here. Their errors can therefore appear only after the email round trip
                        // succeeds.
                        if (response.isSuccess()) {

                            if (existingAccountWidget.validate() && salarySlipWidget.validate()
                                    && termsWidget.validate()) {

                                Analytics.trackEvent("AddnlDetails", "Main", finishButton.getText(), null);

                                // saveData runs first, so this step's values are written into the
                                // activity's request map and profile before the JSON is fetched.
                                saveData();

                                Analytics.logScreen(FragAdditionalInfoHdfc.class.getSimpleName());

                                try
                                {
                                    JSONObject jsonObject = ((BaseApiActivity)getActivity()).getApiRequestDataJson();
                                    jsonObject.put(ApiConstants.FORM_TYPE, "8");

                                    // Any exception in this block, including one from missing
                                    // arguments or a failed JSON put, is logged and no request is
                                    // sent.
                                    String url = getArguments().getString(BaseApiActivity.URL);


                                    if (NetworkUtils2.isNetworkAvailable(getContext())) {

                                        // The response class passed here is CCAdditionalResponse,
                                        // the type that onRequestSuccess checks before reporting
                                        // completion.
                                        hitApiRequestEncrypt(FragAdditionalInfoHdfc.class.getSimpleName(), jsonObject,url, CCAdditionalResponse.class,true);

                                    } else {
                                        AppUtils.showNoNetworkAlert(getContext());
                                    }
                                }

                                catch (Exception e)
                                {
                                    Logger3.logException(e);
                                }
                            }



                        } else {

                            // On a failed check, the message returned by verifyEmail is shown on
                            // the email widget, and the remaining widgets are not validated.
                            response.getEmailWidget().showErrorPopup(response.getMessage());
                        }
                    }

                    // Errors thrown by verifyEmail end here. The email widget shows a message and
                    // no request is sent.
                    @Override
                    public void onError(Throwable e) {
                        emailCheckRequest.getEmailWidget().showErrorPopup("Unable to verify email, please try again");
                    }

                    @Override
                    public void onComplete() {

                    }


                });



        return true;
    }

    /**
     * Empty on purpose: widget events that reach this fragment are not tracked here.
     */
    @Override
    public void trackComponentEvent(String icName, Bundle param2) {

    }

    /**
     * Empty as well: widget error events are ignored.
     */
    @Override
    public void trackComponentErrorEvent(String eventName, Throwable throwable, Bundle extras) {

    }


    /**
     * super.onClick runs first. animatePress then plays the press animation and calls isValid from
     * onAction.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        AppUtils.animatePress(view, new ClickAction() {
            @Override
            public void onAction(View view) {

                isValid();



            }
        });
    }

    /**
     * Of the five strings the lookup returns, only the first two are used: the first becomes the
     * state and the second the city.
     */
    @Override
    public void stateCityName(String s, String s1,String s2, String s3, String s4) {
        cityStateWidget.setStateText(s);
        cityStateWidget.setCityText(s1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }


    /**
     * initialization must come before prefillData, because prefillData writes into widgets that
     * initialization creates. The casts below assume the host activity is a CreditCardActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_cc_form_new, container, false);

        initialization(view);
        prefillData();

        ((CreditCardActivity)getActivity()).tabLayout.setVisibility(View.VISIBLE);
        ((CreditCardActivity)getActivity()).updateStepper(4);

        return view;
    }


    /**
     * Only a CCAdditionalResponse is passed on to the activity's FormCompleteListener. Any other
     * response type is just logged.
     */
    @Override
    public void onRequestSuccess(BaseResponse response) {


        if (getActivity() == null)
            return;
        Logger3.log(getScreenName(), "Response:: " + response);

        if (response instanceof CCAdditionalResponse) {

            ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(7, "Success", response);

        }

    }

    /**
     * Each field is restored only when its stored value is non-empty, so blank values leave the
     * widget's defaults in place. Residence type and address proof are matched by shown text; the
     * proof question is matched by id.
     */
    @Override
    public void prefillData() {

        // Stores the profile in the inherited data field. The checks below assume its
        // residential_info is not null.
        data = ((BaseApiActivity) getActivity()).getProfileData();


        if( data == null )
        {
            return;
        }

        if( !TextUtils.isEmpty( data.residential_info.res_type ) )
        {
            residenceTypeWidget.selectByText(data.residential_info.res_type);
        }

        if( !TextUtils.isEmpty( data.residential_info.hdn_add_proof_avlable ) )
        {
            addressProofAvailableWidget.selectById(data.residential_info.hdn_add_proof_avlable);
        }

        if( !TextUtils.isEmpty( data.residential_info.resAddDoc ) )
        {
            addressProofWidget.selectByText(data.residential_info.resAddDoc);
        }

        if( !TextUtils.isEmpty( data.residential_info.per_pin ) )
        {
            pinCodeWidget.setPinCodeText(data.residential_info.per_pin);
        }

        // House number and street are filled only together, and only when both are non-empty.
        if( !TextUtils.isEmpty( data.residential_info.li_per_house_no ) &&
                !TextUtils.isEmpty( data.residential_info.perStreet ) )
        {
            houseStreetWidget.prefillFields(
                    data.residential_info.li_per_house_no,
                    data.residential_info.perStreet);
        }

        if( !TextUtils.isEmpty( data.residential_info.li_per_area ) )
        {
            localityWidget.setAddress(data.residential_info.li_per_area);
        }


        if( !TextUtils.isEmpty( data.residential_info.per_state ) )
        {
            cityStateWidget.setStateText(data.residential_info.per_state);
        }


        if( !TextUtils.isEmpty( data.residential_info.per_city ) )
        {
            cityStateWidget.setCityText(data.residential_info.per_city);
        }

    }

    /**
     * Each value is written twice: into a field of the activity's ProfileInfoData, and into the
     * activity's request map under an ApiConstants key. Both objects are handed back to the
     * activity at the end.
     */
    @Override
    public void saveData() {

        super.saveData();

        if ( getActivity() == null )
            return ;

        ProfileInfoData data = ((BaseApiActivity) getActivity()).getProfileData();
        HashMap<String, String> apiRequestData = ((BaseApiActivity) getActivity()).apiRequestData;

        // Stores the dropdown key rather than the text. For example, choosing "Rented" saves "2".
        data.residential_info.res_type = residenceTypeWidget.getSelectedKey();
        apiRequestData.put(ApiConstants.RES_TYPE, data.residential_info.res_type);

        data.official_info.lastthreemonthsalary = salarySlipWidget.getSelectedId();
        apiRequestData.put(ApiConstants.LAST_THREE_MONTH_SALARY, data.official_info.lastthreemonthsalary);

        data.official_info.existingHdfcAcnt = existingAccountWidget.getSelectedId();
        apiRequestData.put(ApiConstants.EXISTING_HDFC_ACCOUNT, data.official_info.existingHdfcAcnt);


        data.residential_info.hdn_add_proof_avlable = addressProofAvailableWidget.getSelectedId();
        apiRequestData.put(ApiConstants.HDN_ADD_PROOF_AVAILABLE, data.residential_info.hdn_add_proof_avlable);


        // A GONE address panel means proof was chosen, or no panel was opened. The proof document
        // is then saved and every address field is set to "", so address text from earlier in the
        // profile is not sent with this request.
        if(addressLayout.getVisibility() == View.GONE) {
            data.residential_info.resAddDoc = addressProofWidget.getSelectedValue();
            apiRequestData.put(ApiConstants.RES_ADD_DOC, data.residential_info.resAddDoc);

            data.residential_info.per_pin = "";
            apiRequestData.put(ApiConstants.PER_PIN, data.residential_info.per_pin);
            data.residential_info.li_per_house_no = "";
            apiRequestData.put(ApiConstants.PER_HOUSE_NO, data.residential_info.li_per_house_no);
            data.residential_info.perStreet = "";
            apiRequestData.put(ApiConstants.PER_STREET, data.residential_info.perStreet);
            data.residential_info.li_per_area = "";
            apiRequestData.put(ApiConstants.PER_AREA, data.residential_info.li_per_area);
            data.residential_info.per_city = "";
            apiRequestData.put(ApiConstants.PER_CITY, data.residential_info.per_city);
            data.residential_info.per_state = "";
            apiRequestData.put(ApiConstants.PER_STATE, data.residential_info.per_state);

        }

        // When the address panel is visible, the trimmed values from the pin, house and street,
        // locality and city and state widgets replace the stored address.
        if(addressLayout.getVisibility() == View.VISIBLE) {
            data.residential_info.per_pin = pinCodeWidget.getTrimmedInput();
            apiRequestData.put(ApiConstants.PER_PIN, data.residential_info.per_pin);
            data.residential_info.li_per_house_no = houseStreetWidget.trimmedHouseNumber();
            apiRequestData.put(ApiConstants.PER_HOUSE_NO, data.residential_info.li_per_house_no);
            data.residential_info.perStreet = houseStreetWidget.trimmedStreetName();
            apiRequestData.put(ApiConstants.PER_STREET, data.residential_info.perStreet);
            data.residential_info.li_per_area = localityWidget.getTrimmedAddress();
            apiRequestData.put(ApiConstants.PER_AREA, data.residential_info.li_per_area);
            data.residential_info.per_city = cityStateWidget.getCityText();
            apiRequestData.put(ApiConstants.PER_CITY, data.residential_info.per_city);
            data.residential_info.per_state = cityStateWidget.getStateText();
            apiRequestData.put(ApiConstants.PER_STATE, data.residential_info.per_state);

        }


        data.official_info.OfficeEmailId = officeEmailWidget.getTrimmedEmail();
        apiRequestData.put(ApiConstants.OFFICE_EMAIL_ID, data.official_info.OfficeEmailId);

        // The identifier is copied only when the argument exists and is non-empty; otherwise any
        // identifier already in the map stays as it was.
        if (getArguments() != null && getArguments().containsKey(ApiConstants.IDENTIFIER)) {
            String identifier = getArguments().getString(ApiConstants.IDENTIFIER);
            if( ! TextUtils.isEmpty( identifier ) )
            {
                apiRequestData.put(ApiConstants.IDENTIFIER, identifier);
            }
        }

        ((BaseApiActivity) getActivity()).setApiRequestData(apiRequestData);
        ((BaseApiActivity) getActivity()).setProfileData(data);
    }

    /**
     * Only passes the call to the base class; this fragment adds no visibility handling.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);


    }


}
