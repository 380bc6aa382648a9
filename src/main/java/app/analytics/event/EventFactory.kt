package app.analytics.event

/**
 * Starts a builder for an event called [name]; build() gives the event to send.
 */
fun Event(name: String): Event.EventBuilder = Event.EventBuilder(name)

/**
 * Sends [event] to the shared analytics manager.
 */
fun send(event: Event) = event.send()

/**
 * Builds the event called [name]; [block] puts its params on the builder first.
 */
fun Event.Companion.build(name: String, block: Event.EventBuilder.() -> Unit = {}): Event =
    Event.EventBuilder(name).apply(block).build()
