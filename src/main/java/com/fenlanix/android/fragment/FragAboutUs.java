package com.fenlanix.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.model.BaseResponse;

import unnamed.RemoteConfigManager;

public class FragAboutUs extends BaseFragment {

    /**
     * Assigned in initialization; null until the view is created.
     */
    public TVRobotoMediam copyrightView;

    @Override
    public String getScreenName() {
        return "AboutUs";
    }


    @Override
    public void onRequestSuccess(BaseResponse response) {

    }

    @Override
    public void initialization(View v) {
        TextView appVersionTv = (TextView) v.findViewById(R.id.tv_app_version);
        copyrightView = v.findViewById(R.id.aboutuscopy);
        // The remote value is appended straight after the resource text, with no separator, so any
        // spacing must come from one of the two strings.
        String copyrightCurrentYear = getResources().getString(R.string.about_us_copyright) + RemoteConfigManager.getInstance().getAboutUsCopy();
        copyrightView.setText(copyrightCurrentYear);
        // The literal is never empty, so this branch always runs and the label always reads
        // "Version 7.5.0".
        if (!TextUtils.isEmpty("7.5.0"))
            appVersionTv.setText("Version " + "7.5.0");

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_about_us, container, false);
        initialization(view);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }


}
