/*
 * Connects credit-report screens to a CreditReportRepository3 that the constructor builds. Most
 * public methods pass their input straight to a repository call and return that call's LiveData,
 * so screens observe results rather than receive them. hitCustomMatchExperianReport and
 * hitExperianSecondForm hand the instance's crDetailsLiveData to the repository, so their results
 * arrive on the stream that getExperianReportDetails exposes. The view model also builds some data
 * itself: validateAnswer turns a question response and the chosen answers into a JSON request,
 * setEmpSelectionChanged derives field settings from an employment code, and getProfileData reads
 * the cached profile off the main thread.
 */
package com.fenlanix.android.mobilenumberCr.Model;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.R;
import com.fenlanix.android.creditReport.responseModel.AnswerChoice;
import com.fenlanix.android.creditReport.responseModel.AuthQuestionModel;
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse;
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponseData;
import com.fenlanix.android.creditReport.responseModel.QuestionData;
import com.fenlanix.android.creditReport.responseModel.CRExpStateMappingResponseData;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.creditscoreapplication.QuestionnaireRequest;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiDetailsService;
import unnamed.ApiConstants;
import unnamed.ApplicationViewModel;
import unnamed.CacheStore;
import unnamed.CreditReportRepository3;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.QuestionView;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger3;
import unnamed.UserSessionManager;

public class CRMobileViewModel extends ApplicationViewModel {
    private final CreditReportRepository3 crMobileRepo;
    private final Application application;
    private final UserSessionManager prefsUtil;
    /**
     * Static, so one LiveData is shared by every CRMobileViewModel instance once getExperianReport
     * has created it, and it outlives any single view model.
     */
    private static MutableLiveData<CRDetailsResponse> userReport;
    /**
     * Per-instance result stream. The repository writes into it from postCRProfile and
     * postCRAdditional, and getExperianReportDetails hands it out read-only.
     */
    private final MutableLiveData<CRDetailsResponse> crDetailsLiveData;
    private final MutableLiveData<EmpSelectionChangeModel> empSelectionChangeModelLiveData;

    /**
     * The repository is built here from the injected service, session manager and application
     * rather than being injected, so each view model owns its own repository.
     */
    public CRMobileViewModel(ApiDetailsService crMobileServices, UserSessionManager prefsUtil, Application mApplication) {
        super(mApplication);
        crMobileRepo = new CreditReportRepository3(crMobileServices, prefsUtil, mApplication);
        application = mApplication;
        this.prefsUtil = prefsUtil;
        empSelectionChangeModelLiveData = new MutableLiveData<>();
        crDetailsLiveData = new MutableLiveData<>();

    }


    public LiveData<BaseInfo> checkDuplicateEmailApi(String userEmail) {
        return crMobileRepo.postCRMobileDetail(userEmail);
    }
    public LiveData<CRDetailsResponse> getCRQuestion(String subCat) {
        return crMobileRepo.getCRQuestion(subCat);
    }
    public LiveData<CRDetailsResponse> getCRStatusOrQuestion(Bundle bundle, String checkStatus) {
        return crMobileRepo.getCRStatusAndQuestion(bundle,checkStatus);
    }


    public LiveData<EmpSelectionChangeModel> getEmpSelectionChange() {
        return empSelectionChangeModelLiveData;
    }

    /**
     * Lazy creation on first call; later calls from any instance return the same static object.
     */
    public MutableLiveData<CRDetailsResponse> getExperianReport() {
        if (userReport == null) {
            userReport = new MutableLiveData<>();
        }
        return userReport;
    }

    public LiveData<CRDetailsResponse> getExperianReportDetails() {
        return crDetailsLiveData;
    }

