/*
 * Shows the screen for a rejected card application. It greets the user by their session display
 * name and offers two exits, each logged as an analytics event first. Go back just finishes this
 * activity. Take home opens the home activity with CLEAR_TOP and then closes this screen. The
 * screen name used for analytics depends on the "from" intent extra.
 */
package com.fenlanix.android.newCC;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew;
import com.fenlanix.android.R;
import com.fenlanix.android.components.TVRobotoMediam;

import unnamed.Analytics;
import unnamed.BaseApiActivity;
import unnamed.UserSessionManager;

public class CCDenied extends BaseApiActivity implements View.OnClickListener {
    public TextView takeHomeText;
    public Button goBackButton;
    public TVRobotoMediam titleView;

    @Override
    public String getScreenName() {
        // The default code holds unless the launching intent carries a "from" extra equal to
        // "pan", compared ignoring case. A missing intent or a missing extra keeps the default.
        String prefix = "CCSfRjct";
        if (getIntent() != null) {
            if (getIntent().hasExtra("from")) {
                if (getIntent().getStringExtra("from").equalsIgnoreCase("pan")) {
                    prefix = "CCPfRjct";
                }
            }
        }
        return prefix;
    }

    @Override
    public void initialization() {
        super.initialization();
        // The layout must already be set by onCreate, or these lookups find nothing.
        titleView = (TVRobotoMediam) findViewById(R.id.tvTitle);
        String username = UserSessionManager.getInstance(getApplicationContext()).getDisplayName();
        titleView.setText("Sorry " + username + "!");
        goBackButton = (Button) findViewById(R.id.txtGoBack);
        takeHomeText = (TextView) findViewById(R.id.txtTakeHome);
        goBackButton.setOnClickListener(this);
        takeHomeText.setOnClickListener(this);
        // The screen view is logged with the same name getScreenName returns, so the "from" extra
        // also decides how this view is reported.
        Analytics.logScreenView(getScreenName(), "Main", "home", null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared against the bound views, so initialization must have run before any
        // click arrives.
        if (id == goBackButton.getId()) {
            Analytics.logEvent("Credit Card",
                    "C_BUTTON_CC_GOBACK", "CC NOT ELIGIBLE");
            finish();

        } else if (id == takeHomeText.getId()) {
            Analytics.logEvent("Credit Card",
                    "C_BUTTON_CC_TAKEHOME", "CC NOT ELIGIBLE");
            Intent i = new Intent(this, HomeActivityNew.class);
            // With CLEAR_TOP, if the home activity is already in the task, the activities above it
            // are finished and it comes to the front; super.onBackPressed then closes this screen
            // as well.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_denied);
        initialization();
    }

}
