/*
 * Stacks two players in one frame. A MoviePlayerFragment, added into this view's id, plays the
 * clip, and an ImageSequencePlayer and a replay button are layered in the same frame. Changes of
 * range, mode and playback state end in restart, which reads the range from the TrimRangeProvider,
 * holds both players and starts the one the boomerang flag picks. The stopped and hostVisible
 * flags gate restart, so nothing restarts while the player is paused or the host is hidden. init
 * must run first, because most methods use the players it creates.
 */
package com.star.video.vlogstar.editor.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.fragment.MoviePlayerFragment;

/**
 * The GIF's preview: the clip played over and over within the trim range at the chosen speed (in
 * a MoviePlayerFragment), or with boomerang on, the range's preview frames forth and back in an
 * ImageSequencePlayer on top. Playback positions (ms) go to the position listener.
 */
public class GifPreviewPlayer extends FrameLayout implements ImageSequencePlayer.Listener {
    /** Preview frames are rendered 5 a second. */
    private static final int FRAME_INTERVAL = 200;

    public interface PlaybackPositionListener {
        void onPlaybackPosition(long position);
    }

    public interface TrimRangeProvider {
        int getTrimStart();

        int getTrimEnd();
    }

    public interface ProgressListener {
        void onProgress(int position);
    }

    /** The range the clip player plays, as it names it (left and right). */
    static class Range {
        private int left;
        private int right;

        int getLeft() {
            return left;
        }

        int getRight() {
            return right;
        }
    }

    /** Shown at the end of a pass when replays wait for a tap (the GIF preview replays by itself). */
    static class ReplayButton extends ImageView {
        ReplayButton(Context context) {
            super(context);
            setImageResource(android.R.drawable.ic_media_play);
        }

        /** Turns while the next pass is being prepared. */
        void setAnimating(boolean animating) {
            animate().cancel();
            setRotation(0);
            if (animating) {
                animate().rotationBy(360).setDuration(1000);
            }
        }
    }

    MoviePlayerFragment videoPlayer;
    final Range playRange = new Range();
    ProgressListener progressListener;
    ReplayButton replayButton;
    boolean autoReplay = true;
    boolean showReplayButton;
    /**
     * Set by pause and cleared by resume; while it is true, restart does nothing.
     */
    boolean stopped;
    private ImageSequencePlayer sequencePlayer;
    private ImageSequencePlayer.FrameSource frameSource;
    private TrimRangeProvider trimRangeProvider;
    private PlaybackPositionListener positionListener;
    private boolean hostVisible = true;
    private boolean boomerang;
    private float speed = 1f;

