/*
 * Builds a one- or two-set multiple-choice question form from a server payload and posts the
 * chosen answers back. onCreateView starts in one of three ways: it shows a "response_data"
 * argument parsed with Gson at once, it sends a status request to a URL passed in the arguments,
 * or it sends a retry request through hitRetryApi. Each reply lands in onRequestSuccess. That
 * method either rebuilds the questions through setData and makeQuestionOptionView, asks for
 * another retry, or passes the reply to the host BaseActivity's onFormComplete with a result code.
 * setData fills requestData, which the Done handler copies into the submit body next to each
 * QuestionView's answer, so a payload must have arrived before Done can send anything.
 */
package com.fenlanix.android.creditReport.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseActivity;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.creditReport.BaseFragmentCR;
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse;
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponseData;
import com.fenlanix.android.creditReport.responseModel.CRStatusResponse;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.creditscoreapplication.CreditReportResponse;
import com.fenlanix.android.model.creditscoreapplication.Questionnaire;
import com.fenlanix.android.model.creditscoreapplication.QuestionnaireRequest;
import com.fenlanix.android.model.creditscoreapplication.QuestionnaireResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.ApiConstants;
import unnamed.AppUtils;
import unnamed.BaseApiActivity;
import unnamed.Logger3;
import unnamed.NetworkUtils2;
import unnamed.QuestionView;
import unnamed.UserSessionManager;

