// Stand-in for Play Core's SplitInstallRequest (not served by Maven Central): the modules to install.
package com.google.android.play.core.splitinstall;

import java.util.ArrayList;
import java.util.List;

public class SplitInstallRequest {
    /**
     * No getter here, unlike Play Core's getModuleNames, so nothing reads these.
     */
    private final List<String> moduleNames;

    private SplitInstallRequest(List<String> moduleNames) {
        this.moduleNames = moduleNames;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final List<String> moduleNames = new ArrayList<>();

        public Builder addModule(String moduleName) { moduleNames.add(moduleName); return this; }

        public SplitInstallRequest build() { return new SplitInstallRequest(new ArrayList<>(moduleNames)); }
    }
}
