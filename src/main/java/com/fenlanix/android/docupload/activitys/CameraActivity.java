/*
 * Shows a live camera preview and lets the user switch between the front and back cameras. On
 * capture it decodes the JPEG bytes into a Bitmap, saves it under the app's external DCIM folder,
 * and returns its "file:" path to the caller as the activity result. The camera field is shared by
 * every handler: onPause releases and nulls it, onResume reopens one when it is null, and the
 * switch button releases it before opening the other facing. The two find methods return a camera
 * index and set isFrontCamera, which switchCamera reads to choose the side to open next.
 */
package com.fenlanix.android.docupload.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Objects;

import unnamed.BaseActivity3;
import com.fenlanix.android.R;
import unnamed.CameraPreview;
import unnamed.ErrorLogger;

public class CameraActivity extends BaseActivity3 {
    /**
     * Null while no camera is held; the capture handler, releaseCamera and onResume all test for
     * that.
     */
    public Camera camera;
    public CameraPreview cameraPreview;
    public boolean isFrontCamera = false;
    /**
     * Static, so the last captured frame stays reachable through the class after this activity
     * finishes.
     */
    public static Bitmap capturedBitmap;

    /**
     * Returns the index of the first back-facing camera, or -1 if there is none. It sets
     * isFrontCamera to false only when one is found, so a miss leaves the flag unchanged.
     */
    public final int findBackCameraId() {
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                isFrontCamera = false;
                return i;
            }
        }

        return -1;

    }

    /**
     * Mirrors findBackCameraId for the front facing; only a match sets isFrontCamera to true.
     */
    public final int findFrontCameraId() {
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                isFrontCamera = true;
                return i;
            }
        }

        return -1;

    }

    /**
     * Stops the preview and clears the preview callback before the release, then nulls the field.
     * This is what lets onResume reopen a camera and makes the capture button do nothing.
     */
    public final void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Create an instance of Camera

        int frontCameraId = findFrontCameraId();
        // Prefers the front camera; findBackCameraId runs only when no front camera exists. The
        // last find call therefore leaves isFrontCamera matching the camera that was opened.
        camera = Camera.open(frontCameraId >= 0 ? frontCameraId : findBackCameraId());
        // Turns the preview image 90 degrees clockwise on screen.
        camera.setDisplayOrientation(90);
        // Create our Preview view and add it to the preview container.
        LinearLayout layout = findViewById(R.id.previewContainer);
        cameraPreview = new CameraPreview(this, camera);
        layout.addView(cameraPreview);

        // Trigger image capture on button click
        Button captureButton = findViewById(R.id.captureButton);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null) {
                    try {
                        // Only the JPEG callback is supplied. The bytes are decoded here and
                        // re-encoded as JPEG at quality 90 by saveBitmapToFile.
                        camera.takePicture(null, null, new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] data, Camera camera) {
                                // Convert data to Bitmap
                                capturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                                Intent intent = new Intent();
                                // The result carries the saved path both as the intent data URI
                                // and as the "file" extra. saveBitmapToFile returns an empty
                                // string when writing fails.
                                intent.setData(Uri.parse(saveBitmapToFile(capturedBitmap)));
                                intent.putExtra("file", saveBitmapToFile(capturedBitmap));
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });
                    } catch (RuntimeException e) {
                        // takePicture can throw RuntimeException. In that case the user sees a
                        // toast and the activity stays open.
                        e.printStackTrace();
                        Toast.makeText(CameraActivity.this, "Some issue occurred..", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

        // Add a listener to the switch camera button
        Button switchCameraButton = findViewById(R.id.switchButton);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check if there are multiple cameras
                if (Camera.getNumberOfCameras() > 1) {
                    // Swap cameras
                    releaseCamera();
                    // The current camera is freed before another is opened. switchCamera then
                    // reads isFrontCamera to pick the opposite side.
                    switchCamera();
                }
            }
        });

        // The preview starts only after the preview view has been attached to its container.
        camera.startPreview();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees the camera while paused; onResume reopens one.
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reinitialize camera variables if they are null
        if (camera == null) {
            // Reopens the front camera (or the back one if there is no front camera) whichever
            // facing was active before the pause, then rebinds the existing preview view.
            int frontCameraId = findFrontCameraId();
            camera = Camera.open(frontCameraId >= 0 ? frontCameraId : findBackCameraId());
            camera.setDisplayOrientation(90);
            // Reuses the preview view built in onCreate. On first start onCreate has already
            // opened a camera, so this branch runs only after a pause or a failed switch.
            cameraPreview.setCamera(camera);
            ErrorLogger.INSTANCE.log("nu", "null");

        } else {
            ErrorLogger.INSTANCE.log("nu", "no null");

        }
    }

    /**
     * Opens the facing opposite to isFrontCamera. If that facing is absent, no camera is opened
     * and camera stays null until onResume.
     */
    public void switchCamera() {
        if (isFrontCamera) {
            int backCameraId = findBackCameraId();
            if (backCameraId >= 0) {
                // Open the back camera
                camera = Camera.open(backCameraId);
                camera.setDisplayOrientation(90);
                cameraPreview.setCamera(camera);
            }
        } else {
            int frontCameraId = findFrontCameraId();
            if (frontCameraId >= 0) {
                // Open the front camera
                camera = Camera.open(frontCameraId);
                camera.setDisplayOrientation(90);
                cameraPreview.setCamera(camera);
            }
        }

    }

    /**
     * Re-encodes the bitmap as JPEG at quality 90 and writes it to the app's external DCIM folder
     * under the current epoch milliseconds; a time of 1234567 ms gives 1234567.jpg. It then asks
     * the media scanner to index the file and returns "file:" plus the absolute path.
     */
    public String saveBitmapToFile(Bitmap bitmap) {
        String imagePath = "";

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        String root = Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DCIM)).toString();
        File myDir = new File(root);
        if (!myDir.exists()) {
            // The mkdirs result is only logged; a failed directory surfaces below as an
            // IOException.
            boolean bv = myDir.mkdirs();
            ErrorLogger.INSTANCE.log("Image dir", bv + "");
        }

        try {
            String fileName = Calendar.getInstance().getTimeInMillis() + ".jpg";
            File file = new File(myDir, fileName);
            boolean bv = file.createNewFile();

            ErrorLogger.INSTANCE.log("Image file", bv + "");

            FileOutputStream fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            MediaScannerConnection.scanFile(this,
                    new String[]{file.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();
            ErrorLogger.INSTANCE.log("TAG", "File Saved::--->" + file.getAbsolutePath());
            imagePath = "file:" + file.getAbsolutePath();
        } catch (IOException e) {
            // On any IOException the returned path stays empty.
            e.printStackTrace();
        }
        return imagePath;
    }

    @Override
    public String getScreenName() {
        return "CameraActivity";
    }
}
