/*
 * Writes a readable tree of the rewarded settings to RewardedLog from a config snapshot.
 */
package rewarded

import app.rewarded3.RewardedLog
import n0.ConfigLogger
import app.config.snapshot.ConfigSnapshot

internal class RewardedConfigLogger : ConfigLogger() {
    override fun logConfig(config: ConfigSnapshot) {
        // The raw string is not trimmed, so its indentation shows the nesting in the log; flags go
        // through formatEnabled and network configs through formatConfig.
        RewardedLog.logInfo(
            """ 
    Rewarded(${config.rewarded.isEnabled.formatEnabled()})
        Mediator(${config.rewarded.mediatorConfig.isEnabled.formatEnabled()})
            -AdNetwork(${config.rewarded.mediatorConfig.adNetwork.value})
        DalvaVel(${config.rewarded.dalvaVelConfig.isEnabled.formatEnabled()})
            -AdMob(${config.admob.config.formatConfig()})
            -BidMachine(${config.bidMachine.config.formatConfig()})
            -Unity(${config.unity.config.formatConfig()})
            -IronSource(${config.ironSource.config.formatConfig()})
        """
        )
    }
}
