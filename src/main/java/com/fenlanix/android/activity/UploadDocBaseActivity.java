/*
 * Lets a user capture or pick a document photo, shrinks it to fit within 820x1020, and uploads it
 * as a multipart form to the document upload endpoint. The camera path runs
 * requestCameraPermission, then goNext, then launchCamera. That creates a file in the app files
 * folder and stores its file Uri in fileUri. DocUploadTask later reads fileUri and
 * useOriginalFile, sends the original or compressImage's output, and on success records KYC
 * progress in PrefsUtil and shows a confirmation or finishes. fileUri must be set before
 * showPreview or DocUploadTask run, and it survives activity recreation through the saved instance
 * state.
 */
package com.fenlanix.android.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.creditReport.fragment.FragmentDocConfirmationV2;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.PermissionM;
import com.fenlanix.android.model.upload.UploadDocResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.TextUtils;

import unnamed.BaseApiFragment;
import unnamed.ApiKeys;
import unnamed.BaseApiActivity;
import unnamed.DialogHelper;
import unnamed.ErrorReporter;
import unnamed.ExceptionFormatter;
import unnamed.Logger;
import unnamed.MultipartUploader;
import unnamed.PrefsUtil;

/**
 * Public fields let subclasses and the inner DocUploadTask share the capture state; DocUploadTask
 * reads it when it runs, not when it is built.
 */
public class UploadDocBaseActivity extends BaseApiActivity {

    /**
     * Target file for the camera; createImageFile returns null here when the folder can't be made.
     */
    public File   imageFile;
    public Uri    fileUri;
    // when set, the original file is uploaded without compression
    public boolean useOriginalFile         = false;
    /**
     * Read once when the activity object is built and never refreshed.
     */
    public    String  storageState              = Environment.getExternalStorageState();
    /**
     * requestCameraPermission appends on every call, so repeated calls leave duplicate camera
     * entries that goNext checks again.
     */
    public ArrayList<PermissionM> permissions = new ArrayList<>();
    public long                      requestTime = 0;

    @Override
    public String getScreenName() {
        return "UploadDoc";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Same key as onSaveInstanceState; getParcelable gives null if nothing was saved under it.
        fileUri = savedInstanceState.getParcelable("file_uri");
        useOriginalFile = false;
    }

