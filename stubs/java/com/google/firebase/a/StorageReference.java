package com.google.firebase.a;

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

    /** child */
    public StorageReference a(String pathString) {
        return new StorageReference(new File(file, pathString));
    }

    /** putBytes */
    public j a(byte[] bytes) {
        return upload(() -> new ByteArrayInputStream(bytes));
    }

    /** putFile: any Uri that the content resolver opens (file or content). */
    public j a(Uri uri) {
        return upload(() -> StandInApp.application().getContentResolver().openInputStream(uri));
    }

    private j upload(Callable<InputStream> source) {
        j task = new j();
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
        task.finish(new j.a_2(Uri.fromFile(file)), null);
        return task;
    }
}
