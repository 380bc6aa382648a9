// Stand-in for Google Play services' OnSuccessListener (play-services-tasks), used by the Firebase stand-ins.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
