package com.fenlanix.android.HomeRevamp.Activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenlanix.android.HomeRevamp.fragment.FragMore;
import com.fenlanix.android.HomeRevamp.fragment.FragNotifications;
import com.fenlanix.android.HomeRevamp.fragment.FragOffersScreenNtc;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseActivity;

/**
 * Hosts one home screen outside the home tabs: the "load_fragment" extra "mtuzo" opens the offers
 * screen for users without a credit report, "notifications" the notification list, anything else
 * the More menu.
 */
public class FragmentContainerActivity extends BaseActivity {

    @Override
    public String getScreenName() {
        return "FragmentContainer";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            String which = getIntent() != null ? getIntent().getStringExtra("load_fragment") : null;
            Fragment fragment;
            if ("mtuzo".equals(which)) {
                fragment = new FragOffersScreenNtc();
            } else if ("notifications".equals(which)) {
                fragment = new FragNotifications();
            } else {
                fragment = new FragMore();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
