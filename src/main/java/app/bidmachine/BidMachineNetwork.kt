/*
 * Declares the BidMachine ad network controller type, parameterised by BidMachineConfig.
 */
package app.bidmachine

import ads.core2.AdNetworkController
import app.bidmachine2.BidMachineConfig

interface BidMachineNetwork : AdNetworkController<BidMachineConfig>
