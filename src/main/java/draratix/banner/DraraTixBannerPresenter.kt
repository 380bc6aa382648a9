/*
 * Turns banner events, received through a delegated filtered collector, into calls on a nullable
 * banner view, and sends size, visibility, load and parent-view changes back as named events, each
 * awaited inside a coroutine launched on the supplied scope. Coroutine scope, event publishing,
 * lifecycle handling and collecting are all delegated to constructor arguments, so this class
 * holds only the dispatch logic. Once clearView or cleanup sets the view to null, every view call
 * becomes a no-op, while outgoing events can still be sent.
 */
package draratix.banner

import android.view.View
import com.draratix.android.sdk.banner.DraraTixBannerSize
import com.draratix.android.sdk.core.DraraTixErrors
import com.draratix.android.sdk.utility.DraraTixLog
import draratix.banner.BannerEvent.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DraraTixBannerPresenter (
    private var adView: BannerView?,
    private val placementName: String,
    bannerFlow: BannerFlow<BannerEvent>,
    jsEngine: JsEngine,
    private val coroutineScope: CoroutineScope,
    private val eventPublisher: EventPublisher,
    private val lifecycleEventAdapter: LifecycleEventAdapter,
    private val filteredCollector: FilteredCollector<BannerEvent>
) : BannerPresenter,
    CoroutineScope by coroutineScope,
    EventPublisher by eventPublisher,
    LifecycleEventAdapter by lifecycleEventAdapter,
    FilteredCollector<BannerEvent> by filteredCollector,
    FilteredEventListener<BannerEvent> {

    init {
        // Registers during construction, so this presenter is already listening for events under
        // its placement name when the constructor returns.
        addEventListener(this, placementName=getPlacementName())
    }

    /**
     * Every view call uses a safe call on adView, so events that arrive after the view was cleared
     * are dropped rather than failing.
     */
    override fun onEvent(event: BannerEvent) {
        when (event) {
            is NoFill -> {
                adView?.loadAdFailure(DraraTixErrors.NO_FILL)
            }
            is Loaded -> {
                adView?.loadAdSuccess()
            }
            is ClickBrowser -> {
                adView?.onAdClicked()
                adView?.showDraraTixBrowser(placementName,event.url)
            }
            is PlatformBrowser -> {
                adView?.onAdClicked()
                adView?.showPlatformBrowser(event.url)
                // The clear request is sent in its own coroutine, so onEvent returns right after
                // the platform browser opens, without waiting for the reply.
                launch {
                    sendEventAndAwait("clearBrowserRequest")
                }
            }
            is OutsideApp -> {
                adView?.onAdClicked()
                adView?.openOutsideApplication(event.url)
            }
            is SendEvent -> {
                launch {
                    sendEventJob(this@DraraTixBannerPresenter, eventName = event.name, params = event.params)
                }
            }
            is CalendarEvent -> {
                adView?.onAdClicked()
                adView?.createCalendarEvent(event.message)
            }
            is SavePhoto -> {
                adView?.onAdClicked()
                launch {
                    // adView is read again when the coroutine runs, so if cleanup runs first the
                    // photo is not saved.
                    adView?.savePhoto(event.url)
                }
            }
            is Click -> {
                adView?.onAdClicked()
            }
            is BrowserClosed -> {
                adView?.draraTixBrowserClosed()
            }
            is RenderError -> {
                DraraTixLog.e("There was an error displaying the ad: ${event.message}")
                // The failure is reported before the reload, so the view learns of the render
                // error before the web view starts again.
                adView?.loadAdFailure(DraraTixErrors.AD_FAILED_TO_RENDER)
                adView?.reloadWebView()
            }
            // Order matters here: cleanup sets adView to null, so calling it before the two view
            // calls would turn them into no-ops.
            Dispose -> {
                adView?.removePresenter()
                adView?.reloadWebView()
                cleanup()
            }
        }
    }

    /**
     * The argument is ignored; the held view is dropped whichever view is passed.
     */
    override fun clearView(view: ClearableView?) {
        adView = null
    }

    override fun cleanup() {
        filteredCollector.resetCollector()
        // Flushing runs in a coroutine after the collector reset, while the view reference is
        // cleared at once.
        launch { flushEvents() }

        adView = null
    }

    override fun onContainerSizeChanged(width: Float, height: Float) {
        launch {
            val params = mapOf<String, Any?>(
                "width" to width,
                "height" to height
            )
            sendEventAndAwait("containerSizeChange", params)
        }
    }

    override fun onVisibilityChanged(visibility: Int) {
        launch {
            val params = mapOf<String, Any?>(
                "visible" to (visibility == View.VISIBLE)
            )

            sendEventAndAwait("containerVisibleChange", params)
        }
    }

    override fun loadAd(definedSize: DraraTixBannerSize, width: Float, height: Float) {
        launch {
            // For example, width 320 and height 50 give actualSize {width=320.0, height=50.0} next
            // to the map form of the defined size.
            val params = mapOf<String,Any?>(
                "definedSize" to definedSize.toMap(),
                "actualSize" to mapOf(
                    "width" to   width,
                    "height" to height
                )
            )

            sendEventAndAwait("loadAd", params)
        }
    }

    override fun onParentViewChanged(visible: Boolean) {
        launch {
            val params = mapOf("parentView" to visible)
            sendEventAndAwait(event = "onParentViewChangeEvent", params = params)
        }
    }
}
