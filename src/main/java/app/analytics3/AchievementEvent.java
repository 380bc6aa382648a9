/*
 * Declares a fixed set of enum constants with no fields or methods, so each constant's name is its
 * only data.
 */
package app.analytics3;

public enum AchievementEvent {
    finished_fast,
    finished_easy,
    finished_medium,
    finished_hard,
    finished_expert,
    finished_giant,
    finished_any,
    sent_challenge,
    accept_challenge,
    finished_challenge,
    rated_app,
    rewardedVideo_hint,
    fb_mobile_tutorial_completion;
}
