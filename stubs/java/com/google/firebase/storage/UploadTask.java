package com.google.firebase.storage;

import android.net.Uri;

/** Stand-in for Firebase Storage's UploadTask; see StorageReference. */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    /** Stand-in for UploadTask.TaskSnapshot: what a finished upload hands its listeners. */
    public static class TaskSnapshot {

        private final Uri downloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
