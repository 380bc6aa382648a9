/*
 * Turns MediaStore image changes into an Rx stream of image URIs. Each subscription registers its
 * own ContentObserver on the external images URI, with callbacks run on one shared background
 * handler thread, and cancelling the emitter unregisters it.
 */
package screenshot

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Screenshot source that watches screenshots via [MediaStore]
 */
internal class MediaStoreScreenshotSource(private val contentResolver: ContentResolver) :
    ObservableOnSubscribe<Uri> {

    @Suppress("UsePropertyAccessSyntax")
    private val uriString = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()

    // Observer callbacks are delivered on a dedicated background thread
    private val observerHandler = Handler(HandlerThread("AdScreenshotObserver").apply { start() }.looper)

    override fun subscribe(emitter: ObservableEmitter<Uri>) {
        val screenshotObserver = object : ContentObserver(observerHandler) {

            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                // Only URIs whose text contains the external images URI pass, and their query part
                // is cleared so emitted URIs carry no query parameters.
                if (uri != null && uri.toString().contains(uriString)) {
                    uri.buildUpon().clearQuery().build().let {
                        emitter.onNext(it)
                    }
                }
            }
        }

        // Passing true also reports changes to descendant URIs such as single images.
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            screenshotObserver
        )

        emitter.setCancellable { contentResolver.unregisterContentObserver(screenshotObserver) }
    }
}
