/*
 * Shows a pre-congratulations layout. About 3000 ms after the view is created, it reports
 * completion code 9 and the "screen" argument to the host activity.
 */
package com.fenlanix.android.mobilenumberCr;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.model.BaseResponse;

public class FragPreCongratsCR extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cr_pre_congrats, container, false);
        initialization(view);
        return view;
    }

    @Override
    public void initialization(View rootView) {
        // The Handler uses the looper of the thread creating the view, here the main thread. The
        // delayed callback reports only if the fragment still has an activity, and otherwise does
        // nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && getActivity() != null) {
                    ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(9, getArguments().getString("screen"), null);
                }
            }
        }, 3000);
    }

    @Override
    public void onRequestSuccess(BaseResponse result) {

    }

    @Override
    public String getScreenName() {
        return "FragCongratsCR";
    }
}
