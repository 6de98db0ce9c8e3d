/*
 * Models the stepper reply: getData yields a PLStepperResponseData that groups the drop-off step,
 * the active and additional step flags, per-process stepper details, AppStatus entries, and the
 * IIFL EMI and insurance blocks. Each nested type is a non-static inner class implementing
 * Serializable, so every instance keeps a reference to an enclosing PLStepperResponse. Almost
 * every value is kept as a string and is not interpreted here.
 */
package com.fenlanix.android.NewPL.Models;

import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.idfc.IIFL.IIFLEmi;

import java.io.Serializable;
import java.util.ArrayList;

public class PLStepperResponse extends BaseResponse {

    private PLStepperResponseData data;

    public PLStepperResponseData getData() {
        return data;
    }

    public class PLStepperResponseData implements Serializable {
        public String userDropStep;
        /**
         * When read by Gson, the JSON key is the field name additionSteps, not the type name
         * AdditionalSteps.
         */
        public AdditionalSteps additionSteps;
        public ArrayList<ActiveSteps> activeSteps;
        public ArrayList<StepperDetail> stepperDetails;
        public ArrayList<AppStatus> appStatus;
        public String iiflElig;
        public String stepNumber;
        public String q_g_id;
        public String dmiElig;
        public String paysensce;
        public String perfiosLinks;
        public String perfiosCallback;

        public EMI iiflAddDetails;


        public ArrayList<Insurance> iiflInsurance;
    }

    /**
     * One entry per process, with its id, status and description all kept as strings.
     */
    public class StepperDetail implements Serializable {
        public String process_id;
        public String process_status;
        public String process_description;
    }

    /**
     * One string flag per verification step, plus the cibil user type; this class does not
     * interpret any of them.
     */
    public class ActiveSteps implements Serializable {
        public String is_kyc;
        public String is_bank_account_verification;
        public String is_aadhaar_based_verification;
        public String is_perfios;
        public String is_sms;
        public String is_office_email_verification;
        public String is_emi_selection;
        public String e_sign;
        public String is_cibil;
        public String cibil_user_type;
    }

    public class AdditionalSteps implements Serializable {
        public String smsCheck;
        public String cibilCheck;
        public String iifl_eligible_check;
        public String isPerfios;
        public String appInstallCheck;
        public String contactsCheck;
        public String metaDataCheck;
        public String callLogsCheck;
        public String appStatus;
        public String emiCheck;
        public String cibilUserType;
    }


    /**
     * Mixes string bank figures with int loan bounds and EMI amount; the int fields stay 0 when
     * they are not set.
     */
    public class EMI implements Serializable {
        public String avBankCr;
        public String avgBankBal;
        public int maxLoanAmt;
        public int iiflEmiAmt;
        public int minLoanAmt;
        public ArrayList<IIFLEmi> iiflEmi;
    }
    /**
     * The capitalised names Tenure and Multiplier are themselves the keys Gson matches.
     */
    public class Insurance implements Serializable {
        public String Tenure;
        public String Multiplier;
        public String age;

    }
}
