// Stand-in for the BidMachine SDK (io.bidmachine.PriceFloorParams): the floors of a request.
package io.bidmachine;

import java.util.ArrayList;
import java.util.List;

public final class PriceFloorParams {
    private final List<Double> floors = new ArrayList<>();

    public PriceFloorParams addPriceFloor(double price) {
        floors.add(price);
        return this;
    }

    /** The highest floor, 0 when none is set. */
    public double getHighestFloor() {
        double highest = 0.0;
        for (double floor : floors) highest = Math.max(highest, floor);
        return highest;
    }
}
