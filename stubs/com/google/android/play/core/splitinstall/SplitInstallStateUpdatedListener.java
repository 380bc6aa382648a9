// Stand-in for Play Core's SplitInstallStateUpdatedListener (not served by Maven Central).
package com.google.android.play.core.splitinstall;

public interface SplitInstallStateUpdatedListener {
    void onStateUpdate(SplitInstallSessionState state);
}
