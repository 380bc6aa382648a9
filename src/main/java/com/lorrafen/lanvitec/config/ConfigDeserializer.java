package com.lorrafen.lanvitec.config;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.lang.reflect.Type;

import qj.LanviTecConfig;

/**
 * Deserialize cross promo config
 */
public final class ConfigDeserializer implements JsonDeserializer<LanviTecConfig> {

    /**
     * Built on first use and reused for every call. This Gson does not have this deserializer
     * registered, so parsing LanviTecConfig below does not call back into deserialize.
     */
    public final Lazy<Gson> gsonLazy = LazyKt.lazy(GsonFactory.INSTANCE);

    @Override
    public LanviTecConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LanviTecConfig config = getGson().fromJson(json, LanviTecConfig.class);
        // Gson returns null for a JSON null element, so callers never receive a null config; they
        // get a parse failure instead.
        if (config == null) {
            throw new JsonParseException("Config not valid");
        }
        return config;
    }

    public final Gson getGson() {
        return gsonLazy.getValue();
    }
}
