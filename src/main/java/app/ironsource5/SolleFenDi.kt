/*
 * Forwards every MediationDi member to providerDi and also exposes the solleFenProvider ad unit.
 */
package app.ironsource5

import app.ironsource4.IronSourceAdUnit
import ad.mediation.MediationDi

internal class SolleFenDi(
    val solleFenProvider: IronSourceAdUnit,
    private val providerDi: MediationDi,
) : MediationDi by providerDi
