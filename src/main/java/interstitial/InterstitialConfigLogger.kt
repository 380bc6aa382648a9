/*
 * Writes an indented tree of the interstitial setup from a config snapshot to the interstitial
 * analytics log, with the mediator branch and the DalvaVel branch listing each network under it.
 */
package interstitial

import interstitial2.InterstitialAnalyticsModule
import configuration.ConfigLogger
import app.config.snapshot.ConfigSnapshot

internal class InterstitialConfigLogger : ConfigLogger() {
    override fun logConfig(config: ConfigSnapshot) {
        // The leading " \n" starts the tree on its own line. Flags and settings go through
        // convert(), while the mediator's network prints its value. Unity reports its interstitial
        // config and the other networks report their general settings.
        InterstitialAnalyticsModule.log(
                " \n" +
                        "    Interstitial(${config.interstitialConfig.isEnabled.convert()})\n" +
                        "        Mediator(${config.interstitialConfig.mediatorConfig.isEnabled.convert()})\n" +
                        "            -AdNetwork(${config.interstitialConfig.mediatorConfig.adNetwork.value})\n" +
                        "        DalvaVel(${config.interstitialConfig.dalvaVelConfig.isEnabled.convert()})\n" +
                        "            -AdMob(${config.admobConfig.settings.convert()})\n" +
                        "            -BidMachine(${config.bidMachineConfig.settings.convert()})\n" +
                        "            -Miterix(${config.miterixConfig.settings.convert()})\n" +
                        "            -Unity(${config.unityConfig.interstitialConfig.convert()})\n" +
                        "            -IronSource(${config.ironSourceConfig.settings.convert()})\n" +
                        "        "
        )
    }
}
