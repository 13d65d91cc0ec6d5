/*
 * Base for editor sub-screens hosted by EditVideoActivity. Once the activity exists it sets the
 * top-bar title from getTitle and passes the editor's shared player to onPlayerReady. The edited
 * clip is found through a position kept in the fragment arguments and looked up in the active
 * project. A subclass may free the player before encoding and take it back with createPlayer;
 * closing runs onCloseScreen, hands the fragment to closeSubscreen with a changed flag and drops
 * the player reference.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.activity.BaseActivity;
import com.star.video.vlogstar.editor.ui.editvideo.EditVideoActivity;
import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

/**
 * The one base of the editor's sub-screens (trim, speed, resize, tilt-shift, adjust display, text,
 * sound trim, voice, delete clips); the screens named it BasePlayerFragment, BaseEditFragment,
 * BaseFragment (unnamed), BaseEditorFragment, BaseVideoFragment and EditSubscreenFragment.
 * EditVideoActivity opens it over its hidden edit views (openSubscreen), hands it its player
 * (onPlayerReady) and, on close, shows its edit views again, reloading the project after changes.
 */
public abstract class BaseVideoEditFragment extends Fragment {
    /**
     * Argument key; setClipPosition writes it and getEditedClip reads it.
     */
    private static final String ARG_CLIP_POSITION = "clip_position";

    /** The player the screen previews in: the editor's, or null while released. */
    public VideoPlayerView playerView;

    /** Stores the place of the edited clip in the project for getEditedClip. */
    public static void setClipPosition(Fragment fragment, int clipPosition) {
        // A new Bundle replaces any arguments the fragment already had.
        Bundle args = new Bundle();
        args.putInt(ARG_CLIP_POSITION, clipPosition);
        fragment.setArguments(args);
    }

    /** The screen's title in the editor's top bar. */
    protected abstract String getTitle();

    /** The player is handed to the screen; it may set it up for its own clip and modes. */
    protected void onPlayerReady(VideoPlayerView playerView) {
    }

    /** Where an ad would show; the ads stand-in leaves it empty. */
    protected ViewGroup getAdContainer() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EditVideoActivity editor = getEditorActivity();
        // Outside EditVideoActivity no title is set and playerView stays null.
        if (editor != null) {
            editor.setSubscreenTitle(getTitle());
            playerView = editor.getPlayerView();
            onPlayerReady(playerView);
        }
    }

    public EditVideoActivity getEditorActivity() {
        return getActivity() instanceof EditVideoActivity ? (EditVideoActivity) getActivity() : null;
    }

    /** The clip at the stored place in the active project (null without one). */
    public VideoClip getEditedClip() {
        VideoProject project = VideoProjectScope.getInstance().getActiveProject(getActivity());
        // Without arguments or an active project the result is null; a missing key reads as
        // position 0, the default of Bundle.getInt.
        return project == null || getArguments() == null ? null : project.getClipByIndex(getArguments().getInt(ARG_CLIP_POSITION));
    }

    /** Takes the editor's player again and opens the clip in it; the listener hears it prepared. */
    public void createPlayer(VideoClip clip, VideoPlayerView.PlaybackListener listener) {
        // The player is fetched from the editor again because releasePlayer set the field to null.
        playerView = getEditorActivity().getPlayerView();
        // A null listener keeps whatever playback listener the player already had.
        if (listener != null) {
            playerView.setPlaybackListener(listener);
        }
        playerView.setClip(clip);
        playerView.prepare();
    }

    /** Frees the player's decoders (before an encode); createPlayer takes it again. */
    public void releasePlayer() {
        if (playerView != null) {
            playerView.releasePlayer();
            // Clearing the field makes onCloseScreen and a second releasePlayer skip the released
            // player.
            playerView = null;
        }
    }

    /** Shows the screen's state anew: the player is handed to it again. */
    public void reloadState() {
        // Passes the field as it is, which is null between releasePlayer and createPlayer.
        onPlayerReady(playerView);
    }

    /** Called before the screen closes. */
    protected void onCloseScreen() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    /** Back to the editor, nothing changed. */
    public void closeScreen() {
        close(false);
    }

    /** Back to the editor, which reads the changed project again. */
    public void closeScreenWithChanges() {
        close(true);
    }

    private void close(boolean changed) {
        // Subclass cleanup runs while playerView is still set; the field is dropped only after the
        // editor has been told.
        onCloseScreen();
        if (getEditorActivity() != null) {
            getEditorActivity().closeSubscreen(this, changed);
        }
        // Only the reference is dropped; the player itself belongs to the editor and is not
        // released here.
        playerView = null;
    }

    /**
     * Progress is shown by the host activity, which must be a BaseActivity for the cast to
     * succeed.
     */
    public void showProgress(int messageRes) {
        ((BaseActivity) getActivity()).showProgress(messageRes);
    }

    public void hideProgress() {
        ((BaseActivity) getActivity()).hideProgress();
    }
}
