/*
 * Static helpers for the Unity host: one has the system wipe this app's user data, one reads the
 * installed version code, and a private pair deletes the app's data directories entry by entry.
 * The public methods reach a Context through UnityPlayer.currentActivity, so an activity must be
 * current when they are called.
 */
package com.lorrafen.edm;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Keep
public final class AppUtils {
    @Keep
    private static final String TAG = "[EDM]";
    @Keep
    private static final boolean IS_LOG = false;
    @Keep
    private static final boolean IS_DELETE = true;

// region Public

    @Keep
    public static void ClearData() {
        Log.i(TAG, "Native clear app user data.");

        // The system service clears every file, database and preference of this package, not only
        // the cache.
        ActivityManager am = (ActivityManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.clearApplicationUserData();

        Log.i(TAG, "Native clear data finished.");
    }

// endregion
// region Private

    @Keep
    private static void DeleteApplicationData(@NonNull final Context aContext) {
        final List<File> dirList = new ArrayList<>();

        // The parent of the internal cache directory is the app's private data directory, so every
        // folder beside cache is walked as well.
        dirList.add(aContext.getCacheDir().getParentFile());

        // getExternalCacheDir returns null when shared storage is unavailable; then only the
        // internal data directory is walked.
        final File externalCatch = aContext.getExternalCacheDir();
        if (externalCatch != null)
            dirList.add(externalCatch.getParentFile());

        for (File dir : dirList) {
            if (!dir.exists())
                continue;

            for (String file : dir.list()) {
                // Entries named lib are kept; every other entry is removed.
                if (!file.equals("lib")) {
                    DeleteFile(new File(dir, file));
                }
            }
        }
    }

    @Keep
    private static boolean DeleteFile(final File aFile) {
        boolean result = true;

        if (aFile == null)
            return result;

        // Children go first because File.delete only removes a directory once it is empty.
        if (aFile.isDirectory()) {
            String[] children = aFile.list();
            for (String child : children) {
                result = DeleteFile(new File(aFile, child)) && result;
            }
            aFile.delete();
        } else {
            aFile.delete();
        }

        return result;
    }

// endregion
// region Public

    @Keep
    public static int GetVersionCode() {
        // Stays -1 when the package manager cannot find this package name.
        int versionCode = -1;
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }

        return versionCode;
    }

// endregion
}
