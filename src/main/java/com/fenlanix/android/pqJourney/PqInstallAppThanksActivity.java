/*
 * Shows a congratulations screen for a lender's app and opens that app's download link when the
 * install button is tapped. onCreate sets the layout, calls sendAppStatusData with "1" and sets
 * plEligible to false in UserSessionManager. It then copies appDownloadUrl, nbfc_id and nbfc_name
 * from the launching Intent and only after that runs initialization and sendRefreshMessage. The
 * extras must be read before initialization, because the title, the message, the click event names
 * and the screen name all embed nbfcName.
 */
package com.fenlanix.android.pqJourney;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TvOpenSansRegular;
import com.fenlanix.android.components.TvOpenSansSemiBold;
import com.fenlanix.android.creditReport.AlertDialogHelper;

import unnamed.Analytics;
import unnamed.BaseApiActivity;
import unnamed.ErrorReporter;
import androidx.core.content.ContextCompat;
import unnamed.UserSessionManager;

public class PqInstallAppThanksActivity extends BaseApiActivity
{

    public TvOpenSansRegular successMessageView;
    public TvOpenSansSemiBold titleView;
    public ImageView iconView;
    public String appDownloadUrl;
    /**
     * Only nbfcName gets the "" initializer; nbfcId starts as null until the matching extra is
     * read.
     */
    public String nbfcId, nbfcName = "";

    public TvOpenSansSemiBold installNowView;

    /**
     * TextUtils.isEmpty treats null and "" alike, giving the plain name; with nbfcName "Abc", the
     * result is "AbcPqInstallAppThanksActivity".
     */
    @Override
    public String getScreenName() {
        if (TextUtils.isEmpty(nbfcName)) {
            return "PqInstallAppThanksActivity";
        } else {
            return nbfcName + "PqInstallAppThanksActivity";
        }
    }

    @Override
    public void initialization() {
        successMessageView = findViewById(R.id.tvSuccessMsg);
        titleView = findViewById(R.id.tvTitle);
        installNowView = findViewById(R.id.tvInstallNow);
        iconView = findViewById(R.id.icon);
        iconView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_congratulations));
        // String.format inserts nbfcName into the title and message string resources, so both
        // depend on onCreate having read the extra first.
        String msg = getResources().getString(R.string.nbfc_install_title);
        titleView.setText(String.format(msg, nbfcName));
        successMessageView.setText(String.format(getResources().getString(R.string.nbfc_new_install_desc),nbfcName));

        installNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event names are built from nbfcName; for "Abc", the logged event is
                // "Abc_Playstore_Clicked".
                Analytics.logEvent(nbfcName + "_Playstore_Clicked");
                ErrorReporter.report(nbfcName + "_Playstore_Clicked", nbfcName, "PlayStore");


                Uri uri = Uri.parse(appDownloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the opened screen out of the back stack, and NEW_DOCUMENT
                // together with MULTIPLE_TASK launches it as a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                // If no installed app can handle the URI or the launch is refused, the catch shows
                // a dialog telling the user to get the app from the Play Store manually.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException | SecurityException e) {
                    AlertDialogHelper.showMessageDialog(PqInstallAppThanksActivity.this, "Alert", "Please go to the Google Play Store and download " + nbfcName + " App", "Ok");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pq_money_view_thanks);
        sendAppStatusData("1");
        UserSessionManager.getInstance(getApplicationContext()).setPlEligible(false);

        // Each extra is copied only when present, so missing ones leave appDownloadUrl and nbfcId
        // null and nbfcName empty.
        if (getIntent() != null) {
            if(getIntent().hasExtra("appDownloadUrl")){
                appDownloadUrl = getIntent().getStringExtra("appDownloadUrl");
            }
            if(getIntent().hasExtra("nbfc_id")){
                nbfcId = getIntent().getStringExtra("nbfc_id");
            }

            if(getIntent().hasExtra("nbfc_name")){
                nbfcName = getIntent().getStringExtra("nbfc_name");
            }
        }
        initialization();
        sendRefreshMessage();
    }

}
