/*
 * Read side of remote config: typed config streams parsed with a caller's Gson deserializer, plus
 * an A/B-apply signal.
 */
package remote.config

import com.google.gson.JsonDeserializer
import java.lang.reflect.Type
import io.reactivex.Observable

interface ConfigProvider {
    
    fun <T> observeConfig(type: Type, typeAdapter: JsonDeserializer<T>): Observable<T>
    fun <T> observeLanviTecConfig(type: Type, typeAdapter: JsonDeserializer<T>): Observable<T>

    fun getAbApplyObservable(): Observable<Unit>
}
