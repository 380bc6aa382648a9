// Stand-in for the Fyber Marketplace (Inneractive) SDK (com.fyber.inneractive.sdk.external.InneractiveErrorCode).
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode { NO_UNIT_CONTROLLER }
