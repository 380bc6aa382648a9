package app.billing2

import ss.h_2
import ss.l
import vx.a_2

/**
 * Keeps the element type unchanged. BillingClientFactory.create applies it to the client stream.
 */
class ReplayRefCountTransformer<T> : l<T, T> {
   override fun a(upstream: h_2<T>): a_2<T> {
      return upstream.S().P(2).Q().h0()
   }
}
