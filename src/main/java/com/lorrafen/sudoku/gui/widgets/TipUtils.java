/*
 * Static helpers for tip analytics: showTip sends g_tip_showed with the tip's enum name attached
 * as tipType through withTipType, and showIfBoth runs the first-input check only when both flags
 * are true.
 */
package com.lorrafen.sudoku.gui.widgets;

import app.season.PopupMessage;

import app.analytics.event.Event;
import app.analytics3.AnalyticsEvent;
import app.analytics3.EventParam;
import app.analytics3.FirstInputTracker;

public final class TipUtils {
    public static Event.EventBuilder withTipType(PopupMessage tip, Event.EventBuilder builder) {
        return builder.putEnumValue(EventParam.tipType, tip.name());
    }

    public static void showIfBoth(boolean isEasyDifficulty, boolean isDigitModeActive) {
        if (isEasyDifficulty && isDigitModeActive) {
            FirstInputTracker.checkNumFirstUsed3Times();
        }
    }

    /**
     * isSetMode goes straight to send, ahead of the builder lambda.
     */
    public static void showTip(PopupMessage tipType, boolean isSetMode) {
        AnalyticsEvent.g_tip_showed.send(isSetMode, (builder) -> withTipType(tipType, builder));
    }
}
