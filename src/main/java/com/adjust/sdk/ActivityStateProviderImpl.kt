package com.adjust.sdk

import android.annotation.SuppressLint
import app.logging.TaggedLogger
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

internal class ActivityStateProviderImpl(
    private val adjustInstance: AdjustInstance = Adjust.getDefaultInstance(),
    private val logger: TaggedLogger
) : ActivityStateProvider {

    // Activity state is retrieved from ActivityHandler instance using reflection
    private var activityHandler: ActivityHandler? = null
    /**
     * Empty placeholder state, returned by getState until the handler's real state is found.
     */
    @Volatile
    private var state: ActivityStateProxy = ActivityStateProxy(ActivityState())

    init {
        tryInitActivityHandler()

        // Poll until the ActivityState in ActivityHandler becomes not null
        subscribeForActivityUpdates()
    }

    /**
     * When your app is launched, it takes some arbitrary time for Adjust SDK to initialize activity
     * state in ActivityHandler. In order to learn that state we have to run a sort of delayed getter here
     */
    @SuppressLint("CheckResult")
    private fun subscribeForActivityUpdates() {
        val activityStateOrNull = activityHandler?.activityState
        if (activityStateOrNull != null) {
            state = ActivityStateProxy(activityStateOrNull)
        } else {
            // The first poll runs at once through startWith, then every 500 ms. firstOrError ends
            // the stream after the first non-null state, so polling stops there.
            Observable.interval(500L, TimeUnit.MILLISECONDS)
                .startWith(0L)
                .doOnNext {
                    // Init if not created yet
                    tryInitActivityHandler()
                }
                .filter {
                    activityHandler?.activityState != null
                }
                .map {
                    // The filter above has already ensured that the handler and its activityState
                    // are non-null.
                    ActivityStateProxy(activityHandler!!.activityState)
                }
                .firstOrError()
                .subscribe({
                    state = it
                }, {
                    logger.logSevereThrowable("Unable to get Adjust Activity State", it)
                })
        }
    }

    // Init ActivityHandler instance, but only if it has been created
    private fun tryInitActivityHandler() {
        // Once the handler is found it is kept, so reflection runs only until then.
        if (activityHandler != null) return

        val kClass = adjustInstance::class.java
        // Throws NoSuchFieldException if the class has no such field. During polling this reaches
        // the error callback; from init it escapes the constructor.
        val field = kClass.getDeclaredField("activityHandler")
        field.isAccessible = true
        val activityHandlerField = field.get(adjustInstance)
        // as? gives null while the field is unset, so later calls retry.
        activityHandler = activityHandlerField as? ActivityHandler?
    }

    /**
     * Calls Adjust to refresh timeSpent and sessionLength counters
     */
    private fun updateActivityState() {
        tryInitActivityHandler()

        activityHandler?.let { ah ->
            val kClass = ah::class.java
            val field = kClass.getDeclaredMethod("updateActivityStateI", Long::class.java)
            field.isAccessible = true
            // Invoked by reflection with the current wall-clock time in milliseconds.
            field.invoke(activityHandler, System.currentTimeMillis())
        }
    }

    override fun getState(): ActivityStateProxy {
        // Refreshes the counters before logging and returning. Until polling succeeds, this is
        // still the placeholder state.
        updateActivityState()
        logger.logFine("Adjust activity state updated, time spent: ${state.timeSpentSeconds}")
        // Return initialized activity state (if don't have one at the beginning)
        return state
    }
}
