// Stand-in for the Smaato SDK (com.smaato.sdk.banner.widget.BannerError): the callers use it as a type only.
package com.smaato.sdk.banner.widget;

public enum BannerError {}
