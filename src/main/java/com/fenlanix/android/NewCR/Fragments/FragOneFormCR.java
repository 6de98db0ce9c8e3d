/*
 * Drives a credit-report details form screen that gets its data from the host activity, the local
 * cache and API calls, and sends the outcome back to the activity. When the view is created, it
 * records the session source, marks the form as opened and prefills the widgets from the
 * activity's profile data. It then requests the state list if the cache has none and fetches fresh
 * profile info. Every API reply comes back through onRequestSuccess, which dispatches on the
 * response type. Profile info triggers another prefill, the state list is cached, email checks
 * lead to the CR details submission, and that reply is routed to the activity's
 * FormCompleteListener.
 */
package com.fenlanix.android.NewCR.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailValidationResponse;
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.activity.HelpDeskActivity;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.creditReport.BaseFragmentCR;
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse;
import com.fenlanix.android.creditReport.responseModel.CRExpStateMappingResponse;
import com.fenlanix.android.creditReport.responseModel.CRExpStateMappingResponseData;
import com.fenlanix.android.mobilenumberCr.Model.EtSalaryWidget;
import com.fenlanix.android.mobilenumberCr.PinCodeWidget;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EmailWidget;
import com.fenlanix.android.components.EmploymentStatusWidget;
import unnamed.ItrWidget;
import unnamed.Analytics;
import unnamed.BaseApiActivity;
import unnamed.AppUtils;
import unnamed.CacheStore;
import unnamed.NetworkUtils2;
import unnamed.ApiConstants;
import unnamed.Logger;
import unnamed.UserSessionManager;

public class FragOneFormCR extends BaseFragmentCR implements EmploymentStatusWidget.OnEmpStatusListener, PinCodeWidget.StateCityListener {
    /**
     * Holds 46 only until onViewCreated replaces it with the session source. A CR details success
     * writes it back to the session, and the 105 dialog branch checks for 46.
     */
    public int sourceCode = 46;
    public EmploymentStatusWidget employmentStatusWidget;
    public EtSalaryWidget salaryWidget;
    public ItrWidget itrWidget;
    public EmailWidget emailWidget;
    public String placeholderText = "";
    public PinCodeWidget pinCodeWidget;
    /**
     * Location fields set by the pin code callback. A field keeps its last non-empty value.
     */
    public String stateName, cityName, district, zipCode;
    /**
     * Holds the state list read from the cache when the view is created. A fetched list is cached
     * but never assigned here.
     */
    public CRExpStateMappingResponseData stateListData;


    /**
     * Passed as-is with the income-submitted analytics event. Nothing here fills it, so it reaches
     * the tracker as whatever was set elsewhere, possibly null.
     */
    public HashMap<String, Object> analyticsParams;

    @Override
    public String getScreenName() {
        // Used as the request tag for the profile info and CR details calls, while the state list
        // request uses its own tag.
        return "FragAdditionalCR";
    }

    @Override
    public void initialization(View view) {
        LinearLayout mainLayout = view.findViewById(R.id.mainLayout);
        NestedScrollView scrollView = view.findViewById(R.id.scrollView);
    }


