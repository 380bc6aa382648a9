package app.android

import android.app.Activity

/**
 * Returns whether this activity is destroyed or will be destroyed in the future
 * @return true if it is dead, false otherwise
 */
fun Activity.isActivityDead() = isDestroyed || isFinishing
