/*
 * Plain value holder for BidMachine settings; equality and copy come from the data class, and
 * canShow is inherited.
 */
package app.bidmachine2

import garlevo.DalvaVelConfig

internal data class BidMachineConfigImpl(
    override val isEnabled: Boolean,
    override val sellerId: String,
    override val dalvaVelBannerConfig: DalvaVelConfig,
    override val dalvaVelInterstitialConfig: DalvaVelConfig,
    override val dalvaVelRewardedConfig: DalvaVelConfig
) : BidMachineConfig
