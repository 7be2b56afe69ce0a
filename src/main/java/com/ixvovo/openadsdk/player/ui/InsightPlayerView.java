/*
 * Drives one MediaPlayer at a time through PlayerState values, with a SurfaceView child as its
 * display. setDataSource resets to IDLE. prepare creates the player and moves to PREPARING, and
 * the prepared callback moves to PREPARED, starting playback if start was asked for or autoplay is
 * on. start, pause, stop and release then move among STARTED, PAUSED, STOPPED, COMPLETED and END.
 * Every reported change goes through changeState, which logs it and tells the state listener with
 * the current session. The surface may appear before or after the player, so whichever comes
 * second attaches the display.
 */
package com.ixvovo.openadsdk.player.ui;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.net.http.ServerSetting;
import com.ixvovo.openadsdk.video.PlayerError;
import com.ixvovo.openadsdk.video.core.PlayerConfig;
import com.ixvovo.openadsdk.video.core.PlayerErrorListener;
import com.ixvovo.openadsdk.video.core.PlayerProgressListener;
import com.ixvovo.openadsdk.video.core.PlayerSession;
import com.ixvovo.openadsdk.video.core.PlayerState;
import com.ixvovo.openadsdk.video.core.PlayerStateListener;

/**
 * Plays one video source with Android's MediaPlayer on a SurfaceView. Calls are made on the main
 * thread; state, progress (every 500 ms while playing) and error listeners are called there.
 */
