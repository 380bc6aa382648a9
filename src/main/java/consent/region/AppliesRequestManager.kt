package consent.region

import io.reactivex.Single

/**
 * Fetches region and vendor-list version from the backend.
 */
internal interface AppliesRequestManager {

    fun fetchAppliesData(): Single<AppliesData>

}
