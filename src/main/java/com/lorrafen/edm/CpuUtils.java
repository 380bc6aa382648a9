/*
 * Estimates overall CPU load as a percentage from 0 to 100. Below API 26 it compares two snapshots
 * of the aggregate /proc/stat line, keeping the previous counters in static fields; from API 26 it
 * averages where each core's clock sits between its minimum and maximum, using one lazily built
 * Freq per configured core.
 */
package com.lorrafen.edm;

import android.os.Build;
import android.system.Os;
import android.system.OsConstants;

import androidx.annotation.Keep;

import java.io.RandomAccessFile;

@Keep
public final class CpuUtils {

    @Keep
    private static final String FREC_CUR = "scaling_cur";
    @Keep
    private static final String FREC_MIN = "cpuinfo_min";
    @Keep
    private static final String FREC_MAX = "cpuinfo_max";

    @Keep
    private static long totalPrev = 0;
    @Keep
    private static long workPrev = 0;

    @Keep
    private static Freq[] coresFreq;

// region Public

    @Keep
    public static int getCpuUsage() {
        return Build.VERSION.SDK_INT < 26 ? getCoresUsageFromStat() : getCoresUsageGuessFromFreq();
    }

// endregion
// region Private

    @Keep
    private static synchronized int getCoresUsageFromStat() {
        int perc = 0;

        try {
            // Any read or parse failure returns 0 and leaves the stored counters as they were.
            final RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            // The first line holds the aggregate cpu counters; the limit of 9 keeps the label and
            // the seven counters summed below as separate fields.
            final String[] cpuParts = reader.readLine().split("[ ]+", 9);
            reader.close();

            // Fields 1 to 3 (user, nice, system) are busy time; fields 4 to 7 (idle, iowait, irq,
            // softirq) complete the total. Example: work 1000 to 1300 while total goes 5000 to
            // 5600 gives 300 * 100 / 600 = 50.
            final long work = sum(cpuParts, 1, 3);
            final long total = work + sum(cpuParts, 4, 7);

            // A zero total means no earlier sample, so the first call only stores counters and
            // returns 0.
            if (totalPrev != 0) {
                final float overWork = work - workPrev;
                final float overTotal = total - totalPrev;
                perc = overWork <= 0 || overTotal <= 0 ? 0 : (int) (overWork * 100 / overTotal);
                perc = perc > 100 ? 100 : perc;
                perc = perc < 0 ? 0 : perc;
            }

            workPrev = work;
            totalPrev = total;
        } catch (Exception ignored) {
        }

        return perc;
    }

    @Keep
    private static long sum(final String[] parts, final int startPart, final int endPart) throws NumberFormatException {
        long sum = 0;
        for (int part = startPart; part <= endPart; part++) {
            sum += Long.parseLong(parts[part]);
        }

        return sum;
    }

    @Keep
    private static synchronized int getCoresUsageGuessFromFreq() {
        if (coresFreq == null) {
            final long numberOfCores = Os.sysconf(OsConstants._SC_NPROCESSORS_CONF);

            coresFreq = new Freq[(int) numberOfCores];

            for (byte i = 0; i < coresFreq.length; i++) {
                coresFreq[i] = new Freq();
            }
        }

        int perc = 0;

        for (int i = 0; i < coresFreq.length; i++) {
            perc += coresFreq[i].update(i);
        }
        // Integer mean of the per-core values, so cores reporting 0 pull it down: 80, 40, 0 and 0
        // give 30.
        perc = coresFreq.length > 0 ? perc / coresFreq.length : perc;

        return perc;
    }

    @Keep
    private static int getCpuFreq(final int aIndex, final String aFreq) {
        // Example: index 2 with scaling_cur reads
        // /sys/devices/system/cpu/cpu2/cpufreq/scaling_cur_freq; any failure yields 0.
        final String sPath = "/sys/devices/system/cpu/cpu" + aIndex + "/cpufreq/" + aFreq + "_freq";
        int val = 0;

        try {
            final RandomAccessFile reader = new RandomAccessFile(sPath, "r");
            final String line = reader.readLine();
            reader.close();
            val = Integer.parseInt(line);
        } catch (Exception ignored) {
        }

        return val;
    }

// endregion
// region CpuCoreFreq

    @Keep
    public static class Freq {
        @Keep
        private int cur;
        @Keep
        private int min;
        @Keep
        private int max;

        private Freq() {
        }

        @Keep
        public int update(final int aId) {
            int per = 0;

            this.cur = CpuUtils.getCpuFreq(aId, CpuUtils.FREC_CUR);
            // min and max are reread only while still 0 and then kept; cur is reread on every
            // update.
            if (min == 0)
                this.min = CpuUtils.getCpuFreq(aId, CpuUtils.FREC_MIN);

            if (max == 0)
                this.max = CpuUtils.getCpuFreq(aId, CpuUtils.FREC_MAX);

            float dominator = max - min;
            // Example: min 300000, max 2000000, cur 1150000 gives 850000 * 100 / 1700000 = 50; any
            // zero reading gives 0.
            if (dominator > 0 && max > 0 && cur > 0 && min > 0)
                per = (int) (cur - min) * 100 / (max - min);

            return per;
        }
    }

// endregion
}
