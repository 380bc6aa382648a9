// Stand-in for the Fyber Marketplace (Inneractive) SDK (com.fyber.inneractive.sdk.external.InneractiveAdSpot): a request is
// answered on the main looper by its unit controller, which then holds a plain stand-in ad. The
// listener's callbacks keep the project's own names. No network.
package com.fyber.inneractive.sdk.external;

import adstandin.PlainAd;

public final class InneractiveAdSpot {
    public interface RequestListener {
        void onMiterixSuccessfulAdRequest(InneractiveAdSpot spot);

        void onMiterixFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController unitController;
    private InneractiveUnitController selectedUnitController;
    private RequestListener requestListener;
    private boolean destroyed;

    InneractiveAdSpot() {}

    public void addUnitController(InneractiveUnitController controller) {
        unitController = controller;
        controller.spot = this;
    }

    public void setRequestListener(RequestListener listener) { requestListener = listener; }

    public void requestAd(InneractiveAdRequest request) {
        PlainAd.post(() -> {
            if (destroyed || requestListener == null) return;
            if (unitController == null) {
                requestListener.onMiterixFailedAdRequest(this, InneractiveErrorCode.NO_UNIT_CONTROLLER);
                return;
            }
            selectedUnitController = unitController;
            selectedUnitController.ready = true;
            requestListener.onMiterixSuccessfulAdRequest(this);
        });
    }

    /** Null until a request has succeeded. */
    public InneractiveUnitController getSelectedUnitController() { return selectedUnitController; }

    public void destroy() {
        destroyed = true;
        requestListener = null;
        if (unitController != null) unitController.destroy();
    }
}
