/*
 * Forwards app and session lifecycle events to Unity as AltUnityMessage sends. Initialize
 * subscribes to an app-state counter stream and to a settings stream of sessions, each of which is
 * flat-mapped into its own state stream. Every emission is turned into a state string and sent.
 */
package com.lorrafen.unity;

import android.annotation.SuppressLint;

import reactive.RxMaybe;

import app.services.AppServices;

import session.SessionInfo;

public class LifecycleWrapper {

    @SuppressLint("CheckResult")
    public static void Initialize() {
        // App State notifications
        AppServices.provideCounter().doOnNext(LifecycleWrapper::onAppStateChanged)
                .subscribe();

        // Session notifications
        AppServices.provideSettingsFlow()
                .flatMap(LifecycleWrapper::observeSessionStates)
                .subscribe();
    }

    /**
     * Only a counter of exactly 100 is reported as background; any other value, e.g. 0 or 101, is
     * reported as foreground.
     */
    public static void onAppStateChanged(Integer statusCounter) throws Exception {
        // 100 means the app went to background
        String state = statusCounter == 100 ? "background" : "foreground";
        new AltUnityMessage("Lifecycle_AppStateChanged")
                .put("state", state)
                .send();
    }

    public static void onSessionStateChanged(SessionInfo session, Integer state) throws Exception {
        String stateStr = null;

        // Codes outside 101 to 104 leave stateStr null, so no message is sent; a null state would
        // throw on unboxing in the switch.
        switch (state) {
            case 101:
                stateStr = "started";
                break;
            case 102:
                stateStr = "may_stop";
                break;
            case 103:
                stateStr = "merged";
                break;
            case 104:
                stateStr = "stopped";
                break;
        }

        if (stateStr != null) {
            new AltUnityMessage("Lifecycle_SessionStateChanged")
                    .put("id", session.getId())
                    .put("state", stateStr)
                    .send();
        }
    }

    /**
     * Each emitted state is paired with the session it came from, so the sent message carries that
     * session's id.
     */
    public static RxMaybe observeSessionStates(SessionInfo session) throws Exception {
        return session.getStateObservable()
                .doOnNext(state -> onSessionStateChanged(session, state));
    }
}
