package consent.region

import ss.Single

/**
 * Fetches region and vendor-list version from the backend.
 */
internal interface AppliesRequestManager {

    fun fetchAppliesData(): Single<AppliesData>

}
