/*
 * Marks an auction config provider as a DalvaVelConfig and adds no members of its own.
 */
package garlevo

import app.auction3.AuctionConfigProvider

interface DalvaVelConfig : AuctionConfigProvider
