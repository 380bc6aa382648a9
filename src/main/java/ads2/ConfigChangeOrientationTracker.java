/*
 * Orientation tracker that listens for system configuration-change broadcasts on the shared
 * application context and rechecks orientation on each one. The registered flag makes register and
 * unregister idempotent, so repeated calls never attach the receiver twice or detach one that is
 * not attached.
 */
package ads2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ConfigChangeOrientationTracker extends OrientationTracker {
    public static final IntentFilter CONFIGURATION_FILTER =
            new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);

    /**
     * These fields have no initializers, so the values set by initialize and register while the
     * superclass constructor runs are kept; adding initializers would reset them afterwards.
     */
    public boolean registered;
    public ConfigurationReceiver receiver;


    @Override
    public void initialize(Context context) {
        registered = false;
        receiver = new ConfigurationReceiver();
    }

    @Override
    public void unregister() {
        if (registered) {
            appContext.unregisterReceiver(receiver);
            registered = false;
        }
    }

    @Override
    public void register() {
        if (!registered) {
            appContext.registerReceiver(receiver, CONFIGURATION_FILTER);
            registered = true;
        }
    }

    public final class ConfigurationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                checkOrientation();
            }
        }
    }
}
