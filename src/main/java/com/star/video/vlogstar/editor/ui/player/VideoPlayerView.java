/*
 * Stacks the GL video view, a play sign, a watermark and a subtitle text in one frame. It drives
 * them from a ClipManager that holds the clips, plus one MediaPlayer for each extra sound. Setters
 * store options, and reloadPlayer (run from prepare, setProject or setClip) pushes them into the
 * ClipManager. play and pause start or stop the clips, a progress ticker on the main handler and
 * the sound players. refreshProgress, seekToTime and onCompletion keep currentTime as the position
 * inside the current clip, resync the sounds to the absolute time and choose the subtitle to show.
 * releasePlayer frees every player and also runs when the view is detached.
 */
package com.star.video.vlogstar.editor.ui.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.video.VideoView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClipManager;
import unnamed.DisplayUtils;
import unnamed.FontManager;
import unnamed.FilterType;
import unnamed.Logger;
import unnamed.ProjectSettings;
import unnamed.ThemeType;
import unnamed.VideoFilter;

/**
 * The project player: plays the project's clips in order (or one clip), each with its volume, and
 * mixes the project's sounds in at their times, while the GL VideoView draws the picture. Times
 * are in ms; "absolute" times count from the start of the first clip. Without a GL surface (no
 * GL ES 2) everything but the picture still works.
 */
public class VideoPlayerView extends FrameLayout implements PlayerHost, VideoView.VideoViewListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {

    /** Events of the player's life; the screens override the ones they need. */
    public interface PlaybackListener {
        /** The clips are ready after prepare. */
        default void onPrepared() {
        }

        /**
         * Called after each play call that gets past the ready check.
         */
        default void onPlaybackStarted() {
        }

        /** Paused, or played to the end. */
        default void onPlaybackStopped() {
        }

        /** prepare found nothing it could play. */
        default void onFailed() {
        }

        /** The picture's surface has a new size. */
        default void onLayoutChanged() {
        }
    }

    /** Playback events, with absolute times; the screens override the ones they need. */
    public interface VideoPlayerListener {
        default void onPlayStarted(int currentTime) {
        }

        /**
         * fromUser is true only when setPositionInPercentage was called with true; ticks and
         * updateTime report false.
         */
        default void onProgress(int currentTime, int totalDuration, boolean fromUser) {
        }

        default void onPlayPaused() {
        }

        default void onPlaybackCompleted() {
        }

        /**
         * Called at the end of releasePlayer, and so also when the view leaves its window.
         */
        default void onPlayerReleased() {
        }

        default void onSeekCompleted(int progress) {
        }

        /** The picture's surface has a new size; surfaceCreated for the first size of a new surface. */
        default void onSurfaceSizeChanged(int width, int height, boolean surfaceCreated) {
        }

        /** The theme layer now playing: 0 the theme's own layer, 1 the clips. */
        default void onLayerChanged(int layer) {
        }
    }

    /** The absolute time while playing, every progress interval. */
    public interface ProgressListener {
        void onProgress(int currentTime);
    }

    /** The play sign shown over the paused video. */
    static class Controls extends ImageView {
        Controls(Context context) {
            super(context);
            setImageResource(android.R.drawable.ic_media_play);
        }

        void show() {
            setVisibility(VISIBLE);
        }

        void hide() {
            setVisibility(GONE);
        }
    }

    /** A sound fades in over its first and out over its last second when its fade is on. */
    static final int FADE_MS = 1000;

    /**
     * Draws the picture. The constructor locks it on the ClipManager and gives it the ClipManager
     * as its source.
     */
    final VideoView videoView;
    /**
     * Built with this view passed as both of its constructor arguments.
     */
    final ClipManager player;
    final Controls controls;
    /**
     * Bound to the main looper, so the progress ticker always runs on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * In the shown code it is always removed before it is posted, so play never queues a second
     * copy of it.
     */
    final Runnable progressTicker = new PlayerProgressTicker(this);
    /**
     * Milliseconds between progress reports; it stays at 50 until setTimerNotifyTime changes it.
     */
    long progressIntervalMs = 50;
    /**
     * No-op default, so callers never need a null check; setProgressListener puts it back when
     * given null.
     */
    ProgressListener progressListener = time -> { };
    /**
     * Set by seekToTime and cleared in onSeekComplete; together with clipSwitching, it decides
     * isLocked.
     */
    boolean seeking;
    boolean clipSwitching;

