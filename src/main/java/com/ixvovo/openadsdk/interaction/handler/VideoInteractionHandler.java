/*
 * Plays a native ad's video inside a caller-supplied container and turns player events into
 * INativeVideoAdListener callbacks. attach builds the player view once and prepares it.
 * VideoEventForwarder feeds player events back through the static dispatch methods.
 * WindowFocusDispatcher does the same for window focus: gaining focus starts playback and losing
 * it pauses. The focus listener is only registered while the player view is attached to a window.
 * After release, attach, playback and focus calls do nothing because they check the destroyed
 * flag.
 */
package com.ixvovo.openadsdk.interaction.handler;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ixvovo.openadsdk.api.listener.INativeVideoAdListener;
import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.player.ui.InsightPlayerView;
import com.ixvovo.openadsdk.util.AdUtils;
import com.ixvovo.openadsdk.video.PlayerError;
import com.ixvovo.openadsdk.video.PlayerManager;
import com.ixvovo.openadsdk.video.core.PlayerConfig;
import com.ixvovo.openadsdk.video.core.PlayerSession;
import com.ixvovo.openadsdk.video.core.PlayerState;

public class VideoInteractionHandler {

    private static final String TAG = "VideoInteractionHandler";

    /**
     * Read once from the ad at construction; the player volume is set to 0 when true and 1
     * otherwise.
     */
    private final boolean muted;
    private final NativeAdData ad;
    private INativeVideoAdListener videoListener;
    /**
     * Set by release and never cleared, so a released handler cannot be attached or played again.
     */
    private boolean destroyed = false;
    private boolean attached = false;
    /**
     * Tells the first STARTED state apart from later ones; it is never reset, so every later start
     * counts as a resume.
     */
    private boolean playStarted = false;
    private ViewGroup container;
    private InsightPlayerView playerView;

    public VideoInteractionHandler(NativeAdData ad) {
        this.ad = ad;
        this.muted = AdUtils.isMute(ad);
        Logger.debug(TAG, "isMute = " + muted);
    }

    public boolean isPlayerEnabled() {
        return true;
    }

    /**
     * Works once per instance. A second call, a call after release or a null container returns
     * without change, and the first listener stays in place.
     */
    public void attach(ViewGroup container, INativeVideoAdListener listener) {
        if (destroyed || attached || container == null) {
            return;
        }

        this.container = container;
        this.videoListener = listener;
        initPlayerView();
        attached = true;
    }

    private void initPlayerView() {
        Logger.debug(TAG, "Initializing video view and preparing playback...");
        if (playerView != null || container == null) {
            return;
        }
        playerView = new InsightPlayerView(container.getContext());
        // The attach-state listener adds and removes the window focus listener, so focus-driven
        // play only happens while this view is in a window.
        playerView.addOnAttachStateChangeListener(attachListener);
        // The player fills the container in both directions.
        container.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        PlayerConfig playConfig = createInsightPlayer();
        final String videoUrl = ad.getVideoInfo().getUrl();
        // Three separate forwarders are created, one per listener type, all pointing back to this
        // handler.
        playerView.setOnVideoStateChangeListener(new VideoEventForwarder(this));
        playerView.setOnVideoPositionListener(new VideoEventForwarder(this));
        playerView.setOnVideoErrorListener(new VideoEventForwarder(this));

        playerView.setInsightPlayer(playConfig);
        playerView.setDataSource(videoUrl);
        playerView.setVolume(muted ? 0 : 1);
        playerView.setVisibility(View.VISIBLE);
        // Prepares only if canPlay passes, so an ad that does not allow playback gets a view with
        // a data source that is never prepared.
        preparePlayer();

    }

    /**
     * Takes a config from the shared PlayerManager and enables it according to isPlayerEnabled,
     * which here returns true.
     */
    public PlayerConfig createInsightPlayer() {
        final PlayerConfig config = PlayerManager.getInstance()
                .createPlayer();
        config.setEnabled(isPlayerEnabled());
        return config;
    }

