/*
 * Wraps a media player object behind the VideoPlayer interface and turns its state callbacks into
 * two flags, ready and paused, and into listener events. startPlayback builds a media source
 * through MediaSources and prepares the player; onPlayerStateChanged and onPlayerError then update
 * the flags, which isPlaying, isPaused and pause read. While playback runs, a PositionPoller
 * scheduled on the shared handler reports progress and stalls to the same listener that
 * setListener hands it. Player calls sit in catch-all blocks, so failures become listener onError
 * calls or debug log lines instead of exceptions.
 */
package com.my.target;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ExoPlayer-based implementation of {@link VideoPlayer}.
 */
public class ExoVideoPlayer implements VideoPlayer, ch.n1_2.c_2 {

    @NonNull
    public final ch.a2_2 player;
    /**
     * Runs the PositionPoller; onPlayerStateChanged adds it when playback starts and removes it on
     * pause, idle or end, and destroy removes it too.
     */
    @NonNull
    public final RunnableScheduler handler= RunnableScheduler.create(200);
    @NonNull
    public final PositionPoller positionPoller;

    /**
     * Set by the first ready report with playWhenReady true; cleared by an idle or ended report,
     * by onPlayerError and by destroy.
     */
    public boolean ready;
    /**
     * Set only when a ready report arrives with playWhenReady false; cleared on resume, on end, on
     * error, by destroy and by each startPlayback.
     */
    public boolean paused;
    @Nullable
    public Uri videoUri;
    /**
     * Kept so play can prepare the same source again after ready was cleared, for example after
     * the video ended.
     */
    @Nullable
    public ci.u_2 mediaSource;
    @Nullable
    public VideoPlayerListener listener;

    public ExoVideoPlayer(@NonNull Context context) {
        player = new ch.a2_2.b_2(context).z();
        // With a limit of 50 the poller reports onStuck only after more than 50 consecutive
        // unchanged position reads.
        positionPoller = new PositionPoller(50, player);
        player.r0(this);
    }

    public static ExoVideoPlayer create(@NonNull Context context) {
        return new ExoVideoPlayer(context);
    }

    @Override
    public void play() {
        try {
            // When ready this only resumes; otherwise it passes the mediaSource from the last
            // startPlayback back to the player and prepares again, and does nothing if no source
            // was built yet.
            if (ready) {
                player.setPlayWhenReady(true);
            } else if (mediaSource != null) {
                player.P0(mediaSource, true);
                player.prepare();
            }
        } catch (Throwable e) {
            reportError(e);
        }
    }

    @Override
    public void seek(long millis) {
        try {
            player.seekTo(millis);
        } catch (Throwable e) {
            DebugLog.log("ExoPlayer error: " + e.getMessage());
        }
    }

    @Override
    public void startPlayback(@NonNull Uri videoUri, @NonNull Context context) {
        this.videoUri = videoUri;
        DebugLog.log("Play video in ExoPlayer");
        paused = false;
        // onBuffering is sent before any player work, so the listener hears it even when building
        // the source then fails.
        if (listener != null) {
            listener.onBuffering();
        }
        try {
            // A player that is already ready keeps its current source and is only told to play;
            // the new videoUri is stored but no new source is built.
            if (!ready) {
                mediaSource = MediaSources.createMediaSource(videoUri, context);
                player.O0(mediaSource);
                player.prepare();
            }

            player.setPlayWhenReady(true);
        } catch (Throwable e) {
            String error = "ExoPlayer error: " + e.getMessage();
            DebugLog.log(error);
            if (listener != null) {
                listener.onError(error);
            }
        }
    }

    @Override
    public void startPlaybackInView(@NonNull Uri videoUri, @NonNull VideoView videoView) {
        attachView(videoView);
        startPlayback(videoUri, videoView.getContext());
    }

    @Override
    public void setVolume(float volume) {
        try {
            player.setVolume(volume);
        } catch (Throwable e) {
            DebugLog.log("ExoPlayer error: " + e.getMessage());
        }
        // The listener is told about the new volume even when the player call failed.
        if (listener != null) {
            listener.onVolumeChanged(volume);
        }
    }

