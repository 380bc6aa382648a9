/*
 * A source-retained annotation for int audio-mode constants. label turns each known mode into its
 * name and any other value into an empty string.
 */
package app.prefs

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class AudioMode {

    companion object {
        const val AUDIO_MODE_MUTED = 0
        const val AUDIO_MODE_LEGACY = 1
        const val AUDIO_MODE_FORCED = 2

        fun label(@AudioMode mode: Int): String = when (mode) {
            AUDIO_MODE_MUTED -> "MUTED"
            AUDIO_MODE_LEGACY -> "LEGACY"
            AUDIO_MODE_FORCED -> "FORCED"
            else -> ""
        }
    }
}
