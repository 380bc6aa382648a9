package app.rewarded4

import rewarded2.RewardedAdFactory

/**
 * Wraps the factory so LanviTecManagerImpl receives it as a RewardedProviderHolder.
 */
internal class RewardedProviderHolder(val rewardedProvider: RewardedAdFactory)
