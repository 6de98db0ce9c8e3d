/*
 * Shows a static server-down screen for the credit report flow. It sends no requests, so
 * onRequestSuccess does nothing.
 */
package com.fenlanix.android.creditReport.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.model.BaseResponse;

import unnamed.Analytics;

public class FragCRServerDown extends BaseFragment {

    public View rootView;

    @Override
    public String getScreenName() {
        return "CRServer";
    }

    public FragCRServerDown() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached, so the screen view is tracked only on the first
        // call, and later calls return the same view.
        if (rootView == null) {
            Analytics.trackScreenView(getActivity(), getScreenName());
            rootView = inflater.inflate(R.layout.frag_cr_server_down, container, false);
        }

        return rootView;
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {

    }
}
