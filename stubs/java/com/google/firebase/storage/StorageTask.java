/*
 * Forwards the Task calls it overrides to one TaskCompletionSource's task, whose outcome finish
 * sets through StandInApp.complete; continueWithTask instead hangs a ContinuationListener on
 * completion and returns a second source's task.
 */
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.StandInApp;

import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase Storage's StorageTask: a Task of play-services-tasks whose outcome the
 * stand-in sets once, on the main thread, where its listeners then run. continueWithTask goes
 * through ContinuationListener.
 */
public abstract class StorageTask<TResult> extends Task<TResult> {

    private final TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
    private final Task<TResult> task = source.getTask();

    void finish(TResult result, Exception failure) {
        StandInApp.complete(source, result, failure);
    }

    /**
     * Overloads not overridden here, such as those taking an Executor, keep Task's defaults, which
     * throw UnsupportedOperationException, while Firebase's StorageTask implements them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <R> Task<R> continueWithTask(Continuation<TResult, Task<R>> continuation) {
        TaskCompletionSource<R> next = new TaskCompletionSource<>();
        addOnCompleteListener(new ContinuationListener(this, continuation, next));
        return next.getTask();
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return task.addOnCompleteListener(listener);
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        return task.isCanceled();
    }

    @Override
    public TResult getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> TResult getResult(Class<X> type) throws X {
        return task.getResult(type);
    }

    @Override
    public Exception getException() {
        return task.getException();
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return task.addOnSuccessListener(listener);
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        return task.addOnSuccessListener(executor, listener);
    }

    @Override
    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        return task.addOnSuccessListener(activity, listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return task.addOnFailureListener(listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return task.addOnFailureListener(executor, listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return task.addOnFailureListener(activity, listener);
    }
}
