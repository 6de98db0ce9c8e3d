/*
 * Hosts the profile screen, shown in ProfileFrag. Creation first broadcasts "homerefresh", then
 * sets up a white-on-app-colour toolbar whose navigation icon acts as back, then loads ProfileFrag
 * with "pancheck" set to true. ProfileFrag reports back through onPanMatchResult. A match records
 * the check in the session and reloads ProfileFrag with "pancheck" false; a mismatch closes the
 * activity. statusReceiver reacts to "CC_STATUS_ACTION" broadcasts, and onDestroy unregisters it.
 */
package com.fenlanix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseActivity;
import com.fenlanix.android.fragment.FragPanMatch;
import com.fenlanix.android.fragment.ProfileFrag;

import unnamed.BroadcastManagerHelper;
import unnamed.Logger3;
import androidx.core.content.ContextCompat;
import unnamed.UserSessionManager;

public class MyProfileActivity extends BaseActivity implements FragPanMatch.PanMatchListener {

    public Toolbar toolbar;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_profile);
        initialization();
    }

    @Override
    public void initialization(){
        super.initialization();

        // The refresh broadcast is sent through the helper bound to the application context,
        // before any view of this screen exists.
        Intent intent = new Intent("homerefresh");
        BroadcastManagerHelper.getInstance(getApplicationContext()).sendBroadcast(intent);


        toolbar = findViewById(R.id.tool_bar);
        // The title view is looked up inside the toolbar, not the whole layout, so toolbar_title
        // must be a child of tool_bar or the setText call below gets null.
        titleText = toolbar.findViewById(R.id.toolbar_title);
        setSatusBarColor();
        titleText.setText("My Profile");
        titleText.setTextColor(getResources().getColor(R.color.white));
        toolbar.setBackgroundColor(getResources().getColor(R.color.app_color));
        setSupportActionBar(toolbar);
        // The framework title is blanked so that only the custom titleText shows text in the bar.
        getSupportActionBar().setTitle("");
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The first load passes "pancheck" true; the reload after a successful match passes false.
        Bundle bundle = new Bundle();
        bundle.putBoolean("pancheck",true);
        Fragment fragment = new ProfileFrag();
        fragment.setArguments(bundle);

        loadFragment(fragment,false,false,R.id.container);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPanMatchResult(boolean isPanMatched, int leadStatus) {
        if (isPanMatched) {
            // The session flag is set before the fragment is replaced, so it is already stored
            // when the new ProfileFrag is created.
            UserSessionManager.getInstance(this).setProfilePanChecked(true);

            Bundle bundle = new Bundle();
            bundle.putBoolean("pancheck",false);
            Fragment fragment = new ProfileFrag();
            fragment.setArguments(bundle);

            loadFragment(fragment,false,false,R.id.container);
        }else{
         finish();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCcReceiver();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Catching and logging it lets both onReceive and onDestroy call this: after onReceive has
     * unregistered, the later onDestroy call only logs.
     */
    private void unregisterCcReceiver() {
        try {
            unregisterReceiver(statusReceiver);
        } catch (IllegalArgumentException e) {
            Logger3.logException(e);
        }
    }

    public final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("CC_STATUS_ACTION")) {
                // With the CC_ACTION_BACK extra, the activity steps back only when the fragment
                // back stack is non-empty. Without the extra, it finishes and unregisters at once.
                if (intent.hasExtra("CC_ACTION_BACK")) {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        onBackPressed();
                    }
                } else {
                    finish();
                    unregisterCcReceiver();
                }
            }
        }
    };

    @Override
    public String getScreenName() {
        return "MyProfile";
    }
}