    /**
     * The first call unregisters listeners, releases the player view and drops the listener and
     * container; later calls return at once.
     */
    public void release() {
        if (destroyed) return;
        destroyed = true;
        if (playerView != null) {
            // Listeners are removed before the view is released and nulled, because
            // removeFocusListener needs playerView to reach its ViewTreeObserver.
            playerView.removeOnAttachStateChangeListener(attachListener);
            removeFocusListener();
        }

        if (playerView != null) {
            playerView.release();
            playerView = null;
        }
        videoListener = null;
        container = null;
    }

    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            Logger.debug(TAG, "onViewAttachedToWindow");
            addFocusListener();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            Logger.debug(TAG, "onViewDetachedFromWindow");
            removeFocusListener();
        }
    };


    /**
     * Kind 0 makes the dispatcher call dispatchWindowFocus on this handler.
     */
    @SuppressLint("NewApi")
    private final ViewTreeObserver.OnWindowFocusChangeListener focusListener = new WindowFocusDispatcher(this, 0);

    public static void dispatchWindowFocus(VideoInteractionHandler handler, boolean hasFocus) {
        handler.handleWindowFocus(hasFocus);
    }

    public static void dispatchProgress(VideoInteractionHandler handler, int progress) {
        handler.reportProgress(progress);
    }

    public static boolean dispatchPlayerError(VideoInteractionHandler handler, PlayerSession session, PlayerError error) {
        return handler.handlePlayerError(session, error);
    }

    public static void dispatchPlayerState(VideoInteractionHandler handler, PlayerSession session, PlayerState state) {
        handler.onPlayerStateChanged(session, state);
    }

    private void handleWindowFocus(boolean hasFocus) {
        if (destroyed) return;
        Logger.debug(TAG, "Window focus changed: " + hasFocus);
        autoPlayOnFocus(hasFocus);
    }

    /**
     * Gaining focus starts playback; losing focus goes to togglePlayback, which only pauses.
     */
    private void autoPlayOnFocus(boolean hasFocus) {
        if (!canPlay()) {
            return;
        }

        if (hasFocus) {
            startPlayback();
        } else {
            togglePlayback();
        }
    }

    private void addFocusListener() {
        if (playerView != null) {
            // A ViewTreeObserver that is no longer alive throws IllegalStateException on listener
            // changes, so isAlive is checked first.
            if (playerView.getViewTreeObserver()
                    .isAlive()) {
                playerView.getViewTreeObserver()
                        .addOnWindowFocusChangeListener(focusListener);
            }
        }
    }

    private void removeFocusListener() {
        if (playerView != null) {
            if (playerView.getViewTreeObserver()
                    .isAlive()) {
                playerView.getViewTreeObserver()
                        .removeOnWindowFocusChangeListener(focusListener);
            }
        }
    }

    /**
     * Only pauses the player; it never switches back to playing.
     */
    public void togglePlayback() {
        if (!canPlay()) {
            return;
        }
        Logger.debug(TAG, "playPause");
        playerView.pause();
    }

    public void preparePlayer() {
        if (canPlay()) playerView.prepare();
    }

    public void startPlayback() {
        if (!canPlay()) {
            return;
        }
        // Avoids calling start again on a player that is already playing, for example on repeated
        // focus gains.
        if (!playerView.isPlaying()) {
            Logger.debug(TAG, "playStart");
            playerView.start();
        }
    }

    /**
     * Playback needs all four conditions: the handler is not released, a player view exists, the
     * state is not END, and AdUtils allows playback for the ad.
     */
    private boolean canPlay() {
        return !destroyed && playerView != null && playerView.getState() != PlayerState.END && AdUtils.isPlaybackAllowed(ad);
    }


    /**
     * Reports the error to the listener and returns false to the player's error callback.
     */
    private boolean handlePlayerError(PlayerSession session, PlayerError error) {
        reportPlayerError(error);
        return false;
    }

    private void onPlayerStateChanged(PlayerSession session, PlayerState state) {
        handlePlayerState(state);
    }

    private void reportProgress(int progress) {
        if (videoListener != null) {
            // A negative duration such as -1 is reported as 0; progress is passed on unchanged.
            int duration = playerView.getDuration();
            videoListener.onProgressUpdate(progress, Math.max(duration, 0));
        }
    }

    private void reportPlayerError(PlayerError error) {
        Logger.error(TAG, "Video error - what: " + error.getWhat() + ", extra: " + error.getExtra());
        if (videoListener != null) {
            videoListener.onVideoError(error.getWhat(), error.getExtra());
        }

    }


    private void handlePlayerState(PlayerState state) {
        Logger.debug(TAG, "Player state changed: " + state.name());
        // Only PREPARED, STARTED, PAUSED, STOPPED and COMPLETED produce callbacks; END and any
        // other state are only logged.
        switch (state) {

            case PREPARED: {
                notifyPrepared();
                break;
            }
            case STARTED: {
                notifyStarted();
                break;
            }
            case PAUSED: {
                notifyPaused();
                break;
            }
            case STOPPED: {
                notifyStopped();
                break;
            }

            case COMPLETED: {
                notifyCompleted();
                break;
            }
            default:
                break;
        }

    }

    private void notifyPrepared() {
        Logger.debug(TAG, "Video prepared");
        if (videoListener != null) {
            videoListener.onVideoLoad(ad);
        }
    }

    private void notifyCompleted() {
        Logger.debug(TAG, "Video completed");
        if (videoListener != null) {
            videoListener.onVideoComplete(ad);
        }
    }

    private void notifyStarted() {
        Logger.debug(TAG, "Video started");
        // With no listener the method returns before playStarted is set, so the first start seen
        // with a listener is still reported as onVideoPlay.
        if (videoListener == null) {
            return;
        }

        // For example, STARTED, PAUSED, STARTED produces onVideoPlay, onVideoPaused, then
        // onVideoResume.
        if (playStarted) {
            videoListener.onVideoResume(ad);
        } else {
            playStarted = true;
            videoListener.onVideoPlay(ad);
        }

    }

    private void notifyPaused() {
        Logger.debug(TAG, "Video paused");
        if (videoListener != null) {
            videoListener.onVideoPaused(ad);
        }
    }

    private void notifyStopped() {
        Logger.debug(TAG, "Video stopped");
        if (videoListener != null) {
            videoListener.onVideoStopped(ad);
        }
    }
}
