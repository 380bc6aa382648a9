// Stand-in for Play Core's Task (not served by Maven Central): the result of a finished request.
// Every stand-in request finishes at once, so listeners are called as they are added.
package com.google.android.play.core.tasks;

public final class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> success(T result) { return new Task<>(result, null); }

    public static <T> Task<T> failure(Exception exception) { return new Task<>(null, exception); }

    public Exception getException() { return exception; }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
