package briratec

import app.di.LoggerDependencies
import app.unity.UnityAdConfig

/**
 * Every LoggerDependencies member is forwarded to providerDi; only eltaNexProvider is added on
 * top.
 */
internal class EltaNexDependencies(
    val eltaNexProvider: UnityAdConfig,
    private val providerDi: LoggerDependencies
) : LoggerDependencies by providerDi
