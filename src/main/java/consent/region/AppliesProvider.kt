/*
 * Exposes the stored consent region, its source and the GDPR vendor list version, with refresh,
 * manual override and change streams.
 */
package consent.region

import io.reactivex.Observable
import io.reactivex.Single

interface AppliesProvider {

    val regionSource: RegionSource

    val gdprVendorListVersion: Int

    val region: Region2

    fun refreshRegion(): Single<Region2>

    fun setRegion(region: Region2)

    fun observeGdprVendorListVersion(): Observable<Int>

    fun observeRegion(): Observable<Region2>

}
