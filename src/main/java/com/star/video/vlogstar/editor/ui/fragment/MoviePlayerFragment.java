/*
 * Plays one VideoClip of a VideoProject on a TextureView through a MoviePlayer and its Job, and
 * reports playback events to an optional PlaybackListener. When the TextureView's surface becomes
 * available, preparePlayer builds a player on that surface, applies the stored start and end
 * times, sizes the view to the project orientation and executes the job. onResume repeats this
 * only while the surface is still ready. Taps on the view or the play button switch between
 * startPlayback and pausePlayback, which set the playing flag, show or hide the button unless
 * auto-play is on, and start or stop the progress task. Player errors arrive as callbacks and are
 * posted onto the fragment's view.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.io.File;
import java.io.IOException;

import unnamed.Logger;
import unnamed.MoviePlayer;
import unnamed.PlaybackState;
import unnamed.ProjectSettings;

/**
 * Plays a video clip of a project on a TextureView.
 */
public class MoviePlayerFragment extends BaseFragment implements TextureView.SurfaceTextureListener, MoviePlayer.Callback, View.OnClickListener {
    TextureView mTextureView;

    ImageView mPlayBtn;

    /**
     * Passed to every MoviePlayer built in preparePlayer. Here its auto-play flag decides looping
     * and button visibility, and its toggle flag decides whether taps do anything.
     */
    private PlaybackState state = new PlaybackState();
    /**
     * Set from the clip's path in setClip. preparePlayer does nothing while it is null or missing
     * on disk.
     */
    private File file;
    private VideoProject project;
    private VideoClip clip;
    /**
     * Kept so that a range set before the player exists is still applied by preparePlayer. The
     * setters also forward the value to a live player.
     */
    private int startTime, endTime;

    /**
     * Optional. While it is null, startTracking and stopTracking do nothing, so no progress task
     * is posted.
     */
    PlaybackListener listener;
    /**
     * Whether the rendering surface is ready; onResume only prepares the player once it is.
     */
    private boolean surfaceReady;

    /**
     * Media player for the video file.
     */
    MoviePlayer player;

    /**
     * The playback job to be run.
     */
    private MoviePlayer.Job playback;

    /**
     * Time value of when playback starts.
     */
    private long playStartTime;

    /**
     * The fragment's own record of playback, used by togglePlayback. startPlayback sets it, and
     * pausePlayback and onPlaybackStopped clear it, separately from player.isPlaying().
     */
    private boolean playing;

    Handler handler = new Handler();

    /**
     * Posted on handler 100 ms after playback starts, and removed again by stopTracking.
     */
    private Runnable progressUpdater = new MoviePlayerProgressTask(this);

    private void stopTracking() {
        if (listener != null) {
            listener.onPlaybackStopped();
            handler.removeCallbacks(this.progressUpdater);
        }
    }

    private void startTracking() {
        if (listener != null) {
            listener.onPlaybackStarted();
            handler.postDelayed(progressUpdater, 100);
        }
    }

    /**
     * Unlike pausePlayback, this asks the job to stop rather than pause, and it leaves the playing
     * flag untouched.
     */
    public void resetPlayButton() {
        if (!getPlaybackState().isAutoPlay()) {
            mPlayBtn.setVisibility(View.VISIBLE);
        }

        if (playback != null) {
            playback.requestStop();
        }
        stopTracking();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only runs when a job exists, which happens after preparePlayer or startPlayback.
        // resetPlayButton requests the stop before waitForStop is called on the same job.
        if (playback != null) {
            resetPlayButton();
            playback.waitForStop();
        }

    }

