package com.google.firebase.a;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

/** Stand-in for Firebase Storage's UploadTask (the app calls it `j`); see StorageReference. */
public class j extends i<j.a_2> {

    /** addOnSuccessListener */
    public j b(OnSuccessListener<? super a_2> listener) {
        addOnSuccessListener(listener);
        return this;
    }

    /** Stand-in for UploadTask.TaskSnapshot: what a finished upload hands its listeners. */
    public static class a_2 {

        private final Uri downloadUrl;

        a_2(Uri downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        /** getDownloadUrl */
        public Uri c() {
            return downloadUrl;
        }
    }
}
