/*
 * Keeps the current safety configuration, taking the initial config and the ad tracker controller
 * from the SafetyDi, and forwards each changed config to the ad tracker controller.
 */
package com.lorrafen.ads.safety;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import sdk.core.ads.safety.SafetyController;
import sdk.core.ads.safety.adtracker.AdTrackerController;
import sdk.core.ads.safety.config.SafetyConfig;
import sdk.core.ads.safety.di.SafetyDi;

public final class SafetyControllerImpl implements SafetyController {

    @Keep
    @NotNull
    private final AdTrackerController adTrackerController;

    @NotNull
    public SafetyConfig config;

    public SafetyControllerImpl(@NotNull SafetyDi di) {
        this.adTrackerController = di.getAdTrackerController();
        this.config = di.getConfig();
    }

    @Override
    public void setConfig(@NotNull SafetyConfig value) {

        // A config that is null-aware equal to the current one is ignored, so the tracker is
        // reconfigured only on a real change. The tracker is updated before the field, so config
        // keeps its old value if forwarding throws.
        if (Intrinsics.areEqual(config, value)) return;

        adTrackerController.setConfig(value);
        config = value;
    }

}