    @Override
    public void setListener(@Nullable VideoPlayerListener listener) {
        this.listener = listener;
        positionPoller.setListener(listener);
    }

    @Override
    public void attachView(@Nullable VideoView videoView) {
        try {
            if (videoView != null) {
                videoView.setExoPlayer(player);
            } else {
                player.setVideoTextureView(null);
            }
        } catch (Throwable e) {
            reportError(e);
        }
    }

    @Override
    public void pause() {
        // paused is not set here; it changes in onPlayerStateChanged once the player reports the
        // ready state with playWhenReady false.
        if (!ready || paused) {
            return;
        }

        try {
            player.setPlayWhenReady(false);
        } catch (Throwable e) {
            reportError(e);
        }
    }

    @Override
    public boolean isPlaying() {
        // True from the first ready-and-playing report until a pause, idle, ended or error report.
        return ready && !paused;
    }

    @Override
    public void toggleMute() {
        boolean isMuted;
        try {
            isMuted = player.getVolume() == 1.0f;
        } catch (Throwable t) {
            DebugLog.log("ExoPlayer error: " + t.getMessage());
            return;
        }
        // A volume of exactly 1.0 goes to 0; any other volume, including 0.2 from lowerVolume,
        // goes to 1.0.
        setVolume(isMuted ? 0.0f : 1.0f);
    }

    @Override
    public void destroy() {
        // Fields are reset first so that even when a player call below throws, this object ends
        // not ready and without a listener; exceptions here are ignored.
        videoUri = null;
        ready = false;
        paused = false;
        listener = null;
        try {
            player.setVideoTextureView(null);
            player.J();
            player.E0();
            player.H0(this);
            handler.remove(positionPoller);
        } catch (Throwable e) {
            // empty
        }
    }

    @Override
    public void stop() {
        try {
            player.stop(true);
        } catch (Throwable e) {
            reportError(e);
        }
    }

