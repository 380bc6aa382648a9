package app.miterix

import ads.core2.AdNetworkController

/**
 * Controller for the Miterix network, configured through MiterixConfig2.
 */
internal interface MiterixConfig : AdNetworkController<MiterixConfig2>
