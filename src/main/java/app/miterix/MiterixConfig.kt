package app.miterix

import ads.core2.AdNetworkController

/**
 * Controller for the Miterix network, configured through MiterixConfig2.
 */
interface MiterixConfig : AdNetworkController<MiterixConfig2>
