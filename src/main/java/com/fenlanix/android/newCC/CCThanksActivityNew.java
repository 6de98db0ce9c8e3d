/*
 * Shows the outcome screen after a card application is submitted. onCreate reads the extras
 * "status", "cardType", "cc_group", "str_message" and "bankUrl", builds the cross-sell widget when
 * a group is given, and splits the message on "~" into a headline and description lines. It then
 * sets title, icon and visibility for the status, may store a local application record, and
 * reports the outcome through reportApplicationStatus. The upload link opens the document upload
 * flow, and its result returns through onActivityResult. Links in the document help text open a
 * full-screen web dialog, or an external viewer for PDFs.
 */
package com.fenlanix.android.newCC;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.base.FragCallBackInterface;
import com.fenlanix.android.ccStepper.CCStepperActivity;
import com.fenlanix.android.components.LollipopFixedWebView;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.components.TVRobotoRegular;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.docupload.activitys.GenericDocUploadActivity;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.cc.CCIncompleteResponse;
import com.fenlanix.android.model.inappfeedback.SaveApplicationDetails;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;

import unnamed.AppUtils;
import unnamed.ApiConstants;
import unnamed.Analytics;
import unnamed.BaseApiActivity;
import unnamed.CacheStore;
import unnamed.CrossSellWidget;
import com.squareup.picasso.Picasso;
import unnamed.Logger3;
import unnamed.LoadingDialog;
import unnamed.RateUsDialog;
import unnamed.RemoteConfigManager;
import androidx.core.content.ContextCompat;
import unnamed.UserSessionManager;

