/*
 * Builds a season's asset folder: both universal types use fixed folders, and every other type,
 * null included, uses the id, e.g. POSTCARD 7 gives seasons/7.
 */
package app.seasons

import java.util.Locale

fun SeasonType?.buildPath(id: Int): String {
    return StringBuilder()
            .append("seasons/")
            .append(
                    when (this) {
                        SeasonType.UNIVERSAL -> "universal"
                        SeasonType.UNIVERSAL_KILLER -> "universal_killer"
                        else -> String.format(Locale.US, "%d", id)
                    }
            )
            .toString()
}
