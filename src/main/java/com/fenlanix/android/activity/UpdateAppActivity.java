/*
 * Update screen that shows a title and subtitle from the launching intent, using built-in text
 * when either is missing or empty. Its update button opens this app's store listing and closes the
 * screen. The store is tried through the market scheme first, and through the web listing if no
 * activity handles that scheme.
 */
package com.fenlanix.android.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TVRobotoMediam;

import unnamed.Analytics;
import unnamed.BaseApiActivity;

public class UpdateAppActivity extends BaseApiActivity {
    public TVRobotoMediam titleView;
    public TVRobotoMediam subtitleView;
    public String titleText;
    public String subtitleText;
    public Button updateButton;

    /**
     * Must run after setContentView. TextUtils.isEmpty treats a missing extra (null) and an empty
     * string the same way, so both get the default text.
     */
    private void initViews() {
        titleView = (TVRobotoMediam) findViewById(R.id.titletv);
        subtitleView = (TVRobotoMediam) findViewById(R.id.subtitletv);
        titleText = getIntent().getStringExtra("title");
        subtitleText = getIntent().getStringExtra("subtitle");
        if(TextUtils.isEmpty(titleText)){
            titleText="Please update the app to continue using Acme Credit services";
        }
        if(TextUtils.isEmpty(subtitleText)){
            subtitleText = "We have added new credit cards and lending partners in the latest version of the app";
        }
        titleView.setText(titleText);
        subtitleView.setText(subtitleText);
        updateButton = (Button) findViewById(R.id.tvUpdate);
        updateButton.setOnClickListener(updateClickListener);
    }

    /**
     * Acts only for the update button's id. The listing is found by this app's package name, and
     * the flags open it as a separate document and task that is kept out of history.
     */
    public View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == updateButton.getId()) {
                Analytics.logCategoryEvent("APP_UPDATE", "C_BUTTON_HARDUPDATE_UPDATENOW", "HARD_UPDATE CURRENT_VER:7.5.0");
                Uri marketUri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getApplicationContext().getPackageName())));
                }
                // The screen closes after either store launch.
                finish();
            }
        }
    };

    @Override
    public String getScreenName() {
        return "UpdateApp";
    }

    /**
     * After the default back handling, logs the back event and sets RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Analytics.logCategoryEvent("APP_UPDATE", "C_BACK_HARDUPDATE", "HARD_UPDATE CURRENT_VER:7.5.0");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_your_app);
        initViews();
        // The screen event is logged after the views are set up.
        Analytics.logScreen(getApplicationContext(), "S_APP_HARD_UPDATE");
    }
}
