package app.adapter

import app.auction2.DalvaVelConfig

interface AdProvider {

    /**
     * Replaced through setAdInstance; AdProviderBase derives isReady from it.
     */
    val adInstance: DalvaVelConfig
    val  isReady: Boolean

    fun setAdInstance(adInstance: DalvaVelConfig)
}
