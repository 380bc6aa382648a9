/*
 * Derives the vendor-list and ads-partner consent details from the overall consent status whenever
 * either list changes, and writes them back through the consent manager. The init block wires
 * three subscriptions on the given scheduler. If the status is unknown at construction, it waits
 * for the first change that leaves consent accepted without vendor-list state, loads the list and
 * records full acceptance. Each locale change reloads the vendor list and passes distinct
 * successful loads to onVendorListChanged, and the partner-list update passes the bool partners to
 * onAdsPartnerListChanged. Every write keeps the current status; only the detail states change.
 */
package consent.gdpr

import app.ads.partners.AdsBoolPartnerData
import app.ads.partners.AdsPartnerListStateUpdater
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import consent3.ConsentModule
import app.rx.EmptyOptional
import app.rx.Optional
import app.rx.Some
import app.rx.filterSome
import app.rx.orNull
import util.allTrue
import app.consent.model.VendorListData
import app.consent.model.VendorListStateResolver
import app.consent.model.allVendorIds

class ConsentMigrator(
    private val gdprManager: ConsentManager,
    private val vendorListStateInfoHelper: VendorListStateResolver,
    private val adsPartnerListStateInfoHelper: AdsPartnerListStateUpdater,
    scheduler: Scheduler = Schedulers.computation()
) {

    init {
        // Only set up when the status is unknown at construction; firstElement makes it react
        // once.
        if (gdprManager.state == ConsentStatus2.UNKNOWN) {
            gdprManager.observeChanges()
                // when gdpr accepted without vendor list we need immediately react on vendor list change
                .filter { isAcceptedWithoutVendorList() }
                .firstElement()
                .flatMapSingle { loadVendorListOnAccept() }
                .doOnSuccess { onGdprAccepted(it) }
                .subscribeOn(scheduler)
                .subscribe()
        }

        // reloads the vendor list on every provider update and reacts on distinct loaded lists
        gdprManager.vendorListProvider
            .localeChanges
            .flatMapSingle {
                // A failed load becomes EmptyOptional and is filtered out, so one error does not
                // end the locale stream; distinctUntilChanged then skips reloads that return the
                // same list.
                gdprManager.vendorListProvider
                    .load()
                    .map<Optional<VendorListData>> { Some(it) }
                    .onErrorReturn { EmptyOptional }
            }
            .filterSome()
            .distinctUntilChanged()
            .doOnNext { onVendorListChanged(it.value) }
            .subscribeOn(scheduler)
            .subscribe()

        // Reads the bool partners fresh from the provider when the update arrives, not from the
        // update value.
        gdprManager.adsPartnerListProvider
            .observeUpdates()
            .map { gdprManager.adsPartnerListProvider.getBoolPartners() }
            .doOnSuccess { onAdsPartnerListChanged(it) }
            .subscribeOn(scheduler)
            .subscribe()
    }

    private fun isAcceptedWithoutVendorList(): Boolean {
        return gdprManager.state == ConsentStatus2.ACCEPTED &&
                gdprManager.vendorListStateInfo == null
    }

    /**
     * A load error yields EmptyOptional, so onGdprAccepted still runs and records acceptance
     * without vendor-list data.
     */
    private fun loadVendorListOnAccept(): Single<Optional<VendorListData>> {
        return gdprManager.vendorListProvider
            .load()
            .map<Optional<VendorListData>> { Some(it) }
            .onErrorReturn { EmptyOptional }
    }

    /**
     * With no partner state yet, ACCEPTED accepts and REJECTED denies every partner, while UNKNOWN
     * and PARTIAL write nothing. With partner state and vendor-list state both present, the state
     * is rebuilt from both. Any other case writes nothing.
     */
    fun onAdsPartnerListChanged(adsPartnerListData: List<AdsBoolPartnerData>) {
        val consentStateInfo = gdprManager.state
        val currentVendorListStateInfo = gdprManager.vendorListStateInfo
        val currentAdsPartnerListStateInfo = gdprManager.adsPartnerStateInfo
        ConsentModule.instance.info("[ConsentMigrate] AdsPartnerList change detected, state=$consentStateInfo, has vendorListStateInfo=${currentVendorListStateInfo != null}, has adsPartnerListStateInfo=${currentAdsPartnerListStateInfo != null}")

        when {
            currentAdsPartnerListStateInfo == null -> when (consentStateInfo) {
                ConsentStatus2.ACCEPTED -> adsPartnerListStateInfoHelper.acceptAll(adsPartnerListData)
                ConsentStatus2.REJECTED -> adsPartnerListStateInfoHelper.denyAll(adsPartnerListData)
                ConsentStatus2.UNKNOWN,
                ConsentStatus2.PARTIAL,
                -> null
            }
            currentVendorListStateInfo != null -> {
                // True only when allTrue holds for the purposes looked up by every id in
                // allVendorIds; false when there are no purposes.
                val isAccepted =
                    gdprManager.vendorListStateInfo?.purposes
                        ?.let { purposes -> allVendorIds.map { vendorId -> purposes[vendorId] }.allTrue() }
                        ?: false
                adsPartnerListStateInfoHelper.createUpdatedState(
                    state = consentStateInfo,
                    oldVendorListStateInfo = currentVendorListStateInfo,
                    oldAdsPartnerListStateInfo = currentAdsPartnerListStateInfo,
                    allPurposesSelected = isAccepted == true,
                    newBoolPartnerList = adsPartnerListData
                )
            }
            else -> null
        }?.let {
            // Only the partner state is replaced; the status passed back is the one read at the
            // start.
            gdprManager.set(
                state = consentStateInfo,
                adsPartnerListStateInfo = it
            )
        }
    }

    /**
     * Vendor-list state is accepted only if the list was loaded, but partner state is always
     * accepted for the partners known now.
     */
    internal fun onGdprAccepted(vendorListData: Optional<VendorListData>) {
        ConsentModule.instance.info("[ConsentMigrate] gdpr accepted detected with has vendorListData=${vendorListData is Some}")
        gdprManager.set(
            state = ConsentStatus2.ACCEPTED,
            vendorListData = vendorListData.orNull,
            vendorListStateInfo = vendorListData.orNull?.let { vendorListStateInfoHelper.acceptAll(it) },
            adsPartnerListStateInfo = adsPartnerListStateInfoHelper.acceptAll(gdprManager.adsPartnerListProvider.getBoolPartners())
        )
    }

    /**
     * Existing vendor-list state is updated against the new list; without it, ACCEPTED accepts
     * all, REJECTED rejects all, and PARTIAL or UNKNOWN write nothing.
     */
    fun onVendorListChanged(vendorListData: VendorListData) {
        val consentStateInfo = gdprManager.state
        val currentVendorListStateInfo = gdprManager.vendorListStateInfo
        ConsentModule.instance.info("[ConsentMigrate] VendorList change detected, state=$consentStateInfo, has vendorListStateInfo=${currentVendorListStateInfo != null}")
        when {
            currentVendorListStateInfo != null -> vendorListStateInfoHelper.update(
                state = consentStateInfo,
                oldInfo = currentVendorListStateInfo,
                newVendorListData = vendorListData
            )
            else -> when (consentStateInfo) {
                ConsentStatus2.ACCEPTED -> vendorListStateInfoHelper.acceptAll(vendorListData)
                ConsentStatus2.REJECTED -> vendorListStateInfoHelper.rejectAll(vendorListData)
                ConsentStatus2.PARTIAL, ConsentStatus2.UNKNOWN -> null
            }
        }?.also {
            // The new list data is stored together with its derived state, under the unchanged
            // status.
            gdprManager.set(
                state = consentStateInfo,
                vendorListData = vendorListData,
                vendorListStateInfo = it
            )
        }
    }
}
