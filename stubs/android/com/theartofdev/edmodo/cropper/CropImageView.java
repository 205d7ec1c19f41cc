// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper), class CropImageView.
// Why: no registry here serves that library (the served com.vanniktech fork uses another package).
// Written from the callers (EditProfileActivity) only: they use just the Guidelines option.
package com.theartofdev.edmodo.cropper;

/**
 * Holds the crop-screen options the callers pass to {@link CropImage.ActivityBuilder}.
 */
public final class CropImageView {

    private CropImageView() {
    }

    /**
     * Whether the crop screen shows guide lines.
     */
    public enum Guidelines {
        /**
         * Only ON exists here; the library also defines OFF and ON_TOUCH.
         */
        ON
    }
}
