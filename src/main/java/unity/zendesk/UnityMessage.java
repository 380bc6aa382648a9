/*
 * Collects key-value parameters under a message name and sends them through UnityBridge as one
 * JSON object. addParam and addParams return this instance, so calls can be chained before send.
 */
package unity.zendesk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnityMessage {

    @NonNull
    public final String name;

    @NonNull
    public final Map<String, Object> params;

    public UnityMessage(@NonNull String name) {
        this.name = name;
        this.params = new HashMap<>();
    }

    /**
     * Gives an empty object instead of throwing when the text is null or malformed.
     */
    public JSONObject parseJson(@Nullable String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public void send() {
        String json = new JsonWrapper(params).toString();
        UnityBridge.send(name, json);
    }

    public UnityMessage addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public UnityMessage addParams(Map<? extends String, ?> params) {
        this.params.putAll(params);
        return this;
    }
}
