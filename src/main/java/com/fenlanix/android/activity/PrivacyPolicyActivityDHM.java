/*
 * Shows a policy-type web page in FragmentWebView, chosen by the "control" extra. "privacy" and
 * "tnc" load fixed URLs, "footnote" appends an offer id to FOOTNOTE_URL, and anything else falls
 * back to the privacy policy. Each branch also sets the toolbar title. The page loads only if the
 * network is available at creation; otherwise an OK dialog closes the activity.
 */
package com.fenlanix.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fenlanix.android.R;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.fragment.FragmentWebView;

import unnamed.ApiConstants;
import unnamed.BaseApiActivity;
import unnamed.NetworkUtils2;
import androidx.core.content.ContextCompat;

public class PrivacyPolicyActivityDHM extends BaseApiActivity {

    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public TextView titleText;
    public String pageUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_dhm);
        setSatusBarColor(R.color.new_statusbar_color);
        toolbar = findViewById(R.id.tool_bar);
        titleText = toolbar.findViewById(R.id.toolbar_title);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // This reminders title is always replaced, because every branch below sets its own title.
        titleText.setText(getResources().getString(R.string.title_reminders));

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_white));

        // The flag is set to true by the three named controls; the fallback branch leaves it false
        // even though it loads the same privacy URL.
        boolean isExternalWebView = false;
        toolbar.setContentInsetStartWithNavigation(0);

        if (getIntent().hasExtra("control") && getIntent().getStringExtra("control").equals("privacy")) {
            titleText.setText(getResources().getString(R.string.title_privacy));
            getSupportActionBar().setTitle("");
            pageUrl = ApiConstants.PRIVACY_POLICY_URL;
            isExternalWebView = true;

        } else if (getIntent().hasExtra("control") && getIntent().getStringExtra("control").equals("tnc")) {
            titleText.setText(getResources().getString(R.string.title_tnc));
            getSupportActionBar().setTitle("");
            pageUrl = ApiConstants.TERMS_URL;
            isExternalWebView = true;
        } else if (getIntent().hasExtra("control") && getIntent().getStringExtra("control").equals("footnote")) {
            titleText.setText(getResources().getString(R.string.footnote));
            getSupportActionBar().setTitle("");
            // The offer id defaults to "0" when the extra is absent; an offerId of "42" produces
            // FOOTNOTE_URL followed by "42".
            String offerId = "0";
            if (getIntent().hasExtra("offerId")) {
                offerId = getIntent().getStringExtra("offerId");
            }
            pageUrl = ApiConstants.FOOTNOTE_URL + offerId;
            isExternalWebView = true;
        } else {
            titleText.setText(getResources().getString(R.string.title_privacy));
            getSupportActionBar().setTitle("");
            pageUrl = ApiConstants.PRIVACY_POLICY_URL;
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPopBackStack();
            }
        });

        // Connectivity is checked once, at creation; nothing retries or loads the page if the
        // network returns later.
        boolean isNetAvailable = NetworkUtils2.isNetworkAvailable(this);

        if (isNetAvailable) {
            FragmentWebView fragmentWebView = FragmentWebView.newInstance(this);
            fragmentWebView.setUrl(pageUrl, isExternalWebView);
            loadFragment(com.fenlanix.android.R.id.container_view, fragmentWebView,  false,  false);
        } else {
            // Offline, no fragment is loaded. Pressing Ok finishes the activity, so the screen
            // never stays open empty.
            AlertDialogHelper.showOkDialog(this, "Alert", getString(R.string.no_network_connection_v2),
                    "Ok", new AlertDialogHelper.OkCallback() {
                        @Override
                        public void dialogResultOk() {
                            finish();
                        }
                    });

        }


    }

    @Override
    public String getScreenName() {
        return "PrivacyPolicy";
    }
}
