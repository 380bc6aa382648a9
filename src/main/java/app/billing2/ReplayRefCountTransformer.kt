/*
 * Shares one upstream subscription among subscribers and replays the last two signals, terminal
 * events included, to anyone who joins late.
 */
package app.billing2

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

class ReplayRefCountTransformer<T> : FlowableTransformer<T, T> {
   override fun apply(upstream: Flowable<T>): Publisher<T> {
      return upstream.materialize().replay(2).refCount().dematerialize<T>()
   }
}
