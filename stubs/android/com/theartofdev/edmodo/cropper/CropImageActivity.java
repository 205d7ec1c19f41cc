// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper): the screen
// CropImage.ActivityBuilder.start() opens. Why: no registry here serves that library. It does not
// crop: it asks the system picker for an image and returns that image uncropped.
// Needs a manifest entry: <activity android:name="com.theartofdev.edmodo.cropper.CropImageActivity"/>
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the system image picker and hands the picked image back to the caller. A file Uri is
 * returned as picked; any other Uri (a content Uri from the picker) is copied unchanged into a file
 * in the cache folder and that file's Uri is returned, because callers read the result as a file
 * path, as they would read a cropper's output file.
 */
public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity";
    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                finishWithError(e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        Uri picked = data != null ? data.getData() : null;
        if (resultCode != RESULT_OK || picked == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            // A picked file Uri is handed back as it is, so the caller gets the source file
            // itself, while the library always returns a new output file that it wrote.
            Uri result = "file".equals(picked.getScheme()) ? picked : copyToCache(picked);
            setResult(RESULT_OK, new Intent().setData(result));
            finish();
        } catch (IOException e) {
            finishWithError(e);
        }
    }

    private Uri copyToCache(Uri source) throws IOException {
        String extension = null;
        try {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(source));
        } catch (RuntimeException e) {
            // A Uri whose provider cannot tell its type (some throw) is kept as a .jpg file.
            Log.w(TAG, "no type for " + source, e);
        }
        if (extension == null) {
            extension = "jpg";
        }
        // The copy keeps the picked bytes and format unchanged, while the library re-encodes the
        // cropped bitmap, as JPEG by default.
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + "." + extension);
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("Cannot open " + source);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        }
        return Uri.fromFile(out);
    }

    private void finishWithError(Exception error) {
        Log.e(TAG, "image not picked", error);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, error));
        finish();
    }
}