public class InsightPlayerView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "InsightPlayerView";
    private static final long PROGRESS_INTERVAL_MS = 500L;

    private final SurfaceView surfaceView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    /**
     * Replaced by setInsightPlayer but never null, so prepare and the looping checks read it
     * directly.
     */
    private PlayerConfig config = new PlayerConfig();
    private String dataSource;
    /**
     * A new PlayerSession per setDataSource; dispatchSessionState compares against it by reference
     * to drop states for an older source.
     */
    private PlayerSession session;
    private PlayerState state = PlayerState.IDLE;
    /**
     * Remembers a start made before preparation finished; onPrepared consumes it and pause clears
     * it.
     */
    private boolean startWhenPrepared;
    /**
     * Kept here so a player created later in prepare gets the same level.
     */
    private float volume = 1f;
    private SurfaceHolder surfaceHolder;
    private PlayerStateListener stateListener;
    private PlayerProgressListener progressListener;
    private PlayerErrorListener errorListener;

    /**
     * Reposts itself every 500 ms only while state is STARTED and a player exists, so leaving
     * STARTED ends the chain at the next tick.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (state == PlayerState.STARTED && mediaPlayer != null) {
                if (progressListener != null) {
                    progressListener.onProgressUpdate(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public InsightPlayerView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnVideoStateChangeListener(PlayerStateListener listener) {
        this.stateListener = listener;
    }

    public void setOnVideoPositionListener(PlayerProgressListener listener) {
        this.progressListener = listener;
    }

    public void setOnVideoErrorListener(PlayerErrorListener listener) {
        this.errorListener = listener;
    }

    public void setInsightPlayer(PlayerConfig config) {
        this.config = config != null ? config : new PlayerConfig();
    }

    /**
     * A new source drops the current player; the next prepare, start or resume opens the source.
     */
    public void setDataSource(String url) {
        // The reset to IDLE is set directly, not through changeState, so the state listener is not
        // told of it.
        releaseMediaPlayer();
        dataSource = url;
        session = new PlayerSession(url);
        state = PlayerState.IDLE;
        startWhenPrepared = false;
    }

    /**
     * 0 silences, 1 is full volume.
     */
    public void setVolume(int volume) {
        // The int is stored as a float; setVolume(1) gives 1.0f on both channels.
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(this.volume, this.volume);
        }
    }

    /**
     * Opens the source; playback starts once prepared when the config asks for autoplay or start
     * was called meanwhile.
     */
    public void prepare() {
        // Runs only from IDLE with a source and an enabled config; after stop the state is
        // STOPPED, so playing again needs setDataSource first.
        if (state != PlayerState.IDLE || dataSource == null || !config.isEnabled()) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        // Assigned before the calls that can throw, so a later release still frees it.
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        player.setOnPreparedListener(mp -> onPrepared());
        player.setOnCompletionListener(mp -> onCompleted());
        player.setOnErrorListener((mp, what, extra) -> onError(what, extra));
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // Reported as COVERED; a playing video stays in STARTED.
                PlayerState current = state;
                changeState(PlayerState.COVERED);
                // Restored directly, without a second notification, so the progress ticker, which
                // checks for STARTED, keeps running.
                if (current == PlayerState.STARTED) {
                    state = PlayerState.STARTED;
                }
            }
            return false;
        });
        try {
            // With "sy.server" set, ServerSetting.resolve swaps the base of http URLs; a source
            // without an http scheme passes unchanged.
            player.setDataSource(ServerSetting.resolve(dataSource));
            player.setLooping(config.isLooping());
            player.setVolume(volume, volume);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            // PREPARING is set before prepareAsync, so a start arriving before the prepared
            // callback only sets startWhenPrepared.
            changeState(PlayerState.PREPARING);
            player.prepareAsync();
        } catch (Exception e) {
            Logger.error(TAG, "prepare failed: " + e.getMessage());
            // A failure here takes the player-error path: the state becomes ERROR and the error
            // listener is told.
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        // IDLE and PREPARING defer playback to onPrepared; any other state not listed, such as
        // STARTED, STOPPED, ERROR or END, is ignored.
        switch (state) {
            case IDLE:
                startWhenPrepared = true;
                prepare();
                break;
            case PREPARING:
                startWhenPrepared = true;
                break;
            case PREPARED:
            case COVERED:
            case PAUSED:
            // After completion, MediaPlayer.start plays again from the beginning.
            case COMPLETED:
                mediaPlayer.start();
                changeState(PlayerState.STARTED);
                // Removing first keeps a single ticker chain if one is already posted.
                handler.removeCallbacks(progressTicker);
                handler.post(progressTicker);
                break;
            default:
                break;
        }
    }

    public void pause() {
        if (state == PlayerState.PREPARING) {
            // A pause during preparation only cancels the pending start; an autoplay config still
            // starts playback once prepared.
            startWhenPrepared = false;
        } else if (state == PlayerState.STARTED) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTicker);
            changeState(PlayerState.PAUSED);
        }
    }

    /**
     * Continues a paused video; a video not yet opened is prepared (and plays if autoplay).
     */
    public void resume() {
        // Unlike start, this does not set startWhenPrepared, so playback begins only if the config
        // asks for autoplay.
        if (state == PlayerState.IDLE) {
            prepare();
        } else if (state == PlayerState.PAUSED || state == PlayerState.PREPARED || state == PlayerState.COVERED) {
            start();
        }
    }

    public void stop() {
        if (state == PlayerState.PREPARED || state == PlayerState.COVERED || state == PlayerState.STARTED
                || state == PlayerState.PAUSED || state == PlayerState.COMPLETED) {
            mediaPlayer.stop();
            handler.removeCallbacks(progressTicker);
            changeState(PlayerState.STOPPED);
        }
    }

    public void release() {
        // release does nothing once in END, but a later setDataSource still resets to IDLE and
        // allows preparing again.
        if (state == PlayerState.END) {
            return;
        }
        releaseMediaPlayer();
        changeState(PlayerState.END);
    }

    public boolean isPlaying() {
        return state == PlayerState.STARTED;
    }

    public PlayerState getState() {
        return state;
    }

    /**
     * Milliseconds, or -1 before the video is prepared.
     */
    public int getDuration() {
        // Before preparation or after an error, -1 is returned; after release, mediaPlayer is
        // null, which also gives -1.
        if (mediaPlayer == null || state == PlayerState.IDLE || state == PlayerState.PREPARING
                || state == PlayerState.ERROR) {
            return -1;
        }
        return mediaPlayer.getDuration();
    }

    public boolean getLooping() {
        return config.isLooping();
    }

    /**
     * Entry points of the player callbacks (ForwardingCallback, PlayerViewListener) into this
     * view's own handlers. dispatchSessionState: state change of the session the listener was made
     * for; a session the view has since replaced is ignored.
     */
    public static void dispatchSessionState(InsightPlayerView view, PlayerSession owner, PlayerSession session, PlayerState state) {
        // Compared by reference: after setDataSource, owner still refers to the old session and
        // the state is dropped.
        if (owner == view.session) {
            view.changeState(state);
        }
    }

    public static void dispatchState(InsightPlayerView view, PlayerState state) {
        view.changeState(state);
    }

    /** The video's size: the surface is sized to it. */
    public static void dispatchVideoSize(InsightPlayerView view, PlayerSession session, int width, int height) {
        // Sizes the surface buffer to the video, for example 1280 by 720, while the view keeps its
        // layout size.
        view.surfaceView.getHolder().setFixedSize(width, height);
    }

    public static boolean dispatchError(InsightPlayerView view, PlayerSession session, PlayerError error) {
        // Moves the view to ERROR and informs the error listener, returning true as the
        // MediaPlayer path does.
        return view.onError(error.getWhat(), error.getExtra());
    }

    public static void dispatchProgress(InsightPlayerView view, int positionMs) {
        if (view.progressListener != null) {
            view.progressListener.onProgressUpdate(positionMs);
        }
    }

    private void onPrepared() {
        changeState(PlayerState.PREPARED);
        if (startWhenPrepared || config.isAutoPlay()) {
            // Cleared before start, so it applies to this preparation only.
            startWhenPrepared = false;
            start();
        }
    }

    private void onCompleted() {
        // With looping, the state and ticker are left alone, so progress keeps being reported.
        if (config.isLooping()) {
            return;
        }
        handler.removeCallbacks(progressTicker);
        if (progressListener != null && mediaPlayer != null) {
            // A final update at the full duration, for example 30000 ms when the last tick showed
            // 29800.
            progressListener.onProgressUpdate(mediaPlayer.getDuration());
        }
        changeState(PlayerState.COMPLETED);
    }

    private boolean onError(int what, int extra) {
        handler.removeCallbacks(progressTicker);
        changeState(PlayerState.ERROR);
        if (errorListener != null) {
            errorListener.onPlayerError(session, new PlayerError(what, extra));
        }
        // Returning true tells MediaPlayer the error is handled, so it does not also call the
        // completion listener.
        return true;
    }

    private void changeState(PlayerState newState) {
        // The state is set before the listener runs, so a listener calling getState sees the new
        // value.
        state = newState;
        Logger.debug(TAG, "state " + newState);
        if (stateListener != null) {
            stateListener.onPlayerStateChanged(session, newState);
        }
    }

    private void releaseMediaPlayer() {
        // The ticker is cancelled before the player goes; the state is left for the caller to set.
        handler.removeCallbacks(progressTicker);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            // Covers a surface created after prepare, or recreated after surfaceDestroyed.
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            // Detaches the display from the destroyed surface while leaving the playback state
            // unchanged.
            mediaPlayer.setDisplay(null);
        }
    }
}
