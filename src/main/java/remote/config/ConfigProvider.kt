package remote.config

import com.google.gson.JsonDeserializer
import java.lang.reflect.Type
import ss.r_2

/**
 * Typed access to stored config and cross-promo config, plus A/B apply notifications.
 */
interface ConfigProvider {
    
    fun <T> observeConfig(type: Type, typeAdapter: JsonDeserializer<T>): r_2<T>
    fun <T> observeLanviTecConfig(type: Type, typeAdapter: JsonDeserializer<T>): r_2<T>

    fun getAbApplyObservable(): r_2<Unit>
}