    @Override
    public boolean isValid() {
        // always fails with a NullPointerException
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_mobile_additional_cr, container, false);
    }


    @Override
    public void onClick(View v) {
        if (getActivity() == null)
            return;
        throw null;
    }

    @Override
    public void empStatus(String status) {

        if (status.equalsIgnoreCase("0")) { // Salaried
            // The ITR widget is hidden first, so a switch from a self-employed code back to
            // salaried does not leave both income inputs showing.
            if (itrWidget.isViewVisible())
                itrWidget.setViewVisibility(false);
            salaryWidget.setViewVisibility(true);
            throw null;
        } else if (status.equalsIgnoreCase("6") || status.equalsIgnoreCase("5")) { // Self employed
            itrWidget.setViewVisibility(true);
            throw null;
        } else if (status.equalsIgnoreCase("3")) {
            if (itrWidget.isViewVisible())
                itrWidget.setViewVisibility(false);
            throw null;
        }
    }

    /**
     * Builds a token-and-source body and sends it encrypted. The ProfileInfoResponse arrives later
     * in onRequestSuccess. If putting a field fails, the error is logged and the request still
     * goes out with whatever fields were added.
     */
    private void fetchProfileInfo() {
        String url = ApiConstants.PROFILE_INFO_URL;
        JSONObject profileJson = new JSONObject();
        try {
            profileJson.put(ApiConstants.TOKEN, UserSessionManager.getInstance(getContext()).getToken());
            profileJson.put(ApiConstants.SOURCE, UserSessionManager.getInstance(getContext()).getSource());
        } catch (JSONException e) {
            Logger.logException(e);
        }
        // Without a network the user sees a message and no request is made, so no later prefill
        // happens.
        if (NetworkUtils2.isNetworkAvailable(getContext()))
            hitApiRequestEncrypt(getScreenName(), profileJson, url, ProfileInfoResponse.class, true);
        else
            AppUtils.showNoNetworkMessage(getContext());
    }

    /**
     * Adds the token, user id, step "8", flag "1" and an empty remark to the request JSON that the
     * activity supplies. The call runs only after the email verification reply is not "2".
     */
    private void fetchCrDetails() {
        if (getActivity() == null)
            return;
        String screenName = getScreenName();
        try {
            JSONObject requestJson = ((BaseApiActivity) getActivity()).getApiRequestDataJson();
            requestJson.put(ApiConstants.CR_TOKEN, UserSessionManager.getInstance(getActivity()).getToken());
            requestJson.put(ApiConstants.CR_USER_ID, UserSessionManager.getInstance(getActivity()).getUserId());
            requestJson.put(ApiConstants.CR_STEP, "8");
            requestJson.put(ApiConstants.CR_FLAG, "1");
            requestJson.put(ApiConstants.CR_REMARK, "");
            String url = ApiConstants.CR_DETAILS_URL;
            if (NetworkUtils2.isNetworkAvailable(getContext()))
                hitApiRequest(screenName, requestJson, url, CRDetailsResponse.class, true);
            else
                AppUtils.showNoNetworkMessage(getContext());
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initialization(view);

        // Must run before any CR details reply, because that reply writes this value back to the
        // session.
        sourceCode = UserSessionManager.getInstance(getContext()).getSource();
        UserSessionManager.getInstance(getContext()).setCrFormOpened(true);

        // The first prefill uses whatever profile data the activity already holds. The profile
        // fetch below triggers a second prefill when its reply arrives.
        prefillData();

        CRExpStateMappingResponseData stateListCached = loadCachedStateList();
        stateListData = stateListCached;
        // A request is made when the cache is missing or unreadable, or when its list is null or
        // has zero entries. For example, a cached object with an empty list still leads to a fresh
        // fetch. The reply is cached in onRequestSuccess.
        if (stateListData == null || stateListCached.getExp_state_list() == null || stateListCached.getExp_state_list().size() <= 0) {
            hitApiRequestGet("CRExpStateList", null, ApiConstants.CR_STATE_LIST_URL, CRExpStateMappingResponse.class, true);
        }
        fetchProfileInfo();
    }


    /**
     * Returns early when the fragment is detached or the activity has no profile data. Fields are
     * filled in order, and the catch below ends the pass at the first exception, such as a null
     * info section, so the fields after it stay unfilled.
     */
    @Override
    public void prefillData() {
        // each "throw null" below ends the prefill; the exception is recorded by the catch
        try {
            if (getActivity() == null)
                return;
            data = ((BaseApiActivity) getActivity()).getProfileData();

            if (data == null)
                return;

            if (!TextUtils.isEmpty(data.personal_info.first_name) && !TextUtils.isEmpty(data.personal_info.last_name)) {
                String fullName = data.personal_info.first_name + " " + data.personal_info.last_name;
                throw null;
            }

            if (!TextUtils.isEmpty(data.personal_info.email_id)) {
                emailWidget.preFillingData(data.personal_info.email_id);

            }
            if (!TextUtils.isEmpty(data.personal_info.gender)) {
                String gender = data.personal_info.gender;
                throw null;
            }
            if (!TextUtils.isEmpty(data.residential_info.res_pin)) {
                pinCodeWidget.setPinCode(data.residential_info.res_pin);

            }
            if (!TextUtils.isEmpty(data.personal_info.date_of_birth)) {
                String birthDate = data.personal_info.date_of_birth;
                throw null;
            }
            if (!TextUtils.isEmpty(data.official_info.emp_status)) {
                employmentStatusWidget.setEmpStatus(data.official_info.emp_status);
            }
            if (!TextUtils.isEmpty(data.official_info.monthly_salary)) {
                salaryWidget.preFillingData(data.official_info.monthly_salary);
            }
            if (!TextUtils.isEmpty(data.official_info.emp_name)) {
                String company = data.official_info.emp_name;
                throw null;
            }
            if (!TextUtils.isEmpty(data.personal_info.pan_number)) {
                throw null;
            }
            // The ITR value is applied only if the ITR widget is already visible when this point
            // is reached, which depends on the employment status shown at that moment.
            if (itrWidget.isViewVisible()) {
                if (!TextUtils.isEmpty(data.official_info.itr_value)) {
                    itrWidget.setItrValue(data.official_info.itr_value);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void cacheStateList(CRExpStateMappingResponseData stateListData) {
        // Uses the same key that loadCachedStateList reads.
        CacheStore.saveObject(getActivity(), "IL_CACHE_CR_STATE_LIST", stateListData);
    }

    private CRExpStateMappingResponseData loadCachedStateList() {
        CRExpStateMappingResponseData data = null;
        try {
            // Any Throwable, including a failed cast, leaves the result null, and onViewCreated
            // then requests the list from the API.
            data = (CRExpStateMappingResponseData) CacheStore.readObject(getActivity(), "IL_CACHE_CR_STATE_LIST");
        } catch (Throwable th) {
            // a missing or unreadable cache is treated as empty
        }
        return data;
    }

    @Override
    public void saveData() {
        if (getActivity() == null)
            return;

        // Falls back to an empty ProfileInfoData, so the code after this point never sees a null
        // profile.
        data = ((BaseApiActivity) getActivity()).getProfileData();
        if (data == null)
            data = new ProfileInfoData();
        HashMap<String, String> requestObject = ((BaseApiActivity) getActivity()).apiRequestData;
        UserSessionManager.getInstance(getContext());
        throw null;
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        // A reply that arrives after the fragment is detached is dropped, because every branch
        // below needs the activity or a context.
        if (getActivity() == null)
            return;
        if (response instanceof EmailVerificationResponse) {
            final EmailVerificationResponse emailVerificationResponse = (EmailVerificationResponse) response;
            // Only a non-empty "2", compared without regard to case, opens the dialog. Any other
            // value, including an empty one, goes straight on to the CR details submission.
            if (!TextUtils.isEmpty(emailVerificationResponse.getData().isverified) && emailVerificationResponse.getData().isverified.equalsIgnoreCase("2")) {
                AlertDialogHelper.showTwoButtonDialog(getActivity(), "Alert", getActivity().getResources().getString(R.string.already_registered_email), getActivity().getResources().getString(R.string.change), getActivity().getResources().getString(R.string.title_contact_us), new AlertDialogHelper.DialogResultCallback() {
                    // The negative button is labelled Contact us. It logs the event and opens the
                    // help desk screen.
                    @Override
                    public void dialogResultCancel() {
                        Analytics.trackEvent("CR_EV_CONTACT_US");

                        Intent mIntent = new Intent(getActivity(), HelpDeskActivity.class);
                        startActivity(mIntent);
                    }

                    // The positive button is labelled Change. It only logs the event, which leaves
                    // the user on the form to edit the email.
                    @Override
                    public void dialogResultOk() {

                        Analytics.trackEvent("CR_EV_CHANGE");
                    }
                });
            } else {
                fetchCrDetails();
            }


        } else if (response instanceof EmailValidationResponse) {
            EmailValidationResponse emailResponse = (EmailValidationResponse) response;
            // The Boolean data is checked for null before it is unboxed. Null and false both show
            // the invalid-email error.
            if (emailResponse.getData() != null && emailResponse.getData()) {

                // A valid address goes on to the registration check, whose verification reply is
                // handled by the first branch above.
                hitEmailRegisteredApi(emailWidget.getValue());


            } else {
                emailWidget.setViewError(null, requireContext().getString(R.string.invalid_email));

            }
        } else {
            // profile info responses trigger a prefill here
            boolean isProfileInfo = response instanceof ProfileInfoResponse;
            {
                if (isProfileInfo) {
                    profileResponse(response);
                    prefillData();
                } else if (response instanceof CRExpStateMappingResponse) {
                    cacheStateList(((CRExpStateMappingResponse) response).getData());
                } else if (response instanceof CRDetailsResponse) {
                    // A status of -1 skips all handling, including analytics, so nothing tells the
                    // user about it.
                    if (response.getInfo().getStatus() != -1) {
                        if (UserSessionManager.getInstance(getContext()).isCrFlagSet()) {
                            Analytics.setUserProperty("xdmwos", "yes");
                        } else {
                            Analytics.setUserProperty("xdmwos", "no");
                        }


                        Analytics.trackEventWithParams("CR_IncomeDetail_Submitted", analyticsParams);
                        final CRDetailsResponse crDetailsResponse = (CRDetailsResponse) response;
                        // Statuses 10, 106 and 50 complete the form with code 10. Otherwise an
                        // exp_status of 108 completes it with code 14. The host activity must
                        // implement FormCompleteListener, or the cast throws.
                        if (response.getInfo().getStatus() == 10 || response.getInfo().getStatus() == 106 || response.getInfo().getStatus() == 50) {
                            ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(10, "Success", response);
                        } else if (crDetailsResponse.getData().exp_status == 108) {
                            ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(14, "Success", response);

                        } else if (getActivity() != null) {
                            sendRefreshMessage();
                            UserSessionManager.getInstance(getContext()).setCrDetailsSubmitted(true);
                            UserSessionManager.getInstance(getContext()).setSource(sourceCode);
                            // For example, a status of 200 with exp_status 105 and source 46 shows
                            // the server message and never calls onFormComplete. With any other
                            // source, only a top-level status of 105 shows the message instead of
                            // completing with code 1.
                            if ((UserSessionManager.getInstance(getContext()).getSource() == 46) && (crDetailsResponse.getData().exp_status == 105)) {
                                AlertDialogHelper.showMessageDialog(getContext(), "Alert", response.getInfo().getMessage(), "Ok");
                            } else {
                                if (response.getInfo().getStatus() == 105) {
                                    AlertDialogHelper.showMessageDialog(getContext(), "Alert", response.getInfo().getMessage(), "Ok");
                                } else {
                                    ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(1, "Success", response);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void stateCityName(String stateName, String cityName, String AreaName, String district, String zipCode) {
        // Empty values never overwrite earlier ones, so a partial lookup keeps the previous state
        // or city. The area name is not stored.
        if (!TextUtils.isEmpty(stateName)) this.stateName = stateName;
        if (!TextUtils.isEmpty(cityName)) this.cityName = cityName;
        if (!TextUtils.isEmpty(district)) this.district = district;
        if (!TextUtils.isEmpty(zipCode)) this.zipCode = zipCode;

    }
}
