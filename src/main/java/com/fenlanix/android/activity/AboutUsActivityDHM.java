/*
 * Shows an about-us screen under a custom toolbar. A boolean intent extra named contact turns on a
 * mode that blanks the title and loads no fragment, so onCreate must read it before setupToolbar
 * runs. Without the extra, the title comes from about_us_title and FragAboutUs fills the
 * container.
 */
package com.fenlanix.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenlanix.android.R;
import com.fenlanix.android.fragment.FragAboutUs;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.BaseApiActivity;

public class AboutUsActivityDHM extends BaseApiActivity {
    public Toolbar toolbar;
    public TextView titleView;
    /**
     * Stays false when the intent lacks the contact extra.
     */
    public  Boolean contactMode=false;

    @Override
    public String getScreenName() {
        return "AboutUs";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity_dhm);
        setSatusBarColor(R.color.new_statusbar_color);

        if(getIntent() != null && getIntent().hasExtra("contact")){
            contactMode=getIntent().getBooleanExtra("contact",false);
        }
        setupToolbar();
    }


    public final void setupToolbar() {
        Analytics.logScreen("ABOUT_US_DHM");
        toolbar = findViewById(R.id.tool_bar);
        titleView = toolbar.findViewById(R.id.toolbar_title);

        if(contactMode){
            titleView.setText("");
        }else {
            titleView.setText(R.string.about_us_title);
        }
        titleView.setTextColor(AppUtils.getThemeColor(this,R.color.white));

        toolbar.setBackgroundColor(AppUtils.getThemeColor(this,R.color.app_color));
        setSupportActionBar(toolbar);
        // The action bar's own title is blanked so only titleView's text shows.
        getSupportActionBar().setTitle("");
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow is handed to onPopBackStack.
                onPopBackStack();
            }
        });
        if(!contactMode){
            loadFragment(R.id.containerView, new FragAboutUs(), false, false);

        }

    }

}
