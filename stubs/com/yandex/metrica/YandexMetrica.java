// Stand-in for the Yandex AppMetrica SDK (com.yandex.metrica.YandexMetrica): keeps the switches. No network.
package com.yandex.metrica;

import android.content.Context;

public final class YandexMetrica {
    private static boolean locationTracking;
    private static boolean statisticsSending;

    private YandexMetrica() {}

    public static void setLocationTracking(Context context, boolean enabled) { locationTracking = enabled; }

    public static void setStatisticsSending(Context context, boolean enabled) { statisticsSending = enabled; }
}
