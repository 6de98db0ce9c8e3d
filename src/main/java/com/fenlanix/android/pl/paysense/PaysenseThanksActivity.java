/*
 * Thank-you screen shown after a loan step. It records an app status, clears the session's
 * personal-loan eligibility flag and reads optional extras for the lender id, lender name,
 * download URL and surrogate. The lender id decides the texts shown and whether the
 * document-upload prompt is visible. A first upload uses product "12". When surrogate is
 * "Banking", its successful result chains a second upload with product "13". The flow ends in a
 * success dialog that closes the screen. The install link opens the download URL, either directly
 * or in a separate task.
 */
package com.fenlanix.android.pl.paysense;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.components.TVRobotoRegular;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.docupload.activitys.GenericDocUploadActivity;

import unnamed.Analytics;
import unnamed.BaseApiActivity;
import unnamed.ErrorReporter;
import unnamed.Logger3;
import androidx.core.content.ContextCompat;
import unnamed.UserSessionManager;

public class PaysenseThanksActivity extends BaseApiActivity {

    public TVRobotoRegular successMessage;
    public TVRobotoRegular uploadDocText;
    public TVRobotoMediam titleText;
    public TVRobotoMediam uploadDocTitleText;
    public TVRobotoRegular installNowText;
    public ImageView iconView;
    /**
     * Each request code tells onActivityResult which upload returned: 7 for the first upload and 8
     * for the banking follow-up.
     */
    public int uploadRequestCode = 7;
    public int bankingRequestCode = 8;
    public String appDownloadUrl;
    public String nbfcId;
    /**
     * Starts as "" so that, without the extra, the screen name falls back to the fixed default.
     */
    public String nbfcName = "";
    public String surrogate;

    @Override
    public String getScreenName() {
        // For example, nbfcName "X" gives "XThanksActivity".
        return TextUtils.isEmpty(nbfcName) ? "PaysenseThanksActivity" : nbfcName + "ThanksActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paysense_thankyou_page_new);
        sendAppStatusData("1");
        // The eligibility flag is cleared as soon as the screen opens, before any user action.
        UserSessionManager.getInstance(getApplicationContext()).setPlEligible(false);

        // Kept for onActivityResult, where it decides whether a second upload follows.
        if (getIntent() != null && getIntent().hasExtra("surrogate"))
            surrogate = getIntent().getStringExtra("surrogate");
        if (getIntent() != null) {
            if (getIntent().hasExtra("appDownloadUrl"))
                appDownloadUrl = getIntent().getStringExtra("appDownloadUrl");
            if (getIntent().hasExtra("nbfc_id"))
                nbfcId = getIntent().getStringExtra("nbfc_id");
            if (getIntent().hasExtra("nbfc_name"))
                nbfcName = getIntent().getStringExtra("nbfc_name");
        }
        // Must run after the extras are read, because it branches on nbfcId and formats texts with
        // nbfcName.
        initialization();
        sendRefreshMessage();
    }

