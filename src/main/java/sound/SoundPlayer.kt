package sound

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

/**
 * Plays [SoundType]s through a [SoundPool]. A sound is loaded on its first [play] unless it was
 * loaded before with [load]; a sound that is still loading starts once it is ready.
 */
class SoundPlayer(context: Context) {

    private val appContext = context.applicationContext
    private val soundIds = HashMap<SoundType, Int>()
    private val pending = HashSet<Int>()
    private val loaded = HashSet<Int>()

    private val pool: SoundPool = SoundPool.Builder()
        .setMaxStreams(2)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()
        .apply {
            setOnLoadCompleteListener { pool, sampleId, status ->
                if (status == 0) {
                    loaded.add(sampleId)
                    if (pending.remove(sampleId)) {
                        pool.play(sampleId, 1f, 1f, 1, 0, 1f)
                    }
                }
            }
        }

    fun load(type: SoundType): Int =
        soundIds.getOrPut(type) { pool.load(appContext, type.resId, 1) }

    fun play(type: SoundType?) {
        type ?: return
        val id = load(type)
        if (id in loaded) {
            pool.play(id, 1f, 1f, 1, 0, 1f)
        } else {
            pending.add(id)
        }
    }

    fun release() {
        pool.release()
        soundIds.clear()
        pending.clear()
        loaded.clear()
    }
}
