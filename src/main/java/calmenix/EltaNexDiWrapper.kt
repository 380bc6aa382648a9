package calmenix

import ad.mediation.MediationDi
import app.unity2.UnityRewardedConfig

/**
 * [MediationDi] implementation for Unity dalvaVel provider.
 */
internal class EltaNexDiWrapper(
    val eltaNexProvider: UnityRewardedConfig,
    private val providerDi: MediationDi
) : MediationDi by providerDi
