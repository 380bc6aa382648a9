package app.provider

import io.reactivex.Completable

interface ProviderHolder {

    /**
     * Implementations return their Completable instance.
     */
    fun getProvider(): Completable

}
