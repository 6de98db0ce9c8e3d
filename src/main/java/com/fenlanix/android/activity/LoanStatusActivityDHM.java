/*
 * Shows the status of one loan application as a coloured header, a summary block, a step timeline
 * and a footer of tips. onCreate starts two loads that can each reach showStatus. The first is an
 * ApiTask keyed by cacheKey. The second is a network request to LOAN_STATUS_URL, whose reply may
 * arrive encrypted and is parsed with Gson into LoanStatusResponse. The same reply handling is
 * repeated in updateView for endpoint 150. showStatus stores statusData, colours the header, fills
 * the summary and then picks one timeline builder from the app status. Each builder hands its rows
 * to refreshTimeline, which refills the shared timeLineItems list and then builds the footer
 * through showStatusReasons. Order matters: bindLoanDetails must set statusMessage, and statusData
 * must be assigned, before any timeline builder or refreshTimeline runs.
 */
package com.fenlanix.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenlanix.android.R;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.model.BaseEncryptedData;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.InputApiData;
import com.fenlanix.android.model.loanstatus.LoanStatusApiData;
import com.fenlanix.android.model.loanstatus.LoanStatusData;
import com.fenlanix.android.model.loanstatus.LoanStatusResponse;
import com.fenlanix.android.views.observableScrollView.ObservableScrollViewCallbacks;
import com.fenlanix.android.views.observableScrollView.ScrollState;
import com.fenlanix.android.views.verticalstepview.OrderStatus;
import com.fenlanix.android.views.verticalstepview.TimeLineAdapter;
import com.fenlanix.android.views.verticalstepview.TimeLineModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConstants;
import unnamed.ApiTask;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.BaseApiActivity;
import unnamed.CacheStore;
import unnamed.CryptoUtils;
import unnamed.InboxFacade;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import unnamed.NetworkUtils2;
import unnamed.ReasonAdapter;
import unnamed.ApiCallback;
import unnamed.UserSessionManager;

/**
 * The activity keeps all view references and the last status in public fields. Both the cached
 * load and the network load write to these fields, and a later result simply overwrites an earlier
 * one.
 */
public class LoanStatusActivityDHM extends BaseApiActivity implements ObservableScrollViewCallbacks {
    public TimeLineAdapter timeLineAdapter;
    /**
     * This same list object is passed to TimeLineAdapter in onCreate. refreshTimeline empties and
     * refills this list and then notifies the adapter; it never replaces the reference.
     */
    public final ArrayList<TimeLineModel> timeLineItems = new ArrayList<>();
    public TextView referenceNumber;
    public ImageView image;
    /**
     * DecimalFormat applies the interval after the last grouping separator to every group, so this
     * pattern groups by three. For example, 250000 becomes "250,000". There are no fraction
     * digits, so 150000.5 rounds half-even to "150,000".
     */
    public DecimalFormat amountFormat;
    /**
     * Set only by the cached ApiTask result. If it is still null when the no-network dialog is
     * confirmed in updateView, the activity closes because nothing has been shown.
     */
    public LoanStatusData loanStatus;
    public TextView amountText;
    public Resources resources;
    /**
     * appliedDate displays the return-back date, not the applied date (see bindLoanDetails).
     * daysToGo displays the day count from calculateDaysToGo.
     */
    public TVRobotoMediam appliedDate, daysToGo, statusText;
    public TextView appliedOn;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public int flexibleSpaceHeight;
    public int actionBarSize;
    public RelativeLayout topBgLayout;
    public ProgressBar progressBar;
    public NestedScrollView scrollView;
    public RecyclerView recyclerView;
    public LinearLayout footerLayout;
    /**
     * Assigned in onCreate before loadLoanStatus runs, because the ApiTask and both cache-writing
     * paths read it.
     */
    public String cacheKey;//Cache key to check
    /**
     * Raw "data" string from the last updateView response. Starts as an empty string, so a reply
     * without "data" leaves the previous value in place.
     */
    public String responseData = "";
    public LinearLayout rateUsLayout;
    public TextView rateUsButton;
    /**
     * Text for the first timeline row. It is written by bindLoanDetails and read by every timeline
     * builder, so bindLoanDetails must run first.
     */
    public String statusMessage;
    /**
     * Cleared when the launching intent carries an "isEligible" extra. After that,
     * updateStatusView and showStatus treat every status as 2 (declined).
     */
    public boolean defaultFlow = true;

