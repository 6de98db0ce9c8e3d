/*
 * Displays one title and one image in the spend_desc_adapter_item layout. setData only stores its
 * values, and onViewCreated reads them once when it binds the views, so setData must be called
 * before the view is created. A later setData call does not change a view that is already shown.
 */
package com.fenlanix.android.HomeRevamp.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TVRobotoRegular;
import com.fenlanix.android.model.BaseResponse;

public class FragSpendDescItem extends BaseFragment {

    private String title;
    private Drawable image;

    @Override
    public String getScreenName() {
        return "SpendAnalyzerWidgetDescItem";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.spend_desc_adapter_item, container, false);
    }

    @Override
    public void initialization(View rootView) {
        ImageView descImage = rootView.findViewById(R.id.descImage);
        TVRobotoRegular descTitle = rootView.findViewById(R.id.descTitle);
        descTitle.setText(title);
        descImage.setImageDrawable(image);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super.onViewCreated is not called; binding runs directly on the view passed in.
        initialization(view);
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {

    }

    public void setData(String title, Drawable image) {
        this.title = title;
        this.image = image;
    }
}
