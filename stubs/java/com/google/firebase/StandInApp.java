package com.google.firebase;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;

/**
 * Helper of the Firebase stand-ins (database, storage, auth, messaging, instance id); it has no
 * counterpart in Firebase. It finds the running application without a caller's help, keeps the
 * stand-ins' data as JSON files in the application's files folder (so that they last like
 * Firebase's local cache, and a fresh files folder starts empty), and posts their callbacks to the
 * main thread as Firebase does.
 */
public final class StandInApp {

    private static final Gson GSON = new Gson();

    private StandInApp() {
    }

    public static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }

    /** A file or folder in the running application's files folder. */
    public static File file(String name) {
        return new File(application().getFilesDir(), name);
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Completes a task on the main thread, with the failure if there is one, else the result. */
    public static <T> void complete(TaskCompletionSource<T> source, T result, Exception failure) {
        post(() -> {
            if (failure == null) {
                source.setResult(result);
            } else {
                source.setException(failure);
            }
        });
    }

    /** The value saved under this name, or null when none was saved. */
    public static <T> T load(String name, Type type) {
        File file = file(name);
        if (!file.exists()) {
            return null;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return GSON.fromJson(in, type);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public static void save(String name, Object value) {
        File file = file(name);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            GSON.toJson(value, out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