public class CCThanksActivityNew extends BaseApiActivity implements
        View.OnClickListener, FragCallBackInterface {
    public LinearLayout rejectInfoLayout;
    public TextView consentFormView;

    /**
     * The three clickable spans call this to reach showDocumentDialog on the given activity.
     */
    public static void openDocumentLink(final CCThanksActivityNew ccThanksActivityNew, final String url, final boolean isClose, final String title) {
        ccThanksActivityNew.showDocumentDialog(url, isClose, title);
    }

    /**
     * Builds an "ApplicationCompleted" analytics record from profileData and session values,
     * labelled with the given outcome. An exception while building it, such as a missing profile
     * section, is logged and dropped.
     */
    public void reportApplicationStatus(String str) {
        try {
            ProfileInfoData profile = profileData;
            String angelLevel = UserSessionManager.getInstance(CCThanksActivityNew.this).getUtmSource();
            Analytics.logApplicationStatus("ApplicationCompleted", "CC",
                    ccGroup, str, angelLevel, AppUtils.formatSalary(profile.official_info.monthly_salary), profile.official_info.emp_status, "1", AppUtils.firstThreeChars(profile.residential_info.res_pin),
                    UserSessionManager.getInstance(CCThanksActivityNew.this).getCciss(), profile.card_name, profile.official_info.getSalaryModeCCNew());
        } catch (Exception e) {
            Logger3.logException(e);
        }
        // This runs after the try block, so the applied flag is set and the cached
        // incomplete-application entry is removed even when the analytics call failed.
        UserSessionManager.getInstance(CCThanksActivityNew.this).setKeyCcApplied(true);
        CacheStore.remove(CCThanksActivityNew.this, "IL_CACHE_CC_INCOMPLETE");
    }

    @Override
    public String getScreenName() {
        return "CC_THANKS";
    }

    public ImageView statusImage;
    public TextView titleText;
    public TextView successMsgText;
    public TextView descText;
    public TextView trackStatusText;
    public TextView closeView;
    public Picasso imageLoader;
    public LinearLayout mainLayout;
    public LinearLayout docUploadLayout;
    public String message;
    public String bankUrl;
    public CrossSellWidget flowController;
    public TVRobotoRegular uploadDocTitleText;
    public TVRobotoRegular uploadDocText;
    public TextView subTitleText;
    public String cardStatus;
    /**
     * Only statuses "14" and "19" set this to true; onBackPressed reads it and clears it, so the
     * rating dialog is offered at most once per screen.
     */
    public boolean backPressRedirect;
    public RateUsDialog underProcessDialog;

    @Override
    public void initialization() {
        super.initialization();
        // A Picasso instance supplied by the application; it loads the bank logo into
        // bankLogoView.
        imageLoader = ZSBaseApplication.getInstance().getSessionManager();
        mainLayout = (LinearLayout) findViewById(R.id.mainlayout);
        docUploadLayout = (LinearLayout) findViewById(R.id.doclayout);
        titleText = (TextView) findViewById(R.id.tvTitle);
        successMsgText = (TextView) findViewById(R.id.tvSuccessMsg);
        statusImage = (ImageView) findViewById(R.id.ivStatus);
        descText = (TextView) findViewById(R.id.tvDesc);
        trackStatusText = (TextView) findViewById(R.id.txtTrackStatus);
        closeView = (TextView) findViewById(R.id.tvClose);
        subTitleText = (TextView) findViewById(R.id.tvSubTitle);
        citiBankLayout = findViewById(R.id.citiBankLayout);
        citiBankNoteText = findViewById(R.id.noteCitiBank);
        addressProofText = findViewById(R.id.validAddressProof);
        idProofText = findViewById(R.id.validIdProof);

        consentFormView = findViewById(R.id.consentForm);

        referMessageView = findViewById(R.id.tvReferMessage);
        moreInfoText = findViewById(R.id.txtMoreInfo);
        pqOfferLayout = findViewById(R.id.llPqOffer);
        bankLogoView = findViewById(R.id.ivBankUrl);
        rejectInfoLayout = findViewById(R.id.lnRejectInfo);
        // cardInfo keeps the RemoteConfigManager singleton, and its refer text fills
        // referMessageView.
        String string = (cardInfo = RemoteConfigManager.getInstance()).getCcRefer();
        referMessageView.setText(string);
        trackStatusText.setOnClickListener(this);
        closeView.setOnClickListener(this);

        uploadDocTitleText = (TVRobotoRegular) findViewById(R.id.tvUploadDocTitle);
        uploadDocText = ((TVRobotoRegular) findViewById(R.id.tvUploadDoc));
        // Starts the upload activity with request code 7, passing fixed product and category keys
        // plus the session token, user id, mobile number and the split display name.
        uploadDocText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.logAction("CCTY", "Body", uploadDocText.getText()
                        .toString());
                Intent intent = new Intent(CCThanksActivityNew.this, GenericDocUploadActivity.class);
                intent.putExtra("productId", "6");
                intent.putExtra("eventGroup", "CCDU");
                intent.putExtra("category", "CC");
                intent.putExtra(ApiConstants.KEY_ACCESS_TOKEN,
                        UserSessionManager.getInstance(
                                getApplicationContext()).getAccessToken());
                intent.putExtra(ApiConstants.KEY_USER_GID, UserSessionManager.getInstance(
                        getApplicationContext()).getUserGid());
                intent.putExtra("mobileNumber", UserSessionManager
                        .getInstance(getApplicationContext()).getUserMobile());
                intent.putExtra("version", "489");
                intent.putExtra("versionName",
                        "7.5.0");
                intent.putExtra("applicationType", 3);

                // Split the display name into first and last name
                String fullName = UserSessionManager.getInstance(CCThanksActivityNew.this).getDisplayName();
                // Only non-empty names are trimmed. Trimming matters because "  Ann
                // Roe".split("\\s+") gives "", "Ann", "Roe", which would make the first name
                // empty.
                fullName = TextUtils.isEmpty(fullName) ? fullName : fullName.trim();
                String[] name_ = fullName.split("\\s+");
                String firstName_ = name_[0];
                // A single word gives an empty last name. Example: "Ann Lee Roe" gives first "Ann"
                // and last "Roe", and middle words are dropped.
                String lastName_ = name_.length > 1 ? name_[name_.length - 1] : "";

                intent.putExtra("firstName", firstName_);
                intent.putExtra("lastName", lastName_);

                // Request code 7 matches the submitted-documents branch in onActivityResult.
                startActivityForResult(intent, 7);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 returns incomplete offers as JSON plus an offer id for the cross-sell
        // widget. The screen finishes when that data did not come back.
        if (resultCode == RESULT_OK && requestCode == 5) {
            String responseDataList = "";
            String offer_id = "";
            if (data != null && data.hasExtra("responseDataList")) {
                responseDataList = data.getStringExtra("responseDataList");
                offer_id = data.getStringExtra("offer_id");
                CCIncompleteResponse stData = new Gson().fromJson(responseDataList,
                        CCIncompleteResponse.class);
                flowController.showIncompleteOffers(stData, offer_id);
            } else
                finish();
        } else if (resultCode == RESULT_OK && requestCode == 7) {
            AlertDialogHelper.showOkDialog(CCThanksActivityNew.this, "Alert",
                    "Your documents have been submitted successfully",
                    "Ok", new AlertDialogHelper.OkCallback() {
                        @Override
                        public void dialogResultOk() {
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing the flag first means a second back press skips the dialog and leaves normally.
        if (backPressRedirect) {
            backPressRedirect = false;
            underProcessDialog = new RateUsDialog(CCThanksActivityNew.this, "CC Underprocess");
            // If the dialog decides not to show, control falls through to the normal back action.
            if (underProcessDialog.shouldShow()) {
                underProcessDialog.show("CCThanks");
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * The cross-sell widget hands an eligible offer back with code 311: its application goes on in
     * the card stepper, on the bundle's lead.
     */
    @Override
    public void onFormComplete(int formId, String status, BaseResponse response, Bundle data) {
        // Any other form id is ignored.
        if (formId == 311) {
            Intent intent = new Intent(CCThanksActivityNew.this, CCStepperActivity.class);
            // The stepper gets every extra from the widget's bundle, and this screen finishes so
            // that back does not return here.
            intent.putExtras(data);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == closeView.getId()) {
            Analytics.logEvent("Credit Card",
                    "CC_THANKS_CLOSE", "");
            finish();
        }
    }

    public LinearLayout pqOfferLayout;
    public String[] messageParts;

    public TVRobotoMediam referMessageView;
    public TextView moreInfoText;

    public String cardType;

    public RemoteConfigManager cardInfo;

    public String ccGroup;

    public LinearLayout citiBankLayout;
    public TextView citiBankNoteText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_thanks_new);
        // Sends status code "2" through the base class before the views are bound.
        sendAppStatusData("2");
        // The page title is bound here rather than in initialization; the status branches hide it
        // when there is no bank logo URL.
        pageTitleView = findViewById(R.id.title);
        initialization();
        Intent intent = getIntent();
        // When these extras are missing, cardStatus and cardType stay null, and a null cardStatus
        // skips the whole status block below.
        if (intent.hasExtra("status")) {
            cardStatus = intent.getStringExtra("status");
        }

        if (intent.hasExtra("cardType")) {
            cardType = intent.getStringExtra("cardType");
        }

        // This key goes to the cross-sell widget: "CCSORRY" when the status is "2", otherwise
        // "CCTHANK".
        String str_visibility = "CCTHANK";

        if ("2".equalsIgnoreCase(cardStatus)) {
            str_visibility = "CCSORRY";
        }

        // flowController is assigned only here, so it exists only when the intent carries
        // "cc_group"; the request code 5 branch in onActivityResult uses it.
        if (intent.hasExtra("cc_group")) {
            ccGroup = intent.getStringExtra("cc_group");

            flowController = new CrossSellWidget(mainLayout, this, getProfileData(), "2",
                    cardStatus, str_visibility, ccGroup);
            flowController.setTitle(getString(R.string.cc_cross_thanks));
            // Group codes "1" to "8" map to fixed display names, and any other value is used as
            // the name itself. Group "1" also sets isSbiBank.
            switch (intent.getStringExtra("cc_group")) {
                case "1":

                    bankName = "SBI";
                    isSbiBank = true;

                    break;
                case "2":

                    bankName = "RBL";

                    break;
                case "3":

                    bankName = "Amex";

                    break;
                case "4":

                    bankName = "Yes Bank";

                    break;
                case "5":

                    bankName = "Citi Bank";

                    // For group "5" with status "14" or "19", the document help starts collapsed.
                    // setupDocumentLinks fills the three link texts and moreInfoText toggles the
                    // layout.
                    if ("14".equals(cardStatus) || "19".equals(cardStatus)) {
                        citiBankLayout.setVisibility(View.GONE);
                        setupDocumentLinks();
                        moreInfoText.setVisibility(View.VISIBLE);
                        moreInfoText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                ContextCompat.getDrawable(moreInfoText.getContext(),
                                        R.drawable.ic_expand_more_orange), null);
                        moreInfoText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The toggle decides by the current label: if it reads the
                                // less_info string the help collapses, otherwise it expands. The
                                // label and arrow icon always change together.
                                if (moreInfoText.getText().toString().trim().equalsIgnoreCase(getString(R.string.less_info))) {
                                    citiBankLayout.setVisibility(View.GONE);
                                    moreInfoText.setText(getString(R.string.more_info_new));
                                    moreInfoText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(moreInfoText.getContext(),
                                            R.drawable.ic_expand_more_orange), null);
                                } else {
                                    citiBankLayout.setVisibility(View.VISIBLE);
                                    moreInfoText.setText(getString(R.string.less_info));
                                    moreInfoText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(moreInfoText.getContext(),
                                            R.drawable.ic_expand_less_orange), null);
                                }
                            }
                        });

                        citiBankNoteText.setVisibility(View.VISIBLE);
                    }

                    break;
                case "6":

                    bankName = "Kotak Bank";

                    break;
                case "7":

                    bankName = "ICICI Bank";

                    break;
                case "8":

                    bankName = "HDFC Bank";

                    break;
                default:
                    bankName = intent.getStringExtra("cc_group");
                    break;
            }
        }

        if (intent.getStringExtra("str_message") != null) {
            // Example: "Approved~Card ships soon~Check mail" gives message "Approved" and
            // description "Card ships soon\nCheck mail\n". Without a "~" the whole string is the
            // message.
            messageParts = intent.getStringExtra("str_message").split("~");
            if (messageParts.length > 0) {
                message = messageParts[0];
            }
        }
        if (intent.hasExtra("bankUrl")) {
            bankUrl = intent.getStringExtra("bankUrl");
        }

        /*Set the texts for each card status. The first message part is the main message, the rest go to the description*/
        if (cardStatus != null) {

            // The description is hidden when there is no message or it has only one part.
            if (messageParts != null && messageParts.length > 1) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 1; i < messageParts.length; i++) {
                    stringBuilder.append(messageParts[i]).append("\n");
                }
                descText.setText(stringBuilder.toString());
            } else descText.setVisibility(View.GONE);

            //By default upload doc is shown
            uploadDocText.setVisibility(View.VISIBLE);
            uploadDocTitleText.setVisibility(View.VISIBLE);

            // Each status branch sets the title, message and icon and reports its own label. Any
            // unlisted status uses default, which keeps the upload link and reports
            // "UnderProcess-nostatus".
            switch (cardStatus) {
                case "11":
                    // A duplicate application has no documents to upload, so the upload link and
                    // its title are hidden.
                    uploadDocText.setVisibility(View.GONE);
                    uploadDocTitleText.setVisibility(View.GONE);
                    titleText.setText("Duplicate!");
                    successMsgText.setText(message);
                    statusImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_sorry_icon));
                    reportApplicationStatus("Duplicate");
                    // With a bank URL, the logo loads over a placeholder. Without one, both the
                    // logo and the page title are hidden. Statuses "2", "19" and "14" use the same
                    // rule, and default leaves the logo alone.
                    if (!TextUtils.isEmpty(bankUrl))
                        imageLoader.load(bankUrl)
                                .placeholder(R.drawable.default_icon)
                                .into(bankLogoView);
                    else {
                        bankLogoView.setVisibility(View.GONE);
                        pageTitleView.setVisibility(View.GONE);
                    }

                    break;
                case "2":
                    uploadDocText.setVisibility(View.GONE);
                    uploadDocTitleText.setVisibility(View.GONE);
                    titleText.setText("Sorry!");
                    descText.setVisibility(View.GONE);
                    successMsgText.setText(message);
                    // Only the declined status shows the rejection info layout, and it also hides
                    // the description set above.
                    rejectInfoLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(bankUrl))
                        imageLoader.load(bankUrl)
                                .placeholder(R.drawable.default_icon)
                                .into(bankLogoView);
                    else {
                        bankLogoView.setVisibility(View.GONE);
                        pageTitleView.setVisibility(View.GONE);
                    }
                    trackStatusText.setText("Track Your Application");
                    trackStatusText.setVisibility(View.GONE);
                    statusImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_sorry_icon));
                    // Stores a local record with appStatus 2 for a decline; status "14" stores
                    // appStatus 1. ccGroup is stored in the bankName field, not the mapped display
                    // name.
                    SaveApplicationDetails applicationDetails2 = new SaveApplicationDetails();
                    applicationDetails2.applicationType = 3;
                    applicationDetails2.appStatus = 2;
                    applicationDetails2.cardType = cardType;
                    applicationDetails2.bankName = ccGroup;
                    applicationDetails2.date = System.currentTimeMillis();
                    UserSessionManager.getInstance(CCThanksActivityNew.this).addApplication(applicationDetails2);
                    reportApplicationStatus("Declined");

                    break;
                case "19":
                    trackStatusText.setText("Track Your Application");
                    trackStatusText.setVisibility(View.GONE);
                    closeView.setVisibility(View.GONE);
                    // Close is hidden for this status, and back may show the rating dialog
                    // instead.
                    backPressRedirect = true;
                    titleText.setText("Thank you!");
                    titleText.setTextColor(getResources().getColor(R.color.new_cc_blue));
                    successMsgText.setText(message);
                    statusImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_congratulations));
                    reportApplicationStatus("UnderProcess");
                    if (!TextUtils.isEmpty(bankUrl))
                        imageLoader.load(bankUrl)
                                .placeholder(R.drawable.default_icon)
                                .into(bankLogoView);
                    else {
                        bankLogoView.setVisibility(View.GONE);
                        pageTitleView.setVisibility(View.GONE);
                    }

                    break;
                case "14":

                    trackStatusText.setText("Track Your Application");
                    trackStatusText.setVisibility(View.GONE);
                    closeView.setVisibility(View.GONE);
                    titleText.setTextColor(getResources().getColor(R.color.new_cc_blue));
                    backPressRedirect = true;
                    titleText.setText("Congratulation!");
                    successMsgText.setText(message);
                    SaveApplicationDetails applicationDetails1 = new SaveApplicationDetails();
                    applicationDetails1.applicationType = 3;
                    applicationDetails1.appStatus = 1;
                    applicationDetails1.cardType = cardType;
                    applicationDetails1.date = System.currentTimeMillis();
                    applicationDetails1.bankName = ccGroup;
                    UserSessionManager.getInstance(CCThanksActivityNew.this).addApplication(applicationDetails1);
                    statusImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_congratulations));
                    if (!TextUtils.isEmpty(bankUrl))
                        imageLoader.load(bankUrl)
                                .placeholder(R.drawable.default_icon)
                                .into(bankLogoView);
                    else {
                        bankLogoView.setVisibility(View.GONE);
                        pageTitleView.setVisibility(View.GONE);
                    }
                    reportApplicationStatus("Approved");

                    // Only the approved status forces the main layout visible and hides the
                    // document upload layout.
                    mainLayout.setVisibility(View.VISIBLE);
                    docUploadLayout.setVisibility(View.GONE);
                    break;
                default:
                    titleText.setText("Thank you!");
                    successMsgText.setText(message);
                    statusImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_congratulations));
                    reportApplicationStatus("UnderProcess-nostatus");

                    break;
            }

            // The screen view uses the title just set as its label, for example "Sorry!" for
            // status "2".
            Analytics.logScreenView("CCTyorsorry", "Main", titleText.getText().toString(), null);

        }

        // This runs even when no status was passed and the status block was skipped.
        sendRefreshMessage();
    }

    public String bankName;

    public TVRobotoMediam pageTitleView;
    public ImageView bankLogoView;
    public boolean isSbiBank = false;

    public ClickableSpan addressProofSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            openDocumentLink(CCThanksActivityNew.this, ApiConstants.ADDRESS_PROOF_URL, true, "Address Proof");
        }
    };

    public ClickableSpan idProofSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            openDocumentLink(CCThanksActivityNew.this, ApiConstants.ID_PROOF_URL, true, "ID Proof");
        }
    };

    public ClickableSpan consentFormSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            openDocumentLink(CCThanksActivityNew.this, ApiConstants.CONSENT_FORM_URL, true, "Consent Form");
        }
    };

    public TextView addressProofText;
    public TextView idProofText;

    /**
     * Each text is "Click here" plus a suffix. The span runs from 0 to indexOf(suffix), which is
     * 10, so only "Click here" is clickable. LinkMovementMethod is needed for the span to receive
     * taps.
     */
    public final void setupDocumentLinks() {
        String firstPart = "Click here";

        //Address Proof Part
        String secondPart = " to know the list of valid Address proof documents";
        String text = firstPart + secondPart;

        SpannableString ss = new SpannableString(text);
        ss.setSpan(addressProofSpan, 0, text.indexOf(secondPart), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        addressProofText.setText(ss);
        addressProofText.setMovementMethod(LinkMovementMethod.getInstance());

        //ID Proof Part
        secondPart = " to know the list of valid Photo ID proof documents";
        text = firstPart + secondPart;

        ss = new SpannableString(text);
        ss.setSpan(idProofSpan, 0, text.indexOf(secondPart), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        idProofText.setText(ss);
        idProofText.setMovementMethod(LinkMovementMethod.getInstance());

        //Consent Form Part
        secondPart = " to see how it will look like";
        text = firstPart + secondPart;

        ss = new SpannableString(text);
        ss.setSpan(consentFormSpan, 0, text.indexOf(secondPart), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        consentFormView.setText(ss);
        consentFormView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Builds a full-screen dialog holding a web view with cookies refused and form data and
     * passwords not saved. A URL containing ".pdf" is handed to an external viewer and the dialog
     * is dismissed without being shown; any other URL loads in the web view and the dialog is
     * shown.
     */
    public final void showDocumentDialog(String url, boolean isClose, String title) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_offer_footnotes);
        dialog.setCanceledOnTouchOutside(false);
        Button grrBtnFootNotes = (Button) dialog
                .findViewById(R.id.acceptButton);

        dialog.setTitle(title);

        if (isClose)
            grrBtnFootNotes.setText(getString(R.string.close_text));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Copying the current attributes first keeps the window's other settings, and only width
        // and height change to fill the screen.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        CookieSyncManager.createInstance(this);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(false);

        final LollipopFixedWebView webview = (LollipopFixedWebView) dialog.findViewById(R.id.webview_offer_footnotes);
        webview.setClickable(true);

        WebSettings webSettings = webview.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setFocusableInTouchMode(true);
        webSettings.setJavaScriptEnabled(false);
        // This is a plain substring test, so ".pdf" anywhere in the URL, even in a query, chooses
        // the external viewer.
        if (url.contains(".pdf")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            dialog.dismiss();
        } else {
            webview.loadUrl(url);
            webview.setWebViewClient(new ProgressWebViewClient(this));
            webview.setWebChromeClient(new WebChromeClient());
            webview.getSettings().setJavaScriptEnabled(true);
            // ProgressWebViewClient calls findAllAsync when a page finishes. A result with
            // isDoneCounting false hides the web view and shows an error alert whose Ok closes the
            // dialog.
            webview.setFindListener(new WebView.FindListener() {
                @Override
                public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                    if (!isDoneCounting) {
                        webview.setVisibility(View.GONE);
                        AlertDialogHelper.showOkDialog(CCThanksActivityNew.this, "Alert",
                                getResources().getString(R.string.there_might_be_server_or_net_issue), "Ok", new AlertDialogHelper.OkCallback() {
                                    @Override
                                    public void dialogResultOk() {
                                        dialog.dismiss();
                                    }
                                });
                    }
                }
            });
            dialog.show();
        }

        // Both footer controls just dismiss the dialog; they are wired in the PDF path too, after
        // it has already been dismissed.
        TextView crossBtnFootNotes = (TextView) dialog
                .findViewById(R.id.txt_create_pin_ok);
        grrBtnFootNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        crossBtnFootNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the shared LoadingDialog when a page starts and hides it when the page finishes, then
     * searches the page for its own URL text, which reaches the dialog's find listener.
     */
    public class ProgressWebViewClient extends WebViewClient {
        public ProgressDialog progressDialog;
        public Context context;

        public ProgressWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // progressDialog is created in onPageStarted, so this relies on a start event for the
            // same page coming first.
            progressDialog.dismiss();
            LoadingDialog.hide();
            view.findAllAsync(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressDialog = new ProgressDialog(context);
            LoadingDialog.show(context.getString(R.string.web_dialog_msg), context, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
