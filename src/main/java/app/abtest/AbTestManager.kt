/*
 * Contract for a manager that registers A/B tests with a Context and later runs their check step.
 */
package app.abtest

import android.content.Context

interface AbTestManager {
    fun initialize(context: Context, tests: List<AbTest<*>>)
    fun checkAll()
}
