// Stand-in for the Zendesk Support SDK's Support entry point (not served by Maven Central): hands out the
// providers once it is initialised with an initialised Zendesk.
package zendesk.support;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private Providers providers;

    public void init(Zendesk zendesk) {
        if (zendesk.isInitialized()) providers = new Providers();
    }

    /** Null until init. */
    public Providers provider() {
        return providers;
    }

    public static class Providers {
        private final RequestProvider requestProvider = new RequestProvider();

        public RequestProvider requestProvider() {
            return requestProvider;
        }
    }
}
