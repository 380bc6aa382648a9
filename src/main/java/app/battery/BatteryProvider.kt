/*
 * Source of battery state: an on-demand snapshot plus charging changes.
 */
package app.battery

import io.reactivex.Observable

interface BatteryProvider {
    val batteryInfo: BatteryInfo
    val chargingState: Observable<Boolean>
}
