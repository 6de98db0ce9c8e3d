/*
 * Opens a web page handed over by a notification: the NOTIFICATION_SEC_ID_KEY intent extra becomes
 * the URL of a FragmentWebView placed in the container. If that extra is missing or empty, the
 * activity finishes at once.
 */
package com.fenlanix.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenlanix.android.R;
import com.fenlanix.android.fragment.FragmentWebView;

import unnamed.BaseApiActivity;

public class LoadWebActivity extends BaseApiActivity {

    public Toolbar toolbar;
    public TextView titleView;

    @Override
    public String getScreenName() {
        return "LoadWebOnNotification";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_ui);
        initViews();
    }

    /* ---------------- private ---------------- */

    private void initViews() {

        toolbar = findViewById(R.id.tool_bar);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.app_name);
        titleView.setTextColor(getResources().getColor(R.color.md_grey_800));
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);

        // The toolbar is configured and then hidden, leaving the web fragment as the visible
        // content.
        toolbar.setVisibility(View.GONE);

        if (getIntent().hasExtra("NOTIFICATION_SEC_ID_KEY") &&
                !TextUtils.isEmpty(getIntent().getStringExtra("NOTIFICATION_SEC_ID_KEY"))) {
            FragmentWebView fragment = FragmentWebView.newInstance(this);
            fragment.setUrl(getIntent().getStringExtra("NOTIFICATION_SEC_ID_KEY"));
            loadFragment(R.id.container_view, fragment, false, false);
            // Returning here keeps the finish below for the case with no URL.
            return;
        }

        finish();
    }
}
