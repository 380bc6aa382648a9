/*
 * Returns a ViewBindingPropertyDelegate for this fragment; the factory is noinline because it is
 * passed on as a value to the constructor instead of being inlined.
 */
package app.android

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.lorrafen.extensions.ViewBindingPropertyDelegate

inline fun <T : ViewBinding> Fragment.viewBinding(
    noinline bindingViewFactory: (View) -> T
) = ViewBindingPropertyDelegate(this, bindingViewFactory)
