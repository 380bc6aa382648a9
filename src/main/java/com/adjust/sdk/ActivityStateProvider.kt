/*
 * Declares one method through which callers obtain an ActivityStateProxy.
 */
package com.adjust.sdk

interface ActivityStateProvider {
    fun getState(): ActivityStateProxy
}
