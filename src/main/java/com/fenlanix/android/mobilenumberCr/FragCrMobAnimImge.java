/*
 * Shows one image in a layout that is inflated only once and then reused. imageResId must be set
 * before the view is first created, because it is applied only at that first inflation.
 */
package com.fenlanix.android.mobilenumberCr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.model.BaseResponse;

import androidx.core.content.ContextCompat;

public class FragCrMobAnimImge extends BaseFragment {
    public int imageResId;
    public ImageView animImage;
    public View rootView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView is returned when the view is requested again, skipping inflation. An
        // imageResId of 0 means no image is set.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_cr_mob_anim_imge, container, false);
            initialization(rootView);
            if(imageResId != 0 && getContext() != null){
                animImage.setImageDrawable(ContextCompat.getDrawable(getContext(), imageResId));
            }
        }
        return rootView;
    }

    @Override
    public String getScreenName() {
        return "FragCrMobAnimImge";
    }

    @Override
    public void onRequestSuccess(BaseResponse result) {

    }
    @Override
    public void initialization(View view) {
        animImage = view.findViewById(R.id.animImage);
    }
}