    @Override
    public String getScreenName() {

        // Screen name reported to the base class.
        return "LoanStatus";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the toolbar and binds the views. It then starts both loads before the timeline
        // adapter exists.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_loan_status_dhm);
        resources = this.getResources();
        amountFormat = new DecimalFormat("##,##,###");
        // The scroll container stays invisible until showStatus makes it visible, so no empty
        // layout is shown while data loads.
        findViewById(R.id.container_loanstatus).setVisibility(View.INVISIBLE);
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setBackgroundColor(this.getResources().getColor(R.color.intro_blue));
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(getResources().getColor(R.color.white));
        toolbarTitle.setText(R.string.title_application_status);
        // setSupportActionBar must come before getSupportActionBar, which otherwise returns no
        // action bar for the calls below.
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        scrollView = findViewById(R.id.container_loanstatus);
        image = findViewById(R.id.img);
        topBgLayout = findViewById(R.id.rl_topBgLayout);
        progressBar = findViewById(R.id.progress_bar);
        statusText = findViewById(R.id.tvAppStatus);
        appliedDate = findViewById(R.id.applieddate);
        daysToGo = findViewById(R.id.daystogo);
        referenceNumber = findViewById(R.id.tv_reference_number);
        appliedOn = findViewById(R.id.tv_applied_on);
        amountText = findViewById(R.id.tv_amount);
        recyclerView = findViewById(R.id.recyclerView);
        footerLayout = findViewById(R.id.llFooterLayout);
        rateUsLayout = findViewById(R.id.lnRateUs);
        rateUsButton = findViewById(R.id.tvRateUsButton);
        if (getIntent() != null && getIntent().hasExtra("isEligible")) {
            defaultFlow = false;
        }
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });

        // In this class the loading dialog is dismissed only at the end of showStatusReasons. A
        // status code that builds no timeline never reaches that point.
        LoadingDialog.show(LoanStatusActivityDHM.this, true);
        final int loanType = 1;
        // The cache key must be in place before loadLoanStatus, because the ApiTask is created
        // with it.
        cacheKey = "IL_CACHE_PL_STATUS";

        // timeLineAdapter is assigned only after both loads have started. refreshTimeline calls
        // notifyDataSetChanged on it, so a result delivered before that assignment would find it
        // null.
        loadLoanStatus(loanType);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setHasFixedSize(true);
        timeLineAdapter = new TimeLineAdapter(timeLineItems, false);
        recyclerView.setAdapter(timeLineAdapter);
        // Nested scrolling is turned off so the outer NestedScrollView scrolls the timeline
        // together with the rest of the page.
        recyclerView.setNestedScrollingEnabled(false);
        flexibleSpaceHeight = getResources().getDimensionPixelSize(
                R.dimen.flexible_space_image_height);
        actionBarSize = getActionBarHeight();
        getSupportActionBar().setTitle("");
        Analytics.trackScreen("LOAN_STATUS_SCREEN_DHM");
    }

    public final LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    }

    /**
     * Parses a "dd-MMM-yyyy" date with English month abbreviations and returns epoch milliseconds.
     * On a ParseException it logs and returns 0, the epoch itself, which callers then treat as a
     * very old date.
     */
    public final long parseDateMillis(String date) {
        long result = 0;

        try {
            Date d = new SimpleDateFormat("dd-MMM-yyyy", Locale.US)
                    .parse(date);
            result = d.getTime();
        } catch (ParseException e) {
            Logger3.logError(e);
        }

        return result;
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels, or returns -1 when the attribute has
     * no value. The TypedArray is recycled right after the single read.
     */
    public int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        int[] abSzAttr = new int[]{R.attr.actionBarSize};
        TypedArray a = obtainStyledAttributes(tv.data, abSzAttr);
        actionBarHeight = a.getDimensionPixelSize(0, -1);
        a.recycle();
        return actionBarHeight;
    }

    /**
     * Parses the applied and return-back dates with the same pattern and counts whole days between
     * them with daysBetween. For example, a return date ten days after the applied date gives
     * "10". If either parse fails, the result stays at "0".
     */
    public final String calculateDaysToGo(LoanStatusData status) {
        long diffInDays = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        try {
            diffInDays = daysBetween(simpleDateFormat.parse(status.getApplied_date()), simpleDateFormat.parse(status.getReturn_back_date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(diffInDays);
    }

    /**
     * The ApiTask delivers a LoanStatusData for cacheKey and shows it at once. Independently of
     * that, requestLoanStatus fetches a fresh copy. Whichever result arrives later replaces the
     * timeline and footer.
     */
    public final void loadLoanStatus(int loanTypeval) {
        new ApiTask(this, LoanStatusData.class, cacheKey, new ApiTask.Callback() {

            @Override
            public void onSuccess(Object result) {
                progressBar.setVisibility(View.GONE);
                loanStatus = (LoanStatusData) result;
                try {
                    // A null app_status makes trim throw a NullPointerException. The generic catch
                    // below logs it, so showStatus is skipped for this result. The parsed value
                    // itself is not kept.
                    AppUtils.parseIntSafeAlt(loanStatus.getApp_status().trim());

                    showStatus(loanStatus);
                } catch (NumberFormatException e) {
                    Logger3.logError(e);
                } catch (Exception e) {
                    Logger3.logError(e);
                }
            }

            @Override
            public void onFailure(String reason) {
                progressBar.setVisibility(View.GONE);

            }
        }).execute(new Void[0]);

        // Endpoint 150 is the loan-status endpoint. buildRequestBody and updateView fill in or
        // handle data only for this value.
        requestLoanStatus(150, new LoanStatusApiData(loanTypeval));
    }

    /**
     * Returns an empty JSON object for any endpoint other than 150. For 150 it adds the session's
     * user GID and the loan type, sending type 7 as 1. If a step throws, the exception is logged
     * and the object is returned with whatever keys were already added. For example, if the cast
     * fails, the GID is already present.
     */
    public final JSONObject buildRequestBody(int endpoint, InputApiData data) {
        JSONObject input = new JSONObject();

        if (endpoint == 150) {
            try {
                UserSessionManager session = UserSessionManager.getInstance(this);
                input.put(ApiConstants.KEY_USER_GID, session.getUserGid());
                LoanStatusApiData lenderData = (LoanStatusApiData) data;
                int loanType = lenderData.getLoanType();
                if (loanType == 7)
                    loanType = 1;
                input.put(ApiConstants.KEY_LOAN_TYPE, loanType);
            } catch (Exception ex) {
                Logger3.logError(ex);
            }
        }

        return input;
    }

    public final void requestLoanStatus(final int endpoint, InputApiData data) {
        progressBar.setVisibility(View.VISIBLE);
        String eventName = "LoanStatus";
        // The body is always built for endpoint 150, whatever endpoint argument is passed in.
        InboxFacade.sendEvent(this.getApplication(), eventName, buildRequestBody(150, data),
                ApiConstants.LOAN_STATUS_URL, new ApiCallback() {

                    @Override
                    public void fail(BaseInfo baseInfo) {
                        progressBar.setVisibility(View.GONE);
                        // Status 401 means the session expired and is routed to the shared
                        // auth-failure screen. Every other failure shows the server's message in a
                        // dialog.
                        if (baseInfo.getStatus() == 401) {
                            AppUtils.showAuthFailure(LoanStatusActivityDHM.this, "Your session has been expired.");
                        } else {
                            showDialog(baseInfo.getMessage(), false, false, true);
                        }
                    }

                    @Override
                    public void success(JSONObject response) {

                        progressBar.setVisibility(View.GONE);

                        try {


                            Logger3.logDebug("HelpDeskProdStatus", "Response before: " + response);

                            // Two encrypted envelopes are recognised. One is a top-level
                            // "Encrypt_Data", decrypted through getDecryptResponse; if that
                            // returns null, the original object is kept. The other is a "data"
                            // object holding KEY_ENCRYPTED_DATA, decrypted with CryptoUtils. If
                            // decryption throws, the error is only logged and parsing continues
                            // with whatever response holds at that point.
                            if (response.has("Encrypt_Data")) {

                                JSONObject decryptResponse = getDecryptResponse(response);
                                if (decryptResponse != null) {
                                    response = decryptResponse;
                                }

                            } else if (response.has("data") && response.getJSONObject("data").has(ApiConstants.KEY_ENCRYPTED_DATA)) {
                                Gson gson = new Gson();
                                BaseEncryptedData data = gson.fromJson(response.toString(), BaseEncryptedData.class);
                                response = CryptoUtils.decrypt(data.getData());

                            }
                        } catch (Exception ex) {

                            Logger3.logError(ex);
                        }
                        Logger3.logDebug("HelpDeskProdStatus", "Response: " + response);

                        LoanStatusResponse status = null;

                        String data = null;

                        try {
                            Gson gson = new Gson();
                            // If Gson cannot map the reply, "Output_data" is tried as an error
                            // message to show, and the method returns. If that key is also
                            // missing, status stays null and the activity finishes below.
                            status = gson.fromJson(response.toString(), LoanStatusResponse.class);
                        } catch (Exception ex) {
                            Logger3.logError(ex);
                            try {
                                String errorMessage = response.getString("Output_data");
                                showDialog(errorMessage, false, false, true);
                                return;
                            } catch (Exception e) {
                                Logger3.logError(e);
                            }
                        }

                        if (status != null) {
                            BaseInfo info = status.getInfo();

                            try {
                                // The raw "data" string is what gets cached. If the key is
                                // missing, data stays null.
                                data = response.getString("data");
                            } catch (JSONException e) {

                            }

                            if (info != null) {
                                String storedResponse = CacheStore
                                        .get(LoanStatusActivityDHM.this, cacheKey);
                                // The cache is written when it is empty or when its stored text
                                // differs from the new data. Identical text is left untouched. For
                                // example, a stored "A" and a new "B" rewrites the entry, while
                                // "A" and "A" does nothing.
                                if (!TextUtils.isEmpty(storedResponse)
                                        && !storedResponse.equals(data)) {
                                    CacheStore
                                            .put(LoanStatusActivityDHM.this, cacheKey,
                                                    data);
                                } else if (TextUtils.isEmpty(storedResponse)) {
                                    CacheStore
                                            .put(LoanStatusActivityDHM.this, cacheKey,
                                                    data);
                                }
                                try {
                                    int statusCode = info.getStatus();
                                    // 100 is the success status. showStatus repeats
                                    // updateStatusView and bindLoanDetails on the same data, so
                                    // those two calls run twice for this reply.
                                    if (100 == statusCode) {
                                        LoanStatusData statusData = status.getData();
                                        int status1 = AppUtils.parseIntSafeAlt(statusData.getApp_status());
                                        updateStatusView(status1, statusData.getApp_status());
                                        bindLoanDetails(statusData);
                                        Logger3.logInfo("LoanStatusActivityDHM", statusData.getApp_status());
                                        showStatus(statusData);
                                    } else if (statusCode == 401) {
                                        AppUtils.showAuthFailure(LoanStatusActivityDHM.this, "Your session has been expired.");
                                    } else {

                                        showDialog(info.getMessage(), false, false, true);

                                    }
                                } catch (NumberFormatException e) {
                                    CacheStore
                                            .clear(LoanStatusActivityDHM.this, cacheKey);
                                    finish();

                                    Logger3.logError(e);
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            } else {

                                // A reply without an info block, or one that parsed to nothing,
                                // closes the screen.
                                finish();
                            }

                        } else {

                            finish();
                        }
                    }
                });

    }

    /**
     * Rebuilds the footer from the app status code. Codes "1" and "3" share one set of process
     * tips. "2" lists possible decline reasons. "5" gives repayment tips. "4" and any other code
     * get the general loan tips under the default title. The footer is cleared first, so the
     * second load does not stack a second set of cards under the first.
     */
    public final void showStatusReasons(String subPrdId) {

        if (footerLayout != null && footerLayout.getChildCount() > 0) {
            footerLayout.removeAllViews();
        }
        ArrayList<String> reasonList = new ArrayList<>();
        String title = "Few things to keep in mind while applying for a loan.";
        switch (subPrdId) {

            case "1":
            case "3": {

                reasonList.add("1. Check out our range of Credit Cards exclusively crafted for all your financial requirements.");
                reasonList.add("2. Get your Credit Report to clear up any possible discrepancies and increase your chances of approval.");
                reasonList.add("We are working to help you get the right product based on your financial profile, at suitable interest rates.");
                title = "While your loan is being processed, here are a few things you can do";
                break;
            }

            case "2": {
                reasonList.add("1. You do not meet the minimum age requirements");
                reasonList.add("2. Your location is currently unserviceable by our partner financial institutions");
                reasonList.add("3. You have missed multiple EMIs in the past");
                reasonList.add("4. Your current employment profile doesn't fulfill our lenders' eligibility criteria");
                reasonList.add("5. You are currently paying a high amount of EMIs");
                reasonList.add("6. You have recent DPDs or bounces");
                reasonList.add("7. You have paid inadequate taxes in the past");
                title = "The following reasons may be responsible for your loan application being declined";
                break;
            }

            case "4": {
                reasonList.add("1. Apply for a loan amount that you can easily pay back.");
                reasonList.add("2. Don’t be pulled in by promises of low interest. The interest rate will entirely depend on your financial record.");
                reasonList.add("3. Don’t apply for a loan with too many institutions at a time. This will reduce your chances of approval.");
                reasonList.add("4. Check your Credit Report to clear up any possible discrepancies and increase chances of  approval.");
                break;
            }

            case "5": {
                reasonList.add("1. Making a budget at the beginning of every month is important. This will help you to ensure you have sufficient balance on the payment date.");
                reasonList.add("2. Setup multiple reminders. This will help you to remember payment dates and ensuring there are sufficient funds in your bank account. We provide an easy to use EMI reminder facility on our App.");
                reasonList.add("3. Setting up recurring payments/auto-debits is another simple way of avoiding missed payments.");
                reasonList.add("4. Pay EMIs twice a month instead of once a month to pay off your loan faster and save on interest payments *This may involve pre-closure charges.");
                title = "It’s time to plan your loan repayment well, and we’re here with some essential tips!";
                break;
            }
            default: {
                reasonList.add("1. Apply for a loan amount that you can easily pay back.");
                reasonList.add("2. Don’t be pulled in by promises of low interest. The interest rate will entirely depend on your financial record.");
                reasonList.add("3. Don’t apply for a loan with too many institutions at a time. This will reduce your chances of approval.");
                reasonList.add("4. Check your Credit Report to clear up any possible discrepancies and increase chances of  approval.");
                break;
            }
        }

        addReasonView(footerLayout, title, reasonList);

        addMailUsView(footerLayout);
        // Scrolling back to the top and closing the loading dialog happen only after the footer is
        // complete, which makes this the last step of a status refresh.
        scrollView.scrollTo(0, 0);
        LoadingDialog.dismiss();
    }

    /**
     * Inflates a reason card, attaches it to viewGroup, sets its title and lists the lines through
     * ReasonAdapter in an inner RecyclerView. Nested scrolling is disabled so the page scrolls as
     * a single unit.
     */
    public final void addReasonView(ViewGroup viewGroup, String title, ArrayList<String> list) {
        View cardItemView = View.inflate(viewGroup.getContext(), R.layout.loan_status_reason, null);
        viewGroup.addView(cardItemView);
        TVRobotoMediam tvTitle = cardItemView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        RecyclerView recyclerView = cardItemView.findViewById(R.id.rvItem);
        recyclerView.setLayoutManager(new LinearLayoutManager(viewGroup.getContext()));
        ReasonAdapter reasonAdapter = new ReasonAdapter(list, viewGroup.getContext());
        recyclerView.setAdapter(reasonAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }


    /**
     * Appends the card that lets the user mail support; tapping its text opens the mail flow.
     */
    public final void addMailUsView(ViewGroup viewGroup) {
        View cardItemView = View.inflate(viewGroup.getContext(), R.layout.loan_status_mail_us, null);
        viewGroup.addView(cardItemView);
        TextView tvMailUs = cardItemView.findViewById(R.id.tvMailUs);
        tvMailUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSupportEmail();
            }
        });

    }

    /**
     * Builds a mailto URI from the contact address resource with an empty subject and body, and
     * wraps it in a chooser. ACTION_SENDTO with a mailto URI limits the choice to apps that handle
     * email.
     */
    public final void sendSupportEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", getResources().getString(R.string.contact_email_id), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Fills the reference number, applied date, return-back date and days-to-go line, then the
     * amount through bindLoanAmount. It also sets statusMessage. For example, a loan_amount of
     * "250000" is formatted as "250,000" into the loan_applied_title_detail template. A missing or
     * non-positive amount uses the fixed submitted message and logs an analytics event.
     */
    public final void bindLoanDetails(LoanStatusData statusData) {
        referenceNumber.setText(statusData.getApplicationid());
        appliedOn.setText(statusData.getApplied_date());
        AppUtils.addNinetyDays(statusData.getApplied_date()).replace("-", " ");
        appliedDate.setText(statusData.getReturn_back_date());
        daysToGo.setText(calculateDaysToGo(statusData) + " more days to go");
        bindLoanAmount(statusData);
        double amount = AppUtils.parseIntSafe(statusData.getLoan_amount());
        if (amount > 0) {
            statusMessage = String.format(resources.getString(R.string.loan_applied_title_detail), amountFormat.format(amount));
        } else {
            statusMessage = "Your loan application is successfully submitted.";
            Analytics.trackEvent("TRACK_APPLICATION_LOAN_AMOUNT_EMPTY");
        }
    }

    /**
     * Subtracts the millisecond timestamps and divides by 86,400,000, truncating toward zero. For
     * example, 36 hours gives 1 day. If endDate is earlier than startDate, the result is negative.
     * The inputs and the result are also printed to standard output.
     */
    public long daysBetween(Date startDate, Date endDate) {

        long diff = endDate.getTime() - startDate.getTime();
        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + diff);
        long differenceDates = diff / (24 * 60 * 60 * 1000);
        System.out.printf("%d days", differenceDates);

        return differenceDates;

    }

    /**
     * Opens the store page through the market scheme first. If no app handles that scheme,
     * ActivityNotFoundException is caught and the web store address is opened instead. The flags
     * keep the store out of this task's back stack and open it in its own document task.
     */
    public final void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    /**
     * Overrides the base status-bar colour with the default blue. Drawing system-bar backgrounds
     * must be enabled, and translucency cleared, for setStatusBarColor to take effect.
     */
    @Override
    public void setSatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.intro_blue));
    }

    /**
     * Same window setup as setSatusBarColor but with the red colour. updateStatusView calls it for
     * declined (2) and incomplete (4).
     */
    public final void applyRedStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.red_status));
    }


    /**
     * Four rows: applied and processing are completed, approval is the active step, and disbursal
     * is still inactive. The last argument of each row is the status code this timeline
     * represents.
     */
    public final void addApprovedTimeline() {
        ArrayList<TimeLineModel> list = new ArrayList<>();
        list.add(new TimeLineModel(getString(R.string.loan_applied_title), statusMessage, OrderStatus.COMPLETED, "1"));
        list.add(new TimeLineModel(getString(R.string.application_under_process), getString(R.string.inprocess_green), OrderStatus.COMPLETED, "1"));
        list.add(new TimeLineModel(getString(R.string.loan_approved), getString(R.string.approve_green), OrderStatus.ACTIVE, "1"));
        list.add(new TimeLineModel(getString(R.string.loan_disbursed_new), getString(R.string.disbursed_grey), OrderStatus.INACTIVE, "1"));
        refreshTimeline(list);
    }

    /**
     * The closed detail template gets a trailing space before the reason is formatted in. The
     * timeline ends after three completed rows, with no approval or disbursal steps.
     */
    public final void addClosedTimeline(String reason) {
        ArrayList<TimeLineModel> list = new ArrayList<>();
        String closedDetail = resources.getString(R.string.application_closed_detail) + " ";
        closedDetail = String.format(closedDetail, reason);
        list.add(new TimeLineModel(getString(R.string.loan_applied_title), statusMessage, OrderStatus.COMPLETED, "6"));
        list.add(new TimeLineModel(getString(R.string.application_under_process), getString(R.string.inprocess_green), OrderStatus.COMPLETED, "6"));
        list.add(new TimeLineModel(getString(R.string.application_closed), closedDetail, OrderStatus.COMPLETED, "6"));
        refreshTimeline(list);
    }

    /**
     * Adds one line per loan_info entry whose status is "5" and whose amount is non-empty. The
     * regex strips a trailing decimal point followed only by zeros. For example, "50000.00"
     * becomes "50000", while "50000.50" is unchanged. Two such lenders give two lines, each
     * starting with a newline, inside the disbursed_green template.
     */
    public final void addDisbursedTimeline(LoanStatusData loanStatusData) {
        ArrayList<TimeLineModel> list = new ArrayList<>();
        String disbursedMessage = "";
        ArrayList<LoanStatusData.LoanInfo> loan_info = loanStatusData.getLoan_info();
        for (int i = 0; i < loanStatusData.getLoan_info().size(); i++) {
            String disbursedText = loan_info.get(i).getDispose_amount().replaceAll("\\.0*$", "");
            if (!TextUtils.isEmpty(disbursedText) && loan_info.get(i).getApp_status().equalsIgnoreCase("5")) {
                disbursedMessage = disbursedMessage + "\nRs. " + disbursedText + " disbursed from " + loan_info.get(i).getBank();
            }
        }
        disbursedMessage = String.format(resources.getString(R.string.disbursed_green), disbursedMessage);

        list.add(new TimeLineModel(getString(R.string.loan_applied_title), statusMessage, OrderStatus.COMPLETED, "5"));
        list.add(new TimeLineModel(getString(R.string.application_under_process), getString(R.string.inprocess_green), OrderStatus.COMPLETED, "5"));
        list.add(new TimeLineModel(getString(R.string.loan_approved), getString(R.string.approve_when_disbursed), OrderStatus.COMPLETED, "5"));
        list.add(new TimeLineModel(getString(R.string.loan_disbursed_new), disbursedMessage, OrderStatus.COMPLETED, "5"));
        refreshTimeline(list);
    }

    /**
     * Only the first row is completed; every later step is inactive and uses its grey text.
     */
    public final void addIncompleteTimeline() {
        ArrayList<TimeLineModel> list = new ArrayList<>();
        list.add(new TimeLineModel(getString(R.string.loan_incomplete_title), statusMessage, OrderStatus.COMPLETED, "4"));
        list.add(new TimeLineModel(getString(R.string.application_under_process), getString(R.string.inprocess_grey), OrderStatus.INACTIVE, "4"));
        list.add(new TimeLineModel(getString(R.string.loan_approved), getString(R.string.approve_grey), OrderStatus.INACTIVE, "4"));
        list.add(new TimeLineModel(getString(R.string.loan_disbursed_new), getString(R.string.disbursed_grey), OrderStatus.INACTIVE, "4"));
        refreshTimeline(list);
    }

    /**
     * Elapsed time is rounded up to whole days. For example, 2.5 days gives 3, which is more than
     * 2 and selects the longer-wait text, while 1.2 days gives 2 and keeps the normal active text.
     * If the date fails to parse, parseDateMillis returns 0, so the elapsed count is very large
     * and the longer-wait text is always chosen.
     */
    public final void addInProcessTimeline(String applied_date) {
        ArrayList<TimeLineModel> list = new ArrayList<>();

        long currentTime = System.currentTimeMillis();
        long appliedTime = parseDateMillis(applied_date);
        long daysSinceApplied = (long) Math.ceil((currentTime - appliedTime) * 1.0 / (1000 * 60 * 60 * 24));
        list.add(new TimeLineModel(getString(R.string.loan_applied_title), statusMessage, OrderStatus.COMPLETED, "3"));
        if (daysSinceApplied > 2) { //more than two days has elapsed
            list.add(new TimeLineModel(getString(R.string.application_under_process), getString(R.string.inprocess_more_time), OrderStatus.ACTIVE, "3"));
        } else {
            list.add(new TimeLineModel(getString(R.string.application_under_process), getString(R.string.inprocess_active), OrderStatus.ACTIVE, "3"));
        }
        list.add(new TimeLineModel(getString(R.string.loan_approved), getString(R.string.approve_grey), OrderStatus.INACTIVE, "3"));
        list.add(new TimeLineModel(getString(R.string.loan_disbursed_new), getString(R.string.disbursed_grey), OrderStatus.INACTIVE, "3"));
        refreshTimeline(list);
    }

    /**
     * The declined detail is formatted from the return-back date of statusData, which showStatus
     * assigns before it calls this method.
     */
    public final void addDeclinedTimeline(String date) {
        ArrayList<TimeLineModel> list = new ArrayList<>();
        String declinedDetail = String.format(resources.getString(R.string.application_declined_detail), statusData.getReturn_back_date());
        list.add(new TimeLineModel(getString(R.string.loan_applied_title), statusMessage, OrderStatus.COMPLETED, "2"));
        list.add(new TimeLineModel(getString(R.string.application_under_process), getString(R.string.inprocess_green), OrderStatus.COMPLETED, "2"));
        list.add(new TimeLineModel(getString(R.string.application_declined), declinedDetail, OrderStatus.COMPLETED, "2"));
        refreshTimeline(list);
    }

    /**
     * Copies the rows into the shared timeLineItems list and notifies the adapter, then rebuilds
     * the footer from statusData's app status. This requires statusData to be set already.
     */
    public final void refreshTimeline(ArrayList<TimeLineModel> list) {
        timeLineItems.clear();
        for (int i = 0; i < list.size(); i++) {
            timeLineItems.add(list.get(i));
        }
        timeLineAdapter.notifyDataSetChanged();
        showStatusReasons(statusData.getApp_status());
    }

    /**
     * For status 5 the amount is the sum of dispose_amount over loan_info entries whose own status
     * is 5. For example, "100000" and "50000.5" sum to 150000.5, shown as "150,000". Any other
     * status uses loan_amount. A non-positive total shows "-". A non-numeric dispose_amount throws
     * NumberFormatException from Double.valueOf, which each caller's catch turns into finish().
     */
    public final void bindLoanAmount(LoanStatusData statusData) {
        double amount = 0;
        int status = AppUtils.parseIntSafeAlt(statusData.getApp_status());
        if (status == 5) {
            for (int i = 0; i < statusData.getLoan_info().size(); i++) {
                if (AppUtils.parseIntSafeAlt(statusData.getLoan_info().get(i).getApp_status()) == 5) {
                    if (!TextUtils.isEmpty(statusData.getLoan_info().get(i).getDispose_amount()))
                        amount = amount + Double.valueOf(statusData.getLoan_info().get(i).getDispose_amount());
                }
            }
        } else {
            amount = AppUtils.parseIntSafe(statusData.getLoan_amount());
        }
        if (amount > 0) {
            amountText.setText(amountFormat.format(amount));
        } else {
            amountText.setText("-");
        }
    }

    /**
     * When defaultFlow is false, the status is forced to 2. Statuses 2 and 4 also paint the
     * header, toolbar and status bar red; the other statuses change only the label. A code outside
     * 1 to 6 leaves the label and colours as they were.
     */
    public final void updateStatusView(int status, String app_status) {
        if (!defaultFlow) {
            status = 2;
        }
        switch (status) {
            case 1: //Approved
                statusText.setText(R.string.approved);
                break;

            case 2: //Rejected
                statusText.setText(R.string.rejected);
                topBgLayout.setBackgroundColor(getResources().getColor(R.color.status_red));
                toolbar.setBackgroundColor(getResources().getColor(R.color.status_red));
                applyRedStatusBar();

                break;

            case 3: //In process
                statusText.setText(R.string.loan_in_process);
                break;

            case 4: //Incomplete
                statusText.setText(R.string.incomplete);
                topBgLayout.setBackgroundColor(getResources().getColor(R.color.status_red));
                toolbar.setBackgroundColor(getResources().getColor(R.color.status_red));
                applyRedStatusBar();

                break;

            case 5: //Disbursed
                statusText.setText(R.string.loan_disbursed);
                break;

            case 6: //Closed
                statusText.setText(R.string.closed);
                break;
        }
    }

    /**
     * The most recent status passed to showStatus. addDeclinedTimeline and refreshTimeline read
     * it, so it must be assigned before any timeline is built.
     */
    public LoanStatusData statusData;

    public final void showStatus(final LoanStatusData status) {
        // Assigned first, because the timeline builders and refreshTimeline called below read this
        // field.
        this.statusData = status;
        try {
            findViewById(R.id.container_loanstatus).setVisibility(
                    View.VISIBLE);
            updateStatusView(AppUtils.parseIntSafeAlt(status.getApp_status()),
                    status.getApp_status());
            // Must run before the switch, because it sets the statusMessage that every timeline
            // row reads.
            bindLoanDetails(status);
            final int type = AppUtils.parseIntSafeAlt(status
                    .getApplication_type());
            if (type != 3) {

                String offerText;
                if (status.getApp_status().equals(
                        "5")) {
                    offerText = status.getLoan_amount();
                } else {
                    offerText = status.getLoan_amount();

                }

                try {
                    if (!TextUtils.isEmpty(offerText)) {

                    }
                } catch (Exception ex) {
                    Logger3.logError(ex);
                }

            }


            final int statusValue = AppUtils.parseIntSafeAlt(status.getApp_status());

            // Hidden on every refresh and shown again only for a disbursed status, so a newer
            // non-disbursed result does not leave the prompt visible.
            rateUsLayout.setVisibility(View.GONE);

            // Outside the default flow the application is always shown as declined
            switch (!defaultFlow ? 2 : statusValue) {

                case 2: {
                    statusText.setBackground(getResources().getDrawable(R.drawable.loan_staus_blue));//set status text background drawable here
                    addDeclinedTimeline(status.getApplied_date());
                    break;
                }
                case 6: {
                    statusText.setBackground(getResources().getDrawable(R.drawable.loan_staus_blue));
                    addClosedTimeline(status.getDecline_reason());
                    break;
                }
                case 1: {
                    statusText.setBackground(getResources().getDrawable(R.drawable.loan_staus_green));
                    addApprovedTimeline();
                    break;
                }
                case 5: {
                    // Records the first disbursed view by moving the count from 0 to 1. A count
                    // that is already non-zero is left unchanged.
                    int disbursedCount = UserSessionManager.getInstance(this).getPlDisbursedCount();
                    if (disbursedCount == 0) {
                        UserSessionManager.getInstance(this).setPlDisbursedCount(1);
                    }
                    statusText.setBackground(getResources().getDrawable(R.drawable.loan_staus_green));
                    rateUsLayout.setVisibility(View.VISIBLE);
                    addDisbursedTimeline(status);
                    break;
                }
                case 3: {
                    statusText.setBackground(getResources().getDrawable(R.drawable.loan_status_orange));

                    // A status code outside 1 to 6 matches no case. No timeline is built, so the
                    // footer and the loading-dialog dismissal are never reached.
                    addInProcessTimeline(status.getApplied_date());

                    break;
                }
                case 4: {
                    statusText.setBackground(getResources().getDrawable(R.drawable.loan_staus_blue));

                    addIncompleteTimeline();

                    break;
                }
            }

            // setBackground can replace the view's padding with the drawable's own, so the padding
            // is set again after the background is chosen.
            statusText.setPadding(20, 8, 20, 8);

        } catch (Exception e) {

            Logger3.logError(e);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The scroll callbacks from ObservableScrollViewCallbacks are left empty; no scroll position
     * is tracked here.
     */
    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Handles results delivered through the base class. On failure it first checks the network. On
     * success for endpoint 150 it follows the same parse, cache and dispatch steps as the direct
     * request callback, but without any decryption step.
     */
    @Override
    public void updateView(String data, boolean success, int endPoint) {
        super.updateView(data, success, endPoint);

        Logger3.logInfo("LoanStatusActivityDHM", data);

        progressBar.setVisibility(View.GONE);

        if (!success) {

            // With no network, the dialog closes the activity on Ok only if no cached status was
            // shown (loanStatus is null). Otherwise the cached screen stays. With a network, the
            // raw data is shown as the error message.
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                AlertDialogHelper.showOkDialog(LoanStatusActivityDHM.this, "Alert", getString(R.string.no_network_connection_v2),
                        "Ok", new AlertDialogHelper.OkCallback() {
                            @Override
                            public void dialogResultOk() {
                                if (loanStatus == null) {
                                    LoanStatusActivityDHM.this.finish();
                                }
                            }
                        });
            } else

                showDialog(data, false, false, true);

            return;
        }

        if (success && endPoint == 150) {

            LoanStatusResponse response = null;

            Gson gson = new Gson();
            // Gson returns null for null or empty input, and that case reaches the finish() branch
            // below.
            response = gson.fromJson(data, LoanStatusResponse.class);

            if (response != null) {
                BaseInfo info = response.getInfo();

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    responseData = jsonObject.getString("data");
                } catch (JSONException e) {

                }

                if (info != null) {
                    String storedResponse = CacheStore.get(this, cacheKey);
                    // The same cache rule as the direct request: write when the stored entry is
                    // empty or differs from responseData.
                    if (!TextUtils.isEmpty(storedResponse)
                            && !storedResponse.equals(responseData)) {
                        CacheStore.put(this, cacheKey, responseData);
                    } else if (TextUtils.isEmpty(storedResponse)) {
                        CacheStore.put(this, cacheKey, responseData);
                    }
                    try {
                        int statusCode = info.getStatus();
                        if (100 == statusCode) {
                            LoanStatusData statusData = response.getData();
                            int status = AppUtils.parseIntSafeAlt(statusData.getApp_status());
                            updateStatusView(status, statusData.getApp_status());
                            bindLoanDetails(statusData);
                            Logger3.logInfo("LoanStatusActivityDHM", statusData.getApp_status());
                            showStatus(statusData);
                        } else if (statusCode == 401) {
                            AppUtils.showAuthFailure(this, "Your session has been expired.");
                        } else {

                            showDialog(info.getMessage(), false, false, true);
                        }
                    } catch (NumberFormatException e) {
                        CacheStore.clear(this, cacheKey);
                        finish();

                        Logger3.logError(e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {

                    finish();
                }
            } else {

                finish();
            }

        }

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll,
                                boolean dragging) {
    }

    /**
     * Up navigation goes through onBackPressed, and the settings item opens the app settings. The
     * base handler is still called for every item after the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;


            case R.id.action_settings:
                AppUtils.openSettings(this);
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A click listener whose switch has no cases, so any view it is attached to does nothing when
     * clicked.
     */
    public View.OnClickListener noOpClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    };
}
