// Stand-in for Play Core's SplitInstallManager (not served by Maven Central). Modules are installed by the
// Play Store, which is not here: no module is installed, there are no sessions, and every install
// request fails with API_NOT_AVAILABLE.
package com.google.android.play.core.splitinstall;

import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SplitInstallManager {
    private final List<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();

    SplitInstallManager() {
    }

    public void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public Set<String> getInstalledModules() {
        return new HashSet<>();
    }

    public Task<List<SplitInstallSessionState>> getSessionStates() {
        return Task.success(new ArrayList<>());
    }

    public Task<Integer> startInstall(SplitInstallRequest request) {
        return Task.failure(new SplitInstallException(SplitInstallErrorCode.API_NOT_AVAILABLE));
    }
}
