/*
 * Keeps a process-wide flag for whether the screen is on and tells listeners of registered views
 * when it changes. The first registration reads the current state from PowerManager and registers
 * one receiver for screen-on and screen-off broadcasts on the application context; later calls
 * skip that step. Each broadcast updates the flag, then calls every tracked listener. Views are
 * held weakly, so a view that is garbage collected drops out without being unregistered.
 */
package vast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.WeakHashMap;

public class ScreenStateMonitor {

	public static boolean screenOn;
	public static boolean registered;

	@VisibleForTesting
	public static final WeakHashMap<View, ScreenStateListener> trackedViews = new WeakHashMap<>();

	public static final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			synchronized (ScreenStateMonitor.class) {
				// Any action other than SCREEN_ON sets the flag to false; the filter only admits
				// on and off.
				setScreenOn(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
			}
			// Iterating under the map's lock stops registerView or unregisterView from changing it
			// mid-loop.
			synchronized (trackedViews) {
				for (ScreenStateListener listener : trackedViews.values()) {
					ScreenStateMonitor.isScreenOn();
					listener.onScreenStateChanged();
				}
			}
		}
	};

	public static final IntentFilter screenFilter = new IntentFilter();

	static {
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
	}

	public static boolean isScreenOn() {
		return screenOn;
	}

	public static boolean checkScreenOn(Context context) {
		registerScreenReceiver(context);
		return ScreenStateMonitor.isScreenOn();
	}

	public static boolean setScreenOn(boolean isOn) {
		return ScreenStateMonitor.screenOn = isOn;
	}

	// Reads the current screen state and registers the receiver only once.
	public static void registerScreenReceiver(@NonNull Context context) {
		synchronized (ScreenStateMonitor.class) {
			if (!registered) {
				synchronized (ScreenStateMonitor.class) {
					if (!registered) {
						PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
						// Seeding the flag is needed because broadcasts only report later changes.
						ScreenStateMonitor.setScreenOn(pm.isScreenOn());
						// The application context keeps the registration alive beyond the view's
						// own context.
						context.getApplicationContext().registerReceiver(screenReceiver, screenFilter);
						registered = true;
					}
				}
			}
		}
	}

	public static void registerView(@NonNull View view, @NonNull ScreenStateListener listener) {
		registerScreenReceiver(view.getContext());
		synchronized (trackedViews) {
			trackedViews.put(view, listener);
		}
	}

	public static void unregisterView(@NonNull View view) {
		// registered is set before any view is added, so while it is false the map is empty and
		// there is nothing to remove.
		if (!registered) {
			return;
		}
		synchronized (trackedViews) {
			trackedViews.remove(view);
		}
	}

	public interface ScreenStateListener {
		void onScreenStateChanged();
	}
}
