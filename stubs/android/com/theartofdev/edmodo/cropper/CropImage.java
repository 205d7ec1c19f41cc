// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper), class CropImage.
// Why: no registry here serves that library (the served com.vanniktech fork uses another package).
// Written from the callers (EditProfileActivity) only. It does not crop: CropImageActivity lets the
// user pick an image and hands that image back uncropped through the same result path.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts {@link CropImageActivity} for a result and reads that result back in
 * {@code onActivityResult}: a {@code RESULT_OK} intent carries the image Uri as its data, an
 * error intent carries the exception.
 */
public final class CropImage {

    /** Request code the picked image comes back with. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /** Result code when the image could not be read. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /**
     * CropImageActivity here never reads this extra, so the guidelines option changes nothing; in
     * the library it sets the crop overlay's guide lines.
     */
    static final String EXTRA_GUIDELINES = "com.theartofdev.edmodo.cropper.GUIDELINES";
    static final String EXTRA_ERROR = "com.theartofdev.edmodo.cropper.ERROR";

    private CropImage() {
    }

    /**
     * Starts building the intent for the pick/crop screen.
     */
    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /**
     * Reads the result the crop screen returned; null when there is no result intent.
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        // The Uri is the picked image itself, not a cropped one; the library's result also carries
        // crop details such as the crop rectangle, which this stub lacks.
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    /**
     * Holds the options for the crop screen and starts it.
     */
    public static final class ActivityBuilder {

        private CropImageView.Guidelines mGuidelines;

        ActivityBuilder() {
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            mGuidelines = guidelines;
            return this;
        }

        /**
         * Starts the crop screen; its answer reaches {@code activity.onActivityResult} with
         * {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            if (mGuidelines != null) {
                intent.putExtra(EXTRA_GUIDELINES, mGuidelines);
            }
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * The outcome of the crop screen: the image Uri, or the error that stopped it.
     */
    public static final class ActivityResult {

        private final Uri mUri;
        private final Exception mError;

        ActivityResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }
    }
}
