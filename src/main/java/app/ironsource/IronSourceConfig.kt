package app.ironsource

import ads.core2.AdNetworkController
import brivitra.DalvaVelConfig

/**
 * Uses brivitra.DalvaVelConfig, a different type from the DalvaVelConfig in app.admob.
 */
interface IronSourceConfig : AdNetworkController<DalvaVelConfig>
