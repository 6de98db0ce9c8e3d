package com.fenlanix.android.NewCR.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.EmploymentStatusWidget;
import com.fenlanix.android.creditReport.BaseFragmentCR;
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse;
import com.fenlanix.android.mobilenumberCr.Model.EtSalaryWidget;
import com.fenlanix.android.model.BaseResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConstants;
import unnamed.AppUtils;
import unnamed.BaseApiActivity;
import unnamed.ItrWidget;
import unnamed.Logger3;
import unnamed.NetworkUtils2;
import unnamed.UserSessionManager;

/**
 * Second step of the credit report form: employment status, monthly salary (annual income for the
 * self-employed, statuses 5 and 6, who also give their ITR income). The values join the host's
 * request data, which is posted to the income form URL; the credit report answer goes to the host
 * (onFormComplete position 1), which routes by its status.
 */
public class FragNewCrFormIncome extends BaseFragmentCR implements EmploymentStatusWidget.OnEmpStatusListener {
    public EmploymentStatusWidget employmentStatusWidget;
    public EtSalaryWidget salaryWidget;
    public ItrWidget itrWidget;
    public Button btSubmit;
    public String empStatus = "-1";

    @Override
    public String getScreenName() {
        return "FragNewCrFormIncome";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NestedScrollView scrollView = new NestedScrollView(inflater.getContext());
        LinearLayout mainLayout = new LinearLayout(inflater.getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mainLayout.setPadding(pad, pad, pad, pad);
        scrollView.addView(mainLayout);

        employmentStatusWidget = new EmploymentStatusWidget(mainLayout, this, R.drawable.ic_employment_status);
        employmentStatusWidget.setErrorMessage(getString(R.string.choose_emp_status));
        salaryWidget = new EtSalaryWidget(mainLayout, getString(R.string.monthly_salary));
        itrWidget = new ItrWidget(mainLayout, getString(R.string.file_itr), null);
        itrWidget.setErrorMsg(getString(R.string.empty_itr));
        itrWidget.setViewVisibility(false);

        btSubmit = new Button(inflater.getContext());
        btSubmit.setText("Check my credit score");
        btSubmit.setOnClickListener(this);
        mainLayout.addView(btSubmit);
        return scrollView;
    }

    /**
     * Self-employed (5) and business (6) enter an annual income and their ITR income; the others
     * a monthly salary.
     */
    @Override
    public void empStatus(String status) {
        empStatus = status;
        boolean selfEmployed = isSelfEmployed(status);
        itrWidget.setViewVisibility(selfEmployed);
        salaryWidget.setHintCR(getString(selfEmployed ? R.string.net_annual_income : R.string.monthly_salary));
    }

    public static boolean isSelfEmployed(String status) {
        return "5".equals(status) || "6".equals(status);
    }

    @Override
    public boolean isValid() {
        return employmentStatusWidget.validate() && salaryWidget.isValid() && itrWidget.isValid();
    }

    /**
     * The monthly income sent is the annual figure divided by 12 for the self-employed.
     */
    public HashMap<String, String> collectData() {
        HashMap<String, String> data = new HashMap<>();
        String status = employmentStatusWidget.getSelectedValue();
        data.put(ApiConstants.KEY_EMP_STATUS, status);
        data.put(ApiConstants.KEY_EMPLOYMENT_STATUS, status);
        long amount = Math.round(Double.parseDouble(salaryWidget.getValue()));
        data.put(ApiConstants.KEY_MONTHLY_INCOME, String.valueOf(isSelfEmployed(status) ? amount / 12 : amount));
        if (itrWidget.isViewVisible())
            data.put(ApiConstants.KEY_ITR_VALUE, itrWidget.getItrValue());
        return data;
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null || !isValid())
            return;
        HashMap<String, String> data = collectData();
        JSONObject params;
        if (getActivity() instanceof BaseApiActivity) {
            BaseApiActivity activity = (BaseApiActivity) getActivity();
            if (activity.apiRequestData == null)
                activity.apiRequestData = new HashMap<>();
            activity.apiRequestData.remove(ApiConstants.KEY_ITR_VALUE);
            activity.apiRequestData.putAll(data);
            params = activity.getApiRequestDataJson();
        } else {
            params = new JSONObject(data);
        }
        try {
            params.put(ApiConstants.USER_GID_KEY, UserSessionManager.getInstance(getContext()).getUserGid());
        } catch (JSONException e) {
            Logger3.logException(e);
        }
        if (NetworkUtils2.isNetworkAvailable(getContext()))
            hitApiRequest(getScreenName(), params, ApiConstants.INCOME_FORM_URL, CRDetailsResponse.class, true);
        else
            AppUtils.showNoNetworkMessage(getContext());
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        if (getActivity() instanceof BaseFragment.FormCompleteListener)
            ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(1, "Success", response);
    }

    @Override
    public void onRequestError(BaseResponse response) {
        showDialog(response.getInfo() != null ? response.getInfo().getMessage() : null, false, false, true);
    }
}
