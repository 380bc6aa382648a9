/*
 * Declares the Smaato ad network controller, typed on SmaatoConfig.
 */
package app.smaato

import ads.core2.AdNetworkController
import app.ads.smaato.SmaatoConfig

interface SmaatoAdapter : AdNetworkController<SmaatoConfig>
