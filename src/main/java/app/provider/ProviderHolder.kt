package app.provider

import ss.b_2

interface ProviderHolder {

    /**
     * Implementations return their b_2 instance.
     */
    fun getProvider(): b_2

}
