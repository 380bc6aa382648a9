/*
 * Reads RAM figures from the stability module's storage and returns them as a flat JSON string
 * built with String.format, so no JSON library is involved.
 */
package com.lorrafen.sudoku.unity;

import java.util.Locale;

import app.memory.MemoryUnit;
import app.memory.RamInfo;
import app.stability.StabilityModule;

public class SudokuUtils {

    /**
     * Gets memory params in JSON with "available", "total" and "threshold" (in bytes) and "isLowMemory" fields
     */
    public static String GetMemoryParams() {
        RamInfo ramInfo = StabilityModule.getInstance().getStabilityStorage();

        final MemoryUnit memoryUnit = MemoryUnit.BYTES;

        final long available = memoryUnit.convert(ramInfo.getAvailableBytes());
        final long total = memoryUnit.convert(ramInfo.getTotalBytes());
        final long threshold = memoryUnit.convert(ramInfo.getThresholdBytes());
        final boolean isLowMemory = ramInfo.isLowMemory();

        // Locale.US keeps the %d digits in ASCII whatever the device locale, so the output stays
        // valid JSON; %b prints true or false.
        return String.format(Locale.US, "{\"available\":%d,\"total\":%d,\"threshold\":%d,\"isLowMemory\":%b}",
                available, total, threshold, isLowMemory);
    }

}
