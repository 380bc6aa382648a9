// Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks), as the
// Firebase stand-ins hand it out: the result of a request that is already finished, so listeners
// are called as they are added.
package com.google.android.gms.tasks;

public final class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> success(T result) { return new Task<>(result, null); }

    public static <T> Task<T> failure(Exception exception) { return new Task<>(null, exception); }

    public boolean isSuccessful() { return exception == null; }

    public T getResult() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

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
