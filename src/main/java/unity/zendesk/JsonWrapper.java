/*
 * Wraps an org.json object and reads typed values from it without throwing. Each getter catches
 * JSONException and returns a fallback instead: false, -1, an empty string or a null list. The
 * object is built either from JSON text or from a map. It can then be turned into an Android
 * Bundle of strings or back into JSON text.
 */
package unity.zendesk;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {

    public JSONObject json;

    /**
     * Null or empty text gives an empty object instead of a parse error, but malformed text still
     * throws.
     */
    public JsonWrapper(@Nullable String content) throws JSONException {
        if (TextUtils.isEmpty(content)) {
            this.json = new JSONObject();
        } else {
            this.json = new JSONObject(content);
        }
    }

    /**
     * Turns the checked parse failure into a RuntimeException whose message is errorMessage, a
     * colon and the raw content.
     */
    public static JsonWrapper parseOrThrow(String content, String errorMessage) {
        try {
            return new JsonWrapper(content);
        } catch (JSONException e) {
            throw new RuntimeException(errorMessage + ": " + content);
        }
    }

    public boolean getBoolean(String key) {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            toString();
            return false;
        }
    }

    public int getInt(String key) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            toString();
            // The same -1 comes back for a missing key, a non-numeric value and a stored -1, so
            // callers cannot tell these apart.
            return -1;
        }
    }

    public long getLong(String key) {
        try {
            return json.getLong(key);
        } catch (JSONException e) {
            toString();
            return -1;
        }
    }

    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            toString();
            return "";
        }
    }

    /**
     * Returns null, not an empty list, when the key is absent or does not hold an array.
     */
    public List<String> getStringList(String key) {
        try{
            JSONArray jsonArray = json.getJSONArray(key);
            List<String> list = new ArrayList<String>();
            for(int i = 0; i < jsonArray.length(); i++){
                list.add(jsonArray.getString(i));
            }
            return list;
        } catch (JSONException e) {
            toString();
            return null;
        }
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // getString turns numbers and booleans into their text, so these values also end
                // up as String entries in the Bundle.
                String value = json.getString(key);
                if (value != null) {
                    bundle.putString(key, value);
                }
            } catch (JSONException e) {
                // values that cannot be read as strings are skipped
            }
        }
        return bundle;
    }

    public JsonWrapper(Map<String, Object> params) {
        this.json = new JSONObject(params);
    }

    public boolean hasValue(String key) {
        return (json.has(key) && !json.isNull(key));
    }

    @NonNull
    @Override
    public String toString() {
        return json.toString();
    }
}
