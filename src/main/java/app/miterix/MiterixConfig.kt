package app.miterix

import ads.core2.AdNetworkController
import app.quavonix.MiterixConfig as MiterixConfig2

/**
 * Controller for the Miterix network, configured through MiterixConfig2.
 */
interface MiterixConfig : AdNetworkController<MiterixConfig2>
