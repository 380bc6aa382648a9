/*
 * Abstracts the single call that loads fresh region and vendor list data, so AppliesProviderImpl
 * stays independent of HTTP.
 */
package consent.region

import io.reactivex.Single

interface AppliesRequestManager {

    fun fetchAppliesData(): Single<AppliesData>

}
