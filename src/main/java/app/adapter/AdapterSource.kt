/*
 * Exposes the set of bidders that an AdProviderBase is built around.
 */
package app.adapter

interface AdapterSource<AdapterT : Bidder<*, *>> {

    val adapters: Set<AdapterT>
}
