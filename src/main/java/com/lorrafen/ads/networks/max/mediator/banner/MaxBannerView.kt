/*
 * Banner ad view built on MaxAdView that adds an atomic loading flag, so callers can test and set
 * the loading state across threads without separate locking.
 */
package com.lorrafen.ads.networks.max.mediator.banner

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import com.applovin.mediation.ads.MaxAdView
import java.util.concurrent.atomic.AtomicBoolean

internal class MaxBannerView : MaxAdView {
    constructor(adUnitId: String, activity: Activity) : super(adUnitId, activity)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /** false if not loading, true if loading */
    val loading = AtomicBoolean(false)

}