    @Override
    public void initialization() {

        successMessage = findViewById(R.id.tvSuccessMsg);
        titleText = findViewById(R.id.tvTitle);
        uploadDocText = findViewById(R.id.tvUploadDoc);
        uploadDocTitleText = findViewById(R.id.tvUploadDocTitle);
        installNowText = findViewById(R.id.tvInstallNow);
        iconView = findViewById(R.id.icon);
        iconView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_congratulations));

        // For these ids the upload prompt is hidden. Id "116" hides it too below, so the prompt
        // appears only for other or empty ids.
        if (!TextUtils.isEmpty(nbfcId) && (nbfcId.equalsIgnoreCase("75") || nbfcId.equalsIgnoreCase("112")
                || nbfcId.equalsIgnoreCase("114") || nbfcId.equalsIgnoreCase("122"))) {
            uploadDocText.setVisibility(View.GONE);
            uploadDocTitleText.setVisibility(View.GONE);
        }
        // The branches are exclusive. For "116" the install text becomes a link that the click
        // handler opens directly before finishing this screen.
        if (!TextUtils.isEmpty(nbfcId) && nbfcId.equalsIgnoreCase("116")) {
            uploadDocText.setVisibility(View.GONE);
            uploadDocTitleText.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.nbfc_moneytap_install_title));
            successMessage.setText(getResources().getString(R.string.nbfc_moneytap_desc));
            installNowText.setText(getResources().getString(R.string.click_here));
        }
        else if (!TextUtils.isEmpty(nbfcId) && nbfcId.equalsIgnoreCase("114")) {
            titleText.setText(getResources().getString(R.string.pq_title_upper_new));
            successMessage.setText(String.format(getResources().getString(R.string.mpocket_desc), nbfcName));
            installNowText.setText(getResources().getString(R.string.downl_loc_form));
        }
        else if (!TextUtils.isEmpty(nbfcId) && nbfcId.equalsIgnoreCase("122")) {
            titleText.setVisibility(View.GONE);
            SpannableStringBuilder code = new SpannableStringBuilder(" INDLNDS100 ");
            // The span runs from 0 to 12, covering all 12 characters of the code string including
            // its padding spaces, so the whole code is bold.
            code.setSpan(new StyleSpan(Typeface.BOLD), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharSequence message = TextUtils.concat(getText(R.string.instamoney_thankyou), code);
            successMessage.setText(TextUtils.concat(message, getText(R.string.instamoney_thankyou_code)));
            installNowText.setText(getResources().getString(R.string.str_continue));
        }
        else {
            titleText.setText(String.format(getResources().getString(R.string.nbfc_install_title), nbfcName));
            successMessage.setText(String.format(getResources().getString(R.string.nbfc_install_desc), nbfcName));
        }

        uploadDocText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Analytics.trackClickEvent("PLTY", "Body",uploadDocText.getText().toString());
                Intent intent = new Intent(PaysenseThanksActivity.this, GenericDocUploadActivity.class);
                // Product "12" marks the first upload. The banking follow-up in onActivityResult
                // sends "13".
                intent.putExtra("productId", "12");
                intent.putExtra("eventGroup","PSDL");
                intent.putExtra("category", "PL");
                // Session credentials and identity are passed along so the upload screen can make
                // its own calls.
                intent.putExtra("Authorization", UserSessionManager.getInstance(PaysenseThanksActivity.this).getAccessToken());
                intent.putExtra("g_user_id", UserSessionManager.getInstance(PaysenseThanksActivity.this).getUserGid());
                intent.putExtra("mobileNumber", UserSessionManager.getInstance(PaysenseThanksActivity.this).getUserMobile());
                intent.putExtra("version", "489");
                intent.putExtra("versionName", "7.5.0");

                String fullName = UserSessionManager.getInstance(PaysenseThanksActivity.this).getDisplayName();
                if (!TextUtils.isEmpty(fullName)) {
                    fullName = fullName.trim();
                } else {
                    // An empty name still splits into a one-element array holding "", so the index
                    // below cannot go out of range.
                    fullName = "";
                }
                // Splits the trimmed display name on runs of whitespace and uses the first and
                // last words. For example, "A B C" gives first "A" and last "C". A single word is
                // sent as both first and last name.
                String[] userName = fullName.split("\\s+");
                intent.putExtra("firstName", userName[0]);
                if (userName.length > 1)
                    intent.putExtra("lastName", userName[userName.length - 1]);
                else
                    intent.putExtra("lastName", userName[0]);

               // The result comes back to onActivityResult under uploadRequestCode.
               startActivityForResult(intent, uploadRequestCode);

            }
        });

        installNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id "116" opens the URL with a plain view intent and closes this screen. If no
                // app can handle the intent, or the start is refused, an alert is shown and the
                // screen stays open.
                if (!TextUtils.isEmpty(nbfcId) && nbfcId.equalsIgnoreCase("116")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appDownloadUrl)));
                        finish();
                    }
                    catch (ActivityNotFoundException e) {
                        AlertDialogHelper.showMessageDialog(PaysenseThanksActivity.this, "Alert", "Unable to parse URL", "Ok");
                        Logger3.logError("MONEYTAPURL", e.toString());
                    }
                    catch (SecurityException e) {
                        AlertDialogHelper.showMessageDialog(PaysenseThanksActivity.this, "Alert","Unable to parse URL", "Ok");
                        Logger3.logError("MONEYTAPURL", e.toString());
                    }
                }
                else {
                    // Event names are built from nbfcName, so an empty name gives
                    // "_Playstore_Clicked".
                    Analytics.trackEvent(nbfcName + "_Playstore_Clicked");
                    ErrorReporter.logEvent(nbfcName + "_Playstore_Clicked", nbfcName, "PlayStore");
                    Uri uri = Uri.parse(appDownloadUrl);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the opened page off the back stack, and NEW_DOCUMENT with
                    // MULTIPLE_TASK opens it in its own task. Unlike the "116" path, this screen
                    // stays open.
                    int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
                    goToMarket.addFlags(flags);
                    try {
                        startActivity(goToMarket);
                    }
                    catch (ActivityNotFoundException | SecurityException e) {
                        // Shown when no app can open the link or the start is refused.
                        AlertDialogHelper.showMessageDialog(PaysenseThanksActivity.this, "Alert","Please go to the Google Play Store and download "+ nbfcName +" App", "Ok");
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled upload leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == uploadRequestCode) {
            // A "Banking" surrogate chains a second upload, and the success dialog waits for that
            // one. Any other surrogate, or none, shows it now.
            if (!TextUtils.isEmpty(surrogate) && surrogate.equalsIgnoreCase("Banking")) {
                Intent intent = new Intent(PaysenseThanksActivity.this, GenericDocUploadActivity.class);
                intent.putExtra("productId", "13");

                intent.putExtra("eventGroup","PSDL");
                intent.putExtra("category", "PL");
                intent.putExtra("Authorization", UserSessionManager.getInstance(PaysenseThanksActivity.this).getAccessToken());
                intent.putExtra("g_user_id", UserSessionManager.getInstance(PaysenseThanksActivity.this).getUserGid());
                intent.putExtra("mobileNumber", UserSessionManager.getInstance(PaysenseThanksActivity.this).getUserMobile());
                intent.putExtra("version", "489");
                intent.putExtra("versionName", "7.5.0");

                String fullName = UserSessionManager.getInstance(PaysenseThanksActivity.this).getDisplayName();
                if (!TextUtils.isEmpty(fullName)) {
                    fullName = fullName.trim();
                } else {
                    fullName = "";
                }

                // Same first and last name split as the upload click handler.
                String[] userName = fullName.split("\\s+");
                intent.putExtra("firstName", userName[0]);
                if (userName.length > 1)
                    intent.putExtra("lastName", userName[userName.length - 1]);
                else
                    intent.putExtra("lastName", userName[0]);

                // Its result returns under bankingRequestCode, which shows the final dialog.
                startActivityForResult(intent, bankingRequestCode);
            }
            else {
                // The screen closes only once the user confirms the dialog.
                AlertDialogHelper.showOkDialog(PaysenseThanksActivity.this, "Alert",
                        "Your documents have been submitted successfully", "Ok", new AlertDialogHelper.OkCallback() {
                            @Override
                            public void dialogResultOk() {
                                finish();

                            }
                        });
            }
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == bankingRequestCode) {
            AlertDialogHelper.showOkDialog(PaysenseThanksActivity.this, "Alert",
                    "Your documents have been submitted successfully", "Ok", new AlertDialogHelper.OkCallback() {
                        @Override
                        public void dialogResultOk() {
                            finish();

                        }
                    });
        }
    }

}
