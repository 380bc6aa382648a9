/*
 * Delegates every initialization parameter unchanged except isTesting. isTesting also returns true
 * when the registry's creative debugger flag is set.
 */
package adapter.applovin

import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters

internal class MaxAdapterParametersWrapper(
    private val parameters: MaxAdapterInitializationParameters
) : MaxAdapterInitializationParameters by parameters {

    override fun isTesting(): Boolean = parameters.isTesting || AppLovinRegistry.isCreativeDebuggerEnabled

}
