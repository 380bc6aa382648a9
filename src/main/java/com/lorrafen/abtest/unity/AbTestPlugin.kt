/*
 * Bridges an A/B test manager to static JVM calls: one method forwards each emitted map of test
 * assignments as an EABTestUpdated UnityMessage, and the others pass single lookups and group
 * changes to the same manager, which is fetched once when the object loads.
 */
package com.lorrafen.abtest.unity

import abtest.AbTestApi
import abtest.AbTestManager
import abtest2.AbTestModule
import io.reactivex.rxkotlin.subscribeBy
import unity.zendesk.UnityMessage
import unity.zendesk.BackgroundExecutor

object AbTestPlugin {

    private val abTestManager: AbTestApi = AbTestManager.getInstance()

    @JvmStatic
    @SuppressWarnings("unused")
    fun AbTestInit() {
        // Each call adds a subscription whose handle is dropped, so repeated calls send every
        // update repeatedly; an error ends the stream.
        abTestManager.observeAllAbTests()
            .subscribeOn(BackgroundExecutor.getExecutor())
            .observeOn(BackgroundExecutor.getExecutor())
            .subscribeBy(
                onError = { error ->
                    AbTestModule.error(error, "Error received in stream EABTestUpdated")
                },
                onNext = { abTests ->
                    val unityMessage = UnityMessage("EABTestUpdated")
                    abTests.entries.forEach {
                        unityMessage.addParam(it.key, it.value)
                    }
                    unityMessage.send()
                }
            )
    }

    @JvmStatic
    @SuppressWarnings("unused")
    fun GetAbTestGroup(testName: String): String? =
        abTestManager.getGroup(testName)

    @JvmStatic
    @SuppressWarnings("unused")
    fun ApplyAbGroup(testName: String, groupName: String) =
        abTestManager.applyGroup(testName, groupName)
}
