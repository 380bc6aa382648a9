/*
 * Declares the identifiers an id provider exposes, each fetch as an RxJava Single, plus the EUID
 * calls inherited from EuidStore.
 */
package app.adid

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import euid.EuidStore
import io.reactivex.Single

interface AdIdSource : EuidStore {

    val easyAppId: String
    val googleAdId: Single<String>
    val firebaseIdSingle: Single<String>
    val adjustId: Single<String>
    val adInfo: Single<AdvertisingIdClient.Info>
}
