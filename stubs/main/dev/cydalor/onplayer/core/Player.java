// Stand-in for the vendor's video-player engine (dev.cydalor.onplayer.core): keeps state and position, decodes and renders nothing.
package dev.cydalor.onplayer.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import app.mediasource.MediaSource;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Player implements androidx.lifecycle.LifecycleOwner {
    public enum State { IDLE, PREPARING, PREPARED, PLAYING, PAUSED, ENDED, ERROR }

    public interface StateListener { void onStateChanged(State state, Player player); }

    public interface ProgressListener { void onProgress(long position, long duration); }

    public static final class Track {
        private final String id, name;
        private final boolean hidden;

        public Track(String id, String name, boolean hidden) { this.id = id; this.name = name; this.hidden = hidden; }
        public String getId() { return id; }
        public String getName() { return name; }
        public boolean isHidden() { return hidden; }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<StateListener> stateListeners = new ArrayList<>();
    private final List<PlayerListener> playbackListeners = new ArrayList<>();
    private final Runnable prepareTask = this::prepare, endTask = this::end, progressTask = this::progress;
    private Runnable onCompletion, onPrepared, onPlayerEvent;
    private kotlin.jvm.functions.Function0<kotlin.Unit> playbackListener;
    private androidx.lifecycle.LifecycleRegistry lifecycle;
    private ProgressListener progressListener;
    private VideoView videoView;
    private MediaSource source;
    private String url, selectedTrack;
    private State state = State.IDLE;
    private long position, startedAt, startPosition, duration = -1;
    private float volume = 100f;

    public void setVideoView(VideoView view) {
        if (videoView != null) videoView.player = null;
        videoView = view;
        if (view != null) view.player = this;
    }

    /** Loads a source and starts it once prepared (on the main looper). */
    public void setMediaSource(MediaSource source) {
        cancel();
        this.source = source;
        url = source.getUri();
        volume = source.getVolume();
        position = 0;
        setState(State.PREPARING);
        info(PlayerListener.Info.LOADING);
        main.post(prepareTask);
    }

    private void prepare() {
        if (source == null) return;
        Uri uri = url == null ? null : Uri.parse(url);
        boolean missing = uri == null || uri.getScheme() == null
                || ("file".equals(uri.getScheme()) && !new File(uri.getPath()).exists());
        if (missing) {
            setState(State.ERROR);
            if (source.getRetryOnError()) main.postDelayed(prepareTask, source.getRetryInterval());
            return;
        }
        setState(State.PREPARED);
        info(PlayerListener.Info.LOADED);
        if (onPrepared != null) onPrepared.run();
        if (source.getAutoPlay() && source.getPlayWhenReady()) play();
    }

    public void play() {
        if (state != State.PREPARED && state != State.PAUSED && state != State.ENDED) return;
        if (state == State.ENDED) position = 0;
        startedAt = SystemClock.uptimeMillis();
        setState(State.PLAYING);
        schedule();
    }

    public void pause() {
        if (state != State.PLAYING) return;
        position = getPosition();
        cancel();
        setState(State.PAUSED);
    }

    public void stop() {
        position = getPosition();
        cancel();
        setState(State.IDLE);
    }

    /** Stops and drops the source; listeners and the view stay, so the same player can load again. */
    public void release() {
        stop();
        source = null;
        position = 0;
    }

    /** Moves to the position and (re)starts playback from there. */
    public void seekTo(long ms) {
        position = Math.max(0, duration >= 0 ? Math.min(ms, duration) : ms);
        if (state == State.PLAYING) {
            startedAt = SystemClock.uptimeMillis();
            cancel();
            schedule();
        } else if (state == State.PAUSED || state == State.ENDED) {
            if (state == State.ENDED) state = State.PAUSED;
            play();
        }
    }

    /** Seeks to a fraction (0..1) of the duration; nothing to seek in while the duration is unknown. */
    public void seekTo(float fraction) {
        if (duration > 0) seekTo((long) (fraction * duration));
    }

    public void seekBy(long delta) { seekTo(getPosition() + delta); }

    public boolean isPlaying() { return state == State.PLAYING; }

    public boolean isPrepared() {
        return state == State.PREPARED || state == State.PLAYING || state == State.PAUSED || state == State.ENDED;
    }

    public State getState() { return state; }

    public long getPosition() {
        if (state != State.PLAYING) return position;
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration >= 0 ? Math.min(now, duration) : now;
    }

    /** Length in ms, -1 while unknown (live). Nothing is decoded, so the length comes from setDuration. */
    public long getDuration() { return duration; }

    public long duration() { return duration; }

    /** The position seekToStartPosition moves to (a resume point). */
    public void setStartPosition(long ms) { startPosition = ms; }

    public void seekToStartPosition() { seekTo(startPosition); }

    /** Moves the loaded source to this offset, like a seek. */
    public void setOffset(long ms) { seekTo(ms); }

    public void setDuration(long ms) {
        duration = ms;
        if (state == State.PLAYING) { cancel(); schedule(); }
    }

    public String getUrl() { return url; }

    public float getVolume() { return volume; }

    public void setVolume(float volume) { this.volume = volume; }

    /** No track is known without decoding. */
    public List<Track> getAudioTracks() { return Collections.emptyList(); }

    public List<Track> getSubtitleTracks() { return Collections.emptyList(); }

    /** Selects a track by id; null turns the track off. */
    public void selectTrack(String id) { selectedTrack = id; }

    public String getSelectedTrack() { return selectedTrack; }

    public void addStateListener(StateListener listener) { stateListeners.add(listener); }

    public void addPlaybackListener(PlayerListener listener) { playbackListeners.add(listener); }

    public void setOnCompletionListener(Runnable listener) { onCompletion = listener; }

    public void setOnPrepared(Runnable listener) { onPrepared = listener; }

    /** Reports position and duration every second while playing. */
    public void bindProgress(ProgressListener listener) { progressListener = listener; }

    /** Runs on every state change. */
    public void setOnPlayerEvent(Runnable listener) { onPlayerEvent = listener; }

    /** Runs when playback reaches its end. */
    public kotlin.jvm.functions.Function0<kotlin.Unit> getPlaybackListener() { return playbackListener; }

    public void setPlaybackListener(kotlin.jvm.functions.Function0<kotlin.Unit> listener) { playbackListener = listener; }

    /** Observers follow the player: resumed while playing, started while paused, created otherwise. */
    public void addLifecycleObserver(androidx.lifecycle.LifecycleObserver observer) {
        getLifecycle().addObserver(observer);
    }

    @Override
    public androidx.lifecycle.Lifecycle getLifecycle() {
        if (lifecycle == null) {
            lifecycle = new androidx.lifecycle.LifecycleRegistry(this);
            syncLifecycle();
        }
        return lifecycle;
    }

    private void syncLifecycle() {
        if (lifecycle == null) return;
        lifecycle.setCurrentState(state == State.PLAYING ? androidx.lifecycle.Lifecycle.State.RESUMED
                : state == State.PAUSED ? androidx.lifecycle.Lifecycle.State.STARTED : androidx.lifecycle.Lifecycle.State.CREATED);
    }

    /** The stand-in shows no message, so there is nothing to click. */
    public void setOnMessageAppClickListener(Runnable listener) { }

    private void schedule() {
        if (duration >= 0) main.postDelayed(endTask, Math.max(0, duration - getPosition()));
        main.postDelayed(progressTask, 1000);
    }

    private void cancel() {
        main.removeCallbacks(prepareTask);
        main.removeCallbacks(endTask);
        main.removeCallbacks(progressTask);
    }

    private void progress() {
        if (progressListener != null) progressListener.onProgress(getPosition(), duration);
        main.postDelayed(progressTask, 1000);
    }

    private void end() {
        if (source != null && source.isLooping()) {
            seekTo(0L);
            return;
        }
        position = duration;
        cancel();
        setState(State.ENDED);
        if (onCompletion != null) onCompletion.run();
        if (playbackListener != null) playbackListener.invoke();
    }

    private void setState(State next) {
        state = next;
        for (StateListener l : new ArrayList<>(stateListeners)) l.onStateChanged(next, this);
        syncLifecycle();
        if (onPlayerEvent != null) onPlayerEvent.run();
    }

    private void info(int code) {
        for (PlayerListener l : new ArrayList<>(playbackListeners)) l.onInfo(this, new PlayerListener.Info(code));
    }
}
