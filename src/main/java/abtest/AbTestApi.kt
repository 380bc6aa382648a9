package abtest

import app.network.ParamsProvider
import io.reactivex.Observable

/**
 * Groups can be observed as streams or read at once by test name.
 */
interface AbTestApi {

    /**
     * Map keys are test names and values are groups, as in getGroups.
     */
    fun observeAllAbTests(): Observable<Map<String, String>>

    /**
     * Observes a group for test identified by name
     *
     * @param
     * testName identifies test
     * @return
     * Emits only distinct values
     */
    fun observeGroup(testName: String): Observable<String>

    /**
     * Observe ab test change event
     */
    fun observeChanges(): Observable<Unit>

    /**
     * Apply group for specified test, unless the test already has one
     */
    fun applyGroup(testName: String, groupName: String): Unit

    /**
     * @return
     * map, where the key is ab test name, and value is ab test group
     */
    fun getGroups(): Observable<Map<String, String>>

    /**
     * @return
     * params provider based on the current ab groups
     */
    fun getStorage(): ParamsProvider

    /**
     * @return
     * test group by test identifier
     */
    fun getGroup(testName: String): String?
}