    private final TextView watermark;
    // The project's texts, shown over the picture at their times.
    private final TextView subtitleView;
    /**
     * setSubtitles stores the caller's list itself, not a copy.
     */
    private List<SubtitleData> subtitles = new ArrayList<>();
    private VideoProject project;
    private VideoClip clip;
    private VideoPlayerListener glPlayerListener;
    private PlaybackListener playbackListener = new PlaybackListener() { };
    private ProjectSettings.Orientation orientation = ProjectSettings.Orientation.LANDSCAPE;
    private boolean autoPlay;
    private boolean surfaceCreated;
    private boolean looping;
    private boolean clipLoop;
    private boolean trimMode;
    private boolean controlsVisible = true;
    private boolean interactive;
    private boolean recordMode;
    private boolean seekEnabled = true;
    private boolean resetAfterFinish = true;
    /**
     * startTime and endTime are trim bounds in ms inside the clip. currentTime is the position
     * inside the current clip and is kept while playback is paused.
     */
    private int startTime;
    private int endTime;
    private int currentTime;
    private List<AudioData> audioList = new ArrayList<>();
    private List<AudioData> musicList = new ArrayList<>();
    /**
     * One prepared player for each sound, keyed by its AudioData through equals. The LinkedHashMap
     * keeps the order the lists gave.
     */
    private final Map<AudioData, MediaPlayer> sounds = new LinkedHashMap<>();

