// Stand-in for the AppMetrica (YandexMetrica) analytics SDK (not served by Maven Central at the
// versions tried). Nothing is collected or sent here, so both switches are only kept.
package com.yandex.metrica;

import android.content.Context;

public final class YandexMetrica {
    private static boolean locationTracking = true;
    private static boolean statisticsSending = true;

    private YandexMetrica() {
    }

    public static void setLocationTracking(Context context, boolean enabled) {
        locationTracking = enabled;
    }

    public static void setStatisticsSending(Context context, boolean enabled) {
        statisticsSending = enabled;
    }
}
