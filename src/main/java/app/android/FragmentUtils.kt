package app.android

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

fun AppCompatActivity.clearFragments() {
    // Each removal is its own commit. Allowing state loss lets this run after the state has been
    // saved.
    supportFragmentManager.fragments.forEach { fragment ->
        supportFragmentManager.beginTransaction()
            .remove(fragment)
            .commitAllowingStateLoss()
    }
    // Unless the state has been saved, runs pending transactions first, then pops the entire back
    // stack synchronously.
    if (!supportFragmentManager.isStateSaved) {
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
