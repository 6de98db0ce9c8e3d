/*
 * Lets the user pick one identity or address document by camera, gallery or a PDF chooser,
 * previews it, and uploads it. The gallery and PDF paths store their result in the inherited
 * fileUri and useOriginalFile, and the upload button checks fileUri before starting a
 * DocUploadTask. Camera and gallery results come back through onActivityResult by request code,
 * while the PDF chooser reports straight through its listener. The kycType extra sets the heading
 * text and decides whether the toolbar's navigation button pops the back stack.
 */
package com.fenlanix.android.creditReport;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.fenlanix.android.R;
import com.fenlanix.android.activity.UploadDocBaseActivity;
import com.fenlanix.android.views.filepicker.ChooserDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ApiConstants;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.LogTags;
import unnamed.Logger;
import androidx.core.content.ContextCompat;

/**
 * Views are kept in public fields so the static accessors and anonymous listeners below can reach
 * them.
 */
public class UploadDocActivityV2 extends UploadDocBaseActivity {
    public TextView uploadButton;
    public ImageView cameraButton, galleryButton, previewImage;
    public TextView fileNameText;
    /**
     * This is read from the IS_MANAGE_BACK_STACK extra in onCreate and stays false when that extra
     * is absent.
     */
    public boolean manageBackStack = false;
    public TextView toolbarTitle;
    public Toolbar toolbar;

    /**
     * This static accessor and the one below are used by the PDF chooser's callback to reach this
     * activity's filename label and preview image.
     */
    public static TextView getFileNameText(UploadDocActivityV2 activity) {
        return activity.fileNameText;
    }

    public static ImageView getPreviewImage(UploadDocActivityV2 activity) {
        return activity.previewImage;
    }

    /**
     * The upload click returns early when this is false. It is public and returns true here, so a
     * subclass can override it to block uploads.
     */
    public boolean canUpload() {
        return true;
    }

