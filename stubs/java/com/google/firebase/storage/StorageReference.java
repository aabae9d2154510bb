package com.google.firebase.storage;

import android.net.Uri;

import com.google.firebase.StandInApp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * Stand-in for Firebase Storage's StorageReference: a file in the stand-in bucket (see
 * FirebaseStorage). An upload writes the bytes there, and its download URL is the file:// URL of
 * that file, which Picasso loads.
 */
public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(new File(file, pathString));
    }

    public UploadTask putBytes(byte[] bytes) {
        return upload(() -> new ByteArrayInputStream(bytes));
    }

    /** Any Uri that the content resolver opens (file or content). */
    public UploadTask putFile(Uri uri) {
        return upload(() -> StandInApp.application().getContentResolver().openInputStream(uri));
    }

    private UploadTask upload(Callable<InputStream> source) {
        UploadTask task = new UploadTask();
        file.getParentFile().mkdirs();
        try (InputStream in = source.call(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            task.finish(null, e);
            return task;
        }
        task.finish(new UploadTask.TaskSnapshot(Uri.fromFile(file)), null);
        return task;
    }
}
