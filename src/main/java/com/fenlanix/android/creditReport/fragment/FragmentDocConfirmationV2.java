/*
 * Shows a thank-you screen after a document upload. Its OK text logs an event, lets an
 * UploadDocActivityV2 host fire its app event, and then goes back through the host's back
 * handling.
 */
package com.fenlanix.android.creditReport.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.creditReport.UploadDocActivityV2;
import com.fenlanix.android.model.BaseResponse;

import unnamed.Analytics;
import unnamed.LogTags;

public class FragmentDocConfirmationV2 extends BaseFragment {
    public TextView okText;

    /**
     * Returns a new instance with no arguments set.
     */
    public static FragmentDocConfirmationV2 newInstance(Context context) {
        FragmentDocConfirmationV2 fragment = new FragmentDocConfirmationV2();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.upload_doc_thanks_layout_v2, container, false);
        okText = rootView.findViewById(R.id.txt_doc_thanks_ok);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent("CR_THANKS_OK");
                // Other hosts skip the app event and only go back.
                if (getActivity() instanceof UploadDocActivityV2) {
                    ((UploadDocActivityV2) getActivity()).triggerAppEvent();
                }
                getActivity().onBackPressed();
            }
        });
        // The screen view is tracked once per view creation, after the listener is in place.
        Analytics.trackScreenView(getActivity(), getScreenName());
        return rootView;
    }

    @Override
    public String getScreenName() {
        return "DocConfirmation";
    }

    /**
     * Nothing to handle, since this fragment sends no requests of its own.
     */
    @Override
    public void onRequestSuccess(BaseResponse response) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Logs "Stopped" under the default tag each time the fragment stops, after the superclass
        // has handled onStop.
        Analytics.logMessage(LogTags.DEFAULT_TAG,"Stopped");
    }

}
