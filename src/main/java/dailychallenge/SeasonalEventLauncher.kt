package dailychallenge

import android.content.Context
import app.config2.SeasonalEvent
import app.ui.navigator

/**
 * Opens the season screen of [event] (the map, or the postcard pager for postcard seasons), as
 * the home banner's card and Play button do. Events of another type open nothing.
 */
fun launchSeasonalEvent(context: Context, event: SeasonalEvent): Boolean =
    context.navigator.showSeason(context, false, event.id)
