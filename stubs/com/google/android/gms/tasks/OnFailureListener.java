// Stand-in for Google Play services' OnFailureListener (play-services-tasks), used by the Firebase stand-ins.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