    public void triggerAppEvent() {
        onAppEvent(19, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 asks for the camera permission again, 100 handles a camera capture and 1
        // a gallery pick. Any other code is ignored here after the base class has handled it.
        switch (requestCode) {
            case 4: {
                // ask for the camera permission
                runNowOrAskForPermissionsFirst(new String[]{"android.permission.CAMERA"});
                break;
            }
            case 100:
                // if the result is capturing Image
                if (resultCode == Activity.RESULT_OK) {
                    // A successful capture only refreshes the preview; fileUri is not changed in
                    // this branch.
                    showPreview(true, previewImage);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // user cancelled Image capture
                    AppUtils.showToast(
                            getApplicationContext(),
                            "Image capture is cancelled!", Toast.LENGTH_SHORT);
                } else {
                    // failed to capture image
                    AppUtils.showToast(
                            getApplicationContext(),
                            "Sorry! Failed to capture image", Toast.LENGTH_SHORT);
                }

                break;
            case 1: {
                // file picked from the gallery
                if (data != null && requestCode == 1 && resultCode == RESULT_OK) {
                    Uri selectedFileUri = data.getData();
                    if (selectedFileUri != null) {

                        String path = getPathFromUri(selectedFileUri);
                        // When no path can be resolved from a content URI (a documents or cloud
                        // provider), its content is copied into a file of the app's own.
                        if (path == null && ContentResolver.SCHEME_CONTENT.equals(selectedFileUri.getScheme())) {
                            // The copy goes to a file from createImageFile(1), read in 8 KB chunks
                            // until read returns -1. Try-with-resources closes both streams, and
                            // on any error path stays null so the fallback below applies.
                            File copy = createImageFile(1);
                            try (InputStream in = getContentResolver().openInputStream(selectedFileUri);
                                 OutputStream out = new FileOutputStream(copy)) {
                                byte[] buffer = new byte[8192];
                                for (int read; (read = in.read(buffer)) != -1; ) {
                                    out.write(buffer, 0, read);
                                }
                                path = copy.getPath();
                            } catch (Exception e) {
                                Logger.logException(e);
                            }
                        }
                        // If that fails too, the URI's own path is used as the file path.
                        fileUri = Uri.fromFile(path != null ? new File(path) : new File(selectedFileUri.getPath()));
                        // Gallery picks are marked false here, while the PDF chooser sets the flag
                        // to true.
                        useOriginalFile = false;
                        showPreview(true, previewImage);
                    }
                }
                break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_upload_doc);
        Analytics.logEvent(LogTags.UPLOAD_DOC, "open");
        toolbar = findViewById(R.id.tool_bar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.title_upload_doc));
        setSupportActionBar(toolbar);
        // The toolbar_title view already shows the screen name, so the action bar's own title is
        // set empty.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_white));
        toolbar.setContentInsetStartWithNavigation(0);

        // With a kycType extra the navigation arrow calls onPopBackStack; without it no click
        // listener is set here.
        if (getIntent().hasExtra("kycType")) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPopBackStack();
                }
            });

        }


        showConfirmation(false, this);
        if (getIntent().hasExtra("IS_MANAGE_BACK_STACK")) {
            manageBackStack = getIntent().getBooleanExtra("IS_MANAGE_BACK_STACK", false);
        }

        cameraButton = findViewById(R.id.img_upload_doc_cam);
        galleryButton = findViewById(R.id.img_upload_doc);
        uploadButton = findViewById(R.id.txt_upload_doc);
        previewImage = findViewById(R.id.img_upload_preview);
        previewImage.setImageDrawable(getResources().getDrawable(R.drawable.doc_upload_icon));
        TextView textDesc = findViewById(R.id.txt_upload_kyc_heading);
        // The heading depends on kycType, and a value matching none of the three constants keeps
        // the layout's default text.
        if (getIntent().getStringExtra("kycType") != null) {
            if (getIntent().getStringExtra("kycType").equals(ApiConstants.KYC_TYPE_AADHAAR_PASSPORT)) {
                textDesc.setText("In order to verify your  Identity, please upload your Aadhaar card or Passport copy.");
            } else if (getIntent().getStringExtra("kycType").equals(ApiConstants.KYC_TYPE_PAN_DL_VOTER)) {
                textDesc.setText("In order to verify your  Identity, please upload any one of your Pan card, Driving license or Voter Id copy.");
            } else if (getIntent().getStringExtra("kycType").equals(ApiConstants.KYC_TYPE_ADDRESS_PROOF)) {
                textDesc.setText("In order to verify your  Identity, please upload any one of your Electricity bill, Gas bill, Landline bill or Bank statement copy.");
            }
        }

        /*
         * Capture image button click event
         */
        cameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestCameraPermission();
            }
        });

        /*
         * Gallery button click event
         */
        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        // Checking camera availability
        if (!hasCamera()) {
            AppUtils.showToast(getApplicationContext(),
                    "Sorry! Your device doesn't support camera", Toast.LENGTH_LONG);
            finish();
        }

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canUpload()) {
                    return;
                }
                // A null fileUri and an empty path are treated alike: a prompt is shown instead of
                // starting the upload.
                if (fileUri == null || TextUtils.isEmpty(fileUri.getPath())) {
                    AlertDialogHelper.showMessageDialog(UploadDocActivityV2.this, "",
                            "Choose a file to upload..", "Ok");
                } else {
                    Analytics.logEvent("CR_DOCUMENT_UPLOAD", "Upload");
                    // The task gets this activity and the fixed argument "51"; the upload itself
                    // runs inside DocUploadTask.
                    new DocUploadTask(UploadDocActivityV2.this, "51")
                            .execute();
                }
            }
        });

        fileNameText = findViewById(R.id.doc_filename);

        findViewById(R.id.img_upload_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser starts at the external storage root, or at "/" when that path is
                // empty. storageState is reset on every click, so a path chosen earlier is not
                // used as the start next time.
                UploadDocActivityV2.this.storageState = Environment.getExternalStorageDirectory().getPath();
                if (UploadDocActivityV2.this.storageState == null || TextUtils.isEmpty(UploadDocActivityV2.this.storageState)) {
                    UploadDocActivityV2.this.storageState = "/";
                }
                final Context context = UploadDocActivityV2.this;
                // Only file names ending in .pdf match the filter regex.
                new ChooserDialog().with(context)
                        .withFilterRegex(false, false, ".*\\.(" + "pdf" + ")")
                        .withStartFile(UploadDocActivityV2.this.storageState)
                        .withResources(R.string.title_choose_file, R.string.choose_a_file,
                                R.string.cancel_file)
                        .withChosenListener(new ChooserDialog.Result() {
                            @Override
                            public void onChoosePath(String path, File pathFile) {
                                UploadDocActivityV2.this.storageState = path;
                                // Uri.parse on a plain path gives a URI with no scheme whose
                                // getPath() is that path, so the upload check passes for it.
                                UploadDocActivityV2.this.fileUri = Uri.parse(path);
                                useOriginalFile = true;
                                getFileNameText(UploadDocActivityV2.this).setText(AppUtils.lastPathSegment(path));
                                // The preview shows a PDF icon rather than the file's content.
                                UploadDocActivityV2.getPreviewImage(UploadDocActivityV2.this).setImageDrawable(UploadDocActivityV2.this.getResources().getDrawable(R.drawable.ico_pdf_file));
                                Toast.makeText(context, "FILE: " + UploadDocActivityV2.this.fileUri.toString(), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .build()
                        .show();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // This is logged in onStop, so it fires each time the screen leaves view, not only when
        // the activity closes.
        Analytics.logEvent(LogTags.UPLOAD_DOC, "Stopped");
    }
}
