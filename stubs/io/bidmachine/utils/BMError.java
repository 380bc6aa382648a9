// Stand-in for the BidMachine SDK (io.bidmachine.utils.BMError).
package io.bidmachine.utils;

public final class BMError {
    private final String message;

    public BMError(String message) { this.message = message; }

    public String getMessage() { return message; }

    @Override
    public String toString() { return message; }
}
