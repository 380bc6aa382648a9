/*
 * A content provider used only as a startup hook: when Android creates it at process start,
 * onCreate runs the shared AppInitializer sequence with the application context, and every data
 * operation is a no-op that returns null or zero.
 */
package com.lorrafen.modules

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.startup.AppInitializer

internal class ModulesInitializer : ContentProvider() {
    override fun onCreate(): Boolean {
        // The context is nullable on a ContentProvider; when it is absent, initialization is
        // skipped but onCreate still reports success.
        context?.let {
            AppInitializer.initialize(it.applicationContext)
        }

        return true
    }

    override fun query(uri: Uri, projection: Array<String?>?, selection: String?, selectionArgs: Array<String?>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String?>?): Int {
        return 0
    }
}
