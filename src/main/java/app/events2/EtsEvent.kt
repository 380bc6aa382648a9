/*
 * Event record handed to EventStore.insert; isImmediate marks the events that sendImmediate
 * accepts.
 */
package app.events2

import android.os.Bundle

data class EtsEvent(
   val name: String,
   val params: Bundle,
   val timestamp: Long,
   val isImmediate: Boolean
)
