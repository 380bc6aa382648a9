/*
 * Reports readiness as the isEnabled value of the current adInstance, read on each access.
 */
package app.adapter

abstract class AdProviderBase<AdapterT : Bidder<*, *>>(
    val adapterFactory: AdapterSource<AdapterT>
) : AdProvider {

    override val isReady: Boolean
        get() {
            return adInstance.isEnabled
        }
}
