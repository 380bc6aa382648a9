/*
 * Reports the device battery state in two ways: a snapshot read on each access, and a stream of
 * charging changes. At construction the subject is seeded from a snapshot's plugged flag. Power
 * connect and disconnect broadcasts then map to true or false, are logged, and are pushed into it.
 * As a BehaviorSubject, it gives each new chargingState subscriber the latest value first.
 */
package app.battery

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.meltezo.EasyBatteryApp
import app.rx.BroadcastObservable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

internal class AndroidBatteryProvider(private val context: Context) : BatteryProvider {
    /**
     * Must stay above the init block, because Kotlin runs initializers in textual order and the
     * broadcast handler writes to this subject.
     */
    private val chargingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(batteryInfo.isCharging)

    companion object {
        private fun isPowerEvent(intent: Intent): Boolean =
            intent.action == Intent.ACTION_POWER_CONNECTED || intent.action == Intent.ACTION_POWER_DISCONNECTED

        private fun isConnectedEvent(intent: Intent): Boolean = intent.action == Intent.ACTION_POWER_CONNECTED

        private fun onChargingChanged(provider: AndroidBatteryProvider, charging: Boolean) {
            EasyBatteryApp.instance.logInfo("Battery isCharging: $charging")
            provider.chargingSubject.onNext(charging)
        }
    }

    init {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
        }

        Observable.create(BroadcastObservable(context, intentFilter)::subscribe)
            .filter(::isPowerEvent)
            .map(::isConnectedEvent)
            .doOnNext { onChargingChanged(this, it) }
            .subscribe()
    }

    override val batteryInfo: BatteryInfo
        get() {
            // A null receiver only fetches the current sticky battery intent, or null, without
            // registering. Every field then falls back to 0 or to unknown health.
            val status = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            // The temperature extra is in tenths of a degree Celsius, so 312 becomes 31.2f. Any
            // nonzero plugged value counts as charging.
            return BatteryInfoSnapshot(
                level = status?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0,
                temperature = (status?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10f,
                health = status?.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    ?: BatteryManager.BATTERY_HEALTH_UNKNOWN,
                isCharging = (status?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
            )
        }

    override val chargingState: Observable<Boolean>
        get() = chargingSubject
}