    public VideoPlayerView(Context context) {
        super(context);
        player = new ClipManager(this, this);
        videoView = new VideoView(context);
        videoView.setLock(player);
        videoView.setVideoViewListener(this);
        videoView.initialize(new VideoFilter(), player, null);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controls = new Controls(context);
        controls.hide();
        addView(controls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        watermark = new TextView(context);
        watermark.setText(R.string.app_name);
        // Alpha 160 of 255 makes the white watermark about 63% opaque.
        watermark.setTextColor(Color.argb(160, 255, 255, 255));
        watermark.setVisibility(GONE);
        watermark.setPadding(DisplayUtils.dp(8), DisplayUtils.dp(8), DisplayUtils.dp(8), DisplayUtils.dp(8));
        addView(watermark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        subtitleView = new TextView(context);
        subtitleView.setTextSize(24);
        subtitleView.setVisibility(GONE);
        addView(subtitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    // region Setup

    /** Plays the project's clips and sounds. */
    public void setProject(VideoProject project) {
        this.project = project;
        // The project's orientation replaces any value set earlier by setOrientation, and the
        // picture is laid out again to match it.
        orientation = project.getOrientation();
        resetSurface();
        videoView.setProject(project);
        // Before the ClipManager is ready, the clips wait for prepare. Once it is ready, the new
        // project's clips replace the old ones at once and start paused.
        if (player.isReady()) {
            reloadPlayer();
        }
    }

    /** Plays this clip alone; null goes back to the whole project. */
    public void setClip(VideoClip clip) {
        this.clip = clip;
        if (player.isReady()) {
            reloadPlayer();
        }
    }

    /** Plays this clip alone, its player opened at once. */
    public void prepareClip(VideoClip clip) throws Exception {
        this.clip = clip;
        player.prepareClip(clip);
    }

    private List<VideoClip> clips() {
        // A chosen clip wins over the project. With neither set, the list is empty and the player
        // gets no clips.
        return clip != null ? Collections.singletonList(clip) : project != null ? project.getClipList() : Collections.emptyList();
    }

    /**
     * Opens the clips and starts the picture; plays at once with auto play. The playback listener
     * hears onPrepared, or onFailed when there is no clip.
     */
    public void prepare() {
        reloadPlayer();
        // Posted, so PlayerPrepareTask runs after this method returns, which is after onPrepared
        // or onFailed below.
        post(new PlayerPrepareTask(this));
        // When loading leaves no current clip, onFailed is the only event sent and auto play is
        // skipped.
        if (player.getCurrentClip() == null) {
            playbackListener.onFailed();
            return;
        }
        playbackListener.onPrepared();
        if (autoPlay) {
            play();
        }
    }

    /** Opens the clips anew at their start (the trim start in trim mode), paused. */
    void reloadPlayer() {
        // Progress reports stop until play posts the ticker again, because positions in the old
        // clips no longer apply.
        handler.removeCallbacks(progressTicker);
        player.setClips(clips());
        // A clip loops inside its own player only when there is exactly one clip and both flags
        // are on. Otherwise looping goes through restart in onCompletion.
        player.setLooping(looping && clipLoop && clips().size() == 1);
        player.setMuted(recordMode);
        currentTime = 0;
        // Only a positive trim start needs a seek. It is posted, so it runs after this load has
        // finished.
        if (trimMode && startTime > 0) {
            post(new PlayerSeekTask(this, startTime));
        }
        videoView.requestClipRender();
        updateDisplay();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        videoView.setAutoPlay(autoPlay);
    }

    public void setLooping(boolean looping) {
        setLooping(looping, false);
    }

    /**
     * @param clipLoop a single clip loops inside its player, without a pause at the end
     */
    public void setLooping(boolean looping, boolean clipLoop) {
        this.looping = looping;
        this.clipLoop = clipLoop;
        // Applies the rule to the clips as they stand now; reloadPlayer applies the same rule
        // again when the clips change.
        player.setLooping(looping && clipLoop && clips().size() == 1);
    }

    /** How often progress is reported while playing. */
    public void setTimerNotifyTime(int ms) {
        progressIntervalMs = ms;
    }

    public void setGlPlayerListener(VideoPlayerListener listener) {
        glPlayerListener = listener;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        playbackListener = listener != null ? listener : new PlaybackListener() { };
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener != null ? listener : time -> { };
    }

    /** Told once when the next seek finishes. */
    public void setOnSeekCompleteListener(ClipManager.OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener);
    }

    /** The filter the video is drawn through. */
    public void setBackgroundFilter(VideoFilter filter) {
        videoView.setBackgroundFilter(filter);
    }

    public void setTheme(ThemeType theme) {
        videoView.setVideoTheme(theme);
    }

    /** Adds the theme's layer over the video. */
    public void applyTheme(ThemeType theme) {
        videoView.addFilter(theme);
    }

    /** The filter of a clip-based theme's clip layer; the layers are drawn plain, so the picture stays as it is. */
    public void setForegroundFilter(FilterType filter) {
    }

    /** The filter of a clip-based theme's transition layer (drawn plain, as above). */
    public void setTransitionFilter(FilterType filter) {
    }

    /** Draws the theme's layers again. */
    public void refreshLayers() {
        refresh();
    }

    public void setWatermarkVisible(boolean visible) {
        watermark.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Trim mode plays the clip between the start and end time only. */
    public void setTrimMode(boolean trimMode) {
        // Nothing reloads here; the flag takes effect on the next reloadPlayer, play or progress
        // report.
        this.trimMode = trimMode;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /** With controls, a tap plays or pauses and the play sign shows while paused. */
    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        updateDisplay();
    }

    /** Interactive, touches go to the video view and its touch handler (instead of the controls). */
    public void setInteractive(boolean interactive) {
        // Read by onInterceptTouchEvent; when it is false, no touch reaches the video view at all.
        this.interactive = interactive;
    }

    public void setVideoTouchHandler(VideoView.TouchListener handler) {
        videoView.setVideoTouchEventListener(handler);
    }

    /** While recording a voice, the clips and sounds are silent. */
    public void setRecordMode(boolean recordMode) {
        this.recordMode = recordMode;
        // The clips go silent at once. The sounds go silent on their next syncSounds, which sets
        // their volume to 0 in record mode.
        player.setMuted(recordMode);
    }

    /** Whether a played-out project goes back to its start. */
    public void setResetAfterFinish(boolean resetAfterFinish) {
        this.resetAfterFinish = resetAfterFinish;
    }

    /** While off, seeks by percentage are ignored. */
    public void setSeekEnabled(boolean seekEnabled) {
        this.seekEnabled = seekEnabled;
    }

    /** The frame shape the picture is laid out in. */
    public void setOrientation(ProjectSettings.Orientation orientation) {
        this.orientation = orientation;
        resetSurface();
    }

    /** Busy with a seek or clip switch. */
    public boolean isLocked() {
        return seeking || clipSwitching;
    }

    /** The sounds (voice, effects) mixed in at their times. */
    public void setAudioList(Collection<AudioData> audioList) {
        // The collection is copied, so later changes to the caller's collection need another call.
        // Each call runs loadSounds again.
        this.audioList = new ArrayList<>(audioList);
        loadSounds();
    }

    /** The music tracks, in order of their start. */
    public void setSortedMusicList(List<AudioData> musicList) {
        this.musicList = new ArrayList<>(musicList);
        loadSounds();
    }

    // endregion

    // region Playback

    public void play() {
        // Does nothing until the ClipManager reports ready.
        if (!player.isReady()) {
            return;
        }
        // Starts over when the clips have played out, or in trim mode when the clip position has
        // reached endTime. endTime must be greater than startTime, so an unset end of 0 never
        // triggers this. Example: with trim 2000 to 5000, position 5000 and a clip starting at
        // absolute 10000, the seek goes to 12000; outside trim mode it goes to 0.
        if (player.isEnded() || trimMode && endTime > startTime && getCurrentTime() >= endTime) {
            seekToTime(trimMode ? player.getClipStart(player.getCurrentIndex()) + startTime : 0);
        }
        player.setMuted(recordMode);
        // While playing, the view shows running frames instead of the held first frame.
        videoView.setShowFirstFrame(false);
        player.startPlayback();
        videoView.requestPlaybackState(true);
        // Removed and then posted, so repeated play calls keep a single tick chain.
        handler.removeCallbacks(progressTicker);
        handler.post(progressTicker);
        updateDisplay();
        // The sounds start at the absolute time, so they line up with the picture from the first
        // frame.
        syncSounds(getAbsoluteCurrentTime());
        if (glPlayerListener != null) {
            glPlayerListener.onPlayStarted(getAbsoluteCurrentTime());
        }
        playbackListener.onPlaybackStarted();
    }

    public void pause() {
        // Read before pausing, so the listeners hear of a stop only when playback was really
        // running.
        boolean wasPlaying = player.isPlaying();
        player.pauseMediaPlayer();
        handler.removeCallbacks(progressTicker);
        if (player.isReady()) {
            // Keeps the clip position so getCurrentTime still answers while paused. Before the
            // player is ready, the old value is left as it is.
            currentTime = player.getCurrentPosition();
        }
        videoView.requestPlaybackState(false);
        syncSounds(-1);
        updateDisplay();
        if (wasPlaying) {
            if (glPlayerListener != null) {
                glPlayerListener.onPlayPaused();
            }
            playbackListener.onPlaybackStopped();
        }
    }

    void setPlaybackEnabled(boolean enabled) {
        if (enabled) {
            play();
        } else {
            pause();
        }
    }

    /** Pauses and goes back to the start. */
    public void stop() {
        // Pauses first, so seekToTime then sees playback stopped and keeps the sounds paused.
        pause();
        seekToTime(0);
    }

    public void restart() {
        seekToTime(0);
        play();
    }

    /** Draws the current frame again. */
    public void refresh() {
        post(new PlayerRefreshTask(this));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A next clip means only one clip has ended. Playback moves on into the next clip and no
        // listener is told.
        VideoClip next = player.getNextClip();
        if (next != null) {
            videoView.switchToClip(0, player.getClipAt(player.getCurrentIndex() + 2));
            player.startPlayback();
            return;
        }
        // The last clip has ended. The ticker stops, the clip position is kept, the sounds pause
        // and the play sign returns.
        handler.removeCallbacks(progressTicker);
        currentTime = player.getCurrentPosition();
        syncSounds(-1);
        updateDisplay();
        if (glPlayerListener != null) {
            // The end stops the playing as a pause does.
            glPlayerListener.onPlayPaused();
            glPlayerListener.onPlaybackCompleted();
        }
        playbackListener.onPlaybackStopped();
        // With looping, playback restarts from 0 at once. Otherwise resetAfterFinish seeks to 0
        // and posts PlayerResetTask to run afterwards. With neither, the position stays at the
        // end, and the next play starts over only if the ClipManager reports isEnded.
        if (looping) {
            restart();
        } else if (resetAfterFinish) {
            seekToTime(0);
            post(new PlayerResetTask(this));
        }
    }

    public ClipManager getPlayer() {
        return player;
    }

    @Override
    public VideoView getSurfaceView() {
        return videoView;
    }

    /** Releases the clips' and sounds' players; prepare opens them again. */
    @Override
    public void releasePlayer() {
        // The ticker is removed first, so no tick reaches a released player.
        handler.removeCallbacks(progressTicker);
        player.release();
        for (MediaPlayer sound : sounds.values()) {
            sound.release();
        }
        // The map is emptied, so only the next setAudioList or setSortedMusicList opens sound
        // players again.
        sounds.clear();
        if (glPlayerListener != null) {
            glPlayerListener.onPlayerReleased();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        releasePlayer();
        super.onDetachedFromWindow();
    }

    // endregion

    // region Position

    /** Seeks to this percentage of the whole length without telling the listener. */
    public void seekTo(float percent) {
        if (seekEnabled) {
            // percent runs from 0 to 100 of the total length. Example: 25 on a 60000 ms total
            // seeks to 15000.
            seekToTime(Math.round(percent * getDuration() / 100));
        }
    }

    /** Seeks to this percentage of the whole length; the listener hears the new position. */
    public void setPositionInPercentage(float percent, boolean fromUser) {
        if (seekEnabled) {
            seekToTime(Math.round(percent * getDuration() / 100));
            // Reports the clip position that seekToTime left in currentTime. In trim mode past
            // endTime while playing, this pauses playback instead.
            refreshProgress(currentTime, fromUser);
        }
    }


    /** Seeks to this time of the clip. */
    public void seekTo(VideoClip clip, long time) {
        // Matches clips by id rather than by object, and the first match wins; a clip that is not
        // among the player's clips is ignored. Example: the clip at index 2, starting at absolute
        // 8000, with time 1500 seeks to 9500.
        List<VideoClip> clips = player.getClips();
        for (int i = 0; i < clips.size(); i++) {
            if (clips.get(i).getId() == clip.getId()) {
                seekToTime(player.getClipStart(i) + (int) time);
                return;
            }
        }
    }

    /** Seeks to this absolute time. */
    public void seekToTime(long time) {
        if (!player.isReady()) {
            return;
        }
        // Remembered so that a seek crossing a clip boundary makes the view render the new clip.
        VideoClip before = player.getCurrentClip();
        seeking = true;
        // Stored as currentTime, which the rest of the class treats as the position inside the
        // current clip.
        currentTime = player.seekToAbsolute((int) time);
        if (player.getCurrentClip() != before) {
            videoView.requestClipRender();
        }
        videoView.seekTo(getAbsoluteCurrentTime(), true);
        syncSounds(player.isPlaying() ? getAbsoluteCurrentTime() : -1);
        showSubtitle(getAbsoluteCurrentTime());
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Clears the lock flag and takes the position the player actually landed on.
        seeking = false;
        currentTime = player.getCurrentPosition();
        if (glPlayerListener != null) {
            glPlayerListener.onSeekCompleted(getAbsoluteCurrentTime());
        }
    }

    /** Length of the clips played, ms. */
    public int getDuration() {
        return player.getTotalDuration();
    }

    /** Time within the current clip. */
    public int getCurrentTime() {
        // Read live from the player while playing; otherwise it is the value kept by pause, seeks
        // and progress updates.
        return player.isPlaying() ? player.getCurrentPosition() : currentTime;
    }

    void setCurrentTime(int time) {
        currentTime = time;
    }

    public int getAbsoluteCurrentTime() {
        // Example: a current clip starting at absolute 8000 with clip position 1500 gives 9500.
        return player.getClipStart(player.getCurrentIndex()) + getCurrentTime();
    }

    public int getAbsolutePercentTime() {
        int duration = getDuration();
        // Rounded, so 9500 of 38000 gives 25. A total of 0 gives 0 instead of a division by zero.
        return duration > 0 ? Math.round(getAbsoluteCurrentTime() * 100f / duration) : 0;
    }

    public VideoClip getCurrentClip() {
        return player.getCurrentClip();
    }

    public int getCurrentIndex() {
        return player.getCurrentIndex();
    }

    /** Shows this time of the current clip as the position. */
    void updateTime(int time) {
        // Unlike refreshProgress, this does no trim check, no sound sync and no subtitle change,
        // and always reports fromUser false.
        currentTime = time;
        if (glPlayerListener != null) {
            glPlayerListener.onProgress(getAbsoluteCurrentTime(), getDuration(), false);
        }
    }

    /**
     * Takes the current clip's position while playing: stops at the end of a trim range, keeps the
     * sounds in step and reports the progress.
     */
    void refreshProgress(int position, boolean fromUser) {
        currentTime = position;
        // The trim end was reached while playing, so playback pauses and completion is reported.
        // With looping, a seek to startTime and then play are posted in that order, so both run
        // after this call. The return skips the sound sync and the progress report.
        if (trimMode && endTime > startTime && position >= endTime && player.isPlaying()) {
            pause();
            if (glPlayerListener != null) {
                glPlayerListener.onPlaybackCompleted();
            }
            if (looping) {
                post(new PlayerSeekTask(this, startTime));
                post(this::play);
            }
            return;
        }
        syncSounds(player.isPlaying() ? getAbsoluteCurrentTime() : -1);
        showSubtitle(getAbsoluteCurrentTime());
        if (glPlayerListener != null) {
            glPlayerListener.onProgress(getAbsoluteCurrentTime(), getDuration(), fromUser);
        }
    }

    // endregion

    // region Sounds

    /** Opens a player for each sound of the lists; one still in them keeps its player, the others' are released. */
    private void loadSounds() {
        // Old players are set aside in opened. An AudioData still in either list gets its player
        // moved back, so only new sounds are opened and prepared.
        Map<AudioData, MediaPlayer> opened = new LinkedHashMap<>(sounds);
        sounds.clear();
        List<AudioData> all = new ArrayList<>(audioList);
        all.addAll(musicList);
        for (AudioData audio : all) {
            // An AudioData that appears twice, or in both lists, gets only one player.
            if (sounds.containsKey(audio)) {
                continue;
            }
            if (opened.containsKey(audio)) {
                sounds.put(audio, opened.remove(audio));
                continue;
            }
            MediaPlayer sound = new MediaPlayer();
            try {
                // Asset sounds open through a descriptor with its offset and length, since assets
                // sit inside the app package. The descriptor is closed once the player holds its
                // data source.
                if (audio.isFromAssets()) {
                    AssetFileDescriptor fd = getContext().getAssets().openFd(audio.getFile());
                    sound.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    fd.close();
                } else {
                    sound.setDataSource(audio.getFile());
                }
                // MediaPlayer.prepare is synchronous, so each new sound blocks the calling thread
                // until it is ready.
                sound.prepare();
                sounds.put(audio, sound);
            } catch (Exception e) {
                // A sound that fails to open or prepare is released and gets no entry, so it stays
                // silent while the others still load.
                Logger.log(e);
                sound.release();
            }
        }
        // Any player left in opened belongs to a sound no longer in either list, so it is freed.
        for (MediaPlayer sound : opened.values()) {
            sound.release();
        }
        syncSounds(player.isPlaying() ? getAbsoluteCurrentTime() : -1);
    }

    /**
     * Plays each sound whose time span holds the absolute time, from the matching place of its
     * file, at its volume with its fades, and pauses the others; -1 pauses all.
     */
    void syncSounds(int time) {
        for (Map.Entry<AudioData, MediaPlayer> entry : sounds.entrySet()) {
            AudioData audio = entry.getKey();
            MediaPlayer sound = entry.getValue();
            // Time into the sound. Example: for a sound starting at 4000, absolute time 5500 gives
            // 1500, and the sound plays from offsetStart + 1500 of its file.
            long into = time - audio.getStartTime();
            // A sound plays only within start to start + duration; at exactly start + duration it
            // is already off.
            if (time < 0 || into < 0 || into >= audio.getDuration()) {
                if (sound.isPlaying()) {
                    sound.pause();
                }
                continue;
            }
            // Only a sound that is not yet running is sought and started, so repeated syncs do not
            // restart it. A running sound keeps its own clock and only its volume changes.
            if (!sound.isPlaying()) {
                sound.seekTo((int) (audio.getOffsetStart() + into));
                sound.start();
            }
            // Volume 0 to 100 maps to 0 to 1. In record mode the volume is forced to 0 while the
            // sound keeps running.
            float volume = recordMode ? 0 : audio.getVolume() / 100f;
            // Fades scale the volume linearly. A fade-in at into 250 gives a factor of 0.25; a
            // fade-out on a 10000 ms sound at into 9600 gives 400 / 1000 = 0.4. On a sound shorter
            // than two seconds, both factors can apply at once.
            if (audio.isFadeIn() && into < FADE_MS) {
                volume *= into / (float) FADE_MS;
            }
            if (audio.isFadeOut() && audio.getDuration() - into < FADE_MS) {
                volume *= (audio.getDuration() - into) / (float) FADE_MS;
            }
            sound.setVolume(volume, volume);
        }
    }

    // endregion

    // region Texts

    public void setSubtitles(List<SubtitleData> subtitles) {
        this.subtitles = subtitles;
        showSubtitle(getAbsoluteCurrentTime());
    }

    public SubtitleData getShownSubtitle() {
        return (SubtitleData) subtitleView.getTag();
    }

    /** Shows the text whose span holds the time, in its colour and font, outlined and faded as it says. */
    void showSubtitle(int time) {
        SubtitleData shown = null;
        // When several texts hold the time, the last one in the list wins; empty texts are never
        // shown.
        for (SubtitleData text : subtitles) {
            if (time >= text.getStartTime() && time < text.getStartTime() + text.getDuration() && !text.isEmpty()) {
                shown = text;
            }
        }
        subtitleView.setTag(shown);
        subtitleView.setVisibility(shown != null ? VISIBLE : GONE);
        if (shown != null) {
            long into = time - shown.getStartTime();
            subtitleView.setText(shown.getText());
            subtitleView.setTextColor(shown.getColor());
            subtitleView.setTypeface(FontManager.getInstance(getContext()).getTypeface(shown.getFont()));
            subtitleView.setShadowLayer(shown.isOutlined() ? 4 : 0, 0, 0, Color.BLACK);
            // With fade on, alpha rises over the text's first second and falls over its last.
            // Example: a 3000 ms text gets 0.5 at into 500, is capped at 1 at into 1500, and gets
            // 0.2 at into 2800.
            subtitleView.setAlpha(shown.isFade() ? Math.min(1, Math.min(into, shown.getDuration() - into) / (float) FADE_MS) : 1);
        }
    }

    // endregion

    // region View

    /** Shows the play sign while paused, if controls are on. */
    void updateDisplay() {
        if (controlsVisible && !player.isPlaying()) {
            controls.show();
        } else {
            controls.hide();
        }
    }

    /** Lays the picture out in the largest box of the orientation's shape that fits the view. */
    void resetSurface() {
        // Example: a 1920x1080 shape in a 1000x1000 view gives a scale of min(0.52, 0.93), so the
        // picture is laid out at 1000x563.
        Point size = ProjectSettings.getInstance().getSize(orientation);
        int width = getWidth();
        int height = getHeight();
        // Before layout the view has no size; onSizeChanged runs this again once it has one.
        if (width == 0 || height == 0) {
            return;
        }
        float scale = Math.min(width / (float) size.x, height / (float) size.y);
        LayoutParams params = (LayoutParams) videoView.getLayoutParams();
        params.width = Math.round(size.x * scale);
        params.height = Math.round(size.y * scale);
        videoView.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted, so the new layout params are applied after the current layout pass instead of
        // during it.
        post(this::resetSurface);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When not interactive, every touch is taken from the children and goes to onTouchEvent,
        // so the video view never sees it.
        return !interactive;
    }

    /** Without interaction, a tap plays or pauses when controls are on. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Toggles only when the finger lifts. The return value claims the gesture only when taps
        // actually do something.
        if (controlsVisible && event.getActionMasked() == MotionEvent.ACTION_UP) {
            setPlaybackEnabled(!player.isPlaying());
        }
        return controlsVisible;
    }

    @Override
    public void onSurfaceCreated() {
        surfaceCreated = true;
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        if (glPlayerListener != null) {
            // surfaceCreated is passed once and then cleared, so later size changes of the same
            // surface report false.
            glPlayerListener.onSurfaceSizeChanged(width, height, surfaceCreated);
        }
        surfaceCreated = false;
        playbackListener.onLayoutChanged();
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onDoubleTap() {
    }

    @Override
    public void onCompletion() {
    }

    // endregion
}