public class FragQuestionnaire extends BaseFragmentCR {
    public Button doneButton;
    /**
     * Payload from the last setData call; null until one arrives.
     */
    public QuestionnaireResponse questionnaireResponse;
    public CRDetailsResponse detailsResponse;
    /**
     * One entry per shown answer set, in display order; index 0 feeds answer set 1 and index 1
     * feeds answer set 2 in the submit body.
     */
    public ArrayList<QuestionView> questionViews;
    public LinearLayout questionSection;
    public TVRobotoMediam anyProblemText, clickHereText, userNameText;
    public int applicationStatus = 8;
    /**
     * Rebuilt by each setData call and read by the Done handler through getRequest, so it is null
     * until the first payload; a press before then throws inside the handler's try and ends in the
     * error toast.
     */
    public QuestionnaireRequest requestData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.trackScreenView(getActivity(), getScreenName());
        final View rootView = inflater.inflate(R.layout.fragment_questionnaire, container, false);
        applicationStatus = UserSessionManager.getInstance(getContext()).getCrStatus();
        if (getArguments() != null && getArguments().containsKey("response_data")) {

            Gson gson = new Gson();
            detailsResponse = gson.fromJson(getArguments().getString("response_data"), CRDetailsResponse.class);
            // A completion event is sent only for stored statuses 9, 8 and 46, each with its own
            // label; any other status sends none.
            if (UserSessionManager.getInstance(getContext()).getCrStatus() == 9)
                Analytics.trackApplicationEvent(getScreenName(), "Application Complete", "CR", "HM"
                        , AppUtils.appendXsell(getContext(), "CR"), "5");
            else if (UserSessionManager.getInstance(getContext()).getCrStatus() == 8)
                Analytics.trackApplicationEvent(getScreenName(), "Application Complete", "CR", "EX"
                        , AppUtils.appendXsell(getContext(), "CR"), "5");
            else if (UserSessionManager.getInstance(getContext()).getCrStatus() == 46)
                Analytics.trackApplicationEvent(getScreenName(), "Application Complete", "CR", "CBL"
                        , AppUtils.appendXsell(getContext(), "CR"), "5");
            // setData runs first so requestData is ready, and initialization then draws the
            // questions because detailsResponse is already set; the parsed response must carry
            // data with a payload and a question, or these calls throw.
            setData(detailsResponse.getData());
            initialization(rootView);
        } else if (getArguments() != null && getArguments().containsKey(BaseApiActivity.URL)) {
            // The views are bound before the request so that onRequestSuccess has questionSection
            // and questionViews to fill; no questions are drawn yet because detailsResponse is
            // still null.
            initialization(rootView);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(ApiConstants.KEY_USER_GID, UserSessionManager.getInstance(getContext()).getUserGid());
                String url = getArguments().getString(BaseApiActivity.URL);

                if (NetworkUtils2.isNetworkAvailable(getContext())) {
                    hitApiRequest(getScreenName(), jsonObject, url, CRStatusResponse.class, true);
                } else {
                    AppUtils.showNoNetworkAlert(getContext());
                    // Without a network the alert is shown and the host activity is closed, so the
                    // screen does not stay open with no questions.
                    getActivity().finish();
                }
            } catch (JSONException e) {
                Toast.makeText(getContext(), "Some error occure,Please try again later...", Toast.LENGTH_SHORT).show();
                FirebaseCrashlytics.getInstance().recordException(e);
                getActivity().finish();
            }
        } else {
            initialization(rootView);
            hitRetryApi();
        }
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit the selected answers once every question is answered
                if (isValid()) {
                    Analytics.trackClickEvent("AddQue", "Main", doneButton.getText().toString());
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(ApiConstants.KEY_USER_GID, UserSessionManager.getInstance(getContext()).getUserGid());
                        // The submit sends "796" under this key, where hitRetryApi sends "1" under
                        // the same key.
                        jsonObject.put("kghklkusadfasliuhadsfas", "796");
                        // A field that setData left null is dropped from the body, because
                        // org.json's put removes the key when the value is null.
                        jsonObject.put(ApiConstants.KEY_F1_DT, getRequest(FragQuestionnaire.this).f1Dt);
                        jsonObject.put(ApiConstants.KEY_F2_DT, getRequest(FragQuestionnaire.this).f2Dt);
                        jsonObject.put(ApiConstants.KEY_QID, getRequest(FragQuestionnaire.this).qid);
                        jsonObject.put(ApiConstants.KEY_RESPONSE_JSON, getRequest(FragQuestionnaire.this).responseJson);
                        jsonObject.put(ApiConstants.KEY_STG2_ID, getRequest(FragQuestionnaire.this).stg2Id);
                        jsonObject.put(ApiConstants.KEY_STG_ONE_HIT_ID, getRequest(FragQuestionnaire.this).stgOneHitId);
                        jsonObject.put(ApiConstants.KEY_STG_TWO_HIT_ID, getRequest(FragQuestionnaire.this).stgTwoHitId);
                        jsonObject.put("cookiesvalue", getRequest(FragQuestionnaire.this).cookievalue);

                        // The first set is read unconditionally; with no question views isValid
                        // still returns true, so get(0) throws into the catch below and only the
                        // toast appears.
                        jsonObject.put(ApiConstants.KEY_ANSWER_SET_1, questionViews.get(0).getSelectedAnswer());
                        jsonObject.put(ApiConstants.KEY_BUREAU_TYPE, "8");
                        jsonObject.put(ApiConstants.KEY_REQUEST_FLAG, "1");
                        jsonObject.put(ApiConstants.KEY_REQUEST_EXTRA, "");
                        // The second answer is sent only when makeQuestionOptionView drew two
                        // sets.
                        if (questionViews.size() > 1) {
                            jsonObject.put(ApiConstants.KEY_ANSWER_SET_2, questionViews.get(1).getSelectedAnswer());
                        }

                        String url = ApiConstants.URL_SUBMIT_QUESTIONNAIRE;

                        if (NetworkUtils2.isNetworkAvailable(getContext())) {
                            // The reply is parsed as CRDetailsResponse, so it returns through the
                            // second branch of onRequestSuccess, which may draw a fresh question
                            // set.
                            hitApiRequest(getScreenName(), jsonObject, url, CRDetailsResponse.class, true);
                        } else {
                            AppUtils.showNoNetworkAlert(getContext());
                        }

                    } catch (Exception e) {
                        // Any failure while building the body is logged and shown, and no request
                        // is sent.
                        Logger3.logException(e);
                        Toast.makeText(getContext(), "Some error occure,Please try again later...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Opens the upload prompt; the link itself is hidden by initialization.
        clickHereText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogAskUploadDoc();

            }
        });

        return rootView;
    }

    /**
     * Posts a retry body to URL_CR_RETRY, and the reply comes back as CRDetailsResponse. This runs
     * when the fragment opens with no arguments, and again from onRequestSuccess whenever a reply
     * calls for a retry; no count of retries is kept here.
     */
    public final void hitRetryApi() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApiConstants.KEY_USER_GID, UserSessionManager.getInstance(getContext()).getUserGid());
            jsonObject.put("exp_retry", "auth");
            jsonObject.put("kghklkusadfasliuhadsfas", "1");
            jsonObject.put(ApiConstants.KEY_BUREAU_TYPE, "8");
            jsonObject.put(ApiConstants.KEY_REQUEST_FLAG, "1");
            jsonObject.put(ApiConstants.KEY_REQUEST_EXTRA, "");
            String url = ApiConstants.URL_CR_RETRY;

            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                hitApiRequest(getScreenName(), jsonObject, url, CRDetailsResponse.class, true);
            } else {
                AppUtils.showNoNetworkAlert(getContext());
                // The host is finished only if the fragment is still attached, since this can run
                // from a reply callback.
                if (getActivity() != null)
                    getActivity().finish();
            }

        } catch (JSONException e) {
            Toast.makeText(getContext(), "Some error occure,Please try again later...", Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().recordException(e);
            getActivity().finish();
        }
    }

    /**
     * Static accessor for requestData; it returns null until setData has run.
     */
    public static QuestionnaireRequest getRequest(FragQuestionnaire fragQuestionnaire) {
        return fragQuestionnaire.requestData;
    }

    /**
     * Static entry that opens the same upload prompt as the click-here link.
     */
    public static void openUploadDialog(FragQuestionnaire fragQuestionnaire) {
        fragQuestionnaire.showDialogAskUploadDoc();
    }


    @Override
    public String getScreenName() {
        return "FragQuestionnaire";
    }


    /**
     * Dispatches on the reply type; a reply with status 10, or of any other type, falls through
     * with nothing done. For a CRStatusResponse: if exp_status is 103 or 107 and exp_ques holds a
     * question, the status is set to 107 and the questions are drawn. If exp_status is 107 with no
     * question and retry is "1", hitRetryApi runs. Anything else goes to onFormComplete with code
     * 2.
     */
    @Override
    public void onRequestSuccess(BaseResponse response) {
        if (response instanceof CRStatusResponse && response.getInfo().getStatus() != 10) {
            CRStatusResponse crStatusResponse = (CRStatusResponse) response;
            detailsResponse = new CRDetailsResponse();
            // detailsResponse is pointed at exp_ques before the check, so the rebuild below reads
            // the same question object that was tested.
            detailsResponse.setData(((CRStatusResponse) response).getData().exp_ques);

            CRDetailsResponseData crDetailsResponseData = crStatusResponse.getData().exp_ques;

            if ((crStatusResponse.getData().exp_status == 103 ||
                    crStatusResponse.getData().exp_status == 107) &&
                    crDetailsResponseData != null && crDetailsResponseData.getPayload() != null &&
                    crDetailsResponseData.getPayload().getQuestionToCustomer() != null) {
                ((CRStatusResponse) response).getData().exp_status = 107;
                setData(((CRStatusResponse) response).getData().exp_ques);
                // Old views and list entries are both removed so the layout and questionViews stay
                // in step; otherwise isValid would still demand answers for the replaced
                // questions, and answer set 1 would come from the old first view.
                if (questionSection.getChildCount() > 0)
                    questionSection.removeAllViews();
                questionViews.clear();
                makeQuestionOptionView(detailsResponse.getData().getPayload().getQuestionToCustomer());
            } else if (((CRStatusResponse) response).getData().exp_status == 107 &&
                    ((CRStatusResponse) response).getData().retry.equals("1")) {
                hitRetryApi();
            } else if (getActivity() != null)
                ((BaseActivity) getActivity()).onFormComplete(2, "Success", response);


        } else if (response instanceof CRDetailsResponse && response.getInfo().getStatus() != 10) {
            // For detail replies, a present question stores status 107 and redraws the form.
            // Status 102 with canRetry retries, status 100 stores 100 and reports code 3, and
            // anything else reports code 1.
            detailsResponse = (CRDetailsResponse) response;

            if (detailsResponse.getData() != null && detailsResponse.getData().getPayload() != null &&
                    detailsResponse.getData().getPayload().questionToCustomer != null) {
                UserSessionManager.getInstance(getContext()).setCrStatus(107);
                setData(detailsResponse.getData());
                if (questionSection.getChildCount() > 0)
                    questionSection.removeAllViews();
                questionViews.clear();
                makeQuestionOptionView(detailsResponse.getData().getPayload().getQuestionToCustomer());
            } else if (response.getInfo().getStatus() == 102 && response.getInfo().canRetry()) {
                hitRetryApi();
            } else if (response.getInfo().getStatus() == 100) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(ApiConstants.KEY_USER_GID, UserSessionManager.getInstance(getContext()).getUserGid());
                    // The stored status is set before the host is told, and a failure of the put
                    // above skips both steps.
                    UserSessionManager.getInstance(getActivity()).setCrStatus(100);
                    ((BaseActivity) getActivity()).onFormComplete(3, "Success", response);
                } catch (JSONException e) {
                    Logger3.logException(e);
                }
            } else {
                ((BaseActivity) getActivity()).onFormComplete(1, "Success", response);
            }

        } else if (response instanceof CreditReportResponse && response.getInfo().getStatus() != 10) {
            // A credit report reply is handed to the host with code 3 if the fragment is still
            // attached.
            if (getActivity() != null)
                ((BaseActivity) getActivity()).onFormComplete(3, "Success", response);
        }
    }

    /**
     * Turns a reply's data into questionnaireResponse and a fresh requestData, so values from an
     * earlier payload never carry over. A cr_source of zero or less leaves the stored source
     * unchanged. With a null payload requestData stays empty; with a payload, its question must be
     * non-null or the copy throws.
     */
    public void setData(CRDetailsResponseData crDetailsResponseData) {
        questionnaireResponse = crDetailsResponseData.getPayload();
        requestData = new QuestionnaireRequest();
        int ctr = crDetailsResponseData.getCr_source();
        if (ctr > 0) {
            UserSessionManager.getInstance(getContext()).setCrSource(ctr);
        }

        if (questionnaireResponse != null) {
            requestData.f1Dt = questionnaireResponse.getQuestionToCustomer().getF1Dt();
            requestData.f2Dt = questionnaireResponse.getQuestionToCustomer().getF2Dt();
            requestData.qid = questionnaireResponse.getQuestionToCustomer().getQid();
            requestData.responseJson = questionnaireResponse.responseJson;
            requestData.stg2Id = questionnaireResponse.stg2Id;
            requestData.stgOneHitId = questionnaireResponse.stgOneHitId;
            requestData.stgTwoHitId = questionnaireResponse.stgTwoHitId;
            // The cookie and decrypt values come from the outer data object, not from the payload.
            requestData.cookievalue = crDetailsResponseData.getCookie();
            requestData.DecryptKey = crDetailsResponseData.getDecryptData();
            requestData.device_type = "A";
        }
    }

    @Override
    public boolean isValid() {
        // Stops at the first unanswered set; an empty list counts as valid.
        for (QuestionView qv : questionViews) {
            if (!qv.isAnswered()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the dialog_cr_security_question_form prompt; Proceed closes it and reports code 103
     * with no response to the host, while Close only dismisses it.
     */
    public final void showDialogAskUploadDoc() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_cr_security_question_form);
        // Taps outside do not close it, which leaves the two buttons or the back key as the ways
        // out.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Starts from the window's current attributes and changes only the size, to full width and
        // content height, so other window settings are kept.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        Button proceedButton = (Button) dialog.findViewById(R.id.proceedButton);
        Button closeButton = (Button) dialog.findViewById(R.id.closeButton);

        dialog.show();

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((BaseActivity) getActivity()).onFormComplete(103, "Success", null);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void initialization(View rootView) {
        // Each call starts a fresh list, so questions from an earlier view are not counted by
        // isValid.
        questionViews = new ArrayList<>();
        questionSection = (LinearLayout) rootView.findViewById(R.id.
                llQuestionSection);
        // Questions are drawn here only when detailsResponse was set before this call, which
        // happens only on the "response_data" start.
        if (detailsResponse != null)
            makeQuestionOptionView(detailsResponse.getData().getPayload().getQuestionToCustomer());
        anyProblemText = (TVRobotoMediam) rootView.findViewById(R.id.tvAnyProblem);
        clickHereText = (TVRobotoMediam) rootView.findViewById(R.id.tvClickHere);
        userNameText = (TVRobotoMediam) rootView.findViewById(R.id.tvUserName);
        userNameText.setText(UserSessionManager.getInstance(getContext()).getDisplayName());
        AppUtils.underline(clickHereText);
        // The help text and link start hidden, and nothing in this class shows them again.
        anyProblemText.setVisibility(View.GONE);
        clickHereText.setVisibility(View.GONE);
        // doneButton must be bound here because onCreateView attaches its listener right after,
        // and every start path calls this method first.
        doneButton = (Button) rootView.findViewById(R.id.btDone);

    }

    /**
     * Splits the question text into one label per answer set and adds a QuestionView for each to
     * questionSection. If option set 2 is non-empty, it first splits on '?'. When the second piece
     * has more than one non-space character, both pieces get a trailing '?', so "Which bank? Which
     * city?" gives "Which bank?" and " Which city?". Otherwise it splits on '.', so "Pick one.
     * Pick another" gives "Pick one?" and " Pick another?". If that also fails, both labels are
     * the whole text. Without option set 2 there is one label, the whole text.
     */
    public final void makeQuestionOptionView(Questionnaire question) {
        String[] value = question.getQuestion().split("\\?");
        ArrayList<String> optionSet2 = question.getOptionSet2();
        if (optionSet2 != null && question.getOptionSet2().size() > 0) {
            if (value.length > 1 && (value.length < 2 || value[1].trim().length() > 1)) {
                value[0] = value[0].replace("\\?", "");
                value[0] = value[0] + "?";
                value[1] = value[1].replace("\\?", "");
                value[1] = value[1] + "?";
            } else {
                // Reached when the '?' split gives one piece, or a second piece of at most one
                // non-space character.
                value = question.getQuestion().split("\\.");
                if (value.length > 1 && (value.length < 2 || value[1].trim().length() > 1)) {
                    value[0] = value[0] + "?";
                    // Strips any '?' left in the second piece before appending one.
                    value[1] = value[1].replaceAll("\\?", "");
                    value[1] = value[1] + "?";
                } else {
                    value = new String[2];
                    value[0] = question.getQuestion();
                    value[1] = question.getQuestion();
                }
            }
        } else {
            value = new String[]{question.getQuestion()};
        }
        // Index 0 uses option set 1 and every later index uses option set 2; the error text names
        // the set by its 1-based number, such as "set-2" for the second label. A split into three
        // or more pieces gives each extra piece a view with option set 2 too.
        for (int i = 0; i < value.length; i++) {
            ArrayList<String> options = i == 0 ? question.getOptionSet1() : question.getOptionSet2();
            QuestionView qv = new QuestionView(questionSection, value[i], options, "R");
            qv.setErrorMessage("Please select your answer of set-" + (i + 1));
            questionViews.add(qv);
        }
    }
}
