/*
 * Holds the registered A/B tests, feeds them remote groups, and decides which of them to check.
 * initialize enables every test, records whether this is a first launch, and subscribes to the
 * experiment manager's group stream. Each emission is pushed to every test. checkAll runs after
 * that and skips settings-gated tests except on the first launch.
 */
package app.abtest

import android.content.Context
import abtest.AbTestManager as ExperimentManager
import ads2.SessionStorage
import app.analytics3.Logger2 as Logger

class DefaultAbTestManager : AbTestManager {
    private val tests = ArrayList<AbTest<*>>()
    private var firstLaunch = true

    override fun initialize(context: Context, tests: List<AbTest<*>>) {
        this.tests.addAll(tests)
        this.tests.forEach { it.enable(context) }
        // A session count of 0 or 1 counts as first launch; for example, a count of 2 sets
        // firstLaunch to false.
        firstLaunch = SessionStorage.readSessionCount(context) <= 1

        // Each emitted map goes to every test, and each test picks out its own name.
        ExperimentManager.getInstance().observeAllAbTests()
            .doOnNext { groups ->
                this.tests.forEach { it.updateFromRemote(groups) }
                Logger.info("AbTest: groups updated $groups")
            }
            .subscribe()
    }

    override fun checkAll() {
        if (firstLaunch) {
            tests.forEach { it.check() }
        }
        else {
            // On later launches, SettingsAbTest instances are never checked, so they never apply
            // their default group again.
            tests.filter { it !is SettingsAbTest<*> }.forEach { it.check() }
        }
    }
}