    /**
     * Saves the captured file uri so it survives a screen rotation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Key must match the one read back in onRestoreInstanceState.
        outState.putParcelable("file_uri", fileUri);
    }

    /**
     * opening gallery
     */
    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Note: we are using startActivityForResult.
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        }
    }

    /**
     * Takes the full size from options filled by a bounds-only decode. It starts from the smaller
     * of the rounded height and width ratios, then raises the factor until the sampled pixel count
     * is at most twice the requested count. For example, outWidth 4000, outHeight 3000 and a
     * 820x615 request give round(4.88)=5 for both ratios; 12,000,000/25 = 480,000 is below the
     * 1,008,600 cap, so 5 is returned.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            inSampleSize = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);


            if (inSampleSize > widthRatio)
                inSampleSize = widthRatio;
        }
        // width*height is an int product, converted to float only after multiplying.
        final float totalPixels = width * height;

        // See if more the desired width/height
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Each step only increments by one, so the result is the smallest factor that meets the
        // pixel cap.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Resolves the path and reads only the bounds first, then picks a target size that fits within
     * 820x1020 and keeps the aspect ratio. It decodes at a sampled resolution and draws that into
     * a new ARGB_8888 bitmap of exactly the target size. The bitmap is then rotated by EXIF
     * orientation and written as JPEG quality 80 into the files folder. The path is returned even
     * if writing failed.
     */
    public String compressImage(String imageUri) {
        String filePath = resolveFilePath(Uri.parse(imageUri));
        Bitmap myBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap unscaledBitmap = BitmapFactory.decodeFile(filePath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        // A zero height is treated as 1 so the ratio never divides by zero.
        float ratio = (float) (actualWidth) / (float) (actualHeight == 0 ? 1 : actualHeight);
        int new_height = actualHeight;
        int new_width = actualWidth;
        float maxH = 1020.0f;
        float maxW = 820.0f;
        // Only shrinks: an image already within 820 wide and 1020 high keeps its size.
        if (actualHeight > maxH || actualWidth > maxW) {
            // 0.8039216 is 820/1020, the box's own aspect. A 3000x4000 (w x h) image has ratio
            // 0.75, so it becomes 1020/4000*3000 = 765 wide by 1020 high; a 4000x3000 image has
            // ratio 1.33 and becomes 820 wide by 615 high.
            if (ratio < 0.8039216F) { // image height is greater
                new_width = (int) (maxH / actualHeight * actualWidth);
                new_height = (int) maxH;
            } else if (ratio > 0.8039216F) { // image width is greater
                new_height = (int) (maxW / actualWidth * actualHeight);
                new_width = (int) maxW;
            } else {
                new_height = (int) maxH;
                new_width = (int) maxW;
            }
        }

        // Sampling during decode keeps memory use near the target size instead of the full camera
        // resolution.
        options.inSampleSize = calculateInSampleSize(options, new_width, new_height);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 16 KB scratch buffer for the decoder.
        options.inTempStorage = new byte[16 * 1024];
        try {
            unscaledBitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            Logger.logException(exception);
        }
        try {
            myBitmap = Bitmap.createBitmap(new_width, new_height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            myBitmap = null;
            Logger.logException(exception);
        }
        // After the real decode, outWidth/outHeight hold the sampled bitmap's size, so these
        // ratios stretch it exactly onto new_width x new_height.
        float ratioX = new_width / (float) options.outWidth;
        float ratioY = new_height / (float) options.outHeight;
        float middleX = new_width / 2.0f;
        float middleY = new_height / 2.0f;
        Matrix scaleMatrix = new Matrix();
        // Scaling about the centre while drawing the bitmap centred on the same point makes the
        // scaled image fill the target canvas.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(myBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(unscaledBitmap, middleX - unscaledBitmap.getWidth() / 2, middleY - unscaledBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            // Standard EXIF orientation codes: 6 needs a 90 degree turn, 3 needs 180, 8 needs 270;
            // any other value, including the default 0, leaves the matrix as identity.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Logger.debug("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
                Logger.debug("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Logger.debug("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Logger.debug("EXIF", "Exif: " + orientation);
            }
            // A 90 or 270 turn swaps the sides, so a 765x1020 bitmap comes out 1020x765.
            myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(),
                    matrix, true);
        } catch (IOException e) {
            // If the EXIF can't be read, the unrotated bitmap is kept and still written out.
            Logger.logException(e);
        }
        FileOutputStream out;
        // Takes the text after the last "/" and strips only the final extension (the lookahead
        // splits on the last dot), so "a.b.jpg" becomes "a.b". A capture from createImageFile has
        // the same folder and stem, so its output path is the capture file itself and gets
        // overwritten.
        String filename = getOutputPath(imageUri.substring(imageUri.lastIndexOf("/") + 1).split("\\.(?=[^\\.]+$)")[0]);
        try {
            out = new FileOutputStream(filename);
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            Logger.logException(e);
        } catch (IOException e) {
            Logger.logException(e);
        }

        return filename;
    }

    /**
     * managedQuery ties the cursor to the activity lifecycle, so it isn't closed here; the DATA
     * path of the first row is returned, or null when the query gives no cursor.
     */
    public String getPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor
                    .getString(column_index);
        }

        return null;
    }

    public String getOutputPath(String fileName) {
        return getFilesDir().getAbsolutePath() + "/" + fileName + ".jpg";
    }

    /**
     * Returns a file only for type 1; any other type, or a files folder that can't be created,
     * yields null. Names are to the second, so two calls in the same second return the same file.
     */
    public final File createImageFile(int type) {
        File storageDir = getFilesDir();
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                Logger.debug("ILBaseActivity", "Oops! Failed create directory");
                return null;
            }
        }

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                .format(new Date());

        if (type == 1) {
            String imageFileName = "IMG_" + timeStamp + ".jpg";
            return new File(storageDir, imageFileName);
        }

        return null;
    }

    /**
     * Uses the DATA column of the first row when the content resolver returns a cursor; with no
     * cursor it falls back to the Uri's own path.
     */
    public String resolveFilePath(Uri fileUri) {
        Cursor returnCursor = getContentResolver().query(fileUri, null, null, null, null);
        String filePath;
        if (returnCursor == null) {
            filePath = fileUri.getPath();
        } else {
            returnCursor.moveToFirst();
            filePath = returnCursor.getString(returnCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            returnCursor.close();
        }
        return filePath;
    }

    public boolean hasCamera() {
        // FEATURE_CAMERA_ANY counts front, back or external cameras.
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void goNext() {
        // Checks every entry in permissions; a non-null result is handed to showPermission and the
        // camera is not launched.
        PermissionM errorPermission = askForpermission(permissions, false);
        if (errorPermission != null) {
            showPermission(errorPermission);
        } else {
            launchCamera();
        }
    }

    public void requestCameraPermission() {
        // Code 4 plus the camera permission's title, description and note strings from resources.
        permissions.add(new PermissionM(4, Manifest.permission.CAMERA,
                getResources().getString(R.string.camera_permi_title),
                getResources().getString(R.string.camera_permi_desc),
                getResources().getString(R.string.camera_permi_note)));
        PermissionM errorPermission = askForpermission(permissions, false);
        if (errorPermission != null) {
            showPermission(errorPermission);
        } else {
            // goNext repeats the same check before launching the camera.
            goNext();
        }
    }

    /**
     * Request code 100 identifies the capture result. Nothing starts, and no message is shown,
     * when no camera app resolves the intent.
     */
    public void launchCamera() {
        imageFile = createImageFile(1);
        if (imageFile == null) {
            AlertDialogHelper.showMessageDialog(this, "Alert", "Oops! Failed create directory", "ok");
            return;
        }

        fileUri = Uri.fromFile(imageFile);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The authority is the package name plus ".provider"; it must match the FileProvider
        // declared for this app or getUriForFile throws.
        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", imageFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        useOriginalFile = false;
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Ensure that there's a camera activity to handle the intent
        if (cameraIntent.resolveActivity(getApplicationContext().getPackageManager()) != null)
            startActivityForResult(cameraIntent, 100);
    }

    /**
     * A KYC set counts as complete when doc 1 is done, or doc 2 and doc 3 are both done. Then the
     * credit report percent is set to 95 and the confirmation fragment is loaded into
     * container_view; otherwise the activity finishes only when isFinish is true.
     */
    public void showConfirmation(boolean isFinish, Activity activity) {
        boolean doc1Done = PrefsUtil.getInstance(this).isKycDoc1Done();
        boolean doc2Done = PrefsUtil.getInstance(this).isKycDoc2Done();
        boolean doc3Done = PrefsUtil.getInstance(this).isKycDoc3Done();

        if (doc1Done || (doc2Done && doc3Done)) {
            PrefsUtil.getInstance(this).setCrPercent(95);
            loadFragment(R.id.container_view,
                    FragmentDocConfirmationV2.newInstance(activity),
                    false, false);

        } else {
            if (isFinish) {
                finish();
            }
        }
    }

    /**
     * Decodes at inSampleSize 8 (1/8 of each side, 1/64 of the pixels) for a light thumbnail;
     * needs fileUri set when b is true.
     */
    public void showPreview(boolean b, ImageView ivPreview) {
        if (b) {
            ivPreview.setVisibility(View.VISIBLE);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 8;
            Bitmap imageBitmap = BitmapFactory.decodeFile(fileUri.getPath(), opts);
            ivPreview.setImageBitmap(imageBitmap);
        } else {
            ivPreview.setVisibility(View.GONE);

        }
    }


    /**
     * doUpload runs on a background thread; onPreExecute and onPostExecute run on the main thread,
     * around it.
     */
    public class DocUploadTask extends AsyncTask<Void, Integer, String> {
        public final ProgressDialog progressDialog;
        public       Context        appContext;
        public       Activity       activity;
        public       String         docType;

        public DocUploadTask(Activity act, String docType) {
            appContext = act.getApplicationContext();
            activity = act;
            this.docType = docType;
            // Built against the outer activity so it can show a window.
            progressDialog = new ProgressDialog(UploadDocBaseActivity.this);

        }

        @Override
        public String doInBackground(Void... voids) {
            return doUpload();
        }

        /**
         * Returns the server's response body, or the exception text for network failures; either
         * way onPostExecute receives it and tries to parse it.
         */
        public final String doUpload() {
            String charset = "UTF-8";
            String requestURL = ApiKeys.UPLOAD_DOC_URL;
            String response = "";
            try {
                File f;
                if (useOriginalFile) {
                    f = new File(fileUri.getPath());
                } else {
                    try {
                        // compressImage is given a plain path, not a content Uri; any exception
                        // during compression falls back to uploading the original file.
                        f = new File(compressImage(fileUri.getPath()));
                    } catch (Exception e) {
                        // fall back to the original file when compression fails
                        Logger.logException(e);
                        ErrorReporter.report(e.getMessage() + " TYPE: compressImage exception", "DOC_UPLOAD : " + ApiKeys.UPLOAD_DOC_URL, null);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        f = new File(fileUri.getPath());
                    }
                }
                MultipartUploader multipart = new MultipartUploader(requestURL, charset, appContext);
                // For docType "51" an extra field carries the kycType intent extra, and only when
                // that extra is non-empty.
                if (docType.equals("51")) {
                    String[] docArray = getResources().getStringArray(R.array.doc_type);
                    final ArrayList<String> docKeyList = new ArrayList<>();

                    for (String kycType : docArray) {
                        docKeyList.add(kycType);
                    }
                    String kycType = getIntent().getStringExtra("kycType");
                    if (docType.equals("51") && !TextUtils.isEmpty(kycType)) {
                        multipart.addFormField("li_document_type_creditkyc", kycType);
                    }
                }
                // User id, document type and file are added in this order; finish() sends the
                // request and returns the body.
                multipart.addFormField(ApiKeys.KEY_USER_GID, PrefsUtil.getInstance(activity).getUserGid());
                multipart.addFormField(ApiKeys.KEY_DOC_TYPE, docType);
                multipart.addFilePart(ApiKeys.KEY_DOC_FILE, f);
                response = multipart.finish();

            } catch (ClientProtocolException e) {
                response = e.toString();
                FirebaseCrashlytics.getInstance().recordException(e);
                ErrorReporter.report(e.getMessage() + " TYPE: ClientProtocolException", "UPLOAD_DOC_BASE_ACTIVITY : " + ApiKeys.UPLOAD_DOC_URL, null);
            } catch (IOException e) {
                response = e.toString();
                FirebaseCrashlytics.getInstance().recordException(e);
                ErrorReporter.report(e.getMessage() + " TYPE: IOException", "UPLOAD_DOC_BASE_ACTIVITY : " + ApiKeys.UPLOAD_DOC_URL, null);
            }
            return response;
        }

        @Override
        public void onPreExecute() {
            progressDialog.setMessage("Uploading document...");
            progressDialog.show();
            // Two indicators are shown: the progress dialog and DialogHelper's loader.
            // onPostExecute dismisses the loader first.
            DialogHelper.showLoader(getResources().getString(R.string.loading), appContext, false);
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }

        @Override
        public void onPostExecute(String result) {
            Logger.info("ILBaseActivity", "Response from server: " + result);
            BaseResponse responseO = null;
            DialogHelper.dismissLoader();
            try {
                int tag = 148;
                // A parse failure is logged and reported and leaves responseO null, which leads to
                // the generic error dialog below.
                responseO = BaseApiFragment.getGsonResponse(activity.getLocalClassName(), tag, result, UploadDocResponse.class);
            } catch (Exception e) {
                Logger.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);
                ErrorReporter.report(e.getMessage() + " TYPE: " + ExceptionFormatter.getType(e), "Error: " + ApiKeys.UPLOAD_DOC_URL, null);
            }

            // A missing body or info block dismisses the progress dialog only while the activity
            // is alive, then shows the generic error dialog.
            if (responseO == null || responseO.getInfo() == null) {
                if (!isDestroyed() && progressDialog != null)
                    progressDialog.dismiss();
                showDialog(null, false, false, true);
            } else {
                // Status 100 is the success code. For "51" the kycType extra decides whether doc 2
                // or doc 3 is marked done before showConfirmation runs; other types just finish.
                if (responseO.getInfo().getStatus() == 100) {
                    if (docType.equals("51")) {
                        String kycType = getIntent().getStringExtra("kycType");
                        if (kycType != null && kycType.contains(ApiKeys.KYC_DOC2_TYPE)) {
                            PrefsUtil.getInstance(appContext).setKycDoc2Done(true);
                        } else if (kycType != null && kycType.contains(ApiKeys.KYC_DOC3_TYPE)) {
                            PrefsUtil.getInstance(appContext).setKycDoc3Done(true);
                        }
                        showConfirmation(true, activity);
                    } else {
                        finish();
                    }
                } else {
                    showDialog(responseO.getInfo().getMessage(), false, false,
                            true);
                }
                // Any non-success status is reported with its message, after the dialog is shown.
                if (responseO.getInfo().getStatus() != 100) {
                    ErrorReporter.report("Status: " + responseO.getInfo().getStatus() + "Message: " + responseO.getInfo().getMessage() + " RequestTag: DOC_UPLOAD", "API_RESPONSE: URL: " + ApiKeys.UPLOAD_DOC_URL, null);
                }
                // Returning once the activity is destroyed avoids dismissing the dialog of a dead
                // window.
                if (isDestroyed())
                    return;
                if (progressDialog != null)
                    progressDialog.dismiss();
                super.onPostExecute(result);
            }
        }
    }


}
