// Stand-in for the BidMachine SDK (the auction result of a loaded ad): with no bidders, the stand-in ad
// wins at the request's highest price floor, with a fresh creative id.
package io.bidmachine;

import java.util.UUID;

public final class AuctionResult {
    private final double price;
    private final String creativeId = UUID.randomUUID().toString();

    public AuctionResult(PriceFloorParams floors) { price = floors == null ? 0.0 : floors.getHighestFloor(); }

    public double getPrice() { return price; }

    public String getCreativeId() { return creativeId; }
}
