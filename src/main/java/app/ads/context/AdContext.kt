package app.ads.context

import activity.lifecycle.ActivityProvider
import android.content.Context
import app.consent.ConsentFacade

/**
 * Container for ad flow dependencies
 */
internal class AdContext(
    val context: Context,
    val activityTracker: ActivityProvider,
    val consent: ConsentFacade
)
