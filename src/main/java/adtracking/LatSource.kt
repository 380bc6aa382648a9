package adtracking

import io.reactivex.Observable

/**
 * Reports the limit-ad-tracking flag and emits each change of it.
 */
interface LatSource {
    /**
     * Property for determining if isLat is enabled or disabled.
     */
    fun isLatEnabled(): Boolean

    /**
     * [Observable] for getting isLat event changes.
     */
    fun observeLat(): Observable<Boolean>
}
