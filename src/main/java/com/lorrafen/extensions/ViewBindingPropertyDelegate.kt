/*
 * A property delegate that builds a ViewBinding from a Fragment's view on first read, caches it,
 * and drops the cache when that view's lifecycle is destroyed. On fragment create, the init block
 * observes viewLifecycleOwnerLiveData. For each view lifecycle it receives, it attaches an
 * observer that nulls the binding on destroy, so the first read after a view is recreated binds
 * the new view.
 */
package com.lorrafen.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

class ViewBindingPropertyDelegate<T : ViewBinding>(
    screen: Fragment,
    bindingViewFactory: (View) -> T,
) {
    private val factory = bindingViewFactory
    var binding: T? = null
        private set

    init {
        screen.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The fragment itself is the LiveData owner, so this subscription lasts across
                // every view the fragment creates, not just one.
                screen.viewLifecycleOwnerLiveData.observe(screen) {
                    it.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            it.lifecycle.removeObserver(this)
                            // Without this reset, getValue would keep returning a binding to a
                            // detached view after the view is recreated.
                            binding = null
                        }
                    })
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                screen.lifecycle.removeObserver(this)
            }
        })
    }

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }

        // Reading viewLifecycleOwner needs the fragment to currently have a view, so access before
        // onCreateView or after onDestroyView fails here.
        val lifecycle = thisRef.viewLifecycleOwner.lifecycle.currentState
        if (!lifecycle.isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw IllegalStateException(
                "[ViewBindingPropertyDelegate] can't access ${ViewBinding::class.simpleName}. " +
                        "View lifecycle is $lifecycle!"
            )
        }

        // The binding is cached until the view-destroy observer above clears it.
        val binding = factory(thisRef.requireView())
        this.binding = binding
        return binding
    }
}
