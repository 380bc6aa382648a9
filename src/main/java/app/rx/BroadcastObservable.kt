/*
 * Turns broadcasts that match a filter into an Observable of Intents: subscribing registers a
 * receiver tied to the subscribing thread's looper, and disposing unregisters it.
 */
package app.rx

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class BroadcastObservable(
    private val context: Context,
    private val intentFilter: IntentFilter
) : ObservableOnSubscribe<Intent> {

    override fun subscribe(emitter: ObservableEmitter<Intent>) {

        val receiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Null intents are dropped.
                intent?.let { emitter.onNext(it) }
            }
        }
        // On the main looper the plain registration already delivers there. Other looper threads
        // pass a Handler so onReceive runs on them. A thread with no looper gets an error and
        // registers nothing.
        when (val looper = Looper.myLooper()) {
            null -> emitter.onError(Exception("Check your thread looper"))
            Looper.getMainLooper() -> {
                context.registerReceiver(receiver, intentFilter)
                emitter.setCancellable { context.unregisterReceiver(receiver) }
            }
            else -> {
                context.registerReceiver(receiver, intentFilter, null, Handler(looper))
                emitter.setCancellable { context.unregisterReceiver(receiver) }
            }
        }
    }
}
