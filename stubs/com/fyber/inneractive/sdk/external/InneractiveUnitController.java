// Stand-in for the Fyber Marketplace (Inneractive) SDK (com.fyber.inneractive.sdk.external.InneractiveUnitController): what the
// fullscreen and banner controllers share.
package com.fyber.inneractive.sdk.external;

public abstract class InneractiveUnitController {
    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) { super(message); }
    }

    InneractiveAdSpot spot;
    boolean ready;

    public void destroy() { ready = false; }
}