    public GifPreviewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity, VideoProject project, VideoClip clip, float speed, ImageSequencePlayer.FrameSource frameSource,
                     PlaybackPositionListener positionListener, TrimRangeProvider trimRangeProvider) {
        this.frameSource = frameSource;
        this.positionListener = positionListener;
        this.trimRangeProvider = trimRangeProvider;
        // Adapts the int positions reported through progressListener to the long-based position
        // listener.
        progressListener = position -> positionListener.onPlaybackPosition(position);
        videoPlayer = new MoviePlayerFragment();
        videoPlayer.setProject(project);
        videoPlayer.setClip(clip);
        videoPlayer.getPlaybackState().setAutoPlay(true);
        videoPlayer.setListener(new GifPlayerCallback(this));
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(getId(), videoPlayer).commitAllowingStateLoss();
        sequencePlayer = new ImageSequencePlayer(getContext());
        sequencePlayer.setListener(this);
        // Called after the sequence player exists, because setPlaybackSpeed also sets its
        // interval.
        setPlaybackSpeed(speed);
        sequencePlayer.setVisibility(GONE);
        addView(sequencePlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        replayButton = new ReplayButton(getContext());
        replayButton.setVisibility(GONE);
        // The button spins while the range is started again, and onStart stops the spin.
        replayButton.setOnClickListener(v -> {
            replayButton.setAnimating(true);
            restart();
        });
        addView(replayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public void setHostActivityVisibility(boolean visible) {
        hostVisible = visible;
    }

    public float getPlaybackSpeed() {
        return speed;
    }

    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        videoPlayer.getPlaybackState().setSpeed(speed);
        videoPlayer.getPlaybackState().apply();
        // At speed 2 each preview frame shows for round(200 / 2) = 100 ms, and at speed 0.5 for
        // 400 ms.
        sequencePlayer.setInterval(Math.round(FRAME_INTERVAL / speed));
    }

    /** Sets the range and plays it from its start. */
    public void setTrimRange(int start, int end) {
        applyPlayRange(start, end);
        restart();
    }

    /** The preview shows every frame of the range, whatever the GIF's frame step. */
    public void setTrimRange(int start, int end, int frameSkip) {
        setTrimRange(start, end);
    }

    /** Gives the clip player its range (kept until there is one). */
    void applyPlayRange(long start, long end) {
        // Narrowed to int, so positions beyond the int range would wrap.
        playRange.left = (int) start;
        playRange.right = (int) end;
        if (videoPlayer != null) {
            videoPlayer.setStartTime(playRange.left);
            videoPlayer.setEndTime(playRange.right);
        }
    }

    public void setBoomerangMode(boolean boomerang) {
        this.boomerang = boomerang;
        restart();
    }

    public void resetPlayback() {
        restart();
    }

    /** Holds playback (a handle was let go: the new range follows). */
    public void suspendPlayback() {
        sequencePlayer.stop();
        // Pauses only a clip that is playing, so a second hold does not call pausePlayback again.
        if (videoPlayer.isPlaying()) {
            videoPlayer.pausePlayback();
        }
    }

    /** Holds playback and shows the clip's frame at ms. */
    public void showFrameAt(int ms) {
        suspendPlayback();
        sequencePlayer.setVisibility(GONE);
        if (videoPlayer.getPlayer() != null) {
            // Without a player yet, only the listener learns the position.
            videoPlayer.getPlayer().seekTo(ms);
        }
        positionListener.onPlaybackPosition(ms);
    }

    public void seekTo(int ms) {
        showFrameAt(ms);
    }

    public void pause() {
        // The flag is set before the hold, so any restart triggered until resume stays blocked.
        stopped = true;
        suspendPlayback();
    }

    public void resume() {
        stopped = false;
        restart();
    }

    public void stop() {
        pause();
    }

    /** Plays the current range from its start, in the current mode. */
    void restart() {
        if (stopped || !hostVisible || videoPlayer == null) {
            return;
        }
        // The provider is what counts here: a range passed to setTrimRange is replaced by whatever
        // the provider returns.
        applyPlayRange(trimRangeProvider.getTrimStart(), trimRangeProvider.getTrimEnd());
        suspendPlayback();
        replayButton.setVisibility(GONE);
        sequencePlayer.setVisibility(boomerang ? VISIBLE : GONE);
        if (boomerang) {
            // Preview frames are one per FRAME_INTERVAL ms, so ms divided by 200 gives a frame
            // index, capped at the last frame. For example, a range of 1000 to 3100 ms with 30
            // frames gives first 5 and last min(29, 15) = 15, and a start past the end is pulled
            // down to last.
            int last = Math.min(frameSource.getFrameCount() - 1, playRange.right / FRAME_INTERVAL);
            sequencePlayer.play(frameSource, Math.min(last, playRange.left / FRAME_INTERVAL), last);
        } else if (videoPlayer.getPlayer() != null) {
            // Seeks to the range start so that every restart plays the range from its beginning.
            // With no player yet, nothing starts.
            videoPlayer.getPlayer().seekTo(playRange.left);
            videoPlayer.startPlayback();
        }
    }

    @Override
    public void onStart() {
        // Called by the sequence player through its listener; stops the replay button's spin.
        replayButton.setAnimating(false);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onFrame(int index) {
        // Turns a frame index back into ms, so frame 15 reports 3000. The long cast keeps large
        // indexes from overflowing int.
        positionListener.onPlaybackPosition((long) index * FRAME_INTERVAL);
    }
}
