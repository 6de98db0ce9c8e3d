/*
 * Shows a fixed on-hold screen with one continue button. Tapping it opens the credit report
 * activity, sends a "homerefresh" intent through BroadcastManagerHelper and closes the current
 * activity.
 */
package com.fenlanix.android.KreditBee;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.creditReport.CRActivity;
import com.fenlanix.android.model.BaseResponse;

import unnamed.BroadcastManagerHelper;

public class KreditBeeOnHoldFrag extends BaseFragment implements View.OnClickListener{


    public View rootView;
    public TVRobotoMediam continueButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once and then kept in rootView, so coming back to this
        // fragment reuses the same view and click listener.
        if (rootView==null){
            rootView = inflater.inflate(R.layout.kredit_bee_on_hold,container,false);
            initialization(rootView);
        }

        return rootView;
    }

    @Override
    public void initialization(View rootView) {

        continueButton = rootView.findViewById(R.id.tvContinue);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {

    }

    @Override
    public String getScreenName() {
        return "KreditBeeOnHoldFrag";
    }

    @Override
    public void onClick(View view) {
        Intent crLinkActivity = new Intent(getActivity(), CRActivity.class);
        startActivity(crLinkActivity);
        // The credit report screen is started before the host activity is finished. The broadcast
        // and finish only run while the fragment still has an activity.
        if (getActivity() != null)
        {
            // The action string "homerefresh" must match the action a registered receiver listens
            // for, or nothing reacts to it.
            Intent homerefresh = new Intent("homerefresh");
            BroadcastManagerHelper.getInstance(getActivity()).sendBroadcast(homerefresh);
            getActivity().finish();
        }
    }
}
