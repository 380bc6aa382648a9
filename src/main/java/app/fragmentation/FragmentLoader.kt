/*
 * Builds, on first access to fragments, the list of ad network settings objects whose classes can
 * be loaded at runtime. Each class name in the fixed list is checked with ReflectionHelper and the
 * result is logged. Subclasses of BaseAdNetworkFragment that are present are built through a
 * Context constructor, and the other present classes through a no-argument constructor cast to
 * AdSettings2. Any class that fails to build is silently dropped, so the list can be shorter than
 * the number of classes found.
 */
package app.fragmentation

import android.content.Context
import app.ads.log.EasyAdsLogger
import com.lorrafen.ads.fragmentation.BaseAdNetworkFragment

class FragmentLoader(context: Context) {

    private val classNames = listOf(
        "com.lorrafen.ads.fragmentation.ApplovinFragment",
        "com.lorrafen.ads.fragmentation.AdMobFragment",
        "com.lorrafen.ads.fragmentation.AmazonFragment",
        "com.lorrafen.ads.fragmentation.BidMachineFragment",
        "com.lorrafen.ads.fragmentation.FacebookFragment",
        "com.lorrafen.ads.fragmentation.MiterixFragment",
        "com.lorrafen.ads.fragmentation.IronSourceFragment",
        "com.lorrafen.ads.fragmentation.UnityFragment",
        "com.lorrafen.ads.fragmentation.DraraTixFragment",
        "com.lorrafen.ads.fragmentation.MyTargetFragment",
        "com.lorrafen.ads.fragmentation.OguryFragment",
        "com.lorrafen.ads.fragmentation.TikTokFragment",
        "com.lorrafen.ads.fragmentation.VerizonFragment",
        "com.lorrafen.ads.fragmentation.YandexFragment",
        "com.lorrafen.ads.fragmentation.InMobiFragment",
        "com.lorrafen.ads.fragmentation.MintegralFragment",
        "com.lorrafen.ads.fragmentation.VungleFragment",
    )

    /**
     * Computed once and then cached; entries keep the order of classNames, and the context
     * captured by the constructor is used at that first access.
     */
    val fragments: List<AdSettings2> by lazy {
        classNames
            .map { className ->
                className to ReflectionHelper.isClassPresent(className)
                    .also { isPresent ->
                        EasyAdsLogger.logInfo("[Fragmentation] $className: isFound=$isPresent")
                    }
            }
            .filter { it.second }
            .map { it.first } // keep the class names
            .map { className ->
                if (isSubclassOf(className, BaseAdNetworkFragment::class.java)) {
                    // runCatching turns a missing constructor, a failed cast or a constructor
                    // exception into a failure, which mapNotNull then discards.
                    runCatching {
                        ReflectionHelper.newInstanceWithArgs(
                            className,
                            BaseAdNetworkFragment::class.java,
                            arrayOf(Context::class.java),
                            arrayOf(context)
                        )
                    }

                } else {
                    runCatching {
                        ReflectionHelper.newInstance(className, AdSettings2::class.java)
                    }
                }
            }
            .mapNotNull { it.getOrNull() }
    }

    /**
     * True only when the class loads and is assignable to superclass; a class that is missing or
     * unrelated gives false instead of throwing.
     */
    private fun isSubclassOf(className: String, superclass: Class<*>): Boolean =
        runCatching { Class.forName(className).asSubclass(superclass) }.isSuccess
}
