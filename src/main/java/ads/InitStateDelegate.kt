/*
 * A property delegate that stores an init state in an AtomicInteger starting at NOT_INITIALIZED.
 * It accepts only the first write away from that value; each later write is refused and logged as
 * a warning, so the state cannot change again.
 */
package ads

import app.ads.log.EasyAdsLogger
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class InitStateDelegate : ReadWriteProperty<AdsManager, Int> {

    private val state = AtomicInteger(InitState.NOT_INITIALIZED)

    override fun getValue(thisRef: AdsManager, property: KProperty<*>): Int = state.get()

    override fun setValue(thisRef: AdsManager, property: KProperty<*>, value: Int) {
        // Read before the compare-and-set and used only for log text. For example, setting
        // INIT_FAILED over INITIALIZED logs "Can't set … state=INIT_FAILED, current
        // state=INITIALIZED".
        val oldValue = state.get()
        // The state may only leave NOT_INITIALIZED once
        if (state.compareAndSet(InitState.NOT_INITIALIZED, value)) {
            EasyAdsLogger.logFine(
                "AdsManager ${property.name} changed: ${InitState.format(
                    oldValue
                )}->${InitState.format(value)}"
            )
        } else {
            EasyAdsLogger.logWarning(
                "Can't set ${property.name} state=${InitState.format(
                    value
                )}, current state=${InitState.format(oldValue)}"
            )
        }
    }
}
