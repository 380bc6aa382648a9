package analytics.tracker

import app.logging.TaggedLogger

/**
 * Shared logger for this tracker, using a fixed tag.
 */
object EtsTrackerModule : TaggedLogger(name = "EtsTrackerModule", logTag = "com.sampleco.analytics.ets")
