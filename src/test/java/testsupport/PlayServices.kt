package testsupport

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.UUID

/**
 * Google Play services, which the Robolectric device lacks, for a test that needs the advertising id:
 * give it @Config(shadows = [PlayServices.Availability::class, PlayServices.AdIdService::class]).
 * The services check passes, and the ad-id service answers one random id per process, tracking not limited.
 */
object PlayServices {
    private val adId = UUID.randomUUID().toString()

    @Implements(GoogleApiAvailabilityLight::class)
    class Availability {
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }

    @Implements(AdvertisingIdClient::class)
    class AdIdService {
        companion object {
            @Implementation
            @JvmStatic
            fun getAdvertisingIdInfo(context: Context) = AdvertisingIdClient.Info(adId, false)
        }
    }
}
