/*
 * EventSink adds nothing to AnalyticsLogger; AnalyticsSender implements it.
 */
package app.analytics3

interface EventSink : AnalyticsLogger
