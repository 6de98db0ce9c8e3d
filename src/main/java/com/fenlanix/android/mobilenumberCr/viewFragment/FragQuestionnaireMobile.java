/*
 * Shows a security question from the credit report service, collects the user's answers, and
 * submits them until the service stops asking. On view creation it injects dependencies, builds
 * the view model and requests the status or first question; each reply handler shows an auth
 * failure on status 401 and an alert on 500, rebuilds the question views when the payload carries
 * a question, and otherwise hands the reply to the hosting BaseActivity with code 3. setData must
 * run before submission because it fills the request that the view model sends along with
 * questionWidgets. A validation reply with status 102 that allows retry fetches a fresh question
 * instead.
 */
package com.fenlanix.android.mobilenumberCr.viewFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseActivity;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.creditReport.BaseFragmentCR;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse;
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponseData;
import com.fenlanix.android.mobilenumberCr.Model.CRMobileViewModel;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.creditscoreapplication.Questionnaire;
import com.fenlanix.android.model.creditscoreapplication.QuestionnaireRequest;
import com.fenlanix.android.model.creditscoreapplication.QuestionnaireResponse;
import com.fenlanix.android.views.FenlaNixProgressBarV2;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Inject;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.FormCompleteListener;
import dagger.android.support.AndroidSupportInjection;
import unnamed.QuestionView;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;

public class FragQuestionnaireMobile extends BaseFragmentCR implements FormCompleteListener {

    public LinearLayout questionSection;
    public Button doneButton;
    public TVRobotoMediam clickHereView;
    public FenlaNixProgressBarV2 progressBar;
    public CRDetailsResponse crDetailsResponse;
    public CRMobileViewModel viewModel;
    /**
     * Built by setData from the latest reply and sent with questionWidgets when answers are
     * validated; it is replaced for every new question.
     */
    public QuestionnaireRequest request;
    /**
     * Answer views for the current question, in display order; cleared together with
     * questionSection before new views are added, so the two stay in step.
     */
    public ArrayList<QuestionView> questionWidgets;
    @Inject
    public DispatchingAndroidInjector<Object> injector;
    @Inject
    public ViewModelProviderFactory viewModelFactory;
    @Inject
    public UserSessionManager crSourceHelper;


    @Override
    public String getScreenName() {
        return "FragQuestionnaire";
    }

    /**
     * Static so it can serve as a click handler with the dialog captured; it only dismisses the
     * dialog.
     */
    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Splits one question into two parts when a second option set exists, then builds one
     * QuestionView per part. Without a non-empty optionSet2 the whole question becomes a single
     * view with optionSet1.
     */
    private void makeQuestionOptionView(Questionnaire questionResponse) {
        String que = questionResponse.getQuestion();

        String question[] = new String[]{que};
        if (questionResponse.getOptionSet2() != null && (questionResponse.getOptionSet2().size() > 0)) {
            // '?' is tried first as the divider. Example: "Which bank? Which city?" splits to
            // "Which bank" and " Which city", since split drops the trailing empty part; the
            // second part is longer than one character after trim, so each gets a '?' appended.
            question = que.split("\\?");

            if (question.length > 1 && (question[1].trim().length()) > 1) {
                question[0] = question[0].replace("\\?", "");
                question[0] = question[0] + "?";
                question[1] = question[1].replace("\\?", "");
                question[1] = question[1] + "?";
            } else {
                // '.' is tried next: "Pick a bank. Pick a city" becomes "Pick a bank?" and " Pick
                // a city?", with any '?' removed from the second part before one is appended.
                question = questionResponse.getQuestion().split("\\.");
                if (question.length > 1 && (question[1].trim().length()) > 1) {
                    question[0] = question[0] + "?";
                    question[1] = question[1].replaceAll("\\?", "");
                    question[1] = question[1] + "?";
                } else {
                    // When neither divider gives a usable second part, the full question text is
                    // shown twice, once per option set.
                    question = new String[]{questionResponse.getQuestion(), questionResponse.getQuestion()};
                }
            }
        }
        for (int i = 0; i < question.length; i++) {
            ArrayList<String> optionsList;
            // Index 0 takes optionSet1 and every later index takes optionSet2, so a split into
            // more than two parts gives each extra part optionSet2 as well.
            if (i == 0) {
                optionsList = questionResponse.getOptionSet1();
            } else {
                optionsList = questionResponse.getOptionSet2();
            }
            QuestionView qw = new QuestionView(questionSection, question[i], optionsList, "R");
            // The set number in the message is the one-based position of the part.
            qw.setSelectionError("Please select your answer of set-" + (i + 1));
            questionWidgets.add(qw);
        }

    }