    /**
     * Returns at once with an empty LiveData, which is filled later with the profile stored under
     * the CACHE_USER_PROFILE_NEW cache key.
     */
    public LiveData<ProfileInfoData> getProfileData() {
        final MutableLiveData<ProfileInfoData> profileLiveData = new MutableLiveData<>();
        // The cache read runs on an io thread and the result is delivered on the main thread. If
        // the lookup yields null, RxJava 2 rejects it and calls onError, which does nothing, so
        // the LiveData stays empty.
        Observable.just(application).map(new Function<Application, ProfileInfoData>() {
            @Override
            public ProfileInfoData apply(Application o) throws Exception {
                return (ProfileInfoData) CacheStore.getCachedObject(o, "CACHE_USER_PROFILE_NEW");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProfileInfoData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProfileInfoData cachedLink) {
                        // setValue is allowed here only because observeOn moved delivery to the
                        // main thread, as LiveData requires.
                        profileLiveData.setValue(cachedLink);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return profileLiveData;
    }


    public LiveData<CRExpStateMappingResponseData> getStateMappingList() {
        return crMobileRepo.getExpStateMapping();
    }

    public void hitCustomMatchExperianReport(JSONObject jsonObject) {
        crMobileRepo.postCRProfile(crDetailsLiveData, jsonObject);
    }
    /**
     * Unlike saveAdditionalInfo, this call also writes its outcome into crDetailsLiveData, besides
     * returning the repository's BaseInfo LiveData.
     */
    public MutableLiveData<BaseInfo> hitExperianSecondForm(JSONObject jsonObject) {
        return crMobileRepo.postCRAdditional(crDetailsLiveData, jsonObject);
    }

    public LiveData<BaseInfo> saveAdditionalInfo(JSONObject jsonObject) {
        return crMobileRepo.submitCRSAdditional(jsonObject);
    }

    /**
     * Only the codes "0", "5" and "6" post a new model; any other value returns without touching
     * the LiveData, so observers keep the previous settings.
     */
    public void setEmpSelectionChanged(String empSelectionChangeModel) {
        EmpSelectionChangeModel changeModel = new EmpSelectionChangeModel();
        if (empSelectionChangeModel.equalsIgnoreCase("0")) {
            changeModel.showItr = false;
            changeModel.hint = application.getResources().getString(R.string.monthly_salary);
            changeModel.errorMessage = application.getResources().getString(R.string.empty_salary);
            changeModel.errorMessage2 = application.getResources().getString(R.string.err_sal_min);
            changeModel.errorMessage3 = application.getResources().getString(R.string.err_sal_max);
            // For code "0" the lower bound comes from the session's min-salary rule and the upper
            // bound is fixed at 1000000. For "5" or "6" the bounds are fixed at 120000 and 1200000
            // and showItr is true.
            changeModel.minimumSalary = prefsUtil.getMinSalRule();
            changeModel.maxSalary = 1000000;
            empSelectionChangeModelLiveData.setValue(changeModel);
        } else if (empSelectionChangeModel.equalsIgnoreCase("5")) {
            changeModel.showItr = true;
            changeModel.hint = application.getResources().getString(R.string.net_annual_income);
            changeModel.errorMessage = application.getResources().getString(R.string.empty_net_annual_income);
            changeModel.errorMessage2 = application.getResources().getString(R.string.err_net_annual_min);
            changeModel.errorMessage3 = application.getResources().getString(R.string.err_net_annual_max);
            changeModel.minimumSalary = 120000;
            changeModel.maxSalary = 1200000;
            empSelectionChangeModelLiveData.setValue(changeModel);
        } else if (empSelectionChangeModel.equalsIgnoreCase("6")) {
            changeModel.showItr = true;
            changeModel.hint = application.getResources().getString(R.string.annual_business_turnover);
            changeModel.errorMessage = application.getResources().getString(R.string.empty_annual_buss_turn);
            changeModel.errorMessage2 = application.getResources().getString(R.string.err_annual_turnover_min);
            changeModel.errorMessage3 = application.getResources().getString(R.string.err_annual_turnover_max);
            changeModel.minimumSalary = 120000;
            changeModel.maxSalary = 1200000;
            empSelectionChangeModelLiveData.setValue(changeModel);
        }
    }

    /**
     * Sends the CIBIL answers: one IVAnswer entry per question of the response, in its order, from
     * answerHashMap (every question key must be in it). The answer's resend flag wins over the
     * question's. The step's arguments are not part of the request.
     */
    public LiveData<CRDetailsResponse> validateAnswer(CRDetailsResponse questionResponse, HashMap<String, AnswerChoice> answerHashMap, Bundle arguments) {
        // Request fields are added in order. Session values come first, then values taken from the
        // question response.
        JSONObject request = new JSONObject();
        try {
            request.put("g_user_id", prefsUtil.getUserGid());
            request.put("kghklkusadfasliuhadsfas", "796");
            request.put(ApiConstants.KEY_CR_TYPE, "8");
            request.put(ApiConstants.KEY_CR_SOURCE, "" + prefsUtil.getCrSource());
            CRDetailsResponseData data = questionResponse.getData();
            // ClientKey is left out entirely when the response has no data or no client key.
            if (data != null && data.clientKey != null) {
                request.put("ClientKey", data.clientKey);
            }
            AuthQuestionModel authQuestions = data != null ? data.authQuestions : null;
            // ChallengeConfigGUID is always present and falls back to an empty string when either
            // the auth questions or their GUID is missing.
            request.put("ChallengeConfigGUID", authQuestions != null && authQuestions.challengeConfigGUID != null ? authQuestions.challengeConfigGUID : "");
            if (authQuestions != null && authQuestions.queueName != null) {
                request.put("queueName", authQuestions.queueName);
            }
            JSONArray answers = new JSONArray();
            // With no auth questions the loop is skipped and IVAnswer is sent as an empty array.
            if (authQuestions != null && authQuestions.question != null) {
                for (QuestionData question : authQuestions.question) {
                    AnswerChoice answer = answerHashMap.get(question.key);
                    JSONObject item = new JSONObject();
                    item.put("questionKey", question.key);
                    item.put("answerKey", answer.answerChoiceId);
                    item.put("UserInputAnswer", answer.key);
                    // The two flags are ORed: an answer with false and a question with true sends
                    // true, and only false on both sides sends false.
                    item.put("resendOTP", answer.resendEligibleSpecified || question.resendEligibleSpecified);
                    // The skip flag comes from the question alone; the chosen answer does not
                    // affect it.
                    item.put("skipQuestion", question.skipEligibleSpecified);
                    answers.put(item);
                }
            }
            request.put("IVAnswer", answers);
        } catch (JSONException e) {
            Logger3.logException(e);
        }
        return crMobileRepo.validateAnswerCr(request);
    }

    /**
     * Changes the caller's request object by replacing its questionObjList with the given views,
     * then sends it through the repository overload that takes a QuestionnaireRequest.
     */
    public LiveData<CRDetailsResponse> validateAnswerCr(QuestionnaireRequest questionnaireRequest, ArrayList<QuestionView> questionViewList) {
        questionnaireRequest.questionObjList = questionViewList;
        return crMobileRepo.validateAnswerCr(questionnaireRequest);
    }



}
