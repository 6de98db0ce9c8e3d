/*
 * Shows a fixed layout for the screen named NoBankSMS. It takes no input and keeps no state, and
 * its onRequestSuccess does nothing with a response.
 */
package com.fenlanix.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.model.BaseResponse;

public class FragmentNoBankingMsg extends BaseFragment {
    @Override
    public String getScreenName() {
        return "NoBankSMS";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_banking_msg, container, false);
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {

    }
}
