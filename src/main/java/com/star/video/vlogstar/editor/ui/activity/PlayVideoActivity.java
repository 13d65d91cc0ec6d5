/*
 * Full-screen preview of the active video project. onCreate binds views, takes the project from
 * VideoProjectScope and hooks up the seek bar. onResume builds the player on its first call and
 * resumes it on later calls, and onPause pauses it. Player callbacks drive the UI: a start hides
 * the bottom bar and keeps the screen on, while a pause shows the bar with the seek bar and time
 * labels synced to the player. Seek bar and done-button clicks go through separate listener
 * classes that call back into this activity.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

import unnamed.DurationFormatter;
import unnamed.Logger;
import unnamed.ProjectUtils;

public class PlayVideoActivity extends ClipStateActivity implements VideoPlayerView.VideoPlayerListener {

    /**
     * These view fields are filled by PlayVideoActivity_ViewBinding during ButterKnife.bind and
     * are package-visible for that reason.
     */
    ViewGroup playerContainer;
    VideoPlayerView playerView;

    SeekBar fullscreenSeekBar;
    View fullscreenBarLayout;
    TextView fullscreenTimeLeftTextView;
    TextView fullscreenTimeRightTextView;

    VideoProject project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("Open Play Video page");
        setContentView(R.layout.activity_play_video);
        ButterKnife.bind(this);
        loadProject();
        setupSeekBar();
    }

    private void loadProject() {
        // When there is no active project the activity finishes, but finish() does not end
        // onCreate, so setupSeekBar still runs afterwards.
        project = VideoProjectScope.getInstance().getActiveProject(this);
        if (project == null) {
            Logger.error(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            finish();
            return;
        }
        // The dialog does not stop loading: prepare still runs, and confirming the dialog finishes
        // the page.
        if (project.getClipList().isEmpty()) {
            Logger.debug("project is empty");
            DialogHelper.createDialogFromMessageRes(this, R.string.msg_project_is_empty, (dialog, which) -> finish());
        }
        ProjectUtils.prepare(project);
    }

    /**
     * The left label shows the elapsed time and the right label the time remaining. With a
     * duration of 60000 and a current time of 15000, the labels show 15000 and 45000, in whatever
     * unit the player reports. Nothing happens until the player exists.
     */
    final void updateTimeLabels() {
        if (playerView != null) {
            fullscreenTimeLeftTextView.setText(DurationFormatter.format(playerView.getAbsoluteCurrentTime()));
            fullscreenTimeRightTextView.setText(DurationFormatter.format(project.getDuration() - playerView.getAbsoluteCurrentTime()));
        }
    }

    /**
     * Builds a new player and puts it in the container.
     */
    protected void createPlayer() {
        // This activity is the player listener, so the onPlayStarted and onPlayPaused callbacks
        // below toggle the bottom bar.
        playerView = new VideoPlayerView(this);
        playerView.setProject(project);
        playerView.setGlPlayerListener(this);
        playerView.setAutoPlay(true);
        playerView.setPlaybackListener(new PlayVideoPlaybackListener(this));

        // The container only ever holds the newest player view.
        playerContainer.removeAllViews();
        playerContainer.addView(playerView);
        playerView.prepare();
        // play() is posted so it runs on a later turn of the main thread, after the view has been
        // added and prepared.
        playerContainer.post(() -> playerView.play());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume follows onCreate, so project is already loaded when the player is
        // built; later resumes reuse the same player.
        if (playerView == null) {
            createPlayer();
        } else {
            playerView.play();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupSeekBar() {
        fullscreenSeekBar.setOnSeekBarChangeListener(new FullscreenSeekBarListener(this));
    }

    /**
     * No extras are needed because the project comes from VideoProjectScope.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PlayVideoActivity.class);
    }

    @Override
    public void onPlayStarted(int currentTime) {
        // The screen stays on only while playing; onPlayPaused clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fullscreenBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onProgress(int currentTime, int totalDuration, boolean fromUser) {

    }

    @Override
    public void onPlayPaused() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The seek bar and labels are synced to the paused position before the bar is shown.
        fullscreenSeekBar.setProgress(playerView.getAbsolutePercentTime());
        updateTimeLabels();
        fullscreenBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlaybackCompleted() {

    }

    @Override
    public void onPlayerReleased() {

    }

    @Override
    public void onSeekCompleted(int progress) {

    }

    /**
     * Called by PlayDoneClickListener, which the view binding attaches to the done button.
     */
    public void onDoneClicked() {
        finish();
    }

    /** The seek bar was let go: the labels show the new place. */
    void onSeekFinished() {
        updateTimeLabels();
    }
}
