/*
 * Exposes an adapter's waterfall details, which may be null.
 */
package adapter

import waterfall.WaterfallInfo

interface AdapterProvider {

    val waterfallInfo: WaterfallInfo?
}
