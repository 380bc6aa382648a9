package ads.brivitra

import app.smaato3.SmaatoAdapter
import di.AdsDependencies

/**
 * Passes every AdsDependencies member to providerDi and adds only dalvaVelProvider.
 */
internal class DalvaVelProviderDi(
    val dalvaVelProvider: SmaatoAdapter,
    private val providerDi: AdsDependencies,
) : AdsDependencies by providerDi {
}
