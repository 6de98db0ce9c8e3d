/*
 * Shows a help desk start screen whose button logs an analytics event and then opens
 * HelpDeskActivity. The inflated view is cached in rootView, so later onCreateView calls return
 * that same view. Later calls do not inflate again, log the screen again or attach another click
 * listener. initialization must run before the listener is set, because it is what looks up
 * letsBeginButton.
 */
package com.fenlanix.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenlanix.android.R;
import com.fenlanix.android.activity.HelpDeskActivity;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.model.BaseResponse;

import unnamed.Analytics;
import unnamed.ErrorReporter;

public class FragHelpDesk extends BaseFragment {


    /**
     * Holds the view from the first onCreateView call and is returned on every later call; it is
     * never cleared in this class.
     */
    public View rootView;
    /**
     * Assigned in initialization; null until then, so the click listener can only be set after
     * that call.
     */
    public RelativeLayout letsBeginButton;

    @Override
    public String getScreenName() {
        // The name logged through ErrorReporter the first time the view is built.
        return "SMSGetStart";
    }

    @Override
    public void initialization(View v) {
        letsBeginButton = (RelativeLayout) v.findViewById(R.id.btnLetsBegin);
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call builds the view. A later call returns the cached view, even though
        // the inflater and container passed in then are different.
        if (rootView == null) {
            ErrorReporter.logScreen(getScreenName());
            // The chained assignment stores the new view in rootView and in a local variable at
            // the same time.
            View view = rootView = inflater.inflate(R.layout.frag_help_desk_layout, container, false);

            //Initialize UI Components
            initialization(view);

            letsBeginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The event is tracked before the activity starts, so it is recorded on every
                    // tap even if starting the activity fails.
                    Analytics.trackEvent("HELP_DESK_LETS_START");

                    Intent mIntent = new Intent(getActivity(), HelpDeskActivity.class);
                    startActivity(mIntent);
                }
            });
        }
        return rootView;

    }

}
