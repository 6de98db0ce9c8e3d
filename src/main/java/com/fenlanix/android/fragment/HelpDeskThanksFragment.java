/*
 * Final thank-you screen of the help-desk flow: it hides the activity's toolbar, shows a fixed
 * illustration and a done button. The button logs an analytics event and reports completion to the
 * HelpDeskActivity through onFormComplete with the fixed id 202, leaving what happens next to the
 * activity.
 */
package com.fenlanix.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;

import com.fenlanix.android.R;
import com.fenlanix.android.activity.HelpDeskActivity;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.model.BaseResponse;

import unnamed.Analytics;
import androidx.core.content.ContextCompat;

public class HelpDeskThanksFragment extends BaseFragment{

    public Button doneButton;
    public TVRobotoMediam titleView;
    @Override
    public void onRequestSuccess(BaseResponse response) {

    }

    private void setupViews(View view)  {
        titleView = view.findViewById(R.id.title);
        ImageView iconView = view.findViewById(R.id.icon);
        // Resolved through ContextCompat with the activity's context, so the fragment must be
        // attached when setupViews runs.
        iconView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.girl));

        doneButton = view.findViewById(R.id.done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is read when the button is tapped, not when the listener is built,
                // and is cast to HelpDeskActivity without a check.
                Analytics.logEvent("Help Desk", "C_BUTTON_HD_THNAKS_OK", "");
                ((HelpDeskActivity) getActivity()).onFormComplete(202, "", null);
            }
        });
    }

    @Override
    public String getScreenName() {
        return "HelpDeskThanks";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_desk_thanks_fragment, container, false);
        // A global AppCompat flag that allows vector drawables from resources; it is set before
        // setupViews loads the icon.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ((HelpDeskActivity) getActivity()).toolbar.setVisibility(View.GONE);
        // Runs after the toolbar is hidden, which already requires the host to be a
        // HelpDeskActivity.
        setupViews(view);
        return view;
    }

}
