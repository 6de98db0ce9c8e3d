/*
 * Shows a title-less prompt that explains a permission, with its title, description and note taken
 * from intent extras. Tapping proceed returns RESULT_OK to the starter and closes. Leaving any
 * other way sets no result here, so the starter sees the default canceled result.
 */
package com.fenlanix.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenlanix.android.R;

import unnamed.BaseApiActivity;

public class MPermissionActivity extends BaseApiActivity {

    public TextView proceedView;

    public TextView titleView;

    public TextView descView;

    public TextView noteView;

    public String permissionTitle;

    public String permissionDescription;

    public String permissionNote;

    @Override
    public String getScreenName() {
        return "AndroidPermission";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permission_prompt);

        proceedView = (TextView) findViewById(R.id.tv_proceed);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_des);
        noteView = (TextView) findViewById(R.id.tv_note);
        // getExtras() is null when no extras were sent, so the starter must supply a bundle; a
        // missing key just gives null text.
        permissionTitle = getIntent().getExtras().getString("title");
        permissionDescription = getIntent().getExtras().getString("description");
        permissionNote = getIntent().getExtras().getString("note");
        titleView.setText(permissionTitle);
        descView.setText(permissionDescription);
        noteView.setText(permissionNote);
        proceedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