    @Override
    public boolean isPaused() {
        // False on a stopped player, because end and error clear ready together with paused.
        return ready && paused;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void restart() {
        try {
            player.seekTo(0);
            player.setPlayWhenReady(true);
        } catch (Throwable e) {
            reportError(e);
        }
    }

    @Override
    public boolean isMuted() {
        try {
            return player.getVolume() == 0.0f;
        } catch (Throwable t) {
            DebugLog.log("ExoPlayer error: " + t.getMessage());
            return false;
        }
    }

    @Override
    public void unmute() {
        try {
            player.setVolume(1.0f);
        } catch (Throwable t) {
            DebugLog.log("ExoPlayer error: " + t.getMessage());
        }
        if (listener != null) {
            listener.onVolumeChanged(1.0f);
        }
    }

    @Override
    @Nullable
    public Uri getVideoUri() {
        return videoUri;
    }

    /**
     * Unlike mute and unmute, sends no onVolumeChanged to the listener.
     */
    @Override
    public void lowerVolume() {
        try {
            player.setVolume(0.2f);
        } catch (Throwable t) {
            DebugLog.log("ExoPlayer error: " + t.getMessage());
        }
    }

    @Override
    public float getDuration() {
        long duration;
        try {
            // The value is divided by 1000 below, e.g. 15500 becomes 15.5f; a failed call gives 0.
            duration = player.getDuration();
        } catch (Throwable t) {
            DebugLog.log("ExoPlayer error: " + t.getMessage());
            return 0.0f;
        }
        return (float) duration / 1000;
    }

    @Override
    public long getPosition() {
        try {
            return player.getCurrentPosition();
        } catch (Throwable t) {
            DebugLog.log("ExoPlayer error: " + t.getMessage());
            return 0;
        }
    }

    @Override
    public void mute() {
        try {
            player.setVolume(0.0f);
        } catch (Throwable t) {
            DebugLog.log("ExoPlayer error: " + t.getMessage());
        }
        if (listener != null) {
            listener.onVolumeChanged(0.0f);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Branches ending in break fall through to remove the poller below; branches that return
        // leave its scheduling unchanged.
        switch (playbackState) {
            case 1: // idle
                if (ready) {
                    ready = false;
                    if (listener != null) {
                        listener.onIdle();
                    }
                }
                break;
            case 2: // buffering
                // Schedules polling only when playback is requested and the first ready report has
                // not arrived yet.
                if (playWhenReady && !ready) {
                    handler.add(positionPoller);
                }
                return;
            case 3: // ready
                // onPlay fires on every ready report with playWhenReady; onReplay fires in
                // addition only when leaving the paused state.
                if (playWhenReady) {
                    if (listener != null) {
                        listener.onPlay();
                    }
                    if (!ready) {
                        ready = true;
                    } else if (paused) {
                        paused = false;
                        if (listener != null) {
                            listener.onReplay();
                        }
                    }
                    handler.add(positionPoller);
                    return;
                }
                // onPause fires once per pause, repeated ready reports without playWhenReady are
                // ignored, and the break removes the poller.
                if (!paused) {
                    paused = true;
                    if (listener != null) {
                        listener.onPause();
                    }
                }
                break;
            case 4: // ended
                // Progress is sent as duration over duration, e.g. 15.5 of 15.5, so the last
                // progress seen before onVideoCompleted equals the full length.
                paused = false;
                ready = false;
                float duration = getDuration();
                if (listener != null) {
                    listener.onProgress(duration, duration);
                }
                if (listener != null) {
                    listener.onVideoCompleted();
                }
                break;
            // Other states leave the flags and polling as they are.
            default:
                return;
        }
        handler.remove(positionPoller);
    }

    public void onPlayerError(@Nullable ch.o_2 error) {
        paused = false;
        ready = false;
        if (listener != null) {
            // A null error still yields a message, built with a fixed fallback text.
            String message = "ExoPlayer error: " + (error != null ? error.getMessage() : "Unknown video error");
            listener.onError(message);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    public final void reportError(@NonNull Throwable throwable) {
        String message = "ExoPlayer error: " + throwable.getMessage();
        DebugLog.log(message);
        if (listener != null)
            listener.onError(message);
    }

    /**
     * Each run reads position and duration, divides both by 1000 and compares the position with
     * the previous read to spot a stall.
     */
    public static class PositionPoller implements Runnable {

        public final int stuckLimit;
        @NonNull public final ch.a2_2 player;
        @Nullable public VideoPlayerListener listener;
        public float lastPosition;
        public int stuckCount;

        public PositionPoller(int stuckLimit, @NonNull ch.a2_2 player) {
            this.stuckLimit = stuckLimit;
            this.player = player;
        }

        public void setListener(@Nullable VideoPlayerListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            float progress;
            float duration;

            try {
                progress = (float) player.getCurrentPosition() / 1000;
                duration = (float) player.getDuration() / 1000;
            } catch (Throwable t) {
                // A failed read goes to the listener and ends this run without touching
                // lastPosition or stuckCount.
                String error = "ExoPlayer error: " + t.getMessage();
                DebugLog.log(error);
                if (listener != null) {
                    listener.onError(error);
                }
                return;
            }

            // counts ticks without position change to detect a stuck video
            if (lastPosition == progress) {
                // Exact float equality is used, and lastPosition starts at 0, so a player still at
                // position 0 counts toward a stall instead of sending onProgress.
                stuckCount++;
            } else {
                if (listener != null) {
                    listener.onProgress(progress, duration);
                }
                lastPosition = progress;
                if (stuckCount > 0) {
                    stuckCount = 0;
                }
            }

            // With stuckLimit 50 the 51st consecutive unchanged read fires onStuck; the count then
            // restarts, so a lasting stall fires again every 51 reads.
            if (stuckCount > stuckLimit) {
                if (listener != null) {
                    listener.onStuck();
                }
                stuckCount = 0;
            }
        }
    }
}
