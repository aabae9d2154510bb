package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for Android-Image-Cropper's CropImageView, as far as the app names it: the guidelines
 * choice of a crop request. The stand-in shows no crop frame, so no guidelines are drawn.
 */
public class CropImageView {

    /** Guidelines over the crop frame. */
    public enum Guidelines { ON, OFF }
}