    /**
     * Returns early without an activity, since the dialog needs one as its context.
     */
    private void showDialogAskUploadDoc() {
        if (getActivity() == null)
            return;
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_cr_security_question_form);
        dialog.setCanceledOnTouchOutside(false);
        // The window's current attributes are copied first so that only the width and height set
        // below change.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
        }
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (window != null) {
            window.setAttributes(lp);
        }

        Button proceedButton = dialog.findViewById(R.id.proceedButton);
        Button closeButton = dialog.findViewById(R.id.closeButton);
        // Buttons are wired after show; proceed hands control to the activity with code 103, close
        // only dismisses.
        dialog.show();

        proceedButton.setOnClickListener(view -> onProceedClicked(dialog, view));

        closeButton.setOnClickListener(view -> dismissDialog(dialog, view));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Analytics.logScreen(getActivity(), getScreenName());
        // The view model needs viewModelFactory, which AndroidSupportInjection fills in onCreateView.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(CRMobileViewModel.class);
        initialization(view);
        getCRStatusOrQuestion();

        doneButton.setOnClickListener(this::onDoneClicked);
        clickHereView.setOnClickListener(this::onHelpClicked);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Injection runs here, before onViewCreated, which needs viewModelFactory; the reply
        // handlers later use crSourceHelper.
        AndroidSupportInjection.inject(this);
        return inflater.inflate(R.layout.fragment_questionnaire, container, false);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }

    @Override
    public void initialization(View v) {
        // A fresh list on each view creation, so answer views from an earlier view are not carried
        // over.
        questionWidgets = new ArrayList<>();
        questionSection = v.findViewById(R.id.llQuestionSection);
        TVRobotoMediam tvQuery = v.findViewById(R.id.tvAnyProblem);
        clickHereView = v.findViewById(R.id.tvClickHere);
        TVRobotoMediam tvDear = v.findViewById(R.id.tvUserName);
        tvDear.setText(UserSessionManager.getInstance(getContext()).getDisplayName());
        AppUtils.underline(clickHereView);
        // Hidden from the start; onViewCreated still attaches onHelpClicked to the link.
        tvQuery.setVisibility(View.GONE);
        clickHereView.setVisibility(View.GONE);
        doneButton = v.findViewById(R.id.btDone);
    }

    private void hitCRValidateAnswer() {
        // A progress bar still showing is dismissed before a new one replaces the field, so the
        // old one does not stay on screen.
        if (progressBar != null)
            progressBar.dismiss();
        progressBar = new FenlaNixProgressBarV2(getActivity(), false);
        progressBar.show();

        // Observing with the view lifecycle owner drops the observer when the view is destroyed,
        // so a late reply does not reach stale views.
        viewModel.validateAnswerCr(request, questionWidgets).observe(getViewLifecycleOwner(), c -> {
            onValidateAnswerResponse(c);
        });
    }

    public final void onValidateAnswerResponse(CRDetailsResponse response) {
        // The progress bar is dismissed before the activity check, so it closes even when the
        // fragment has been detached.
        progressBar.dismiss();
        if (getActivity() == null) {
            return;
        }
        // Checks run in order 401, 500, then the payload, so a question in the payload takes
        // precedence over status 102.
        if (response.getInfo().getStatus() == 401) {
            AppUtils.showAuthFailure(getActivity(), response.getInfo().getMessage());
            return;
        }
        if (response.getInfo().getStatus() == 500) {
            AlertDialogHelper.showMessageDialog(getContext(), "Alert", response.getInfo().getMessage(),"Ok");
            return;
        }
        crDetailsResponse = response;
        // A new question means the answers were not final: status 107 is stored, old views and
        // widgets cleared, the request rebuilt and new views made.
        if (crDetailsResponse.getData() != null && crDetailsResponse.getData().getPayload() != null && crDetailsResponse.getData().getPayload().questionToCustomer != null) {
            UserSessionManager.getInstance(getContext()).setCrStatus(107);
            if (questionSection.getChildCount() > 0)
                questionSection.removeAllViews();
            questionWidgets.clear();
            setData(crDetailsResponse.getData());
            makeQuestionOptionView(crDetailsResponse.getData().getPayload().getQuestionToCustomer());
        } else if (crDetailsResponse.getInfo().getStatus() == 102 && crDetailsResponse.getInfo().canRetry()) {
            // Status 102 with retry allowed fetches a question through hitRetryApi; any other
            // reply ends the flow with code 3.
            hitRetryApi();
        }else {
            ((BaseActivity) getActivity()).onFormComplete(3, "Success", crDetailsResponse);
        }
    }

    public final void onCRStatusResponse(CRDetailsResponse response) {
        progressBar.dismiss();
        if (getActivity() == null) {
            return;
        }

        if (response.getInfo().getStatus() == 401) {
            AppUtils.showAuthFailure(getActivity(), response.getInfo().getMessage());
            return;
        }

        if (response.getInfo().getStatus() == 500) {
            AlertDialogHelper.showMessageDialog(getContext(), "Alert", response.getInfo().getMessage(), "Ok");
            return;
        }

        crDetailsResponse = response;
        if (crDetailsResponse.getData() != null && crDetailsResponse.getData().getPayload() != null && crDetailsResponse.getData().getPayload().questionToCustomer != null) {
            UserSessionManager.getInstance(getContext()).setCrStatus(107);

            if (questionSection.getChildCount() > 0)
                questionSection.removeAllViews();
            questionWidgets.clear();
            // The source is stored only when positive, so zero or a negative value leaves the
            // saved source unchanged.
            int cr_source = crDetailsResponse.getData().getCr_source();
            if (cr_source > 0) {
                crSourceHelper.setCrSource(cr_source);
            }
            setData(crDetailsResponse.getData());
            makeQuestionOptionView(crDetailsResponse.getData().getPayload().getQuestionToCustomer());
        } else {
            ((BaseActivity) getActivity()).onFormComplete(3, "Success", crDetailsResponse);
        }
    }

    /**
     * Entry request made from onViewCreated; unlike hitRetryApi it passes the fragment arguments
     * to the view model.
     */
    public final void getCRStatusOrQuestion() {
        if (progressBar != null)
            progressBar.dismiss();
        progressBar = new FenlaNixProgressBarV2(getActivity(), false);
        progressBar.show();

        viewModel.getCRStatusOrQuestion(getArguments(), getScreenName()).observe(getViewLifecycleOwner(), c -> {
            onCRStatusResponse(c);
        });
    }

    /**
     * Called only after a validation reply with status 102; its reply is handled like the first
     * status reply, except that cr_source is not stored.
     */
    private void hitRetryApi() {
        if (progressBar != null)
            progressBar.dismiss();
        progressBar = new FenlaNixProgressBarV2(getActivity(), false);
        progressBar.show();

        viewModel.getCRQuestion(getScreenName()).observe(getViewLifecycleOwner(), c -> {
            onRetryResponse(c);
        });
    }

    public final void onRetryResponse(CRDetailsResponse response) {
        progressBar.dismiss();
        if (getActivity() == null) {
            return;
        }

        if (response.getInfo().getStatus() == 401) {
            AppUtils.showAuthFailure(getActivity(), response.getInfo().getMessage());
            return;
        }
        if (response.getInfo().getStatus() == 500) {
            AlertDialogHelper.showMessageDialog(getContext(), "Alert", response.getInfo().getMessage(),"Ok");
            return;
        }

        crDetailsResponse = response;
        if (crDetailsResponse.getData() != null && crDetailsResponse.getData().getPayload() != null && crDetailsResponse.getData().getPayload().questionToCustomer != null) {
            UserSessionManager.getInstance(getContext()).setCrStatus(107);

            if (questionSection.getChildCount() > 0)
                questionSection.removeAllViews();
            questionWidgets.clear();
            setData(crDetailsResponse.getData());
            makeQuestionOptionView(crDetailsResponse.getData().getPayload().getQuestionToCustomer());
        } else {
            ((BaseActivity) getActivity()).onFormComplete(3, "Success", crDetailsResponse);
        }
    }

    public final void onDoneClicked(View view) {
        // Submits only when every question view reports an answer.
        if (isValid()) {
            Analytics.logEvent("AddQue", "Main", doneButton.getText().toString(), null);
            hitCRValidateAnswer();
        }
    }

    @Override
    public boolean isValid() {
        // Returns on the first unanswered view; with no question views the loop does nothing and
        // the form counts as valid.
        for (QuestionView qw : questionWidgets) {
            if (!qw.isAnswered()) {
                return false;
            }
        }
        return true;
    }

    public final void onHelpClicked(View view) {
        showDialogAskUploadDoc();
    }

    public final void onProceedClicked(Dialog dialog, View v) {
        // The dialog is closed before the activity check, then the activity receives code 103 with
        // a null reply.
        dialog.dismiss();
        if (getActivity() == null)
            return;
        ((BaseActivity) getActivity()).onFormComplete(103, "Success", null);
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
    }


    /**
     * Fills a new request from the payload's question and the reply data; the question must be
     * non-null, which each handler checks before calling. With a null payload the request is still
     * replaced but keeps default fields.
     */
    public void setData(CRDetailsResponseData crData) {
        QuestionnaireResponse payload = crData.getPayload();
        request = new QuestionnaireRequest();
        if (payload != null) {
            request.f1Dt = payload.getQuestionToCustomer().getF1Dt();
            request.f2Dt = payload.getQuestionToCustomer().getF2Dt();
            request.qid = payload.getQuestionToCustomer().getQid();

            request.responseJson = payload.responseJson;
            request.stg2Id = payload.stg2Id;
            request.stgOneHitId = payload.stgOneHitId;
            request.stgTwoHitId = payload.stgTwoHitId;
            request.cookievalue = crData.getCookie();
            request.DecryptKey = crData.getDecryptData();
            request.device_type = "A";
        }
    }

}