    @Override
    public void onResume() {
        Logger.info("PlayMovieActivity onResume");
        super.onResume();
        // On first start the surface is not available yet, so onSurfaceTextureAvailable does the
        // preparation instead. This branch covers a fragment returning while its surface survived.
        if (surfaceReady) {
            preparePlayer();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stores the time for the next preparePlayer and forwards it to the current player if there is
     * one.
     */
    public void setEndTime(int time) {
        endTime = time;
        if (player != null) player.setEndTime(time);
    }

    /**
     * Same pattern as setEndTime: stored for later and forwarded to a live player.
     */
    public void setStartTime(int time) {
        startTime = time;
        if (player != null) player.setStartTime(time);
    }

    /**
     * Logs how long playback ran since startPlayback recorded playStartTime, then clears playing.
     * The listener hears about it through onPlaybackPaused, not onPlaybackStopped.
     */
    @Override
    public void onPlaybackStopped() {
        long end = System.currentTimeMillis();
        Logger.info("playback stopped " + (end - playStartTime));
        playing = false;

        if (!state.isAutoPlay()) {
            mPlayBtn.setVisibility(View.VISIBLE);
        }
        notifyPlaybackEnded();
    }

    private void notifyPlaybackEnded() {
        if (listener != null) {
            listener.onPlaybackPaused();
        }
    }

    @Override
    public void onClick(View v) {
        togglePlayback();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.info("SurfaceTexture ready (" + width + "x" + height + ")");
        // Set before preparePlayer so that a later onResume knows the surface can be used.
        surfaceReady = true;
        preparePlayer();
        if (state.isAutoPlay()) {
            // With auto-play on, MoviePlayerStartTask is posted 700 ms later on a new Handler,
            // after preparePlayer has returned.
            new Handler().postDelayed(new MoviePlayerStartTask(this), 700);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceReady = false;
        // Returning true lets the TextureView release the SurfaceTexture itself. Clearing
        // surfaceReady stops onResume from preparing a player on it.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // ignore
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // ignore
    }

    /**
     * Sizes the view to the project's aspect ratio. Landscape fills the width and derives the
     * height, square uses the smaller side for both, and any other orientation fills the height
     * and derives the width. For example, with a view 1080 wide and a project size of 1280x720,
     * landscape gives a height of 1080*720/1280 = 607. It reads the view's current size, so it
     * needs a laid-out view and a project already set.
     */
    public void updateTextureSize() {
        Point projectSize = ProjectSettings.getInstance()
                .getSize(project.getOrientation());
        int newWidth, newHeight;

        int effectiveViewWidth = mTextureView.getWidth();
        int effectiveViewHeight = mTextureView.getHeight();

        if (project.getOrientation() == ProjectSettings.Orientation.LANDSCAPE) {
            newWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            newHeight = effectiveViewWidth * projectSize.y / projectSize.x;
        } else if (project.getOrientation() == ProjectSettings.Orientation.SQUARE) {
            newWidth = Math.min(effectiveViewWidth, effectiveViewHeight);
            newHeight = newWidth;
        } else {
            newWidth = effectiveViewHeight * projectSize.x / projectSize.y;
            newHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        mTextureView.getLayoutParams().width = newWidth;
        mTextureView.getLayoutParams().height = newHeight;

        // force sizing changes to take effect
        mTextureView.requestLayout();
    }

    public void togglePlayback() {
        // Does nothing before a player is prepared or while the playback state disables toggling.
        if (player != null && state.isToggleEnabled()) {
            if (playing) {
                Logger.debug("stop video");
                pausePlayback();
            } else {
                Logger.debug("play video");
                startPlayback();
            }
        }
    }

    public MoviePlayer getPlayer() {
        return this.player;
    }

    public PlaybackState getPlaybackState() {
        return this.state;
    }

    /**
     * Returns early when no clip file is set or the file does not exist, leaving any earlier
     * player in place. It needs the TextureView's SurfaceTexture, so this class calls it only once
     * surfaceReady is true. If the MoviePlayer constructor throws IOException, the new Surface is
     * released and no job is created.
     */
    public void preparePlayer() {
        if (file == null) {
            Logger.error("Video Clip is null");
            return;
        }

        if (!file.exists()) {
            Logger.error(getActivity().getString(R.string.msg_cannot_read_media_file));
            return;
        }

        final SurfaceTexture surfaceTexture = mTextureView.getSurfaceTexture();
        Surface surface = new Surface(surfaceTexture);
        try {
            player = new MoviePlayer(file, surface, state);
        } catch (IOException e) {
            Logger.error("Unable to play movie: %s", e.getMessage());
            surface.release();
            return;
        }

        updateTextureSize();

        // View.post queues the task, so it runs after this method returns and after the
        // requestLayout call in updateTextureSize.
        mTextureView.post(new MoviePlayerLayoutTask(this));

        playback = new MoviePlayer.Job(player, this);

        // Without auto-play the player loops the clip. With auto-play, looping is never turned on
        // here.
        if (!getPlaybackState().isAutoPlay()) {
            player.setLooping(true);
        }
        playback.setAutoPlay(getPlaybackState().isAutoPlay());
        // The stored range is applied before execute so playback starts within it.
        player.setStartTime(startTime);
        player.setEndTime(endTime);
        playback.execute();

        // The listener hears onVideoPrepared only after the job has been executed.
        if (listener != null) {
            listener.onVideoPrepared();
        }
    }

    /**
     * Asks the player itself, so the result can differ from the playing flag that togglePlayback
     * uses.
     */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Plays the scene.
     */
    public void startPlayback() {
        // Assumes player is non-null, which togglePlayback checks.
        mPlayBtn.setVisibility(View.GONE);
        playStartTime = System.currentTimeMillis();
        playing = true;

        // start or resume playback
        if (playback == null) {
            // Reached only when preparePlayer never created a job. Otherwise the job it started is
            // resumed below.
            playback = new MoviePlayer.Job(player, this);
            playback.execute();
        } else {
            playback.resume();
        }

        startTracking();
    }

    /**
     * Pauses the job instead of stopping it, so startPlayback can resume the same job.
     */
    public void pausePlayback() {
        playing = false;
        if (!getPlaybackState().isAutoPlay()) {
            mPlayBtn.setVisibility(View.VISIBLE);
        }

        if (playback != null) {
            playback.pause();
        }
        stopTracking();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hardware volume keys adjust the music stream while this fragment's activity is shown.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Registered here, after onCreateView has bound the views, so surface callbacks start only
        // once mTextureView is set.
        mTextureView.setSurfaceTextureListener(this);
        // Both the video area and the play button toggle playback through onClick.
        mTextureView.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_player, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Fits a video of the given size into the view by building a TextureView transform, then
     * applies the clip's own rotation and flip on top. Example: a 1920x1080 video in a 1080x1920
     * view with rotation 0 gives videoRatio 0.5625. Since 1080*0.5625 = 607 is less than 1920,
     * newHeight is 607 and newWidth is 1080. That gives ratioX 1, ratioY about 0.316, and offsets
     * 0 and about 656, so the frame is centred vertically.
     */
    void applyVideoChange(int width, int height, int rotation) {
        int outputWidth = mTextureView.getWidth();
        int outputHeight = mTextureView.getHeight();

        int clipRotation = clip == null ? 0 : clip.getRotateAngle();

        double videoRatio = ((double) height) / width;
        int newWidth, newHeight;
        // When the fitted height is shorter than the view, bars go above and below. Otherwise the
        // full height is used and the width is derived from it.
        if (outputHeight > (int) (outputWidth * videoRatio)) {
            newHeight = (int) (outputWidth * videoRatio);
            newWidth = outputWidth;
        } else {
            newHeight = outputHeight;
            newWidth = (int) (outputHeight / videoRatio);
        }
        Matrix matrix = new Matrix();
        mTextureView.getTransform(matrix);

        if (rotation == 0) {
            float ratioX = newWidth / (float) outputWidth;
            float ratioY = newHeight / (float) outputHeight;
            // Both scales are multiplied by the view's height/width when the clip is turned 90 or
            // 270 degrees, because postRotate at the end turns the frame about the view centre.
            if (clipRotation == 90 || clipRotation == 270) {
                ratioX *= outputHeight / (float) outputWidth;
                ratioY *= outputHeight / (float) outputWidth;
            }
            float x = (1 - ratioX) / 2 * outputWidth;
            float y = (1 - ratioY) / 2 * outputHeight;
            matrix.setScale(ratioX, ratioY);
            matrix.postTranslate(x, y);
            Logger.debug("video=" + width + "x" + height + " view=" + outputWidth + "x" + outputHeight + " newView=" + newWidth + "x" + newHeight +
                    " off=" + x + "," + y + "; ratio=" + ratioX + "," + ratioY + " ; rotation=" + rotation);
        } else {
            // On Lollipop and later, a nonzero rotation scales from the video and view ratios
            // directly rather than from the fitted size. A rotation of 180 swaps which axis is
            // scaled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                float ratioX = (1.0f * height / width) * (outputHeight / (float) outputWidth);
                float ratioY = 1;
                if (rotation == 180) {
                    ratioY = 1.0f * height / width * (outputWidth / (float) outputHeight);
                    ratioX = 1;
                }

                // do the rotation and scaling to match the original aspect ratio
                if (clipRotation == 90 || clipRotation == 270) {
                    ratioX /= outputHeight / (float) outputWidth;
                    ratioY /= outputHeight / (float) outputWidth;
                }
                float x = (1 - ratioX) / 2 * outputWidth;
                float y = (1 - ratioY) / 2 * outputHeight;
                matrix.setScale(ratioX, ratioY);
                matrix.postTranslate(x, y);
                Logger.debug("video=" + width + "x" + height + " view=" + outputWidth + "x" + outputHeight + " newView=" + newWidth + "x" + newHeight +
                        " off=" + x + "," + y + "; ratio=" + ratioX + "," + ratioY + " ; rotation=" + rotation);
            } else {
                // the frame is rotated by 90 degrees, so the width ratio scales the y axis
                float ratioY = newWidth / (float) outputWidth * outputHeight / outputWidth;
                float ratioX = newHeight / (float) outputHeight * outputHeight / outputWidth;
                // do the rotation and scaling to match the original aspect ratio
                if (clipRotation == 90 || clipRotation == 270) {
                    ratioX /= outputHeight / (float) outputWidth;
                    ratioY /= outputHeight / (float) outputWidth;
                }
                float x = (1 - ratioX) / 2 * outputWidth;
                float y = (1 - ratioY) / 2 * outputHeight;
                matrix.setScale(ratioX, ratioY);
                // preRotate makes the 90-degree turn about the view centre apply to points before
                // the scale set just above.
                matrix.preRotate(90, mTextureView.getWidth() / 2, mTextureView.getHeight() / 2);
                matrix.postTranslate(x, y);
                Logger.debug("video=" + width + "x" + height + " view=" + outputWidth + "x" + outputHeight + " newView=" + newWidth + "x" + newHeight +
                        " off=" + x + "," + y + "; ratio=" + ratioX + "," + ratioY + " ; rotation=" + rotation);
            }
        }

        // Turns the already scaled and centred frame about the view centre. clipRotation is 0 when
        // no clip is set.
        matrix.postRotate(clipRotation, outputWidth / 2, outputHeight / 2);
        mTextureView.setTransform(matrix);

        // A flipped clip is mirrored by scaling the whole view by -1 on x, separately from the
        // transform matrix.
        mTextureView.setScaleX((clip != null && clip.isFlipped()) ? -1.0f : 1.0f);

        mTextureView.invalidate();
    }

    @Override
    public void onPlaybackError(Exception ex) {
        // The error task is posted to the fragment's view so it runs on that view's thread. If the
        // view is already gone, the error is dropped.
        if (getView() != null) {
            getView().post(new MoviePlayerAudioErrorTask(this));
        }
    }

    /**
     * A null clip leaves the previous file in place.
     */
    public void setClip(VideoClip clip) {
        this.clip = clip;
        if (clip != null) {
            this.file = new File(clip.getFile());
        }
    }

    public void setProject(VideoProject project) {
        this.project = project;
    }

    @Override
    public void onPlayerError(Exception ex) {
        if (getView() != null) {
            getView().post(new MoviePlayerVideoErrorTask(this));
        }
    }

    /**
     * onPlaybackPaused is sent both on pause and when the player reports that playback stopped.
     */
    public interface PlaybackListener {

        void onPlaybackStarted();

        void onPlaybackPaused();

        void onPlaybackStopped();

        void onVideoPrepared();

        void onProgress(int currentPosition);
    }
}
