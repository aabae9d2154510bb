package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Android-Image-Cropper's CropImage. a() starts a request for CropImageActivity, which
 * lets the user pick an image and returns it uncropped: the result comes back to the caller's
 * onActivityResult with request code 203, as RESULT_OK with the image's Uri or as 204 with the
 * error, and getActivityResult reads it.
 */
public class CropImage {

    static final int REQUEST_CODE = 203;
    static final int ERROR_RESULT_CODE = 204;
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    /** activity(): a new crop request. */
    public static ActivityBuilder a() {
        return new ActivityBuilder();
    }

    /** The result in the data of onActivityResult; null when the user cancelled without data. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static class ActivityBuilder {

        /** Guidelines of the crop frame; the stand-in shows no frame. */
        public ActivityBuilder a(CropImageView.c_2 guidelines) {
            return this;
        }

        /** Aspect ratio of the crop; the stand-in returns the image uncropped. */
        public ActivityBuilder a(int aspectRatioX, int aspectRatioY) {
            return this;
        }

        /** Starts the picker for the activity's onActivityResult. */
        public void a(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class), REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** getUri: the picked image. */
        public Uri b() {
            return uri;
        }

        /** getError: why no image came back, for result code 204. */
        public Exception c() {
            return error;
        }
    }
}
