package app.analytics.event

/**
 * Basic implementation of [EventInfo].
 */
internal data class EventInfoImpl(override val services: Set<String>,
                                  override val adjustToken: String?,
                                  override val isGdprEvent: Boolean,
                                  override val isImmediate: Boolean) : EventInfo
