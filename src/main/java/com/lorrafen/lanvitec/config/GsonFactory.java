/*
 * Supplies the initializer for the lazily built Gson in ConfigDeserializer; each invoke builds a
 * new Gson that decodes Campaign values with CampaignAdapter and registers no other custom
 * adapter.
 */
package com.lorrafen.lanvitec.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import qj.Campaign;

/**
 * Factory for [Gson].
 */
public final class GsonFactory extends Lambda<Gson> implements Function0<Gson> {

    public static final GsonFactory INSTANCE = new GsonFactory();

    public GsonFactory() {
        super(0);
    }

    @Override
    public final Gson invoke() {
        return new GsonBuilder()
                .registerTypeAdapter(Campaign.class, new CampaignAdapter())
                .create();
    }
}
