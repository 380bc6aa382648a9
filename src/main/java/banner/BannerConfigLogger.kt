/*
 * Writes one log message showing the banner config snapshot as a tree: the banner, mediator and
 * DalvaVel enable states, plus each network's DalvaVel settings.
 */
package banner

import adsconfig.ConfigLogger
import app.config.snapshot.ConfigSnapshot
import app.ads.easybanner.EasyBannerModule

class BannerConfigLogger : ConfigLogger() {

    override fun logConfig(config: ConfigSnapshot) {
        // with exposes the snapshot's members, so banner, adMob, bidMachine, smaato and miterix
        // are all read from config.
        with(config) {
            EasyBannerModule.logInfo(
                """ 
    Banner(${formatEnabled(banner.isEnabled)})
        Mediator(${formatEnabled(banner.mediatorConfig.isEnabled)})
            -AdNetwork(${banner.mediatorConfig.adNetwork.value})
        DalvaVel(${formatEnabled(banner.dalvaVelConfig.isEnabled)})
            -AdMob(${formatDalvaVel(adMob.dalvaVelConfig)})
            -BidMachine(${formatDalvaVel(bidMachine.dalvaVelConfig)})
            -Smaato(${formatDalvaVel(smaato.dalvaVelConfig)})
            -Miterix(${formatDalvaVel(miterix.dalvaVelConfig)})
        """
            )
        }
    }
}
