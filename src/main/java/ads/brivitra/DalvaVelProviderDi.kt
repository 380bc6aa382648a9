package ads.brivitra

import ads.dalvavel.DalvaVelProvider
import di.AdsDependencies

/**
 * Passes every AdsDependencies member to providerDi and adds only dalvaVelProvider.
 */
class DalvaVelProviderDi(
    val dalvaVelProvider: DalvaVelProvider,
    private val providerDi: AdsDependencies,
) : AdsDependencies by providerDi {
}
