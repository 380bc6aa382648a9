package briratec

import app.di.CoreDependencies
import app.unity.UnityAdConfig

/**
 * Every CoreDependencies member is forwarded to providerDi; only eltaNexProvider is added on
 * top.
 */
internal class EltaNexDependencies(
    val eltaNexProvider: UnityAdConfig,
    private val providerDi: CoreDependencies
) : CoreDependencies by providerDi
