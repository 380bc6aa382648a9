package analytics.tracker

import app.logging.TaggedLogger

/**
 * Singleton tagged logger with a fixed tag and namespace for this analytics tracker.
 */
object EtsTrackerModule : TaggedLogger(tag = "EtsTrackerModule", loggerNamespace = "com.sampleco.analytics.ets")
