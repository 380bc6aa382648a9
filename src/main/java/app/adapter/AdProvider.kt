package app.adapter

import app.auction2.DalvaVelConfig

interface AdProvider {

    /**
     * Replaced by assignment; AdProviderBase derives isReady from it.
     */
    var adInstance: DalvaVelConfig
    val  isReady: Boolean
}
