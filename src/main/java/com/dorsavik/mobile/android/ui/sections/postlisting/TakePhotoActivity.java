/*
 * Picker screen that returns one image Uri to its caller, taken from the camera or the gallery, or
 * no Uri when it is closed. The camera writes into a fixed cache file whose Uri is rebuilt when
 * the result arrives, while the gallery's Uri comes from the returned intent. Every exit reports
 * RESULT_OK, so the caller can tell success only by whether the result's data is null.
 */
package com.dorsavik.mobile.android.ui.sections.postlisting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dorsavik.helpers.FileUtils;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.io.File;

public class TakePhotoActivity extends BaseResultActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_PHOTO = 101;
    private static final int REQUEST_CODE_IMAGE = 102;
    /**
     * openCamera and onActivityResult both call getTempFile with this one name, so the file the
     * camera writes is the one read back; every capture reuses it.
     */
    private static final String TEMP_PHOTO_NAME = "photo_temp_cache.jpg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        findViewById(R.id.button_photo_camera).setOnClickListener(this);
        findViewById(R.id.button_photo_gallery).setOnClickListener(this);
        findViewById(R.id.button_photo_close).setOnClickListener(this);

        PackageManager packageManager = getPackageManager();
        // On devices without a camera only the gallery and close buttons remain.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            findViewById(R.id.button_photo_camera).setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_photo_gallery:
                openGallery();
                break;
            case R.id.button_photo_camera:
                openCamera();
                break;
            case R.id.button_photo_close:
                // Closing returns an intent without data, which the caller handles the same as no
                // image picked.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }

    }

    private void openCamera() {
        startActivityForResult(IntentsHelper.getCameraIntent(getTempFile()), REQUEST_CODE_PHOTO);
    }

    private void openGallery() {
        startActivityForResult(IntentsHelper.getGalleryIntent(), REQUEST_CODE_IMAGE);
    }

    private static File getTempFile() {
        return FileUtils.createCacheFile(TEMP_PHOTO_NAME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri imageUri = null;
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                // The camera result carries the image in the temp file, not in data, so the Uri is
                // built from that file. A cancelled capture leaves no image.
                if (resultCode == RESULT_OK) {
                    imageUri = Uri.fromFile(getTempFile());
                }
                break;
            case REQUEST_CODE_IMAGE:
                // A cancelled gallery pick may return no intent, and imageUri then stays null.
                if (data != null) {
                    imageUri = data.getData();
                }
                break;
        }
        // A result is sent for any request code, with null data when no image was obtained, and
        // the activity finishes after this one pick.
        Intent result = new Intent();
        result.setData(imageUri);
        setResult(RESULT_OK, result);
        finish();
    }
}
